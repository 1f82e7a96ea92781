// Stand-in for the Firebase remote-config client's info.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    /**
     * Firebase's info also gives fetch time and status.
     */
    FirebaseRemoteConfigSettings getConfigSettings();
}
