package sticker.my.photo.AppStickerData;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only the bottom edge fades. The top strength is forced to zero and the bottom keeps
 * RecyclerView's default.
 */
public class BottomFadingRecyclerView extends RecyclerView
{
    public BottomFadingRecyclerView(Context context)
    {
        super(context, null, 0);
    }//end constructor

    public BottomFadingRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
    }//end constructor

    public BottomFadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // Set the top edge FE strength to zero
    @Override
    public float getTopFadingEdgeStrength()
    {
        return 0.f;
    }

}//end class
