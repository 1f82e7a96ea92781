// Stand-in for the DU ad SDK's listener (obfuscated as c_2): a(ad) loaded, a(ad, error) failed,
// b(ad) clicked.
package com.duapps.ad;

public interface c_2 {
    void a(f ad);

    void a(f ad, a_2 error);

    void b(f ad);
}
