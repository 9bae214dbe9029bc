/*
 * Dialog button listener that, whatever button index is passed, hands the stored intro activity to
 * the activity's static storage-permission request.
 */
package app.stickers;

import android.content.DialogInterface;

import sticker.my.photo.NewUserIntroActivity;

/**
 * Listener for clicks on the buttons
 */
public class IntroDialogClickListener implements DialogInterface.OnClickListener {

    public final NewUserIntroActivity activity;

    public IntroDialogClickListener(NewUserIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NewUserIntroActivity.requestStoragePermission(activity);
    }
}
