/*
 * List adapter for sticker packs with a name filter. allPacks is the full list and visiblePacks
 * the shown one; both start as the same list, and PackFilter replaces visiblePacks. Each bind sets
 * the row's texts and tray icon, plus a click handler that passes the pack to the selection
 * listener. It also adds up to previewCount preview images, spaced to fill the row width.
 */
package sticker.listeners;

import app.stickers.core.packs.StickerPack;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sticker.my.photo.R;

public class StickerPackAdapter extends RecyclerView.Adapter implements Filterable {

  public List<StickerPack> allPacks;
  public List<StickerPack> visiblePacks;
  /**
   * Number of preview images per row. It starts at 0 because the constructor never sets it, so no
   * previews appear until it is assigned.
   */
  public int previewCount;
  public final PackSelectionListener listener;

  /**
   * Static accessor that PackItemClickListener uses to reach the selection listener.
   */
  public static PackSelectionListener getListener(StickerPackAdapter adapter) {
    return adapter.listener;
  }

  /**
   * Only the packs and the selection listener are kept; actionListener and context are not stored.
   */
  public StickerPackAdapter(List<StickerPack> packs, PackActionListener actionListener, PackSelectionListener listener, Context context) {
    this.allPacks = packs;
    this.visiblePacks = packs;
    this.listener = listener;
  }

  @Override
  public PackViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    Context context = viewGroup.getContext();
    return new PackViewHolder(LayoutInflater.from(context).inflate(R.layout.sticker_packs_list_item, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    PackViewHolder holder = (PackViewHolder) viewHolder;
    StickerPack pack = visiblePacks.get(position);
    Context context = holder.publisherView.getContext();
    holder.publisherView.setText("by " + pack.publisher);
    holder.titleView.setText(pack.name);
    holder.root.setOnClickListener(new PackItemClickListener(this, pack));
    // Rows are recycled, so the old previews are cleared before new ones are added.
    holder.previewsLayout.removeAllViews();
    holder.iconView.setImageURI(pack.trayImageUri);
    List<StickerImage> images = pack.getStickers();

    // E.g. previewCount 4 adds 2 images for a pack of 2 stickers and 4 images for a pack of 6.
    int numImages = Math.min(this.previewCount, images.size());
    for (int i = 0; i < numImages; i++) {
      ImageView imageView = (ImageView) LayoutInflater.from(context)
              .inflate(R.layout.sticker_pack_list_item_image, holder.previewsLayout, false);
      imageView.setImageURI(images.get(i).uri);

      final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
      // Gap split over previewCount - 1 spaces, at least one. E.g. width 600,
      // count 4, size 120: (600-480)/3 = 40, minus margins 5+5 gives 30.
      int marginToAdd =
              (holder.previewsLayout.getMeasuredWidth()
                      - this.previewCount * holder.previewsLayout.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size))
                      / Math.max(this.previewCount - 1, 1) - layoutParams.leftMargin - layoutParams.rightMargin;

      // The last image gets no extra margin, and a negative gap adds none. getMeasuredWidth is 0
      // before the row is measured, which makes the gap negative.
      if (i != numImages - 1 && marginToAdd > 0) {
        layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin + marginToAdd,
                layoutParams.bottomMargin);
        imageView.setLayoutParams(layoutParams);
      }

      holder.previewsLayout.addView(imageView);
    }

  }

  @Override
  public int getItemCount() {
    return visiblePacks.size();
  }


  @Override
  public Filter getFilter() {
    return new PackFilter(this);
  }

  public interface PackActionListener {}

  public interface PackSelectionListener {}
}
