// Stand-in for the MoPub native error codes that the app's listener receives.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
