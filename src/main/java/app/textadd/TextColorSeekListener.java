/*
 * Opacity slider handler that redraws the text field in currentTextColor with the slider's value
 * as alpha. It acts only on user moves while autoSelect is on.
 */
package app.textadd;

import android.graphics.Color;
import android.widget.SeekBar;

import sticker.my.photo.TextAdd.Act_TextEffect;

public class TextColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Act_TextEffect activity;

    public TextColorSeekListener(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int alpha;

        if (fromUser && activity.autoSelect) {
            // A progress of 0 becomes alpha 1, so the text never turns fully transparent. For
            // example, 0 gives 1 and 128 gives 128.
            if (progress == 0) {
                alpha = 1;
            } else {
                alpha = progress;
            }

            // The opacity changes only the alpha of the colour that the swatches and the picker set.
            int colour = activity.currentTextColor;
            activity.textInput.setTextColor(Color.argb(alpha, Color.red(colour), Color.green(colour), Color.blue(colour)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
