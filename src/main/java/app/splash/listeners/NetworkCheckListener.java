/*
 * Click handler for the start screen. It calls whatsAppBtnClick on the activity when
 * isNetworkAvailable returns true. Otherwise it only shows a short toast saying there is no
 * internet connection.
 */
package app.splash.listeners;

import android.view.View;
import android.widget.Toast;

import sticker.my.photo.Splash.Activity.Second_Start_Activity;

public class NetworkCheckListener implements View.OnClickListener {
    public final Second_Start_Activity activity;

    public NetworkCheckListener(final Second_Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNetworkAvailable()) {
            Second_Start_Activity.whatsAppBtnClick(activity);
        } else {
            Toast.makeText(activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }
}
