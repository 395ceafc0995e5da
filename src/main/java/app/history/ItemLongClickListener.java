package app.history;

import E.HistoryModel;

import J.ScanResult;

import S.ResultUtils;

import R1.HistoryFragment;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final HistoryViewHolder holder;

    public ItemLongClickListener(HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Get the current model
        HistoryModel model = holder.adapter.model;
        // Without a model there is no owning fragment to show the dialog.
        if (model == null) {
            return false;
        }

        // Get adapter position at invocation time
        int position = holder.getAdapterPosition();

        // Access enclosing fragment and show confirmation dialog
        HistoryFragment fragment = (HistoryFragment) model.owner;

        String title = fragment.getString(2131886143);
        String message = fragment.getString(2131886330);
        String positiveLabel = fragment.getString(2131886266);

        // The position is fixed when the item is pressed and handed to the dialog's action, not
        // read again when the user answers.
        ScanResult runnable = new ScanResult(model, position, 1);
        ResultUtils.showConfirmDialog(fragment.context, title, message, positiveLabel, runnable);

        // Returning false leaves the long click unconsumed, so the view's default handling still
        // runs.
        return false;
    }
}
