// Stand-in for PhotoEditor's OnSaveBitmap: receives the finished image.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public interface OnSaveBitmap {
    /**
     * No onFailure callback, unlike the library's interface.
     */
    void onBitmapReady(Bitmap saveBitmap);
}
