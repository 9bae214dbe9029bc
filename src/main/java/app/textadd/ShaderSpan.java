/*
 * Span that paints its characters with a shader, such as a gradient, by setting the shader on the
 * text paint at draw time. It does not change measurement.
 */
package app.textadd;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ShaderSpan extends CharacterStyle implements UpdateAppearance {
    public Shader shader;

    public ShaderSpan(Shader shader) {
        this.shader = shader;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setShader(this.shader);
    }
}
