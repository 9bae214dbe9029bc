package ja.burhanrashid52.photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import sticker.my.photo.R;

/**
 * Stacks three children in one layout: the source image at the bottom, the filter view above it
 * and the brush view on top.
 */
public class PhotoEditorView extends RelativeLayout {

    public FilterImageView a;
    public ImageFilterView c;
    public BrushDrawingView b;

    public PhotoEditorView(Context context) {
        super(context);
        a((AttributeSet) null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(attrs);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a(attrs);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        a(attrs);
    }

    @SuppressLint("Recycle")
    public final void a(AttributeSet attrs) {
        //Setup image attributes
        a = new FilterImageView(getContext());
        // Ids must stay distinct and non-zero because the filter and brush params align to the
        // source view's id.
        a.setId(1);
        a.setAdjustViewBounds(true);
        LayoutParams imgSrcParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        imgSrcParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PhotoEditorView);
            Drawable imgSrcDrawable = typedArray.getDrawable(R.styleable.PhotoEditorView_photo_src);
            if (imgSrcDrawable != null) {
                a.setImageDrawable(imgSrcDrawable);
            }
            typedArray.recycle();
        }
        // Setup brush view
        b = new BrushDrawingView(getContext());
        b.setVisibility(GONE);
        b.setId(2);
        LayoutParams brushParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        brushParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // The overlay is bounded to the source image's top and bottom edges, not the full height
        // of this layout.
        brushParam.addRule(RelativeLayout.ALIGN_TOP, a.getId());
        brushParam.addRule(RelativeLayout.ALIGN_BOTTOM, a.getId());

        // Filter GL Surface View
        c = new ImageFilterView(getContext());
        c.setId(3);
        c.setVisibility(GONE);
        LayoutParams glFilterParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        glFilterParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        glFilterParam.addRule(RelativeLayout.ALIGN_TOP, a.getId());
        glFilterParam.addRule(RelativeLayout.ALIGN_BOTTOM, a.getId());

        // Callback on the source view
        a.onImageChangedListener = new SourceImageChangedListener(this);

        // Add order sets the z-order: the filter covers the image and the brush stays above both.
        addView(a, imgSrcParam);
        addView(c, glFilterParam);
        addView(b, brushParam);
    }

    public ImageView getSource() {
        return a;
    }

    /**
     * Show the filter view with the source image
     */
    public void setFilterEffect(CustomEffect filterModel) {
        c.setVisibility(VISIBLE);
        // The filter view is handed the source image's current getBitmap() result each time, so it
        // follows whatever image is shown now.
        c.setSourceBitmap(a.getBitmap());
        c.customEffect = filterModel;
        c.requestRender();
    }

    /**
     * Set Opengl Effect to Image
     *
     * @param effect OpenGl Effect
     */
    public void setFilterEffect(PhotoFilter effect) {
        c.setVisibility(VISIBLE);
        c.setSourceBitmap(a.getBitmap());
        c.effect = effect;
        c.requestRender();
    }

    /**
     * Pass the image to the listener, rendered through the filter view when it is visible
     *
     * @param filterListener receives the image
     */
    public void a(OnSaveBitmap filterListener) {

        // When the filter is visible, the listener is not called here; FilterSaveListener gets it
        // and is run after the requested render. Otherwise it receives a.getBitmap() right away.
        if (c.getVisibility() == VISIBLE) {
            FilterSaveListener saveListener = new FilterSaveListener(this, filterListener);
            c.saveListener = saveListener;
            c.saveRequested = true;
            c.requestRender();
        } else {
            filterListener.onBitmapReady(a.getBitmap());
        }
    }

    public BrushDrawingView getBrushDrawingView() {
        return b;
    }

    // Static accessors for the filter and source views
    public static ImageFilterView a(PhotoEditorView view) {
        return view.c;
    }

    public static FilterImageView b(PhotoEditorView view) {
        return view.a;
    }

}
