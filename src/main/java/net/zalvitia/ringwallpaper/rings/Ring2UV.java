/*
 * Holds Ring2's texture-coordinate buffer, built from a 349×349 region that matches Ring2's sprite
 * size.
 */
package net.zalvitia.ringwallpaper.rings;

import java.nio.FloatBuffer;

import net.zalvitia.Misc;

class Ring2UV {

    public static FloatBuffer UV;

    public static void Rebuild() {
        UV = Misc.CreateUVBuffer(41, 398, 349, 349, 2048.0f, 2048.0f);
    }

}
