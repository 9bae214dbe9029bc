// Stand-in for PhotoEditor's ImageFilterView (an OpenGL filter surface): a plain view whose
// "render" shows the source bitmap unfiltered and, when a save was requested, hands that bitmap
// to the save listener.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageFilterView extends ImageView {

    public Bitmap sourceBitmap;
    public PhotoFilter effect;
    public CustomEffect customEffect;
    public OnSaveBitmap saveListener;
    public boolean saveRequested;

    public ImageFilterView(Context context) {
        super(context);
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public void requestRender() {
        setImageBitmap(sourceBitmap);
        if (saveRequested) {
            saveRequested = false;
            saveListener.onBitmapReady(sourceBitmap);
        }
    }
}
