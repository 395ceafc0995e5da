/*
 * Holds one history row: it looks up the title, type, date and icon views that the adapter fills,
 * and keeps the adapter so that listeners can reach its model. Clicks on the row root go to an
 * ItemClickListener, and long clicks go to an ItemLongClickListener, which asks for confirmation
 * using the row's adapter position.
 */
package app.history;

import listener.ItemClickListener;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final HistoryAdapter adapter;

    public final ImageView iconView;
    public final TextView dateView;
    public final TextView typeView;
    public final TextView titleView;

    public HistoryViewHolder(HistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.titleView = itemView.findViewById(2131296676);
        this.typeView = itemView.findViewById(2131296680);
        this.dateView = itemView.findViewById(2131296408);
        this.iconView = itemView.findViewById(2131296312);

        RelativeLayout itemRoot = itemView.findViewById(2131296517);
        itemRoot.setOnClickListener(new ItemClickListener(1, this));
        itemRoot.setOnLongClickListener(new ItemLongClickListener(this));
    }
}
