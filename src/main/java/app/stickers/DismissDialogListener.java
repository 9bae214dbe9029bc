/*
 * Dialog button listener that closes the clicked dialog and keeps nothing from its host argument.
 */
package app.stickers;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

	public DismissDialogListener(StickerHelper.DialogHost host) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
