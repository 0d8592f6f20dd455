/*
 * Draws the largest tinted, rotating textured quad, centred on the main camera, with an alpha
 * chosen by the display mode. ScreenChanged fixes the position, Update advances the rotation and
 * the fade and heart timer, and Draw sends the state to GL. Rebuild must fill Ring6UV.UV before
 * Draw. The tint uses ring colour index 5.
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

public class Ring6 {

    /**
     * Signs alternate from Ring1 to Ring6 and magnitudes drop by 11.25 per ring, from 90 down to
     * this 22.5.
     */
    private static final double RotationSpeed = 22.5;
    private PSRMatrix m_Matrix = new PSRMatrix();
    /**
     * Advances only in fade and heart modes; pulse mode leaves it where it was.
     */
    private double m_Timer;
    private float m_Alpha;

    public Ring6() {
        m_Matrix.UseSpriteScale(992, 1001);
        m_Matrix.SetRotationOffset(496.5f, 501.0f);
        m_Timer = 0;
        m_Alpha = 1.0f;
    }

    public void ScreenChanged(int width, int height) {
        // Position plus the 496.5, 501 rotation offset equals the camera centre; for example, with
        // a 1080-wide camera, x = 540 - 496.5 = 43.5.
        m_Matrix.UsePosition(Camera.MainCamera.CameraWidth() / 2.0f - 496.5f, Camera.MainCamera.CameraHeight() / 2.0f - 501.0f);
    }

    public void Update(double time) {
        m_Matrix.UseRotation(m_Matrix.Rotation() + (float) (RotationSpeed * time * Engine.Preferences.RingSpeed()));

        // Keeps rotation in [-180, 180), so 181 becomes -179.
        if (m_Matrix.Rotation() >= 180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() - 360.0f);
        }
        if (m_Matrix.Rotation() < -180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() + 360.0f);
        }

        if (Engine.Preferences.Mode() == Preferences.MODE_FADE) {
            m_Timer += time;
            // A single subtraction wraps the 5-unit cycle, so 5.02 becomes 0.02.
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
            // Same 1.5-unit cycle and alpha endpoints as the other rings' heart mode.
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
            // Fixed, slightly transparent in this mode
            m_Alpha = 0.75f;
        }
        else {
            m_Alpha = 1.0f;
        }
    }

    public void Draw() {
        // Colour index 5 selects this ring's preference colour.
        DrawSettings.SetTintedTextured(Engine.Preferences.RingR(5), Engine.Preferences.RingG(5), Engine.Preferences.RingB(5), m_Alpha);
        Verts.SetVerts(Verts.TopLeft);
        Camera.ApplyCamera(Camera.MainCamera);

        Texture.SetTexture(Texture.Res);

        m_Matrix.Apply(Exe.GL);

        Exe.GL.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, Ring6UV.UV);
        Exe.GL.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void Rebuild() {
        // Fills the static Ring6UV.UV read by Draw.
        Ring6UV.Rebuild();
    }

}
