/*
 * Draws one red, 3 px anti-aliased outline whose shape follows the mode. The caller sets the
 * public centre, radius, offset and lasso fields and the mode. This view never invalidates itself,
 * so a redraw must be requested after changing them.
 */
package sticker.my.photo.Erase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay above the drawing surface showing where the finger acts, by mode: 1 the brush circle
 * `offset` px above the finger, 2 the target mark where a target-area tap lands, 3 the lasso path
 * being drawn, lifted like the brush; 0 (zoom) nothing.
 */
public class BrushView extends View {
    public int offset;
    public float centerX;
    public float centerY;
    public float radius;
    public Path lassoPath = new Path();
    /**
     * Starts at 0, so nothing is drawn until setMode is called.
     */
    private int mode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void beginLasso(float x, float y) {
        // moveTo starts a new contour but keeps earlier ones, so a previous lasso stays drawn
        // until lassoPath is reset.
        lassoPath.moveTo(x, y);
    }

    public void extendLasso(float x, float y) {
        lassoPath.lineTo(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 1) {
            // Worked example: centerY 500 and offset 100 put the circle's centre at y 400.
            canvas.drawCircle(centerX, centerY - offset, radius, paint);
        } else if (mode == 2) {
            // A target-area tap acts 66 px per whole density unit above the finger, as the
            // activity's lassoOffsetY.
            int density = (int) getResources().getDisplayMetrics().density;
            // density was cast to int, dropping its fraction. A density of 2.75 becomes 2, so the
            // mark sits 132 px above the finger.
            float y = centerY - 66 * density;
            float size = 15 * density;
            // The circle's radius is 7.5 units, while each arm of the cross reaches 15 units from
            // the centre.
            canvas.drawCircle(centerX, y, size / 2, paint);
            canvas.drawLine(centerX - size, y, centerX + size, y, paint);
            canvas.drawLine(centerX, y - size, centerX, y + size, paint);
        } else if (mode == 3) {
            // save and restore keep the translate confined to the lasso.
            canvas.save();
            canvas.translate(0, -offset);
            canvas.drawPath(lassoPath, paint);
            canvas.restore();
        }
    }
}
