// Stand-in for Play services' task completion listener (obfuscated as a_2).
package com.google.android.gms.b;

public interface a_2<T> {
    void a(b_2<T> task);
}
