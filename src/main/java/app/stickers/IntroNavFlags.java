package app.stickers;

import com.heinrichreimersoftware.materialintro.app.NavigationPolicy;

import sticker.my.photo.NewUserIntroActivity;

public class IntroNavFlags implements NavigationPolicy {
	public final boolean showPrevious;
	public final boolean showNext;


	/**
	 * The activity is not kept; only the two flags are stored.
	 */
	public IntroNavFlags(NewUserIntroActivity activity, boolean showPrevious, boolean showNext) {
		this.showPrevious = showPrevious;
		this.showNext = showNext;
	}

	/** The first flag lets the slide be left forward, the second backward. */
	@Override
	public boolean canGoForward(int position) {
		return showPrevious;
	}

	@Override
	public boolean canGoBackward(int position) {
		return showNext;
	}
}
