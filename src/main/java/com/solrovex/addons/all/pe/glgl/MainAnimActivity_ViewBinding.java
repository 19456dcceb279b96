/*
 * Binds MainAnimActivity's annotated view fields to views found under a source view, which by
 * default is the activity window's decor view, so the layout must already be set. Each lookup is
 * required: the Butterknife helpers throw if an id is missing or the view has the wrong type, and
 * the quoted description goes into that error message. The five clickable views are also kept in
 * this object's own fields. unbind can then detach their listeners after it has nulled the
 * activity's fields.
 */
package com.solrovex.addons.all.pe.glgl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fills MainAnimActivity's view fields from the layout and wires five click handlers. unbind()
 * releases all of them.
 */
public class MainAnimActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private MainAnimActivity target;

  /**
   * Each of these five holds a view that got a click listener here, so unbind can reach it without
   * going through the activity's fields.
   */
  private View viewBack;
  private View viewSearch;
  private View viewAction;
  private View viewHome;
  private View viewMore;

  /**
   * Binds against the decor view, which holds every view set by setContentView, so this must run
   * after the layout is inflated.
   */
  public MainAnimActivity_ViewBinding(MainAnimActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainAnimActivity_ViewBinding(final MainAnimActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails loudly rather than returning null, so the listener below can be
    // attached without a null check.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'ivBack' and method 'menuIn'");
    target.ivBack = Utils.castView(view, R.id.imageViewBack, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call of doClick, so
    // menuIn is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuIn();
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewSearch, "field 'ivSearch' and method 'searchIn'");
    target.ivSearch = Utils.castView(view, R.id.imageViewSearch, "field 'ivSearch'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchIn();
      }
    });
    target.contentBg = Utils.findRequiredViewAsType(source, R.id.viewBackground, "field 'contentBg'", ImageView.class);
    // menuBg and searchBg are bound as plain View, so no type cast or check is made for them.
    target.menuBg = Utils.findRequiredView(source, R.id.menuBackground, "field 'menuBg'");
    // ivAction and ivBack both route clicks to the same menuIn method.
    view = Utils.findRequiredView(source, R.id.imageViewAction, "field 'ivAction' and method 'menuIn'");
    target.ivAction = Utils.castView(view, R.id.imageViewAction, "field 'ivAction'", ImageView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuIn();
      }
    });
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", AppBarLayout.class);
    target.clItems = Utils.findRequiredViewAsType(source, R.id.constraintLayoutMenuItems, "field 'clItems'", ConstraintLayout.class);
    target.clMenu = Utils.findRequiredViewAsType(source, R.id.constraintLayoutMenu, "field 'clMenu'", ConstraintLayout.class);
    target.clSearch = Utils.findRequiredViewAsType(source, R.id.constraintLayoutSearch, "field 'clSearch'", ConstraintLayout.class);
    target.searchBg = Utils.findRequiredView(source, R.id.searchBackground, "field 'searchBg'");
    target.ivDownloads = Utils.findRequiredViewAsType(source, R.id.imageViewDownloads, "field 'ivDownloads'", ImageView.class);
    target.ivFavorites = Utils.findRequiredViewAsType(source, R.id.imageViewFavorites, "field 'ivFavorites'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageViewHome, "field 'ivHome' and method 'showHome'");
    target.ivHome = Utils.castView(view, R.id.imageViewHome, "field 'ivHome'", ImageView.class);
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHome();
      }
    });
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.imageViewMenu, "field 'ivMenu'", ImageView.class);
    // Clicks on ivMore call showDownloads; ivDownloads itself is bound without any listener.
    view = Utils.findRequiredView(source, R.id.imageViewMore, "field 'ivMore' and method 'showDownloads'");
    target.ivMore = Utils.castView(view, R.id.imageViewMore, "field 'ivMore'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDownloads();
      }
    });
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.imageViewSettings, "field 'ivSettings'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textTitleP = Utils.findRequiredViewAsType(source, R.id.textTitleP, "field 'textTitleP'", TextView.class);
    target.textDescP = Utils.findRequiredViewAsType(source, R.id.textDescP, "field 'textDescP'", TextView.class);
    target.buttonPurchase = Utils.findRequiredViewAsType(source, R.id.buttonPurchase, "field 'buttonPurchase'", Button.class);
    target.layoutP = Utils.findRequiredViewAsType(source, R.id.layout_p, "field 'layoutP'", RelativeLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.imageViewGif, "field 'gifImageView'", GifImageView.class);
  }

  @Override
  public void unbind() {
    MainAnimActivity target = this.target;
    // A second call throws rather than silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.textTitle = null;
    target.ivSearch = null;
    target.contentBg = null;
    target.menuBg = null;
    target.ivAction = null;
    target.actionBar = null;
    target.clItems = null;
    target.clMenu = null;
    target.clSearch = null;
    target.searchBg = null;
    target.ivDownloads = null;
    target.ivFavorites = null;
    target.ivHome = null;
    target.ivMenu = null;
    target.ivMore = null;
    target.ivSettings = null;
    target.toolbar = null;
    target.textTitleP = null;
    target.textDescP = null;
    target.buttonPurchase = null;
    target.layoutP = null;
    target.gifImageView = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // stop referring to it after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
