/*
 * Size slider handler that stores each progress value as defaultTextSize and applies it at once as
 * the field's text size in scaled pixels. It acts on user and program changes alike.
 */
package app.textadd;

import android.widget.SeekBar;

import sticker.my.photo.TextAdd.Act_TextEffect;

public class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Act_TextEffect activity;

    public TextSizeSeekListener(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 0 gives a text size of 0.
        activity.defaultTextSize = progress;
        activity.textInput.setTextSize((float) activity.defaultTextSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
