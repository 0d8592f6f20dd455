/*
 * Builds a GL modelview transform from optional position, rotation, scale and sprite scale.
 * Setters store values and flags, and Apply composes only the enabled parts. Each GL call
 * multiplies onto the matrix, so vertices are first sprite-scaled, then scaled about the scale
 * offset, then rotated about the rotation axis, and finally translated. The Clear methods turn a
 * part off but keep its stored values, so a later Use call overwrites them.
 */
package net.zalvitia;

import javax.microedition.khronos.opengles.GL10;

public class PSRMatrix
{
	private boolean m_SpriteScale;
	private boolean m_Scale;
	private boolean m_Rotation;
	private boolean m_Position;

	private float m_PosY;
	private float m_PosX;

	private float m_ScaleY;
	private float m_ScaleX;
	private float m_ScaleOffsetY;
	private float m_ScaleOffsetX;

	private float m_Rot;
	private float m_RotAxisY;
	private float m_RotAxisX;

	private float m_SpriteScaleY;
	private float m_SpriteScaleX;

	/**
	 * The sprite scale values start at 0, so UseSpriteScale must be called before m_SpriteScale
	 * takes effect; otherwise it would collapse the geometry.
	 */
	public PSRMatrix()
	{
		super();

		m_PosY = 0.0f;
		m_PosX = 0.0f;

		m_ScaleY = 1.0f;
		m_ScaleX = 1.0f;
		m_ScaleOffsetY = 0.0f;
		m_ScaleOffsetX = 0.0f;

		m_Rot = 0.0f;
		m_RotAxisY = 0.0f;
		m_RotAxisX = 0.0f;

		m_SpriteScaleY = 0.0f;
		m_SpriteScaleX = 0.0f;

		m_SpriteScale = false;
		m_Scale = false;
		m_Rotation = false;
		m_Position = false;
	}

	public void UsePosition(float x, float y)
	{
		m_Position = true;
		m_PosX = x;
		m_PosY = y;
	}

	public float X()
	{
		return m_PosX;
	}

	public float Y()
	{
		return m_PosY;
	}

	public void ClearPosition()
	{
		m_Position = false;
	}

	public void UseScale(float x, float y)
	{
		m_Scale = true;
		m_ScaleX = x;
		m_ScaleY = y;
	}

	public float ScaleX()
	{
		return m_ScaleX;
	}

	public float ScaleY()
	{
		return m_ScaleY;
	}

	/**
	 * Pivot for UseScale, in sprite-scaled units. It has no effect while scaling is off.
	 */
	public void SetScaleOffset(float x, float y)
	{
		m_ScaleOffsetX = x;
		m_ScaleOffsetY = y;
	}

	public void ClearScale()
	{
		m_Scale = false;
	}

	public void UseRotation(float rot)
	{
		m_Rotation = true;
		m_Rot = rot;
	}

	public float Rotation()
	{
		return m_Rot;
	}

	/**
	 * Pivot for rotation, in sprite-scaled units. For example, a 64 by 64 sprite with offset (32,
	 * 32) spins about its centre.
	 */
	public void SetRotationOffset(float x, float y)
	{
		m_RotAxisX = x;
		m_RotAxisY = y;
	}

	public void ClearRotation()
	{
		m_Rotation = false;
	}

	public void UseSpriteScale(float x, float y)
	{
		m_SpriteScaleX = x;
		m_SpriteScaleY = y;
		m_SpriteScale = true;
	}

	public void Apply(GL10 gl)
	{
		// Starts from identity on every call, so transforms never build up across Apply calls.
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		gl.glLoadIdentity();

		if (m_Position)
			gl.glTranslatef(m_PosX, m_PosY, 0);

		// Translate, rotate, then translate back, which keeps the axis point fixed while rotating
		// by degrees about z.
		if (m_Rotation)
		{
			gl.glTranslatef(m_RotAxisX, m_RotAxisY, 0);
			gl.glRotatef(m_Rot, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(-1.0f * m_RotAxisX, -1.0f * m_RotAxisY, 0);
		}

		if (m_Scale)
		{
			gl.glTranslatef(m_ScaleOffsetX, m_ScaleOffsetY, 0);
			gl.glScalef(m_ScaleX, m_ScaleY, 1.0f);
			gl.glTranslatef(-1.0f * m_ScaleOffsetX, -1.0f * m_ScaleOffsetY, 0);
		}

		// Issued last, so it acts on the raw unit-quad vertices first, sizing them to sprite
		// dimensions before the other steps.
		if (m_SpriteScale)
		{
			gl.glScalef(m_SpriteScaleX, m_SpriteScaleY, 1.0f);
		}
	}
}
