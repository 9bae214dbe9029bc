/*
 * Global layout listener that makes the list activity recompute its span count on every layout
 * pass, when measured sizes are available.
 */
package sticker.listeners;

import android.view.ViewTreeObserver;

import sticker.my.photo.AppStickerData.StickerPackListActivity;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final StickerPackListActivity activity;

  public LayoutReadyListener(StickerPackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
    activity.updateSpanCount();
  }
}
