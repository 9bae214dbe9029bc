/*
 * Shows one sticker pack, chosen by the id in the launching intent, grows it through a two-step
 * chain of activity results and hands it to WhatsApp. A tap on the add cell starts an image picker
 * under request 3000. The picked Uri goes to CreateOwnStickerActivity under request 1000. The
 * edited image that comes back is copied into the pack's folder under the files directory,
 * appended to the pack, saved with every pack and shown by refreshing the grid. canPublish is
 * recomputed on every resume and all packs are written on every pause. The click listeners are
 * handed this activity, and its state sits in public fields.
 */
package sticker.my.photo.AppStickerData;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import app.stickers.StickerBook;
import app.stickers.core.StickerFileHelper;
import app.stickers.core.packs.BaseStickerActivity;
import app.stickers.core.packs.StickerPack;
import app.stickers.core.packs.StickerPackUtils;
import sticker.listeners.PackDetailsBackClickListener;
import sticker.listeners.PackDetailsToggleClickListener;
import sticker.listeners.ProxyPerformClickListener;
import sticker.listeners.PublishClickListener;
import sticker.listeners.StickerImage;
import sticker.listeners.StickerImageAdapter;
import sticker.my.photo.R;

/**
 * One pack: its name, publisher, tray icon and a grid of its stickers, whose add cell picks an
 * image for the sticker editor; publishing hands the pack to WhatsApp.
 */
public class StickerPackDetailsActivity extends BaseStickerActivity {
    /**
     * Looked up in onCreate from the "sticker_pack" extra. The grid, the cell listener and
     * onActivityResult all read it, so it must be set before any of them runs.
     */
    public StickerPack stickerPack;
    public StickerImageAdapter adapter;
    /** True while WhatsApp does not have the pack yet. */
    public boolean canPublish;
    /** True while the new-pack hint shows. */
    public boolean toggleState;
    public View newPackHint;

    /** A tap on the add cell (the entry with an empty file name) lets the user pick an image. */
    public final View.OnClickListener cellClickListener = v -> {
        if (TextUtils.isEmpty(stickerPack.getSticker((Integer) v.getTag()).imageFileName)) {
            // Request 3000 sends the picked image to the first branch of onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 3000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);

        stickerPack = StickerBook.findPack(getIntent().getStringExtra("sticker_pack"));
        // WhatsApp reads the tray icon from the tray folder, also for a pack made a moment ago.
        stickerPack.trayImageFile = StickerPackUtils.resolveTrayFile(this, stickerPack.trayImageUri);

        View backButton = findViewById(R.id.back_button);
        // The up button appears only when the caller passes show_up_button as true; without the
        // extra it is hidden.
        backButton.setVisibility(getIntent().getBooleanExtra("show_up_button", false) ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new PackDetailsBackClickListener(this));

        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.author)).setText(stickerPack.publisher);
        ((ImageView) findViewById(R.id.tray_image)).setImageURI(stickerPack.trayImageUri);

        RecyclerView recyclerView = findViewById(R.id.sticker_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter is handed the pack itself and cellClickListener; onActivityResult adds to
        // that same pack and then calls notifyDataSetChanged.
        adapter = new StickerImageAdapter(getLayoutInflater(), R.drawable.details_sticker_placeholder,
                getResources().getDimensionPixelSize(R.dimen.details_sticker_size),
                getResources().getDimensionPixelSize(R.dimen.details_sticker_padding), stickerPack, cellClickListener);
        recyclerView.setAdapter(adapter);

        ImageView publishButton = findViewById(R.id.add_to_whatsapp_button);
        publishButton.setOnClickListener(new PublishClickListener(this));
        // The label beside the WhatsApp icon stands for the icon's own action.
        findViewById(R.id.add_to_whatsapp_text).setOnClickListener(new ProxyPerformClickListener(this, publishButton));

        newPackHint = findViewById(R.id.new_pack_hint);
        newPackHint.setOnClickListener(new PackDetailsToggleClickListener(this));
        // A missing isNewlyCreated extra counts as false, so the hint starts hidden;
        // applyToggleState then makes the view match the field.
        toggleState = getIntent().getBooleanExtra("isNewlyCreated", false);
        applyToggleState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, which follows any activity result. A pack that WhatsApp has
        // taken in the meantime turns canPublish false without reopening the screen.
        canPublish = !StickerPackUtils.isPackProtected(this, stickerPack.identifier);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Written back as the list does on pause, so a deleted sticker stays deleted.
        StickerFileHelper.savePacks(StickerBook.allStickerPacks, this);
    }

    /**
     * Changing toggleState alone changes nothing on screen; this must be called after it.
     */
    public void applyToggleState() {
        newPackHint.setVisibility(toggleState ? View.VISIBLE : View.GONE);
    }

    public void onBackClick() {
        onBackPressed();
    }

    /** Sends WhatsApp's add-pack intent; WhatsApp then reads the pack from StickerContentProvider. */
    public void publishPack(StickerPack pack) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", pack.identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", pack.name);
        try {
            // Request 200 matches neither branch of onActivityResult, so WhatsApp's answer is only
            // seen through the check in onResume.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the action; the toast is shown instead of the
            // activity crashing.
            Toast.makeText(this, R.string.details_no_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step, or one with no data, ends the chain: nothing is started, copied or
        // added.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 3000) {
            Intent i = new Intent(this, CreateOwnStickerActivity.class);
            // The picked content Uri travels as a string extra; the edited image comes back under
            // request 1000.
            i.putExtra("resultUri", data.getData().toString());
            startActivityForResult(i, 1000);
        } else if (requestCode == 1000) {
            // The edited image becomes a sticker file in the pack's folder.
            String fileName = UUID.randomUUID().toString() + ".webp";
            // A random UUID name keeps each sticker distinct within the folder, for example
            // files/<identifier>/<uuid>.webp.
            File file = new File(new File(getFilesDir(), stickerPack.identifier), fileName);
            // Creates the pack folder for its first sticker; when the folder already exists the
            // call just returns false.
            file.getParentFile().mkdirs();
            try {
                // The relative path is the same identifier/fileName pair used to build file, whose
                // Uri is recorded below.
                StickerFileHelper.copyToStorage(getContentResolver().openInputStream(data.getData()), this,
                        stickerPack.identifier + "/" + fileName);
            } catch (FileNotFoundException e) {
                // An unreadable result returns before the pack changes, so nothing is added or
                // saved.
                return;
            }
            stickerPack.stickers.add(new StickerImage(fileName, Uri.fromFile(file)));
            // Saved right away rather than only in onPause, so the stored list names the new file
            // as soon as the result is handled.
            StickerFileHelper.savePacks(StickerBook.allStickerPacks, this);
            // The whole grid is rebound, including the add cell.
            adapter.notifyDataSetChanged();
        }
    }
}
