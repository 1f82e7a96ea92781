// Stand-in for the Firebase remote-config client (obfuscated as a_2). There is no config server
// here, so a fetch always completes unsuccessfully; values come from what was activated, else the
// defaults, else 0 / false.
package com.google.firebase.a;

import com.google.android.gms.b.b_2;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static a_2 instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> fetched = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();
    private f settings = new f.a_2().a();

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(f settings) {
        this.settings = settings;
    }

    /** The client's info: a() gives its settings. */
    public Info c() {
        return new Info();
    }

    /** Fetches with the given cache expiry in seconds. */
    public b_2<Void> a(long cacheExpirationSeconds) {
        return new b_2<>(false);
    }

    /** Activates what was fetched. */
    public boolean b() {
        activated.putAll(fetched);
        return !fetched.isEmpty();
    }

    public void a(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
    }

    private Object value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }

    public long a(String key) {
        Object value = value(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean b(String key) {
        Object value = value(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public class Info {
        public f a() {
            return settings;
        }
    }
}
