/*
 * Robolectric tests drive ModActivity, the add-on page, against a CatalogueServer that each test
 * starts before it runs and stops after. open looks an add-on up through the app's own search call
 * and starts the page with its mod, next and done extras, as a list row would. opened waits until
 * the description text is filled, so callers get a loaded page. saved puts a one-byte file where
 * FileUtil looks for a download, which makes a row count as downloaded. Tests set the App
 * singleton's ad and dialog flags before opening the page they apply to, and read started
 * activities and services from the Robolectric application shadow.
 */
package com.solrovex.addons.all.pe.glgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import catalogue.CatalogueServer;

import com.solrovex.addons.all.pe.glgl.mod.Mod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * An add-on's page, its downloads, what a downloaded row leads to, top mods and the native ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ModActivityTest {
    /**
     * The two storage permissions of the download path: the rating test denies both, checks that
     * two are requested, then grants both.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private CatalogueServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = Start.startHost("https://www.google.com/");
        Start.playDevice();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        Ui.close(server);
    }

    /**
     * The page of the add-on titled so, opened with a list entry as a row tap opens it.
     */
    private ModActivity open(String title, boolean next, boolean done) throws Exception {
        // Takes the first result of the app's search call, so the title has to match a catalogue
        // entry; an empty answer makes get(0) throw.
        Mod mod = App.getRetrofitApi().getSearch(title, 1, 0).execute().body().get(0);
        // In these tests next=true gives the first page with its Next button, next=false the page
        // with download rows, and done=true the page shown after a download.
        return opened(new Intent(app, ModActivity.class).putExtra("mod", mod).putExtra("next", next).putExtra("done", done));
    }

    private static ModActivity opened(Intent intent) throws Exception {
        ModActivity page = Start.startFrom(intent);
        // textText fills later than the title fields (the first test sets those before this wait),
        // so the page is returned only once it has content.
        Start.waitFor(() -> page.textText.getText().length() > 0);
        return page;
    }

    private File saved(String fileName) throws Exception {
        File file = FileUtil.getFile(app, fileName);
        // One byte is enough: the rows of City Map then lead on instead of downloading, as the
        // downloaded-row test shows.
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Null when nothing was started; getNextStartedActivity also removes the intent from
        // Robolectric's queue, so a later call sees only newer starts.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void aListRowOpensThePageAndNextShowsItsDownloads() throws Exception {
        MainAnimActivity main = Robolectric.buildActivity(MainAnimActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Ui.row scrolls and waits until row 0 is bound, so the tap reaches a real item view.
        Ui.row(list, 0).performClick();
        ModActivity page = Start.startNext();
        assertEquals("More Tools Addon", page.textTitle.getText().toString());
        assertEquals("1.17+", page.textMcVersion.getText().toString());
        assertEquals("Mods", page.textType.getText().toString());
        assertEquals("7209", page.textDownloads.getText().toString());
        Start.waitFor(() -> page.textText.getText().length() > 0);
        assertEquals("More Tools Addon for the mods category.", page.textText.getText().toString().trim());
        assertEquals(2, page.layoutImages.getChildCount());
        // A page opened from the list hides its download rows; only the page that Next opens shows
        // them.
        assertEquals(View.GONE, page.layoutDownloads.getVisibility());

        // Emptying the images before the pull proves the refresh loads the page again: the two
        // images return only if it asks anew.
        page.layoutImages.removeAllViews();
        Ui.refresh(page.refreshLayout);
        Start.waitFor(() -> page.layoutImages.getChildCount() == 2);

        page.next.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Next opens the same activity with next=false, which shows one download row and hides
        // Next.
        assertFalse(intent.getBooleanExtra("next", true));
        ModActivity downloads = opened(intent);
        assertEquals(View.VISIBLE, downloads.layoutDownloads.getVisibility());
        assertEquals(1, downloads.layoutDownloads.getChildCount());
        assertEquals(View.GONE, downloads.next.getVisibility());
        shadowOf(downloads).clickMenuItem(android.R.id.home);
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void aRefreshAnsweredWithAnErrorKeepsTheRowsWorking() throws Exception {
        Mod listed = App.getRetrofitApi().getSearch("City Map", 1, 0).execute().body().get(0);
        Mod mod = App.getRetrofitApi().getPage(listed).execute().body();
        // The url is changed to one no catalogue entry has, so the page's refresh gets an error
        // answer while the rows built earlier stay.
        ReflectionHelpers.setField(mod, "url", "https://catalogue.example/gone");
        ModActivity page = opened(new Intent(app, ModActivity.class).putExtra("mod", mod).putExtra("next", false));
        Ui.refresh(page.refreshLayout);
        // Waiting for refreshing to start and then stop makes sure the failed answer has been
        // handled before the row is tapped.
        Start.waitFor(page.refreshLayout::isRefreshing);
        Start.waitFor(() -> !page.refreshLayout.isRefreshing());
        page.layoutDownloads.getChildAt(0).performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aLowRatingGoesOnToThePermissionsAndTheDownload() throws Exception {
        App.getInstance().setShowAdLink(true);
        App.getInstance().setShowDialogs(true);
        // With dialogs on a row tap asks for a rating first, and with storage denied the download
        // must request it.
        shadowOf(app).denyPermissions(STORAGE);
        ModActivity page = open("City Map", false, false);
        View row = page.layoutDownloads.getChildAt(0);
        row.performClick();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(3);
        // A rating of 3 is low: the dialog closes and both storage permissions are requested
        // instead of the store opening.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, shadowOf(page).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not answer a permission request by itself, so the test delivers the
        // result with both entries 0, which is PackageManager.PERMISSION_GRANTED.
        page.onRequestPermissionsResult(155, STORAGE, new int[]{0, 0});
        Intent service = shadowOf(app).getNextStartedService();
        // The service is only recorded as started; building it and calling startCommand with flags
        // 0 and start id 1 makes the download run.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        ProgressBar progress = row.findViewById(R.id.progress_bar);
        Start.waitFor(() -> progress.getProgress() == 100);
        assertEquals("DONE!", ((TextView) row.findViewById(R.id.item_action)).getText().toString());
        File file = FileUtil.getFile(app, "city-map.mcworld");
        // The local catalogue serves /files/ paths from stubs/server/files, so a full download has
        // the byte length of world.mcworld there.
        assertEquals(new File("stubs/server/files/world.mcworld").length(), file.length());
        UserDao dao = App.getInstance().getDatabase().getUserDao();
        // The saved record is waited for rather than read at once, and exactly one must exist,
        // pointing at the downloaded file.
        Start.waitFor(() -> dao.getAllSave().size() == 1);
        assertEquals(file.getPath(), dao.getAllSave().get(0).getPatch());
    }

    @Test
    public void theRateDialogShowsOnceAndOnlyWithDialogsOnAndAHighRatingOpensTheStore() throws Exception {
        ModActivity page = open("City Map", false, false);
        View row = page.layoutDownloads.getChildAt(0);
        row.performClick();
        // Dialogs are off by default here, so the first tap goes straight to DownloadService.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        App.getInstance().setShowDialogs(true);
        row.performClick();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar)).setRating(5);
        // A rating of 5 opens this package's store page and starts no download.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedService());

        // reset clears Robolectric's record of the last dialog, so the null check proves no new
        // one appeared and the third tap downloads directly.
        ShadowDialog.reset();
        row.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aDownloadedRowReopensInDoneModeWithAdsAndClosesOtherwise() throws Exception {
        saved("city-map.mcworld");
        ModActivity adsOff = open("City Map", false, false);
        adsOff.layoutDownloads.getChildAt(0).performClick();
        // With the file present and ads off, the tap only finishes the page and starts nothing.
        assertTrue(adsOff.isFinishing());
        assertNull(nextStarted());

        App.getInstance().setShowAdLink(true);
        ModActivity adsOn = open("City Map", false, false);
        assertEquals("DONE!", ((TextView) adsOn.layoutDownloads.getChildAt(0).findViewById(R.id.item_action)).getText().toString());
        adsOn.layoutDownloads.getChildAt(0).performClick();
        assertTrue(adsOn.isFinishing());
        // With ads on, the same row shows DONE! and its tap reopens the page with done=true.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("done", false));

        ModActivity done = opened(intent);
        // Done mode hides the top section and shows the completion text; its row again only
        // finishes the page.
        assertEquals(View.GONE, done.layoutTop.getVisibility());
        assertEquals(View.VISIBLE, done.textComplete.getVisibility());
        done.layoutDownloads.getChildAt(0).performClick();
        assertTrue(done.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void progressOfAFileThatDoneModeDoesNotListLeavesTheListedRowAlone() throws Exception {
        saved("guns-map.mcworld");
        ModActivity done = open("Guns Addon", false, true);
        assertEquals(1, done.layoutDownloads.getChildCount());
        View row = done.layoutDownloads.getChildAt(0);
        // The broadcast names guns-addon.mcaddon at 50, while only guns-map.mcworld exists;
        // Ui.settle lets the main looper deliver it.
        app.sendBroadcast(new Intent("message_progress").putExtra("item", new Download("guns-addon.mcaddon", 50)));
        Ui.settle();
        // The single listed row keeps 100 and Back to Menu, so progress for a file it does not
        // list leaves it alone.
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("Back to Menu", ((TextView) row.findViewById(R.id.item_action)).getText().toString());
    }

    @Test
    public void doneModeOfACustomModOpensItsCategorysTopMods() throws Exception {
        App.getInstance().setShowAdLink(true);
        saved("car-mod.mcaddon");
        ModActivity done = open("Car Mod", false, true);
        done.layoutDownloads.getChildAt(0).performClick();
        assertTrue(done.isFinishing());

        // With ads on, the done row of Car Mod opens TopModsActivity titled with the add-on's
        // name.
        TopModsActivity top = Start.startNext();
        assertEquals("Car Mod", top.getSupportActionBar().getTitle().toString());
        RecyclerView list = top.findViewById(R.id.recycler_view);
        Start.waitFor(() -> Ui.count(list) == 6);
        assertEquals("Dragons Addon", Ui.title(list, 0));
        Ui.refresh(top.findViewById(R.id.swipe_layout));
        // The pull empties the list at once, then the same six rows come back.
        assertEquals(0, Ui.count(list));
        Start.waitFor(() -> Ui.count(list) == 6);
        shadowOf(top).clickMenuItem(android.R.id.home);
        assertTrue(top.isFinishing());
    }

    @Test
    public void nativeAdsShowOnlyWhileAdsAreOnAndStayEmptyAsNoneFills() throws Exception {
        ModActivity adsOff = open("City Map", true, false);
        // With ads off both native ad templates stay hidden.
        assertEquals(View.GONE, adsOff.templateView.getVisibility());
        assertEquals(View.GONE, adsOff.templateViewDone.getVisibility());

        App.getInstance().setShowAdLink(true);
        ModActivity adsOn = open("City Map", true, false);
        // In this build the ad loader only posts a no-fill failure on the main looper; settle lets
        // it run, so the templates show with empty text.
        Ui.settle();
        assertEquals(View.VISIBLE, adsOn.templateView.getVisibility());
        assertEquals(View.VISIBLE, adsOn.templateView2.getVisibility());
        assertEquals("", ((TextView) adsOn.templateView.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, open("City Map", false, true).templateViewDone.getVisibility());
    }
}
