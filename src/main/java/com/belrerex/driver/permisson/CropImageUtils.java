package com.belrerex.driver.permisson;

/**
 * The same picture picker as photo.CropImageUtils, under the name the registration screen imports.
 */
public class CropImageUtils extends com.belrerex.driver.photo.CropImageUtils {
}
