/*
 * Shows the stops of one Route as a vertical list. newInstance stores the Route as a parcelable
 * argument, onCreateView reads it back, and onViewCreated hands it to a RouteStopAdapter. Tapping
 * a stop calls onStopClick, which opens a StopBusLineDialog for that stop id, and each resume
 * reports a screen view to the analytics tracker.
 */
package com.cyrivio.ybsgo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.RouteStopAdapter;
import com.cyrivio.ybsgo.model.bean.Route;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RouteDetailFragment extends Fragment implements RouteStopAdapter.OnRouteStopClickListener {

    public static RouteDetailFragment newInstance(Route route){
        RouteDetailFragment fragment = new RouteDetailFragment();
        Bundle args = new Bundle();
        // The same key is read back in onCreateView, so the two must match.
        args.putParcelable("com.tushengwanwu.cyrivio.EXTRA_ROT",route);
        fragment.setArguments(args);

        return fragment;
    }

    private Tracker tracker;
    RecyclerView recyclerView;
    Route route;

    @Override
    public void onStopClick(int stopId) {
        StopBusLineDialog lineDialog = StopBusLineDialog.newInstance(stopId);
        lineDialog.show(getFragmentManager(),"lineInfo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = BusGoGoAplication.getInstance().getTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read here, before onViewCreated builds the adapter that needs it.
        route = getArguments().getParcelable("com.tushengwanwu.cyrivio.EXTRA_ROT");

        return inflater.inflate(R.layout.fragment_route_detail, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is reported under the class's simple name, so renaming the class changes the
        // analytics screen name.
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvRoute);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RouteStopAdapter routeStopAdapter = new RouteStopAdapter(getContext(),route);
        recyclerView.setAdapter(routeStopAdapter);
        // Clicks on stops in the adapter are routed back to onStopClick.
        routeStopAdapter.setStopClickListener(this);
    }
}
