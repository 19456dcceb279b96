/*
 * RecyclerView adapter for the add-on catalogue. Each row shows a Mod's title and its image,
 * loaded by the shared Universal Image Loader, and a tap opens ModActivity for that Mod. The
 * adapter owns its list: setList replaces the contents, addList appends a further page at the end,
 * and clearList empties it. Each of them redraws every row.
 */
package com.solrovex.addons.all.pe.glgl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrovex.addons.all.pe.glgl.ModActivity;
import com.solrovex.addons.all.pe.glgl.R;
import com.solrovex.addons.all.pe.glgl.mod.Mod;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of add-ons with image and title; a tap opens the add-on's page.
 */
public class ModAdapter extends RecyclerView.Adapter<ModAdapter.ViewHolder> {
    private final Context context;
    /**
     * Final and private, so the rows change only through the three methods below and never through
     * a list a caller still holds.
     */
    private final List<Mod> list = new ArrayList<>();

    public ModAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Mod> mods) {
        list.clear();
        // Clears first and then reuses addList, so a new first page replaces the old rows with a
        // single redraw.
        addList(mods);
    }

    public void addList(List<Mod> mods) {
        // Appending keeps earlier rows where they were: ten rows plus a ten-row page gives
        // positions 0 to 19, the new page starting at 10.
        list.addAll(mods);
        notifyDataSetChanged();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mod, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Mod mod = list.get(position);
        holder.title.setText(mod.getTitle());
        ImageLoader.getInstance().displayImage(mod.getImage(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Mod captured when this row was bound is the one opened, so a tap opens the
                // Mod the row currently shows.
                ModActivity.showActivity(context, mod);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            title = itemView.findViewById(R.id.item_title);
        }
    }
}
