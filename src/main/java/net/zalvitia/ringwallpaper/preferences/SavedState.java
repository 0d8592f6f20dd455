/*
 * Carries one int through a Parcel next to the base preference state.
 */
package net.zalvitia.ringwallpaper.preferences;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Instance state of RingSpeedPreference when it is not persistent: the SeekBar's value.
 */
class SavedState extends Preference.BaseSavedState {
	int value;

	public SavedState(Parcelable superState) {
		super(superState);
	}

	public SavedState(Parcel source) {
		super(source);
		// Read after the base state, in the same order writeToParcel writes them; if either order
		// changes, restore reads the wrong bytes.
		value = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(value);
	}

	public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
		public SavedState createFromParcel(Parcel in) {
			return new SavedState(in);
		}

		public SavedState[] newArray(int size) {
			return new SavedState[size];
		}
	};
}
