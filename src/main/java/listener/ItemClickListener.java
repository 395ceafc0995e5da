/*
 * Routes three unrelated clicks by code, casting owner to what each needs: a history row holder,
 * the HistoryFragment or the SettingsFragment. Any code other than 1 or 2 shares the app. Code and
 * owner must agree, or the cast throws.
 */
package listener;

import J.ScanResult;

import S.ResultUtils;

import app.history.HistoryViewHolder;
import app.main.HistoryFragment;
import app.main.SettingsFragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import prefs.AppPreferences;

import java.util.ArrayList;

/**
 * 1 shows a history row in full, 2 clears the history and 3 shares the app's store link.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int code;
    public final Object owner;

    public ItemClickListener(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 1: {
                HistoryViewHolder holder = (HistoryViewHolder) owner;
                // The row's text is looked up by its current adapter position, so the dialog shows
                // what the row holds now.
                String content = (String) holder.adapter.contents.get(holder.getAdapterPosition());
                // The dialog shows the parsed value rather than the raw text, so tel:123 appears
                // as 123 and barcode:42 as 42.
                ScanResult result = ResultUtils.parseContent(content);
                new AlertDialog.Builder(holder.itemView.getContext())
                        .setTitle(holder.typeView.getText())
                        .setMessage((String) result.value)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            }
            case 2: {
                HistoryFragment fragment = (HistoryFragment) owner;
                // Memory and storage are both cleared so the fragment and the stored history
                // agree; updateVisibility then refreshes the page.
                fragment.resultList.clear();
                fragment.dateList.clear();
                fragment.colorList.clear();
                AppPreferences preferences = AppPreferences.getInstance(fragment.appContext);
                preferences.putList("result_list_of_scanned", new ArrayList());
                preferences.putList("date_list_of_scanned", new ArrayList());
                preferences.putList("color_list_of_scanned", new ArrayList());
                fragment.updateVisibility();
                break;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) owner;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The package name completes the store link, so the shared link follows whatever
                // package the app runs under.
                intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + fragment.host.getPackageName());
                fragment.startActivity(Intent.createChooser(intent, "Share"));
                break;
            }
        }
    }
}
