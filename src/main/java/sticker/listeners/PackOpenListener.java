/*
 * Opens the details screen for a chosen pack. It sets the list activity's static isActive flag,
 * then starts StickerPackDetailsActivity with the pack identifier and show_up_button set to true
 * as extras.
 */
package sticker.listeners;

import app.stickers.core.packs.StickerPack;
import android.content.Intent;

import sticker.my.photo.AppStickerData.StickerPackDetailsActivity;
import sticker.my.photo.AppStickerData.StickerPackListActivity;

public class PackOpenListener  implements StickerPackAdapter.PackSelectionListener{
  public final StickerPackListActivity activity;

  public PackOpenListener(StickerPackListActivity activity) {
    this.activity = activity;
  }

  public final void openPackDetails(StickerPack pack) {
    StickerPackListActivity.isActive = true;
    Intent intent = new Intent(activity, StickerPackDetailsActivity.class);
    intent.putExtra("show_up_button", true);
    intent.putExtra("sticker_pack", pack.identifier);
    activity.startActivity(intent);
  }
}
