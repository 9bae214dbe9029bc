/*
 * Click handler that sets the static launched flag on Second_Start_Activity and then starts
 * StickerPackListActivity from the held activity. The flag is set before the intent is sent, and
 * it is not reset here.
 */
package app.splash.listeners;

import android.content.Intent;
import android.view.View;

import sticker.my.photo.AppStickerData.StickerPackListActivity;
import sticker.my.photo.Splash.Activity.Second_Start_Activity;

public class OpenStickerPacksListener implements View.OnClickListener {
    public final Second_Start_Activity activity;

    public OpenStickerPacksListener(final Second_Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Second_Start_Activity.launched = true;
        activity.startActivity(new Intent(activity, StickerPackListActivity.class));
    }
}
