/*
 * A single-method callback type; CreateOwnStickerActivity implements it to draw the tapped
 * decoration.
 */
package app.stickers.listeners;

import android.view.View;

import app.stickers.model.DecorateItem;

/**
 * Receives a tap on a row of DecorateAdapter with the row's item and position.
 */
public interface DecorateClickHandler {
	void onItemClick(View view, DecorateItem item, int position);
}
