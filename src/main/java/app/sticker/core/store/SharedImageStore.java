/*
 * A single-instance enum whose one public field carries image bytes between screens; it is null
 * until first written.
 */
package app.sticker.core.store;

/**
 * Hands an image between the sticker editor and the erase screen as PNG bytes: the editor puts
 * the image in before starting the erase screen, which puts the edited image back on RESULT_OK.
 */
public enum SharedImageStore {
    INSTANCE;

    public byte[] imageBytes;
}
