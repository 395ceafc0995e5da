/*
 * Writes a settings switch's new state straight to the shared preferences each time it is toggled.
 */
package app.main;

import android.widget.CompoundButton;

import prefs.AppPreferences;

/**
 * Stores a settings switch: 0 "vibrate", 1 "autofocus", 2 "open_url".
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    public final int index;

    public SwitchChangeListener(SettingsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Any index other than 0 or 1 writes open_url.
        String key = index == 0 ? "vibrate" : index == 1 ? "autofocus" : "open_url";
        AppPreferences preferences = AppPreferences.getInstance(fragment.appContext);
        preferences.editor.putBoolean(key, checked);
        // commit writes synchronously on the calling thread, and it goes through the singleton's
        // one shared editor, so it also commits any edit still pending there.
        preferences.editor.commit();
    }
}
