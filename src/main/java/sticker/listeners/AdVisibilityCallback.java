/*
 * Ad event listener that, when an ad fails to load, hides the list activity's removeBorderLayout
 * with GONE, which also releases its layout space.
 */
package sticker.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import sticker.my.photo.AppStickerData.StickerPackListActivity;

public class AdVisibilityCallback extends AdListener {
  public final StickerPackListActivity activity;

  public AdVisibilityCallback(StickerPackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    activity.removeBorderLayout.setVisibility(View.GONE);
  }
}
