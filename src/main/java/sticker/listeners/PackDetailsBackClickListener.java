/*
 * Click handler that forwards to the details activity's onBackClick, so the activity's own back
 * handling decides what happens.
 */
package sticker.listeners;

import android.view.View;

import sticker.my.photo.AppStickerData.StickerPackDetailsActivity;

public class PackDetailsBackClickListener implements View.OnClickListener {
  public final StickerPackDetailsActivity activity;

  public PackDetailsBackClickListener(StickerPackDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackClick();
  }
}
