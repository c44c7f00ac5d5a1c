/*
 * Smooths successive heading readings: a gap over 180 degrees jumps straight to the target, a gap
 * beyond the threshold moves halfway toward it, and a smaller gap keeps the previous heading.
 */
package com.baidu.navisdk.adapter.impl.base.mapsensor;

public class HeadingFilter {
	private float heading;
	private float threshold = 2f;

    public float updateHeading(float aimHeading) {
        heading = smoothAngle(heading, aimHeading, threshold);
        return heading;
    }

	private float smoothAngle(float startAngle, float endAngle, float threshold) {
		float angleValue = startAngle - endAngle;
		if (angleValue > 180 || angleValue < -180) {
			startAngle = endAngle;
		} else if (angleValue < -threshold || angleValue > threshold) {
			startAngle = (startAngle + endAngle) / 2;
		}
		return startAngle;
	}

}
