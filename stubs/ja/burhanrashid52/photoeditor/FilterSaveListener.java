// Stand-in for PhotoEditorView's own filter-save listener: the bitmap the filter view saved is
// handed to the caller's OnSaveBitmap.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public class FilterSaveListener implements OnSaveBitmap {

    public final PhotoEditorView view;
    public final OnSaveBitmap callback;

    public FilterSaveListener(PhotoEditorView view, OnSaveBitmap callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onBitmapReady(Bitmap saveBitmap) {
        callback.onBitmapReady(saveBitmap);
    }
}
