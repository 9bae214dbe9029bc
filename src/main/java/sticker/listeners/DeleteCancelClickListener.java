/*
 * Closes the delete-sticker confirmation dialog without touching the pack; the first constructor
 * argument is not stored.
 */
package sticker.listeners;

import android.app.AlertDialog;
import android.view.View;

public class DeleteCancelClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DeleteCancelClickListener(DeleteImageClickListener deleteImageClickListener, AlertDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
