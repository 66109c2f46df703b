/*
 * Runs a photo editing screen in which the picture held in AppConfig.galleryBitmap sits over a
 * background frame image inside one FrameLayout. Toolbar buttons either open one bottom panel at a
 * time (frames, effects, opacity or stickers) or launch a text editor whose result comes back as a
 * new sticker. Effect thumbnails run the same EffectFilters method on both the photo and the
 * background. Stickers become StickerImageView children of that frame, and their random positive
 * ids are kept in stickerIds so their controls can be found and hidden later. Saving draws the
 * frame into a bitmap and writes it as a JPEG under DCIM. If that write succeeds, the screen opens
 * the share screen and shows the interstitial ad that was loaded in onCreate.
 */
package fantasy.sevenwonder.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import fantasy.sevenwonder.R;
import fantasy.sevenwonder.Subfile.HorizontalListView;
import fantasy.sevenwonder.TextStickerDemo.DemoStickerView;
import fantasy.sevenwonder.TextStickerDemo.StickerImageView;
import fantasy.sevenwonder.TextStickerDemo.TextDemoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AppConfig;
import unnamed.EffectFilters;
import unnamed.FrameAdapter;
import unnamed.FrameItem;
import unnamed.GalleryTouchListener;
import unnamed.StickerAdapter;

/**
 * The activity itself is the click listener for every toolbar button and every effect thumbnail,
 * so onClick tells them apart only by view id.
 */
