/*
 * Loads the settings screen from XML and handles changes to four preferences. The update checkbox
 * schedules or cancels the app's alarm through AppUtils, and the notify checkbox sets its on or
 * off summary. The time zone and locale lists show the chosen entry's label as their summary, and
 * a time zone change also starts TimeZoneService with extra "timezone".
 */
package com.sylarel.quinielasmexico.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.sylarel.quinielasmexico.R;
import com.sylarel.quinielasmexico.database.AppUtils;
import com.sylarel.quinielasmexico.services.TimeZoneService;

@SuppressLint("NewApi")
public final class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	private CheckBoxPreference updatePref, notifyPref;
	private ListPreference timezonePref, localePref;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		updatePref = (CheckBoxPreference) findPreference("pref_key_update");
		updatePref.setOnPreferenceChangeListener(this);

		notifyPref = (CheckBoxPreference) findPreference("pref_key_notify");
		notifyPref.setOnPreferenceChangeListener(this);

		timezonePref = (ListPreference) findPreference("pref_key_timezone");
		// The summary starts as the label of the stored value; getEntry returns null when no value
		// is stored or it matches no entry.
		timezonePref.setSummary(timezonePref.getEntry());
		timezonePref.setOnPreferenceChangeListener(this);
		
		localePref = (ListPreference) findPreference("pref_key_locale");
		localePref.setSummary(localePref.getEntry());
		localePref.setOnPreferenceChangeListener(this);
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {

		// Preferences are compared with the stored fields, so anything other than the two
		// checkboxes is handled as a list preference in the last branch.
		if (preference.equals(updatePref)) {

			if ((Boolean) newValue) {

				AppUtils.scheduleAlarm(getActivity());
			} else {

				AppUtils.cancelAlarm(getActivity());
			}
		} else if (preference.equals(notifyPref)) {

			if ((Boolean) newValue) {

				notifyPref.setSummaryOn(getResources().getString(R.string.pref_notify_summary_on));
			} else {

				notifyPref.setSummaryOff(getResources().getString(R.string.pref_notify_summary_off));
			}
		} else {

			ListPreference listPreference = (ListPreference) preference;
			// Maps the new value to its position among the entry values; a value at index 2 shows
			// entries[2] as the summary.
			int index = listPreference.findIndexOfValue((String) newValue);

			listPreference.setSummary(listPreference.getEntries()[index]);

			// A new time zone recomputes the league dates; the League screen rebuilds on "timezone".
			if (preference.equals(timezonePref)) {
				getActivity().startService(new Intent(getActivity(), TimeZoneService.class).putExtra("extra", "timezone"));
			}
		}
		// Returning true lets the framework persist the new value. The alarm or service calls
		// above run before the value is saved.
		return true;
	}
}
