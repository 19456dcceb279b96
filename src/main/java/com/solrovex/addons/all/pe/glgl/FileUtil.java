package com.solrovex.addons.all.pe.glgl;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * Where a downloaded file is saved: the app's external files folder.
     */
    public static File getFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir(null), fileName);
    }
}
