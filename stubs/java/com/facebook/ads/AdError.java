// Stand-in for Audience Network's AdError. The stand-in ads always load, so none is ever made.
package com.facebook.ads;

public class AdError {
}
