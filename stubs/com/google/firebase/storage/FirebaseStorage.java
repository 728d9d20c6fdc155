// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage): there is no FirebaseApp here, so
// getInstance() throws IllegalStateException, as the real one does without one; nothing is uploaded.
package com.google.firebase.storage;

public class FirebaseStorage {

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
