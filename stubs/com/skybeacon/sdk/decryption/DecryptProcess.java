// Stand-in for the SKYLAB beacon SDK (com.skybeacon.sdk.decryption.DecryptProcess). SKYLAB's
// beacon encryption is the vendor's own and is not rebuilt here: nothing is decrypted.
package com.skybeacon.sdk.decryption;

public class DecryptProcess {

    /**
     * Would decrypt a SKYLAB (V3) beacon's major, minor and MAC bytes in place. Here the bytes are
     * left as they are and the answer is false (not decrypted).
     */
    public static boolean getMajorMinorMacV3(byte[] major, byte[] minor, byte[] mac) {
        return false;
    }
}
