/*
 * Row click handler that hands its bound pack to the adapter's selection listener, cast to
 * PackOpenListener, which opens the pack's details screen.
 */
package sticker.listeners;

import app.stickers.core.packs.StickerPack;
import android.view.View;

public class PackItemClickListener implements View.OnClickListener {
  public final StickerPackAdapter adapter;
  public final StickerPack pack;

  public PackItemClickListener(StickerPackAdapter adapter, StickerPack pack) {
    this.adapter = adapter;
    this.pack = pack;
  }

  @Override
  public final void onClick(View v) {
      ((PackOpenListener) StickerPackAdapter.getListener(adapter)).openPackDetails(pack);
  }
}
