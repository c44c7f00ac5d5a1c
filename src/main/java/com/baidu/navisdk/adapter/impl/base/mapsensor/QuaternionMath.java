/*
 * Static float helpers for sensor orientation: a fixed-weight blend of two values, and a
 * conversion from a quaternion into a row-major 3x3 or 4x4 rotation matrix.
 */
package com.baidu.navisdk.adapter.impl.base.mapsensor;

public class QuaternionMath {

	/**
	 * The result stays 90% at stop and moves 10% toward start; for example, start 10 and stop 0
	 * give 1.
	 */
	public static float lerp(float start, float stop) {
		float alpha = 0.1f;
		return stop + alpha * (start - stop);
	}

	public static void quaternionToMatrix(float[] matrix, float[] quatL) {
		float qx = quatL[0];
		float qy = quatL[1];
		float qz = quatL[2];
		float qw = 0f;
		if (quatL.length >= 4) {
			qw = quatL[3];
		} else {
			// For three components the quaternion is taken as unit length, so w is rebuilt as the
			// square root of 1 minus the other squares, clamped to 0 when rounding makes that
			// negative.
			qw = 1 - qx * qx - qy * qy - qz * qz;
			if (qw > 0) {
				qw = (float) Math.sqrt(qw);
			} else {
				qw = 0;
			}
		}

		float qxqx = (2 * qx * qx);
		float qyqy = (2 * qy * qy);
		float qzqz = (2 * qz * qz);
		float qxqy = 2 * qx * qy;
		float qzqw = 2 * qz * qw;
		float qxqz = 2 * qx * qz;
		float qyqw = 2 * qy * qw;
		float qyqz = 2 * qy * qz;
		float qxqw = 2 * qx * qw;

		// Only arrays of length 9 or 16 are written; any other length leaves matrix unchanged.
		if (matrix.length == 9) {
			// first row
			matrix[0] = 1 - qyqy - qzqz;
			matrix[1] = qxqy - qzqw;
			matrix[2] = qxqz + qyqw;
			// second row
			matrix[3] = qxqy + qzqw;
			matrix[4] = 1 - qxqx - qzqz;
			matrix[5] = qyqz - qxqw;
			// third row
			matrix[6] = qxqz - qyqw;
			matrix[7] = qxqw + qyqz;
			matrix[8] = 1 - qxqx - qyqy;
		} else if (matrix.length == 16) {
			// first row
			matrix[0] = 1 - qyqy - qzqz;
			matrix[1] = qxqy - qzqw;
			matrix[2] = qxqz + qyqw;
			matrix[3] = 0;
			// second row
			matrix[4] = qxqy + qzqw;
			matrix[5] = 1 - qxqx - qzqz;
			matrix[6] = qyqz - qxqw;
			matrix[7] = 0;
			// third row
			matrix[8] = qxqz - qyqw;
			matrix[9] = qxqw + qyqz;
			matrix[10] = 1 - qxqx - qyqy;
			matrix[11] = 0;
			// fourth row
			matrix[14] = 0;
			matrix[13] = 0;
			matrix[12] = 0;
			matrix[15] = 1;
		}
	}

}
