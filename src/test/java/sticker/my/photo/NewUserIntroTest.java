/*
 * Drives NewUserIntroActivity under Robolectric with the storage and camera permissions either
 * granted or denied up front. Views are found by their visible text, and the ViewPager is found by
 * walking the window's view tree. The tests check which slides exist, how Next, Done and the
 * permission button move the pager, and the warning and new request after a denied or empty
 * result. The last test feeds the intro's result back to StickerPackListActivity and checks the
 * MaterialIntroView guide around the create button: it appears only after a delay, leaves a hole
 * over the button, and a tap removes it and clicks the button.
 */
package sticker.my.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import co.mobiwise.materialintro.view.MaterialIntroView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import sticker.my.photo.AppStickerData.StickerPackListActivity;

/**
 * Native graphics mode makes Bitmap and Canvas rasterise real pixels, which the overlay's alpha
 * checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewUserIntroTest {
    /**
     * The order matters: the request is compared element by element, and each hand-made result
     * array has one entry per permission in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and visible, so any grant or deny on the application
     * shadow must come before this call to affect onCreate.
     */
    private static NewUserIntroActivity start() {
        return Robolectric.buildActivity(NewUserIntroActivity.class).setup().get();
    }

    /**
     * findViewsWithText matches TextViews whose text contains the string, ignoring case. It gives
     * an empty list when nothing matches.
     */
    private static ArrayList<View> find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /**
     * Only the first match is clicked, and an empty match list throws here. Idling the main looper
     * runs posted work, such as a page change, before the caller asserts.
     */
    private static void click(Activity activity, String text) {
        find(activity, text).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first ViewPager in pre-order, or null. Leaf views skip
     * the loop because its condition also checks for ViewGroup.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void withWritePermissionWelcomeThenLastSlideAndDoneCloses() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        NewUserIntroActivity intro = start();
        // Two slides here but three in the denied test, so the permission slide exists only while
        // permissions are missing.
        assertEquals(2, intro.getSlides().size());
        assertEquals(1, find(intro, "Welcome").size());
        assertEquals(1, find(intro, app.getString(R.string.new_user_1)).size());
        click(intro, "Next");
        // One Next moves to index 1, the last of the two slides, where Done is expected.
        assertEquals(1, pager(intro.getWindow().getDecorView()).getCurrentItem());
        assertEquals(1, find(intro, app.getString(R.string.new_user_3)).size());
        click(intro, "Done");
        assertTrue(intro.isFinishing());
    }

    @Test
    public void permissionSlideBlocksForwardUntilGrantedThenMovesOn() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        NewUserIntroActivity intro = start();
        ViewPager pager = pager(intro.getWindow().getDecorView());
        assertEquals(3, intro.getSlides().size());
        click(intro, "Next");
        click(intro, "Next");
        // Two Nexts still leave the pager on the permission slide at index 1, so that slide blocks
        // forward paging until the grant arrives.
        assertEquals(1, pager.getCurrentItem());
        click(intro, app.getString(R.string.new_user_2_btn));
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Robolectric does not deliver permission results itself. The grant is set on the shadow
        // first, so any re-check in the activity agrees with the result passed by hand; 0 is
        // PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(PERMISSIONS);
        intro.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(2, pager.getCurrentItem());
        click(intro, "Done");
        assertTrue(intro.isFinishing());
    }

    @Test
    public void denialOrEmptyResultWarnsAndAsksAgainWhileBackDoesNothing() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        NewUserIntroActivity intro = start();
        intro.onBackPressed();
        assertFalse(intro.isFinishing());
        // -1 is PERMISSION_DENIED, and the empty array stands for a result with no entries. Both
        // must lead to the same warning.
        for (int[] result : new int[][]{{-1, -1, -1}, {}}) {
            intro.onRequestPermissionsResult(1, PERMISSIONS, result);
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(warning.isShowing());
            assertEquals(app.getString(R.string.warn_3), shadowOf(warning).getMessage());
            ShadowActivity.PermissionsRequest before = shadowOf(intro).getLastRequestedPermission();
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each request is recorded as a new PermissionsRequest, so a changed reference shows
            // the positive button asked again. On the first pass, before may be null, which still
            // passes.
            assertNotSame(before, shadowOf(intro).getLastRequestedPermission());
            assertEquals(0, pager(intro.getWindow().getDecorView()).getCurrentItem());
        }
    }

    @Test
    public void introResultShowsTheGuideOnceAroundTheCreateButtonAndATapClicksIt() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        // Setup of the list starts the intro for a result. Returning RESULT_OK with that same
        // intent is what triggers the guide.
        ShadowActivity.IntentForResult intro = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(intro.intent, Activity.RESULT_OK, null);
        ViewGroup decor = (ViewGroup) list.getWindow().getDecorView();
        // The guide adds itself as the last child of the decor view, so it is taken from there.
        MaterialIntroView guide = (MaterialIntroView) decor.getChildAt(decor.getChildCount() - 1);
        // It starts invisible until its posted delay runs. Idling 1500 ms makes it visible, so the
        // delay the app sets must be at most that.
        assertFalse(guide.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(guide.isShown());
        assertTrue(find(list, app.getString(R.string.fab_focus_msg)).get(0).isShown());

        // Dimmed everywhere but around the button.
        View fab = list.findViewById(R.id.fabCreatePack);
        int[] at = new int[2];
        fab.getLocationInWindow(at);
        // Only the guide is drawn into a bitmap the size of the decor. The guide fills the decor,
        // so window coordinates of the button match its own. Shifting right by 24 with >>> reads
        // the alpha byte unsigned. The button's centre must be clear (0), and a point halfway
        // between the window origin and the button must carry the 0xB3 mask alpha.
        Bitmap overlay = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        guide.draw(new Canvas(overlay));
        assertEquals(0, overlay.getPixel(at[0] + fab.getWidth() / 2, at[1] + fab.getHeight() / 2) >>> 24);
        assertEquals(0xB3, overlay.getPixel(at[0] / 2, at[1] / 2) >>> 24);

        // The click listener dismisses the guide, removing it from its parent. Because the guide
        // was built with click-through, the create button is clicked, and the dialog with the name
        // field shows that.
        guide.performClick();
        assertNull(guide.getParent());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edt_name));

        // A second OK result must not add another overlay: the usage id stored on the first show
        // makes the guide return early.
        int children = decor.getChildCount();
        list.onActivityResult(1114, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(children, decor.getChildCount());
    }
}
