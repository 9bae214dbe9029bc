/*
 * Answers the content queries WhatsApp makes for sticker packs, reading only from the in-memory
 * StickerBook list. UriMatcher routes the requests: metadata for all packs or for one, a pack's
 * sticker file names, and file requests. query builds a new MatrixCursor on each call, and
 * openAssetFile opens read-only descriptors. The provider loads the packs itself when the list is
 * empty and refuses every write.
 */
package sticker.my.photo.AppStickerData;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

import app.stickers.StickerBook;
import app.stickers.core.packs.StickerPack;
import sticker.listeners.StickerImage;

/**
 * The app's side of WhatsApp's sticker contract: WhatsApp reads the packs' metadata, a pack's
 * stickers and the sticker and tray files from here, all from StickerBook.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * The matcher accepts only Uris that carry this authority, so every route below depends on it.
     */
    public static final String AUTHORITY = "sticker.my.photo.stickercontentprovider";

    /**
     * These are the codes MATCHER returns; an unmatched Uri gives NO_MATCH and falls to the
     * default branches.
     */
    private static final int METADATA = 1, METADATA_SINGLE_PACK = 2, STICKERS = 3, STICKERS_ASSET = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        // Here * matches a single path segment, the pack identifier.
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        // Two segments, pack identifier then file name, which openAssetFile reads as path segments
        // 1 and 2.
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    /**
     * The column order must match the order of values in packCursor's rows.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};

    @Override
    public boolean onCreate() {
        // WhatsApp may start the process through this provider; packs already in memory stay.
        if (StickerBook.allStickerPacks.isEmpty()) {
            StickerBook.loadPacks(getContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packCursor(StickerBook.allStickerPacks);
            case METADATA_SINGLE_PACK: {
                // An unknown identifier gives an empty cursor rather than an error.
                StickerPack pack = StickerBook.findPack(uri.getLastPathSegment());
                return packCursor(pack == null ? Collections.<StickerPack>emptyList() : Collections.singletonList(pack));
            }
            case STICKERS: {
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                StickerPack pack = StickerBook.findPack(uri.getLastPathSegment());
                if (pack != null) {
                    // getStickers skips the add cell, so only real sticker file names are listed,
                    // each with an empty emoji.
                    for (StickerImage sticker : pack.getStickers()) {
                        cursor.addRow(new Object[]{sticker.imageFileName, ""});
                    }
                }
                return cursor;
            }
            default:
                // Any Uri the matcher does not know is rejected here, including file requests sent
                // to query.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private MatrixCursor packCursor(List<StickerPack> packs) {
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        for (StickerPack pack : packs) {
            // The icon column reports trayImageFile, not trayImageUri, so a pack whose tray file
            // was never written reports null.
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile, "", "",
                    pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite,
                    pack.licenseAgreementWebsite, "1", 0, 0});
        }
        return cursor;
    }

    /** stickers_asset/<identifier>/<file>: the tray file from the tray folder, a sticker from the pack's folder. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // Any other Uri pattern, or a pack that is not found, ends in FileNotFoundException.
        StickerPack pack = MATCHER.match(uri) == STICKERS_ASSET ? StickerBook.findPack(segments.get(1)) : null;
        if (pack == null) {
            throw new FileNotFoundException(uri.toString());
        }
        String fileName = segments.get(2);
        // A file named like the tray file comes from the shared tray folder; any other name is
        // looked up in the pack's own folder, named by its identifier.
        File file = fileName.equals(pack.trayImageFile)
                ? new File(new File(getContext().getFilesDir(), "tray"), fileName)
                : new File(new File(getContext().getFilesDir(), pack.identifier), fileName);
        // Offset 0 with UNKNOWN_LENGTH exposes the whole file, and ParcelFileDescriptor.open
        // throws FileNotFoundException when the file is missing.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Only the extension decides: .png gives image/png, and any other name is reported
                // as WebP.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                // Unmatched Uris get null, which ContentProvider allows for an unknown type.
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // All writes are refused; packs change only inside the app.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
