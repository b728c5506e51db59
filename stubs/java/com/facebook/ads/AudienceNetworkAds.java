// Stand-in for Audience Network's AudienceNetworkAds: the SDK set-up call. The stand-in ads need
// no set-up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
