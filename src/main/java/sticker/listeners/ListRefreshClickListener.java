/*
 * Click handler that only asks the list activity to show its create-pack dialog; no list data is
 * reloaded here.
 */
package sticker.listeners;

import android.view.View;

import sticker.my.photo.AppStickerData.StickerPackListActivity;

public class ListRefreshClickListener implements View.OnClickListener {
  public final StickerPackListActivity activity;

  public ListRefreshClickListener(StickerPackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showCreatePackDialog();
  }
}
