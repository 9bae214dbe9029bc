/*
 * Validates the create-pack dialog's name and creator fields and marks each empty one with its own
 * error message. Only when both have text does it close the dialog, store the values on the
 * activity and ask it to create the pack.
 */
package sticker.listeners;

import android.app.Dialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import sticker.my.photo.AppStickerData.StickerPackListActivity;
import sticker.my.photo.R;

public class CreatePackClickListener implements View.OnClickListener {
  public final StickerPackListActivity activity;
  public final Dialog dialog;

  public CreatePackClickListener(StickerPackListActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    if (TextUtils.isEmpty(activity.nameEditText.getText())) {
      activity.nameEditText.setError(activity.getString(R.string.package_name_is_required));
    }
    if (TextUtils.isEmpty(activity.creatorEditText.getText())) {
      activity.creatorEditText.setError(activity.getString(R.string.creator_is_required));
    }

    // Both checks above run first, so two empty fields show both errors at once rather than one
    // per tap.
    if(!TextUtils.isEmpty(activity.nameEditText.getText()) && !TextUtils.isEmpty(activity.creatorEditText.getText())) {
      dialog.dismiss();
      activity.packName = activity.nameEditText.getText().toString();
      activity.packCreator = activity.creatorEditText.getText().toString();
      // Builds an android.resource URI from the app package name and the drawable's integer id,
      // giving the new pack a default tray icon.
      Uri trayIcon = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + activity.getPackageName() + "/" + R.drawable.ico_profile);
      activity.createPack(activity.packName, activity.packCreator, trayIcon);
    }
  }
}
