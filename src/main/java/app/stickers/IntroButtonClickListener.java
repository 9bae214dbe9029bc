/*
 * View click listener that asks the given intro activity to request storage permission through its
 * static helper, whichever view was clicked.
 */
package app.stickers;

import android.view.View;

import sticker.my.photo.NewUserIntroActivity;

/**
 * Listener for clicks on the buttons
 */
public class IntroButtonClickListener implements View.OnClickListener {

    public final NewUserIntroActivity activity;

    public IntroButtonClickListener(NewUserIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewUserIntroActivity.requestStoragePermission(activity);
    }
}
