/*
 * Shows the image whose path is in AppConfig.savedImagePath and lets the user share it to one of
 * four specific apps, view it full screen, or move on to the creations screen or back to
 * MainActivity. onCreate copies the path into imagePath before initViews, which displays it. Every
 * click builds a share intent with a FileProvider content URI for that file, and the switch then
 * picks the target app or the navigation. A banner is visible only when a network is available,
 * and an interstitial loaded at start is shown when leaving for the creations screen.
 */
package fantasy.sevenwonder.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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

import java.io.File;

import unnamed.AppConfig;

public class Share_Activity extends AppCompatActivity implements View.OnClickListener {

    public ImageView ivFinalImage;
    public ImageView ivWhatsApp;
    public ImageView ivFacebook;
    public ImageView ivInstagram;
    public ImageView ivHike;
    public ImageView llForMyCreation;
    public ImageView back;
    public TextView tvFinalImagePath;
    public String imagePath;
    public AdView adView;
    public InterstitialAd mInterstitialAd;

    /**
     * Wires each clickable view to onClick and shows imagePath both as text and as the image, so
     * imagePath must already be set. The zoom animation draws attention to the creations button.
     * The banner request is sent whatever the network state; onCreate only adjusts its visibility.
     */
    public final void initViews() {

        llForMyCreation = findViewById(R.id.llForMyCreation);

        //load the animation
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.zoominout1);
        llForMyCreation.startAnimation(myAnim);

        llForMyCreation.setOnClickListener(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        tvFinalImagePath = findViewById(R.id.tvFinalImagePath);
        tvFinalImagePath.setText(imagePath);

        ivFinalImage = findViewById(R.id.ivFinalImage);
        ivFinalImage.setImageURI(Uri.parse(imagePath));
        ivFinalImage.setOnClickListener(this);

        ivWhatsApp = findViewById(R.id.ivWhatsApp);
        ivWhatsApp.setOnClickListener(this);

        ivFacebook = findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);

        ivInstagram = findViewById(R.id.ivInstagram);
        ivInstagram.setOnClickListener(this);

        ivHike = findViewById(R.id.ivHike);
        ivHike.setOnClickListener(this);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Same check as in MainActivity: true only for an active network that is connected or
     * connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The loaded ad is cleared once it is dismissed or fails to show, so showInterstitialAd won't
     * reuse a shown ad and does nothing while none is loaded.
     */
    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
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

    /**
     * Opens a translucent, untitled dialog sized to the display's full pixel width and height,
     * showing the same image; touching outside closes it.
     */
    public final void showFullScreenImage() {

        Dialog nagDialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double screenH = metrics.heightPixels;
        double screenW = metrics.widthPixels;

        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nagDialog.setContentView(R.layout.activity_full_screen_view);
        nagDialog.getWindow().setLayout((int) (screenW * 1), (int) (screenH * 1));
        nagDialog.setCanceledOnTouchOutside(true);

        final ImageView image = nagDialog.findViewById(R.id.iv_image);
        image.setImageURI(Uri.parse(imagePath));

        nagDialog.show();
    }

    public final void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back to MainActivity and finishes this screen; super.onBackPressed then runs the
        // default back handling as well.
        startActivity(new Intent(Share_Activity.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The URI and share intent are built on every click, before the switch, even for buttons
        // that only navigate. The authority must match a FileProvider declared for this app, and
        // getUriForFile throws if imagePath lies outside that provider's configured paths.
        Uri imageUri = FileProvider.getUriForFile(this, "fantasy.sevenwonder.fileprovider", new File(imagePath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The text joins AppConfig.shareText with the creator label, while the image travels as
        // EXTRA_STREAM.
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText + " Created By : " + AppConfig.createdBy);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        switch (v.getId()) {
            case R.id.ivWhatsApp:
                try {
                    // setPackage limits the intent to one app. When that app isn't installed,
                    // startActivity throws ActivityNotFoundException, which is caught here to show
                    // a toast; the other three share cases work the same way.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivFacebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivInstagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivHike:
                try {
                    shareIntent.setPackage("com.hike");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llForMyCreation:

                // The creations screen is started and this one finished before the interstitial is
                // shown.
                startActivity(new Intent(Share_Activity.this, My_Creation.class));
                finish();
                showInterstitialAd();
                break;

            case R.id.ivFinalImage:
                showFullScreenImage();
                break;
            case R.id.back:
                startActivity(new Intent(Share_Activity.this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // imagePath must be set before initViews, which reads it, and the visibility change below
        // must follow initViews, which assigns adView.
        loadInterstitialAd();
        imagePath = AppConfig.savedImagePath;
        initViews();
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

    }

}
