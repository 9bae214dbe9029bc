/*
 * Holds the views of one pack row: title, publisher, round tray icon, the layout that receives
 * preview images, and the row root that takes clicks. StickerPackAdapter fills these on each bind.
 */
package sticker.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import sticker.my.photo.R;

public class PackViewHolder extends RecyclerView.ViewHolder {
  public TextView titleView;
  public TextView publisherView;
  public CircleImageView iconView;
  public LinearLayout previewsLayout;
  public View root;

  public PackViewHolder(View itemView) {
    super(itemView);
    this.root = itemView;
    this.titleView = itemView.findViewById(R.id.sticker_pack_title);
    this.publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
    this.iconView = itemView.findViewById(R.id.bigcateicon);
    ImageView addButton = itemView.findViewById(R.id.add_button_on_list);
    // Cleared and refilled with preview images on every bind.
    this.previewsLayout = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
  }
}
