package app.textadd;

import android.graphics.Color;
import android.widget.SeekBar;

import sticker.my.photo.TextAdd.Act_TextEffect;

public class ShadowSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Act_TextEffect activity;

    public ShadowSeekListener(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Half the progress drives radius and both offsets; progress 10 gives 5, 5, 5.
        int shadowSize = progress / 2;

        if (fromUser) {
            // The style is saved even when shadowMode is not textshadow.
            activity.saveSelectionStyle();

            // The activity's shadow colour, the one the picker sets; opaque black while no shadow
            // colour is set.
            if (activity.shadowColor == 0) activity.shadowColor = Color.BLACK;

            if (activity.shadowMode.equals("textshadow")) {
                activity.textInput.setShadowLayer(shadowSize, shadowSize, shadowSize, activity.shadowColor);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
