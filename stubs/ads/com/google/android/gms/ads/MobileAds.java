// Stand-in for the ad service's SDK (play-services-ads is not served here): the members this app
// calls, serving no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
