/*
 * Runs the home screen: it shows a banner ad, a grid of promoted apps read from a cached server
 * response, and two buttons that lead either to picking a photo or to the saved-creations screen.
 * The grid data is kept in PrefsStore as the raw JSON plus the time it was saved. checkSplashCache
 * uses that time's age to choose between reusing the cache and calling fetchSplashData. A
 * successful fetch stores fresh data and calls checkSplashCache again to fill the grid. A picked
 * photo is scaled and handed to FreeCropActivity through AppConfig.pickedBitmap, and an
 * interstitial ad loaded at start is shown after certain button actions.
 */
package fantasy.sevenwonder.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import fantasy.sevenwonder.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequest;
import unnamed.AppConfig;
import unnamed.AppGridAdapter;
import unnamed.PrefsStore;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Parallel lists filled by populateAppGrid: index i of each belongs to the same app, and the
     * grid's click handler reads appUrls by the tapped position, so the three must be cleared and
     * added to together. Being static, they outlive this activity instance.
     */
    public static ArrayList<String> appUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appImages = new ArrayList<>();

    /**
     * Age of the cached grid data in milliseconds; checkSplashCache writes it and derives
     * diff_in_hours from it.
     */
    public long elapsedMiliSec = 0;
    /**
     * Set once a server fetch succeeds; populateAppGrid then won't fetch again when the stored
     * array is empty, so a server reply of [] can't start an endless fetch loop.
     */
    public boolean is_loading = false;
    public AdView adView;
    public LinearLayout start_btn, myalbum_btn;
    public ImageView splashImage;
    public GridView gvApps;
    public PrefsStore ps;
    public InterstitialAd mInterstitialAd;
    public int diff_in_hours;
    public ProgressDialog nDialog;

    /**
     * Shows a progress dialog for one second, then starts the gallery picker, shows the
     * interstitial if one is loaded, and closes the dialog. The runnable runs on the thread that
     * created the Handler, which is the UI thread when called from onClick.
     */
    public final void showDialog() {

        nDialog = ProgressDialog.show(MainActivity.this, "Please Wait", "AD is Loding");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                openImagePicker();
                showInterstitialAd();
                nDialog.dismiss();
            }
        }, 1000);

    }

    public final void initViews() {
        gvApps = findViewById(R.id.splash_app);
        adView = findViewById(R.id.adView);
        splashImage = findViewById(R.id.splashImage);
        // When offline, the banner is hidden and the static splash image takes its place.
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.INVISIBLE);
            splashImage.setVisibility(View.VISIBLE);
        }

        start_btn = findViewById(R.id.start_btn);
        start_btn.setOnClickListener(this);

        myalbum_btn = findViewById(R.id.myalbum_btn);
        myalbum_btn.setOnClickListener(this);
    }

    /**
     * ApiRequest.send is called from a new background thread, which is why populateAppGrid hands
     * setAdapter to runOnUiThread. Failures are ignored, so the grid keeps whatever it already
     * shows.
     */
    public final void fetchSplashData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiRequest.send("", "app_id=" + AppConfig.appId + "&category=splash", false, new ApiRequest.ApiResponseCallback() {
                    @Override
                    public void onSuccess(int responseCode, String response) {
                        is_loading = true;

                        System.out.println("Response-" + response);
                        System.out.println("Code-" + responseCode);
                        // Order matters: the response and a fresh timestamp are saved before
                        // checkSplashCache runs, so it finds an age of 0 hours and fills the grid
                        // from the cache instead of fetching again.
                        ps.putString("splash1_json", response);
                        saveSplashTime();
                        checkSplashCache();
                    }

                    @Override
                    public void onFailure(int responseCode, String response) {

                    }
                });
            }
        }).start();
    }

    /**
     * Scales the bitmap so that its longer side is maxSize, keeping the aspect ratio.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Example: 1500x1000 gives ratio 1.5, so the result is 750x500; 1000x2000 gives 0.5 and
        // becomes 375x750. A square image takes the else branch and becomes 750x750. Smaller
        // images are scaled up the same way, and the int casts round the short side down.
        float ratio = (float) width / (float) height;

        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True for an active network that is connected or still connecting; false when there is no
        // active network at all.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // The loaded ad is kept in mInterstitialAd and cleared after it is dismissed or fails to
        // show, so showInterstitialAd won't show a used ad.
        InterstitialAd.load(this, getString(R.string.AdMob_InterstitialAd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("ContentValues", "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    public final void openImagePicker() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 4 is the value onActivityResult checks to handle the picked image.
        startActivityForResult(pickPhoto, 4);
    }

    /**
     * Decides whether the cached grid data is fresh. Both times use the same dd-MM-yyyy HH:mm:ss
     * format, so seconds are the finest unit. Example: 5 h 59 min elapsed is 21,540,000 ms, which
     * divides to 5 hours and keeps the cache; 6 h gives 6 and triggers a refresh when online. If
     * the stored time is missing or unparsable, the catch sets 0, so the cache path runs and
     * populateAppGrid fetches by itself when no JSON is stored. A negative age, as after a clock
     * is set back, counts as stale.
     */
    public final void checkSplashCache() {
        Date parsed, parsed2;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formatted_date = sdf.format(cal.getTime());
        String old_date = ps.getString("time_of_get_app_splash");
        try {
            parsed = sdf.parse(formatted_date);
            parsed2 = sdf.parse(old_date);
            elapsedMiliSec = parsed.getTime() - parsed2.getTime();
            diff_in_hours = (int) (elapsedMiliSec / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            diff_in_hours = 0;
        }

        if (diff_in_hours >= 0 && diff_in_hours < 6) {
            populateAppGrid();
        } else {
            if (isNetworkAvailable())
                fetchSplashData();
            else
                populateAppGrid();
        }
    }


    public void saveSplashTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formatted_date = sdf.format(cal.getTime());
        ps.putString("time_of_get_app_splash", formatted_date);
    }

    /**
     * Clears the flag first, so that onCreate and onResume, which both check it, show the dialog
     * only once. Submitted feedback is only logged.
     */
    public final void showRatingDialog() {
        FreeCropActivity.askForRating = false;
        final RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .threshold(3)
                .session(3)
                .ratingBarColor(R.color.colorPrimary)
                .playstoreUrl(AppConfig.createdBy)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String str) {
                        Log.i("TAG", "Feedback:" + str);
                    }
                })
                .build();
        ratingDialog.show();
    }

    public final void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    /**
     * Rebuilds the three app lists from the stored JSON array, and each element must have
     * app_name, url and app_img strings. A missing key throws JSONException, which is caught and
     * leaves the lists partly filled and the adapter unset. With no stored JSON it fetches; with
     * an empty array it fetches only if no fetch has succeeded yet.
     */
    public final void populateAppGrid() {
        String j = ps.getString("splash1_json");
        if (!TextUtils.isEmpty(j)) {
            try {
                JSONArray jsonArray = new JSONArray(j);
                if (jsonArray.length() != 0) {
                    appImages.clear();
                    appNames.clear();
                    appUrls.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo_inside = jsonArray.getJSONObject(i);
                        String app_name = jo_inside.getString("app_name");
                        String url = jo_inside.getString("url");
                        String app_img = jo_inside.getString("app_img");

                        System.out.println("app_name -" + app_name);
                        System.out.println("url -" + url);
                        System.out.println("app_img -" + app_img);

                        appImages.add(app_img);
                        appNames.add(app_name);
                        appUrls.add(url);
                    }
                    final AppGridAdapter appGridAdapter = new AppGridAdapter(MainActivity.this, appUrls, appImages, appNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gvApps.setAdapter(appGridAdapter);
                        }
                    });
                } else if (!is_loading) {
                    fetchSplashData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fetchSplashData();
        }

        // The listener is attached whichever branch ran above. It opens the tapped app's url with
        // ACTION_VIEW, and if no installed app can handle it, a toast is shown instead.
        gvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(appUrls.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    MainActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Cancelled results do nothing. A picked image is decoded, scaled to 750 on its longer side
     * and stored in AppConfig.pickedBitmap for FreeCropActivity. If decoding throws IOException,
     * the crop screen doesn't open.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                try {
                    Bitmap sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    AppConfig.pickedBitmap = scaleBitmap(sourceBitmap, 750);
                    startActivityForResult(new Intent(MainActivity.this, FreeCropActivity.class), 2);
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3)
                finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to Back_Activity instead of the default behaviour, and this screen is
        // finished.
        Intent i = new Intent(MainActivity.this, Back_Activity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_btn:
                showDialog();

                break;
            case R.id.myalbum_btn:
                // The creations screen is started before the interstitial is shown, and this
                // activity finishes right after.
                Intent intent = new Intent(this, My_Creation.class);
                startActivity(intent);
                showInterstitialAd();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (FreeCropActivity.askForRating)
            showRatingDialog();

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6 and later, if any one of the four permissions is missing, all four are
            // requested together with request code 10.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.SET_WALLPAPER) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.SET_WALLPAPER, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Order matters: ps must be set before checkSplashCache reads it, and initViews must run
        // first because populateAppGrid uses gvApps.
        loadInterstitialAd();
        ps = PrefsStore.getInstance(this);
        initViews();
        checkSplashCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on resume so that a rating request flagged while this activity was in the
        // background is shown on return.
        if (FreeCropActivity.askForRating)
            showRatingDialog();
    }
}
