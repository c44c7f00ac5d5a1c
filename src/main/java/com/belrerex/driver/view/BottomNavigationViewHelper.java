/*
 * Turns off the shifting mode of a support-library BottomNavigationView by writing its menu view's
 * private field through reflection, then resets each item so it is drawn in the fixed style.
 */
package com.belrerex.driver.view;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * 关闭底部导航栏的位移模式
 */

public class BottomNavigationViewHelper {
	@SuppressLint("RestrictedApi")
	public static void disableShiftMode(BottomNavigationView navigationView) {
		// The first child is assumed to be the menu view; any other type throws
		// ClassCastException, which is not caught.
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
		try {
			// If the library has no field with this name, the exception is printed and no item is
			// changed.
			Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
			shiftingMode.setAccessible(true);
			shiftingMode.setBoolean(menuView, false);
			shiftingMode.setAccessible(false);
			for (int i = 0; i < menuView.getChildCount(); i++) {
				BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
				// noinspection RestrictedApi
				item.setShiftingMode(false);
				// set once again checked value, so view will be updated
				// noinspection RestrictedApi
				item.setChecked(item.getItemData().isChecked());
			}

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}
}
