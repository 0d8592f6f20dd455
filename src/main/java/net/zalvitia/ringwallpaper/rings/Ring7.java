/*
 * Animates and draws one tinted, textured ring sprite that spins about its centre. Update turns
 * the matrix by RotationSpeed scaled by the elapsed time and the ring-speed preference, wraps the
 * angle, then sets alpha from the display mode. Draw binds state, applies the matrix and draws a
 * four-vertex strip using Ring7UV's buffer. ScreenChanged places the ring, and Rebuild must run
 * before Draw so the buffer exists.
 */
package net.zalvitia.ringwallpaper.rings;

import javax.microedition.khronos.opengles.GL10;

import com.brarira.wallpaper.Exe;

import net.zalvitia.Misc;
import net.zalvitia.PSRMatrix;
import net.zalvitia.ringwallpaper.Camera;
import net.zalvitia.ringwallpaper.DrawSettings;
import net.zalvitia.ringwallpaper.Engine;
import net.zalvitia.ringwallpaper.Preferences;
import net.zalvitia.ringwallpaper.Texture;
import net.zalvitia.ringwallpaper.Verts;

public class Ring7
{
	private PSRMatrix m_Matrix;
	private double m_Timer;
	private float m_Alpha;
	
	/**
	 * Negative, so the angle decreases each update.
	 */
	private final static double RotationSpeed = -11.25;
	
	public Ring7()
	{
		m_Matrix = new PSRMatrix();
		m_Matrix.UseSpriteScale(1022.0f, 1018.0f);
		// Half the sprite scale, so rotation pivots on the sprite's centre.
		m_Matrix.SetRotationOffset(511.5f, 509.5f);
		
		m_Timer = 0.0;
		m_Alpha = 1.0f;
	}
	
	public void ScreenChanged(int width, int height)
	{
			// Subtracting half the sprite size centres it on the camera, e.g. width 1080 gives x =
			// 540 - 511.5 = 28.5.
			m_Matrix.UsePosition(Camera.MainCamera.CameraWidth()/2f-511.5f, 
					Camera.MainCamera.CameraHeight()/2f-509.5f);
	}
	
	public void Update(double time)
	{
		m_Matrix.UseRotation(m_Matrix.Rotation()+(float)(RotationSpeed*time*Engine.Preferences.RingSpeed()));
		// Keeps the angle in [-180, 180); e.g. -181 becomes 179.
		if(m_Matrix.Rotation() >= 180)
			m_Matrix.UseRotation(m_Matrix.Rotation()-360.0f);
		if(m_Matrix.Rotation() < -180)
			m_Matrix.UseRotation(m_Matrix.Rotation()+360.0f);

		if (Engine.Preferences.Mode() == Preferences.MODE_FADE)
		{
			m_Timer += time;
			// Fade repeats every 5 time units, carrying any overshoot.
			if (m_Timer >= 5.0)
				m_Timer -= 5.0;
			if (m_Timer <= 2.5)
			{
				// Alpha falls from 1.0 to 0.2 over the first half, then rises back.
				m_Alpha = (float)Misc.Lerp(0.0, 2.5, 1.0, 0.2, m_Timer);
			}
			else
			{
				m_Alpha = (float)Misc.Lerp(2.5, 5.0, 0.2, 1.0, m_Timer);
			}
		}
		else if (Engine.Preferences.Mode() == Preferences.MODE_HEART)
		{
			m_Timer += time;
			// Heart cycle repeats every 1.5 time units.
			if (m_Timer >= 1.5)
				m_Timer -= 1.5;
			if (m_Timer <= 1.25)
			{
				m_Alpha = (float)Misc.Lerp(0.0, 1.0, 1.0, 0.5, m_Timer);
			}
			else
			{
				m_Alpha = (float)Misc.Lerp(1.25, 1.5, 1.0, 0.8, m_Timer);
			}
		}
		else if (Engine.Preferences.Mode() == Preferences.MODE_PULSE)
		{
			m_Alpha = 0.75f;
		}
		else
		{
			m_Alpha = 1.0f;
		}
	}
	
	public void Draw()
	{
		// Colour comes from ring index 6's preferences.
		DrawSettings.SetTintedTextured(Engine.Preferences.RingR(6), Engine.Preferences.RingG(6), Engine.Preferences.RingB(6), m_Alpha);
		Verts.SetVerts(Verts.TopLeft);
		Camera.ApplyCamera(Camera.MainCamera);
		Texture.SetTexture(Texture.Res);
		m_Matrix.Apply(Exe.GL);
		Exe.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, Ring7UV.UV);
		Exe.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	public void Rebuild()
	{
		Ring7UV.Rebuild();
	}

}
