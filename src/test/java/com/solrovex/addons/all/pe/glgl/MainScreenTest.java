/*
 * Robolectric tests of MainAnimActivity on a 300dp-tall screen, with the catalogue served by
 * Start.startHost on the server_url port. Each test starts from a screen that shows the first page
 * of ten rows with the refresh spinner stopped. It then drives the screen by scrolling, swipe
 * refresh, the toolbar menu and the side menu icons. The checks cover row titles and counts,
 * paging, the toolbar title, the pulsing purchase button, the activities started and the saved
 * downloads.
 */
package com.solrovex.addons.all.pe.glgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import catalogue.CatalogueServer;

import com.solrovex.addons.all.pe.glgl.mod.SaveMod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * The main screen: All Addons, its dialogs, the side menu and Manage Addons. The screen is short,
 * so that the first page does not reach its end by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h300dp")
public class MainScreenTest {
    private CatalogueServer server;
    private ActivityController<MainAnimActivity> controller;
    private MainAnimActivity main;
    private RecyclerView list;
    private SwipeRefreshLayout swipe;

    @Before
    public void open() throws Exception {
        // The server is started before the activity is built, so the screen's first page request
        // finds it listening.
        server = Start.startHost("https://www.google.com/");
        controller = Robolectric.buildActivity(MainAnimActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.recycler_view);
        swipe = main.findViewById(R.id.swipe_layout);
        // waitFor gives up after 1000 rounds of 10 ms of looper time, so a page that never arrives
        // fails the test instead of hanging.
        Start.waitFor(() -> Ui.count(list) == 10 && !swipe.isRefreshing());
    }

    @After
    public void close() {
        Ui.close(server);
    }

    private void scrollToEnd() throws InterruptedException {
        list.scrollToPosition(Ui.count(list) - 1);
        Ui.settle();
    }

    @Test
    public void listsNewestFirstAppendsTheNextPageAndRefreshes() throws Exception {
        assertEquals("All Addons", main.textTitle.getText().toString());
        assertEquals("More Tools Addon", Ui.title(list, 0));
        scrollToEnd();
        // The next page adds ten rows after the first ten, so its first row sits at position 10.
        Start.waitFor(() -> Ui.count(list) == 20);
        assertEquals("Pirate Skin", Ui.title(list, 10));

        // from the top, so that the reloaded page does not reach its end by itself
        Ui.row(list, 0);
        Ui.refresh(swipe);
        // The list is emptied as soon as the refresh starts, before the reloaded page arrives.
        assertEquals(0, Ui.count(list));
        Start.waitFor(() -> Ui.count(list) == 10);
        assertEquals("More Tools Addon", Ui.title(list, 0));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        // With the server down the next-page request fails: the list stays at ten rows and the
        // spinner is not left running.
        server.stop();
        scrollToEnd();
        assertEquals(10, Ui.count(list));
        assertFalse(swipe.isRefreshing());

        server = Start.startHost("https://www.google.com/");
        // A fresh scroll, even one pixel up, makes the screen ask again for the page that failed.
        list.scrollBy(0, -1);
        Start.waitFor(() -> Ui.count(list) == 20);
        assertEquals("Pirate Skin", Ui.title(list, 10));
    }

    @Test
    public void sortAndCategoryDialogsReloadTheFirstPage() throws Exception {
        Ui.menu(main.toolbar, 1);
        Ui.choose(Utils.getSortNames(), 1);
        Start.waitFor(() -> "Castle Adventure".equals(Ui.title(list, 0)));

        scrollToEnd();
        Ui.row(list, 0);
        Ui.menu(main.toolbar, 2);
        // Index 1 of the category names is Maps, so the list reloads with maps only.
        Ui.choose(Utils.getCatNames(), 1);
        // the seven maps, in the same order, and no further page
        Start.waitFor(() -> Ui.count(list) == 7);
        assertEquals("Castle Adventure", Ui.title(list, 0));
        scrollToEnd();
        // Reaching the end of the seven-row category asks for nothing more, so once the spinner
        // stops the count is still seven.
        Start.waitFor(() -> !swipe.isRefreshing());
        assertEquals(7, Ui.count(list));
        assertEquals("Modern House", Ui.title(list, 6));
    }

    @Test
    public void thePurchaseButtonPulsesUntilTheScreenIsDestroyed() {
        float smallest = 1f;
        // Twelve steps of 50 ms cover 600 ms, long enough to pass the pulse's smallest scale,
        // expected near 0.95.
        for (int i = 0; i < 12; i++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(50));
            smallest = Math.min(smallest, main.buttonPurchase.getScaleX());
        }
        assertEquals(0.95f, smallest, 0.01f);

        controller.destroy();
        float scale = main.buttonPurchase.getScaleX();
        for (int i = 0; i < 12; i++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(50));
            // After destroy the scale must not move at all, with zero tolerance, through another
            // 600 ms.
            assertEquals(scale, main.buttonPurchase.getScaleX(), 0f);
        }
    }

    @Test
    public void sideMenuOpensClosesAndSwitchesScreens() throws Exception {
        main.ivAction.performClick();
        Ui.settle();
        assertEquals(View.VISIBLE, main.clMenu.getVisibility());
        // While the side menu is open, the toolbar item with id 1 is hidden; it shows again once
        // the menu has closed.
        assertFalse(main.toolbar.getMenu().findItem(1).isVisible());
        main.ivBack.performClick();
        Ui.settle();
        Ui.finishAnimation(main.menuBg);
        Ui.settle();
        assertEquals(View.GONE, main.clMenu.getVisibility());
        assertTrue(main.toolbar.getMenu().findItem(1).isVisible());

        main.ivMore.performClick();
        Ui.settle();
        assertEquals("Manage Addons", main.textTitle.getText().toString());
        main.ivHome.performClick();
        Ui.settle();
        assertEquals("All Addons", main.textTitle.getText().toString());

        main.ivSearch.performClick();
        // Both the search icon and toolbar item 3 start SearchActivity; getNextStartedActivity
        // also removes the intent it returns, so the second check sees only the second start.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Ui.menu(main.toolbar, 3);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manageAddonsListsSavedFilesAndDropsEntriesWhoseFileIsGone() throws Exception {
        File kept = FileUtil.getFile(main, "kept.mcpack");
        assertTrue(kept.createNewFile());
        UserDao dao = App.getInstance().getDatabase().getUserDao();
        dao.insert(new SaveMod("Kept", kept.getPath()));
        // This row points at a file that is never created, so opening Manage Addons should drop
        // it.
        dao.insert(new SaveMod("Gone", FileUtil.getFile(main, "gone.mcpack").getPath()));

        main.ivMore.performClick();
        Ui.settle();
        RecyclerView saved = main.findViewById(R.id.recycler_view);
        assertEquals(1, Ui.count(saved));
        // The row whose file is gone is deleted from the database itself, not only left out of the
        // list.
        assertEquals(1, dao.getAllSave().size());
        assertEquals("Kept", dao.getAllSave().get(0).getTitle());
    }
}
