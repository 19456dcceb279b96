/*
 * Shows mods from the remote API in a single-column list, filtered by a sort key and a category
 * picked in dialogs from the options menu. getAddons sets page back to 1 and replaces the adapter
 * contents, while addAddons asks for the next page and appends it. The swipe layout's refreshing
 * flag also guards against overlapping requests: the scroll listener starts a page load only while
 * it is off, and every callback of both requests turns it off again through showProgress. Views
 * are bound in onCreateView, and the list, listener and first load are set up in
 * onActivityCreated.
 */
package com.solrovex.addons.all.pe.glgl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrovex.addons.all.pe.glgl.adapters.ModAdapter;
import com.solrovex.addons.all.pe.glgl.mod.Mod;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged list of mods fetched by sort, category and page; swipe reloads page 1, scrolling near the
 * end appends the next page.
 */
public class FragmentModes extends Fragment  {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Created in onActivityCreated and read by the scroll listener, so scroll events must not
     * arrive before that.
     */
    public StaggeredGridLayoutManager mLayoutManager;
    private ModAdapter adapter;
    /**
     * Sent with every request; the dialogs overwrite them, and they last only as long as this
     * fragment instance.
     */
    private String sort ="date", category ="all";

    private boolean load = false;
    /**
     * Adapter position of the first visible item in the first span, kept between scroll events so
     * an empty position array reuses the last value.
     */
    private int pastVisiblesItems;

    private RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
        int visibleItemCount, totalItemCount;
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!refreshLayout.isRefreshing()) {
                // Example: with 20 items loaded and 6 visible starting at position 9, the sum is 6
                // + 9 = 15, which meets 20 - 5, so the next page is requested.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();

                // Passing null makes the manager allocate an array with one entry per span; with a
                // single span it has one element.
                int[] firstVisibleItems = mLayoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {

                    pastVisiblesItems = firstVisibleItems[0];
                }
                // load the next page when the list is within 5 items of its end
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 5) {
                    // Turning refreshing on before the request stops further scroll events from
                    // sending the same page again until a callback turns it off.
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                        addAddons();
                    }

                }

            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modes, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // One vertical span makes the staggered grid behave as a plain vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ModAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(onScroll);

        getAddons();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the adapter first clears the screen at once; getAddons would replace
                // the list anyway when the response arrives.
                adapter.clearList();
                getAddons();

            }
        });

    }

    /**
     * The change is posted to the view's message queue, so isRefreshing keeps its old value until
     * the queued runnable runs.
     */
    private void showProgress(boolean progress) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(progress);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Ids 1 and 2 are the values onOptionsItemSelected switches on.
        menu.add(Menu.NONE, 1, Menu.NONE, "Sort");
        menu.add(Menu.NONE, 2, Menu.NONE, "Category");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                showSortDialog();
                return true;
            case 2:
                showCatDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void showSortDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, Utils.getSortNames());
        new AlertDialog.Builder(getActivity())
                .setTitle("Sort")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog index picks from Utils.getSort(), so that array must have the
                        // same order and length as the names shown.
                        sort = Utils.getSort()[which];
                        // Reloads from page 1 with the new sort and the current category.
                        getAddons();
                    }
                })
                .show();
    }


    public void showCatDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, Utils.getCatNames());
        new AlertDialog.Builder(getActivity())
                .setTitle("Category")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same index rule as the sort dialog, against Utils.getCat() and the
                        // category names.
                        category = Utils.getCat()[which];
                        getAddons();
                    }
                })
                .show();
    }

    /**
     * Number of the last page requested: getAddons sets it to 1 and addAddons raises it by one per
     * request.
     */
    private int page = 1;
    private void getAddons() {
        page = 1;
        showProgress(true);
        App.getRetrofitApi().getAllAddons(sort, category, page).enqueue(new Callback<List<Mod>>() {
            @Override
            public void onResponse(@NonNull Call<List<Mod>> call, @NonNull Response<List<Mod>> response) {
                showProgress(false);
                // Retrofit gives a null body for non-2xx responses, so an error leaves the current
                // list untouched.
                if (response != null && response.body() != null) {
                    Log.e("tr", "mods " + response.body().size());
                    adapter.setList(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Mod>> call, @NonNull Throwable t) {
                showProgress(false);
            }
        });

    }



    private void addAddons() {
        // The pre-increment makes the request ask for the next page. Example: after getAddons page
        // is 1, so the first scroll load asks for page 2.
        App.getRetrofitApi().getAllAddons(sort, category, ++page).enqueue(new Callback<List<Mod>>() {
            @Override
            public void onResponse(@NonNull Call<List<Mod>> call, @NonNull Response<List<Mod>> response) {
                showProgress(false);

                if (response != null && response.body() != null) {
                    Log.e("tr", "mods " + response.body().size());

                    // An empty list still counts as success, so page stays advanced.
                    adapter.addList(response.body());
                }else {
                    // Stepping back on a null body or a failure means the next scroll asks for the
                    // same page again; after a failed page 2, page returns to 1 and the retry asks
                    // for 2.
                    --page;

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Mod>> call, @NonNull Throwable t) {
                showProgress(false);
                --page;
            }
        });

    }
}
