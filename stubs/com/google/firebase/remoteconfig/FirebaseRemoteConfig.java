// Stand-in for the Firebase remote-config client. There is no config server here, so a fetch
// always completes unsuccessfully; values come from what was activated, else the defaults, else
// 0 / false.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> fetched = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo() {
            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                return settings;
            }
        };
    }

    /**
     * The expiration argument is ignored.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new Exception("No config server"));
    }

    /** Activates what was fetched. */
    public boolean activateFetched() {
        // Fetched is never filled, so this always returns false.
        activated.putAll(fetched);
        return !fetched.isEmpty();
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
    }

    private Object value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }

    /**
     * A string value gives 0 here, while Firebase parses strings.
     */
    public long getLong(String key) {
        Object value = value(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /**
     * Likewise, a string gives false.
     */
    public boolean getBoolean(String key) {
        Object value = value(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
