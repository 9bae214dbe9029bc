/*
 * A plain holder of one drawable resource id, read through getResId.
 */
package app.stickers.model;

/**
 * One entry of the editor's decoration list: the drawable it shows and draws.
 */
public class DecorateItem {
	public int resId;

	public DecorateItem(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}
