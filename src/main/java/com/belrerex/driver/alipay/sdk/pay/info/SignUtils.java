/*
 * Signs a string with RSA over SHA-1 using a Base64-encoded PKCS#8 private key, and returns the
 * signature as Base64 text.
 */
package com.belrerex.driver.alipay.sdk.pay.info;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {
	
	

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Decodes the key, builds the private key, signs the UTF-8 bytes of content and Base64-encodes
	 * the result; any exception, such as a malformed key or null content, is printed and null is
	 * returned instead of being thrown.
	 */
	public static String sign(String content, String privateKey) {
		String charset = DEFAULT_CHARSET;
		String result = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64.decode(privateKey) );
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			signature.update( content.getBytes(charset) );

			byte[] signed = signature.sign();
			result = Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
}
