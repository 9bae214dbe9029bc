/*
 * A mutable pair of file name and Uri; an empty name with a null Uri marks StickerPack's add cell.
 */
package sticker.listeners;

import android.net.Uri;

/**
 * One sticker of a pack: its file name in the pack's folder and the Uri it is shown from.
 */
public class StickerImage {
    public String imageFileName;
    public Uri uri;

    public StickerImage(String imageFileName, Uri uri) {
        this.imageFileName = imageFileName;
        this.uri = uri;
    }
}
