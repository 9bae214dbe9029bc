/*
 * Checks that saveFilter passes its callback the source view's own bitmap in three states. The
 * first is before any filter is set. The second is after a null filter, which leaves the filter
 * view visible. The third is after a CustomEffect, once the source has been given another bitmap.
 */
package ja.burhanrashid52.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sticker.my.photo.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorViewTest {

    /**
     * Last bitmap the callback received. The asserts follow each saveFilter call at once, so the
     * callback must run before saveFilter returns.
     */
    private Bitmap got;

    @Test
    public void theImageIsHandedOnDirectlyOrThroughTheShownFilterView() {
        PhotoEditorView view = new PhotoEditorView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.photo_src, "@drawable/decor_circle").build());
        Bitmap src = ((BitmapDrawable) view.getSource().getDrawable()).getBitmap();
        view.saveFilter(b -> got = b);
        assertSame(src, got);

        view.setFilterEffect((PhotoFilter) null);
        assertEquals(View.VISIBLE, PhotoEditorView.getImageFilterView(view).getVisibility());
        // Cleared so the second check cannot pass on the first call's value.
        got = null;
        view.saveFilter(b -> got = b);
        assertSame(src, got);

        view.setFilterEffect(new CustomEffect());
        Bitmap other = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Swapping the source after setting the effect shows that the callback gets the source's
        // current bitmap, not one kept from earlier.
        view.getSource().setImageBitmap(other);
        view.saveFilter(b -> got = b);
        assertSame(other, got);
    }
}
