// Stand-in for MoPub's error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * MoPub defines many more codes.
     */
    NO_FILL
}
