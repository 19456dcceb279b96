package com.solrovex.addons.all.pe.glgl.mod;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A finished download: the add-on's title and the path of the saved file.
 */
@Entity
public class SaveMod {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String patch;

    public SaveMod(String title, String patch) {
        this.title = title;
        this.patch = patch;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getPatch() {
        return patch;
    }
}
