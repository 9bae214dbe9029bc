/*
 * Keeps one Matrix that is only ever set to a uniform scale and then translated or scaled about a
 * point, so its scale and translation entries read back directly as zoom and pan. The fit is
 * applied whenever the size changes, and touch events move and zoom the same matrix. The last
 * finger centre and spread are carried between events, so each move applies only the change since
 * the previous event.
 */
package sticker.my.photo.Erase;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The erase screen's drawing surface. The image is shown through one zoom and a pan offset, so a
 * view point maps to the bitmap pixel (point - pan) / zoom. It is fitted when the view gets its
 * size. Two fingers always pinch and drag; one finger drags only while pan is on.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array shared by both getters; each call refills it from the matrix.
     */
    private final float[] values = new float[9];
    private boolean pan;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public PointF getTransForm() {
        matrix.getValues(values);
        // Returns a new PointF on each call, holding the pan in view pixels.
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    public float getCurrentZoom() {
        matrix.getValues(values);
        // The X and Y scales always match here, so the X entry alone is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Scales the image to fit the view and centres it. */
    public void fitToScreen() {
        Drawable drawable = getDrawable();
        // With no drawable, or before layout, the matrix is left as it is; onSizeChanged calls
        // this again once the view has a width.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Worked example: a 1080x1920 view and a 200x100 image give min(5.4, 19.2) = 5.4. The
        // image is then 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
        float zoom = Math.min((float) getWidth() / width, (float) getHeight() / height);
        matrix.setScale(zoom, zoom);
        matrix.postTranslate((getWidth() - zoom * width) / 2, (getHeight() - zoom * height) / 2);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change replaces any zoom or pan the user made with the fit.
        fitToScreen();
    }

    /**
     * Follows the centre and spread of the fingers that stay down: a move shifts the image by the
     * centre's movement and, with two or more fingers, zooms about the centre by the spread's
     * change. Other events only start following from the fingers now down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A POINTER_UP event still reports the leaving finger. Skipping it makes the centre
        // recorded now match what the next move computes, so the image does not jump.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        // count is at least 1, because POINTER_UP always leaves another finger down.
        x /= count;
        y /= count;
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                // The spread is the mean distance of the fingers from the centre; two fingers 200
                // px apart give 100.
                span += (float) Math.hypot(event.getX(i) - x, event.getY(i) - y);
            }
        }
        span /= count;
        // One finger with pan off only updates the last values below.
        if (action == MotionEvent.ACTION_MOVE && (pan || count > 1)) {
            matrix.postTranslate(x - lastX, y - lastY);
            // lastSpan is 0 after an event with one finger or with all fingers on one point.
            // Otherwise a spread going from 100 to 150 zooms by 1.5 about the current centre.
            if (count > 1 && lastSpan > 0) {
                matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            }
            setImageMatrix(matrix);
        }
        // Every event updates the baseline, so DOWN and POINTER_DOWN start following without
        // moving the image.
        lastX = x;
        lastY = y;
        lastSpan = span;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
