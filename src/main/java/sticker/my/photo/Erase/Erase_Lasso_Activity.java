/*
 * Runs a full-screen photo cutout editor that loads an image from the shared store, lets the user
 * erase, restore, lasso-crop or colour-clear parts of it, and hands the result back as PNG bytes.
 * Touches on the image view are mapped from screen to bitmap coordinates, drawn live onto
 * workBitmap through maskCanvas, then committed into four parallel history lists that undo, redo
 * and redrawAll replay on top of baseBitmap. The mode field decides which tool a touch drives, and
 * panMode hands gestures to the image view instead. resetImage must run after the views are bound,
 * because it reads the screen size and sets up the bitmaps, canvas and history that every later
 * touch uses.
 */
package sticker.my.photo.Erase;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.erase.listeners.ApplyEraseListener;
import app.erase.listeners.DialogCancelListener;
import app.erase.listeners.EraseUpdateTask;
import app.sticker.core.store.SharedImageStore;

import androidx.appcompat.app.AppCompatActivity;

import sticker.my.photo.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class Erase_Lasso_Activity extends AppCompatActivity implements View.OnClickListener {
    public ImageView fitButton;
    public ImageView eraseButton;
    public ImageView restoreButton;
    public ImageView lassoButton;
    public ImageView trans_button;
    public ImageView white_button;
    public ImageView black_button;
    public ImageView bg_button;
    public ImageView targetAreaButton;
    public ImageView softEdgeButton;
    public ImageView zoomButton;
    public TextView eraseLabel;
    public TextView areaLabel;
    public TextView bgLabel;
    public TextView lassoLabel;
    public TextView restoreLabel;
    public TextView softEdgeLabel;
    public Point screenSize;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView shareButton;
    public ImageView resetButton;

    /**
     * Touch phase: 0 when idle, 1 while a single-finger stroke is in progress, 5 while the image
     * view is handling a pan or multi-touch gesture; undo, redo and fit only act at 0.
     */
    public int touchState = 0;

    /**
     * The four history lists and the four redo lists stay index-aligned, so entry i of each
     * describes the same stroke; every add or remove must touch all four together.
     */
    public ArrayList<Vector<Point>> pointsHistory =
            new ArrayList<Vector<Point>>();
    public ArrayList<Vector<Point>> redoPointsHistory =
            new ArrayList<Vector<Point>>();

    public ArrayList<Path> pathHistory =
            new ArrayList<Path>();

    public ArrayList<Path> redoPathHistory =
            new ArrayList<Path>();

    public Vector<Integer> redoStrokeWidths =
            new Vector<Integer>();

    public Vector<Integer> strokeWidths =
            new Vector<Integer>();

    /**
     * Per-stroke tool codes: 1 erase, 2 restore, 6 colour fill (recorded for modes 3 and 4), 7
     * lasso; redrawAll and applyStrokeToBase switch on these values.
     */
    public Vector<Integer> strokeModes =
            new Vector<Integer>();

    public Vector<Integer> redoStrokeModes =
            new Vector<Integer>();

    /**
     * Draws straight into workBitmap, so anything painted through it appears in the image view
     * once the view is invalidated.
     */
    public Canvas maskCanvas;
    /**
     * The source image fitted to the screen; restore strokes paint from it and undoFillStroke
     * copies pixels back from it.
     */
    public Bitmap originalBitmap;
    /**
     * The starting image plus any strokes baked in once the history passes maxHistory; redrawAll
     * starts every replay from it.
     */
    public Bitmap baseBitmap;
    /**
     * The bitmap the image view shows and the one every tool edits.
     */
    public Bitmap workBitmap;
    public boolean loadSavedImage;
    public int density;
    /**
     * Vertical shift in screen pixels applied to target-area and colour taps, set from density in
     * onCreate.
     */
    public float lassoOffsetY;
    public boolean softEdge = false;
    // 1: erase, 2: restore, 3: color match, 4: target area, 7: lasso
    public int mode = 1;
    public boolean panMode = false;
    public ProgressBar progressBar;
    public RelativeLayout containerLayout;
    public LinearLayout widthContainer;
    public LinearLayout thresholdContainer;
    public LinearLayout bgButtons;
    public SeekBar offsetSeekBar;
    public SeekBar widthSeekBar;
    public SeekBar thresholdSeekBar;
    public TouchImageView drawingImageView;
    /**
     * Brush diameter in screen pixels, kept between 20 and 170 by the width seek bar.
     */
    public float brushSize = 70;
    public Bitmap sourceBitmap;
    /**
     * How far above the finger the brush and stroke land, in screen pixels, so the finger does not
     * hide the area being edited.
     */
    public int brushOffsetY = 250;
    public BrushView brushView;
    /**
     * Set once a stroke has reached moveThreshold move events; after that a second finger no
     * longer interrupts the stroke.
     */
    public boolean moveThresholdReached;
    public float touchX = 0;
    public float touchY = 0;
    public Path path;
    public int strokeWidthPx;
    /**
     * True once any point of the current stroke lands inside the bitmap; strokes that stay
     * entirely outside it are never committed.
     */
    public boolean strokeChanged;
    public int moveCount;
    public int moveThreshold = 20;
    public Vector<Point> points;
    /**
     * Strokes kept for undo; when one more is committed the oldest is baked into baseBitmap and
     * can no longer be undone.
     */
    public int maxHistory = 10;
    public int screenWidth;
    public int screenHeight;
    public boolean needsRecompute;
    public int seedX;
    public int seedY;
    /**
     * True when seedX and seedY hold a usable bitmap point for the threshold slider to refill
     * from; cleared by undo, redo and a new tap.
     */
    public boolean seedValid;
    /**
     * Largest per-channel difference in red, green and blue that colorsMatch still counts as the
     * same colour.
     */
    public int colorTolerance = 50;

    /**
     * Starts a stroke in bitmap coordinates: the screen point is shifted up by brushOffsetY, the
     * pan offset removed and the result divided by zoom. For example x=500, pan x=100, zoom 2
     * gives bitmap x=200.
     */
    public static void beginStroke(Erase_Lasso_Activity activity, TouchImageView canvas, Bitmap bitmap, float x, float y) {
        float zoom = activity.getZoom();

        y -= activity.brushOffsetY;
        // A new stroke makes the redo entries meaningless, so they are dropped before drawing
        // begins.
        if (activity.redoPathHistory.size() > 0)
            activity.clearRedoHistory();
        PointF pointF = activity.getPanOffset();
        activity.path.moveTo((int) ((x - pointF.x) / zoom)
                , (int) ((y - pointF.y) / zoom));
        // Converts the on-screen brush size into bitmap pixels, so a 70 px brush at zoom 2 draws a
        // 35 px wide stroke.
        activity.strokeWidthPx = (int) (activity.brushSize / zoom);
    }

    /**
     * Reads the image stored under the private file name BITMAP_EDITED; any read failure gives
     * null, which resetImage treats as no saved image.
     */
    public Bitmap loadEditedBitmap() {
        FileInputStream is = null;
        try {
            is = openFileInput("BITMAP_EDITED");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Extends the current path with the mapped touch point and counts move events up to
     * moveThreshold, after which moveThresholdReached is set and stays set until the finger lifts.
     */
    public static void continueStroke(Erase_Lasso_Activity activity, TouchImageView canvas, Bitmap bitmap, float x, float y) {
        if (activity.moveCount < activity.moveThreshold) {
            activity.moveCount++;
            if (activity.moveCount == activity.moveThreshold)
                activity.moveThresholdReached = true;
        }
        float zoom = activity.getZoom();
        y -= activity.brushOffsetY;
        PointF offset = activity.getPanOffset();
        int posX = (int) ((x - offset.x) / zoom);
        int posY = (int) ((y - offset.y) / zoom);
        // The bounds are exclusive at zero, so a point on the first row or column does not mark
        // the stroke as changed.
        if (!activity.strokeChanged
                && posX > 0 && posX < bitmap.getWidth() && posY > 0 && posY < bitmap.getHeight()) {
            activity.strokeChanged = true;
        }
        activity.path.lineTo(posX, posY);
    }

    public static Path getPath(Erase_Lasso_Activity activity) {
        return activity.path;
    }

    /**
     * Applies a lasso: workBitmap is cleared, the path is filled as a mask, and the saved copy is
     * drawn back only where the mask has coverage, so only the pixels inside the lasso remain.
     */
    public static void drawPathMask(Erase_Lasso_Activity activity) {
        Bitmap copy = activity.workBitmap.copy(activity.workBitmap.getConfig(), true);
        new Canvas(copy).drawBitmap(activity.workBitmap, 0, 0, null);
        activity.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        // A blur radius of 10 feathers the lasso edge when soft edge is on; otherwise a radius of
        // 1 only softens aliasing.
        paint.setMaskFilter(activity.softEdge ? new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL) : new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        // The paint fills by default, and filling treats the open lasso as closed between its last
        // and first points.
        activity.maskCanvas.drawPath(activity.path, paint);
        // SRC_IN keeps the copied pixels only where the mask drawn just before is present, scaled
        // by its alpha, so feathered edges fade out.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        activity.maskCanvas.drawBitmap(copy, 0, 0, paint);
        activity.drawingImageView.invalidate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_erase__lasso_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The image arrives as encoded bytes in the shared store; without them there is nothing to
        // edit, so the activity closes straight away.
        if (SharedImageStore.INSTANCE.imageBytes != null) {
            byte[] getImage = SharedImageStore.INSTANCE.imageBytes;
            sourceBitmap = BitmapFactory.decodeByteArray(getImage, 0, getImage.length);
        } else {
            finish();
            Toast.makeText(this, "Not Found Image...", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        progressBar.setVisibility(View.INVISIBLE);
        eraseLabel = (TextView) findViewById(R.id.tt_erase);
        areaLabel = (TextView) findViewById(R.id.tt_area);
        lassoLabel = (TextView) findViewById(R.id.tt_lasso);
        restoreLabel = (TextView) findViewById(R.id.tt_restore);
        bgLabel = (TextView) findViewById(R.id.tt_bg);
        softEdgeLabel = (TextView) findViewById(R.id.tt_softage);
        path = new Path();
        points = new Vector<Point>();
        LinearLayout ll = (LinearLayout) findViewById(R.id.mainLayOut);
        widthContainer = (LinearLayout) findViewById(R.id.widthcontainer);
        thresholdContainer = (LinearLayout) findViewById(R.id.thresholdcontainer);
        thresholdContainer.setVisibility(View.INVISIBLE);
        bgButtons = (LinearLayout) findViewById(R.id.bg_buttons);
        drawingImageView = (TouchImageView) findViewById(R.id.drawingImageView);
        brushView = (BrushView) findViewById(R.id.brushContainingView);
        LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
        LinearLayout bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        LinearLayout bootomBar1 = (LinearLayout) findViewById(R.id.bottomBar1);

        containerLayout = (RelativeLayout) findViewById(R.id.imageViewContainer);

        fitButton = (ImageView) findViewById(R.id.fitBtn);
        resetButton = (ImageView) findViewById(R.id.resetBtn);
        shareButton = (ImageView) findViewById(R.id.shareBtn);
        undoButton = (ImageView) findViewById(R.id.undoBtn);
        redoButton = (ImageView) findViewById(R.id.redoBtn);
        lassoButton = (ImageView) findViewById(R.id.lassoBtn);
        eraseButton = (ImageView) findViewById(R.id.eraseBtn);
        restoreButton = (ImageView) findViewById(R.id.restoreBtn);
        targetAreaButton = (ImageView) findViewById(R.id.targetAreaBtn);
        softEdgeButton = (ImageView) findViewById(R.id.softEdge);
        zoomButton = (ImageView) findViewById(R.id.zoomBtn);

        trans_button = (ImageView) findViewById(R.id.trans_button);
        trans_button.setOnClickListener(this);

        white_button = (ImageView) findViewById(R.id.white_button);
        white_button.setOnClickListener(this);

        black_button = (ImageView) findViewById(R.id.black_button);
        black_button.setOnClickListener(this);

        bg_button = (ImageView) findViewById(R.id.bg_button);
        bg_button.setOnClickListener(this);

        offsetSeekBar = (SeekBar) findViewById(R.id.offsetSeekBar);
        widthSeekBar = (SeekBar) findViewById(R.id.widthSeekBar);
        thresholdSeekBar = (SeekBar) findViewById(R.id.thresholdSeekBar);

        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // Density is truncated to an int before use, so a density of 2.625 becomes 2 and
        // lassoOffsetY becomes 132.
        density = (int) getResources().getDisplayMetrics().density;
        lassoOffsetY = 66 * density;

        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        fitButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        targetAreaButton.setOnClickListener(this);
        softEdgeButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        // Makes resetImage try the saved BITMAP_EDITED file before falling back to the fitted
        // source image.
        loadSavedImage = true;
        // resetImage needs the screen size and every bound view above, and it calls
        // selectEraseMode, so erase is the starting tool.
        resetImage();
        placeBrush(screenSize.x / 2, screenSize.y / 2);
        drawingImageView.setOnTouchListener(new CanvasTouchListener());
        widthSeekBar.setMax(150);
        // The seek bars get their progress before their listeners, so these initial values do not
        // fire the listeners; width progress 50 matches the 70 px default brush.
        widthSeekBar.setProgress((int) (brushSize - 20));
        widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());
        offsetSeekBar.setMax(350);
        offsetSeekBar.setProgress(brushOffsetY);
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());
        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(25);
        thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fitBtn:
                resetButtonTints();
                // Fit, undo and redo are ignored while a finger is drawing or panning, so the
                // history is not changed under a live stroke.
                if (touchState == 0) {
                    drawingImageView.fitToScreen();
                }
                return;
            case R.id.redoBtn:
                resetButtonTints();
                if (touchState == 0) {
                    // Replaying history changes pixels, so a stored fill seed may no longer point
                    // at the colour it was taken from.
                    seedValid = false;
                    int size = redoPathHistory.size();
                    if (size != 0) {
                        // Moving the last redo entry leaves nothing to redo, so the button is
                        // disabled before the move.
                        if (size == 1)
                            redoButton.setEnabled(false);
                        int index = redoPathHistory.size() - 1;
                        pointsHistory.
                                add(redoPointsHistory.remove(index));
                        pathHistory.
                                add(redoPathHistory.remove(index));
                        strokeModes.
                                add(redoStrokeModes.remove(index));
                        strokeWidths.
                                add(redoStrokeWidths.remove(index));
                        if (!undoButton.isEnabled()) {
                            undoButton.setEnabled(true);
                        }
                        redrawAll(false);
                        return;
                    } else
                        return;
                }
                return;
            case R.id.undoBtn:
                resetButtonTints();
                if (touchState == 0) {
                    seedValid = false;
                    int size = pathHistory.size();
                    if (size != 0) {
                        // Undoing the only stroke leaves nothing to undo; commitActiveStroke
                        // enables the button again when the list is empty at the next commit.
                        if (size == 1)
                            undoButton.setEnabled(false);
                        int index = pathHistory.size() - 1;
                        redoPointsHistory.
                                add(pointsHistory.remove(index));
                        redoPathHistory.
                                add(pathHistory.remove(index));
                        redoStrokeModes.
                                add(strokeModes.remove(index));
                        redoStrokeWidths.
                                add(strokeWidths.remove(index));
                        if (!redoButton.isEnabled()) {
                            redoButton.setEnabled(true);
                        }
                        redrawAll(false);
                        return;
                    } else
                        return;
                }
                return;
            case R.id.resetBtn:
                resetButtonTints();
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Warning!");
                alertDialog.setMessage("Progress will be lost. Are you sure?");
                alertDialog.setNeutralButton("No", new DialogCancelListener(this));
                alertDialog.setNegativeButton("Yes", new ApplyEraseListener(this));
                alertDialog.show();
                return;
           case R.id.eraseBtn:
                resetButtonTints();
                eraseLabel.setTextColor(getResources().getColor(R.color.yellow));
                eraseButton.setColorFilter(getResources().getColor(R.color.yellow));
                selectEraseMode();
                return;
            case R.id.restoreBtn:
                resetButtonTints();
                restoreLabel.setTextColor(getResources().getColor(R.color.yellow));
                restoreButton.setColorFilter(getResources().getColor(R.color.yellow));
                // Entering restore shows the original under a green tint of alpha 150 with the
                // current result drawn on top, so erased areas appear as tinted original;
                // redrawAll and the other tools remove this overlay by replaying history.
                if (mode != 2) {
                    Bitmap copy = this.workBitmap.copy(this.workBitmap.getConfig(), false);
                    this.maskCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, null);
                    this.maskCanvas.drawColor(Color.argb(150, 0, 255, 20));
                    this.maskCanvas.drawBitmap(copy, 0.0f, 0.0f, null);
                }
                this.widthContainer.setVisibility(View.VISIBLE);
                this.thresholdContainer.setVisibility(View.GONE);
                this.bgButtons.setVisibility(View.GONE);
                this.drawingImageView.setPan(false);
                this.panMode = false;
                this.mode = 2;
                this.brushView.setMode(1);
                this.brushView.invalidate();
                return;
            case R.id.targetAreaBtn:
                resetButtonTints();
                areaLabel.setTextColor(getResources().getColor(R.color.yellow));
                targetAreaButton.setColorFilter(getResources().getColor(R.color.yellow));
                // A tap seed taken in another mode is dropped when switching into target area.
                if (mode != 4)
                    seedValid = false;
                widthContainer.setVisibility(View.GONE);
                thresholdContainer.setVisibility(View.VISIBLE);
                bgButtons.setVisibility(View.GONE);
                // Leaving restore mode needs a replay to remove the green overlay from workBitmap.
                if (mode == 2) {
                    mode = 4;
                    redrawAll(false);
                }
                brushView.setMode(2);
                mode = 4;
                drawingImageView.setPan(false);
                panMode = false;
                brushView.invalidate();
                return;
            case R.id.lassoBtn:
                resetButtonTints();
                lassoLabel.setTextColor(getResources().getColor(R.color.yellow));
                lassoButton.setColorFilter(getResources().getColor(R.color.yellow));
                widthContainer.setVisibility(View.VISIBLE);
                thresholdContainer.setVisibility(View.GONE);
                bgButtons.setVisibility(View.GONE);
                // Same overlay removal as for target area, done before lasso becomes the active
                // mode.
                if (mode == 2) {
                    mode = 7;
                    redrawAll(false);
                }
                drawingImageView.setPan(false);
                panMode = false;
                mode = 7;
                brushView.setMode(3);
                brushView.invalidate();
                return;
            case R.id.softEdge:
                resetButtonTints();
                softEdgeLabel.setTextColor(getResources().getColor(R.color.yellow));
                softEdgeButton.setColorFilter(getResources().getColor(R.color.yellow));
                // Toggles feathering for later strokes; the dimmed alpha shows the off state.
                // Existing strokes also change on the next replay, since redrawAll reads this flag
                // for every stroke.
                if (softEdge) {
                    softEdge = false;
                    softEdgeButton.setAlpha(0.55f);
                } else {
                    softEdge = true;
                    softEdgeButton.setAlpha(1.0f);
                }

                return;
            case R.id.zoomBtn:
                resetButtonTints();
                // In pan mode the touch listener passes every gesture to the image view and draws
                // nothing.
                drawingImageView.setPan(true);
                panMode = true;
                brushView.setMode(0);
                brushView.invalidate();
                return;
            case R.id.shareBtn:
                resetButtonTints();
                // The restore tint is only shown, so the image is redrawn without it first.
                if (mode == 2) {
                    redrawAll(true);
                }
                returnEditedImage();
                return;
            // These three buttons only change the checkerboard shown behind transparent pixels;
            // the bitmap itself is untouched.
            case R.id.trans_button:
                this.containerLayout.setBackgroundResource(R.drawable.pattern);
                return;
            case R.id.white_button:
                this.containerLayout.setBackgroundResource(R.drawable.white_pattern);
                return;
            case R.id.black_button:
                this.containerLayout.setBackgroundResource(R.drawable.black_pattern);
                return;
            case R.id.bg_button:
                bgLabel.setTextColor(getResources().getColor(R.color.yellow));
                this.bgButtons.setVisibility(View.VISIBLE);
                this.widthContainer.setVisibility(View.GONE);
                this.thresholdContainer.setVisibility(View.GONE);
                return;
            default:
        }
    }

    /**
     * Switches to erase and shows the width controls; if restore was active and there is history,
     * a replay first removes the green overlay.
     */
    public final void selectEraseMode() {
        widthContainer.setVisibility(View.VISIBLE);
        thresholdContainer.setVisibility(View.GONE);
        bgButtons.setVisibility(View.GONE);
        if (mode == 2) {
            mode = 1;
            if (pathHistory.size() > 0) {
                redrawAll(false);
            }
        }
        drawingImageView.setPan(false);
        panMode = false;
        mode = 1;
        brushView.setMode(1);
        brushView.invalidate();
    }

    /**
     * PNG keeps the transparency from erasing; the quality value is ignored for PNG. The bytes
     * replace any image in the shared store.
     */
    public void returnEditedImage() {

        // Exports the bitmap the view currently shows, which resetImage set to workBitmap.
        Bitmap bitmap = ((BitmapDrawable) this.drawingImageView.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageArray = stream.toByteArray();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedImageStore store = SharedImageStore.INSTANCE;
        // Storing the PNG bytes replaces the input image, so the caller reads the edited result
        // from the same store after RESULT_OK.
        store.imageBytes = null;
        store.imageBytes = imageArray;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Moves the brush preview to the given screen point and syncs its offset and radius with the
     * current settings.
     */
    public void placeBrush(float x, float y) {
        this.brushView.offset = this.brushOffsetY;
        this.brushView.centerX = x;
        this.brushView.centerY = y;
        this.brushView.radius = this.brushSize / 2.0f;
        this.brushView.invalidate();
    }

    public PointF getPanOffset() {
        return drawingImageView.getTransForm();
    }

    public float getZoom() {
        return drawingImageView.getCurrentZoom();
    }

    /**
     * Paints the whole current path onto workBitmap on every move event, so the stroke is visible
     * before it is committed; only erase and restore draw here, as lasso and fill modes are
     * filtered out by the callers.
     */
    public final void refreshStrokePreview() {
        Paint paint = new Paint();
        paint.setMaskFilter(softEdge ? new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL) : new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
        int mode = this.mode;
        if (mode == 1) {
            paint.setStrokeWidth(this.strokeWidthPx);
            // A transparent colour with SRC transfer writes transparent pixels instead of
            // blending, which is what erases.
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else if (mode == 2) {
            paint.setStrokeWidth(this.strokeWidthPx);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            Shader.TileMode tileMode = Shader.TileMode.REPEAT;
            // Restore paints with the original image as a shader, so the stroke puts back original
            // pixels at the same coordinates instead of a flat colour.
            BitmapShader bitmapShader = new BitmapShader(originalBitmap, tileMode, tileMode);
            paint.setColor(Color.WHITE);
            paint.setShader(bitmapShader);
        }

        this.maskCanvas.drawPath(this.path, paint);
        this.drawingImageView.invalidate();
    }

    /**
     * Moves the finished path and its collected points into history with the tool code and width,
     * then gives the activity fresh objects so later strokes do not alter the saved ones.
     */
    public final void commitActiveStroke() {
        int size = pathHistory.size();
        // With 10 strokes stored, committing an 11th first bakes stroke 0 into baseBitmap and
        // removes it, so the history never grows past maxHistory.
        if (size >= maxHistory) {
            // Oldest stroke is baked into the base bitmap before it is dropped
            applyStrokeToBase();
            pointsHistory.remove(0);
            pathHistory.remove(0);
            strokeModes.remove(0);
            strokeWidths.remove(0);
        }
        int size2 = pathHistory.size();
        // An empty history before this commit means undo was disabled, so it is enabled for the
        // stroke about to be added.
        if (size2 == 0) {
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }
        // Maps the active mode to a stored tool code: 1 to 1, 2 to 2, 3 and 4 to 6, 7 to 7.
        int mode = this.mode;
        if (mode != 1) {
            if (mode != 2) {
                if (mode == 4 || mode == 3) {
                    strokeModes.add(6);
                } else if (mode == 7) {
                    strokeModes.add(7);
                }
            } else {
                strokeModes.add(2);
            }
        } else {
            strokeModes.add(1);
        }
        strokeWidths.add(strokeWidthPx);
        pathHistory.add(path);
        path = new Path();
        pointsHistory.add(points);
        points = new Vector();


    }


    class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
        public WidthSeekListener() {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 to 150 maps to a brush size of 20 to 170 px, so the brush never shrinks
            // below 20.
            Erase_Lasso_Activity.this.brushSize = (float) (progress + 20);
            Erase_Lasso_Activity.this.updateBrushRadius();
        }
    }

    public void updateBrushRadius() {
        BrushView view = this.brushView;
        view.radius = this.brushSize / 2.0f;
        view.invalidate();
    }

    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        public OffsetSeekListener() {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Erase_Lasso_Activity.this.brushOffsetY = progress;
            Erase_Lasso_Activity.this.updateBrushY();
        }
    }

    /**
     * Moves the brush preview by the change in offset rather than to a fixed spot; going from 250
     * to 300 shifts centerY down by 50.
     */
    public void updateBrushY() {
        BrushView view = this.brushView;
        int offset = this.brushOffsetY;
        float delta = (float) (offset - view.offset);
        view.centerY += delta;
        view.offset = offset;
        view.invalidate();
    }

    class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
        public ThresholdSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * The tolerance is read only when the slider is released, and only in the colour modes
         * with a valid seed, so dragging does not start repeated fills.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int mode = Erase_Lasso_Activity.this.mode;
            if (mode == 3 || mode == 4) {
                Erase_Lasso_Activity.this.colorTolerance = seekBar.getProgress();
                Erase_Lasso_Activity activity = Erase_Lasso_Activity.this;
                if (activity.seedValid) {
                    int currentMode = activity.mode;
                    if (currentMode == 4) {
                        // needsRecompute is set true on this path, while setSeedAt sets it false
                        // before starting the same task.
                        activity.needsRecompute = true;
                        Erase_Lasso_Activity.triggerFill(activity);
                    } else if (currentMode == 3) {
                        // Colour mode clears every pixel matching the seed pixel's current colour
                        // again with the new tolerance.
                        activity.replaceColor(activity.workBitmap, activity.workBitmap.getPixel(activity.seedX, activity.seedY), 0);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds workBitmap from baseBitmap by replaying every stored stroke in order, then, unless
     * skipRefresh is set, adds the restore overlay and invalidates the view; the share button
     * passes true so the exported bitmap has no tint.
     */
    public void redrawAll(boolean skipRefresh) {
        Paint paint;
        this.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Starting from baseBitmap means strokes already baked in by commitActiveStroke are kept
        // even though they are no longer in history.
        this.maskCanvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, null);
        for (int i = 0; i < this.pathHistory.size(); i++) {
            int strokeWidth = this.strokeWidths.get(i).intValue();
            int strokeMode = this.strokeModes.get(i).intValue();
            Paint strokePaint = new Paint();
            // The blur comes from the current soft edge setting, so replayed strokes take the
            // present setting instead of the one used when drawn.
            strokePaint.setMaskFilter(this.softEdge ? new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL) : new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
            if (strokeMode == 1) {
                strokePaint.setColor(Color.TRANSPARENT);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                strokePaint.setStrokeWidth((float) strokeWidth);
            } else if (strokeMode == 2) {
                strokePaint.setStrokeWidth((float) strokeWidth);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                BitmapShader bitmapShader = new BitmapShader(this.originalBitmap, tileMode, tileMode);
                strokePaint.setColor(Color.WHITE);
                strokePaint.setShader(bitmapShader);
            } else {
                if (strokeMode != 7) {
                    // Fill strokes are replayed by clearing their recorded pixels one by one
                    // rather than by drawing a path.
                    if (strokeMode == 6) {
                        Vector<Point> vector = this.pointsHistory.get(i);
                        for (int j = 0; j < vector.size(); j++) {
                            Point point = vector.get(j);
                            this.workBitmap.setPixel(point.x, point.y, Color.TRANSPARENT);
                        }
                    }
                    continue;
                } else {
                    // Lasso strokes are replayed by cropping everything drawn so far to the lasso
                    // shape, so their order in history matters.
                    Bitmap copy = this.workBitmap.copy(this.workBitmap.getConfig(), true);
                    new Canvas(copy).drawBitmap(this.workBitmap, 0.0f, 0.0f, null);
                    Canvas canvas = new Canvas(this.workBitmap);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Paint maskPaint = new Paint();
                    canvas.drawPath(this.pathHistory.get(i), maskPaint);
                    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(copy, 0.0f, 0.0f, maskPaint);
                    continue;
                }
            }
            paint = strokePaint;
            this.maskCanvas.drawPath(this.pathHistory.get(i), paint);
        }
        // Restore mode needs its green overlay back after every replay, because the replay draws
        // only the plain result.
        if (!skipRefresh) {
            if (this.mode == 2) {
                Bitmap copy2 = this.workBitmap.copy(this.workBitmap.getConfig(), false);
                this.maskCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, null);
                this.maskCanvas.drawColor(Color.argb(150, 0, 255, 20));
                this.maskCanvas.drawBitmap(copy2, 0.0f, 0.0f, null);
            }
            this.drawingImageView.invalidate();
        }
    }

    /**
     * Rebuilds the editing state from scratch: recycles the old workBitmap, fits the source again,
     * picks the starting image, creates a new workBitmap and canvas, clears all history and
     * returns to erase mode.
     */
    public void resetImage() {
        if (this.originalBitmap != null) {
            this.originalBitmap = null;
        }
        Bitmap bitmap = this.workBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.workBitmap = null;
        }
        this.maskCanvas = null;
        this.originalBitmap = createScaledBitmap(true);
        Bitmap startBitmap;
        // When loadSavedImage is false, or the saved file cannot be read, editing starts from the
        // fitted source image.
        if (!this.loadSavedImage || (startBitmap = loadEditedBitmap()) == null) {
            startBitmap = this.originalBitmap;
        }
        // A mutable ARGB_8888 copy is needed because strokes are baked into baseBitmap and erased
        // pixels must hold alpha.
        this.baseBitmap = startBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.workBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.maskCanvas = new Canvas(this.workBitmap);
        this.maskCanvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, null);
        // The view shows workBitmap itself, so every canvas draw on it appears after an
        // invalidate.
        this.drawingImageView.setImageBitmap(this.workBitmap);
        clearHistory();
        selectEraseMode();
    }

    /**
     * Bakes only the oldest history entry, index 0, into baseBitmap using the same per-mode
     * drawing as redrawAll; the caller removes that entry afterwards.
     */
    public void applyStrokeToBase() {
        Paint paint;
        Canvas canvas = new Canvas(this.baseBitmap);
        for (int i = 0; i < 1; i++) {
            int strokeWidth = this.strokeWidths.get(i).intValue();
            int strokeMode = this.strokeModes.get(i).intValue();
            Paint strokePaint = new Paint();
            strokePaint.setMaskFilter(this.softEdge ? new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL) : new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
            if (strokeMode == 1) {
                strokePaint.setColor(Color.TRANSPARENT);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                strokePaint.setStrokeWidth((float) strokeWidth);
            } else if (strokeMode == 2) {
                strokePaint.setStrokeWidth((float) strokeWidth);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                BitmapShader bitmapShader = new BitmapShader(this.originalBitmap, tileMode, tileMode);
                strokePaint.setColor(Color.WHITE);
                strokePaint.setShader(bitmapShader);
            } else {
                if (strokeMode != 7) {
                    if (strokeMode == 6) {
                        Vector<Point> vector = this.pointsHistory.get(i);
                        for (int j = 0; j < vector.size(); j++) {
                            Point point = vector.get(j);
                            this.baseBitmap.setPixel(point.x, point.y, Color.TRANSPARENT);
                        }
                    }
                    continue;
                } else {
                    Bitmap copy = this.baseBitmap.copy(this.baseBitmap.getConfig(), true);
                    new Canvas(copy).drawBitmap(this.baseBitmap, 0.0f, 0.0f, null);
                    Canvas lassoCanvas = new Canvas(this.baseBitmap);
                    lassoCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Paint maskPaint = new Paint();
                    maskPaint.setAntiAlias(true);
                    lassoCanvas.drawPath(this.pathHistory.get(i), maskPaint);
                    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    lassoCanvas.drawBitmap(copy, 0.0f, 0.0f, maskPaint);
                    continue;
                }
            }
            paint = strokePaint;
            canvas.drawPath(this.pathHistory.get(i), paint);
        }
    }

    // Fits the source image to the screen; images that would have to be enlarged are returned as they are
    public Bitmap createScaledBitmap(boolean scale) {
        float targetHeight;
        float targetWidth;
        float width = (float) this.sourceBitmap.getWidth();
        float height = (float) this.sourceBitmap.getHeight();
        // The longer side is fitted: a 2000 by 1000 source on a 1080 px wide screen gives 1080 by
        // 540, and a portrait source is fitted to the screen height instead.
        if (width > height) {
            int size = this.screenWidth;
            targetHeight = size * height / width;
            targetWidth = (float) size;
        } else {
            int size = this.screenHeight;
            targetHeight = (float) size;
            targetWidth = size * width / height;
        }
        // Only downscales; a source smaller than the fitted size in either direction is returned
        // unchanged.
        if (!(targetWidth > width) && !(targetHeight > height)) {
            Bitmap createBitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            float ratio = targetWidth / width;
            Matrix matrix = new Matrix();
            // The vertical shift evaluates to zero in both branches, because targetHeight equals
            // height times ratio.
            matrix.postTranslate(0.0f, (targetHeight - height * ratio) / 2.0f);
            matrix.preScale(ratio, ratio);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(this.sourceBitmap, matrix, paint);
            return createBitmap;
        }
        return this.sourceBitmap;
    }

    /**
     * Empties both the undo and redo sides of all four parallel lists and disables both buttons.
     */
    public void clearHistory() {
        this.undoButton.setEnabled(false);
        this.redoButton.setEnabled(false);
        this.pointsHistory.clear();
        this.redoPointsHistory.clear();
        this.pathHistory.clear();
        this.strokeWidths.clear();
        this.strokeModes.clear();
        this.redoPathHistory.clear();
        this.redoStrokeWidths.clear();
        this.redoStrokeModes.clear();
    }

    /**
     * Clears only the redo side; the undo history is kept.
     */
    public void clearRedoHistory() {
        this.redoButton.setEnabled(false);
        this.redoPointsHistory.clear();
        this.redoPathHistory.clear();
        this.redoStrokeWidths.clear();
        this.redoStrokeModes.clear();
    }

    public static void floodFillFromActivity(Erase_Lasso_Activity activity, Bitmap bitmap, Point point, int targetColor, int newColor) {
        activity.floodFill(bitmap, point, targetColor, newColor);
    }

    /**
     * Colour mode tap: maps the screen point to the bitmap and clears every pixel in the image
     * whose colour matches the tapped one, not just the connected area, then commits the removed
     * points as one undoable stroke.
     */
    public static void floodFillAt(Erase_Lasso_Activity activity, float x, float y) {
        activity.seedValid = false;
        float zoom = activity.getZoom();
        // Uses lassoOffsetY, not brushOffsetY, to shift the tap.
        y -= activity.lassoOffsetY;
        PointF offset = activity.getPanOffset();
        int posX = (int) ((x - offset.x) / zoom);
        int posY = (int) ((y - offset.y) / zoom);
        if (posX >= 0 && posX < activity.workBitmap.getWidth() && posY >= 0 && posY < activity.workBitmap.getHeight()) {
            int pixel = activity.workBitmap.getPixel(posX, posY);
            // Tapping an already fully transparent pixel does nothing, since the value 0 never
            // matches in colorsMatch.
            if (pixel != 0) {
                activity.seedX = posX;
                activity.seedY = posY;
                activity.replaceColor(activity.workBitmap, pixel, 0);
                // A stroke is recorded only if pixels were actually cleared, and only then is the
                // seed kept for the threshold slider.
                if (activity.points.size() != 0) {
                    activity.seedValid = true;
                    if (activity.redoPathHistory.size() > 0) {
                        activity.clearRedoHistory();
                    }
                    activity.commitActiveStroke();
                }
            }
        }
    }

    public static ProgressBar getProgressBar(Erase_Lasso_Activity activity) {
        return activity.progressBar;
    }

    /**
     * Locks the screen for a fill: hides the slider, shows the progress bar, makes the window
     * ignore touches and disables the slider, then runs EraseUpdateTask 100 ms later so the
     * progress bar can appear first.
     */
    public final void startFillTask() {
        thresholdContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        thresholdSeekBar.setEnabled(false);
        new Handler().postDelayed(new EraseUpdateTask(this), 100);
    }

    public static void triggerFill(Erase_Lasso_Activity activity) {
        activity.startFillTask();
    }

    /**
     * Target area tap: stores the mapped bitmap point as the seed and starts the fill task; taps
     * outside the bitmap leave seedValid false and start nothing.
     */
    public static void setSeedAt(Erase_Lasso_Activity activity, float x, float y) {
        activity.seedValid = false;
        float zoom = activity.getZoom();
        y -= activity.lassoOffsetY;
        PointF offset = activity.getPanOffset();
        int posX = (int) ((x - offset.x) / zoom);
        int posY = (int) ((y - offset.y) / zoom);
        if (posX >= 0 && posX < activity.workBitmap.getWidth() && posY >= 0 && posY < activity.workBitmap.getHeight()) {
            activity.seedValid = true;
            activity.seedX = posX;
            activity.seedY = posY;
            activity.needsRecompute = false;
            activity.startFillTask();
        }
    }

    public static void drawStrokePreview(Erase_Lasso_Activity activity) {
        activity.refreshStrokePreview();
    }

    public static void saveStroke(Erase_Lasso_Activity activity) {
        activity.commitActiveStroke();
    }

    /**
     * Sets every tool label and icon back to white so the caller can highlight just the selected
     * one in yellow.
     */
    public void resetButtonTints() {
        eraseLabel.setTextColor(getResources().getColor(R.color.white));
        areaLabel.setTextColor(getResources().getColor(R.color.white));
        lassoLabel.setTextColor(getResources().getColor(R.color.white));
        restoreLabel.setTextColor(getResources().getColor(R.color.white));
        bgLabel.setTextColor(getResources().getColor(R.color.white));
        softEdgeLabel.setTextColor(getResources().getColor(R.color.white));
        eraseButton.setColorFilter(getResources().getColor(R.color.white));
        restoreButton.setColorFilter(getResources().getColor(R.color.white));
        targetAreaButton.setColorFilter(getResources().getColor(R.color.white));
        lassoButton.setColorFilter(getResources().getColor(R.color.white));
        softEdgeButton.setColorFilter(getResources().getColor(R.color.white));
        zoomButton.setColorFilter(getResources().getColor(R.color.white));
    }

    class CanvasTouchListener implements View.OnTouchListener {
        public CanvasTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            Erase_Lasso_Activity activity = Erase_Lasso_Activity.this;
            // Drawing happens only outside pan mode and with one finger, or with more fingers once
            // the stroke has passed moveThreshold moves; any other case cancels the stroke below.
            if (!activity.panMode && (motionEvent.getPointerCount() == 1 || activity.moveThresholdReached)) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // The down event is also forwarded to the image view, letting it track the
                    // gesture start.
                    activity.strokeChanged = false;
                    activity.drawingImageView.onTouchEvent(motionEvent);
                    activity.touchState = 1;
                    activity.moveCount = 0;
                    activity.moveThresholdReached = false;
                    int mode = activity.mode;
                    if (mode == 1 || mode == 2 || mode == 7) {
                        Erase_Lasso_Activity.beginStroke(activity, (TouchImageView) view, activity.workBitmap, motionEvent.getX(), motionEvent.getY());
                    }
                    if (activity.mode == 7) {
                        activity.brushView.beginLasso(motionEvent.getX(), motionEvent.getY());
                    }
                    activity.placeBrush(motionEvent.getX(), motionEvent.getY());
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (activity.touchState == 1) {
                        activity.touchX = motionEvent.getX();
                        activity.touchY = motionEvent.getY();
                        if (activity.mode == 7) {
                            activity.brushView.extendLasso(motionEvent.getX(), motionEvent.getY());
                        }
                        activity.placeBrush(activity.touchX, activity.touchY);
                        int mode = activity.mode;
                        if (mode == 1 || mode == 2 || mode == 7) {
                            Erase_Lasso_Activity.continueStroke(activity, (TouchImageView) view, activity.workBitmap, activity.touchX, activity.touchY);
                            // Lasso strokes show only the outline drawn by BrushView; the crop is
                            // applied once, on lift.
                            if (activity.mode != 7) {
                                Erase_Lasso_Activity.drawStrokePreview(activity);
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    if (activity.touchState == 1) {
                        int mode = activity.mode;
                        // A target area tap resets the tolerance to 25 and moves the slider to
                        // match before seeding the fill.
                        if (mode == 4) {
                            activity.colorTolerance = 25;
                            activity.thresholdSeekBar.setProgress(activity.colorTolerance);
                            Erase_Lasso_Activity.setSeedAt(activity, motionEvent.getX(), motionEvent.getY());
                        } else if (mode == 3) {
                            Erase_Lasso_Activity.floodFillAt(activity, motionEvent.getX(), motionEvent.getY());
                        } else if (mode == 1 || mode == 2 || mode == 7) {
                            // A tap with no move events commits nothing; a stroke that never
                            // entered the bitmap is also discarded, though its path stays in the
                            // current Path object.
                            if (activity.moveCount > 0) {
                                if (activity.mode == 7) {
                                    activity.brushView.lassoPath.reset();
                                    activity.brushView.invalidate();
                                    if (activity.strokeChanged) {
                                        Erase_Lasso_Activity.drawPathMask(activity);
                                    }
                                }
                                if (activity.strokeChanged) {
                                    Erase_Lasso_Activity.saveStroke(activity);
                                }
                            }
                        }
                    }
                    // Resetting these on every lift makes the next stroke start its move count
                    // from zero.
                    activity.moveThresholdReached = false;
                    activity.moveCount = 0;
                    activity.touchState = 0;
                }
            } else {
                // Panning or multi-touch: drop the unfinished stroke and let the image view handle the gesture
                if (activity.moveCount > 0) {
                    int mode = activity.mode;
                    // Erase and restore previews were already painted into workBitmap, so a replay
                    // from history removes them; a lasso only needs its outline and path cleared.
                    if (mode != 1 && mode != 2) {
                        if (mode == 7) {
                            activity.brushView.lassoPath.reset();
                            activity.brushView.invalidate();
                            Erase_Lasso_Activity.getPath(activity).reset();
                        }
                    } else {
                        activity.redrawAll(false);
                        Erase_Lasso_Activity.getPath(activity).reset();
                    }
                    activity.moveCount = 0;
                }
                // From here the image view owns the gesture, and touchState 5 blocks undo, redo
                // and fit until the fingers lift.
                activity.drawingImageView.onTouchEvent(motionEvent);
                activity.touchState = 5;
            }
            // Any lift returns the touch phase to idle, whichever branch handled the event.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                activity.touchState = 0;
            }
            return true;
        }
    }

    /**
     * Reverts the newest history entry if it is a fill stroke, copying each recorded pixel back
     * from originalBitmap and removing the entry without adding it to redo. The history must not
     * be empty, or the index is -1 and the lookup throws.
     */
    public void undoFillStroke() {
        int index = pathHistory.size() - 1;
        if (strokeModes.get(index).intValue() == 6) {
            Vector<Point> points = pointsHistory.get(index);
            for (int j = 0; j < points.size(); j++) {
                Point point = points.get(j);
                workBitmap.setPixel(point.x, point.y, originalBitmap.getPixel(point.x, point.y));
            }
            pointsHistory.remove(index);
            pathHistory.remove(index);
            strokeModes.remove(index);
            strokeWidths.remove(index);
        }
    }

    /**
     * Scans every pixel column by column, setting each one within tolerance of targetColor to
     * newColor and recording its position in the current points vector, so the change can be
     * committed and undone as one stroke.
     */
    public void replaceColor(Bitmap bitmap, int targetColor, int newColor) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (colorsMatch(bitmap.getPixel(x, y), targetColor)) {
                    bitmap.setPixel(x, y, newColor);
                    points.add(new Point(x, y));
                }
            }
        }
        drawingImageView.invalidate();
    }

    // Scanline flood fill: walks left from the seed, then right, queueing matching pixels above and below
    public final void floodFill(Bitmap bitmap, Point point, int targetColor, int newColor) {
        // A fully transparent target cannot be matched by colorsMatch, so the seed is invalidated
        // and nothing is filled.
        if (targetColor == 0) {
            seedValid = false;
            return;
        }
        Queue<Point> queue = new LinkedList<Point>();
        queue.add(point);
        while (queue.size() > 0) {
            Point current = queue.poll();
            if (colorsMatch(bitmap.getPixel(current.x, current.y), targetColor)) {
                // The right-hand start is taken before the left walk changes current.x, so the
                // right walk begins just past the original point.
                Point right = new Point(current.x + 1, current.y);
                // Points can be queued more than once; since newColor 0 never matches, a pixel
                // filled earlier fails the check later and is not filled again.
                while (current.x >= 0 && colorsMatch(bitmap.getPixel(current.x, current.y), targetColor)) {
                    bitmap.setPixel(current.x, current.y, newColor);
                    points.add(new Point(current.x, current.y));
                    int currentY = current.y;
                    if (currentY > 0 && colorsMatch(bitmap.getPixel(current.x, currentY - 1), targetColor)) {
                        queue.add(new Point(current.x, current.y - 1));
                    }
                    if (current.y < bitmap.getHeight() - 1 && colorsMatch(bitmap.getPixel(current.x, current.y + 1), targetColor)) {
                        queue.add(new Point(current.x, current.y + 1));
                    }
                    current.x--;
                }
                while (right.x < bitmap.getWidth() && colorsMatch(bitmap.getPixel(right.x, right.y), targetColor)) {
                    bitmap.setPixel(right.x, right.y, newColor);
                    points.add(new Point(right.x, right.y));
                    int rightY = right.y;
                    if (rightY > 0 && colorsMatch(bitmap.getPixel(right.x, rightY - 1), targetColor)) {
                        queue.add(new Point(right.x, right.y - 1));
                    }
                    if (right.y < bitmap.getHeight() - 1 && colorsMatch(bitmap.getPixel(right.x, right.y + 1), targetColor)) {
                        queue.add(new Point(right.x, right.y + 1));
                    }
                    right.x++;
                }
            }
        }
    }

    /**
     * Zero is never a match, so transparent pixels are never refilled. Equal values match at once;
     * otherwise red, green and blue must each differ by no more than colorTolerance, and alpha is
     * not compared.
     */
    public boolean colorsMatch(int first, int second) {
        if (first == 0 || second == 0) {
            return false;
        }
        if (first == second) {
            return true;
        }
        // With a tolerance of 25, grey 0x80 against 0x90 differs by 16 in each channel and
        // matches, while 0x80 against 0xA0 differs by 32 and does not.
        return Math.abs(Color.red(first) - Color.red(second)) <= this.colorTolerance && Math.abs(Color.green(first) - Color.green(second)) <= this.colorTolerance && Math.abs(Color.blue(first) - Color.blue(second)) <= this.colorTolerance;
    }

}
