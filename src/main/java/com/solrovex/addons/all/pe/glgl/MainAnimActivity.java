/*
 * Hosts the main screen: a toolbar with an animated menu panel, a container that swaps between the
 * all-mods list and the saved-mods list, and search entry points that open SearchActivity. Whether
 * the menu is open is read from clMenu's visibility: menuIn opens it when it is GONE and otherwise
 * calls menuOut, whose end callback sets it back to GONE. onCreate binds views, loads the four
 * view animations, applies one font, starts the purchase-button pulse when the "show_rate"
 * preference is absent or true, and shows the home list, which also runs menuOut.
 */
package com.solrovex.addons.all.pe.glgl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;

import pl.droidsonroids.gif.GifImageView;

public class MainAnimActivity extends AppCompatActivity {
    @BindView(R.id.actionBar)
    AppBarLayout actionBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageViewDownloads)
    ImageView ivDownloads;
    @BindView(R.id.layout_p) RelativeLayout layoutP;
    @BindView(R.id.imageViewHome)
    ImageView ivHome;
    @BindView(R.id.imageViewMenu)
    ImageView ivMenu;

    @BindView(R.id.imageViewGif)
    GifImageView gifImageView;
    @BindView(R.id.constraintLayoutSearch)
    ConstraintLayout clSearch;
    @BindView(R.id.searchBackground) View searchBg;
    @BindView(R.id.imageViewAction) ImageView ivAction;
    @BindView(R.id.imageViewSearch) ImageView ivSearch;
    @BindView(R.id.imageViewBack) ImageView ivBack;
    @BindView(R.id.textViewTitle) TextView textTitle;
    @BindView(R.id.constraintLayoutMenuItems) ConstraintLayout clItems;
    @BindView(R.id.constraintLayoutMenu) ConstraintLayout clMenu;
    @BindView(R.id.menuBackground) View menuBg;
    @BindView(R.id.viewBackground) ImageView contentBg;

    @BindView(R.id.imageViewMore) ImageView ivMore;
    @BindView(R.id.imageViewFavorites) ImageView ivFavorites;
    @BindView(R.id.imageViewSettings) ImageView ivSettings;
    @BindView(R.id.buttonPurchase)
    Button buttonPurchase;
    @BindView(R.id.textDescP) TextView textDescP;
    @BindView(R.id.textTitleP) TextView textTitleP;

    private Animation searchInAnim;
    private Animation searchOutAnim;
    private Animation menuInAnim;
    private Animation menuOutAnim;
    private Handler handler;
    /**
     * Default shared preferences, read once for the "show_rate" flag.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_anim);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each Animation is loaded once and reused; menuIn and menuOut set a new listener on every
        // call, which replaces the previous one.
        menuInAnim = AnimationUtils.loadAnimation(
                this, R.anim.menu_in);
        menuOutAnim = AnimationUtils.loadAnimation(
                this, R.anim.menu_out);
        searchInAnim = AnimationUtils.loadAnimation(
                this, R.anim.search_in);
        searchOutAnim = AnimationUtils.loadAnimation(
                this, R.anim.search_out);

        handler = new Handler();
        // A single Typeface from the font resource is shared by the title, the purchase button and
        // both purchase texts.
        Typeface font = ResourcesCompat.getFont(this, R.font.m23);
        textTitle.setTypeface(font);
        buttonPurchase.setTypeface(font);
        textDescP.setTypeface(font);
        textTitleP.setTypeface(font);

        // showHome also runs menuOut, so on launch the menu plays its closing animation and ends
        // with clMenu GONE whatever the layout set.
        showRate();
        showHome();
    }


    /**
     * Called from onCreate as well as by the home icon; each call makes a new fragment, so the
     * list reloads from page 1 with the default sort and category.
     */
    @OnClick(R.id.imageViewHome)
    public void showHome() {
        textTitle.setText("All Addons");
        showFragment(new FragmentModes());
        menuOut();
    }

    @OnClick(R.id.imageViewDownloads)
    public void showDownloads(){
        textTitle.setText("Manage Addons");
        showFragment(new FragmentSaveModes());
        menuOut();
    }

    /**
     * Both stay null unless the pulse was started; they are always assigned together, so onDestroy
     * checks only scaleDown.
     */
    private AnimatorSet scaleDown;
    private AnimatorSet scaleUp;
    // pulses the purchase button by alternating the two scale animations
    private void showRate(){
        // Defaults to true, so the pulse runs until the preference holds false.
        boolean show = preferences.getBoolean("show_rate", true);
        if (show){
            scaleDown = getAnimator(buttonPurchase, 1f, 0.95f);
            scaleUp = getAnimator(buttonPurchase, 0.95f, 1f);

            // Each animation's end starts the other, giving an endless loop of 0.95 to 1 scaling
            // with 300 ms per leg; onDestroy stops it.
            scaleDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scaleUp.start();
                }
            });

            scaleUp.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scaleDown.start();
                }
            });

            // The loop starts by shrinking from full size to 0.95.
            scaleDown.start();
        }


    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners go first, as a cancelled animator still ends and would start the other.
        if (scaleDown != null) {
            scaleDown.removeAllListeners();
            scaleUp.removeAllListeners();
            scaleDown.cancel();
            scaleUp.cancel();
        }
    }

    /**
     * Builds scaleX and scaleY animators on the same view with equal 300 ms durations and plays
     * them together, so the view scales evenly; 1f to 0.95f shrinks it by 5%.
     */
    public AnimatorSet getAnimator(Button view, float start, float end) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        scaleX.setDuration(300);
        scaleY.setDuration(300);

        AnimatorSet scale = new AnimatorSet();
        scale.play(scaleX).with(scaleY);

        return scale;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 3 is separate from ids 1 and 2, which FragmentModes adds for Sort and Category.
        menu.add(Menu.NONE, 3, Menu.NONE, "Search");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Item 1 is FragmentModes' Sort item when that fragment is attached; it is hidden while
        // the search panel or the menu panel is visible, and the invalidateOptionsMenu calls in
        // the menu and search transitions rerun this check.
        if (menu.findItem(1) != null)
            menu.findItem(1)
                    .setVisible(clSearch.getVisibility() == View.GONE && clMenu.getVisibility() == View.GONE);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case 3:
                // The toolbar item and the search icon both open SearchActivity.
                startActivity(new Intent(this, SearchActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment) {
        // replace removes the previous fragment, and commitAllowingStateLoss still commits after
        // state is saved, so the switch can be lost if the activity is later restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss();
    }


    @OnClick(R.id.imageViewSearch)
    public void searchIn() {
        startActivity(new Intent(this, SearchActivity.class));

    }

    public void showSearchBackground() {
        searchBg.setAlpha(1f);

    }

    /**
     * End callback of searchOut: it hides the search panel, resets its background to transparent
     * and enables the back icon again.
     */
    public void onSearchOutEnd() {
        clSearch.setVisibility(View.GONE);
        searchBg.setAlpha(0f);
        contentBg.setVisibility(View.GONE);
        ivBack.setClickable(true);
        // Reruns onPrepareOptionsMenu so the Sort item can show again now that the search panel is
        // GONE.
        invalidateOptionsMenu();
    }

    public void menuOut(){
        // The fade runs alongside menuOutAnim; clMenu stays visible until that animation ends.
        clItems.animate().alpha(0f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        menuOutAnim.setAnimationListener(
                AnimListener.createEndListener(
                        new AnimListener.OnEndCallback() {
                            @Override
                            public void onEnd() {
                                onMenuOutEnd();
                            }
                        }
                )
        );
        // The end listener set just above fires onMenuOutEnd, which is what sets clMenu to GONE.
        menuBg.startAnimation(menuOutAnim);
        ivAction.animate().alpha(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        textTitle.animate().alpha(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        Utils.hideMenuIcons(ivHome, ivMore, ivFavorites, ivDownloads, ivSettings);
        contentBg.animate().alpha(0f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
    }



    /**
     * Setting menuBg's alpha to 0 and clMenu to GONE restores the state menuIn checks for before
     * it opens the menu again.
     */
    public void onMenuOutEnd() {
        clMenu.setVisibility(View.GONE);
        menuBg.setAlpha(0f);
        contentBg.setVisibility(View.GONE);
        invalidateOptionsMenu();

    }

    @OnClick(R.id.imageViewAction)
    public void menuIn() {

        if (clMenu.getVisibility() == View.GONE) {
            // Visibility changes before invalidateOptionsMenu so that onPrepareOptionsMenu sees
            // the open panel and hides the Sort item.
            clMenu.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();

            menuInAnim.setAnimationListener(
                    AnimListener.createStartListener(
                            new AnimListener.OnStartCallback() {
                                @Override
                                public void onStart() {
                                    onMenuInStart();
                                }
                            }
                    )
            );
            ivAction.animate().alpha(0f).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            textTitle.animate().alpha(0f).setDuration(300).setInterpolator(new LinearInterpolator()).start();

            // menuBg's alpha is 0 after onMenuOutEnd; the start listener raises it to 1 when this
            // animation begins.
            menuBg.startAnimation(menuInAnim);
            clItems.animate().alpha(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
            Utils.showMenuIcons(ivHome, ivMore, ivFavorites, ivDownloads, ivSettings);
            contentBg.setVisibility(View.VISIBLE);
            contentBg.animate().alpha(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        }else {
            // A tap while the panel is visible closes it, so the action icon toggles the menu.
            menuOut();
        }
    }

    public void onMenuInStart(){
        menuBg.setAlpha(1f);
    }

    /**
     * Closes the search panel in the same way as menuOut, with the end of searchOutAnim on
     * searchBg calling onSearchOutEnd.
     */
    public void searchOut() {
        ivSearch.animate().alpha(0f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        searchOutAnim.setAnimationListener(
                AnimListener.createEndListener(
                        new AnimListener.OnEndCallback() {
                            @Override
                            public void onEnd() {
                                onSearchOutEnd();
                            }
                        }
                )
        );
        searchBg.startAnimation(searchOutAnim);
        ivBack.animate().alpha(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        textTitle.animate().alpha(1f).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        contentBg.animate().alpha(0f).setDuration(300).setInterpolator(new LinearInterpolator()).start();

    }

    public void onSearchShown() {}

}
