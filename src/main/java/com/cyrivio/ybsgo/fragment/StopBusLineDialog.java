/*
 * Dialog showing one stop's name, road and township and the bus lines that serve it. newInstance
 * stores the stop id in the arguments; onViewCreated reads it, wires the views and starts loader
 * 1, and onCreateLoader queries DBProvider at the stop/<id> path. onLoadFinished hands the cursor
 * to RouteLineAdapter for the line list and fills the header from the first row, or shows a toast
 * and dismisses the dialog when the cursor is empty. The order of the two languages in the text
 * follows the setting read in onCreate.
 */
package com.cyrivio.ybsgo.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.RouteLineAdapter;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.cyrivio.ybsgo.widget.MmTextView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class StopBusLineDialog extends DialogFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,RouteLineAdapter.OnRouteLineClickListener {

    public static StopBusLineDialog newInstance(int stopId){
        StopBusLineDialog dialog = new StopBusLineDialog();

        Bundle args = new Bundle();
        args.putInt("stopId",stopId);
        dialog.setArguments(args);

        return dialog;
    }
    /**
     * Set in onViewCreated before initLoader, because onCreateLoader builds the query URI from it.
     */
    int stopId;
    MmTextView nameText,roadText,townshipText;

    RecyclerView busLineList;
    RouteLineAdapter busLineAdapter;
    private Tracker tracker;
    boolean myanmarLanguage = true;

    @Override
    public void onRouteLineClick(int busLineNo) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Example: stop id 42 gives CONTENT_URI with stop/42 appended; projection, selection and
        // sort order are all null, leaving them to the provider.
        Uri uri = Uri.withAppendedPath(DBProvider.CONTENT_URI,"stop/" + stopId);
        return new CursorLoader(getContext(),uri,null,null,null,null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter gets the cursor before the header is read, so the same rows feed both the
        // line list and the stop details.
        busLineAdapter.swapCursor(data);

        // Only the first row is read for the header fields.
        if(data.moveToFirst()){

            String stopNameMm = data.getString(data.getColumnIndex("name_mm"));
            String stopNameEn = data.getString(data.getColumnIndex("name_en"));
            String roadMm = data.getString(data.getColumnIndex("road_mm"));
            String roadEn = data.getString(data.getColumnIndex("road_en"));
            String townshipMm = data.getString(data.getColumnIndex("township_mm"));
            String townshipEn = data.getString(data.getColumnIndex("township_en"));

            // The preferred language comes first and the other follows after a dash, e.g. Myanmar
            // name - English name.
            if(myanmarLanguage) {
                nameText.setText(stopNameMm + " - " + stopNameEn);
                roadText.setText(roadMm + " - " + roadEn);
                townshipText.setText(townshipMm + " - " + townshipEn);
            }else {
                nameText.setText(stopNameEn + " - " + stopNameMm);
                roadText.setText(roadEn + " - " + roadMm);
                townshipText.setText(townshipEn + " - " + townshipMm);
            }
        }else {
            Toast.makeText(getContext(),R.string.msg_no_stop_info,Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor held by the adapter when the loader is reset.
        busLineAdapter.closeCursor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = BusGoGoAplication.getInstance().getTracker();

        // No title bar, using the Holo light dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

        myanmarLanguage = AppSettings.getInstance(getContext()).isMmLanguage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stop_bus_line_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stopId = getArguments().getInt("stopId");

        nameText = (MmTextView) view.findViewById(R.id.tvStopName);
        roadText = (MmTextView) view.findViewById(R.id.tvRoad);

        townshipText = (MmTextView) view.findViewById(R.id.tvTownship);

        busLineList = (RecyclerView) view.findViewById(R.id.rvBusLine);
        busLineList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        busLineList.setLayoutManager(layoutManager);
        busLineAdapter = new RouteLineAdapter(null,this);
        busLineList.setAdapter(busLineAdapter);

        // Loader id 1; initLoader reuses an existing loader with that id instead of starting a new
        // query.
        getLoaderManager().initLoader(1,null,this);

    }

}
