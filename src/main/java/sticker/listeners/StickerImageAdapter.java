/*
 * Grid adapter for the stickers of one pack. Each cell gets a square preview sized and padded at
 * creation, and the adapter's shared click listener with its position as the view tag. It also
 * gets a delete button whose handler captures this adapter, the sticker and its position. A
 * sticker with an image file shows that image; a cell without one shows an add icon.
 */
package sticker.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.stickers.core.packs.StickerPack;

import sticker.my.photo.R;

public class StickerImageAdapter extends RecyclerView.Adapter {
  /**
   * Side length in pixels applied to each cell's image at creation.
   */
  public final int previewSize;
  public int padding;
  public final LayoutInflater inflater;
  public final int placeholderResId;
  public StickerPack packData;

  public View.OnClickListener clickListener;

  public StickerImageAdapter(LayoutInflater inflater, int placeholderResId, int previewSize, int padding, StickerPack packData, View.OnClickListener clickListener) {
    this.previewSize = previewSize;
    this.padding = padding;
    this.inflater = inflater;
    this.placeholderResId = placeholderResId;
    this.packData = packData;
    this.clickListener = clickListener;
  }

  @Override
  public int getItemViewType(int position) {
    // Returning the position makes each position its own view type, so a holder is only ever
    // reused for the same position.
    return position;
  }

  @Override
  public int getItemCount() {
    int count = packData.stickers.size();
    return count;
  }

  @Override
  public StickerImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    StickerImageViewHolder v = new StickerImageViewHolder(this.inflater.inflate(R.layout.sticker_image, viewGroup, false));
    ViewGroup.LayoutParams layoutParams = v.stickerImage.getLayoutParams();
    layoutParams.width = previewSize;
    layoutParams.height = previewSize;
    v.stickerImage.setLayoutParams(layoutParams);
    v.stickerImage.setPadding(padding, padding, padding, padding);
    return v;
  }

  @Override
  @SuppressLint("WrongConstant")
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    StickerImageViewHolder holder = (StickerImageViewHolder) viewHolder;
    StickerImage sticker = this.packData.getSticker(position);

    Context context = holder.stickerImage.getContext();

    // The placeholder is set first and replaced below when there is an image. The tag lets the
    // shared clickListener tell which position was tapped.
    holder.stickerImage.setImageResource(this.placeholderResId);
    holder.stickerImage.setTag(Integer.valueOf(position));
    holder.stickerImage.setOnClickListener(this.clickListener);

    if (!TextUtils.isEmpty(sticker.imageFileName)) {
      Log.e("mystic", "onBindViewHolder: " + sticker.imageFileName);

      Uri imageUri = sticker.uri;
      Log.e("imageUri", "ImagePath uri " + imageUri);
      holder.stickerImage.setImageURI(imageUri);
      // A locked pack hides the delete button and shows the status icon instead.
      if (!this.packData.locked) {
        holder.deleteButton.setVisibility(ImageView.VISIBLE);
        holder.statusIcon.setVisibility(ImageView.GONE);
      } else {
        holder.deleteButton.setVisibility(ImageView.GONE);
        holder.statusIcon.setVisibility(ImageView.VISIBLE);
      }
    } else {

      holder.stickerImage.setImageResource(R.drawable.ico_new_add);
      holder.deleteButton.setVisibility(ImageView.GONE);
      holder.statusIcon.setVisibility(ImageView.VISIBLE);
    }

    // Replaced on every bind, so the handler carries this bind's sticker and position.
    holder.deleteButton.setOnClickListener(new DeleteImageClickListener(this, context, sticker, position));
  }
}
