/*
 * A text watcher bound to Act_TextEffect that acts only after each edit, through the activity's
 * public textInput field.
 */
package app.textadd;

import android.text.Editable;
import android.text.TextWatcher;

import sticker.my.photo.TextAdd.Act_TextEffect;

/**
 * Shows the cursor again once the text changes, after saveSelectionStyle hid it.
 */
public class TextChangeWatcher implements TextWatcher {
    public final Act_TextEffect activity;

    public TextChangeWatcher(final Act_TextEffect activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every change, even when the cursor is already visible, and setting it again
        // has no further effect.
        activity.textInput.setCursorVisible(true);
    }
}
