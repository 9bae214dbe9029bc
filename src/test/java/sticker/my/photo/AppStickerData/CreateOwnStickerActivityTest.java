/*
 * Drives CreateOwnStickerActivity under Robolectric. Each test opens it on a 200x100 solid blue
 * PNG, acts through its buttons and reads pixels back from the source view's bitmap. Other screens
 * are played in place: the erase screen through SharedImageStore.INSTANCE.imageBytes and the text
 * screen through the static Act_TextEffect.selectedBitmap, each followed by a sent-back result.
 * The emoji sheet, a decoration tap, saving and going back are checked through what they leave
 * behind.
 */
package sticker.my.photo.AppStickerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.sticker.core.store.SharedImageStore;
import emoji.picker.EmojiPickerDialog;
import sticker.my.photo.Erase.Erase_Lasso_Activity;
import sticker.my.photo.R;
import sticker.my.photo.TextAdd.Act_TextEffect;

/**
 * Native graphics give real pixel data, so compress, decode and getPixel return true colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateOwnStickerActivityTest {

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and the colours survive the round
        // trip.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the editor the way the pack list does after a crop: a 200x100 blue image. */
    private static CreateOwnStickerActivity open() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(solid(200, 100, Color.BLUE)));
        }
        // Passes the image as a file Uri string under resultUri, the same extra that
        // StickerPackDetailsActivity sends with a picked image.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreateOwnStickerActivity.class)
                .putExtra("resultUri", Uri.fromFile(file).toString());
        CreateOwnStickerActivity activity = Robolectric.buildActivity(CreateOwnStickerActivity.class, i).setup().get();
        // Runs whatever the activity posted during setup, so tests see its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap shown(CreateOwnStickerActivity a) {
        // Fails with a ClassCastException if the source view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) a.photoEditorView.getSource().getDrawable()).getBitmap();
    }

    /** Clicks a button, plays the part of the screen it started and answers with resultCode. */
    private static void answer(CreateOwnStickerActivity a, int button, Class<?> expected, Runnable otherScreen, int resultCode) {
        a.findViewById(button).performClick();
        // Takes the next started activity off the shadow's queue, so each call of answer sees its
        // own start.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // Runs between the start and the result, acting as the other screen. It may check what was
        // sent, and it leaves its answer in the shared holder.
        otherScreen.run();
        // The result Intent is empty, so the editor can only get the answer from the shared
        // holder.
        shadowOf(a).receiveResult(started.intent, resultCode, new Intent());
    }

    @Test
    public void opensTheCroppedImage() throws Exception {
        Bitmap shown = shown(open());
        assertEquals(200, shown.getWidth());
        // The width and a pixel well inside the image together show that the file was decoded
        // unchanged.
        assertEquals(Color.BLUE, shown.getPixel(10, 10));
    }

    @Test
    public void eraseSendsTheImageAndShowsWhatComesBack() throws Exception {
        CreateOwnStickerActivity a = open();
        // Cleared first, so the check inside the lambda proves the editor wrote the bytes on the
        // click.
        SharedImageStore.INSTANCE.imageBytes = null;
        answer(a, R.id.btnEditorErase, Erase_Lasso_Activity.class, () -> {
            byte[] sent = SharedImageStore.INSTANCE.imageBytes;
            assertEquals(Color.BLUE, BitmapFactory.decodeByteArray(sent, 0, sent.length).getPixel(5, 5));
            SharedImageStore.INSTANCE.imageBytes = png(solid(50, 50, Color.GREEN));
        }, Activity.RESULT_OK);
        // A width of 50 shows that the returned bitmap replaced the shown one rather than being
        // drawn over it.
        assertEquals(50, shown(a).getWidth());
        assertEquals(Color.GREEN, shown(a).getPixel(5, 5));
    }

    @Test
    public void textIsPlacedInTheCentre() throws Exception {
        CreateOwnStickerActivity a = open();
        answer(a, R.id.btnEditorText, Act_TextEffect.class,
                () -> Act_TextEffect.selectedBitmap = solid(20, 10, Color.RED), Activity.RESULT_OK);
        // A 20x10 text bitmap centred on 200x100 covers x 90 to 109 and y 45 to 54. So (100, 50)
        // is red, and (85, 50), outside it, stays blue.
        assertEquals(Color.RED, shown(a).getPixel(100, 50));
        assertEquals(Color.BLUE, shown(a).getPixel(85, 50));
    }

    @Test
    public void aCancelledOrEmptyResultKeepsTheImage() throws Exception {
        CreateOwnStickerActivity a = open();
        // Bytes are waiting in the holder, but the cancelled result must keep them from being
        // used.
        answer(a, R.id.btnEditorErase, Erase_Lasso_Activity.class,
                () -> SharedImageStore.INSTANCE.imageBytes = png(solid(50, 50, Color.GREEN)), Activity.RESULT_CANCELED);
        answer(a, R.id.btnEditorText, Act_TextEffect.class,
                () -> Act_TextEffect.selectedBitmap = solid(20, 10, Color.RED), Activity.RESULT_CANCELED);
        // A RESULT_OK with no bitmap must also leave the image alone.
        answer(a, R.id.btnEditorText, Act_TextEffect.class,
                () -> Act_TextEffect.selectedBitmap = null, Activity.RESULT_OK);
        // After the three answers, the original 200 px wide blue image is still shown.
        assertEquals(200, shown(a).getWidth());
        assertEquals(Color.BLUE, shown(a).getPixel(100, 50));
    }

    private static EmojiPickerDialog openPicker(CreateOwnStickerActivity a) {
        a.findViewById(R.id.btnEditorEmoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by the tag "emoji"; the idle above lets the show transaction commit first.
        return (EmojiPickerDialog) a.getSupportFragmentManager().findFragmentByTag("emoji");
    }

    @Test
    public void aTappedEmojiIsDrawnAndTheSheetCloses() throws Exception {
        CreateOwnStickerActivity a = open();
        EmojiPickerDialog picker = openPicker(a);
        RecyclerView rv = picker.getDialog().findViewById(R.id.rvEmoji);
        // One cell for each string in the emoji array, laid out in five columns.
        assertEquals(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.photo_editor_emoji).length, rv.getAdapter().getItemCount());
        assertEquals(5, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Alpha 255 means the emoji text colour is fully opaque, not faded.
        assertEquals(255, Color.alpha(((TextView) rv.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor()));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is gone right after the tap is handled.
        assertFalse(picker.isAdded());
        int changed = 0;
        // Only every second pixel of row 50 is scanned, because the test asserts that something
        // changed, not the exact spot.
        for (int x = 0; x < 200; x += 2) {
            if (shown(a).getPixel(x, 50) != Color.BLUE) changed++;
        }
        assertTrue(changed > 0);
    }

    @Test
    public void draggingTheSheetAwayClosesIt() throws Exception {
        EmojiPickerDialog picker = openPicker(open());
        View sheet = picker.getDialog().findViewById(R.id.design_bottom_sheet);
        // Hiding the sheet through its behaviour stands for a drag; the two seconds let the hide
        // and the dismissal finish.
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_HIDDEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(picker.isAdded());
    }

    @Test
    public void aTappedDecorationIsDrawnInTheCentre() throws Exception {
        CreateOwnStickerActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rvDecorate);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first decoration must leave exactly this colour at the centre and leave the corner
        // at (10, 10) blue.
        assertEquals(0xFFE53935, shown(a).getPixel(100, 50));
        assertEquals(Color.BLUE, shown(a).getPixel(10, 10));
    }

    @Test
    public void saveReturnsA512WebpThatKeepsTransparency() throws Exception {
        CreateOwnStickerActivity a = open();
        a.findViewById(R.id.btnEditorSave).performClick();
        // Saving finishes the activity with RESULT_OK and a file Uri as the data.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File file = new File(shadowOf(a).getResultIntent().getData().getPath());
        // The file lies under the app's files directory and has a .webp name.
        assertTrue(file.getPath().startsWith(a.getFilesDir().getPath()));
        assertTrue(file.getName().endsWith(".webp"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(512, saved.getWidth());
        assertEquals(512, saved.getHeight());
        // The 2:1 image cannot fill a square, so row 10 at the middle column is fully transparent.
        // The centre is opaque and still has blue.
        assertEquals(0, Color.alpha(saved.getPixel(256, 10)));
        assertEquals(255, Color.alpha(saved.getPixel(256, 256)));
        assertNotEquals(0, Color.blue(saved.getPixel(256, 256)));
    }

    @Test
    public void backReturnsNothing() throws Exception {
        CreateOwnStickerActivity a = open();
        a.findViewById(R.id.btnEditorBack).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // RESULT_CANCELED with no Intent sends a caller such as StickerPackDetailsActivity down
        // its early return.
        assertNull(shadowOf(a).getResultIntent());
    }
}
