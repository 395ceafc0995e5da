/*
 * Binds scan-history rows from two parallel lists, contents and dates, which share the same
 * position index. onCreateViewHolder inflates a row and wraps it in a HistoryViewHolder that keeps
 * this adapter. onBindViewHolder parses each content with ResultUtils.parseContent and shows its
 * shortened first line, an icon and label chosen by the parsed type, and a two-line date.
 */
package app.history;

import callback.FragmentCallback;

import J.ScanResult;

import S.ResultUtils;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Not set here; the row's long-click listener reads it and does nothing while it is null.
     */
    public FragmentCallback model;
    public final ArrayList contents;
    public final ArrayList dates;

    public HistoryAdapter(ArrayList contents, ArrayList dates) {
        this.contents = contents;
        this.dates = dates;
    }

    @Override
    public final int getItemCount() {
        // Only contents sets the row count, so dates must have at least as many entries or binding
        // throws.
        return contents.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder h = (HistoryViewHolder) holder;

        // Debug logging of the backing lists
        Log.d("ARRRR", contents.toString());
        Log.d("ARRRR", dates.toString());

        String content = (String) contents.get(position);
        String date = (String) dates.get(position);

        ScanResult resultPair = ResultUtils.parseContent(content);

        // Show only the first line, shortened if it is too long
        String rawFirstLine = (String) resultPair.value;
        String[] lines = rawFirstLine.split("\n");
        String shortened;

        // A first line longer than 26 characters keeps its first 25 plus "...", so a 30-character
        // line becomes 28 characters, while one of exactly 26 stays whole.
        if (lines[0].length() > 26) {
            shortened = lines[0].substring(0, 25) + "...";
        } else {
            shortened = lines[0];
        }

        int type = resultPair.type;

        // Types 1 to 10 each get their own icon and label; any other value falls back to type 5's
        // icon and the Text label.
        if (type == 5) {
            h.iconView.setImageResource(2131230889);
            h.typeView.setText("Text");
        } else if (type == 1) {
            h.iconView.setImageResource(2131230899);
            h.typeView.setText("Web URL");
        } else if (type == 2) {
            h.iconView.setImageResource(2131230898);
            h.typeView.setText("YouTube");
        } else if (type == 3) {
            h.iconView.setImageResource(2131230859);
            h.typeView.setText("Phone");
        } else if (type == 4) {
            h.iconView.setImageResource(2131230872);
            h.typeView.setText("Email");
        } else if (type == 6) {
            h.iconView.setImageResource(2131230858);
            h.typeView.setText("Barcode");
        } else if (type == 7) {
            h.iconView.setImageResource(2131230900);
            h.typeView.setText("WiFi");
        } else if (type == 8) {
            h.iconView.setImageResource(2131230896);
            h.typeView.setText("SMS");
        } else if (type == 9) {
            h.iconView.setImageResource(2131230869);
            h.typeView.setText("Contact");
        } else if (type == 10) {
            h.iconView.setImageResource(2131230881);
            h.typeView.setText("Geolocation");
        } else {
            h.iconView.setImageResource(2131230889);
            h.typeView.setText("Text");
        }

        h.titleView.setText(shortened);

        // Takes characters 0 to 8, a line break, then characters 10 to 14, skipping index 9; a
        // date shorter than 15 characters throws.
        String formattedDate = date.substring(0, 9) + "\n" + date.substring(10, 15);
        h.dateView.setText(formattedDate);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // attachToRoot is false because RecyclerView attaches the row to its parent itself.
        View v = inflater.inflate(2131492920, parent, false);
        return new HistoryViewHolder(this, v);
    }
}
