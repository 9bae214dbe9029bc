/*
 * Colour picker callback for the text shadow. On OK it first saves the selection style. Only when
 * shadowMode is textshadow does it reapply the field's current shadow radius and offsets with the
 * new colour and store that colour. Cancel does nothing.
 */
package app.textadd;

import yuku.ambilwarna.AmbilWarnaDialog;
import sticker.my.photo.TextAdd.Act_TextEffect;

public class ShadowColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final Act_TextEffect activity;

    public ShadowColorPickListener(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int colour) {
        activity.saveSelectionStyle();

        if (activity.shadowMode.equals("textshadow")) {
            activity.textInput.setShadowLayer(
                    activity.textInput.getShadowRadius(),
                    activity.textInput.getShadowDx(),
                    activity.textInput.getShadowDy(),
                    colour);

            activity.shadowColor = colour;
        }
    }
}
