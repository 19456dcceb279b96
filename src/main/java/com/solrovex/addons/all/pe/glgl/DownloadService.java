/*
 * Handles each start request on its own background thread. It picks one file of a serialized Mod,
 * streams it into the external files folder through download(), then stores a SaveMod row so that
 * Manage Addons lists the file. Progress goes out as a message_progress broadcast carrying a
 * Download of the file name and percent. Values below 100 are sent during copying, and 100 only
 * after the rename succeeds. Each thread then stops its own start id, whether the copy worked or
 * failed.
 */
package com.solrovex.addons.all.pe.glgl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solrovex.addons.all.pe.glgl.mod.Mod;
import com.solrovex.addons.all.pe.glgl.mod.SaveMod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at "position" of the intent's "mod", broadcasting "message_progress" as it
 * goes, and records the finished file for Manage Addons.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A missing mod extra, or a position outside the downloads list, throws here on the main
        // thread, before any thread starts.
        final Mod mod = (Mod) intent.getSerializableExtra("mod");
        final com.solrovex.addons.all.pe.glgl.mod.Download d =
                mod.getDownloads().get(intent.getIntExtra("position", 0));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = download(d);
                    App.getInstance().getDatabase().getUserDao().insert(new SaveMod(mod.getTitle(), file.getPath()));
                } catch (IOException e) {
                    Log.e("download", d.getUrl(), e);
                }
                // stopSelf(startId) stops the service only if no newer start request has come in
                // since, so a later download that is still running keeps it alive.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Writes to a ".part" file first, so that a broken download never looks finished.
     */
    private File download(com.solrovex.addons.all.pe.glgl.mod.Download d) throws IOException {
        File file = FileUtil.getFile(this, d.getFileName());
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(d.getUrl()).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            long total = connection.getContentLengthLong(), done = 0;
            int progress = 0, read;
            byte[] buffer = new byte[8192];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Percent of bytes received: 4,096 of 16,384 bytes gives 25. An unknown length
                // (-1) keeps it at 0 until the end.
                int now = total > 0 ? (int) (done * 100 / total) : 0;
                // Only changed values are broadcast, and 100 is held back until the rename, so a
                // listener never sees 100 for an unfinished file.
                if (now != progress && now < 100) sendProgress(d, progress = now);
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(file)) throw new IOException("cannot rename " + part);
        sendProgress(d, 100);
        return file;
    }

    private void sendProgress(com.solrovex.addons.all.pe.glgl.mod.Download d, int progress) {
        Intent intent = new Intent("message_progress");
        intent.putExtra("item", new Download(d.getFileName(), progress));
        sendBroadcast(intent);
    }
}
