/*
 * Runs StickerPackDetailsActivity against real sticker files written under the app's files
 * directory. A provider registered at WhatsApp's whitelist-check authority answers from the static
 * set added. setUp clears the shared pack list and that set, so no test sees another's packs.
 * Tests drive the screen through clicks and fake activity results. They then check the pack, its
 * files, the saved store and what the app's provider serves.
 */
package sticker.my.photo.AppStickerData;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import app.stickers.StickerBook;
import app.stickers.core.StickerFileHelper;
import app.stickers.core.packs.StickerPack;
import sticker.listeners.StickerImage;
import sticker.listeners.StickerImageViewHolder;
import sticker.my.photo.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackDetailsActivityTest {
    /** Plays WhatsApp's whitelist-check provider: it has the packs named in {@code added}. */
    public static class WhatsAppWhitelist extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; tests fill the set through the
         * class, and setUp empties it.
         */
        static final Set<String> added = new HashSet<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Answers one row with a single result column. It is 1 only when the authority
            // parameter is this app's provider and the identifier is in added; otherwise it is 0.
            MatrixCursor c = new MatrixCursor(new String[]{"result"});
            c.addRow(new Object[]{StickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority"))
                    && added.contains(uri.getQueryParameter("identifier")) ? 1 : 0});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    StickerPack pack;
    ActivityController<StickerPackDetailsActivity> controller;
    StickerPackDetailsActivity activity;

    @Before
    public void setUp() {
        StickerBook.allStickerPacks.clear();
        WhatsAppWhitelist.added.clear();
        // Registered at the authority WhatsApp's whitelist check uses. A test that adds an id to
        // added expects the activity to treat that pack as already added.
        Robolectric.setupContentProvider(WhatsAppWhitelist.class, "com.whatsapp.provider.sticker_whitelist_check");
    }

    /** A pack as the list makes it, with n sticker files in its folder, opened as the list opens it. */
    void open(int n, boolean isNew) throws Exception {
        File tray = new File(app.getFilesDir(), "picked.png");
        // The tray is a solid green 16x16 PNG, so the tray view gets a drawable.
        image(tray, Bitmap.CompressFormat.PNG, 0xFF00FF00);
        // The id carries n, so calling open twice with different counts, as one publish test does,
        // makes two separate packs.
        pack = new StickerPack("id-" + n, "Cats", "Ann", Uri.fromFile(tray), "ann@mail.test", "https://ann.test",
                "https://ann.test/privacy", "https://ann.test/licence", app);
        File folder = new File(app.getFilesDir(), pack.identifier);
        folder.mkdirs();
        for (int i = 0; i < n; i++) {
            File f = new File(folder, "s" + i + ".webp");
            // Adding i << 16 changes the red channel for each file; i = 1 gives 0xFF0100FF. Each
            // file's bytes therefore differ, and byte checks pick out the right one.
            image(f, Bitmap.CompressFormat.WEBP_LOSSLESS, 0xFF0000FF + (i << 16));
            pack.stickers.add(new StickerImage(f.getName(), Uri.fromFile(f)));
        }
        StickerBook.allStickerPacks.add(pack);
        StickerFileHelper.savePacks(StickerBook.allStickerPacks, app); // as the list does on pause
        // show_up_button makes the back button visible for backButtonReturnsToTheList.
        controller = Robolectric.buildActivity(StickerPackDetailsActivity.class,
                new Intent(app, StickerPackDetailsActivity.class).putExtra("show_up_button", true)
                        .putExtra("sticker_pack", pack.identifier).putExtra("isNewlyCreated", isNew)).setup();
        activity = controller.get();
    }

    static void image(File file, Bitmap.CompressFormat format, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
    }

    StickerImageViewHolder cell(int position) {
        RecyclerView rv = activity.findViewById(R.id.sticker_list);
        // Idles so the grid is laid out before a holder is requested; a position that is not bound
        // yields null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (StickerImageViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsThePackWithAnAddCellFirst() throws Exception {
        open(2, false);
        assertEquals("Cats", ((android.widget.TextView) activity.findViewById(R.id.pack_name)).getText().toString());
        assertEquals("Ann", ((android.widget.TextView) activity.findViewById(R.id.author)).getText().toString());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.tray_image)).getDrawable());
        // Two stickers plus the add cell give 3 cells. The add cell at 0 has no delete button,
        // while the real sticker at 2 has one.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, cell(0).deleteButton.getVisibility());
        assertEquals(View.VISIBLE, cell(2).deleteButton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.new_pack_hint).getVisibility());
    }

    @Test
    public void addCellPicksAnImageEditsItAndStoresTheSticker() throws Exception {
        open(0, false);
        // Tapping the add cell's image starts the picker.
        cell(0).stickerImage.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picked Uri is never opened; it only has to reach the editor as the resultUri string.
        Uri picked = Uri.parse("content://media/external/images/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateOwnStickerActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(picked.toString(), edit.intent.getStringExtra("resultUri"));
        File edited = new File(app.getFilesDir(), "edited.webp");
        // A red lossless WebP plays the editor's output and is returned below as a file Uri.
        image(edited, Bitmap.CompressFormat.WEBP_LOSSLESS, 0xFFFF0000);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(edited)));

        assertEquals(1, pack.getStickers().size());
        StickerImage sticker = pack.getStickers().get(0);
        File stored = new File(new File(app.getFilesDir(), pack.identifier), sticker.imageFileName);
        // The stored sticker must be a byte-for-byte copy, in the pack's own folder, under the
        // recorded name.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(stored.toPath()));
        assertEquals(Uri.fromFile(stored), sticker.uri);
        // One sticker plus the add cell.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        // The saved store already names the new file, before any pause.
        assertTrue(app.getSharedPreferences("StickerMaker", 0).getString("stickerbook", "").contains(sticker.imageFileName));
    }

    @Test
    public void cancelledPickOrEditAddsNothing() throws Exception {
        open(0, false);
        cell(0).stickerImage.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick with no data must not start the editor.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        cell(0).stickerImage.performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        // The raw list still has only the single entry it held when opened with no sticker files,
        // so the cancelled edit added nothing.
        assertEquals(1, pack.stickers.size());
    }

    @Test
    public void deleteButtonAsksThenRemovesTheSticker() throws Exception {
        open(4, false);
        // Kept so the test can check afterwards that the file itself is removed.
        File file = new File(pack.getSticker(1).uri.getPath());
        cell(1).deleteButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(((android.widget.ImageView) dialog.findViewById(R.id.iv_dialog)).getDrawable());
        // No closes the dialog and keeps all four stickers.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(4, pack.getStickers().size());

        cell(1).deleteButton.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, pack.getStickers().size());
        // Yes removes both the list entry and the file.
        assertFalse(file.exists());
        // Pausing writes the packs, so the saved store must no longer name the deleted file.
        controller.pause();
        assertFalse(app.getSharedPreferences("StickerMaker", 0).getString("stickerbook", "").contains(file.getName()));
    }

    @Test
    public void protectedPackKeepsItsLastThreeStickers() throws Exception {
        open(3, false);
        // Marked as added only after opening, so the delete path must check at click time rather
        // than rely on the state read at resume.
        WhatsAppWhitelist.added.add(pack.identifier);
        cell(1).deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes).performClick();
        // Instead of deleting, Yes brings up an alert with the warn_1 message, and all three
        // stickers stay.
        assertEquals(app.getString(R.string.warn_1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(3, pack.getStickers().size());
    }

    @Test
    public void publishSendsWhatsAppsAddPackIntent() throws Exception {
        open(3, false);
        click(R.id.add_to_whatsapp_button);
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // Checks request code 200 and the three extras WhatsApp reads. The authority is checked as
        // a literal, so a change to StickerContentProvider.AUTHORITY shows up here.
        assertEquals(200, sent.requestCode);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals(pack.identifier, sent.intent.getStringExtra("sticker_pack_id"));
        assertEquals("sticker.my.photo.stickercontentprovider", sent.intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Cats", sent.intent.getStringExtra("sticker_pack_name"));
    }

    @Test
    public void publishNeedsThreeStickersAndWhatsApp() throws Exception {
        open(2, false);
        click(R.id.add_to_whatsapp_button);
        // Two stickers are too few: an alert with the minimum-sticker message appears and nothing
        // is started.
        assertEquals(app.getString(R.string.labal_required_min_sticker_before_publish),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        open(3, false);
        // Makes starting an activity that nothing resolves throw, so publish reaches its toast.
        shadowOf(app).checkActivities(true);
        click(R.id.add_to_whatsapp_button);
        assertEquals(app.getString(R.string.details_no_whatsapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppReadsThePackFromTheProviderAndThenHasIt() throws Exception {
        open(3, false);
        click(R.id.add_to_whatsapp_button);
        // WhatsApp's part: take the intent, read the pack through the authority it names.
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        String id = sent.getStringExtra("sticker_pack_id");
        Uri base = Uri.parse("content://" + sent.getStringExtra("sticker_pack_authority"));
        // Queried as WhatsApp would query it: the metadata path for one pack id gives one row of
        // the pack's fields.
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(base, "metadata/" + id), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Cats", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("Ann", c.getString(c.getColumnIndexOrThrow("sticker_pack_publisher")));
            assertEquals("ann@mail.test", c.getString(c.getColumnIndexOrThrow("sticker_pack_publisher_email")));
            assertEquals("https://ann.test/licence", c.getString(c.getColumnIndexOrThrow("sticker_pack_license_agreement_website")));
            // The icon name is the tray file that onCreate resolved into the tray folder.
            assertEquals(pack.trayImageFile, c.getString(c.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        assertNotNull(pack.trayImageFile);
        // The tray bytes served through stickers_asset must match the file under files/tray.
        assertArrayEquals(Files.readAllBytes(new File(new File(app.getFilesDir(), "tray"), pack.trayImageFile).toPath()),
                read(Uri.withAppendedPath(base, "stickers_asset/" + id + "/" + pack.trayImageFile)));
        try (Cursor c = app.getContentResolver().query(Uri.withAppendedPath(base, "stickers/" + id), null, null, null, null)) {
            // Three rows, one per real sticker; the add cell is not served.
            assertEquals(3, c.getCount());
            c.moveToPosition(2);
            String name = c.getString(c.getColumnIndexOrThrow("sticker_file_name"));
            // Cursor row 2 is compared with pack.getSticker(3), because positions there count the
            // add cell as 0.
            assertArrayEquals(Files.readAllBytes(new File(pack.getSticker(3).uri.getPath()).toPath()),
                    read(Uri.withAppendedPath(base, "stickers_asset/" + id + "/" + name)));
        }
        // WhatsApp now has the pack; after its result and a pause and resume, canPublish must read
        // false.
        WhatsAppWhitelist.added.add(id);
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertFalse(activity.canPublish);
        // A further publish click then starts nothing.
        click(R.id.add_to_whatsapp_button);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    byte[] read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Reads the whole stream the provider opens for the Uri.
            return in.readAllBytes();
        }
    }

    @Test
    public void backButtonReturnsToTheList() throws Exception {
        open(0, false);
        click(R.id.back_button);
        // The back button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newPackHintShowsUntilTapped() throws Exception {
        open(0, true);
        // isNewlyCreated set to true shows the hint from the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_pack_hint).getVisibility());
        // One tap on the hint hides it.
        click(R.id.new_pack_hint);
        assertEquals(View.GONE, activity.findViewById(R.id.new_pack_hint).getVisibility());
    }

    @Test
    public void labelBesideTheWhatsAppIconPublishesToo() throws Exception {
        open(3, false);
        click(R.id.add_to_whatsapp_text);
        // The label's click reaches the icon's publish action, as request code 200 shows.
        assertEquals(200, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
