package com.drarinor.cryptoadmin.licenser;

/**
 * The array reference is final but its bytes are not, so any code in the program can change their
 * contents.
 */
public class LicensePrivateKey {

    // license key bytes
    static public final byte[] KEY = new byte[] { 0 /* placeholder */ };
}
