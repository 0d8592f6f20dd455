/*
 * Draws one tinted, rotating textured quad centred on the main camera, with an alpha chosen by the
 * display mode. Update advances the rotation every frame and advances the timer only in fade and
 * heart modes. ScreenChanged fixes the position, Draw sends the rotation and alpha to GL, and
 * Rebuild must fill Ring5UV.UV before the first Draw.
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

/**
 * Rotating ring sprite, index 4. Pulse mode uses a fixed alpha and leaves the timer untouched.
 */
public class Ring5 {

    /**
     * Negative, turning opposite to Ring4; for example -33.75 × 0.02 × 1 gives -0.675 degrees in
     * one update.
     */
    private static final double RotationSpeed = -33.75;
    private PSRMatrix m_Matrix = new PSRMatrix();
    private double m_Timer;
    private float m_Alpha;

    public Ring5() {
        m_Matrix.UseSpriteScale(782, 782);
        m_Matrix.SetRotationOffset(391.5f, 391.5f);
        m_Timer = 0;
        m_Alpha = 1.0f;
    }

    public void ScreenChanged(int width, int height) {
        // Position plus the 391.5, 391.5 rotation offset equals the camera centre; for example,
        // with a 1080-wide camera, x = 540 - 391.5 = 148.5, and larger cameras move it right.
        m_Matrix.UsePosition(Camera.MainCamera.CameraWidth() / 2.0f - 391.5f, Camera.MainCamera.CameraHeight() / 2.0f - 391.5f);
    }

    public void Update(double time) {
        m_Matrix.UseRotation(m_Matrix.Rotation() + (float) (RotationSpeed * time * Engine.Preferences.RingSpeed()));

        // Wraps rotation into [-180, 180); for example 179.9 + 0.3 = 180.2 becomes -179.8.
        if (m_Matrix.Rotation() >= 180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() - 360.0f);
        }
        if (m_Matrix.Rotation() < -180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() + 360.0f);
        }

        if (Engine.Preferences.Mode() == Preferences.MODE_FADE) {
            m_Timer += time;
            // For example 4.9 + 0.2 = 5.1 wraps to 0.1; after a stretch in pulse mode the timer
            // resumes from wherever it stopped.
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
            // Shares the 1.5-unit heart cycle and alpha endpoints of Ring1 to Ring4, so all the
            // rings beat together.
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
        // Colour index 4 selects this ring's preference colour.
        DrawSettings.SetTintedTextured(Engine.Preferences.RingR(4), Engine.Preferences.RingG(4), Engine.Preferences.RingB(4), m_Alpha);
        Verts.SetVerts(Verts.TopLeft);
        Camera.ApplyCamera(Camera.MainCamera);

        Texture.SetTexture(Texture.Res);

        m_Matrix.Apply(Exe.GL);

        Exe.GL.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, Ring5UV.UV);
        Exe.GL.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void Rebuild() {
        // Must run before Draw, because Ring5UV.UV is a static field that starts null.
        Ring5UV.Rebuild();
    }

}
