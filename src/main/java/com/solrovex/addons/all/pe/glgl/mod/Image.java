/*
 * One image of an add-on's page, given by its address.
 */
package com.solrovex.addons.all.pe.glgl.mod;

import java.io.Serializable;

public class Image implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
