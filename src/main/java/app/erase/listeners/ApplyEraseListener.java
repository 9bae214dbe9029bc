/*
 * Dialog click handler that resets the lasso erase screen. It clears the activity's history, draws
 * originalBitmap over the mask canvas, replaces baseBitmap with a fresh mutable copy of
 * originalBitmap, redraws the image view and disables undo and redo.
 */
package app.erase.listeners;

import android.content.DialogInterface;

import sticker.my.photo.Erase.Erase_Lasso_Activity;

/**
 * Handles the reset erase operation
 */
public class ApplyEraseListener implements DialogInterface.OnClickListener {

    public final Erase_Lasso_Activity activity;

    public ApplyEraseListener(final Erase_Lasso_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearHistory();

        activity.maskCanvas.drawBitmap(activity.originalBitmap, 0, 0, null);

        if (activity.baseBitmap != null) {
            activity.baseBitmap = null;
        }
        activity.baseBitmap = activity.originalBitmap.copy(activity.originalBitmap.getConfig(), true);
        activity.drawingImageView.invalidate();

        activity.undoButton.setEnabled(false);
        activity.redoButton.setEnabled(false);

        // With seedValid false, EraseUpdateTask skips saving a stroke and skips re-enabling undo.
        activity.seedValid = false;
    }
}
