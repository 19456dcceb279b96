package com.solrovex.addons.all.pe.glgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import catalogue.CatalogueServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * What a user does on the screens, and what they see.
 */
final class Ui {
    /**
     * Runs what the app last posted, as a device's main looper would (ButterKnife's click
     * debouncing waits for it), then stops the catalogue stand-in.
     */
    static void close(CatalogueServer server) {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Start.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_title)).getText().toString();
    }

    /**
     * Taps the item of the toolbar's options menu.
     */
    static void menu(Toolbar toolbar, int id) {
        Start.waitFor(() -> toolbar.getMenu().findItem(id) != null);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    /**
     * Pulls the layout down.
     */
    static void refresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /**
     * Checks that the open list dialog offers names, then taps the item at which.
     */
    static void choose(String[] names, int which) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String[] offered = new String[items.getAdapter().getCount()];
        for (int i = 0; i < offered.length; i++) offered[i] = (String) items.getAdapter().getItem(i);
        assertEquals(Arrays.asList(names), Arrays.asList(offered));
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
    }

    /**
     * Runs the view's animation to its end, as the frames a device draws would.
     */
    static void finishAnimation(View view) {
        view.getAnimation().getTransformation(SystemClock.uptimeMillis() + view.getAnimation().getDuration(), new Transformation());
    }

    /**
     * Lets 400 ms pass, long enough for the screens' animations and for answers that something might
     * still be waiting for.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }
}
