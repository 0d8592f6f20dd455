/*
 * Reads wallpaper settings into a fade mode, a normalized RGB colour per ring and a speed
 * multiplier. Rebuild can run again to refresh them.
 */
package net.zalvitia.ringwallpaper;

import android.content.SharedPreferences;

import net.zalvitia.Misc;

public class Preferences
{
	public final static byte MODE_NONE = 0;
	public final static byte MODE_FADE = 1;
	public final static byte MODE_HEART = 2;
	public final static byte MODE_PULSE = 3;

	private byte m_Mode;
	private float m_RingSpeed;
	private float[] m_RingR, m_RingG, m_RingB;

	public Preferences(SharedPreferences pref)
	{
		m_Mode = MODE_NONE;

		m_RingR = new float[7];
		m_RingG = new float[7];
		m_RingB = new float[7];

		Rebuild(pref);
	}

	public void Rebuild(SharedPreferences pref)
	{
		// Missing or unrecognized values fall back to MODE_NONE.
		String fadeEffect = pref.getString("fadeEffect", "none");
		if (fadeEffect.equals("fadeIn"))
			m_Mode = MODE_FADE;
		else if (fadeEffect.equals("heartbeat"))
			m_Mode = MODE_HEART;
		else if (fadeEffect.equals("pulse"))
			m_Mode = MODE_PULSE;
		else
			m_Mode = MODE_NONE;

		for (int counter = 0; counter < 7; counter++)
		{
			// Ring1Color goes into index 0. Values are expected as #rrggbb, so "#00ffff" gives 0,
			// 1, 1. A shorter string or non-hex digits throw.
			String color = pref.getString("Ring" + (counter + 1) + "Color",
					"#00ffff");
			m_RingR[counter] = Integer.parseInt(color.subSequence(1, 3)
					.toString(), 16) / 255.0f;
			m_RingG[counter] = Integer.parseInt(color.subSequence(3, 5)
					.toString(), 16) / 255.0f;
			m_RingB[counter] = Integer.parseInt(color.subSequence(5, 7)
					.toString(), 16) / 255.0f;
		}

		// The 0..100 slider maps piecewise: 0 gives 0.1, 50 gives 1.0 and 100 gives 4.0. For
		// example, 25 gives 0.55 and 75 gives 2.5.
		int ringSpeed = pref.getInt("ringSpeed", 50);

		if (ringSpeed <= 50)
			m_RingSpeed = (float) Misc.Lerp(0, 50, 0.1, 1.0f, ringSpeed);
		else
			m_RingSpeed = (float) Misc.Lerp(50, 100, 1.0f, 4.0f, ringSpeed);
	}

	public byte Mode()
	{
		return m_Mode;
	}

	/**
	 * Ring indexes are zero-based, 0 to 6.
	 */
	public float RingR(int ring)
	{
		return m_RingR[ring];
	}

	public float RingG(int ring)
	{
		return m_RingG[ring];
	}

	public float RingB(int ring)
	{
		return m_RingB[ring];
	}

	public float RingSpeed()
	{
		return m_RingSpeed;
	}
}
