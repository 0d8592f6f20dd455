/*
 * Small numeric helpers: a direct texture-coordinate buffer and linear interpolation.
 */
package net.zalvitia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Misc
{
	/**
	 * Gives the rectangle's four corners (top-left, top-right, bottom-left, bottom-right) as UVs
	 * in 8 floats. For example, left 64 and width 64 on a 256-wide image gives U from 0.25 to 0.5.
	 */
	public static FloatBuffer CreateUVBuffer(int left, int top, int width,
			int height, float imageWidth, float imageHeight)
	{
		ByteBuffer bb = ByteBuffer.allocateDirect(32);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();

		fb
				.put(new float[]
				{ left / imageWidth, top / imageHeight,
						(left + width) / imageWidth, top / imageHeight,
						left / imageWidth, (top + height) / imageHeight,
						(left + width) / imageWidth,
						(top + height) / imageHeight });
		fb.position(0);
		return fb;
	}

	/**
	 * Maps t from the range t0..t1 onto x0..x1 and extrapolates outside it. Equal t0 and t1 divide
	 * by zero.
	 */
	public static double Lerp(double t0, double t1, double x0, double x1,
			double t)
	{
		return (t - t0) * (x1 - x0) / (t1 - t0) + x0;
	}

}
