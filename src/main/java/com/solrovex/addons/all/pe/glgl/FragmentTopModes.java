/*
 * Shows mods related to one mod handed in through the host activity's intent extra "mod", fetched
 * from the API by that mod's title. There is no paging: the first load and each swipe refresh
 * replace the whole list. The swipe indicator is turned on when a request starts and turned off in
 * both of its callbacks.
 */
package com.solrovex.addons.all.pe.glgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FragmentTopModes extends Fragment  {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout refreshLayout;
    public StaggeredGridLayoutManager mLayoutManager;
    private ModAdapter adapter;
    /**
     * Read once in onActivityCreated; getAddons dereferences it, so the host activity must carry a
     * non-null Mod under "mod".
     */
    private Mod mod;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_modes, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ModAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        Intent intent = getActivity().getIntent();
        // The extra is read from the activity's intent, not from fragment arguments, so this
        // fragment depends on how its host was started.
        mod = (Mod) intent.getSerializableExtra("mod");
        getAddons();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clearList();
                getAddons();
            }
        });

    }

    /**
     * Posting defers the indicator change to the view's message queue, as in the paged list.
     */
    private void showProgress(boolean progress) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(progress);
            }
        });
    }

    private void getAddons() {
        showProgress(true);
        // The mod's title is the only query parameter, so each swipe repeats the same request.
        App.getRetrofitApi().getTopAddons(mod.getTitle()).enqueue(new Callback<List<Mod>>() {
            @Override
            public void onResponse(@NonNull Call<List<Mod>> call, @NonNull Response<List<Mod>> response) {
                showProgress(false);
                // A null body, as Retrofit gives for a non-2xx response, keeps the list as it was;
                // after a swipe clears it, the list stays empty.
                if (response != null && response.body() != null) {
                    adapter.setList(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Mod>> call, @NonNull Throwable t) {
                showProgress(false);
            }
        });
    }


}
