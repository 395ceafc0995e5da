/*
 * Shows the settings screen: three switches backed by AppPreferences keys, plus a rate entry and a
 * share entry. onCreate caches the activity and the application context. onCreateView sets each
 * switch from its stored value and attaches a SwitchChangeListener whose index, 0, 1 or 2, tells
 * the switches apart. The fragment is itself the touch listener for the rate entry, while the
 * share entry uses an ItemClickListener.
 */
package app.main;

import prefs.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import listener.ItemClickListener;

public class SettingsFragment extends Fragment implements View.OnTouchListener {
    public FragmentActivity host;
    public Context appContext;
    public LinearLayout rateLayout;
    public LinearLayout shareLayout;
    public Switch vibrateSwitch;
    public Switch autofocusSwitch;
    public Switch openUrlSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = getActivity();
        appContext = host.getApplicationContext();
    }

    /**
     * Acts only on ACTION_UP (1) from the view with the rate entry's id, opening this package's
     * Play Store page. Any failure to start the activity is caught and logged. ACTION_DOWN (0)
     * only reads the id. Returning true for every event consumes the whole gesture, so the view's
     * own click handling never runs.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                int id = view.getId();
                if (id == 2131296670) {
                    FragmentActivity activity = host;
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            view.getId();
        }
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492916, container, false);
        vibrateSwitch = rootView.findViewById(2131296759);
        autofocusSwitch = rootView.findViewById(2131296758);
        openUrlSwitch = rootView.findViewById(2131296757);
        rateLayout = rootView.findViewById(2131296670);
        shareLayout = rootView.findViewById(2131296662);
        // These defaults match the ones ScannerFragment reads: vibrate and autofocus on, open_url
        // off.
        vibrateSwitch.setChecked(AppPreferences.getInstance(appContext).getBoolean("vibrate", true));
        autofocusSwitch.setChecked(AppPreferences.getInstance(appContext).getBoolean("autofocus", true));
        openUrlSwitch.setChecked(AppPreferences.getInstance(appContext).getBoolean("open_url", false));
        vibrateSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 0));
        autofocusSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 1));
        openUrlSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 2));
        rateLayout.setOnTouchListener(this);
        shareLayout.setOnClickListener(new ItemClickListener(3, this));
        return rootView;
    }
}
