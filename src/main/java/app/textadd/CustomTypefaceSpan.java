/*
 * Text span that draws and measures its characters in a given typeface. It fakes bold or italic
 * when the paint's previous typeface had that style but the new one lacks it.
 */
package app.textadd;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    public final void applyTypeface(Paint paint) {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        // The style bits the old typeface had but the new one lacks. For example, an old
        // BOLD_ITALIC (3) paint over a NORMAL (0) typeface gives 3, so both fakes apply.
        int fakeStyle = (~typeface.getStyle()) & oldStyle;

        if ((fakeStyle & 1) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & 2) != 0) {
            // A skew of -0.25 slants the glyphs to imitate italic.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }
}
