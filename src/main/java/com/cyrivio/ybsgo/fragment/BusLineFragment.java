/*
 * Lists bus routes on a lazily loaded pager page and opens BusLineDetailActivity for a tapped
 * route. createView builds the RecyclerView with a RouteLineAdapter that reports clicks back to
 * this fragment, then starts loader 1 on the activity's loader manager. The finished cursor goes
 * into the adapter. initData is empty, so BaseFragment's visibility gate triggers nothing here.
 */
package com.cyrivio.ybsgo.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.BusLineDetailActivity;
import com.cyrivio.ybsgo.adapter.RouteLineAdapter;
import com.cyrivio.ybsgo.utility.DBProvider;

public class BusLineFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, RouteLineAdapter.OnRouteLineClickListener {
    public BusLineFragment(){

    }

    RecyclerView recyclerView;
    RouteLineAdapter adapter;
    /**
     * -1 means no filter; any other value restricts the query to that single route.
     */
    int selectedRouteId = -1;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String where = null;
        // For example, selectedRouteId 5 gives the where clause "_id=5", while -1 queries the
        // whole routes table. The value is read only when the loader is created.
        if(selectedRouteId != -1)
            where = "_id="+selectedRouteId;
        return new CursorLoader(getContext(), Uri.withAppendedPath(DBProvider.CONTENT_URI, "routes"),null, where, null, null);
    }



    @Override
    public void onRouteLineClick(int routeId) {
        Intent intent = new Intent(getContext(), BusLineDetailActivity.class);
        // Same extra key that BusLineDetailFragment and RouteMapFragment use for their route-id
        // argument.
        intent.putExtra("com.example.yangonbus.EXTRA_BN", routeId);
        startActivity(intent);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.closeCursor();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public View createView() {
        // Inflates with the context field that BaseFragment.onCreate sets.
        View rootView = View.inflate(context, R.layout.activity_bus_line, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvBusLine);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new RouteLineAdapter(null, this));
        // Loader 1 runs on the activity's loader manager and starts after the adapter is assigned,
        // because the callbacks use it. It starts at view creation, not in initData, so the list
        // loads before the page is first shown.
        getActivity().getSupportLoaderManager().initLoader(1, null, this);



        return rootView;
    }

    /**
     * Left empty because loading already starts in createView.
     */
    @Override
    public void initData() {

    }
}
