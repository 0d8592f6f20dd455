/*
 * Draws one tinted, rotating textured quad centred on the main camera, with an alpha that animates
 * according to the display mode. ScreenChanged fixes the position, Update advances the rotation
 * and the mode timer each frame, and Draw sends the current rotation and alpha to GL. Rebuild must
 * fill Ring2UV.UV before the first Draw. The tint uses ring colour index 1.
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

public class Ring2 {

    /**
     * The positive value turns this ring opposite to Ring1; for example 78.75 × 0.02 × 1 gives
     * 1.575 degrees in one update.
     */
    private static final double RotationSpeed = 78.75;
    private PSRMatrix m_Matrix = new PSRMatrix();
    /**
     * Shared by every mode's cycle and never reset on a mode change, so a new mode starts from
     * whatever phase is left over.
     */
    private double m_Timer;
    private float m_Alpha;

    public Ring2() {
        m_Matrix.UseSpriteScale(349, 349);
        m_Matrix.SetRotationOffset(175.0f, 175.0f);
        m_Timer = 0;
        m_Alpha = 1.0f;
    }

    public void ScreenChanged(int width, int height) {
        // Position plus the 175, 175 rotation offset equals the camera centre; for example, with a
        // 1080-wide camera, x = 540 - 175 = 365.
        m_Matrix.UsePosition(Camera.MainCamera.CameraWidth() / 2.0f - 175.0f, Camera.MainCamera.CameraHeight() / 2.0f - 175.0f);
    }

    public void Update(double time) {
        m_Matrix.UseRotation(m_Matrix.Rotation() + (float) (RotationSpeed * time * Engine.Preferences.RingSpeed()));

        // Wraps rotation into [-180, 180): for example -179 - 2 = -181 becomes 179.
        if (m_Matrix.Rotation() >= 180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() - 360.0f);
        }
        if (m_Matrix.Rotation() < -180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() + 360.0f);
        }

        if (Engine.Preferences.Mode() == Preferences.MODE_FADE) {
            m_Timer += time;
            // 4.95 + 0.1 = 5.05 wraps to 0.05.
            if (m_Timer >= 5.0) {
                m_Timer -= 5.0;
            }

            if (m_Timer <= 2.5) {
                // Unlike Ring1, fade mode here passes alpha endpoints 1.0 and 0.2, so the ring
                // dims as Ring1 brightens.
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
                m_Alpha = (float) Misc.Lerp(0.0, 1.0, 1.0, 0.5, m_Timer);
            }
            else {
                m_Alpha = (float) Misc.Lerp(1.25, 1.5, 1.0, 0.8, m_Timer);
            }
        }
        else if (Engine.Preferences.Mode() == Preferences.MODE_PULSE) {
            m_Timer += time;
            // When the timer crosses 3 it wraps and no branch below runs, so that frame reuses the
            // previous alpha.
            if (m_Timer >= 3) {
                m_Timer -= 3.0;
            }
            else if (m_Timer <= 0.5) {
                // Holds at 0.5 while Ring1 peaks, then rises to its own peak at 1.0 and falls
                // again by 2.0.
                m_Alpha = 0.5f;
            }
            else if (m_Timer <= 1.0) {
                m_Alpha = (float) Misc.Lerp(0.5, 1.0, 0.5, 1.0, m_Timer);
            }
            else if (m_Timer <= 2.0) {
                m_Alpha = (float) Misc.Lerp(1.0, 2.0, 1.0, 0.5, m_Timer);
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
        // Colour index 1 selects this ring's RGB from preferences; the animated alpha goes in the
        // same call.
        DrawSettings.SetTintedTextured(Engine.Preferences.RingR(1), Engine.Preferences.RingG(1), Engine.Preferences.RingB(1), m_Alpha);
        Verts.SetVerts(Verts.TopLeft);
        Camera.ApplyCamera(Camera.MainCamera);

        Texture.SetTexture(Texture.Res);

        m_Matrix.Apply(Exe.GL);

        Exe.GL.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, Ring2UV.UV);
        // Four vertices drawn as a strip produce one quad.
        Exe.GL.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void Rebuild() {
        Ring2UV.Rebuild();
    }

}
