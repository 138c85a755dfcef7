// Stand-in for the AdMob banner manager: the ad service can't be had here, so this shows a plain
// placeholder banner in the given slot and makes no network call.
package utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdmobManager {

	private static AdmobManager instance;

	public static AdmobManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdmobManager();
		}
		return instance;
	}

	public void onBannerAdResume(RelativeLayout adsLayout) {
		if (adsLayout.getChildCount() > 0) {
			return;
		}
		TextView banner = new TextView(adsLayout.getContext());
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.rgb(255, 220, 90));
		adsLayout.addView(banner, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
