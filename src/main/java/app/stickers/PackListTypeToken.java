/*
 * Gson type token carrying the generic type ArrayList of StickerPack for list deserialization.
 */
package app.stickers;

import app.stickers.core.packs.StickerPack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PackListTypeToken extends TypeToken<ArrayList<StickerPack>> {
}
