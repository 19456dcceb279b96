package com.solrovex.addons.all.pe.glgl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import catalogue.CatalogueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in its host, Robolectric: the catalogue stand-in on the server_url setting's
 * port, the device's part played (Play services installed, storage permissions granted), the
 * manifest's launcher activity launched, and the main screen's first page printed.
 * The splash's redirect goes to -Dlocation (https://www.google.com/ unless given).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        CatalogueServer server = startHost(System.getProperty("location", "https://www.google.com/"));
        try {
            playDevice();
            Application app = RuntimeEnvironment.getApplication();
            startFrom(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            MainAnimActivity main = startNext();
            RecyclerView list = main.findViewById(R.id.recycler_view);
            waitFor(() -> list.getChildCount() > 0);
            System.out.println("Screen: " + main.textTitle.getText());
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The catalogue stand-in on the port of the server_url setting. Frames run only as the clock
     * moves, so that the endless purchase button pulse cannot hold the looper.
     */
    static CatalogueServer startHost(String location) throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        return new CatalogueServer(URI.create(app.getString(R.string.server_url)).getPort(), location);
    }

    static void playDevice() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Creates and shows the activity that the intent names, as the system would.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startFrom(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the activity that the app last asked for.
     */
    static <T extends Activity> T startNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return startFrom(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Runs the main looper, and lets the clock move, until done holds.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1000) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
