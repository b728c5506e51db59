// Stand-in for Audience Network's Ad: the type that every ad and ad callback names. The stand-in
// ads are empty: they load at once and show nothing.
package com.facebook.ads;

public interface Ad {
}
