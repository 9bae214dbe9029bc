/*
 * Button handler that closes the given dialog; the activity passed to the constructor is not
 * stored.
 */
package sticker.listeners;

import android.app.Dialog;
import android.view.View;

import sticker.my.photo.AppStickerData.StickerPackListActivity;

public class DialogCancelClickListener implements View.OnClickListener {
  public final Dialog dialog;

  public DialogCancelClickListener(StickerPackListActivity activity, Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
