/*
 * Robolectric tests drive StickerPackListActivity through the static StickerBook.allStickerPacks
 * list, which setUp empties before each test and pack() fills with packs backed by real PNG files.
 * start() builds the activity through its full startup and then drains the main looper, so list
 * loading and tray writing are done before any assertion. list() forces a fixed 1080x1920 layout
 * so the RecyclerView actually has child rows to inspect. The tests then check the pack list,
 * search, the create-pack dialog, shared zips, permission prompts, the first-run intro, the rate
 * dialog, native ad binding and the onActivityResult branches.
 */
package sticker.my.photo.AppStickerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.stickers.StickerBook;
import app.stickers.core.packs.StickerPack;
import sticker.listeners.AdLoadedListener;
import sticker.listeners.StickerImage;
import sticker.my.photo.NewUserIntroActivity;
import sticker.my.photo.R;

/**
 * NATIVE graphics mode makes Bitmap drawing, PNG compression and decoding real, which png() and
 * the 96-pixel tray check depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackListActivityTest {
    /**
     * The order matters: result arrays passed to onRequestPermissionsResult line up with these
     * entries, and the permission test expects all three to be requested.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * One Robolectric application is shared by every intent, files directory and preference lookup
     * in a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The field is static, because set is called with a null target. Clearing it lets each
        // activity build AppRate afresh against the current preferences, which the launch-count
        // and rate-dialog tests rely on.
        Field rate = AppRate.class.getDeclaredField("singleton");
        rate.setAccessible(true);
        rate.set(null, null);
        // The list is static and would otherwise carry packs over from earlier tests.
        StickerBook.allStickerPacks.clear();
        // AsyncTask work runs inline on the calling thread, so background loading has finished by
        // the time setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Marking the intro as seen stops start() from launching NewUserIntroActivity. The
        // first-run test clears preferences to undo this.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAlreadyShown", true).commit();
    }

    /**
     * Creates a pack with identifier name + "-id" and publisher "Ann", and adds it to StickerBook.
     * Its stickers are PNG files in filesDir named by name and index: pack("Cats", false, 2)
     * writes Cats0.png and Cats1.png, in that order.
     */
    private StickerPack pack(String name, boolean isDefault, int stickers) throws Exception {
        StickerPack pack = new StickerPack(name + "-id", name, "Ann", null, "", "", "", "", app);
        // isDefault decides which list shows the pack: default packs appear only when the intent
        // carries the default-list extra.
        pack.isDefault = isDefault;
        for (int i = 0; i < stickers; i++) {
            File file = png(new File(app.getFilesDir(), name + i + ".png"), Color.RED);
            pack.stickers.add(new StickerImage(file.getName(), Uri.fromFile(file)));
        }
        StickerBook.allStickerPacks.add(pack);
        return pack;
    }

    /**
     * Fills a 40x40 ARGB bitmap with color, writes it as lossless PNG to file and returns that
     * same file.
     */
    private static File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * setup() runs the activity through create, start, resume and visible. Idling the main looper
     * afterwards runs work the activity posted during startup.
     */
    private ActivityController<StickerPackListActivity> start(Intent intent) {
        ActivityController<StickerPackListActivity> controller = Robolectric.buildActivity(StickerPackListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private StickerPackListActivity start() {
        return start(new Intent(app, StickerPackListActivity.class)).get();
    }

    /**
     * A RecyclerView creates no child rows until it is measured and laid out, so this forces an
     * exact pass. Calling it again lays the rows out with the adapter's current state.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.sticker_pack_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The fixed screen qualifier makes line counts and the preview count repeatable. Only the
     * non-default pack is listed normally. The default-list extra lists only the Builtin pack and
     * hides the create button, and an empty StickerBook switches to the empty layout.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void listShowsUserPacksWithTheirRowsAndDefaultPacksOnRequest() throws Exception {
        pack("Cats", false, 7);
        pack("Builtin", true, 1);
        StickerPackListActivity activity = start();
        RecyclerView list = list(activity);
        assertTrue(list instanceof BottomFadingRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Cats", ((TextView) row.findViewById(R.id.sticker_pack_title)).getText().toString());
        assertEquals("by Ann", ((TextView) row.findViewById(R.id.sticker_pack_publisher)).getText().toString());
        assertEquals(1, ((TextView) row.findViewById(R.id.sticker_pack_title)).getLineCount());
        assertEquals(1, ((TextView) row.findViewById(R.id.sticker_pack_publisher)).getLineCount());
        // The preview count is recomputed from the current width. Laying the list out again
        // rebinds the row, so its image strip holds exactly previewCount children.
        activity.updateSpanCount();
        assertTrue(activity.adapter.previewCount >= 1 && activity.adapter.previewCount <= 5);
        ViewGroup previews = list(activity).getChildAt(0).findViewById(R.id.sticker_packs_list_item_image_list);
        assertEquals(activity.adapter.previewCount, previews.getChildCount());

        Intent defaults = new Intent(app, StickerPackListActivity.class).putExtra(app.getString(R.string.txt_isLoadDefaultPackList), true);
        StickerPackListActivity defaultList = start(defaults).get();
        assertEquals(1, list(defaultList).getAdapter().getItemCount());
        assertEquals(View.GONE, defaultList.findViewById(R.id.fabCreatePack).getVisibility());

        StickerBook.allStickerPacks.clear();
        StickerPackListActivity empty = start();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.listLayout).getVisibility());
    }

    /**
     * OK with both fields empty sets an error on each and keeps the dialog open. After filling
     * them, IME_ACTION_DONE on the creator field submits: one pack is created with the profile
     * drawable as its tray, and StickerPackDetailsActivity opens flagged as newly created.
     */
    @Test
    public void createPackDialogChecksBothFieldsThenOpensTheNewPack() {
        StickerPackListActivity activity = start();
        activity.findViewById(R.id.fabCreatePack).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_name), creator = dialog.findViewById(R.id.edt_creator);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.package_name_is_required), name.getError().toString());
        assertEquals(app.getString(R.string.creator_is_required), creator.getError().toString());
        assertTrue(dialog.isShowing());

        name.setText("Dogs");
        creator.setText("Bob");
        creator.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals(1, StickerBook.allStickerPacks.size());
        StickerPack pack = StickerBook.allStickerPacks.get(0);
        assertEquals("Bob", pack.publisher);
        // The tray URI's last path segment is the numeric resource id of ico_profile.
        assertTrue(pack.trayImageUri.toString().endsWith("/" + R.drawable.ico_profile));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(pack.identifier, details.getStringExtra("sticker_pack"));
        assertTrue(details.getBooleanExtra("isNewlyCreated", false));

        // Cancel on a second dialog closes it and adds no pack.
        activity.findViewById(R.id.fabCreatePack).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_cancle).performClick();
        assertFalse(second.isShowing());
        assertEquals(1, StickerBook.allStickerPacks.size());
    }

    /**
     * A row click starts StickerPackDetailsActivity with the pack's identifier under the
     * "sticker_pack" extra.
     */
    @Test
    public void tapOnARowOpensThatPack() throws Exception {
        StickerPack pack = pack("Cats", false, 1);
        StickerPackListActivity activity = start();
        list(activity).getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(pack.identifier, details.getStringExtra("sticker_pack"));
    }

    /**
     * The query "cA" keeps "Cats" and drops "Dogs", so matching ignores case and the result shows
     * in visiblePacks. An empty query restores both packs. Idling lets any work the query change
     * posts run before the counts are read.
     */
    @Test
    public void searchFiltersRowsByNameIgnoringCase() throws Exception {
        pack("Cats", false, 0);
        pack("Dogs", false, 0);
        StickerPackListActivity activity = start();
        SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("cA", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Cats", activity.adapter.visiblePacks.get(0).name);
        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.adapter.getItemCount());
    }

    /**
     * Ending the first activity persists the pack. After the in-memory list is cleared, a new
     * activity reloads it with sticker order, file names and file URIs intact.
     */
    @Test
    public void packsAreSavedOnPauseAndComeBackAfterARestart() throws Exception {
        pack("Cats", false, 2);
        ActivityController<StickerPackListActivity> controller = start(new Intent(app, StickerPackListActivity.class));
        controller.pause().stop().destroy();
        StickerBook.allStickerPacks.clear();
        StickerPackListActivity activity = start();
        assertEquals(1, activity.adapter.getItemCount());
        StickerPack back = StickerBook.allStickerPacks.get(0);
        assertEquals("Cats", back.name);
        assertEquals(2, back.getStickers().size());
        assertEquals("Cats1.png", back.getStickers().get(1).imageFileName);
        assertEquals(Uri.fromFile(new File(app.getFilesDir(), "Cats1.png")), back.getStickers().get(1).uri);
    }

    /**
     * This is the shape the activity reads at startup: ACTION_SEND with the zip's file URI as
     * EXTRA_STREAM and type application/zip.
     */
    private Intent share(File zip) {
        return new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zip)).setType("application/zip");
    }

    /**
     * Two PNGs under stickers/ plus title.txt and author.txt become one pack named "Party" by
     * "Eve", with two stickers and the first sticker as its tray. A zip holding only a text file
     * adds no pack and shows a toast.
     */
    @Test
    public void sharedZipBecomesOnePackNamedByItsTextFiles() throws Exception {
        File zip = new File(app.getCacheDir(), "party.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"a.png", "b.png"}) {
                out.putNextEntry(new ZipEntry("stickers/" + name));
                // Each PNG is written to cacheDir first, then copied byte for byte into its zip
                // entry.
                png(new File(app.getCacheDir(), name), Color.BLUE);
                out.write(java.nio.file.Files.readAllBytes(new File(app.getCacheDir(), name).toPath()));
            }
            out.putNextEntry(new ZipEntry("title.txt"));
            out.write("Party".getBytes());
            out.putNextEntry(new ZipEntry("author.txt"));
            out.write("Eve".getBytes());
        }
        StickerPackListActivity activity = start(share(zip)).get();
        assertEquals(1, StickerBook.allStickerPacks.size());
        StickerPack pack = StickerBook.allStickerPacks.get(0);
        assertEquals("Party", pack.name);
        assertEquals("Eve", pack.publisher);
        assertEquals(2, pack.getStickers().size());
        assertEquals(pack.getStickers().get(0).uri, pack.trayImageUri);
        assertEquals(1, activity.adapter.getItemCount());

        File empty = new File(app.getCacheDir(), "empty.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(empty))) {
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("no images".getBytes());
        }
        start(share(empty));
        assertEquals(1, StickerBook.allStickerPacks.size());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Loading a shown pack writes a 96x96 tray image into filesDir/tray under the name stored in
     * trayImageFile, even though the source sticker is 40x40. The loader works on a list object
     * separate from the activity's stickerPacks.
     */
    @Test
    public void shownPacksGetA96PixelTrayFile() throws Exception {
        StickerPack pack = pack("Cats", false, 1);
        pack.trayImageUri = pack.getStickers().get(0).uri;
        StickerPackListActivity activity = start();
        assertNotSame(activity.stickerPacks, activity.loadTask.packs);
        assertNotNull(pack.trayImageFile);
        Bitmap tray = android.graphics.BitmapFactory.decodeFile(new File(new File(app.getFilesDir(), "tray"), pack.trayImageFile).getPath());
        assertEquals(96, tray.getWidth());
        assertEquals(96, tray.getHeight());
    }

    /**
     * With write storage denied, startup requests all three permissions with code 1.
     */
    @Test
    public void missingWritePermissionIsRequestedAndADenialAsksAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StickerPackListActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        // The grant array follows PERMISSIONS order, so only write storage is denied here. The
        // denial shows the warn_2 dialog, and its positive button issues a fresh request with the
        // same code.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.warn_2), shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /**
     * Clearing preferences makes this a first run. The intro starts for result with code 1114,
     * AppRate stores one launch and a positive install date, and an OK result from the intro sets
     * isAlreadyShown.
     */
    @Test
    public void firstRunStartsTheIntroAndLaunchesAreCountedForTheRateDialog() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        StickerPackListActivity activity = start();
        ShadowActivity.IntentForResult intro = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewUserIntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        assertEquals(1114, intro.requestCode);
        assertEquals(1, app.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0));
        assertTrue(app.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0) > 0);
        shadowOf(activity).receiveResult(intro.intent, Activity.RESULT_OK, null);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isAlreadyShown", false));
    }

    /**
     * The install date is two days back, at 86,400,000 ms per day. The dialog stays absent after
     * two starts and appears on the third.
     */
    @Test
    public void rateDialogShowsOnTheThirdLaunchAfterADay() {
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 2 * 86_400_000L).commit();
        start();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Before any ad arrives, rl_remove_border stays gone. A content ad handed to AdLoadedListener
     * is bound into a NativeContentAdView placed in fl_adplaceholder, with headline, body, call to
     * action, advertiser and the first image. A null logo leaves the logo view invisible.
     */
    @Test
    public void adStandInFailsAndHidesTheAdAreaWhileAHandedContentAdIsBound() {
        StickerPackListActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_remove_border).getVisibility());

        // The image returns a solid drawable, so the bound image view has something to show.
        NativeAd.Image logo = new NativeAd.Image() {
            @Override
            public android.graphics.drawable.Drawable getDrawable() {
                return new android.graphics.drawable.ColorDrawable(Color.GREEN);
            }
        };
        new AdLoadedListener(activity).onContentAdLoaded(new NativeContentAd() {
            public CharSequence getHeadline() { return "Head"; }
            public CharSequence getBody() { return "Body"; }
            public CharSequence getCallToAction() { return "Go"; }
            public CharSequence getAdvertiser() { return "Shop"; }
            public List<NativeAd.Image> getImages() { return Collections.singletonList(logo); }
            public NativeAd.Image getLogo() { return null; }
        });
        FrameLayout holder = activity.findViewById(R.id.fl_adplaceholder);
        NativeContentAdView adView = (NativeContentAdView) holder.getChildAt(0);
        assertEquals("Head", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Body", ((TextView) adView.getBodyView()).getText().toString());
        assertEquals("Go", ((TextView) adView.getCallToActionView()).getText().toString());
        assertEquals("Shop", ((TextView) adView.getAdvertiserView()).getText().toString());
        assertNotNull(((ImageView) adView.getImageView()).getDrawable());
        assertEquals(View.INVISIBLE, adView.getLogoView().getVisibility());
    }

    /**
     * packName and packCreator are preset because the result branches build packs from them. Each
     * picked image becomes its own pack: one from the single URI and two from the clip data, three
     * in all. The last pack is named "Picked" and uses URI two as its tray. Request 203 with OK
     * starts CreateOwnStickerActivity for result code 1000, passing the URI string as "resultUri".
     */
    @Test
    public void resultBranchesCreatePacksOrOpenTheEditor() {
        StickerPackListActivity activity = start();
        activity.packName = "Picked";
        activity.packCreator = "Zoe";
        Uri one = Uri.parse("content://media/1"), two = Uri.parse("content://media/2");
        activity.onActivityResult(2319, Activity.RESULT_OK, new Intent().setData(one));
        Intent multi = new Intent();
        multi.setClipData(new ClipData("images", new String[]{"image/png"}, new ClipData.Item(one)));
        multi.getClipData().addItem(new ClipData.Item(two));
        activity.onActivityResult(3000, Activity.RESULT_OK, multi);
        assertEquals(3, StickerBook.allStickerPacks.size());
        assertEquals(two, StickerBook.allStickerPacks.get(2).trayImageUri);
        assertEquals("Picked", StickerBook.allStickerPacks.get(2).name);

        activity.onActivityResult(203, Activity.RESULT_OK, new Intent().setData(one));
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateOwnStickerActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(one.toString(), editor.intent.getStringExtra("resultUri"));
        assertEquals(1000, editor.requestCode);

        // Result code 204 carries an exception under CROP_IMAGE_EXTRA_ERROR, and the toast text
        // includes its message.
        activity.onActivityResult(203, 204, new Intent().putExtra("CROP_IMAGE_EXTRA_ERROR", new RuntimeException("bad")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("bad"));
    }

    /**
     * A result for request 1000 while storage permissions are denied adds nothing and requests
     * permissions with code 2. Granting them afterwards creates the pack, with the returned URI as
     * its tray.
     */
    @Test
    public void editorResultWaitsForStoragePermissionThenCreatesThePack() {
        StickerPackListActivity activity = start();
        shadowOf(app).denyPermissions(PERMISSIONS);
        Uri sticker = Uri.fromFile(new File(app.getFilesDir(), "made.webp"));
        activity.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(sticker));
        assertEquals(0, StickerBook.allStickerPacks.size());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        assertEquals(1, StickerBook.allStickerPacks.size());
        assertEquals(sticker, StickerBook.allStickerPacks.get(0).trayImageUri);
    }
}
