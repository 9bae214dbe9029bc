/*
 * Closes its dialog when a button is pressed; the publish warning uses it as its OK button.
 */
package sticker.listeners;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(PublishClickListener publishClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
