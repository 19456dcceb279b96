/*
 * Shows one mod's details and its download files, and runs the flow from viewing a mod to
 * downloading it. The screen opens in one of three modes set by the "next" and "done" intent
 * extras. Each mode relaunches the activity into the next one: the next button goes from the intro
 * screen to the download list, and install goes from a finished download to the done screen.
 * Downloads themselves run in DownloadService. Its progress arrives as "message_progress"
 * broadcasts, and the receiver matches them to download rows by their view tag. Before a download
 * starts, a one-time rating dialog may appear and storage permissions are requested. The position
 * of the chosen download is kept in a field so the permission callback can resume the flow.
 */
package com.solrovex.addons.all.pe.glgl;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.solrovex.addons.all.pe.glgl.mod.Image;
import com.solrovex.addons.all.pe.glgl.mod.Mod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mode summary: next=true shows the next button and hides downloads; next=false with done=false
 * shows the download rows; done=true hides the top, images and text and lists only files already
 * on disk.
 */
public class ModActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item_image)
    ImageView imageView;
    @BindView(R.id.item_title)
    TextView textTitle;
    @BindView(R.id.item_mc_version)
    TextView textMcVersion;
    @BindView(R.id.item_type)
    TextView textType;
    @BindView(R.id.item_ref)
    TextView textRef;
    @BindView(R.id.item_rating_count)
    TextView textRating;
    @BindView(R.id.item_downloads)
    TextView textDownloads;
    @BindView(R.id.item_text)
    TextView textText;
    @BindView(R.id.item_complete)
    TextView textComplete;
    @BindView(R.id.layout_images)
    LinearLayout layoutImages;
    @BindView(R.id.layout_downloads)
    LinearLayout layoutDownloads;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Holds the "show_rate_key" flag that limits the rate dialog to a single showing.
     */
    private SharedPreferences preferences;
    /**
     * Set only by the package lookup in onCreate.
     */
    private boolean mcInstalled = false;
    private String mc = "com.mojang.minecraftpe";
    private BroadcastReceiver receiver;
    /**
     * Comes from the "mod" intent extra and may be replaced by the body that getMod fetches;
     * setMod and the receiver always read the current value.
     */
    private Mod item;
    private List<String> permissionList;
    /**
     * Index of the download the user chose, stored so onRequestPermissionsResult can retry
     * enablePermissions with it.
     */
    private int position;
    /**
     * Only has to match the case checked in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 155;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    @BindView(R.id.button_next)
    Button next;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.my_template)
    TemplateView templateView;
    @BindView(R.id.my_template_2)
    TemplateView templateView2;
    @BindView(R.id.my_template_done)
    TemplateView templateViewDone;
    boolean typeNext = true;
    private boolean done = false;

    /**
     * Starts with no "next" or "done" extra, so onCreate falls back to next=true and done=false,
     * the intro mode.
     */
    public static void showActivity(Context context, Mod mod) {
        Intent intent = new Intent(context, ModActivity.class);
        intent.putExtra("mod", mod);
        context.startActivity(intent);
    }

    /**
     * Posting to refreshLayout queues the change behind pending layout work; this keeps the
     * spinner correct when the call comes from onCreate before layout.
     */
    private void showProgress(final boolean show) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(show);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().showInter();
        App.getInstance().loadInter();
        setContentView(R.layout.activity_mod);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Relaunches this activity for the same item with next=false, so the new instance shows
        // the download rows. CLEAR_TOP finishes instances above an existing one in the task.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ModActivity.this, ModActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mod", ModActivity.this.item);
                intent.putExtra("next", false);
                startActivity(intent);
                App.getInstance().showInter();
            }
        });

        item = (Mod) getIntent().getSerializableExtra("mod");
        // Missing extras default to the intro mode, as with showActivity.
        typeNext = getIntent().getBooleanExtra("next", true);
        done = getIntent().getBooleanExtra("done", false);
        if (typeNext) {
            layoutDownloads.setVisibility(View.GONE);
        } else {
            // done only matters when typeNext is false; with next=true and done=true, only the
            // download list is hidden.
            if (!done) {
                layoutDownloads.setVisibility(View.VISIBLE);
            } else {
                textComplete.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.GONE);
                layoutDownloads.setVisibility(View.VISIBLE);
                layoutImages.setVisibility(View.GONE);
                textText.setVisibility(View.GONE);
            }
        }

        // NameNotFoundException leaves mcInstalled false.
        try {
            PackageManager manager = getPackageManager();
            manager.getPackageInfo(mc, 0);
            mcInstalled = true;

        } catch (PackageManager.NameNotFoundException e) {
        }

        // item is dereferenced without a check, so the "mod" extra must always be present.
        actionBar.setTitle(item.getTitle());
        textTitle.setText(item.getTitle());
        textMcVersion.setText(item.getSupport());
        textType.setText(item.getCategory());

        imageLoader.displayImage(item.getImage(), imageView);
        textDownloads.setText(item.getRates());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMod();
            }
        });

        // A mod passed in with both downloads and images is drawn at once; otherwise the full page
        // is fetched first. For example, a list item lacking images goes through getMod, and
        // setMod then runs in its callback.
        if (item.getDownloads() != null && item.getImages() != null) setMod();
        else getMod();

        // When ads are on, the non-done modes load two native ads, one into each of two templates,
        // while the done mode loads one into its own template. Failure handlers are empty, so a
        // template that gets no ad keeps its visibility.
        if (App.getInstance().isShowAd()) {
            if (!done) {
                templateView2.setVisibility(View.VISIBLE);
                templateView.setVisibility(View.VISIBLE);
                AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nativ))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                templateView.setNativeAd(unifiedNativeAd);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
                AdLoader adLoader1 = new AdLoader.Builder(this, getResources().getString(R.string.nativ))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                templateView2.setNativeAd(unifiedNativeAd);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                adLoader1.loadAd(new AdRequest.Builder().build());
            } else {
                templateViewDone.setVisibility(View.VISIBLE);
                AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nativ))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                templateViewDone.setNativeAd(unifiedNativeAd);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else {
            templateView2.setVisibility(View.GONE);
            templateView.setVisibility(View.GONE);
            templateViewDone.setVisibility(View.GONE);
        }

        // Receives DownloadService progress. The extra is this package's Download type, which
        // differs from the mod.Download entries in item, so matching is by text.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final Download download = (Download) intent.getSerializableExtra("item");
                // The row for download i is tagged i; in done mode a download may have no row.
                if (download != null && download.getId() != null && item != null && item.getDownloads() != null)
                    for (int i = 0; i < item.getDownloads().size(); i++) {
                        com.solrovex.addons.all.pe.glgl.mod.Download d = item.getDownloads().get(i);
                        // A broadcast matches when its id contains the entry's file name as a
                        // substring. The loop goes on after a match, so any other entry whose name
                        // is also in the id is updated too.
                        if (download.getId().contains(d.getFileName())) {
                            View v = layoutDownloads.findViewWithTag(i);
                            if (v == null) continue;
                            ProgressBar progressBar = v.findViewById(R.id.progress_bar);
                            TextView buttonInstall = v.findViewById(R.id.text_button_install);
                            progressBar.setProgress(download.getProgress());
                            TextView action = v.findViewById(R.id.item_action);
                            action.setText("LOADING (" + download.getProgress() + " %) ");
                            // At 100 the install label is hidden; an interstitial is shown only
                            // when the activity is in the foreground, as tracked by resume.
                            if (download.getProgress() == 100) {
                                if (resume) App.getInstance().showInter();
                                buttonInstall.setVisibility(View.GONE);
                                if (!App.getInstance().isShowAd()) action.setText("Back to Menu");
                                else action.setText("DONE!");
                            }
                        }
                    }
            }
        };
        // Registered here and unregistered in onDestroy, so updates arrive for this instance's
        // whole lifetime, including while paused.
        registerReceiver(receiver, new IntentFilter("message_progress"));
    }

    /**
     * Turns the spinner on; setMod turns it off on both success and failure, so every refresh ends
     * with the spinner cleared.
     */
    private void getMod() {
        showProgress(true);
        App.getRetrofitApi().getPage(item).enqueue(new Callback<Mod>() {
            @Override
            public void onResponse(Call<Mod> call, Response<Mod> response) {
                // A null body, as an error status gives, keeps the current item, which is then
                // redrawn as on failure.
                if (response.body() != null) item = response.body();
                // On failure item is unchanged, so setMod redraws whatever was there before,
                // possibly with null images or downloads.
                setMod();
            }

            @Override
            public void onFailure(Call<Mod> call, Throwable t) {
                setMod();
            }
        });
    }

    /**
     * Rebuilds both lists from scratch each time, so repeat calls from swipe refresh do not add
     * duplicate rows.
     */
    private void setMod() {
        if (item != null) {

            String text = item.getText();
            if (text != null) textText.setText(Html.fromHtml(text));

            layoutImages.removeAllViews();
            if (item.getImages() != null) for (Image img : item.getImages()) {
                ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_image, layoutImages, false);
                imageLoader.displayImage(img.getUrl(), imageView);
                layoutImages.addView(imageView);
            }

            layoutDownloads.removeAllViews();

            if (item.getDownloads() != null)
                for (int i = 0; i < item.getDownloads().size(); i++) {
                    com.solrovex.addons.all.pe.glgl.mod.Download d = item.getDownloads().get(i);
                    final int downloadIndex = i;
                    // Inflated with the parent but not attached, so the row can be added only when
                    // the mode allows it.
                    View v = LayoutInflater.from(this).inflate(R.layout.item_download, layoutDownloads, false);
                    // The tag is the index into item's download list, not the row's position in
                    // the layout. In done mode, rows for missing files are skipped, so tag 2 may
                    // sit at child 0.
                    v.setTag(i);
                    ProgressBar progressBar = v.findViewById(R.id.progress_bar);
                    TextView buttonInstall = v.findViewById(R.id.text_button_install);
                    TextView action = v.findViewById(R.id.item_action);
                    buttonInstall.setText(d.getTitle());
                    // A file already on disk shows the row as complete at 100 percent; otherwise
                    // the row offers DOWNLOAD.
                    File file = FileUtil.getFile(this, d.getFileName());
                    if (file.exists()) {
                        buttonInstall.setVisibility(View.GONE);
                        progressBar.setProgress(100);
                        if (!App.getInstance().isShowAd()) action.setText("Back to Menu");
                        else action.setText("DONE!");
                    } else {
                        action.setText("DOWNLOAD");
                    }
                    // The click passes the index, not the entry, so install reads the entry from
                    // the item again.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            install(item, downloadIndex);
                        }
                    });
                    // On the "done" screen only already downloaded files are listed
                    if (done && file.exists()) layoutDownloads.addView(v);
                    else if (!done) layoutDownloads.addView(v);
                }

            // The next button follows only the typeNext flag, whatever done is.
            if (typeNext) {
                next.setVisibility(View.VISIBLE);
            } else {
                next.setVisibility(View.GONE);
            }

        }
        // Runs even when item is null, so the spinner never stays stuck on.
        showProgress(false);
    }

    /**
     * True between onResume and onPause; the receiver uses it to show an interstitial only while
     * the screen is visible.
     */
    private boolean resume;

    @Override
    protected void onResume() {
        super.onResume();
        resume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resume = false;
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * If the file exists, the user moves on. With ads on and done false, the activity relaunches
     * into the done screen with the same next flag. With ads on and done true, it goes to
     * TopModsActivity when item's URL contains one of three custom prefixes, and otherwise shows
     * an interstitial and closes. With ads off it just finishes. A missing file starts the rating
     * and download flow.
     */
    public void install(Mod mod, int downloadIndex) {
        com.solrovex.addons.all.pe.glgl.mod.Download d = mod.getDownloads().get(downloadIndex);
        if (FileUtil.getFile(this, d.getFileName()).exists()) {
            // The final else pairs with the outer isShowAd check, not with the done check.
            if (App.getInstance().isShowAd()) if (done) {
                if (item.getUrl().contains("https://custom.mod1") || item.getUrl().contains("https://custom.mod2") || item.getUrl().contains("https://custom.mod3")) {
                    TopModsActivity.showActivity(this, item);
                    finish();
                } else {
                    App.getInstance().showInter();
                    finish();
                }
            } else {
                Intent intent = new Intent(ModActivity.this, ModActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mod", ModActivity.this.item);
                intent.putExtra("next", typeNext);
                intent.putExtra("done", true);
                startActivity(intent);
                App.getInstance().showInter();
                finish();
            } else finish();
        } else {
            // position is the index within item's downloads, the same value used as the row tag.
            showRateDialog(downloadIndex);
        }
    }

    /**
     * Shows the rating dialog at most once: the flag is cleared before the dialog opens, so a
     * dismissed dialog is not offered again. Without the flag or with dialogs disabled, it goes
     * straight to the permission step.
     */
    private void showRateDialog(final int position) {
        boolean show = preferences.getBoolean("show_rate_key", true);
        boolean ads = App.getInstance().isShowDialogs();
        if (!show || !ads) {
            enablePermissions(position);
            return;
        }
        preferences.edit().putBoolean("show_rate_key", false).apply();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null, false);
        RatingBar r = v.findViewById(R.id.rating_bar);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setView(v)
                .show();
        r.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 4 or more opens the store listing, trying the market scheme first
                // and the web page if no activity handles it. Lower ratings continue to
                // enablePermissions.
                if (rating >= 4f) {
                    String app_pkg_name = getPackageName(); // Извлечь название пакета
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_pkg_name)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_pkg_name)));
                    }
                } else {
                    enablePermissions(position);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when both storage permissions are already granted and the download service
     * was started. Otherwise it requests the missing ones and returns false, and the flow resumes
     * in onRequestPermissionsResult.
     */
    private boolean enablePermissions(int position) {
        this.position = position;
        permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
            permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
            permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] str = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            str[i] = permissionList.get(i);
        }
        // Only missing permissions are requested; for example, with read granted and write denied,
        // str holds just the write permission.
        if (str.length > 0) {
            ActivityCompat.requestPermissions(this, str, PERMISSION_REQUEST_CODE);
            return false;
        } else {
            // The service gets the whole item plus the index, and it chooses the file from these.
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("mod", item);
            intent.putExtra("position", position);
            startService(intent);
            App.getInstance().showInter();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                boolean read = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
                boolean write = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
                // Both permissions are checked again instead of reading grantResults, so a grant
                // made earlier also counts. If either is denied, nothing more happens.
                if (write && read) {
                    enablePermissions(position);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The toolbar up arrow shows an interstitial and closes this screen instead of navigating to a
     * parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                App.getInstance().showInter();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
