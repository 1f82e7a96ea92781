// Stand-in for Facebook Audience Network's AdListener (obfuscated as d): a(ad) loaded,
// a(ad, error) failed, b(ad) clicked, c(ad) impression.
package com.facebook.ads;

public interface d {
    void a(a_2 ad);

    void a(a_2 ad, c_2 error);

    void b(a_2 ad);

    void c(a_2 ad);
}
