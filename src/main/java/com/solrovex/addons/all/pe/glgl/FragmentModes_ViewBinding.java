/*
 * Fills the fragment's recyclerView and refreshLayout fields directly from the given view tree
 * when constructed, and unbind sets both back to null, which may happen only once per binding.
 */
package com.solrovex.addons.all.pe.glgl;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

/**
 * Binds and clears the two views FragmentModes reads, by resource id.
 */
public class FragmentModes_ViewBinding implements Unbinder {
  private FragmentModes target;

  @UiThread
  public FragmentModes_ViewBinding(FragmentModes target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails if no view has this id or the view is not of the
    // given class; the quoted text names the field in that error.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentModes target = this.target;
    // The first unbind nulls target, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
