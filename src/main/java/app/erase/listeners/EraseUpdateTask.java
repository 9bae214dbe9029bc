/*
 * Runnable that runs one flood-fill erase on the activity's work bitmap and then restores the
 * screen. run undoes the last fill stroke first when needsRecompute is set. It then fills from the
 * seed point, taking the seed pixel's current colour as the target and 0 as the replacement. When
 * the seed is valid, it saves the stroke, clears redo and enables only undo.
 */
package app.erase.listeners;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import sticker.my.photo.Erase.Erase_Lasso_Activity;

/**
 * Flood-fills from the seed point, commits the stroke and restores the UI
 */
public class EraseUpdateTask implements Runnable {

    public final Erase_Lasso_Activity activity;

    public EraseUpdateTask(final Erase_Lasso_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.needsRecompute) activity.undoFillStroke();

        Erase_Lasso_Activity.floodFillFromActivity(activity, activity.workBitmap, new Point(activity.seedX, activity.seedY),
                activity.workBitmap.getPixel(activity.seedX, activity.seedY), 0);

        if (activity.seedValid) {
            Erase_Lasso_Activity.saveStroke(activity);
            activity.clearRedoHistory();
            activity.undoButton.setEnabled(true);
            activity.redoButton.setEnabled(false);
        }

        // The UI is restored through a Handler about 100 ms later, in DelayedHideTask.
        new Handler().postDelayed(new DelayedHideTask(), 100);
    }

    class DelayedHideTask implements Runnable {
        @Override
        public void run() {
            // Hide the progress UI
            Erase_Lasso_Activity.getProgressBar(activity).setVisibility(View.INVISIBLE);
            // The threshold row is shown again only in mode 4.
            if (activity.mode == 4)
                activity.thresholdContainer.setVisibility(View.VISIBLE);
            activity.thresholdSeekBar.setEnabled(true);
            // Clearing FLAG_NOT_TOUCHABLE lets the window receive touches again.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
