/*
 * Lists sticker packs from the shared StickerBook.allStickerPacks, keeping either the default
 * packs or the user's own, and lets the user start a new pack from a picked, cropped or shared
 * image. onCreate loads the packs, requests a native ad, imports a shared zip, asks for
 * permissions and may launch the first-run intro. onResume rebuilds the filtered list and its
 * adapter, then starts LoadPacksTask to resolve tray files off the main thread. Results from other
 * screens come back through onActivityResult by request code, and most paths end in createPack,
 * which appends to the shared list and opens the details screen. The shared list is saved on every
 * pause and destroy.
 */
package sticker.my.photo.AppStickerData;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.cropper.CropImage;
import com.cropper.CropImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import hotchemi.android.rate.AppRate;

import app.stickers.StickerBook;
import app.stickers.core.StickerFileHelper;
import app.state.AppFlags;

import sticker.listeners.AdLoadedListener;
import sticker.listeners.AdVisibilityCallback;
import app.stickers.core.packs.BaseStickerActivity;
import sticker.listeners.CreatePackClickListener;
import sticker.listeners.DialogCancelClickListener;
import sticker.listeners.IntroDialogListener;
import sticker.listeners.LayoutReadyListener;
import sticker.listeners.ListRefreshClickListener;
import sticker.listeners.PackListSilentListener;
import sticker.listeners.PackOpenListener;
import sticker.listeners.PackViewHolder;
import sticker.listeners.SearchEditorActionListener;
import sticker.listeners.SplashFlagRunnable;
import app.stickers.core.packs.StickerPack;
import sticker.listeners.StickerPackAdapter;
import app.stickers.core.packs.StickerPackUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sticker.my.photo.NewUserIntroActivity;
import sticker.my.photo.R;

@SuppressLint("WrongConstant")
public class StickerPackListActivity extends BaseStickerActivity implements SearchView.OnQueryTextListener {
    public static boolean isActive;
    /**
     * The running tray-file task, kept so onPause can cancel it.
     */
    public LoadPacksTask loadTask;
    /**
     * Replaced with a new grid manager on every refreshPackList; updateSpanCount reads the first
     * visible position from it.
     */
    public LinearLayoutManager layoutManager;

    public RecyclerView recyclerView;
    public StickerPackAdapter adapter;

    /**
     * Read when an image result arrives, so they must already hold the name and creator for the
     * pack being made.
     */
    public String packName, packCreator;
    /**
     * Holds the image from request 1000 while storage permission is asked; the request-2
     * permission result turns it into a pack.
     */
    public Uri pendingUri;
    public StickerPackAdapter.PackActionListener itemClickListener = new PackListSilentListener(this);

    public final StickerPackAdapter.PackSelectionListener adapterListener = new PackOpenListener(this);

    public RelativeLayout removeBorderLayout;
    public RelativeLayout emptyLayout, listLayout;

    public EditText creatorEditText, nameEditText;
    public Button cancelButton, okButton;
    public ImageView fabCreatePack;

    /**
     * Taken from the launching intent's extras; refreshPackList keeps only packs whose isDefault
     * equals it, and it stays false when there are no extras.
     */
    public boolean isLoadDefaultPackList;
    /**
     * The filtered subset shown on screen; the adapter is built on this same list instance, which
     * is cleared and refilled on each refresh.
     */
    public ArrayList<StickerPack> stickerPacks = new ArrayList<>();

    /**
     * Created with the activity on the main thread, so delayedTask runs on the main thread.
     */
    public Handler handler = new Handler();

    /**
     * Posted 3000 ms after every onResume.
     */
    public Runnable delayedTask = new SplashFlagRunnable(this);

    /**
     * Builds a pack under a fresh random id, passing empty strings for its four remaining text
     * fields, and appends it to the shared list. The id travels as the "sticker_pack" extra so the
     * details screen can find the pack. Nothing is saved here; the new pack reaches storage at the
     * next onPause or onDestroy.
     */
    public void createPack(String packName, String packCreator, Uri data) {
        final String id = UUID.randomUUID().toString();
        StickerPack sticker_pack = new StickerPack(id, packName, packCreator, data, "","", "", "", this);
        StickerBook.allStickerPacks.add(sticker_pack);

        Intent i = new Intent(StickerPackListActivity.this, StickerPackDetailsActivity.class);
        i.putExtra("show_up_button",true);
        i.putExtra("sticker_pack", id);
        i.putExtra("isNewlyCreated",true);
        startActivity(i);

    }


