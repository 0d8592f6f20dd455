/*
 * Builds and holds the texture-coordinate buffer that Ring7 draws with.
 */
package net.zalvitia.ringwallpaper.rings;

import java.nio.FloatBuffer;

import net.zalvitia.Misc;

class Ring7UV
{
	public static FloatBuffer UV;
	
	public static void Rebuild()
	{
		UV = Misc.CreateUVBuffer(1019, 1025, 1022, 1018, 2048, 2048);
	}

}
