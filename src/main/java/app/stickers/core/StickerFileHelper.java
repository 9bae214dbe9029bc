/*
 * Saves the pack list as JSON in private preferences, copies streams into the app's files folder,
 * and imports a zip of images as a new pack on a background thread. In ZipImportTask,
 * doInBackground extracts the images into a fresh folder named by a random id and keeps those that
 * decode. onPostExecute then runs on the main thread: it appends the pack to
 * StickerBook.allStickerPacks, saves the whole list through savePacks and asks the activity to
 * refresh. The task holds the activity weakly, so both steps stop quietly once the screen is gone.
 */
package app.stickers.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.stickers.StickerBook;
import app.stickers.StickerHelper;
import app.stickers.StickerPackListHolder;
import app.stickers.core.packs.StickerPack;

import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sticker.listeners.StickerImage;
import sticker.my.photo.AppStickerData.StickerPackListActivity;

public class StickerFileHelper {

    /**
     * Writes the packs back to the preferences that StickerBook.loadPacks reads.
     */
    public static void savePacks(List<StickerPack> packs, Context context) {
        // Registering UriAdapter makes every Uri field, such as trayImageUri, be written as its
        // string; the list type comes from StickerPackListHolder.
        String json = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new StickerHelper.UriAdapter())
                .create().toJson(packs, new StickerPackListHolder().getType());
        // The whole list replaces the previous value under the same key; apply() writes in the
        // background without blocking the caller.
        context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE).edit().putString("stickerbook", json).apply();
    }

    /**
     * Copies a stream into the app's files folder under the given name and returns the file's path.
     */
    public static String copyToStorage(InputStream is, Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // Both streams close on exit, including the one the caller passed in, so the caller cannot
        // read it afterwards.
        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream, and writing just the count read keeps a short
            // last chunk from copying stale buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // On failure the error is only printed and the path is still returned, so the file
            // there may be partial or absent.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Makes one pack of a zip: its images become the stickers, the first one also the tray icon;
     * title.txt and author.txt name the pack and its creator, else the zip's name does.
     */
    public static class ZipImportTask extends AsyncTask<Void, Void, StickerPack> {
        public final WeakReference<StickerPackListActivity> activityRef;
        public final String zipPath;

        public ZipImportTask(StickerPackListActivity activity, String zipPath) {
            this.activityRef = new WeakReference<>(activity);
            this.zipPath = zipPath;
        }

        @Override
        public StickerPack doInBackground(Void... voids) {
            StickerPackListActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            // Only a trailing .zip is stripped, so "pack.zip" gives "pack" while "my.zip.bak"
            // keeps its whole name; this name is the fallback title and author.
            String zipName = new File(zipPath).getName().replaceFirst("\\.zip$", "");
            String title = zipName, author = zipName;
            // A random id names both the pack and its folder, so importing the same zip twice
            // never mixes files.
            String id = UUID.randomUUID().toString();
            File folder = new File(activity.getFilesDir(), id);
            StickerPack pack = null;
            try (ZipFile zip = new ZipFile(zipPath)) {
                // Entries are visited in the zip's stored order, which decides the tray image and
                // the sticker order.
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    // Only the entry's base name is kept, so folders inside the zip are flattened
                    // into the one pack folder.
                    String name = new File(entry.getName()).getName();
                    if (entry.isDirectory()) {
                        continue;
                    } else if (name.equals("title.txt")) {
                        // A title.txt found after some images still takes effect, because the
                        // title is set on the pack again after the loop.
                        title = readText(zip.getInputStream(entry));
                    } else if (name.equals("author.txt")) {
                        author = readText(zip.getInputStream(entry));
                    } else if (name.toLowerCase().matches(".*\\.(png|webp|jpe?g)$")) {
                        // The folder is created only when an image entry appears, so a zip with no
                        // images leaves no folder behind.
                        folder.mkdirs();
                        File file = new File(folder, name);
                        // The relative path id/name under the files folder is the same place that
                        // file points to.
                        copyToStorage(zip.getInputStream(entry), activity, id + "/" + name);
                        // Anything BitmapFactory cannot decode, such as a corrupt or mislabelled
                        // file, is deleted and skipped.
                        if (BitmapFactory.decodeFile(file.getPath()) == null) {
                            file.delete();
                            continue;
                        }
                        // The first image that decodes creates the pack and becomes its tray
                        // image; the title and author passed here may still change.
                        if (pack == null) {
                            pack = new StickerPack(id, title, author, Uri.fromFile(file), "", "", "", "", activity);
                        }
                        // Appended after the constructor's empty add cell, so stickers holds n+1
                        // entries for n images.
                        pack.stickers.add(new StickerImage(name, Uri.fromFile(file)));
                    }
                }
            } catch (IOException e) {
                // An unreadable zip, or an error part-way through, keeps whatever pack was built
                // so far.
                e.printStackTrace();
            }
            if (pack != null) {
                pack.name = title;
                pack.publisher = author;
            }
            return pack;
        }

        @Override
        public void onPostExecute(StickerPack pack) {
            StickerPackListActivity activity = activityRef.get();
            // The activity was destroyed while the task ran, so nothing is added or saved.
            if (activity == null) {
                return;
            }
            if (pack == null) {
                Toast.makeText(activity, "No sticker images found in the zip", Toast.LENGTH_SHORT).show();
                return;
            }
            // The shared list is changed here on the main thread, and saving the full list right
            // after makes the new pack persist.
            StickerBook.allStickerPacks.add(pack);
            savePacks(StickerBook.allStickerPacks, activity);
            activity.refreshPackList();
        }

        /**
         * Reads the whole entry, decodes it as UTF-8 and trims it, so a trailing newline in
         * title.txt does not end up in the name; it closes the stream itself.
         */
        private static String readText(InputStream is) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            is.close();
            return out.toString("UTF-8").trim();
        }
    }
}
