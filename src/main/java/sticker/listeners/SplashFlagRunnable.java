/*
 * Runnable that reads Second_Start_Activity's static launched flag into a local and does nothing
 * further with it.
 */
package sticker.listeners;

import sticker.my.photo.AppStickerData.StickerPackListActivity;
import sticker.my.photo.Splash.Activity.Second_Start_Activity;

public class SplashFlagRunnable implements Runnable {
  public SplashFlagRunnable(StickerPackListActivity activity) {}

  @Override
  public void run() {
    boolean boolVal = Second_Start_Activity.launched;
  }
}
