/*
 * Dialog button handler that just closes the dialog it belongs to; the deletion warning uses it as
 * its OK button.
 */
package sticker.listeners;

import android.content.DialogInterface;

public class DeleteDismissListener implements DialogInterface.OnClickListener {
    public DeleteDismissListener(DeleteConfirmClickListener deleteConfirmClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
