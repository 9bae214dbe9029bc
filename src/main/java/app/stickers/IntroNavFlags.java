package app.stickers;

import sticker.my.photo.NewUserIntroActivity;

public class IntroNavFlags implements d.f.a.a.h_2 {
	public final boolean showPrevious;
	public final boolean showNext;


	/**
	 * The activity is not kept; only the two flags are stored.
	 */
	public IntroNavFlags(NewUserIntroActivity activity, boolean showPrevious, boolean showNext) {
		this.showPrevious = showPrevious;
		this.showNext = showNext;
	}
}
