/*
 * Handles a tap on a sticker's delete button by showing a custom confirmation dialog with a
 * preview of that sticker. The adapter, context, sticker and position are captured when the cell
 * is bound. The yes and no buttons get listeners that read these fields back through this object.
 */
package sticker.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import sticker.my.photo.R;

public class DeleteImageClickListener implements View.OnClickListener {
    public final StickerImage sticker;
    public final StickerImageAdapter adapter;
    public final Context context;
    /**
     * Position at bind time, which is passed to the pack's removeSticker on confirmation.
     */
    public final int position;

    public DeleteImageClickListener(StickerImageAdapter stickerImageAdapter, Context context2, StickerImage stickerImage, int i) {
        this.adapter = stickerImageAdapter;
        this.context = context2;
        this.sticker = stickerImage;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View dialogView = this.adapter.inflater.inflate(R.layout.custom_dialog_deleteimage, null);
        alertDialogBuilder.setView(dialogView);
        TextView button1 = (TextView) dialogView.findViewById(R.id.btn_no);
        TextView button2 = (TextView) dialogView.findViewById(R.id.btn_yes);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        ImageView image = (ImageView) dialogView.findViewById(R.id.iv_dialog);
        image.setImageURI(this.sticker.uri);
        tv_title.setText(R.string.delete_sticker_dialog_title);
        // The dialog is created before the buttons are wired, so their listeners can dismiss it.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(context.getString(R.string.labal_warning));
        button1.setOnClickListener(new DeleteCancelClickListener(this, alertDialog));
        button2.setOnClickListener(new DeleteConfirmClickListener(this, alertDialog));
        // Requested before show, since a window feature must be set before the dialog installs its
        // content.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }
}
