/*
 * Confirms a sticker deletion started by DeleteImageClickListener, reading the pack, context,
 * position and sticker from that owner. A protected pack with three or fewer stickers is left
 * unchanged: the confirmation closes and a warning dialog is shown. Otherwise it closes the
 * confirmation, removes the sticker from the pack data and refreshes the whole grid.
 */
package sticker.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.stickers.core.packs.StickerPackUtils;

import sticker.my.photo.R;

public class DeleteConfirmClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DeleteImageClickListener owner;

    public DeleteConfirmClickListener(DeleteImageClickListener deleteImageClickListener, AlertDialog dlg) {
        this.owner = deleteImageClickListener;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // E.g. a protected pack of 3 stickers gets the warning, while a protected pack of 4 drops
        // to 3.
        if (this.owner.adapter.packData.getStickers().size() <= 3 && StickerPackUtils.isPackProtected(this.owner.context, this.owner.adapter.packData.identifier)) {
            this.dialog.dismiss();
            AlertDialog alertDialog = new AlertDialog.Builder(this.owner.context).setNegativeButton(this.owner.context.getString(R.string.ok), new DeleteDismissListener(DeleteConfirmClickListener.this)).create();
            alertDialog.setTitle(this.owner.context.getString(R.string.labal_warning));
            alertDialog.setMessage(this.owner.context.getString(R.string.warn_1));
            alertDialog.show();

        } else {
            try {
                this.dialog.dismiss();
                this.owner.adapter.packData.removeSticker(this.owner.position, this.owner.sticker);
                this.owner.adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }
}
