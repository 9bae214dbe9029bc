/*
 * Page-change listener that sets the intro activity's navigation flags whenever a slide is
 * selected; scroll events are ignored.
 */
package app.stickers;

import androidx.viewpager.widget.ViewPager;

import sticker.my.photo.NewUserIntroActivity;

/**
 * Listener for page changes
 */
public class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    public final NewUserIntroActivity activity;

    public IntroPageChangeListener(NewUserIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Middle slides get (false, true), and the first and last get (true, false). With four
        // slides, positions 1 and 2 take the first branch, and 0 and 3 take the second.
        if (position > 0 && position != activity.getSlides().size() - 1) {
            activity.setNavigation(false, true);
        } else {
            activity.setNavigation(true, false);
        }
    }
}
