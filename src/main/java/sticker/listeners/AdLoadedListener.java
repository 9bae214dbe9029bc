/*
 * Runs when a native content ad finishes loading. It inflates the ad layout, lets the list
 * activity's static bindNativeAd fill it from the ad, and puts it into the activity's placeholder
 * frame. The frame is cleared first, so repeated loads show only the latest ad.
 */
package sticker.listeners;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import sticker.my.photo.AppStickerData.StickerPackListActivity;
import sticker.my.photo.R;

public class AdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {
  public final StickerPackListActivity activity;

  public AdLoadedListener(StickerPackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContentAdLoaded(NativeContentAd nativeContentAd) {
    FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
    NativeContentAdView adView =
            (NativeContentAdView) activity.getLayoutInflater()
                    .inflate(R.layout.ad_content, null);
    StickerPackListActivity.bindNativeAd(activity, nativeContentAd, adView);
    frameLayout.removeAllViews();
    frameLayout.addView(adView);
  }
}
