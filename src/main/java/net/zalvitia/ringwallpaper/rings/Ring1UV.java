/*
 * Holds Ring1's texture-coordinate buffer, built from a 218×219 region that matches Ring1's sprite
 * size.
 */
package net.zalvitia.ringwallpaper.rings;

import java.nio.FloatBuffer;

import net.zalvitia.Misc;

class Ring1UV {

    public static FloatBuffer UV;

    public static void Rebuild() {
        UV = Misc.CreateUVBuffer(105, 60, 218, 219, 2048.0f, 2048.0f);
    }

}
