/*
 * Caches one grid cell's three image views, found once by id here so that binding a cell does not
 * search the view tree again.
 */
package sticker.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import sticker.my.photo.R;

public class StickerImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView stickerImage;
    public ImageView deleteButton;
    public ImageView statusIcon;

    public StickerImageViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout lacks the id, so any of these fields can be
        // null.
        this.stickerImage = itemView.findViewById(R.id.sticker_preview);
        this.deleteButton = itemView.findViewById(R.id.delete_button);
        this.statusIcon = itemView.findViewById(R.id.status_icon);
    }
}
