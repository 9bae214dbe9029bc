/*
 * Robolectric tests run Erase_Lasso_Activity on a known 100x80 PNG placed in SharedImageStore
 * before each launch. They drive its TouchImageView with synthetic touches and read back
 * workBitmap pixels. at() maps a bitmap pixel to view coordinates from the view's zoom and pan
 * plus a vertical lift, stroke() turns bitmap points into a down, move, up gesture, and idle()
 * advances the main looper so posted work finishes. The tests cover erase, restore, lasso,
 * tolerance-based target fill, undo and redo history, reset, zoom and pan, backgrounds, and the
 * returned image.
 */
package sticker.my.photo.Erase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.sticker.core.store.SharedImageStore;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.my.photo.R;

/**
 * Native graphics gives real pixel drawing, which every pixel assertion depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseLassoActivityTest {
    /**
     * DARK's red channel is 30 above RED's. The first target fill spares the DARK block, while a
     * tolerance of 50 takes it in.
     */
    static final int RED = Color.rgb(200, 0, 0), DARK = Color.rgb(230, 0, 0), BLUE = Color.rgb(0, 0, 200);
    /**
     * The encoded source image, kept so the back test can check the very same array is left in the
     * store.
     */
    byte[] png;
    Erase_Lasso_Activity a;

    // 100x80: red left half with a darker 10x10 block at (10,10), blue right half with a red
    // island at (70..79, 30..39), rows 70 and below transparent.
    @Before
    public void start() {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 70; y++)
                b.setPixel(x, y, x < 50 ? (x >= 10 && x < 20 && y >= 10 && y < 20 ? DARK : RED)
                        : (x >= 70 && x < 80 && y >= 30 && y < 40 ? RED : BLUE));
        // PNG at quality 100 is lossless, so the decoded pixels equal these colours exactly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        a = open();
    }

    /**
     * The activity reads its image from the shared store while it starts up, so imageBytes must be
     * set before the activity is built. A null value makes it toast and finish.
     */
    Erase_Lasso_Activity open() {
        SharedImageStore.INSTANCE.imageBytes = png;
        return Robolectric.buildActivity(Erase_Lasso_Activity.class).setup().get();
    }

    /** Sends an event whose pointers sit at the given view coordinates. */
    void send(int action, float... xy) {
        // xy holds one x,y pair per pointer. Pointer ids are the pair indexes, so the second pair
        // is pointer 1, matching the pointer index shifted into POINTER_DOWN and POINTER_UP
        // actions.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // The event goes straight to drawingImageView, with down time equal to event time and
        // pressure and size 1.
        a.drawingImageView.dispatchTouchEvent(
                MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** View point whose lifted position lies on bitmap pixel (bx, by). */
    float[] at(float bx, float by, float lift) {
        // Takes the pixel centre (bx + 0.5), scales it by zoom, shifts it by pan and adds lift to
        // y. For example, zoom 2, pan (10, 0), pixel (5, 5) and lift 100 give view point (21,
        // 111).
        PointF pan = a.drawingImageView.getTransForm();
        float zoom = a.drawingImageView.getCurrentZoom();
        return new float[]{(bx + .5f) * zoom + pan.x, (by + .5f) * zoom + pan.y + lift};
    }

    /** One-finger stroke through bitmap points x0,y0,x1,y1,... in the current tool. */
    void stroke(float... pts) {
        // Each point is lifted by brushOffsetY, so the brush tip rather than the finger lands on
        // the given pixel.
        for (int i = 0; i < pts.length; i += 2) {
            float[] p = at(pts[i], pts[i + 1], a.brushOffsetY);
            send(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p);
            // UP repeats the last point. A single point yields only DOWN then UP, which is a tap.
            if (i == pts.length - 2) send(MotionEvent.ACTION_UP, p);
        }
    }

    /**
     * Clicks the view with this id in the activity, used for the tool and mode buttons.
     */
    void click(int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Reads the edited working bitmap, not the view's rendering, so overlays such as the restore
     * tint are included.
     */
    int px(int x, int y) {
        return a.workBitmap.getPixel(x, y);
    }

    int alpha(int x, int y) {
        return Color.alpha(px(x, y));
    }

    /**
     * Advancing 250 ms of looper time lets delayed or posted work, such as fills and dialog
     * actions, run before pixels are read.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /**
     * Progress 30 gives a 50 px brush on screen. Dividing by zoom converts it to bitmap pixels: at
     * zoom 2, half = (int)25 / 2 = 12. Pixels 3 inside that edge are clear and pixels 4 beyond it
     * are untouched. With offset 100, the brush view draws the circle 100 px above the finger,
     * with its edge 25 px above the tip, and nothing 25 px above the finger.
     */
    @Test
    public void eraseClearsAlongStrokeAtBarWidthAndOffset() {
        a.widthSeekBar.setProgress(30); // 50 px brush
        stroke(10, 40, 20, 40, 30, 40, 40, 40);
        int half = (int) (50 / a.getZoom()) / 2;
        assertTrue(alpha(25, 40) < 8);
        assertTrue(alpha(25, 40 + half - 3) < 8);
        assertEquals(RED, px(25, 40 + half + 4));
        assertEquals(1, a.pathHistory.size());

        a.offsetSeekBar.setProgress(100);
        stroke(10, 20, 30, 20);
        assertTrue(alpha(20, 20) < 8);
        Bitmap brush = Bitmap.createBitmap(a.brushView.getWidth(), a.brushView.getHeight(), Bitmap.Config.ARGB_8888);
        a.brushView.draw(new Canvas(brush));
        float[] finger = at(30, 20, 100);
        assertTrue(Color.alpha(brush.getPixel((int) finger[0], (int) (finger[1] - 100 - 25))) > 0);
        assertEquals(0, brush.getPixel((int) finger[0], (int) (finger[1] - 25)));
    }

    /**
     * The points at y = -30 lie above the bitmap, and a single point is only a tap. Neither
     * changes pixels or adds history.
     */
    @Test
    public void strokeOffImageOrTapLeavesNoHistory() {
        stroke(10, -30, 60, -30);
        stroke(25, 40);
        assertTrue(a.pathHistory.isEmpty());
        assertFalse(a.undoButton.isEnabled());
        assertEquals(RED, px(25, 40));
    }

    /**
     * Restore mode shows erased pixels as an opaque, green-dominant tint of the original, while
     * untouched pixels keep RED. Stroking restores real RED. Switching back to erase drops the
     * tint, leaving still-erased pixels fully clear.
     */
    @Test
    public void restoreShowsTintedOriginalAndBringsPixelsBack() {
        a.widthSeekBar.setProgress(20);
        stroke(10, 40, 25, 40, 40, 40);
        click(R.id.restoreBtn);
        int tinted = px(35, 40);
        assertEquals(255, Color.alpha(tinted));
        assertTrue(Color.green(tinted) > Color.red(tinted));
        assertEquals(RED, px(35, 10));
        stroke(10, 40, 25, 40);
        assertEquals(RED, px(18, 40));
        click(R.id.eraseBtn);
        assertEquals(RED, px(18, 40));
        assertEquals(0, px(35, 40));
    }

    /**
     * The first gesture has a second pointer going down and up in the middle of it. The closed box
     * loop from (20,20) back to (20,21) then keeps the pixels inside and clears those outside,
     * with a hard edge. After undo, soft edge redoes the box with a blurred border, so (23,40)
     * loses alpha.
     */
    @Test
    public void lassoKeepsInsideAndSoftEdgeBlurs() {
        click(R.id.lassoBtn);
        float[] p = at(2, 30, a.brushOffsetY), q = at(15, 30, a.brushOffsetY), r = at(15, 50, a.brushOffsetY);
        send(MotionEvent.ACTION_DOWN, p);
        send(MotionEvent.ACTION_MOVE, q);
        send(MotionEvent.ACTION_MOVE, r);
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), r[0], r[1], 200, 50);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), r[0], r[1], 200, 50);
        send(MotionEvent.ACTION_UP, r);
        float[] box = {20, 20, 80, 20, 80, 60, 20, 60, 20, 21};
        stroke(box);
        assertEquals(RED, px(30, 40));
        assertEquals(BLUE, px(60, 40));
        assertEquals(0, alpha(10, 40));
        assertEquals(0, alpha(50, 10));
        assertTrue(alpha(23, 40) > 240);
        click(R.id.undoBtn);
        click(R.id.softEdge);
        stroke(box);
        assertTrue(alpha(23, 40) < 220);
        assertTrue(alpha(2, 40) < 8);
    }

    /**
     * A tap at (30,40) clears the red region connected to it, reaching the left edge and
     * lower-left corner. It spares the DARK block, the red island enclosed by blue, and the blue
     * itself, and adds one history entry. Moving the threshold bar to its end sets tolerance 50
     * and redoes that fill, clearing DARK without adding an entry. A tap on blue then clears the
     * blue region to the right edge.
     */
    @Test
    public void targetAreaClearsConnectedRegionAndRefillsOnTolerance() {
        click(R.id.targetAreaBtn);
        float[] p = at(30, 40, a.lassoOffsetY);
        send(MotionEvent.ACTION_DOWN, p);
        send(MotionEvent.ACTION_UP, p);
        idle();
        assertEquals(0, px(30, 40));
        assertEquals(0, px(0, 40));
        assertEquals(0, px(5, 65));
        assertEquals(DARK, px(15, 15));
        assertEquals(RED, px(75, 35));
        assertEquals(BLUE, px(60, 40));
        assertEquals(1, a.pathHistory.size());

        View bar = a.thresholdSeekBar;
        // Touching one pixel inside the bar's right edge sets its maximum value.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(50, a.colorTolerance);
        assertEquals(0, px(15, 15));
        assertEquals(RED, px(75, 35));
        assertEquals(1, a.pathHistory.size());

        p = at(90, 40, a.lassoOffsetY);
        send(MotionEvent.ACTION_DOWN, p);
        send(MotionEvent.ACTION_UP, p);
        idle();
        assertEquals(0, px(99, 40));
    }

    /**
     * The seed lies in the transparent rows, so no fill runs and nothing is recorded.
     */
    @Test
    public void targetAreaOnTransparentSeedDoesNothing() {
        click(R.id.targetAreaBtn);
        float[] p = at(30, 75, a.lassoOffsetY);
        send(MotionEvent.ACTION_DOWN, p);
        send(MotionEvent.ACTION_UP, p);
        idle();
        assertTrue(a.pathHistory.isEmpty());
        assertEquals(RED, px(30, 40));
    }

    /**
     * Each stroke is one history entry. Undo reverts the newest first and redo reapplies them in
     * order. Each button is enabled only while it has a step to apply.
     */
    @Test
    public void undoRedoStepThroughStrokes() {
        assertFalse(a.undoButton.isEnabled());
        stroke(10, 20, 40, 20);
        stroke(10, 50, 40, 50);
        assertTrue(a.undoButton.isEnabled());
        assertFalse(a.redoButton.isEnabled());
        click(R.id.undoBtn);
        assertEquals(RED, px(25, 50));
        assertEquals(0, px(25, 20));
        assertTrue(a.redoButton.isEnabled());
        click(R.id.undoBtn);
        assertEquals(RED, px(25, 20));
        assertFalse(a.undoButton.isEnabled());
        click(R.id.redoBtn);
        click(R.id.redoBtn);
        assertEquals(0, px(25, 50));
        assertFalse(a.redoButton.isEnabled());
        assertTrue(a.undoButton.isEnabled());
    }

    /**
     * Width 0 with rows 6 apart keeps the strokes from overlapping. Eleven strokes (rows 3 to 63)
     * leave ten entries, so after ten undos the row-3 stroke stays erased while row 9 comes back.
     */
    @Test
    public void pastTenStrokesTheOldestIsBakedIn() {
        a.widthSeekBar.setProgress(0);
        for (int row = 3; row <= 63; row += 6) stroke(10, row, 40, row);
        assertEquals(10, a.pathHistory.size());
        for (int i = 0; i < 10; i++) click(R.id.undoBtn);
        assertFalse(a.undoButton.isEnabled());
        assertTrue(alpha(25, 3) < 8);
        assertEquals(RED, px(25, 9));
    }

    /**
     * The neutral button keeps the edits and their history. The negative button restores the
     * original, empties history and disables undo.
     */
    @Test
    public void resetYesRestoresOriginalNoKeepsAll() {
        stroke(10, 40, 40, 40);
        click(R.id.resetBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, px(25, 40));
        assertEquals(1, a.pathHistory.size());
        click(R.id.resetBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(RED, px(25, 40));
        assertTrue(a.pathHistory.isEmpty());
        assertFalse(a.undoButton.isEnabled());
    }

    /**
     * In zoom mode, two pointers spreading from 40 to 80 px apart double the zoom around their
     * midpoint x = 120. The remaining finger then drags 30 px from x 80 to 110, and fit returns
     * zoom and pan to their start values. In erase mode, a second finger cancels the stroke: the
     * cleared pixel comes back, no history is kept, and the joint 10 px move pans the view.
     */
    @Test
    public void zoomPinchDragFitAndSecondFingerCancelsStroke() {
        TouchImageView v = a.drawingImageView;
        float zoom = v.getCurrentZoom();
        PointF pan = v.getTransForm();
        click(R.id.zoomBtn);
        send(MotionEvent.ACTION_DOWN, 100, 100);
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        send(MotionEvent.ACTION_MOVE, 80, 100, 160, 100);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 100, 160, 100);
        send(MotionEvent.ACTION_MOVE, 110, 120);
        send(MotionEvent.ACTION_UP, 110, 120);
        assertEquals(2 * zoom, v.getCurrentZoom(), 1e-3);
        assertEquals(120 - 2 * (120 - pan.x) + 30, v.getTransForm().x, 1e-2);
        assertTrue(a.pathHistory.isEmpty());
        click(R.id.fitBtn);
        assertEquals(zoom, v.getCurrentZoom(), 1e-4);
        assertEquals(pan, v.getTransForm());

        click(R.id.eraseBtn);
        float[] p = at(10, 40, a.brushOffsetY), q = at(30, 40, a.brushOffsetY);
        send(MotionEvent.ACTION_DOWN, p);
        send(MotionEvent.ACTION_MOVE, q);
        assertEquals(0, px(20, 40));
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), q[0], q[1], 200, 50);
        send(MotionEvent.ACTION_MOVE, q[0] + 10, q[1], 210, 50);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), q[0] + 10, q[1], 210, 50);
        send(MotionEvent.ACTION_UP, q[0] + 10, q[1]);
        assertEquals(RED, px(20, 40));
        assertTrue(a.pathHistory.isEmpty());
        assertEquals(pan.x + 10, v.getTransForm().x, 1e-3);
    }

    /**
     * Draws the container into a 1x1 bitmap, so only its top-left pixel is read.
     */
    int background() {
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        a.containerLayout.draw(new Canvas(b));
        return b.getPixel(0, 0);
    }

    /**
     * White and black fill the background plainly, while the transparent option shows a pattern
     * whose top-left pixel is 0xFFCCCCCC.
     */
    @Test
    public void backgroundButtonsSetPatternBehindImage() {
        click(R.id.bg_button);
        assertEquals(View.VISIBLE, a.bgButtons.getVisibility());
        click(R.id.white_button);
        assertEquals(Color.WHITE, background());
        click(R.id.black_button);
        assertEquals(Color.BLACK, background());
        click(R.id.trans_button);
        assertEquals(0xFFCCCCCC, background());
    }

    /**
     * Done encodes the edited image into SharedImageStore and finishes with RESULT_OK. The
     * restore-mode tint is left out, since (25,40) decodes as clear while untouched pixels stay
     * RED. Back finishes with RESULT_CANCELED and leaves the original array in the store.
     */
    @Test
    public void doneReturnsEditedPngAndBackReturnsNothing() {
        stroke(10, 40, 40, 40);
        click(R.id.restoreBtn);
        click(R.id.shareBtn);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        byte[] out = SharedImageStore.INSTANCE.imageBytes;
        Bitmap b = BitmapFactory.decodeByteArray(out, 0, out.length);
        assertEquals(0, b.getPixel(25, 40));
        assertEquals(RED, b.getPixel(25, 10));

        a = open();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertSame(png, SharedImageStore.INSTANCE.imageBytes);
    }

    /**
     * With no image in the store, the activity shows the toast and finishes immediately.
     */
    @Test
    public void withoutImageToastsAndFinishes() {
        png = null;
        a = open();
        assertEquals("Not Found Image...", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
