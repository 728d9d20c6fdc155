package com.ixtafen.color.crystal.tinting.model.free;

import java.io.Serializable;

public class GameFreeUploadInfo implements Serializable {
    private static final long serialVersionUID = -1099566330348184548L;

    /**
     * MIME types for the two upload kinds, used as values for type.
     */
    public static final String IMAGE = "image/jpeg";
    public static final String CONFIG = "application/json";

    public boolean isComplete = false;
    /**
     * The upload session to resume, as text: the queue is stored as JSON, and a Uri object does
     * not read back from it.
     */
    public String uploadSessionUri;
    public String path;
    public String type;
}
