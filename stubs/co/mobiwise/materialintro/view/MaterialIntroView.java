// Stand-in for the MaterialIntroView library's MaterialIntroView and its Builder: an overlay on
// the activity's window that dims all but a circle around the target, shows the info text after a
// delay, once per usage id, and on a tap goes away (and clicks the target when performClick is set).
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends FrameLayout {
    private static final String PREFS = "material_intro_preferences";

    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView info;
    private boolean dotAnimation;
    private boolean fadeAnimation;
    private boolean performClick;
    private int delayMillis;
    private View target;
    private String usageId;

    public MaterialIntroView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        info = new TextView(activity);
        info.setTextColor(Color.BLACK);
        info.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        info.setPadding(pad, pad, pad, pad);
        info.setVisibility(INVISIBLE);
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> dismiss());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Centre x, centre y and radius of the focus circle in this view's coordinates. */
    private float[] focus() {
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        // Centre gravity, minimum focus: a circle just around the target's smaller side.
        return new float[]{at[0] - own[0] + target.getWidth() / 2f, at[1] - own[1] + target.getHeight() / 2f,
                Math.min(target.getWidth(), target.getHeight()) / 2f + dp(8)};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The text goes below the circle when it sits in the upper half, otherwise above it.
        float[] f = focus();
        float y = f[1] < getHeight() / 2f ? f[1] + f[2] + dp(8) : f[1] - f[2] - dp(8) - info.getHeight();
        info.setY(y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] f = focus();
        Path outside = new Path();
        outside.addCircle(f[0], f[1], f[2], Path.Direction.CW);
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        paint.setColor(0xB3000000);
        canvas.drawPath(outside, paint);
        if (dotAnimation) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(f[0], f[1], dp(8), paint);
        }
    }

    private void show() {
        if (prefs().getBoolean(usageId, false)) return;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(INVISIBLE);
        postDelayed(() -> {
            setVisibility(VISIBLE);
            info.setVisibility(VISIBLE);
            if (fadeAnimation) {
                setAlpha(0f);
                animate().alpha(1f).setDuration(700);
            }
            prefs().edit().putBoolean(usageId, true).apply();
        }, delayMillis);
    }

    /**
     * Any tap dismisses and, with performClick set, clicks the target here. The library dismisses
     * only on a touch inside the focus, unless dismissOnTouch is set, and clicks the target only
     * for such a touch.
     */
    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (performClick) target.performClick();
    }

    public static class Builder {
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            view = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean enable) {
            view.dotAnimation = enable;
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            // Its one constant is the only focus there is (see focus()).
            return this;
        }

        public Builder setFocusType(Focus focus) {
            // Its one constant is the only focus there is (see focus()).
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            view.fadeAnimation = enable;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.info.setText(text);
            return this;
        }

        public Builder setShape(ShapeType shape) {
            // Its one constant is the only focus there is (see focus()).
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            view.show();
            return view;
        }
    }
}
