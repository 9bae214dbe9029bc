/*
 * A character span that puts a shadow layer on the paint used to draw its characters.
 */
package app.textadd;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Draws the spanned characters with a shadow of the given radius, offsets and colour.
 */
public class ShadowSpan extends CharacterStyle implements UpdateAppearance {
    public final float radius;
    public final float dx;
    public final float dy;
    public final int color;

    public ShadowSpan(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // UpdateAppearance marks the span as changing only how text is drawn, not its layout; a
        // radius of 0 makes setShadowLayer remove the shadow.
        textPaint.setShadowLayer(radius, dx, dy, color);
    }
}
