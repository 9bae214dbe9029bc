/*
 * Exercises Act_TextEffect through its controls: it clicks views by id, drives seek bars, and
 * works the colour picker dialog. It then reads back the text field's size, colour, shader,
 * shadow, typeface, flags, gravity and recorded spans. A fresh activity holding "Hey" is built
 * before every test. Saving fills the static selectedBitmap, which the pixel checks scan.
 */
package sticker.my.photo.TextAdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

import app.textadd.GradientFactory;
import sticker.my.photo.R;

/**
 * Native graphics mode is needed so the saved bitmap and texture pixels hold real colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Act_TextEffectTest {
    Act_TextEffect a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(Act_TextEffect.class).setup().get();
        a.textInput.setText("Hey");
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    /**
     * setProgress may already report the change with fromUser false when the value changes. The
     * listener is then called again with fromUser true, so code that reacts only to user drags
     * also runs.
     */
    void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** Touches the open picker's view at the given fractions of its size. */
    void touchPicker(int id, float x, float y) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * view.getMeasuredWidth(), y * view.getMeasuredHeight(), 0));
    }

    void pickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks for an exact ARGB match anywhere in the static bitmap, so it is only meaningful after
     * a save in the same test.
     */
    boolean hasPixel(int colour) {
        for (int y = 0; y < Act_TextEffect.selectedBitmap.getHeight(); y++)
            for (int x = 0; x < Act_TextEffect.selectedBitmap.getWidth(); x++)
                if (Act_TextEffect.selectedBitmap.getPixel(x, y) == colour) return true;
        return false;
    }

    @Test
    public void sizeAndOpacityBars() {
        assertEquals(70, a.sizeSeekBar.getMax());
        assertEquals(30, a.sizeSeekBar.getProgress());
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, a.getResources().getDisplayMetrics());
        // Progress is in sp: with 30, the text size is 30 times the pixel size of one sp.
        assertEquals(30 * sp, a.textInput.getTextSize(), 0.01f);
        drag(a.sizeSeekBar, 50);
        assertEquals(50 * sp, a.textInput.getTextSize(), 0.01f);
        click(R.id.c1);
        drag(a.opacitySeekBar, 128);
        // 128 is 0x80, which becomes the alpha over the red from swatch c1.
        assertEquals(0x80FF0000, a.textInput.getCurrentTextColor());
        drag(a.opacitySeekBar, 0);
        // An opacity of 0 still gives alpha 1, so the text never turns fully transparent.
        assertEquals(1, Color.alpha(a.textInput.getCurrentTextColor()));
    }

    @Test
    public void swatchesAndPickerColourTheText() {
        drag(a.opacitySeekBar, 10);
        click(R.id.c1);
        assertEquals(0xFFFF0000, a.textInput.getCurrentTextColor());
        // Choosing a swatch resets the opacity bar to 255, overriding the 10 set before it.
        assertEquals(255, a.opacitySeekBar.getProgress());
        click(R.id.c14);
        assertEquals(0xFF083975, a.textInput.getCurrentTextColor());
        click(R.id.c12);
        click(R.id.colorpicker);
        // Pressing OK without touching anything applies the picker's starting colour, which is
        // expected to be 0xFFFC9822 after swatch c12.
        pickOk();
        assertEquals(0xFFFC9822, a.textInput.getCurrentTextColor());
        click(R.id.colorpicker);
        // The top of the hue bar is red; the square's top right corner is full saturation and value.
        touchPicker(R.id.ambilwarna_viewHue, 0, 0);
        touchPicker(R.id.ambilwarna_viewSatBri, 1, 0);
        pickOk();
        assertEquals(0xFFFF0000, a.textInput.getCurrentTextColor());
        assertEquals(0xFFFF0000, a.currentTextColor);
    }

    @Test
    public void texturesPaintTheTextAndGradientsAreRandom() {
        // The largest size gives enough textured pixels for the texture's colour 0xFFE53935 to
        // appear in the saved bitmap.
        drag(a.sizeSeekBar, 70);
        click(R.id.sh1);
        assertTrue(a.textInput.getPaint().getShader() instanceof BitmapShader);
        click(R.id.ivSave);
        assertTrue(hasPixel(0xFFE53935));
        click(R.id.sh);
        assertNull(a.textInput.getPaint().getShader());
        Set<String> kinds = new HashSet<>();
        // The gradient kind is random. If the three kinds were equally likely, 40 clicks would
        // miss one with a chance of about 3 × (2/3)^40, roughly 3 in ten million.
        for (int i = 0; i < 40; i++) {
            click(R.id.gradiend_color);
            kinds.add(a.textInput.getPaint().getShader().getClass().getSimpleName());
        }
        assertEquals(Set.of("LinearGradient", "RadialGradient", "SweepGradient"), kinds);
        // A one-pixel field leaves only radius 0 from nextInt: the radius must still be positive.
        assertNotNull(new GradientFactory(a, new Point(1, 1)).createRadialGradient());
    }

    @Test
    public void shadowBarAndShadowColour() {
        drag(a.shadowSeekBar, 10);
        // The shadow radius, dx and dy each come out at half the bar's progress: 10 gives 5.
        assertEquals(5f, a.textInput.getShadowRadius(), 0f);
        assertEquals(5f, a.textInput.getShadowDx(), 0f);
        assertEquals(5f, a.textInput.getShadowDy(), 0f);
        assertEquals(Color.BLACK, a.textInput.getShadowColor());
        click(R.id.sd_color);
        touchPicker(R.id.ambilwarna_viewSatBri, 1, 0);
        pickOk();
        assertEquals(0xFFFF0000, a.textInput.getShadowColor());
        // A new shadow colour keeps the radius, and moving the bar afterwards keeps the chosen
        // colour instead of going back to black.
        assertEquals(5f, a.textInput.getShadowRadius(), 0f);
        drag(a.shadowSeekBar, 40);
        assertEquals(0xFFFF0000, a.textInput.getShadowColor());
    }

    @Test
    public void styleButtonsAndAlignment() {
        click(R.id.bold);
        // Bold and italic toggle independently and combine into one typeface style. Turning both
        // off again gives NORMAL.
        assertEquals(Typeface.BOLD, a.textInput.getTypeface().getStyle());
        click(R.id.italic);
        assertEquals(Typeface.BOLD_ITALIC, a.textInput.getTypeface().getStyle());
        click(R.id.bold);
        assertEquals(Typeface.ITALIC, a.textInput.getTypeface().getStyle());
        click(R.id.italic);
        assertEquals(Typeface.NORMAL, a.textInput.getTypeface().getStyle());
        click(R.id.underline);
        click(R.id.strike);
        // 24 is UNDERLINE_TEXT_FLAG (8) plus STRIKE_THRU_TEXT_FLAG (16). It masks out other paint
        // flags such as anti-aliasing.
        assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, a.textInput.getPaintFlags() & 24);
        click(R.id.underline);
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, a.textInput.getPaintFlags() & 24);
        int[] ids = {R.id.g1, R.id.g2, R.id.g3};
        int[] gravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        for (int i = 0; i < 3; i++) {
            click(ids[i]);
            // The horizontal mask ignores any vertical gravity the field also has.
            assertEquals(gravities[i], a.textInput.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }

    @Test
    public void spinnerRowsShowTheFontTheyApply() {
        assertEquals(24, a.fontSpinner.getCount());
        TextView row = a.fontAdapter.getView(5, null, a.fontSpinner).findViewById(R.id.menu_item_title);
        assertEquals("Font", row.getText().toString());
        // The row's typeface is the same instance as the spinner item, so the items are Typeface
        // objects.
        assertSame(a.fontSpinner.getItemAtPosition(5), row.getTypeface());
        AdapterView.OnItemSelectedListener chosen = a.fontSpinner.getOnItemSelectedListener();
        Paint shown = new Paint();
        Paint applied = new Paint();
        String sample = "Wavy jumbled fonts 0123";
        // The font is compared by the width of a sample string rather than by identity. A typeface
        // re-created with a style still passes, and one not applied at all fails.
        for (int i = 0; i < 24; i++) {
            shown.setTypeface((Typeface) a.fontSpinner.getItemAtPosition(i));
            // The selection listener is called directly with a null view, and with the position
            // also used as the id.
            chosen.onItemSelected(a.fontSpinner, null, i, i);
            applied.setTypeface(a.textInput.getTypeface());
            assertEquals("position " + i, shown.measureText(sample), applied.measureText(sample), 0.001f);
        }
        // The last font must measure differently from the default typeface, so the width check
        // cannot pass just because both paints use the default.
        assertNotEquals(new Paint().measureText(sample), applied.measureText(sample), 0.001f);
    }

    @Test
    public void partialSelectionIsRecordedAndTypingShowsTheCursorAgain() {
        a.textInput.setText("Hello World");
        a.textInput.requestFocus();
        a.textInput.setSelection(0, 5);
        click(R.id.c2);
        a.textInput.setSelection(6, 11);
        click(R.id.sh3);
        a.textInput.setSelection(6, 11);
        click(R.id.c3);
        // Three clicks on two ranges leave two recorded spans: one for 0 to 5 in white, and one
        // for 6 onward in green.
        assertEquals(2, a.textSpans.size());
        assertEquals(0, a.textSpans.get(0).start);
        assertEquals(5, a.textSpans.get(0).end);
        assertEquals(Color.WHITE, a.textSpans.get(0).textColor);
        assertEquals(6, a.textSpans.get(1).start);
        assertEquals(0xFF00FF00, a.textSpans.get(1).textColor);
        // The cursor is hidden after styling a selection, and typing brings it back.
        assertFalse(a.textInput.isCursorVisible());
        a.textInput.append("!");
        assertTrue(a.textInput.isCursorVisible());
    }

    @Test
    public void tabsOpenOnePanelAndCloseOnSecondClick() {
        View[] panels = {a.sizePanel, a.colorPanel, a.shaderPanel, a.shadowPanel};
        int[] tabs = {R.id.la_size, R.id.la_color, R.id.la_shader, R.id.la_shadow};
        for (int t = 0; t < 4; t++) {
            click(tabs[t]);
            for (int p = 0; p < 4; p++)
                assertEquals(p == t, panels[p].getVisibility() == View.VISIBLE);
            // The opacity panel opens only with the size tab.
            assertEquals(t == 0, a.opacityPanel.getVisibility() == View.VISIBLE);
        }
        click(R.id.la_shadow);
        assertEquals(View.GONE, a.shadowPanel.getVisibility());
        // The shadow tab was closed just above, so the first size click opens the panel and the
        // second closes it along with the opacity panel.
        click(R.id.la_size);
        click(R.id.la_size);
        assertEquals(View.GONE, a.sizePanel.getVisibility());
        assertEquals(View.GONE, a.opacityPanel.getVisibility());
    }

    @Test
    public void saveTrimsTheFrameAndReturnsOk() {
        // The bitmap is static, so it is cleared first to make sure this save produced it.
        Act_TextEffect.selectedBitmap = null;
        click(R.id.ivSave);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertNotNull(Act_TextEffect.selectedBitmap);
        // The result is smaller than the frame on both sides, and has some visible pixel in its
        // first column and first row. So the empty margin on the left and top is cropped away.
        assertTrue(Act_TextEffect.selectedBitmap.getWidth() < a.textFrame.getWidth());
        assertTrue(Act_TextEffect.selectedBitmap.getHeight() < a.textFrame.getHeight());
        boolean left = false, top = false;
        for (int y = 0; y < Act_TextEffect.selectedBitmap.getHeight(); y++)
            left |= Color.alpha(Act_TextEffect.selectedBitmap.getPixel(0, y)) > 0;
        for (int x = 0; x < Act_TextEffect.selectedBitmap.getWidth(); x++)
            top |= Color.alpha(Act_TextEffect.selectedBitmap.getPixel(x, 0)) > 0;
        assertTrue(left && top);
    }

    @Test
    public void emptyTextStaysWithErrorAndBackLeavesWithoutResult() {
        a.textInput.setText("");
        click(R.id.ivSave);
        assertEquals("Please Enter Text", a.textInput.getError().toString());
        assertFalse(a.isFinishing());
        click(R.id.ivBack);
        assertTrue(a.isFinishing());
        // RESULT_CANCELED is the default result code, so this also holds when Back sets no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
