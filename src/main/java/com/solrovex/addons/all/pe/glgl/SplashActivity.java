/*
 * Launch screen: if the Play services check passes, it initializes ads, prepares an interstitial
 * and requests server_url plus "cat". The Location header of that response sets App's ad-link and
 * dialog flags and decides whether an interstitial is loaded. Every branch that posts runnable
 * opens the main screen after 4000 ms, and the ad callbacks open it as soon as the ad loads or
 * fails. Without Play services it finishes without opening anything.
 */
package com.solrovex.addons.all.pe.glgl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    private SharedPreferences preferences;

    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Shared timer body: posted with a delay by the response callbacks and removed by the ad
     * callbacks and onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startMain();
        }
    };
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // MobileAds and the interstitial are used only when this check passes.
        if (Utils.checkGooglePlayServiceAvailability(this)) {
            MobileAds.initialize(this);
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            setAnimation();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.inter_1));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Removing the runnable keeps a pending timer from calling startMain a second
                    // time.
                    handler.removeCallbacks(runnable);
                    startMain();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Skipped when the activity is already finishing; the main screen is started
                    // first and the interstitial is shown after that.
                    if (!isFinishing()) {
                        handler.removeCallbacks(runnable);
                        startMain();
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
            // The redirect target decides whether ads and dialogs are shown
            App.getRetrofitApi().getAllAddons(getString(R.string.server_url) + "cat").enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response != null) {
                        // Only the redirect's Location header is read. A missing header leaves the
                        // ad and dialog flags unchanged and opens the main screen after 4000 ms.
                        String url = response.headers().get("Location");
                        if (url != null) {
                            // google.com turns the ad link on with dialogs off, google.ru turns
                            // both on, and both load the interstitial; any other target turns both
                            // off and uses the timer.
                            if (url.contains("https://www.google.com/")) {
                                App.getInstance().setShowAdLink(true);
                                App.getInstance().setShowDialogs(false);

                                interstitialAd.loadAd(new AdRequest.Builder().build());
                            } else if (url.contains("https://www.google.ru/")) {
                                App.getInstance().setShowAdLink(true);
                                App.getInstance().setShowDialogs(true);
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                            } else {
                                App.getInstance().setShowAdLink(false);
                                App.getInstance().setShowDialogs(false);
                                handler.postDelayed(runnable, 4000);
                            }

                        } else {
                            handler.postDelayed(runnable, 4000);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure leaves the App flags untouched and falls back to the 4000
                    // ms timer.
                    handler.postDelayed(runnable, 4000);
                }

            });
        } else {
            finish();
        }

    }

    /**
     * Finishing here means Back from the main screen does not return to the splash.
     */
    private void startMain() {
        startActivity(new Intent(SplashActivity.this, MainAnimActivity.class));
        finish();
    }

    /**
     * The same 400 ms slide from the left edge serves as both the enter and the exit transition of
     * this window.
     */
    public void setAnimation() {
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.LEFT);
        slide.setDuration(400);
        slide.setInterpolator(new DecelerateInterpolator());
        getWindow().setExitTransition(slide);
        getWindow().setEnterTransition(slide);
    }

    /**
     * Removing the pending runnable keeps a timer posted before destruction from starting the main
     * screen afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

}
