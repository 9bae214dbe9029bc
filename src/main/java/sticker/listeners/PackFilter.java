/*
 * Name filter for StickerPackAdapter. performFiltering builds a result from allPacks, and
 * publishResults swaps that result into visiblePacks and redraws the list.
 */
package sticker.listeners;

import app.stickers.core.packs.StickerPack;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class PackFilter extends Filter {
  public final StickerPackAdapter adapter;

  public PackFilter(StickerPackAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public Filter.FilterResults performFiltering(CharSequence charSequence) {
    List<StickerPack> filteredList;
    String filterString = charSequence.toString();
    // An empty query returns allPacks itself rather than a copy, so visiblePacks and allPacks
    // become the same list.
    if (filterString.isEmpty()) {
      filteredList = this.adapter.allPacks;
    } else {
      filteredList = new ArrayList<>();
      for (StickerPack pack : this.adapter.allPacks) {
        // Case-insensitive substring match; e.g. the query "Cat" keeps a pack named "my cats".
        if (pack.name.toLowerCase().contains(filterString.toLowerCase())) {
          filteredList.add(pack);
        }
      }
    }
    // Runs on a worker thread, so the adapter's list is only swapped in publishResults.
    Filter.FilterResults resultVO = new Filter.FilterResults();
    resultVO.values = filteredList;
    return resultVO;
  }

  @Override
  public void publishResults(CharSequence constraint, Filter.FilterResults results) {
    this.adapter.visiblePacks = (List) results.values;
    this.adapter.notifyDataSetChanged();
  }
}
