/*
 * Dialog button handler that, whichever button it is attached to, asks NewUserIntroActivity to
 * request storage permission on behalf of the list activity.
 */
package sticker.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import sticker.my.photo.AppStickerData.StickerPackListActivity;
import sticker.my.photo.NewUserIntroActivity;

public class IntroDialogListener implements DialogInterface.OnClickListener {
  public final StickerPackListActivity activity;

  public IntroDialogListener(StickerPackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    NewUserIntroActivity.requestStoragePermission((Activity) activity);
  }
}
