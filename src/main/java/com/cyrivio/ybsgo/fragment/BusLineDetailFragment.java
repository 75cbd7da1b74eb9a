/*
 * Shows the stops of one route as a vertical list. newInstance puts the route id in the arguments,
 * onCreateView reads it back, and onViewCreated builds the list with an empty adapter and starts a
 * loader whose id is that route id. onCreateLoader turns the loader id into a content URI under
 * DBProvider, and the finished cursor is swapped into StopAdapter. Tapping a stop opens
 * StopBusLineDialog for it, and each resume sends a screen-view hit named after this class.
 */
package com.cyrivio.ybsgo.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.StopAdapter;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.google.android.gms.analytics.Tracker;

public class BusLineDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
    private Tracker analytics;

    /**
     * Public no-argument constructor required for the framework to recreate the fragment; the
     * route id travels in the arguments bundle instead.
     */
    public BusLineDetailFragment(){

    }

    RecyclerView stopsView;
    StopAdapter adapter;

    /**
     * The extra key written here is the one onCreateView reads, so the two must stay identical.
     */
    public static BusLineDetailFragment newInstance(int routeId){
        BusLineDetailFragment fragment = new BusLineDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.example.yangonbus.EXTRA_BN", routeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    int routeId;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id doubles as the route id, so loader id 7 queries the path "route/7" under
        // the provider's base URI.
        return new CursorLoader(getContext(), Uri.withAppendedPath(DBProvider.CONTENT_URI, "route/"+id),null, null, null, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Closes the adapter's cursor when the loader discards its data.
        adapter.closeCursor();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = BusGoGoAplication.getInstance().getTracker();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read here rather than in onCreate; it must be set before onViewCreated passes it to
        // initLoader.
        routeId = getArguments().getInt("com.example.yangonbus.EXTRA_BN");
        return inflater.inflate(R.layout.fragment_bus_line_detail, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setScreenName(getClass().getSimpleName());
        analytics.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stopsView = (RecyclerView) view.findViewById(R.id.rvStops);
        stopsView.setHasFixedSize(true);
        stopsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with a null cursor; rows appear once onLoadFinished swaps one in.
        stopsView.setAdapter(adapter = new StopAdapter(getContext(), null));
        adapter.setListener(new StopAdapter.OnStopClickListener() {
            @Override
            public void onStopClick(int stopId) {
                    StopBusLineDialog.newInstance(stopId).show(getFragmentManager(), "lineInfo");
            }
        });
        // Started last, after the adapter is assigned, because onLoadFinished may run at once if
        // the loader already holds data.
        getLoaderManager().initLoader(routeId, null, this);
    }


}
