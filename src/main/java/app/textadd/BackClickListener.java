/*
 * Click handler that passes any click on its view to the text effect activity's onBackPressed.
 */
package app.textadd;

import android.view.View;

import sticker.my.photo.TextAdd.Act_TextEffect;

public class BackClickListener implements View.OnClickListener {
    public final Act_TextEffect activity;

    public BackClickListener(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
