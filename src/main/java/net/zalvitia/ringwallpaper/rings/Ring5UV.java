package net.zalvitia.ringwallpaper.rings;

import java.nio.FloatBuffer;

import net.zalvitia.Misc;

/**
 * Holds Ring5's texture-coordinate buffer, built from a 782×782 region that matches Ring5's sprite
 * size.
 */
class Ring5UV {

    public static FloatBuffer UV;

    public static void Rebuild() {
        UV = Misc.CreateUVBuffer(1259, 237, 782, 782, 2048.0f, 2048.0f);
    }

}
