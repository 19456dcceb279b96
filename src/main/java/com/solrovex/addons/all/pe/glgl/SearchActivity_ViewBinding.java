/*
 * Binds SearchActivity's five view fields and sends clicks on the search icon to search(); unbind
 * reverses both. The icon view is kept in a field so unbind can detach its listener.
 */
package com.solrovex.addons.all.pe.glgl;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the click listener it sets.
   */
  private View imageViewSearch;

  /**
   * Searches from the decor view, so it must run after setContentView.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewHint = Utils.findRequiredViewAsType(source, R.id.recycler_view_hint, "field 'recyclerViewHint'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'etSearch'", EditText.class);
    // Untyped lookup, since only a click listener is attached; the description names the method in
    // the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.imageViewSearch, "method 'search'");
    imageViewSearch = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's reset has
    // run, so a fast double tap calls search() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  /**
   * Clears the fields, then detaches the listener, because the anonymous listener holds the
   * activity and would otherwise keep it reachable from the icon view.
   */
  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewHint = null;
    target.refreshLayout = null;
    target.toolbar = null;
    target.etSearch = null;

    imageViewSearch.setOnClickListener(null);
    imageViewSearch = null;
  }
}
