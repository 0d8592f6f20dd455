/*
 * Dialog setting that stores one integer chosen on a SeekBar. m_Position holds the committed
 * value: onSetInitialValue loads or defaults it, the bar is set from it when the dialog view is
 * built, and OK replaces and persists it.
 */
package net.zalvitia.ringwallpaper.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.brarira.wallpaper.R;

public class RingSpeedPreference extends DialogPreference {
	int m_Position;
	SeekBar m_Speed;

	public RingSpeedPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must contain a SeekBar with id speed, since onCreateDialogView casts it
		// directly.
		setDialogLayoutResource(R.layout.speed_preference);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		// Starting value until onSetInitialValue replaces it.
		m_Position = 50;
		setDialogIcon(null);
	}

	@Override
	protected View onCreateDialogView() {
		View v = super.onCreateDialogView();
		m_Speed = (SeekBar) v.findViewById(R.id.speed);
		// The dialog opens at the last loaded, saved or default position, not at the last unsaved
		// drag.
		m_Speed.setProgress(m_Position);
		return v;
	}

	@Override
	protected void onDialogClosed(boolean bPositiveResult) {
		// Cancel discards the drag; OK saves it, and the dialog reopens at the saved value.
		if (bPositiveResult) {
			m_Position = m_Speed.getProgress();
			persistInt(m_Position);
		}
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		// Restoring uses the stored int, or 50 if none is stored; otherwise the default from
		// onGetDefaultValue is taken and saved at once.
		if (restorePersistedValue) {
			m_Position = getPersistedInt(50);
		} else {
			m_Position = (Integer) defaultValue;
			persistInt(m_Position);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Reads the declared default as an integer, using 50 when it is absent.
		return a.getInteger(index, 50);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// A persisted value survives on its own, so only non-persistent instances save the bar's
		// progress.
		if (isPersistent()) {
			return superState;
		}

		SavedState myState = new SavedState(superState);
		myState.value = m_Speed.getProgress();
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The exact class check sends foreign or subclass states to super unchanged.
		if (state == null
				|| !state.getClass().equals(
						SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		m_Speed.setProgress(myState.value);
	}

}
