/*
 * Displays the scan history stored in AppPreferences as three parallel string lists (results,
 * dates and colors), with the newest entry first. onCreate caches the activity and the application
 * context. onCreateView builds the list objects, hands the result and date lists to a
 * HistoryAdapter and fills them. setUserVisibleHint refills those same list objects whenever the
 * page becomes visible. After each load, updateVisibility switches between the empty message and
 * the list and refreshes the adapter.
 */
package app.main;

import prefs.AppPreferences;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryAdapter;


import callback.FragmentCallback;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryFragment extends Fragment {

    public FragmentActivity activity;
    public Context appContext;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public ImageButton clearButton;
    public HistoryAdapter adapter;
    public ArrayList resultList;
    public ArrayList dateList;
    public ArrayList colorList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        appContext = activity.getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492914, container, false);
        recyclerView = rootView.findViewById(2131296674);
        emptyView = rootView.findViewById(2131296620);
        clearButton = rootView.findViewById(2131296414);
        resultList = new ArrayList();
        dateList = new ArrayList();
        colorList = new ArrayList();
        adapter = new HistoryAdapter(resultList, dateList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // saveScanResult appends new scans at the end, so reversing puts the latest scan at index
        // 0. All three lists are reversed, so position i still refers to the same scan in each
        // list.
        resultList.addAll(AppPreferences.getInstance(appContext).getList("result_list_of_scanned"));
        Collections.reverse(resultList);
        dateList.addAll(AppPreferences.getInstance(appContext).getList("date_list_of_scanned"));
        Collections.reverse(dateList);
        colorList.addAll(AppPreferences.getInstance(appContext).getList("color_list_of_scanned"));
        Collections.reverse(colorList);

        // Must run after the lists are filled, because it decides visibility from resultList and
        // then notifies the adapter.
        updateVisibility();

        adapter.model = new FragmentCallback(12, this);
        clearButton.setOnClickListener(new ItemClickListener(2, this));

        return rootView;
    }

    public final void updateVisibility() {
        // Only resultList is checked. An empty history hides both the list and the clear button,
        // leaving only the empty message.
        if (resultList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
        // tell the adapter that its data changed
        adapter.notifyDataSetChanged();
    }

    /**
     * When visible is true, the lists are reloaded from preferences so that scans saved meanwhile
     * appear. They are cleared first so entries are not added twice. Before onCreateView there
     * are no lists yet, and onCreateView reads them itself.
     */
    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible && resultList != null) {
            resultList.clear();
            dateList.clear();
            colorList.clear();
            resultList.addAll(AppPreferences.getInstance(appContext).getList("result_list_of_scanned"));
            dateList.addAll(AppPreferences.getInstance(appContext).getList("date_list_of_scanned"));
            colorList.addAll(AppPreferences.getInstance(appContext).getList("color_list_of_scanned"));
            // Reversal happens after loading, as in onCreateView, so the newest scan is also first
            // after each refresh.
            Collections.reverse(resultList);
            Collections.reverse(dateList);
            Collections.reverse(colorList);
            updateVisibility();
        }
    }
}
