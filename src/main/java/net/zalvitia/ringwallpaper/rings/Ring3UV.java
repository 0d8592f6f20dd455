/*
 * Holds Ring3's texture-coordinate buffer, built from a 266×264 region that matches Ring3's sprite
 * size.
 */
package net.zalvitia.ringwallpaper.rings;

import java.nio.FloatBuffer;

import net.zalvitia.Misc;

class Ring3UV {

    public static FloatBuffer UV;

    public static void Rebuild() {
        UV = Misc.CreateUVBuffer(367, 771, 266, 264, 2048.0f, 2048.0f);
    }

}
