package app.stickers;

import sticker.my.photo.NewUserIntroActivity;

/**
 * Listener for page changes
 */
public class IntroPageChangeListener implements b.x.a.f_2.f_3 {
    public final NewUserIntroActivity activity;

    public IntroPageChangeListener(NewUserIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int state) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
        // First and last positions get (true, false), middle ones (false, true). With four slides,
        // positions 1 and 2 count as middle.
        if (position > 0 && position != activity.getSlides().size() - 1) {
            activity.showIntroSlide(false, true);
        } else {
            activity.showIntroSlide(true, false);
        }
    }
}