public class Image_Edit_Activity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Used only by the log lines in the interstitial ad load callback.
     */
    private static final String TAG = "ContentValues";

    /**
     * Holds the sticker created most recently and is overwritten on each add; earlier stickers
     * stay reachable only through filterfrm and their ids in stickerIds.
     */
    public StickerImageView stickerView;
    /**
     * Drawable of the last sticker picked from the sticker list.
     */
    public Integer stickerResId;
    /**
     * Id given to the sticker added most recently; the same value is also appended to stickerIds.
     */
    public int stickerId;

    /**
     * Toolbar buttons; each one is routed to onClick through the listener set in bindMainViews.
     */
    public LinearLayout frameButton, effectButton, textButton, stickerButton, saveButton, opacityButton;
    /**
     * Frame that holds the background, the photo and every sticker; stickers are added to it,
     * looked up in it by id, and it is the view takeScreenShot draws.
     */
    public FrameLayout filterfrm;
    /**
     * backgroundView shows the chosen frame image and galleryImageView shows the user's photo;
     * every effect click is applied to both.
     */
    public ImageView backgroundView, galleryImageView;
    /**
     * Its int progress is passed to ImageView.setAlpha(int), which takes 0 to 255, so a progress
     * of 128 leaves the photo about half opaque.
     */
    public SeekBar opacitySeekBar;
    /**
     * Container for the four panels; it has to be VISIBLE as well as the panel itself for a panel
     * to appear.
     */
    public LinearLayout superParentList;
    public HorizontalListView frameListView, stickerListView;
    public HorizontalScrollView effectScrollView;
    public StickerAdapter stickerAdapter;

    /**
     * Effect preview thumbnails, bound to ef_original and ef1 to ef22; each one shows its effect
     * on itself and applies it to the photo when tapped.
     */
    public ImageView mImag_Original, mImag_1, mImag_2, mImag_3, mImag_4, mImag_5, mImag_6, mImag_7, mImag_8,
            mImag_9, mImag_10, mImag_11, mImag_12, mImag_13, mImag_14, mImag_15, mImag_16, mImag_17, mImag_18,
            mImag_19, mImag_20, mImag_21, mImag_22;

    /**
     * Rebuilt on every press of the frame button; a list position indexes this list and the
     * adapter built from it alike.
     */
    public ArrayList<FrameItem> frameItems;
    /**
     * Rebuilt by loadStickerData on every press of the sticker button, in the same order the
     * sticker list shows.
     */
    public ArrayList<Integer> stickerResIds;
    /**
     * Id of every sticker added while this activity lives; ids are only appended here, never
     * removed.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();

    /**
     * Shown for the one second delay in openNewActivity, then dismissed in the delayed runnable.
     */
    public ProgressDialog progressDialog;
    /**
     * Null until a load succeeds, and set back to null when a load fails, when the ad is dismissed
     * or when it fails to show, so showInterstitialAd never shows the same ad twice.
     */
    public InterstitialAd interstitialAd;

    /**
     * Given to every sticker; when any sticker asks to hide its controls, the controls of all
     * recorded stickers are hidden, not just that one's.
     */
    public DemoStickerView.ControlListener stickerlistner = new DemoStickerView.ControlListener() {
        @Override
        public void onHideControls() {
            hideStickerControls();
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindMainViews and bindEffectButtons, since both look up
        // views by id.
        setContentView(R.layout.activity_image__edit_);
        // Hides the status bar so the editing frame gets the full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialize the ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Starts loading the ad here so it has the whole editing session to finish before saving
        // tries to show it.
        loadInterstitialAd();
        // Fills the fields that onClick and allVisibleFalse depend on, so this must finish before
        // any click can be handled.
        bindMainViews();
        bindEffectButtons();
    }


    /**
     * Binds the toolbar buttons, the panels, the editing frame and its two image views, and wires
     * the opacity slider to the photo.
     */
    public final void bindMainViews() {
        this.frameButton      = findViewById(R.id.btn_frm);
        this.frameButton.setOnClickListener(this);

        this.effectButton   = findViewById(R.id.btn_effect);
        this.effectButton.setOnClickListener(this);

        this.textButton     = findViewById(R.id.btn_txt);
        this.textButton.setOnClickListener(this);

        this.stickerButton  = findViewById(R.id.btn_sticker);
        this.stickerButton.setOnClickListener(this);

        this.saveButton     = findViewById(R.id.btn_save);
        this.saveButton.setOnClickListener(this);

        // The slider gets no click listener; the opacity button only makes it visible, and its
        // change listener is set further down.
        this.opacitySeekBar = findViewById(R.id.blur_seek);

        this.opacityButton  = findViewById(R.id.btn_bright);
        this.opacityButton.setOnClickListener(this);

        this.filterfrm = findViewById(R.id.main_frm);

        this.backgroundView = findViewById(R.id.img_bg);


        this.galleryImageView = findViewById(R.id.gallry_img);
        // Shows whatever bitmap AppConfig.galleryBitmap holds when this activity is created.
        this.galleryImageView.setImageBitmap(AppConfig.galleryBitmap);
        // Touches on the photo are handled entirely by GalleryTouchListener.
        this.galleryImageView.setOnTouchListener(new GalleryTouchListener());


        this.superParentList = findViewById(R.id.all_list);
        this.frameListView   = findViewById(R.id.frm_list);
        this.stickerListView = findViewById(R.id.sticker_list);
        this.effectScrollView = findViewById(R.id.HL_Effact);


        // Starts the photo at the slider's initial progress, so the slider and the photo agree
        // before the first move.
        this.galleryImageView.setAlpha(this.opacitySeekBar.getProgress());
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int alpha, final boolean fromUser) {
                // Runs for every progress change, whether or not it came from the user, since
                // fromUser is not checked.
                galleryImageView.setAlpha(alpha);

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });
    }

    /**
     * Binds the 23 effect thumbnails and renders each one's own effect on it as a preview;
     * thumbnail efN and case efN in onClick call the same EffectFilters method.
     */
    public final void bindEffectButtons() {
        this.mImag_Original = findViewById(R.id.ef_original);
        this.mImag_Original.setOnClickListener(this);

        this.mImag_1 = findViewById(R.id.ef1);
        this.mImag_1.setOnClickListener(this);

        this.mImag_2 = findViewById(R.id.ef2);
        this.mImag_2.setOnClickListener(this);

        this.mImag_3 = findViewById(R.id.ef3);
        this.mImag_3.setOnClickListener(this);

        this.mImag_4 = findViewById(R.id.ef4);
        this.mImag_4.setOnClickListener(this);

        this.mImag_5 = findViewById(R.id.ef5);
        this.mImag_5.setOnClickListener(this);

        this.mImag_6 = findViewById(R.id.ef6);
        this.mImag_6.setOnClickListener(this);

        this.mImag_7 = findViewById(R.id.ef7);
        this.mImag_7.setOnClickListener(this);

        this.mImag_8 = findViewById(R.id.ef8);
        this.mImag_8.setOnClickListener(this);

        this.mImag_9 = findViewById(R.id.ef9);
        this.mImag_9.setOnClickListener(this);

        this.mImag_10 = findViewById(R.id.ef10);
        this.mImag_10.setOnClickListener(this);

        this.mImag_11 = findViewById(R.id.ef11);
        this.mImag_11.setOnClickListener(this);

        this.mImag_12 = findViewById(R.id.ef12);
        this.mImag_12.setOnClickListener(this);

        this.mImag_13 = findViewById(R.id.ef13);
        this.mImag_13.setOnClickListener(this);

        this.mImag_14 = findViewById(R.id.ef14);
        this.mImag_14.setOnClickListener(this);

        this.mImag_15 = findViewById(R.id.ef15);
        this.mImag_15.setOnClickListener(this);

        this.mImag_16 = findViewById(R.id.ef16);
        this.mImag_16.setOnClickListener(this);

        this.mImag_17 = findViewById(R.id.ef17);
        this.mImag_17.setOnClickListener(this);

        this.mImag_18 = findViewById(R.id.ef18);
        this.mImag_18.setOnClickListener(this);

        this.mImag_19 = findViewById(R.id.ef19);
        this.mImag_19.setOnClickListener(this);

        this.mImag_20 = findViewById(R.id.ef20);
        this.mImag_20.setOnClickListener(this);

        this.mImag_21 = findViewById(R.id.ef21);
        this.mImag_21.setOnClickListener(this);

        this.mImag_22 = findViewById(R.id.ef22);
        this.mImag_22.setOnClickListener(this);


        // Each preview runs its filter on the thumbnail view itself, so the strip shows roughly
        // what tapping it will do to the photo.
        EffectFilters.applyOriginal(this.mImag_Original);
        EffectFilters.applyEffect1(this.mImag_1);
        EffectFilters.applyEffect2(this.mImag_2);
        EffectFilters.applyEffect3(this.mImag_3);
        EffectFilters.applyEffect4(this.mImag_4);
        EffectFilters.applyEffect5(this.mImag_5);
        EffectFilters.applyEffect6(this.mImag_6);
        EffectFilters.applyEffect7(this.mImag_7);
        EffectFilters.applyEffect8(this.mImag_8);
        EffectFilters.applyEffect9(this.mImag_9);
        EffectFilters.applyEffect10(this.mImag_10);
        EffectFilters.applyEffect11(this.mImag_11);
        EffectFilters.applyEffect12(this.mImag_12);
        EffectFilters.applyEffect13(this.mImag_13);
        EffectFilters.applyEffect14(this.mImag_14);
        EffectFilters.applyEffect15(this.mImag_15);
        EffectFilters.applyEffect16(this.mImag_16);
        EffectFilters.applyEffect17(this.mImag_17);
        EffectFilters.applyEffect18(this.mImag_18);
        EffectFilters.applyEffect19(this.mImag_19);
        EffectFilters.applyEffect20(this.mImag_20);
        EffectFilters.applyEffect21(this.mImag_21);
        EffectFilters.applyEffect22(this.mImag_22);
    }



    @Override
    public void onClick(final View view) {
        // Panel buttons call allVisibleFalse first so only one panel is open at a time, then show
        // the container and their own panel.
        switch (view.getId()) {
            // Rebuilds the frame list and its adapter on every press, not just the first.
            case R.id.btn_frm: {
                this.allVisibleFalse();
                this.superParentList.setVisibility(View.VISIBLE);
                this.frameListView.setVisibility(View.VISIBLE);
                this.frameList();
                break;
            }
            case R.id.btn_effect: {
                this.allVisibleFalse();
                this.superParentList.setVisibility(View.VISIBLE);
                this.effectScrollView.setVisibility(View.VISIBLE);
                break;
            }
            // Opens no panel. It starts the text editor with request code 12, which
            // onActivityResult must match for a text sticker to be added.
            case R.id.btn_txt: {
                this.allVisibleFalse();

                final Intent textIntent = new Intent(this, TextDemoActivity.class);
                Image_Edit_Activity.this.startActivityForResult(textIntent, 12);
                break;
            }
            // Rebuilds the sticker list and its adapter each time, the same way the frame button
            // does.
            case R.id.btn_sticker: {
                this.allVisibleFalse();
                this.superParentList.setVisibility(View.VISIBLE);
                this.stickerListView.setVisibility(View.VISIBLE);
                this.stickerList();
                break;
            }
            case R.id.btn_save: {
                // Hides sticker controls before the frame is drawn, so any handles on the stickers
                // are left out of the saved bitmap.
                this.allVisibleFalse();
                // The drawn bitmap is stored in AppConfig.editedBitmap even when the file write
                // below fails.
                AppConfig.editedBitmap = this.takeScreenShot();
                // Moves on to the ad and the share screen only when the JPEG was written; on
                // failure the user stays here after the error toast.
                if (this.saveMyBitmap(AppConfig.editedBitmap)) {
                    openNewActivity();
                }
                break;
            }
            // Shows the opacity slider as this button's panel.
            case R.id.btn_bright: {
                this.allVisibleFalse();
                this.superParentList.setVisibility(View.VISIBLE);
                this.opacitySeekBar.setVisibility(View.VISIBLE);
                break;
            }

            // All effects
            case R.id.ef_original: {
                EffectFilters.applyOriginal(this.galleryImageView);
                EffectFilters.applyOriginal(this.backgroundView);
                break;
            }
            case R.id.ef1: {
                EffectFilters.applyEffect1(this.galleryImageView);
                EffectFilters.applyEffect1(this.backgroundView);
                break;
            }
            case R.id.ef2: {
                EffectFilters.applyEffect2(this.galleryImageView);
                EffectFilters.applyEffect2(this.backgroundView);
                break;
            }
            case R.id.ef3: {
                EffectFilters.applyEffect3(this.galleryImageView);
                EffectFilters.applyEffect3(this.backgroundView);
                break;
            }
            case R.id.ef4: {
                EffectFilters.applyEffect4(this.galleryImageView);
                EffectFilters.applyEffect4(this.backgroundView);
                break;
            }
            case R.id.ef5: {
                EffectFilters.applyEffect5(this.galleryImageView);
                EffectFilters.applyEffect5(this.backgroundView);
                break;
            }

            case R.id.ef6: {
                EffectFilters.applyEffect6(this.galleryImageView);
                EffectFilters.applyEffect6(this.backgroundView);
                break;
            }
            case R.id.ef7: {
                EffectFilters.applyEffect7(this.galleryImageView);
                EffectFilters.applyEffect7(this.backgroundView);
                break;
            }
            case R.id.ef8: {
                EffectFilters.applyEffect8(this.galleryImageView);
                EffectFilters.applyEffect8(this.backgroundView);
                break;
            }
            case R.id.ef9: {
                EffectFilters.applyEffect9(this.galleryImageView);
                EffectFilters.applyEffect9(this.backgroundView);
                break;
            }
            case R.id.ef10: {
                EffectFilters.applyEffect10(this.galleryImageView);
                EffectFilters.applyEffect10(this.backgroundView);
                break;
            }
            case R.id.ef11: {
                EffectFilters.applyEffect11(this.galleryImageView);
                EffectFilters.applyEffect11(this.backgroundView);
                break;
            }
            case R.id.ef12: {
                EffectFilters.applyEffect12(this.galleryImageView);
                EffectFilters.applyEffect12(this.backgroundView);
                break;
            }
            case R.id.ef13: {
                EffectFilters.applyEffect13(this.galleryImageView);
                EffectFilters.applyEffect13(this.backgroundView);
                break;
            }
            case R.id.ef14: {
                EffectFilters.applyEffect14(this.galleryImageView);
                EffectFilters.applyEffect14(this.backgroundView);
                break;
            }
            case R.id.ef15: {
                EffectFilters.applyEffect15(this.galleryImageView);
                EffectFilters.applyEffect15(this.backgroundView);
                break;
            }
            case R.id.ef16: {
                EffectFilters.applyEffect16(this.galleryImageView);
                EffectFilters.applyEffect16(this.backgroundView);
                break;
            }
            case R.id.ef17: {
                EffectFilters.applyEffect17(this.galleryImageView);
                EffectFilters.applyEffect17(this.backgroundView);
                break;
            }
            case R.id.ef18: {
                EffectFilters.applyEffect18(this.galleryImageView);
                EffectFilters.applyEffect18(this.backgroundView);
                break;
            }
            case R.id.ef19: {
                EffectFilters.applyEffect19(this.galleryImageView);
                EffectFilters.applyEffect19(this.backgroundView);
                break;
            }
            case R.id.ef20: {
                EffectFilters.applyEffect20(this.galleryImageView);
                EffectFilters.applyEffect20(this.backgroundView);
                break;
            }
            case R.id.ef21: {
                EffectFilters.applyEffect21(this.galleryImageView);
                EffectFilters.applyEffect21(this.backgroundView);
                break;
            }
            case R.id.ef22: {
                EffectFilters.applyEffect22(this.galleryImageView);
                EffectFilters.applyEffect22(this.backgroundView);
                break;
            }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 12 adds a sticker; a cancelled text edit adds nothing.
        if (resultCode == RESULT_OK && requestCode == 12) {
            addTextSticker();
        }
    }

    /**
     * Turns the bitmap in TextDemoActivity.textBitmap, read when the result arrives, into a new
     * sticker on top of the frame.
     */
    public final void addTextSticker() {
        this.stickerView = new StickerImageView(this, this.stickerlistner);
        this.stickerView.setImageBitmap(TextDemoActivity.textBitmap);
        // Random positive id so the sticker can be found again in the frame
        final int randomId = new Random().nextInt();
        this.stickerId = randomId;
        // A negative value is turned into its opposite: for -5, -5 - (-5 * 2) = -5 + 10 = 5.
        if (randomId < 0) {
            this.stickerId = randomId - randomId * 2;
        }
        // The view id is what hideStickerControls later passes to findViewById to reach this
        // sticker.
        this.stickerView.setId(this.stickerId);
        this.stickerIds.add(this.stickerId);
        // Tapping a sticker shows only its own controls; controls on the other stickers are left
        // as they are.
        this.stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        // Added as the last child of the frame, so it is drawn above the photo, the background and
        // earlier stickers.
        this.filterfrm.addView(this.stickerView);
    }

    /**
     * Called only after a successful save. It shows a wait dialog, then after 1000 ms starts
     * Share_Activity, shows the ad if one is loaded, finishes this activity and dismisses the
     * dialog.
     */
    public final void openNewActivity(){

        progressDialog = ProgressDialog.show(this ,"Please Wait","AD is Loding");
        // Created on the UI thread, so the delayed runnable also runs on the UI thread, where
        // starting activities and dismissing the dialog is allowed.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //This code will run after 1 seconds
                Intent intent = new Intent(Image_Edit_Activity.this, Share_Activity.class);
                startActivity(intent);
                Image_Edit_Activity.this.showInterstitialAd();
                finish();
                progressDialog.dismiss();

            }


        }, 1000);
    }

    /**
     * Builds 15 frame items, each pairing a small drawable with a big one, and binds them to the
     * frame list. Tapping an item sets the resource that FrameItem.getImageResId returns on
     * backgroundView.
     */
    public final void frameList() {
        this.frameItems = new ArrayList<FrameItem>();
        this.frameItems.add(new FrameItem(R.drawable.small_frame_1, R.drawable.big_image_1));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_2, R.drawable.big_image_2));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_3, R.drawable.big_image_3));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_4, R.drawable.big_image_4));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_5, R.drawable.big_image_5));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_6, R.drawable.big_image_6));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_7, R.drawable.big_image_7));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_8, R.drawable.big_image_8));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_9, R.drawable.big_image_9));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_10, R.drawable.big_image_10));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_11, R.drawable.big_image_11));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_12, R.drawable.big_image_12));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_13, R.drawable.big_image_13));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_14, R.drawable.big_image_14));
        this.frameItems.add(new FrameItem(R.drawable.small_frame_15, R.drawable.big_image_15));
        final FrameAdapter frameAdapter = new FrameAdapter(this, this.frameItems);
        this.frameListView.setAdapter(frameAdapter);
        this.frameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // The position indexes frameItems, the same list the adapter was built from, so
                // the tapped row and the chosen item line up.
                final int bigImageResId = Image_Edit_Activity.this.frameItems.get(position).getImageResId();
                Image_Edit_Activity.this.backgroundView.setImageResource(bigImageResId);
            }
        });
    }

    /**
     * Fills the sticker list from loadStickerData. Every tap on an item adds a new sticker, so
     * tapping the same item twice adds two stickers.
     */
    public final void stickerList() {
        this.loadStickerData();
        this.stickerAdapter = new StickerAdapter(this, this.stickerResIds);
        this.stickerListView.setAdapter(this.stickerAdapter);
        this.stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView,
                                    final View view,
                                    final int position,
                                    final long id) {
                Image_Edit_Activity.this.stickerView = new StickerImageView(Image_Edit_Activity.this,Image_Edit_Activity.this.stickerlistner);
                // The position indexes stickerResIds, the list given to this adapter, so the
                // sticker added matches the tapped row.
                Image_Edit_Activity.this.stickerResId = Image_Edit_Activity.this.stickerResIds.get(position);
                Image_Edit_Activity.this.stickerView.setImageResource(Image_Edit_Activity.this.stickerResId);

                // Random positive id so the sticker can be found again in the frame
                final Random rand = new Random();
                Image_Edit_Activity.this.stickerId = rand.nextInt();
                // Same sign handling as in addTextSticker: for -7, -7 - (-7 * 2) = -7 + 14 = 7.
                if (Image_Edit_Activity.this.stickerId < 0) {
                    Image_Edit_Activity.this.stickerId -= Image_Edit_Activity.this.stickerId * 2;
                }
                Image_Edit_Activity.this.stickerView.setId(Image_Edit_Activity.this.stickerId);
                // Recorded so hideStickerControls can reach this sticker later; the list grows by
                // one per sticker added.
                Image_Edit_Activity.this.stickerIds.add(Image_Edit_Activity.this.stickerId);
                Image_Edit_Activity.this.stickerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        ((StickerImageView) view).setControlItemsHidden(false);
                    }
                });
                // Appended to the frame, so the newest sticker is drawn above all earlier ones.
                Image_Edit_Activity.this.filterfrm.addView(Image_Edit_Activity.this.stickerView);
            }
        });
    }

    /**
     * Back always opens MainActivity as a new screen and closes this one, instead of just
     * returning to the previous screen.
     */
    @Override
    public  void onBackPressed(){
        startActivity(new Intent(Image_Edit_Activity.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Sets the panel container and all four panels to GONE and hides every sticker's controls;
     * callers then show only the panel they need.
     */
    public final void allVisibleFalse() {
        this.superParentList.setVisibility(View.GONE);
        this.frameListView.setVisibility(View.GONE);
        this.stickerListView.setVisibility(View.GONE);
        this.effectScrollView.setVisibility(View.GONE);
        this.opacitySeekBar.setVisibility(View.GONE);
        // Hiding sticker controls here means every panel switch and every save also drops any
        // sticker selection.
        this.hideStickerControls();
    }

    /**
     * Draws the editing frame and all its children (background, photo and stickers) into a new
     * ARGB_8888 bitmap at the frame's current on-screen size.
     */
    public final Bitmap takeScreenShot() {
        // The frame must already be laid out; Bitmap.createBitmap throws for a width or height of
        // zero, which is what an unmeasured view reports.
        final Bitmap bitmap = Bitmap.createBitmap(Image_Edit_Activity.this.filterfrm.getWidth(), Image_Edit_Activity.this.filterfrm.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // View.draw renders the whole tree under the frame onto the canvas, so stickers and
        // applied effects appear in the result as they do on screen.
        Image_Edit_Activity.this.filterfrm.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG under DCIM/AppConfig.folderName, named by the save time in
     * yyyyMMdd_HHmmss form. It returns true when the write succeeds and false after any exception.
     */
    public final boolean saveMyBitmap(final Bitmap bitmap) {
        // The name has one-second resolution; its pattern has no locale argument, so the default
        // locale formats it.
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final File root1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String STORE_DIR = root1.getAbsolutePath();
        final File directory = new File(STORE_DIR + '/' + AppConfig.folderName);
        // The boolean result is ignored; if the folder already exists, the file is simply written
        // into it.
        directory.mkdirs();
        final File f = new File(directory, timeStamp + ".jpeg");
        f.renameTo(f);
        // Built from the same parts as f, so it names the file written below. It is set before the
        // write and stays set even if the write fails; then false keeps the share screen closed.
        AppConfig.savedImagePath = STORE_DIR + "/" + AppConfig.folderName + "/" + timeStamp + ".jpeg";
        // try-with-resources closes the stream on both success and failure.
        try (final FileOutputStream fileOutputStream = new FileOutputStream(f)) {
            // Quality 100 is the highest JPEG setting, which gives the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Tells the media scanner about the new file so gallery apps can list it.
            final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f));
            this.sendBroadcast(mediaScanIntent);
            Toast.makeText(this.getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Walks every recorded sticker id and hides the controls of each matching view in the frame.
     */
    public final void hideStickerControls() {
        for (int i = 0; i < this.stickerIds.size(); ++i) {
            // The lookup covers only the editing frame's subtree, so ids of views elsewhere on the
            // screen are never touched.
            final View v = this.filterfrm.findViewById(this.stickerIds.get(i));
            // A null result or a view that is not a sticker fails this check and is skipped.
            if (v instanceof StickerImageView) {
                final StickerImageView sv = (StickerImageView)v;
                sv.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Rebuilds the list with the 17 sticker drawables in display order; each call replaces the
     * previous list.
     */
    public final void loadStickerData() {
        this.stickerResIds = new ArrayList<Integer>();
        this.stickerResIds.add(R.drawable.love1);
        this.stickerResIds.add(R.drawable.love2);
        this.stickerResIds.add(R.drawable.love3);
        this.stickerResIds.add(R.drawable.love4);
        this.stickerResIds.add(R.drawable.love5);
        this.stickerResIds.add(R.drawable.love6);
        this.stickerResIds.add(R.drawable.love7);
        this.stickerResIds.add(R.drawable.love8);
        this.stickerResIds.add(R.drawable.love9);
        this.stickerResIds.add(R.drawable.love10);
        this.stickerResIds.add(R.drawable.love11);
        this.stickerResIds.add(R.drawable.love12);
        this.stickerResIds.add(R.drawable.love13);
        this.stickerResIds.add(R.drawable.love14);
        this.stickerResIds.add(R.drawable.love15);
        this.stickerResIds.add(R.drawable.love16);
        this.stickerResIds.add(R.drawable.love17);

    }



    /**
     * Starts an asynchronous interstitial load with the ad unit id from string resources. The
     * result arrives in one of the two callbacks, which set or clear interstitialAd.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load( this, getString(R.string.AdMob_InterstitialAd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // A failed load leaves no ad to show, so the share step later goes ahead
                        // without one.
                        Image_Edit_Activity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Stored before the callbacks are attached; showInterstitialAd can use it
                        // from this point on.
                        Image_Edit_Activity.this.interstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                        // Set the full-screen content callback
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Image_Edit_Activity.this.interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adShowError) {
                                Image_Edit_Activity.this.interstitialAd = null;
                            }
                        });
                    }
                });

    }
    /**
     * Shows the ad only if a load has finished by now. For example, if the load is still running
     * when the one second delay ends, the share screen opens without an ad.
     */
    public final void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

}
