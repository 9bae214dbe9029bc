/*
 * Shared static store of sticker packs. loadPacks fills it from JSON kept in SharedPreferences,
 * findPack searches it and addPack appends to it. The context given to loadPacks is reused for
 * lazy loads.
 */
package app.stickers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import app.stickers.core.packs.StickerPack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class StickerBook {
    public static Context context;
    public static ArrayList<StickerPack> allStickerPacks = null;

    static {
        if (allStickerPacks == null) {
            Log.w("IS PACKS NULL?", "YES");
            allStickerPacks = new ArrayList<>();

        } else {
            Log.w("IS PACKS NULL?", "NO");
        }
    }


    static public StickerPack findPack(String identifier) {
        StickerPack stickerPack = null;
        // An empty list triggers a reload first; if storage also holds nothing, the search runs
        // over no packs and returns null.
        if (allStickerPacks.isEmpty()) {
            loadPacks(context);
        }
        Log.w("THIS IS THE ALL STICKER", allStickerPacks.toString());
        // Linear scan; if identifiers repeat, the first pack with an equal identifier wins.
        for (StickerPack p : allStickerPacks) {
            if (p.identifier.equals(identifier)) {
                stickerPack = p;
                break;
            }
        }
        return stickerPack;
    }

    static public void loadPacks(Context context) {
        StickerBook.context = context;
        ArrayList<StickerPack> list;
        try {
            SharedPreferences sharedPrefs = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE);
            String jsonPacks = sharedPrefs.getString("stickerbook", "");
            if (jsonPacks == null || jsonPacks.isEmpty()) {
                list = new ArrayList<>();
            } else {
                Gson gson = new GsonBuilder()
                            .registerTypeAdapter(Uri.class, new StickerHelper.UriAdapter())
                            .create();
                list = gson.fromJson(jsonPacks, new PackListTypeToken().getType());
            }
        } catch (Exception e) {
            // Any read or parse failure counts as nothing stored.
            list = new ArrayList<>();
        }
        // Keep the current packs when nothing was stored
        if (list != null && list.size() != 0) {
            allStickerPacks = list;
        }

    }

    /**
     * Appends in memory only; nothing is written back to preferences, and duplicates are not
     * checked.
     */
    static public void addPack(StickerPack stickerPack) {
        allStickerPacks.add(stickerPack);
    }
}
