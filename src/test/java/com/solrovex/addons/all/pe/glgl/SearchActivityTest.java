/*
 * Robolectric tests drive SearchActivity against the local catalogue: hint taps, typed queries,
 * the search button, the sort dialog, pull to refresh and closing. The catalogue server matches
 * queries case-insensitively against titles and answers ten per page, which sets the counts of 1,
 * 6, 10 and 20 checked here. Further pages load only while ads are on. The short screen keeps a
 * first page from scrolling to its end by itself.
 */
package com.solrovex.addons.all.pe.glgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search screen: hints, typed queries, paging and closing. The screen is short, so that a
 * page does not reach its end by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h300dp")
public class SearchActivityTest {
    private CatalogueServer server;
    private SearchActivity search;
    private RecyclerView hints;
    private RecyclerView results;
    private SwipeRefreshLayout swipe;

    @Before
    public void open() throws Exception {
        server = Start.startHost("https://www.google.com/");
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        hints = search.findViewById(R.id.recycler_view_hint);
        results = search.findViewById(R.id.recycler_view);
        swipe = search.findViewById(R.id.swipe_layout);
    }

    @After
    public void close() {
        Ui.close(server);
    }

    @Test
    public void hintsAndEnterSearchAndUpCloses() throws Exception {
        // Before a search the hints show and the results' swipe layout is hidden; tapping hint 1
        // copies it into the field and runs the search.
        assertEquals(View.VISIBLE, hints.getVisibility());
        assertEquals(View.GONE, swipe.getVisibility());
        assertEquals("house", ((android.widget.TextView) Ui.row(hints, 1)).getText().toString());
        Ui.row(hints, 1).performClick();
        assertEquals("house", search.etSearch.getText().toString());
        assertEquals(View.GONE, hints.getVisibility());
        assertEquals(View.VISIBLE, swipe.getVisibility());
        Start.waitFor(() -> Ui.count(results) == 1);
        assertEquals("Modern House", Ui.title(results, 0));

        search.etSearch.setText("SKIN");
        // The server lowercases query and titles, so SKIN matches as skin.
        search.etSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Start.waitFor(() -> Ui.count(results) == 6);

        shadowOf(search).clickMenuItem(android.R.id.home);
        assertTrue(search.isFinishing());
    }

    @Test
    public void morePagesLoadWhileAdsAreOnAndANewQueryOrSortListsTheFirstMatches() throws Exception {
        App.getInstance().setShowAdLink(true);
        search.etSearch.setText("a");
        search.findViewById(R.id.imageViewSearch).performClick();
        // The query a matches at least twenty titles; the first answer holds ten, the server's
        // page size.
        Start.waitFor(() -> Ui.count(results) == 10 && !swipe.isRefreshing());
        results.scrollToPosition(9);
        // page 2 from the 11th match on
        Start.waitFor(() -> Ui.count(results) == 20);
        assertEquals("More Tools Addon", Ui.title(results, 10));

        // 20 matches each: a wrong position would show a later match first, not an empty list
        search.etSearch.setText("s");
        search.findViewById(R.id.imageViewSearch).performClick();
        // Waiting until row 0 is no longer City Map shows that the new query's answer replaced the
        // old list.
        Start.waitFor(() -> !Ui.title(results, 0).equals("City Map"));
        assertEquals("Modern House", Ui.title(results, 0));

        // the sort dialog reloads: the first matches replace the list
        Ui.menu(search.toolbar, 1);
        Ui.choose(Utils.getSortNames(), 1);
        Start.waitFor(() -> Ui.count(results) == 10 && !swipe.isRefreshing());
        assertEquals("Modern House", Ui.title(results, 0));

        Ui.refresh(swipe);
        // The pull empties the list at once before the first ten come back.
        assertEquals(0, Ui.count(results));
        Start.waitFor(() -> Ui.count(results) == 10);
    }

    @Test
    public void withAdsOffNoFurtherPageLoads() throws Exception {
        search.etSearch.setText("a");
        search.search();
        Start.waitFor(() -> Ui.count(results) == 10 && !swipe.isRefreshing());
        // With ads off, scrolling to the last row and settling still leaves ten rows, so no second
        // page was asked.
        results.scrollToPosition(9);
        Ui.settle();
        assertEquals(10, Ui.count(results));
    }

    @Test
    public void clearingTheTextBringsHintsBackOnlyWithoutResultsAndAnEmptyQueryCloses() throws Exception {
        search.etSearch.setText("house");
        search.search();
        Start.waitFor(() -> Ui.count(results) == 1);
        search.etSearch.setText("");
        // With results on screen, clearing the field keeps the hints hidden.
        assertEquals(View.GONE, hints.getVisibility());

        search.etSearch.setText("nothing like this");
        search.search();
        Ui.settle();
        assertEquals(0, Ui.count(results));
        search.etSearch.setText("");
        // With no results, clearing the field brings the hints back.
        assertEquals(View.VISIBLE, hints.getVisibility());

        // Searching with an empty field finishes the activity.
        search.search();
        assertTrue(search.isFinishing());
    }
}
