// Stand-in for Google Mobile Ads' banner view: the ad service is not rebuilt here. It is a plain
// slot that takes the request and shows that an ad was asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		// This stub only sets the text "Ad"; the real view fetches and shows a banner.
		setText("Ad");
	}
}
