package com.solrovex.addons.all.pe.glgl.mod;

import java.io.Serializable;

/**
 * One file of an add-on, saved under fileName.
 */
public class Download implements Serializable {
    private String title;
    private String fileName;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
