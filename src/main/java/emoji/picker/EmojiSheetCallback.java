/*
 * Bottom-sheet callback that dismisses its owning EmojiPickerDialog once the sheet enters the
 * hidden state, whether by dragging or by code; slide progress is ignored.
 */
package emoji.picker;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class EmojiSheetCallback extends
        BottomSheetBehavior.BottomSheetCallback {
    public final EmojiPickerDialog fragment;

    public EmojiSheetCallback(EmojiPickerDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss();
        }
    }
}
