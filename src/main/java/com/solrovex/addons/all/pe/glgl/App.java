package com.solrovex.addons.all.pe.glgl;

import android.app.Application;

import androidx.core.content.ContextCompat;
import androidx.room.Room;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds what every screen shares: the catalogue API, the saved-downloads database, the
 * interstitial ad and the two flags that the splash sets from the server's redirect.
 */
public class App extends Application {
    private static App instance;
    private static RetrofitApi retrofitApi;
    private AppDatabase database;
    private InterstitialAd interstitialAd;
    private boolean showAd = false, showDialogs = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Redirects are not followed: the splash reads the redirect's own Location header.
        // The scalars converter comes first, so Call<String> gets the raw body.
        retrofitApi = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .client(new OkHttpClient.Builder().followRedirects(false).build())
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitApi.class);
        // The saved list is read on the UI thread when Manage Addons opens.
        database = Room.databaseBuilder(this, AppDatabase.class, "addons.db")
                .allowMainThreadQueries()
                .build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter_1));
    }

    public static App getInstance() {
        return instance;
    }

    public static RetrofitApi getRetrofitApi() {
        return retrofitApi;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public void setShowAdLink(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowDialogs(boolean showDialogs) {
        this.showDialogs = showDialogs;
    }

    public boolean isShowDialogs() {
        return showDialogs;
    }

    public void loadInter() {
        if (showAd) interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInter() {
        if (showAd && interstitialAd.isLoaded()) interstitialAd.show();
    }
}
