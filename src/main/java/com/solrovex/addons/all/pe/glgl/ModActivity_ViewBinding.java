/*
 * Connects a ModActivity's view fields to the views in its layout and later clears them, through
 * ButterKnife's Unbinder interface. The constructor looks up each field by resource id under a
 * root view and casts it to the field's type. unbind() nulls the same fields. The intended order
 * is construct once and unbind once; a second unbind throws.
 */
package com.solrovex.addons.all.pe.glgl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ModActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared, and that is the
   * state the guard in unbind checks.
   */
  private ModActivity target;

  /**
   * Searches from the window's decor view, so the activity must already have called
   * setContentView, or every required lookup below fails.
   */
  public ModActivity_ViewBinding(ModActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, with the quoted field description in its message, if
   * the id is missing under source or the view has another type. A layout without any one of these
   * ids fails here, at bind time, instead of with a later NullPointerException.
   */
  public ModActivity_ViewBinding(ModActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'textType'", TextView.class);
    target.textMcVersion = Utils.findRequiredViewAsType(source, R.id.item_mc_version, "field 'textMcVersion'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageView'", ImageView.class);
    target.textDownloads = Utils.findRequiredViewAsType(source, R.id.item_downloads, "field 'textDownloads'", TextView.class);
    target.textRating = Utils.findRequiredViewAsType(source, R.id.item_rating_count, "field 'textRating'", TextView.class);
    target.textText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textText'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textTitle'", TextView.class);
    target.textRef = Utils.findRequiredViewAsType(source, R.id.item_ref, "field 'textRef'", TextView.class);
    target.layoutImages = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'layoutImages'", LinearLayout.class);
    target.layoutDownloads = Utils.findRequiredViewAsType(source, R.id.layout_downloads, "field 'layoutDownloads'", LinearLayout.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'next'", Button.class);
    // The three TemplateView fields come from three distinct ids in the same layout, so each can
    // be filled independently.
    target.templateView = Utils.findRequiredViewAsType(source, R.id.my_template, "field 'templateView'", TemplateView.class);
    target.templateView2 = Utils.findRequiredViewAsType(source, R.id.my_template_2, "field 'templateView2'", TemplateView.class);
    target.templateViewDone = Utils.findRequiredViewAsType(source, R.id.my_template_done, "field 'templateViewDone'", TemplateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.textComplete = Utils.findRequiredViewAsType(source, R.id.item_complete, "field 'textComplete'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
  }

  /**
   * Copies target into a local before nulling the field, so the clearing below still reaches the
   * activity; the null check turns a repeated call into an exception rather than a silent no-op.
   */
  @Override
  public void unbind() {
    ModActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the activity's view hierarchy be collected even if this
    // binding object is still referenced somewhere.
    target.toolbar = null;
    target.textType = null;
    target.textMcVersion = null;
    target.imageView = null;
    target.textDownloads = null;
    target.textRating = null;
    target.textText = null;
    target.textTitle = null;
    target.textRef = null;
    target.layoutImages = null;
    target.layoutDownloads = null;
    target.next = null;
    target.templateView = null;
    target.templateView2 = null;
    target.templateViewDone = null;
    target.refreshLayout = null;
    target.textComplete = null;
    target.layoutTop = null;
  }
}
