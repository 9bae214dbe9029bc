/*
 * Click listener that only dismisses the dialog it belongs to; the constructor's host argument is
 * ignored.
 */
package app.stickers;

import android.content.DialogInterface;

public class DismissDialogAltListener implements DialogInterface.OnClickListener {
    public DismissDialogAltListener(StickerHelper.DialogHost host) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
