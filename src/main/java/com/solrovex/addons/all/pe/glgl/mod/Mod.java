package com.solrovex.addons.all.pe.glgl.mod;

import java.io.Serializable;
import java.util.List;

/**
 * One add-on of the catalogue. The lists give only the first fields; the page also gives text,
 * images and downloads.
 */
public class Mod implements Serializable {
    private String title;
    private String support;
    private String category;
    private String image;
    private String rates;
    private String text;
    private String url;
    private List<Image> images;
    private List<Download> downloads;

    public String getTitle() {
        return title;
    }

    public String getSupport() {
        return support;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getRates() {
        return rates;
    }

    public String getText() {
        return text;
    }

    /**
     * The add-on's address in the catalogue; the page is asked for by it.
     */
    public String getUrl() {
        return url;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Download> getDownloads() {
        return downloads;
    }
}
