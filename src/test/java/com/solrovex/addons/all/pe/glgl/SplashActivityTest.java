/*
 * Robolectric tests run SplashActivity against a catalogue whose redirect target each test
 * chooses. splash starts that catalogue, then Start.playDevice, then creates the splash. Tests
 * read the App singleton's ad and dialog flags and the activity the splash starts. The last test
 * creates the splash without either call, and the splash then only finishes.
 */
package com.solrovex.addons.all.pe.glgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the server's redirect sets the ad and dialog flags and decides how the main screen
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Stays null in tests that start no catalogue, which is why close checks it.
     */
    private CatalogueServer server;

    @After
    public void close() {
        if (server != null) Ui.close(server);
    }

    private SplashActivity splash(String location) throws Exception {
        server = Start.startHost(location);
        Start.playDevice();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void comRedirectTurnsAdsOnAndDialogsOffAndOpensMainAfterTheInterstitial() throws Exception {
        SplashActivity splash = splash("https://www.google.com/");
        MainAnimActivity main = Start.startNext();
        assertTrue(App.getInstance().isShowAd());
        assertFalse(App.getInstance().isShowDialogs());
        // The com redirect turns ads on and dialogs off, then the splash finishes and main shows
        // All Addons.
        assertTrue(splash.isFinishing());
        assertEquals("All Addons", main.textTitle.getText().toString());
    }

    @Test
    public void ruRedirectTurnsAdsAndDialogsOn() throws Exception {
        SplashActivity splash = splash("https://www.google.ru/");
        Start.startNext();
        assertTrue(App.getInstance().isShowAd());
        assertTrue(App.getInstance().isShowDialogs());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anyOtherRedirectTurnsBothOffAndOpensMainAfter4000Ms() throws Exception {
        // Both flags start true, so the test proves the redirect turns them off.
        App.getInstance().setShowAdLink(true);
        App.getInstance().setShowDialogs(true);
        splash("https://example.org/");
        // each step of waitFor moves the clock 10 ms
        Start.waitFor(() -> !App.getInstance().isShowAd());
        assertFalse(App.getInstance().isShowDialogs());
        // 3980 ms then 30 more bracket the delay: main must not have started before the second
        // step and must have after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3980));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(MainAnimActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedRequestOrAnAnswerWithoutRedirectStillOpensMain() throws Exception {
        Start.playDevice();
        // No catalogue runs for this splash, so its request fails; main still opens.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainAnimActivity.class.getName(), started());
        // A null location makes the catalogue answer /cat with 200 and no redirect; main opens and
        // ads stay off.
        splash(null);
        assertEquals(MainAnimActivity.class.getName(), started());
        assertFalse(App.getInstance().isShowAd());
    }

    private static String started() {
        // peek leaves the intent queued for the wait; get then removes it, so a later call waits
        // for a new start.
        Start.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutPlayServicesTheSplashJustCloses() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Ui.settle();
        // The splash finishes at once, and after settling nothing has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
