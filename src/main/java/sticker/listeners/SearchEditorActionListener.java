/*
 * Keyboard action handler that clicks the list activity's okButton when Enter is pressed or the
 * keyboard reports Done. It returns false, so the default action handling still runs.
 */
package sticker.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import sticker.my.photo.AppStickerData.StickerPackListActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
  public final StickerPackListActivity activity;

  public SearchEditorActionListener(StickerPackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
      activity.okButton.performClick();
    }
    return false;
  }
}
