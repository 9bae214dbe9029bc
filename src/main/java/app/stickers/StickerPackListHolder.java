/*
 * Same Gson type token for an ArrayList of StickerPack as PackListTypeToken.
 */
package app.stickers;

import app.stickers.core.packs.StickerPack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StickerPackListHolder extends TypeToken<ArrayList<StickerPack>> {
}
