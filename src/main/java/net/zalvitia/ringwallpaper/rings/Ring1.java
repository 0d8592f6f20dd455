/*
 * Draws one tinted, rotating textured quad centred on the main camera, with an alpha that animates
 * according to the preferences' display mode. ScreenChanged fixes the position, Update advances
 * the rotation and the mode timer each frame, and Draw sends the current rotation and alpha to GL.
 * Rebuild must have filled Ring1UV.UV before Draw, since the static field starts null. The tint
 * comes from ring colour index 0.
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

public class Ring1 {

    /**
     * Rotation added per unit of time before the RingSpeed preference scales it; for example -90 ×
     * 0.02 × 1 gives -1.8 degrees in one update, and the negative sign turns this ring the other
     * way from Ring2.
     */
    private static final double RotationSpeed = -90.0;
    private PSRMatrix m_Matrix = new PSRMatrix();
    /**
     * Phase within the current mode's cycle; all modes share it, and nothing resets it when the
     * mode changes.
     */
    private double m_Timer;
    private float m_Alpha;

    public Ring1() {
        m_Matrix.UseSpriteScale(218, 219);
        m_Matrix.SetRotationOffset(109.5f, 110.0f);
        m_Timer = 0;
        m_Alpha = 1.0f;
    }

    public void ScreenChanged(int width, int height) {
        // Position plus the 109.5, 110 rotation offset equals the camera centre, so a 1080-wide
        // camera gives x = 540 - 109.5 = 430.5; the width and height arguments are not read.
        m_Matrix.UsePosition(Camera.MainCamera.CameraWidth() / 2.0f - 109.5f, Camera.MainCamera.CameraHeight() / 2.0f - 110);
    }

    public void Update(double time) {
        m_Matrix.UseRotation(m_Matrix.Rotation() + (float) (RotationSpeed * time * Engine.Preferences.RingSpeed()));

        // Keeps rotation in [-180, 180): for example 179 + 3 = 182 becomes -178.
        if (m_Matrix.Rotation() >= 180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() - 360.0f);
        }
        if (m_Matrix.Rotation() < -180.0f) {
            m_Matrix.UseRotation(m_Matrix.Rotation() + 360.0f);
        }

        if (Engine.Preferences.Mode() == Preferences.MODE_FADE) {
            m_Timer += time;
            // One subtraction wraps the 5-unit fade cycle, so 4.9 + 0.2 = 5.1 becomes 0.1; the
            // first half passes alpha endpoints 0 and 1 to Misc.Lerp, and the second half passes
            // them reversed.
            if (m_Timer >= 5.0) {
                m_Timer -= 5.0;
            }

            if (m_Timer <= 2.5) {
                m_Alpha = (float) Misc.Lerp(0.0, 2.5, 0.0, 1.0, m_Timer);
            }
            else {
                m_Alpha = (float) Misc.Lerp(2.5, 5.0, 1.0, 0.0, m_Timer);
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
            // On the frame the timer reaches 3 it wraps and the else-if chain is skipped, so alpha
            // keeps its previous value until the next Update.
            if (m_Timer >= 3) {
                m_Timer -= 3;
            }
            else if (m_Timer <= 0.5) {
                m_Alpha = (float) Misc.Lerp(0.0, 0.5, 0.5, 1.0, m_Timer);
            }
            else if (m_Timer <= 1.5) {
                m_Alpha = (float) Misc.Lerp(0.5, 1.5, 1.0, 0.5, m_Timer);
            }
            else {
                // In pulse mode this ring peaks at 0.5, ahead of Ring2, Ring3 and Ring4, and then
                // holds at 0.5 until the wrap.
                m_Alpha = 0.5f;
            }
        }
        else {
            m_Alpha = 1.0f;
        }
    }

    public void Draw() {
        // Tint, vertices, camera, texture and matrix are all set before the texture-coordinate
        // pointer and the draw call that use them.
        DrawSettings.SetTintedTextured(Engine.Preferences.RingR(0), Engine.Preferences.RingG(0), Engine.Preferences.RingB(0), m_Alpha);
        Verts.SetVerts(Verts.TopLeft);
        Camera.ApplyCamera(Camera.MainCamera);

        Texture.SetTexture(Texture.Res);

        m_Matrix.Apply(Exe.GL);

        Exe.GL.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, Ring1UV.UV);
        // Four vertices drawn as a triangle strip make the two triangles of one quad.
        Exe.GL.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void Rebuild() {
        Ring1UV.Rebuild();
    }

}
