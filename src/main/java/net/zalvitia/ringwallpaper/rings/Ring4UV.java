/*
 * Holds Ring4's texture-coordinate buffer, built from a 614×665 region that matches Ring4's sprite
 * size.
 */
package net.zalvitia.ringwallpaper.rings;

import java.nio.FloatBuffer;

import net.zalvitia.Misc;

class Ring4UV {

    public static FloatBuffer UV;

    public static void Rebuild() {
        UV = Misc.CreateUVBuffer(639, 351, 614, 665, 2048.0f, 2048.0f);
    }

}
