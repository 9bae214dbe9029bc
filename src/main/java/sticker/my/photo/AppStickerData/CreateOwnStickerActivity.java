/*
 * Keeps one mutable ARGB_8888 bitmap as the edit state and draws every change straight into it.
 * Erase sends the image out as PNG bytes in SharedImageStore and reads it back from there; text
 * comes back through Act_TextEffect.selectedBitmap; emojis and decorations are drawn centred at a
 * third of the shorter side. Every change ends with invalidate so the view redraws the same
 * bitmap. Save asks PhotoEditorView for its bitmap, and onBitmapReady writes the WebP and finishes
 * with its file Uri.
 */
package sticker.my.photo.AppStickerData;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.core.store.SharedImageStore;
import app.stickers.decorate.DecorateAdapter;
import app.stickers.listeners.DecorateClickHandler;
import app.stickers.model.DecorateItem;

import emoji.picker.EmojiPickerDialog;

import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import sticker.my.photo.Erase.Erase_Lasso_Activity;
import sticker.my.photo.R;
import sticker.my.photo.TextAdd.Act_TextEffect;

/**
 * Sticker editor: shows the image named by the "resultUri" extra, lets the erase and text screens,
 * emojis and decorations change it, and returns a 512x512 WebP of it as the result's data.
 */
