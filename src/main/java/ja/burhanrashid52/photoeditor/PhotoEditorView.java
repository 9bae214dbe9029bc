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

    public FilterImageView imgSource;
    public ImageFilterView imageFilterView;
    public BrushDrawingView brushDrawingView;

    public PhotoEditorView(Context context) {
        super(context);
        init(null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    @SuppressLint("Recycle")
    public final void init(AttributeSet attrs) {
        //Setup image attributes
        imgSource = new FilterImageView(getContext());
        // Ids must stay distinct and non-zero because the filter and brush params align to the
        // source view's id.
        imgSource.setId(1);
        imgSource.setAdjustViewBounds(true);
        LayoutParams imgSrcParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imgSrcParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PhotoEditorView);
            Drawable imgSrcDrawable = typedArray.getDrawable(R.styleable.PhotoEditorView_photo_src);
            if (imgSrcDrawable != null) {
                imgSource.setImageDrawable(imgSrcDrawable);
            }
            typedArray.recycle();
        }
        // Setup brush view
        brushDrawingView = new BrushDrawingView(getContext());
        brushDrawingView.setVisibility(GONE);
        brushDrawingView.setId(2);
        LayoutParams brushParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        brushParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The overlay is bounded to the source image's top and bottom edges, not the full height
        // of this layout.
        brushParam.addRule(RelativeLayout.ALIGN_TOP, imgSource.getId());
        brushParam.addRule(RelativeLayout.ALIGN_BOTTOM, imgSource.getId());

        // Filter GL Surface View
        imageFilterView = new ImageFilterView(getContext());
        imageFilterView.setId(3);
        imageFilterView.setVisibility(GONE);
        LayoutParams glFilterParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        glFilterParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        glFilterParam.addRule(RelativeLayout.ALIGN_TOP, imgSource.getId());
        glFilterParam.addRule(RelativeLayout.ALIGN_BOTTOM, imgSource.getId());

        // Callback on the source view
        imgSource.onImageChangedListener = new SourceImageChangedListener(this);

        // Add order sets the z-order: the filter covers the image and the brush stays above both.
        addView(imgSource, imgSrcParam);
        addView(imageFilterView, glFilterParam);
        addView(brushDrawingView, brushParam);
    }

    public ImageView getSource() {
        return imgSource;
    }

    /**
     * Show the filter view with the source image
     */
    public void setFilterEffect(CustomEffect filterModel) {
        imageFilterView.setVisibility(VISIBLE);
        // The filter view is handed the source image's current getBitmap() result each time, so it
        // follows whatever image is shown now.
        imageFilterView.setSourceBitmap(imgSource.getBitmap());
        imageFilterView.customEffect = filterModel;
        imageFilterView.requestRender();
    }

    /**
     * Set Opengl Effect to Image
     *
     * @param effect OpenGl Effect
     */
    public void setFilterEffect(PhotoFilter effect) {
        imageFilterView.setVisibility(VISIBLE);
        imageFilterView.setSourceBitmap(imgSource.getBitmap());
        imageFilterView.effect = effect;
        imageFilterView.requestRender();
    }

    /**
     * Pass the image to the listener, rendered through the filter view when it is visible
     *
     * @param filterListener receives the image
     */
    public void saveFilter(OnSaveBitmap filterListener) {

        // When the filter is visible, the listener is not called here; FilterSaveListener gets it
        // and is run after the requested render. Otherwise it receives imgSource.getBitmap() right
        // away.
        if (imageFilterView.getVisibility() == VISIBLE) {
            FilterSaveListener saveListener = new FilterSaveListener(this, filterListener);
            imageFilterView.saveListener = saveListener;
            imageFilterView.saveRequested = true;
            imageFilterView.requestRender();
        } else {
            filterListener.onBitmapReady(imgSource.getBitmap());
        }
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    // Static accessors for the filter and source views
    public static ImageFilterView getImageFilterView(PhotoEditorView view) {
        return view.imageFilterView;
    }

    public static FilterImageView getImgSource(PhotoEditorView view) {
        return view.imgSource;
    }

}
