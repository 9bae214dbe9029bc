/*
 * Two static helpers for WhatsApp export: a content query that reports whether WhatsApp already
 * lists a pack, and a step that turns the tray image into a small PNG file the app's provider can
 * serve.
 */
package app.stickers.core.packs;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StickerPackUtils {

    /**
     * Asks WhatsApp's whitelist-check provider whether it has the pack already; a pack is not
     * protected when nothing answers.
     */
    public static boolean isPackProtected(Context context, String identifier) {
        // The query carries this app's provider authority and the pack identifier, so the answer
        // is for one pack.
        Uri uri = new Uri.Builder().scheme("content").authority("com.whatsapp.provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", context.getPackageName() + ".stickercontentprovider")
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // True only when the first row's result column is 1; a null cursor, an empty cursor or
            // any other value gives false.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Writes the tray image as a 96x96 PNG into the files folder's tray folder and returns its
     * file name, which follows the image's Uri; null when the image cannot be read.
     */
    public static String resolveTrayFile(Activity activity, Uri trayImageUri) {
        if (trayImageUri == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(trayImageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // The name comes from the Uri's hash, so the same Uri always rewrites the same file; a
        // hash of -1 gives tray_ffffffff.png.
        String fileName = "tray_" + Integer.toHexString(trayImageUri.toString().hashCode()) + ".png";
        File folder = new File(activity.getFilesDir(), "tray");
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // The image is scaled to 96x96 whatever its aspect ratio, so a non-square image is
            // stretched; quality 100 does not matter for PNG, which is lossless.
            Bitmap.createScaledBitmap(bitmap, 96, 96, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return fileName;
    }
}
