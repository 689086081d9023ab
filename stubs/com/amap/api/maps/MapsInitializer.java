// Stand-in for the AMap SDK (renderer with native code; Maven Central serves only 3dmap <= 8.0.0, which lacks
// MapsInitializer.updatePrivacy*): a plain view/model that records what the app draws, for a user or a test to read.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static boolean privacyShown, privacyContained, privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