public class CreateOwnStickerActivity extends AppCompatActivity implements View.OnClickListener,
        DecorateAdapter.DecorateItemClickListener, DecorateClickHandler,
        EmojiPickerDialog.EmojiSelectionListener, OnSaveBitmap {

    /**
     * onActivityResult uses these request codes to tell the erase result from the text result.
     */
    public static final int REQUEST_ERASE = 1001;
    public static final int REQUEST_TEXT = 1002;

    public PhotoEditorView photoEditorView;
    /** The image being edited; mutable, everything placed is drawn straight onto it. */
    public Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_own_sticker);
        photoEditorView = findViewById(R.id.photoEditorView);

        // Both an IOException and an image that decodes to null end in the toast below.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("resultUri")))) {
            currentBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            currentBitmap = null;
        }
        // Returning right after finish keeps the listeners and the decoration list from being set
        // up on a closing screen.
        if (currentBitmap == null) {
            Toast.makeText(this, "Not Found Image...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Replaces the decoded bitmap with a mutable copy, which the Canvas drawing below needs.
        showBitmap(currentBitmap);

        findViewById(R.id.btnEditorBack).setOnClickListener(this);
        findViewById(R.id.btnEditorSave).setOnClickListener(this);
        findViewById(R.id.btnEditorErase).setOnClickListener(this);
        findViewById(R.id.btnEditorText).setOnClickListener(this);
        findViewById(R.id.btnEditorEmoji).setOnClickListener(this);

        ArrayList<DecorateItem> items = new ArrayList<>();
        // The position in this list is the one passed back to onItemClick, but only the item's
        // resource is used.
        items.add(new DecorateItem(R.drawable.decor_circle));
        items.add(new DecorateItem(R.drawable.decor_square));
        items.add(new DecorateItem(R.drawable.decor_plus));
        DecorateAdapter adapter = new DecorateAdapter(this, items);
        adapter.itemClickListener = this;
        RecyclerView rvDecorate = findViewById(R.id.rvDecorate);
        rvDecorate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvDecorate.setAdapter(adapter);
    }

    /** Shows a mutable copy of the bitmap in the editor view. */
    public void showBitmap(Bitmap bitmap) {
        // copy with mutable true returns a new bitmap each time, so later drawing never changes
        // the bitmap passed in.
        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        photoEditorView.getSource().setImageBitmap(currentBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEditorBack:
                onBackPressed();
                break;
            case R.id.btnEditorSave:
                // Nothing is written here; the bitmap arrives later through onBitmapReady.
                photoEditorView.saveFilter(this);
                break;
            case R.id.btnEditorErase:
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG keeps transparency, so erased pixels survive the round trip; quality 100
                // does not matter for the lossless format.
                currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Stored before the start so the image is in place when the erase screen opens.
                SharedImageStore.INSTANCE.imageBytes = stream.toByteArray();
                startActivityForResult(new Intent(this, Erase_Lasso_Activity.class), REQUEST_ERASE);
                break;
            case R.id.btnEditorText:
                startActivityForResult(new Intent(this, Act_TextEffect.class), REQUEST_TEXT);
                break;
            case R.id.btnEditorEmoji:
                EmojiPickerDialog picker = new EmojiPickerDialog();
                picker.listener = this;
                picker.show(getSupportFragmentManager(), "emoji");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen leaves the image unchanged, and SharedImageStore's bytes are not
        // read.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ERASE) {
            byte[] bytes = SharedImageStore.INSTANCE.imageBytes;
            // The returned bytes replace the whole image with a fresh mutable copy; anything drawn
            // before erase is kept because it was in the bytes sent out.
            showBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if (requestCode == REQUEST_TEXT && Act_TextEffect.selectedBitmap != null) {
            Bitmap text = Act_TextEffect.selectedBitmap;
            // Centred, and shrunk to fit when it is larger than the image.
            float scale = Math.min(1f, Math.min((float) currentBitmap.getWidth() / text.getWidth(),
                    (float) currentBitmap.getHeight() / text.getHeight()));
            // For a 1000x500 text on an 800x800 image, scale is min(1, 0.8, 1.6) = 0.8, so it is
            // drawn at 800x400 with left 0 and top 200; a smaller text keeps scale 1.
            new Canvas(currentBitmap).drawBitmap(text, null, centredRect(text.getWidth() * scale, text.getHeight() * scale), null);
            // The view shows this same bitmap object, so invalidating it is enough to redraw.
            photoEditorView.getSource().invalidate();
        }
    }

    @Override
    public void onEmojiSelected(String emoji) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is a third of the shorter side, for example 300 for a 900x1200 image.
        paint.setTextSize(Math.min(currentBitmap.getWidth(), currentBitmap.getHeight()) / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs' middle sits at the image's vertical centre.
        float baseline = currentBitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        new Canvas(currentBitmap).drawText(emoji, currentBitmap.getWidth() / 2f, baseline, paint);
        photoEditorView.getSource().invalidate();
    }

    @Override
    public void onItemClick(View view, DecorateItem item, int position) {
        Drawable drawable = ContextCompat.getDrawable(this, item.getResId());
        // A square a third of the shorter side; on a 600x900 image that is 200, placed at left 200
        // and top 350.
        float size = Math.min(currentBitmap.getWidth(), currentBitmap.getHeight()) / 3f;
        RectF rect = centredRect(size, size);
        // setBounds takes ints, so the rectangle's edges are truncated to whole pixels.
        drawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        drawable.draw(new Canvas(currentBitmap));
        photoEditorView.getSource().invalidate();
    }

    /** A rectangle of the given size centred on the current image. */
    public RectF centredRect(float width, float height) {
        // Negative when the size exceeds the image, so the rectangle then overhangs evenly on both
        // sides.
        float left = (currentBitmap.getWidth() - width) / 2f;
        float top = (currentBitmap.getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    /** Writes the image, fitted into a transparent 512x512 square, as WebP and returns its Uri. */
    @Override
    public void onBitmapReady(Bitmap saveBitmap) {
        Bitmap sticker = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        // Fits the longer side to 512: a 1024x768 image scales by 0.5 to 512x384 and is placed at
        // top 64, with transparent bands above and below.
        float scale = Math.min(512f / saveBitmap.getWidth(), 512f / saveBitmap.getHeight());
        float width = saveBitmap.getWidth() * scale;
        float height = saveBitmap.getHeight() * scale;
        RectF rect = new RectF((512 - width) / 2f, (512 - height) / 2f, (512 + width) / 2f, (512 + height) / 2f);
        // The bitmap filter flag smooths the resampling while scaling.
        new Canvas(sticker).drawBitmap(saveBitmap, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
        // A millisecond timestamp names the file, so successive saves do not replace earlier
        // stickers.
        File file = new File(getFilesDir(), "sticker_" + System.currentTimeMillis() + ".webp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            sticker.compress(Bitmap.CompressFormat.WEBP, 90, out);
        } catch (IOException e) {
            // On failure the screen stays open and no result is set.
            Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
