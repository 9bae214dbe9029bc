/*
 * Colour picker callback for the text colour. In textclr mode the colour is set straight on the
 * field. Otherwise the shader name is set to "null" and the colour goes through
 * setTextColorForTag. In both modes it becomes currentTextColor.
 */
package app.textadd;

import yuku.ambilwarna.AmbilWarnaDialog;
import sticker.my.photo.TextAdd.Act_TextEffect;

public class TextColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final Act_TextEffect activity;

    public TextColorPickListener(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int colour) {
        if (activity.textColorMode.equals("textclr")) {
            activity.textInput.postInvalidate();
            activity.textInput.requestLayout();
            activity.textInput.setTextColor(colour);
        } else {
            activity.applyShaderName("null");
            activity.setTextColorForTag(colour);
        }

        activity.currentTextColor = colour;
        // Resets the opacity slider to full, 255, to go with the newly picked colour.
        activity.opacitySeekBar.setProgress(255);
    }
}
