/*
 * Dialog button handler that cancels the dialog it was clicked in; the constructor neither uses
 * nor keeps the activity it is given.
 */
package app.erase.listeners;

import android.content.DialogInterface;

import sticker.my.photo.Erase.Erase_Lasso_Activity;

/**
 * Handles cancel button on dialogs
 */
public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(final Erase_Lasso_Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
