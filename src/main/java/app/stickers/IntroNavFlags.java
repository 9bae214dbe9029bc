package app.stickers;

import com.heinrichreimersoftware.materialintro.app.NavigationPolicy;

import sticker.my.photo.NewUserIntroActivity;

public class IntroNavFlags implements NavigationPolicy {
	public final boolean forward;
	public final boolean backward;


	/**
	 * The activity is not kept; only the two flags are stored.
	 */
	public IntroNavFlags(NewUserIntroActivity activity, boolean forward, boolean backward) {
		this.forward = forward;
		this.backward = backward;
	}

	/** The first flag lets the slide be left forward, the second backward. */
	@Override
	public boolean canGoForward(int position) {
		return forward;
	}

	@Override
	public boolean canGoBackward(int position) {
		return backward;
	}
}
