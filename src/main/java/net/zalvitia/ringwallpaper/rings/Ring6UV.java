/*
 * Builds and holds one shared texture-coordinate buffer from fixed atlas numbers.
 */
package net.zalvitia.ringwallpaper.rings;

import java.nio.FloatBuffer;

import net.zalvitia.Misc;

class Ring6UV
{
	public static FloatBuffer UV;

	public static void Rebuild()
	{
		UV = Misc.CreateUVBuffer(16, 1039, 992, 1001, 2048, 2048);
	}

}
