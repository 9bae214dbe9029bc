/*
 * Launches Second_Start_Activity the way a launcher does, then checks the application class and
 * the vector compatibility flag. It also checks both buttons, Back, the Start button opening the
 * pack list, and the More button's share intent with and without a network.
 */
package sticker.my.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sticker.my.photo.AppStickerData.StickerPackListActivity;
import sticker.my.photo.Splash.Activity.Second_Start_Activity;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * The MAIN action with the LAUNCHER category mirrors the intent a home screen sends.
     */
    private static Second_Start_Activity start() {
        return Robolectric.buildActivity(Second_Start_Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void theAppStartsWithItsStartAndMoreButtonsShownAndBackLeaves() {
        Second_Start_Activity activity = start();
        assertTrue(activity.getApplication() instanceof MyAppClass);
        assertTrue(AppCompatDelegate.isCompatVectorFromResourcesEnabled());
        assertTrue(activity.findViewById(R.id.Start_btn).isShown());
        assertTrue(activity.findViewById(R.id.more_btn).isShown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOpensThePackList() {
        // launched is static, so it is reset first. That way a value left by an earlier test
        // cannot make the assertion pass.
        Second_Start_Activity.launched = false;
        Second_Start_Activity activity = start();
        activity.findViewById(R.id.Start_btn).performClick();
        assertTrue(Second_Start_Activity.launched);
        assertEquals(StickerPackListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreSharesTheStoreLinkOnlyWithANetwork() {
        Second_Start_Activity activity = start();
        activity.findViewById(R.id.more_btn).performClick();
        // getNextStartedActivity removes the intent it returns. The null check later in the test
        // therefore sees only what the second click starts.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=sticker.my.photo"));

        // With no active network info, the button must show only the toast and start nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.more_btn).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
