/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt): only the members this app calls.
 * Every load answers "no fill" through the listener's onError; nothing is ever loaded or shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
