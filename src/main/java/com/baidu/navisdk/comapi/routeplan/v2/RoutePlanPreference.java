/*
 * Keeps one shared route-preference bit mask, read through getPreferValue, which fills it in from
 * the navigator facade or stored preferences and sets or clears the 0x20 plate-restriction bit
 * from the current car number. Every bit change goes through updatePreferValue, which applies
 * computePreferValue both to the facade's default route sort and to the cached value. In that
 * mask, 1 stands for no other preference, and 33 is how 32 alone is stored. preferType and dirty
 * are separate request state, cleared by reset.
 */
package com.baidu.navisdk.comapi.routeplan.v2;

import android.text.TextUtils;

import com.baidu.navisdk.NavigatorFacade;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.PreferenceHelper;

public class RoutePlanPreference {
	private static final String logTag = RoutePlanPreference.class.getSimpleName();
	private static volatile RoutePlanPreference instance = null;
	private static Object lock = new Object();
	public static boolean enabled = true;
	public boolean dirty = false;
	public int preferType = -1;
	private int preferValue = 0;
	private String calcPrefCarNo = "";
	private String carPrefix = "";
	private String carNumber = "";
	
	public static RoutePlanPreference getInstance() {
		// Double-checked locking on the volatile field, so at most one instance is created even
		// when threads race.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new RoutePlanPreference();
				}
			}
			
		}
		return instance;
	}

	/**
	 * Precedence: the cached value, then the facade's preference, then the stored
	 * "calc_preference" with default 1 when an activity exists.
	 */
	private void fixPreferValue() {
		if (preferValue == 0) {
			preferValue = NavigatorFacade.getRoutePreference();
			if (preferValue == 0 && NavigatorFacade.getActivity() != null) {
				preferValue = PreferenceHelper.getInstance(NavigatorFacade.getActivity()).getInt("calc_preference", 1);
			}
		}
		
		calcPrefCarNo = NavigatorFacade.getCarNum();

		if (!TextUtils.isEmpty(calcPrefCarNo)) {
			preferValue |= 0x20;
		}
		if (preferValue != 0) {
			boolean needUpdate = false;
			// Reaching the else branch means the facade bit 32 is off and there is no car number;
			// then only a cached 0x20 bit is cleared.
			if (isPreferOpen() || !TextUtils.isEmpty(calcPrefCarNo)) {
				calcPrefCarNo = NavigatorFacade.getCarNum();
				if (!TextUtils.isEmpty(calcPrefCarNo)) {
					carPrefix = calcPrefCarNo.substring(0, 1);
					carNumber = calcPrefCarNo.substring(1, calcPrefCarNo.length());
					needUpdate = true;
					LogUtil.e(logTag, "fixPreferValue. mCalcPrefCarNo = " + calcPrefCarNo + " || carPA = " + carPrefix + " || carNum = " + carNumber);
				}
				// needUpdate is true only when a car number was split into its first character and
				// the rest; otherwise bit 32 is cleared.
				getInstance().updatePreferValue(32, needUpdate);
			} else {
				// 偏好未开启且无车牌，去掉限行偏好位
				if ((preferValue & 0x20) != 0) {
					getInstance().updatePreferValue(32, false);
				}
			}
		}
	}
	
	/**
	 * Example: last 1, change 32, open true gives 0, then 32, stored as 33. Last 33, change 32,
	 * open false gives 32, then 0 after XOR, stored as 1. If the preference is closed and the bit
	 * is not set, the input is returned unchanged.
	 */
	public int computePreferValue(int lastPreferValue, int changePrefer, boolean isPreferOpen) {
		int updatedPreferValue = lastPreferValue;
		if (isPreferOpen || (lastPreferValue & changePrefer) != 0) {
            if (updatedPreferValue == 1) {
                updatedPreferValue = 0;
            } if (updatedPreferValue == 33) {
                // 33 = 1 | 32，先去掉 1 的标志位
                updatedPreferValue = 32;
            }
			if (isPreferOpen) {
				updatedPreferValue |= changePrefer;
			} else {
				// The XOR is reached here only when the bit is set, so it always clears it.
				updatedPreferValue ^= changePrefer;
			}
			if (updatedPreferValue == 32) {
				updatedPreferValue = 33;
			} else if (updatedPreferValue == 0) {
				updatedPreferValue = 1;
			}
		}
		return updatedPreferValue;
	}
	
	public void setPreferType(int preferType) {
		this.preferType = preferType;
	}

	public void updatePreferValue(int changePrefer, boolean isPreferOpen) {
		int lastRoutePreference = NavigatorFacade.getRoutePreference();
		NavigatorFacade.setDefaultRouteSort(getInstance().computePreferValue(lastRoutePreference, changePrefer, isPreferOpen));

		int lastPreferValue = preferValue;
		int updatedPreferValue = computePreferValue(lastPreferValue, changePrefer, isPreferOpen);
		setPreferValue(updatedPreferValue);
		LogUtil.e(logTag, "updatePreferValue " + "lastPreferValue = " + lastPreferValue + ", " + "updatedPreferValue = " + updatedPreferValue + ", " + "changePrefer = " + changePrefer + ", "
			+ "isPreferOpen = " + isPreferOpen);
	}
	
	public void setPreferOpen(boolean isPreferOpen) {
		NavigatorFacade.setOpen(isPreferOpen);
		updatePreferValue(32, isPreferOpen);
	}
	
	public void reset() {
		dirty = false;
		preferType = -1;
	}
	
	public boolean hasConflict(int prefType) {
		// Only a type that was set by setPreferType, and not cleared by reset, can conflict.
		return preferType != -1 && preferType != prefType;
	}
	
	public int getPreferValue() {
		fixPreferValue();
		return preferValue;
	}
	
	public void setPreferValue(int preferValue) {
		// A zero mask is ignored, so the cached value never returns to 0 through this setter.
		if (preferValue != 0) {
			this.preferValue = preferValue;	
		}
	}
	
	public String getCalcPrefCarNo() {
		return calcPrefCarNo;
	}

	public boolean isPreferBitSet(int prefBit) {
		// Reads the facade's current preference, not the cached preferValue.
		return (NavigatorFacade.getRoutePreference() & prefBit) != 0;
	}

	public String getCarPrefix() {
		return carPrefix;
	}
	
	public String getCarNumber() {
		return carNumber;
	}

	public boolean isPreferOpen() {
		return isPreferBitSet(32); // 限行偏好
	}

}
