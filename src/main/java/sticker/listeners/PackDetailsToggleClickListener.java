/*
 * Click handler that always sets the details activity's toggleState to false and then calls
 * applyToggleState, so repeated taps give the same result.
 */
package sticker.listeners;

import android.view.View;

import sticker.my.photo.AppStickerData.StickerPackDetailsActivity;

public class PackDetailsToggleClickListener implements View.OnClickListener {
  public final StickerPackDetailsActivity activity;

  public PackDetailsToggleClickListener(StickerPackDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.toggleState = false;
    activity.applyToggleState();
  }
}
