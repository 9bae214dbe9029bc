/*
 * Forwards a click to the given ImageView by calling performClick, so that image's own click
 * listener runs as if the image itself were tapped.
 */
package sticker.listeners;

import android.view.View;
import android.widget.ImageView;

import sticker.my.photo.AppStickerData.StickerPackDetailsActivity;

public class ProxyPerformClickListener implements View.OnClickListener {
  public final ImageView imageView;

  public ProxyPerformClickListener(StickerPackDetailsActivity activity, ImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  public void onClick(View v) {
    imageView.performClick();
  }
}
