/*
 * Runnable whose run body is empty; the constructor argument is ignored.
 */
package sticker.listeners;

public class EmptyRunnable implements Runnable {
  @Override
  public void run() {}

  public EmptyRunnable(RunnableHost notUsed) {}
}
