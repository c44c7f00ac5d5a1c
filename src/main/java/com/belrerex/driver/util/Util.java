/*
 * Static helpers for reading connectivity state from the Android ConnectivityManager, for turning
 * bytes into lowercase hex text and for parsing "yyyy-MM-dd HH:mm:ss" timestamps into epoch
 * milliseconds. The md5 helpers hash the UTF-8 bytes of a string and return either the raw digest
 * or its hex form. The methods share no state, and each call builds its own formatter or digest
 * object.
 */
package com.belrerex.driver.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {
	/**
	 * 检测网络状态
	 */
	@SuppressWarnings("deprecation")
	public static int checkNetWorkState(Context context) {
		// Return codes: 0 means no link, 1 mobile only, 2 Wi-Fi only and 3 both, where a
		// CONNECTING state already counts as up.
		final int NULL = 0;
		final int NET = 1;
		final int WIFI = 2;
		final int WIFINET = 3;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean isNet = false, isWifi = false;

		if (connectivity == null) {
			isNet = false;
			isWifi = false;
		} else {
			NetworkInfo.State mobileState = null;
			NetworkInfo.State wifiState = null;
			// getNetworkInfo yields null for a network type the device lacks, so each result is
			// checked before getState is read.
			if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
				mobileState = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			}
			if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
				wifiState = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			}
			if (mobileState != null) {
				isNet = (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING);
			}
			if (wifiState != null) {
				isWifi = (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING);
			}
		}
		// The four checks cover every combination of the two flags, for example mobile up and
		// Wi-Fi down gives NET (1).
		if (isNet == false && isWifi == false) {
			return NULL;
		}
		if (isNet == true && isWifi == false) {
			return NET;
		}
		if (isNet == false && isWifi == true) {
			return WIFI;
		}
		if (isNet == true && isWifi == true) {
			return WIFINET;
		}
		return NULL;
	}

	/**
	 * Each byte becomes two characters, high nibble first, so the 0xA7 byte gives "a7", the output
	 * is 2 * b.length long and an empty array gives "".
	 */
	public static String convert(byte[] b) {
		StringBuffer sb = new StringBuffer(2 * b.length);
		for (int i = 0; i < b.length; i++) {
			// For a negative byte the shift sign-extends (0xA7 >> 4 is -6), but convertDigit keeps
			// only the low four bits, which gives 0xA.
			sb.append(convertDigit((int) (b[i] >> 4)));
			sb.append(convertDigit((int) (b[i] & 0x0f)));
		}
		return sb.toString();
	}

	/**
	 * Same encoding over b[offset] to b[offset + len - 1]; a range past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String convert(byte[] b, int offset, int len) {
		StringBuffer sb = new StringBuffer(2 * len);
		for (int i = offset; i < offset + len; i++) {
			sb.append(convertDigit((int) (b[i] >> 4)));
			sb.append(convertDigit((int) (b[i] & 0x0f)));
		}
		return sb.toString();
	}

	/**
	 * Masking first maps any int to a single hex digit, for example 11 gives 'b' and 3 gives '3'.
	 */
	public static char convertDigit(int value) {
		value &= 0x0f;
		if (value >= 10) {
			return ((char) (value - 10 + 'a'));
		} else {
			return ((char) (value + '0'));
		}
	}

	/**
	 * Parsing uses the device's default time zone; on a ParseException the stack trace is printed
	 * and 0 is returned.
	 */
	public static long getStringToLong(String time) {
		long millionSeconds = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);// 转化成时间
		try {
			millionSeconds = sdf.parse(time).getTime();// 毫秒
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millionSeconds;
	}

	// 检查网络信号
	public static boolean hasNetwork(Context context) {
		// Only the currently active network is checked.
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connMgr.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断有没有网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Every known network is scanned, but only CONNECTED counts here, unlike
		// checkNetWorkState, which also accepts CONNECTING.
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr != null) {
			NetworkInfo[] info = mgr.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * md5签名
	 */
	public static String md5(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// 获得MD5摘要算法的 MessageDigest对象
		MessageDigest mdInst = MessageDigest.getInstance("MD5");
		// 使用指定的字节更新摘要
		mdInst.update(s.getBytes("UTF-8"));
		// 获得摘要
		byte[] md = mdInst.digest();
		// 把摘要转换成十六进制的字符串形式
		StringBuffer buffer = new StringBuffer();
		// The 0xf0 mask before the shift keeps the high nibble in 0..15, so each of the 16 digest
		// bytes gives two digits and the result is always 32 characters.
		for (int i = 0; i < md.length; i++) {
			buffer.append(Character.forDigit((md[i] & 0xf0) >> 4, 16));
			buffer.append(Character.forDigit(md[i] & 0x0f, 16));
		}
		return buffer.toString();
	}
	
	 /**
	  * Returns the raw 16-byte digest; passing it to convert gives the same string that md5
	  * returns.
	  */
	 public static byte[] md5Byte(String instr) throws UnsupportedEncodingException, NoSuchAlgorithmException{
		 MessageDigest mdInst = MessageDigest.getInstance("MD5");
	        // 使用指定的字节更新摘要
	        mdInst.update(instr.getBytes("UTF-8"));
	        // 获得摘要
	        byte[] md = mdInst.digest();
	        return md;
	    }
}
