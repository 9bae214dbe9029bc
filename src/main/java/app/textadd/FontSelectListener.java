/*
 * Selection handler that sets the typeface of the text effect activity's input field from a fixed
 * table of bundled font files, one for each list position from 0 to 23. Each selection loads a new
 * Typeface from the app's assets, and nothing is cached. A position outside 0 to 23 leaves the
 * font unchanged, and an empty selection does nothing.
 */
package app.textadd;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import sticker.my.photo.TextAdd.Act_TextEffect;

public class FontSelectListener implements AdapterView.OnItemSelectedListener {
    public final Act_TextEffect activity;

    public FontSelectListener(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position i picks the i-th item of the spinner's list, so the order of that list must
        // match this table. The file numbers skip values (3, 4, 5, 6, then 16, 18, 19...), so a
        // file name can't be worked out from a position. New fonts need their own branch here.
        if (pos == 0) {
            // Asset paths are case-sensitive, so the mix of .TTF, .ttf and .otf extensions in this
            // table must match the file names exactly. A missing or misnamed file makes
            // createFromAsset fail.
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f3.TTF"));
        } else if (pos == 1) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f4.TTF"));
        } else if (pos == 2) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f5.ttf"));
        } else if (pos == 3) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f6.ttf"));
        } else if (pos == 4) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f16.ttf"));
        } else if (pos == 5) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f18.TTF"));
        } else if (pos == 6) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f19.TTF"));
        } else if (pos == 7) {
            // Position 7 is the only OpenType (.otf) file in the table.
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f20.otf"));
        } else if (pos == 8) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f24.TTF"));
        } else if (pos == 9) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f26.TTF"));
        } else if (pos == 10) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f28.TTF"));
        } else if (pos == 11) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f29.TTF"));
        } else if (pos == 12) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f30.ttf"));
        } else if (pos == 13) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f31.TTF"));
        } else if (pos == 14) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f32.ttf"));
        } else if (pos == 15) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f33.ttf"));
        } else if (pos == 16) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f34.TTF"));
        } else if (pos == 17) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f35.ttf"));
        } else if (pos == 18) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f36.TTF"));
        } else if (pos == 19) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f37.ttf"));
        } else if (pos == 20) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f38.TTF"));
        } else if (pos == 21) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f39.TTF"));
        } else if (pos == 22) {
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f40.TTF"));
        } else if (pos == 23) {
            // Position 23 is the last mapped entry; choosing any later item leaves the current
            // typeface in place.
            activity.textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/f41.ttf"));
        }
    }

    /**
     * Called when the selection becomes empty; the field keeps its current typeface.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
