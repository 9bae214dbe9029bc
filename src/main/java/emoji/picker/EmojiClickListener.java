/*
 * Handles a tap on an emoji cell. It passes the emoji at the holder's current adapter position to
 * the picker's selection listener when one is set, then always dismisses the picker.
 */
package emoji.picker;

import android.view.View;

public class EmojiClickListener implements
        View.OnClickListener {

    public final EmojiPickerDialog.EmojiAdapter.EmojiViewHolder adapterHolder;

    public EmojiClickListener(EmojiPickerDialog.EmojiAdapter.EmojiViewHolder holder, EmojiPickerDialog.EmojiAdapter adapter) {
        this.adapterHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapterHolder.adapter.picker.listener != null) {
            adapterHolder.adapter.picker.listener.onEmojiSelected(adapterHolder.adapter.emojis.get(adapterHolder.getAdapterPosition()));
        }

        adapterHolder.adapter.picker.dismiss();
    }
}
