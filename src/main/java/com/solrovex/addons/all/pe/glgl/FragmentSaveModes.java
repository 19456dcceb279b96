/*
 * Lists saved mods from the local database, first deleting every record whose stored path no
 * longer names an existing file. The check and deletions run each time onActivityCreated runs, on
 * the thread that calls it, so the shown list matches what is on disk at that moment. The fragment
 * reuses the fragment_modes layout but binds only its recycler view.
 */
package com.solrovex.addons.all.pe.glgl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrovex.addons.all.pe.glgl.adapters.SaveModAdapter;
import com.solrovex.addons.all.pe.glgl.mod.SaveMod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentSaveModes extends Fragment  {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private SaveModAdapter adapter;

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
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SaveModAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // drop saved entries whose file no longer exists
        List<SaveMod> allSave = App.getInstance().getDatabase().getUserDao().getAllSave();
        List<SaveMod> finalSave = new ArrayList<>();
        for (SaveMod s : allSave){
            // getPatch is used as a file path; any record that fails this check is removed from
            // the database for good, not just hidden.
            if (new File(s.getPatch()).exists()){
                finalSave.add(s);
            }else {
                App.getInstance().getDatabase().getUserDao().delete(s);
            }
        }
        // The adapter receives only records whose file was present during the loop.
        adapter.setList(finalSave);


    }
}