    /**
     * Dispatches on request code. 200 only logs a validation error, 3000 and 2319 come from image
     * pickers, 203 is the crop result, 1000 is the finished sticker image, and 1114 is the end of
     * the first-run intro.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200) {
            if (resultCode == RESULT_CANCELED && data != null) {
                final String validationError = data.getStringExtra("validation_error");
                if (validationError != null) {
                    Log.e("StickerPackList", "Validation failed:" + validationError);
                }
            }
        } else if (requestCode == 3000) {
            // With several images picked, the picker fills clipData; with one image it fills only
            // the data URI.
            ClipData clipData = null;
            if (data != null) {
                clipData = data.getClipData();
            } else {
                // No data means nothing was picked, so no pack is made.
                return;
            }

            // Each picked image becomes its own pack with the same name and creator, and each
            // opens its own details screen: three images give three packs and three started
            // activities.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    final Uri imageUri = clipData.getItemAt(i).getUri();
                    // Taking persistable read permission keeps the image URI readable after the
                    // app restarts, since the pack stores only the URI.
                    getContentResolver().takePersistableUriPermission(imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    String id = UUID.randomUUID().toString();
                    StickerPack sticker_pack = new StickerPack(id, packName, packCreator, imageUri, "","", "", "", this);
                    StickerBook.allStickerPacks.add(sticker_pack);

                    Intent i1 = new Intent(StickerPackListActivity.this, StickerPackDetailsActivity.class);
                    i1.putExtra("show_up_button",true);
                    i1.putExtra("sticker_pack", id);
                    i1.putExtra("isNewlyCreated",true);
                    startActivity(i1);
                }
            } else {
                // A single picked image comes as the intent's data
                Uri imageUri = data.getData();
                getContentResolver().takePersistableUriPermission(imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                createPack(packName, packCreator, imageUri);
            }
        } else if (requestCode == 203) {
            // CropImage.getActivityResult pulls the crop outcome out of the returned intent; it is
            // read before the result code is checked.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped image goes on to CreateOwnStickerActivity, whose answer comes back
                // under request code 1000.
                Uri resultUri = result.getUri();
                Intent i = new Intent(this, CreateOwnStickerActivity.class);
                i.putExtra("resultUri", resultUri.toString());
                startActivityForResult(i, 1000);



            } else if (resultCode == 204) {
                // Result code 204 is the cropper's error code; its error is shown to the user.
                Toast.makeText(this, "Fail : " + result.getError(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri resultUri = data.getData();

                    // Without read permission the URI is parked in pendingUri and the method
                    // returns, so the pack is only created later, from the permission result for
                    // request code 2.
                    if (ContextCompat.checkSelfPermission(StickerPackListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pendingUri = resultUri;
                        if (ContextCompat.checkSelfPermission(StickerPackListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                        return;
                    }

                    createPack(packName, packCreator, resultUri);
                }
            }
        } else if(requestCode == 1114) {
            // Records that the intro has run, so onCreate does not launch it again on the next
            // start.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            boolean isAlreadyShown = pref.getBoolean("isAlreadyShown", false);

            if (!isAlreadyShown) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("isAlreadyShown", true);
                editor.apply();
            }

            String str = getString(R.string.fab_focus_msg);
            final View view = findViewById(R.id.fabCreatePack);
            // Puts a circular spotlight with the guide text on the create button after 500 ms;
            // performClick(true) passes a tap on the spotlight through to the button.
            new MaterialIntroView.Builder(this)
                    .enableDotAnimation(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.MINIMUM)
                    .setDelayMillis(500)
                    .enableFadeAnimation(true)
                    .performClick(true)
                    .setInfoText(str)
                    .setShape(ShapeType.CIRCLE)
                    .setTarget(view)
                    .setUsageId("intro_card")
                    .show();
        } else if (requestCode == 2319 && data != null) {
            // A single picked image from this picker is turned into a pack straight away, with
            // persistable read access taken first.
            Uri resultUri = data.getData();
            getContentResolver().takePersistableUriPermission(resultUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            createPack(packName, packCreator, resultUri);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering runs through the adapter's Filter as the user types; returning false leaves
        // the SearchView's default handling in place.
        adapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit does nothing extra, as the list is already filtered on every change.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 1 comes from onCreate; only the first result, read storage, is checked, and a
        // denial shows a warning whose button is handled by IntroDialogListener.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setPositiveButton(getString(R.string.lets_go), new IntroDialogListener(this)).create();
                alertDialog.setTitle(getString(R.string.warn_2_title));
                alertDialog.setMessage(getString(R.string.warn_2));
                alertDialog.show();
            }

            return;
        } else if (requestCode == 2) {
            // Only the first result, read storage, is checked; once granted, the image parked in
            // pendingUri becomes a pack.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createPack(packName, packCreator, pendingUri);
            }

            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed first so the task gets a copy of the freshly filtered packs; the
        // packs travel through the constructor, so the execute argument is an empty array.
        refreshPackList();
        loadTask = new LoadPacksTask(this, new ArrayList<>(stickerPacks));
        loadTask.execute(new List[0]);
        handler.postDelayed(delayedTask, 3000L);
    }

    @Override
    public void onDestroy() {
        // Saving here as well as in onPause keeps the shared list on disk even if destroy comes
        // without a prior save.
        StickerFileHelper.savePacks(StickerBook.allStickerPacks, this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The packs are written back on both pause and destroy, so loadPacks finds them on the
        // next start.
        StickerFileHelper.savePacks(StickerBook.allStickerPacks, this);
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the adapter is not
        // notified while the screen is paused.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    /**
     * Sets how many preview images each row shows, not the grid's span count. It divides the
     * measured width of the first visible row's preview area by the preview cell size and clamps
     * the result to between 1 and 5. For example, 600 px over 110 px cells gives 5, 90 px gives 0
     * and is raised to 1, and 1000 px gives 9 and is capped at 5. It rebinds only when the count
     * changes, and does nothing when no row is visible yet.
     */
    public void updateSpanCount() {
        int cellSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        final PackViewHolder stickerPackViewHolder = (PackViewHolder) recyclerView.findViewHolderForAdapterPosition(layoutManager.findFirstVisibleItemPosition());
        if (stickerPackViewHolder != null) {
            final StickerPackAdapter stickerPackListAdapter = this.adapter;
            int max = Math.min(5,Math.max(stickerPackViewHolder.previewsLayout.getMeasuredWidth() / cellSize, 1));
            if (stickerPackListAdapter.previewCount != max) {
                stickerPackListAdapter.previewCount = max;
                stickerPackListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_sticker_pack_list);

        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Requests one native content ad; AdLoadedListener receives the loaded ad and
        // AdVisibilityCallback receives the ad events.
        String admobID = getString(R.string.Ad_mob_native_advance);

        AdLoader.Builder builder = new AdLoader.Builder(this, admobID);

        AdLoadedListener contentAdListener = new AdLoadedListener(this);
        builder.forContentAd(contentAdListener);

        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdVisibilityCallback adListener = new AdVisibilityCallback(this);
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());


        // Fills StickerBook.allStickerPacks, which refreshPackList in onResume reads; onResume
        // always runs after onCreate.
        StickerBook.loadPacks(this);

        recyclerView = (RecyclerView) findViewById(R.id.sticker_pack_list);
        removeBorderLayout = (RelativeLayout) findViewById(R.id.rl_remove_border);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        listLayout = (RelativeLayout) findViewById(R.id.listLayout);

        fabCreatePack = (ImageView) findViewById(R.id.fabCreatePack);

        Bundle extras = getIntent().getExtras();
        // Without extras the flag stays false and the create button keeps the visibility set in
        // the layout.
        if (extras != null) {
            isLoadDefaultPackList = getIntent().getExtras().getBoolean(getString(R.string.txt_isLoadDefaultPackList));
            if (isLoadDefaultPackList) {
                fabCreatePack.setVisibility(View.GONE);
            } else {
                fabCreatePack.setVisibility(View.VISIBLE);
            }
        }


        fabCreatePack.setOnClickListener(new ListRefreshClickListener(this));
        ((SearchView) findViewById(R.id.searchView)).setOnQueryTextListener(this);

        final String action = getIntent().getAction();
        // A shared file under EXTRA_STREAM is copied into storage under a random .zip name and
        // then imported by ZipImportTask in the background.
        if (Intent.ACTION_SEND.equals(action)) {
            final Bundle extras1 = getIntent().getExtras();

            if (extras1.containsKey(Intent.EXTRA_STREAM)) {
                final Uri fileUri = (Uri) extras1.getParcelable(Intent.EXTRA_STREAM);
                if (fileUri != null) {

                    String zipPath = "";
                    try {
                        InputStream is = getContentResolver().openInputStream(fileUri);
                        zipPath = StickerFileHelper.copyToStorage(is, StickerPackListActivity.this, UUID.randomUUID().toString() + ".zip");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    StickerFileHelper.ZipImportTask importTask = new StickerFileHelper.ZipImportTask(this, zipPath);
                    importTask.execute(new Void[0]);
                }
            }
        }

        // Asks for read, write and camera together under request code 1, but only when write is
        // not yet granted.
        if (ContextCompat.checkSelfPermission(StickerPackListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }

        // On the first run the new-user intro shows; its result (1114) brings the guide to the
        // create button.
        if (!PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("isAlreadyShown", false)) {
            startActivityForResult(new Intent(this, NewUserIntroActivity.class), 1114);
        }

        // Set defaults for the rate dialog
        AppRate.with(this)
                .setInstallDays(1)
                .setLaunchTimes(3)
                .setRemindInterval(10)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor();

        // Every creation of this activity counts as one launch, including recreation after a
        // configuration change. The dialog shows once the launch count and both date checks pass.
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Rebuilds the filtered list from the shared one, toggles the empty and list layouts, and
     * installs a new adapter and a new three-column vertical grid on every call. Each call also
     * registers another global layout listener on the recycler view.
     */
    public void refreshPackList() {
        stickerPacks.clear();
        for (StickerPack sp : StickerBook.allStickerPacks) {
            // With the flag true only default packs are kept; with it false only the user's own
            // packs are.
            if (isLoadDefaultPackList == sp.isDefault) {
                stickerPacks.add(sp);
            }
        }

        // An empty filter result shows the empty layout in place of the list.
        if (stickerPacks.size() == 0) {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        adapter = new StickerPackAdapter(stickerPacks, itemClickListener, adapterListener, this);
        recyclerView.setAdapter(adapter);

        layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final ViewTreeObserver.OnGlobalLayoutListener listener = new LayoutReadyListener(this);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Registers each asset view with the ad view first, because the getters used below return only
     * views that were registered. Text assets are then filled in, and the ad is attached last,
     * once all its views are in place.
     */
    public final void populateNativeAd(NativeContentAd nativeAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        TextView bodyView = (TextView) adView.getBodyView();
        bodyView.setText(nativeAd.getBody());

        TextView callToActionView = (TextView) adView.getCallToActionView();
        callToActionView.setText(nativeAd.getCallToAction());

        TextView advertiserView = (TextView) adView.getAdvertiserView();
        advertiserView.setText(nativeAd.getAdvertiser());

        List<NativeAd.Image> images = nativeAd.getImages();
        // Only the first image is shown; with no images the image view keeps whatever it already
        // showed.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo is optional, so its view is hidden when missing
        NativeAd.Image icon = nativeAd.getLogo();
        if (icon == null) {
            // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(icon.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Static entry point that forwards to populateNativeAd on the given activity.
     */
    public static void bindNativeAd(StickerPackListActivity activity, NativeContentAd nativeAd, NativeContentAdView adView) {
        activity.populateNativeAd(nativeAd, adView);
    }

    /**
     * Builds the name-and-creator dialog over a translucent background. It cannot be dismissed by
     * back or an outside tap, so only its buttons close it. It is shown only while
     * AppFlags.enabled is set; otherwise it is built and left hidden.
     */
    public void showCreatePackDialog() {
        final Dialog dialog = new Dialog(StickerPackListActivity.this,android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.primarytrans);
        dialog.setContentView(R.layout.login_custom_dilog);

        // These fields are overwritten on each call, so they always point at the views of the
        // latest dialog.
        creatorEditText = (EditText) dialog.findViewById(R.id.edt_creator);
        nameEditText = (EditText) dialog.findViewById(R.id.edt_name);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancle);
        okButton = (Button) dialog.findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(new DialogCancelClickListener(this,dialog));
        creatorEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        okButton.setOnClickListener(new CreatePackClickListener(this, dialog));

        if (AppFlags.enabled) {
            dialog.show();
        }
    }

    /**
     * Holds the activity only weakly, so a task that outlives the activity does not keep it alive.
     * The list it walks is a copy of the activity's stickerPacks, so a refresh on the main thread
     * cannot change it mid-walk, while tray files are still filled in on the shown packs directly.
     */
    static class LoadPacksTask extends AsyncTask<List<StickerPack>, Void, List<StickerPack>> {
        /**
         * Cleared once the activity is garbage-collected, which both task methods check before
         * use.
         */
        public final WeakReference<StickerPackListActivity> activityRef;
        public final List<StickerPack> packs;

        public LoadPacksTask(StickerPackListActivity activity, List<StickerPack> packs) {
            this.activityRef = new WeakReference<>(activity);
            this.packs = packs;
        }

        @Override
        public List<StickerPack> doInBackground(List<StickerPack>... lists) {
            final StickerPackListActivity activity = activityRef.get();
            if (activity != null) {
                for (StickerPack pack : packs) {
                    pack.trayImageFile = StickerPackUtils.resolveTrayFile(activity, pack.trayImageUri);
                }
            }
            return packs;
        }

        @Override
        public void onPostExecute(List<StickerPack> result) {
            final StickerPackListActivity activity = activityRef.get();
            if (activity != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
