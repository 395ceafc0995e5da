package app.history;

import callback.FragmentCallback;

import J.ScanResult;

import S.ResultUtils;

import app.main.HistoryFragment;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final HistoryViewHolder holder;

    public ItemLongClickListener(HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Get the current model
        FragmentCallback model = holder.adapter.model;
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
        ResultUtils.showConfirmDialog(fragment.activity, title, message, positiveLabel, runnable);

        // Returning true consumes the long click, so the row's click does not follow it.
        return true;
    }
}
