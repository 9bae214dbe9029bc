// Stand-in for PhotoEditorView's own source-image listener: a new source bitmap is handed to
// the filter view.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public class SourceImageChangedListener implements FilterImageView.OnImageChangedListener {

    public final PhotoEditorView view;

    public SourceImageChangedListener(PhotoEditorView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap sourceBitmap) {
        PhotoEditorView.getImageFilterView(view).setSourceBitmap(sourceBitmap);
    }
}
