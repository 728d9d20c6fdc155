// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage): there is no storage service here, so
// every upload fails (see StorageReference.putFile) and nothing is sent.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
