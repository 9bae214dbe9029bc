/*
 * Handles the publish button of the details screen. A pack with fewer than three stickers gets a
 * warning dialog and is not published. Otherwise publishPack runs only when the activity's
 * canPublish flag is set, and nothing happens when it is clear.
 */
package sticker.listeners;

import android.app.AlertDialog;
import android.view.View;

import sticker.my.photo.AppStickerData.StickerPackDetailsActivity;
import sticker.my.photo.R;

public class PublishClickListener implements View.OnClickListener {
  public final StickerPackDetailsActivity activity;

  public PublishClickListener(StickerPackDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // E.g. a pack of 2 stickers gets the warning, while a pack of 3 goes on to the canPublish
    // check.
    if (activity.stickerPack.getStickers().size() < 3) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setNegativeButton(activity.getString(R.string.ok), new DialogDismissListener(PublishClickListener.this)).create();
            alertDialog.setTitle(activity.getString(R.string.labal_warning));
            alertDialog.setMessage(activity.getString(R.string.labal_required_min_sticker_before_publish));
            alertDialog.show();
    } else if (activity.canPublish) {
      activity.publishPack(activity.stickerPack);
    }
  }
}
