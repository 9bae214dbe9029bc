/*
 * Static factories, each building a new Typeface from one file under the assets font folder. Every
 * call reads the asset again and nothing is cached, so a caller that applies a font often should
 * keep the result. Getter numbers follow spinner positions, not file names.
 */
package app.textadd;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The spinner's fonts from assets/font. Act_TextEffect lists them in its own order, and each
 * getter loads the file FontSelectListener applies at that spinner position.
 */
public class FontProvider {
    /**
     * Asset paths are case-sensitive, so each extension here, .TTF and .ttf alike, must match the
     * packaged file exactly.
     */
    public static Typeface getFont1(Context context) {
        // createFromAsset throws a RuntimeException when the file is missing, so a renamed asset
        // fails only when its getter runs.
        return Typeface.createFromAsset(context.getAssets(), "font/f16.ttf");
    }

    public static Typeface getFont2(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f18.TTF");
    }

    public static Typeface getFont3(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f19.TTF");
    }

    public static Typeface getFont4(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f20.otf");
    }

    public static Typeface getFont5(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f24.TTF");
    }

    public static Typeface getFont6(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f26.TTF");
    }

    public static Typeface getFont7(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f28.TTF");
    }

    public static Typeface getFont8(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f29.TTF");
    }

    /**
     * getFont9 loads f3, and getFont20 and getFont23 below load f4 and f5: the mapping follows the
     * string order of the file names, not their numbers.
     */
    public static Typeface getFont9(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f3.TTF");
    }

    public static Typeface getFont10(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f30.ttf");
    }

    public static Typeface getFont11(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f31.TTF");
    }

    public static Typeface getFont12(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f32.ttf");
    }

    public static Typeface getFont13(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f33.ttf");
    }

    public static Typeface getFont14(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f34.TTF");
    }

    public static Typeface getFont15(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f35.ttf");
    }

    public static Typeface getFont16(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f36.TTF");
    }

    public static Typeface getFont17(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f37.ttf");
    }

    public static Typeface getFont18(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f38.TTF");
    }

    public static Typeface getFont19(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f39.TTF");
    }

    /**
     * Changing a path here changes which font appears at this spinner position, while the label
     * Act_TextEffect shows for that position stays the same.
     */
    public static Typeface getFont20(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f4.TTF");
    }

    public static Typeface getFont21(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f40.TTF");
    }

    public static Typeface getFont22(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f41.ttf");
    }

    public static Typeface getFont23(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f5.ttf");
    }

    /**
     * Adding a font means adding a getter here, a spinner entry and a matching case in
     * FontSelectListener, all at the same position.
     */
    public static Typeface getFont24(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/f6.ttf");
    }
}
