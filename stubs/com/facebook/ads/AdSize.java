// Stand-in for the ad SDK, which is not rebuilt here: the banner size that ShareActivity asks for.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
