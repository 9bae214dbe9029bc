/*
 * Holds one pack's metadata as public fields plus its sticker list, with the placeholder add cell
 * at index 0. getStickers filters that cell out by its empty file name for readers outside the
 * grid. getSticker and removeSticker index the full list, cell included.
 */
package app.stickers.core.packs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sticker.listeners.StickerImage;

/**
 * One sticker pack. stickers starts with the grid's add cell, an entry with an empty file name;
 * getStickers() leaves that entry out.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public Uri trayImageUri;
    /**
     * Not set by the constructor; the provider reports it as the pack icon and compares file names
     * against it in openAssetFile.
     */
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public boolean isDefault;
    public boolean locked;
    public List<StickerImage> stickers = new ArrayList<>();

    public StickerPack(String identifier, String name, String publisher, Uri trayImageUri, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, Context context) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageUri = trayImageUri;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        // The placeholder's null Uri also makes removeSticker skip the file delete if this entry
        // is removed.
        stickers.add(new StickerImage("", null));
    }

    /**
     * A new list is built on each call, so changing it leaves stickers untouched.
     */
    public List<StickerImage> getStickers() {
        List<StickerImage> real = new ArrayList<>();
        for (StickerImage sticker : stickers) {
            if (!TextUtils.isEmpty(sticker.imageFileName)) {
                real.add(sticker);
            }
        }
        return real;
    }

    /**
     * Indexes the full list, so 0 is the add cell and real stickers start at 1.
     */
    public StickerImage getSticker(int index) {
        return stickers.get(index);
    }

    /**
     * The index alone decides which entry is removed; sticker only names the file to delete, and
     * the delete result is ignored.
     */
    public void removeSticker(int index, StickerImage sticker) {
        stickers.remove(index);
        if (sticker.uri != null && sticker.uri.getPath() != null) {
            new File(sticker.uri.getPath()).delete();
        }
    }
}
