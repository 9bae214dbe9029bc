/*
 * PackActionListener implementation with no body; the activity argument is not stored.
 */
package sticker.listeners;

import sticker.my.photo.AppStickerData.StickerPackListActivity;

public class PackListSilentListener implements StickerPackAdapter.PackActionListener {
  public PackListSilentListener(StickerPackListActivity activity) {}
}
