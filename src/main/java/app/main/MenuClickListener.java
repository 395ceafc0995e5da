/*
 * Launches one generator activity per click. GeneratorMenuFragment creates one instance per menu
 * row with an index, and onClick switches on that index to pick the activity class, using the
 * fragment's activity as the Intent's context.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateBarcode;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateContact;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateEmail;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateSMS;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateText;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateURL;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateWiFi;

/**
 * Click listener for the generator menu.
 */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 to 5 select the text, contact, URL, WiFi, email and barcode
     * generators, in that order.
     */
    public final int index;
    public final GeneratorMenuFragment fragment;

    public MenuClickListener(GeneratorMenuFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // startActivity is called on the fragment, so the new screen is started from the
                // fragment's host activity.
                fragment.startActivity(new Intent(fragment.getActivity(), GenerateText.class));
                break;
            case 1:
                fragment.startActivity(new Intent(fragment.getActivity(), GenerateContact.class));
                break;
            case 2:
                fragment.startActivity(new Intent(fragment.getActivity(), GenerateURL.class));
                break;
            case 3:
                fragment.startActivity(new Intent(fragment.getActivity(), GenerateWiFi.class));
                break;
            case 4:
                fragment.startActivity(new Intent(fragment.getActivity(), GenerateEmail.class));
                break;
            case 5:
                fragment.startActivity(new Intent(fragment.getActivity(), GenerateBarcode.class));
                break;
            // Handles 6, which the SMS row passes, and also any other index, so an unexpected
            // value opens GenerateSMS rather than doing nothing.
            default:
                fragment.startActivity(new Intent(fragment.getActivity(), GenerateSMS.class));
                break;
        }
    }
}
