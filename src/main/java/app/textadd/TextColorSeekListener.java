package app.textadd;

import android.graphics.Color;
import android.widget.SeekBar;

import sticker.my.photo.TextAdd.Act_TextEffect;

public class TextColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Act_TextEffect activity;
    /**
     * These start at 0, so the colour is black until they are set.
     */
    public int red, green, blue;

    public TextColorSeekListener(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int alpha;

        // Only user drags change the colour, and only while autoSelect is on.
        if (fromUser && activity.autoSelect) {
            // Progress 0 becomes alpha 1, so the text never turns fully transparent; 0 gives 1,
            // 128 stays 128.
            if (progress == 0) {
                alpha = 1;
            } else {
                alpha = progress;
            }

            activity.textInput.setTextColor(Color.argb(alpha, red, green, blue));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
