/*
 * Shows a menu of seven generator entries and starts the matching generator activity when one is
 * tapped. onCreateView inflates the layout and looks up one LinearLayout per entry. It gives each
 * entry a MenuClickListener carrying a fixed index from 0 to 6, and the listener maps that index
 * to the activity it launches.
 */
package app.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class GeneratorMenuFragment extends Fragment {

    public LinearLayout textLayout;
    public LinearLayout contactLayout;
    public LinearLayout urlLayout;
    public LinearLayout wifiLayout;
    public LinearLayout emailLayout;
    public LinearLayout barcodeLayout;
    public LinearLayout smsLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492913, container, false);

        textLayout = rootView.findViewById(2131296541);
        contactLayout = rootView.findViewById(2131296534);
        urlLayout = rootView.findViewById(2131296542);
        wifiLayout = rootView.findViewById(2131296543);
        emailLayout = rootView.findViewById(2131296538);
        barcodeLayout = rootView.findViewById(2131296537);
        smsLayout = rootView.findViewById(2131296540);

        // The index passed here is the only link between a row and its screen. MenuClickListener
        // switches on it, so changing these numbers changes which generator each row opens.
        textLayout.setOnClickListener(new MenuClickListener(this, 0));
        contactLayout.setOnClickListener(new MenuClickListener(this, 1));
        urlLayout.setOnClickListener(new MenuClickListener(this, 2));
        wifiLayout.setOnClickListener(new MenuClickListener(this, 3));
        emailLayout.setOnClickListener(new MenuClickListener(this, 4));
        barcodeLayout.setOnClickListener(new MenuClickListener(this, 5));
        smsLayout.setOnClickListener(new MenuClickListener(this, 6));

        return rootView;
    }

}
