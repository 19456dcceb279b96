/*
 * Butter Knife binding for FragmentSaveModes. The constructor sets its recyclerView from the
 * inflated view and throws if R.id.recycler_view is absent or is not a RecyclerView. unbind()
 * clears the field again, and a second unbind throws IllegalStateException.
 */
package com.solrovex.addons.all.pe.glgl;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

/**
 * Binds and clears the list FragmentSaveModes reads, by resource id.
 */
public class FragmentSaveModes_ViewBinding implements Unbinder {
  private FragmentSaveModes target;

  @UiThread
  public FragmentSaveModes_ViewBinding(FragmentSaveModes target, View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentSaveModes target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
