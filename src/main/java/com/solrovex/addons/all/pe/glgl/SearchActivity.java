/*
 * Search screen: a typed query, the search icon or a tapped hint runs search(), which swaps the
 * hint list for the results and calls getAddons() to replace the list with page 1. Scrolling near
 * the end calls addAddons() to append the next page, moving page back when nothing arrives. The
 * refreshing state of refreshLayout serves as the in-flight flag that stops scroll events from
 * starting overlapping loads, and showProgress is what sets it. Picking any sort entry reloads
 * page 1 through getAddons().
 */
package com.solrovex.addons.all.pe.glgl;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrovex.addons.all.pe.glgl.adapters.HintAdapter;
import com.solrovex.addons.all.pe.glgl.adapters.ModAdapter;
import com.solrovex.addons.all.pe.glgl.mod.Mod;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.recycler_view_hint)
    RecyclerView recyclerViewHint;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Last page requested: getAddons resets it to 1, addAddons increments it before the request
     * and decrements it when the request yields no body.
     */
    private int page = 1;
    /**
     * A single-span staggered grid, read by onScroll to find the first visible position.
     */
    public StaggeredGridLayoutManager mLayoutManager;
    private ModAdapter adapter;
    /**
     * Kept between scroll events, so a null or empty position array reuses the previous value.
     */
    private int pastVisiblesItems;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.editTextSearch)
    EditText etSearch;
    private HintAdapter hintAdapter;
    private List<String> hints;

    /**
     * Example: 20 items loaded, 4 children attached and first visible position 11 give 4 + 11 = 15
     * >= 20 - 5, so the next page is requested.
     */
    private RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // Stored on the listener and overwritten on every scroll event.
        int visibleItemCount, totalItemCount;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!refreshLayout.isRefreshing()) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                // Passing null lets the manager allocate the array, one entry per span; only span
                // 0 is read since there is one span.
                int[] firstVisibleItems = mLayoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    pastVisiblesItems = firstVisibleItems[0];
                }
                // Load the next page when close to the end of the list
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 5) {
                    if (!refreshLayout.isRefreshing()) {
                        // Appending happens only while App reports isShowAd; otherwise the list
                        // holds just what getAddons loaded.
                        if(App.getInstance().isShowAd()) {
                            addAddons();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must follow setContentView because the lookup searches the inflated content.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        Typeface typeface = ResourcesCompat.getFont(this,R.font.m23);

        etSearch.setTypeface(typeface);

        // One span gives a single column.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ModAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(onScroll);
        // Pull to refresh empties the list first, so it is blank while page 1 reloads.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                adapter.clearList();
                getAddons();

            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hints come back only when the box is cleared and no results are listed; clearing
                // the text while results show leaves them in place.
                if(s.length()==0 && adapter.getItemCount()==0){
                    recyclerViewHint.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN of Enter runs one search per press; returning true
                // consumes it so the EditText does not handle Enter itself.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // Fixed suggestion words shown before any search.
        hints = new ArrayList<>();
        hints.add("addons");
        hints.add("house");
        hints.add("skin");
        hints.add("city");
        hints.add("lucky block");
        hints.add("car");
        hints.add("horror");
        hints.add("fnaf");
        hints.add("furniture");
        hints.add("mansion");


        hintAdapter = new HintAdapter(this);
        recyclerViewHint.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewHint.setAdapter(hintAdapter);
        hintAdapter.setList(hints);
        // The text is set before search(), so the box is non-empty and search() will not close the
        // screen.
        hintAdapter.setOnHintClick(new HintAdapter.OnHintClick() {
            @Override
            public void onClick(String hint) {
                etSearch.setText(hint);
                search();
            }
        });
    }

    /**
     * Also bound to the search icon's click. With an empty box this closes the screen instead of
     * searching.
     */
    @OnClick(R.id.imageViewSearch)
    public void search(){

        if(TextUtils.isEmpty(etSearch.getText().toString())){
            finish();
        }else {
            recyclerViewHint.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // getCurrentFocus can return null when nothing is focused, so the keyboard is hidden
            // only when a focused view gives a window token.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            getAddons();
        }

    }


    /**
     * The change is queued on the view rather than applied at once, so isRefreshing() keeps
     * reporting the old state until the posted runnable runs.
     */
    private void showProgress(final boolean progress){
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(progress);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the one matched by case 1 in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, Menu.NONE, "Sort");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                showSortDialog();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showSortDialog() {
        // Utils here is this package's class; its getSortNames() supplies the dialog's rows.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,Utils.getSortNames());
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Sort");
        // The tapped row index is not read; every choice reruns getAddons() with the current text.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getAddons();
            }
        });
        builderSingle.show();
    }


    /**
     * Resets page to 1 and asks for offset 0 with the current text. A non-null body replaces the
     * adapter's list; an HTTP error gives a null body and, like a failure, only stops the spinner
     * and keeps the current items.
     */
    private void getAddons() {
        page = 1;
        showProgress(true);
        App.getRetrofitApi().getSearch(etSearch.getText().toString(),page,0).enqueue(new Callback<List<Mod>>() {
            @Override
            public void onResponse(@NonNull Call<List<Mod>> call, @NonNull Response<List<Mod>> response) {
                showProgress(false);
                if (response != null) {
                    if(response.body()!=null){
                        Log.e("tr","mods "+response.body().size());
                        adapter.setList(response.body());
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Mod>> call, @NonNull Throwable t) {
                showProgress(false);
            }

        });

    }

    /**
     * page is pre-incremented so the request carries the next page, and the offset is item count
     * plus one: with 20 items and page 1 it asks for page 2 at offset 21. The progress flag is set
     * first so scroll events stop requesting more.
     */
    private void addAddons() {
        showProgress(true);
        App.getRetrofitApi().getSearch(etSearch.getText().toString(),++page,adapter.getItemCount()+1).enqueue(new Callback<List<Mod>>() {
            @Override
            public void onResponse(Call<List<Mod>> call, Response<List<Mod>> response) {
                showProgress(false);

                if (response != null) {

                    if(response.body()!=null) {
                        Log.e("tr","mods "+response.body().size());
                        // An empty but non-null list still keeps the incremented page.
                        adapter.addList(response.body());
                    }else {
                        // Moving page back makes the next scroll ask for the same page again.
                        --page;
                    }
                }

            }

            @Override
            public void onFailure(Call<List<Mod>> call, Throwable t) {
                showProgress(false);
                --page;
            }

        });

    }
}
