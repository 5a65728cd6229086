// Stand-in for the legacy AdMob banner size, whose SDK is not served here.
package com.google.ads;

public class AdSize extends com.google.android.gms.ads.AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
