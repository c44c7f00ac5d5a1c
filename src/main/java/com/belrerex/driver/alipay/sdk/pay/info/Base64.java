package com.belrerex.driver.alipay.sdk.pay.info;

/**
 * Base64 as SignUtils uses it: keys are decoded leniently (line breaks allowed) and signatures
 * are encoded on one line.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
