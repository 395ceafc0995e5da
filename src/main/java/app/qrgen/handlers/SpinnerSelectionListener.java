/*
 * Gives a spinner a selection listener that ignores every event; callers read the spinner's
 * position themselves when they need it, as the Wi-Fi payload builders do.
 */
package app.qrgen.handlers;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int branch;

    public SpinnerSelectionListener(int branch) {
        this.branch = branch;
    }

    // Selection changes need no handling in any branch.
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
