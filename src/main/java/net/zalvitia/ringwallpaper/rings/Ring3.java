/*
 * Draws one tinted, rotating textured quad centred on the main camera, with an alpha that animates
 * according to the display mode. ScreenChanged fixes the position, Update advances the rotation
 * and the mode timer each frame, and Draw sends the current rotation and alpha to GL. Rebuild must
 * fill Ring3UV.UV before Draw runs. The tint uses ring colour index 2.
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

public class Ring3 {

    /**
     * Negative like Ring1, so this ring turns opposite to Ring2; for example -56.25 × 0.02 × 1
     * gives -1.125 degrees in one update.
     */
    private static final double RotationSpeed = -56.25;
    private PSRMatrix m_Matrix = new PSRMatrix();
    /**
     * Phase of the active mode's cycle; it carries over unchanged when the mode switches.
     */
    private double m_Timer;
    private float m_Alpha;

    public Ring3() {
        m_Matrix.UseSpriteScale(266, 264);
        m_Matrix.SetRotationOffset(133.5f, 132.5f);
        m_Timer = 0;
        m_Alpha = 1.0f;
    }

    public void ScreenChanged(int width, int height) {
        // Position plus the 133.5, 132.5 rotation offset equals the camera centre; for example,
        // with a 1080-wide camera, x = 540 - 133.5 = 406.5.
        m_Matrix.UsePosition(Camera.MainCamera.CameraWidth() / 2.0f - 133.5f, Camera.MainCamera.CameraHeight() / 2.0f - 132.5f);
    }

    public void Update(double time) {
        m_Matrix.UseRotation(m_Matrix.Rotation() + (float) (RotationSpeed * time * Engine.Preferences.RingSpeed()));

        // At most one 360-degree correction is applied in each direction per call, which keeps
        // rotation in [-180, 180).
        if (m_Matrix.Rotation() >= 180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() - 360.0f);
        }
        if (m_Matrix.Rotation() < -180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() + 360.0f);
        }

        if (Engine.Preferences.Mode() == Preferences.MODE_FADE) {
            m_Timer += time;
            // For example 4.98 + 0.05 = 5.03 wraps to 0.03, then falls in the first half.
            if (m_Timer >= 5.0) {
                m_Timer -= 5.0;
            }

            if (m_Timer <= 2.5) {
                // Fades from 1.0 toward 0.2 over 0–2.5, then back over 2.5–5, in step with Ring2.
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
                // For the 1.5-unit heart cycle, Misc.Lerp gets span 0–1 with alpha endpoints 1 and
                // 0.5 while the timer is up to 1.25, then span 1.25–1.5 with endpoints 1 and 0.8.
                m_Alpha = (float) Misc.Lerp(0.0, 1.0, 1.0, 0.5, m_Timer);
            }
            else {
                m_Alpha = (float) Misc.Lerp(1.25, 1.5, 1.0, 0.8, m_Timer);
            }
        }
        else if (Engine.Preferences.Mode() == Preferences.MODE_PULSE) {
            m_Timer += time;
            // On the wrapping frame the chain is skipped and alpha stays at its last value.
            if (m_Timer >= 3) {
                m_Timer -= 3.0;
            }
            else if (m_Timer <= 1.0) {
                // Holds at 0.5 through Ring1's and Ring2's peaks, so the pulse reaches this ring
                // third, at 1.5.
                m_Alpha = 0.5f;
            }
            else if (m_Timer <= 1.5) {
                m_Alpha = (float) Misc.Lerp(1.0, 1.5, 0.5, 1.0, m_Timer);
            }
            else if (m_Timer <= 2.5) {
                m_Alpha = (float) Misc.Lerp(1.5, 2.5, 1.0, 0.5, m_Timer);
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
        // Colour index 2 picks this ring's preference colour; alpha comes from the last Update.
        DrawSettings.SetTintedTextured(Engine.Preferences.RingR(2), Engine.Preferences.RingG(2), Engine.Preferences.RingB(2), m_Alpha);
        Verts.SetVerts(Verts.TopLeft);
        Camera.ApplyCamera(Camera.MainCamera);

        Texture.SetTexture(Texture.Res);

        m_Matrix.Apply(Exe.GL);

        Exe.GL.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, Ring3UV.UV);
        // Four vertices drawn as a strip produce one quad.
        Exe.GL.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void Rebuild() {
        Ring3UV.Rebuild();
    }

}
