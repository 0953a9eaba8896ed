/*
 * Stand-in for the obfuscated zxing name that ViewfinderView types its (never filled) collection
 * of possible result points with. Decoding itself comes from com.google.zxing:core.
 */
package com.google.zxing;

public final class g {
}
