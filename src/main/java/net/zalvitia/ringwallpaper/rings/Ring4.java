/*
 * Draws one tinted, rotating textured quad positioned from the main camera's centre, with an alpha
 * that animates according to the display mode. ScreenChanged fixes the position, Update advances
 * the rotation and the mode timer each frame, and Draw sends the current rotation and alpha to GL.
 * Rebuild must fill Ring4UV.UV before Draw. The tint uses ring colour index 3.
 */
package net.zalvitia.ringwallpaper.rings;

import android.opengl.GLES11;

import com.brarira.wallpaper.Exe;

import net.zalvitia.Misc;
import net.zalvitia.PSRMatrix;
import net.zalvitia.ringwallpaper.Camera;
import net.zalvitia.ringwallpaper.DrawSettings;
import net.zalvitia.ringwallpaper.Engine;
import net.zalvitia.ringwallpaper.Preferences;
import net.zalvitia.ringwallpaper.Texture;
import net.zalvitia.ringwallpaper.Verts;

public class Ring4 {

    /**
     * Positive, so this ring turns opposite to Ring3; for example 45 × 0.02 × 1 gives 0.9 degrees
     * in one update.
     */
    private static final double RotationSpeed = 45.0;
    private PSRMatrix m_Matrix = new PSRMatrix();
    /**
     * One timer serves all modes and is not reset when the mode changes.
     */
    private double m_Timer;
    private float m_Alpha;

    public Ring4() {
        m_Matrix.UseSpriteScale(614, 665);
        // The 283, 333 offset is not half of the 614×665 sprite size; ScreenChanged subtracts
        // these same values from the camera centre.
        m_Matrix.SetRotationOffset(283.0f, 333.0f);
        m_Timer = 0;
        m_Alpha = 1.0f;
    }

    public void ScreenChanged(int width, int height) {
        // Position plus the rotation offset equals the camera centre; for example, with a
        // 1080-wide camera, x = 540 - 283 = 257.
        m_Matrix.UsePosition(Camera.MainCamera.CameraWidth() / 2.0f - 283.0f, Camera.MainCamera.CameraHeight() / 2.0f - 333.0f);
    }

    public void Update(double time) {
        m_Matrix.UseRotation(m_Matrix.Rotation() + (float) (RotationSpeed * time * Engine.Preferences.RingSpeed()));

        // Wraps rotation into [-180, 180), for example 180.5 to -179.5.
        if (m_Matrix.Rotation() >= 180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() - 360.0f);
        }
        if (m_Matrix.Rotation() < -180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() + 360.0f);
        }

        if (Engine.Preferences.Mode() == Preferences.MODE_FADE) {
            m_Timer += time;
            // One subtraction per call keeps the fade phase in 0–5 for small steps.
            if (m_Timer >= 5.0) {
                m_Timer -= 5.0;
            }

            if (m_Timer <= 2.5) {
                m_Alpha = (float) Misc.Lerp(0.0, 2.5, 1.0, 0.2, m_Timer);
            }
            else {
                m_Alpha = (float) Misc.Lerp(2.5, 5.0, 0.2, 1.0, m_Timer);
            }
        }
        else if (Engine.Preferences.Mode() == Preferences.MODE_HEART) {
            m_Timer += time;
            if (m_Timer >= 1.5) {
                m_Timer -= 1.5;
            }

            if (m_Timer <= 1.25) {
                // Heart timing matches the other rings, so all of them beat together, each at its
                // own rotation.
                m_Alpha = (float) Misc.Lerp(0.0, 1.0, 1.0, 0.5, m_Timer);
            }
            else {
                m_Alpha = (float) Misc.Lerp(1.25, 1.5, 1.0, 0.8, m_Timer);
            }
        }
        else if (Engine.Preferences.Mode() == Preferences.MODE_PULSE) {
            m_Timer += time;
            // The wrapping frame skips the alpha branches, so the previous alpha persists for that
            // frame.
            if (m_Timer >= 3) {
                m_Timer -= 3.0;
            }
            else if (m_Timer <= 1.5) {
                // Holds at 0.5 while Ring1, Ring2 and Ring3 pulse, making this the last ring to
                // peak, at 2.0.
                m_Alpha = 0.5f;
            }
            else if (m_Timer <= 2.0) {
                // Rises over 1.5–2.0 by passing alpha endpoints 0.5 and 1.0 to Misc.Lerp.
                m_Alpha = (float) Misc.Lerp(1.5, 2.0, 0.5, 1.0, m_Timer);
            }
            else if (m_Timer <= 3.0) {
                // Falls over 2.0–3.0, ending at the 3.0 point where the timer wraps.
                m_Alpha = (float) Misc.Lerp(2.0, 3.0, 1.0, 0.5, m_Timer);
            }
            else {
                m_Alpha = 0.5f;
            }
        }
        else {
            m_Alpha = 1.0f;
        }
    }

    public void Draw() {
        // Colour index 3 selects this ring's preference colour.
        DrawSettings.SetTintedTextured(Engine.Preferences.RingR(3), Engine.Preferences.RingG(3), Engine.Preferences.RingB(3), m_Alpha);
        Verts.SetVerts(Verts.TopLeft);
        Camera.ApplyCamera(Camera.MainCamera);

        Texture.SetTexture(Texture.Res);

        m_Matrix.Apply(Exe.GL);

        Exe.GL.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, Ring4UV.UV);
        // Four vertices drawn as a strip produce one quad.
        Exe.GL.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void Rebuild() {
        Ring4UV.Rebuild();
    }

}
