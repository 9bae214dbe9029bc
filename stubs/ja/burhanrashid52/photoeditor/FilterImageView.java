// Stand-in for PhotoEditor's FilterImageView: the source image view, which tells its listener
// whenever a new image is set on it.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class FilterImageView extends ImageView {

    public OnImageChangedListener onImageChangedListener;

    public FilterImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only drawable and bitmap sets reach this, since setImageResource and setImageURI bypass
        // it, while the library's view notifies its listener for those as well.
        super.setImageDrawable(drawable);
        if (onImageChangedListener != null) {
            onImageChangedListener.onBitmapLoaded(getBitmap());
        }
    }

    /** The shown image's bitmap, or null when the drawable is not a bitmap. */
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public interface OnImageChangedListener {
        void onBitmapLoaded(Bitmap sourceBitmap);
    }
}
