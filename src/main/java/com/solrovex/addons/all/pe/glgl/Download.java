package com.solrovex.addons.all.pe.glgl;

import java.io.Serializable;

/**
 * One progress step of a download, as DownloadService broadcasts it.
 */
public class Download implements Serializable {
    /**
     * The name of the file being downloaded.
     */
    private final String id;
    /**
     * From 0 to 100.
     */
    private final int progress;

    public Download(String id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }
}
