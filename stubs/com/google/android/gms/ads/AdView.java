// Stand-in for the Google Mobile Ads SDK's AdView (not served). No ad is ever served: the view
// stays GONE and empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
        setVisibility(GONE);
    }
}
