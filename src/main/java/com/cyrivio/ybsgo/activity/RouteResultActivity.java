/*
 * Shows bus routes between a start and an end stop and lets the user reverse the direction,
 * refresh, or open one route's details. The two stops come from the saved state when restoring and
 * from the launching intent otherwise. They are kept in fields shared by the view setup, the save
 * hook and each route request. loadRoutes is the single path for every request: it checks the
 * network, optionally swaps the stops, calls RouteService.fetchRoutes, and applies the answer on
 * the UI thread only if the direction has not changed since the request.
 */
package com.cyrivio.ybsgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.RouteAdapter;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.model.bean.Route;
import com.cyrivio.ybsgo.utility.RouteService;
import com.cyrivio.ybsgo.widget.EmptyRecyclerView;

import java.util.ArrayList;

public class RouteResultActivity extends BaseNormalTitleActivity {
    BusStop startStop;
    BusStop endStop;
    AppCompatTextView startPointView;
    AppCompatTextView endPointView;
    AppCompatTextView emptyText;
    SwipeRefreshLayout refreshLayout;
    EmptyRecyclerView routeList;
    RouteAdapter routeAdapter;
    Snackbar snackbar;

    @Override
    protected int initLayout() {
        return R.layout.activity_route_result;
    }

    @Override
    protected void setupTitle(ShowUnicodeAndZawzyiTextView tvTitle) {
        tvTitle.setText(getString(R.string.route_result));
    }

    /**
     * Prefers the saved bundle over the intent so that a swapped direction survives recreation;
     * the keys must match those written in onSaveInstanceState.
     */
    void loadStops(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            startStop = savedInstanceState.getParcelable("com.tushengwanwu.cyrivio.EXTRA_SPOT");
            endStop = savedInstanceState.getParcelable("com.tushengwanwu.cyrivio.EXTRA_EPOT");
        } else {
            startStop = getIntent().getParcelableExtra("com.tushengwanwu.cyrivio.EXTRA_SPOT");
            endStop = getIntent().getParcelableExtra("com.tushengwanwu.cyrivio.EXTRA_EPOT");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so both stop fields are filled before the base class's own
        // creation steps run.
        loadStops(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * With swap true, the stops are exchanged only once the network check passes, so the Retry
     * action, which repeats the same flag, still performs the swap exactly once after connectivity
     * returns.
     */
    void loadRoutes(final boolean swap) {
        if (!RouteService.isNetworkAvailable(this)) {
            // Any earlier Snackbar is dismissed first so repeated offline attempts keep a single
            // indefinite bar instead of stacking them.
            if (snackbar != null) snackbar.dismiss();
            snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), R.string.msg_no_internet_access, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.action_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRoutes(swap);
                        }
                    });
            snackbar.show();
            emptyText.setText(R.string.msg_no_internet_access);
            refreshLayout.setRefreshing(false);
        } else {
            if (swap) {
                BusStop tmpStop = startStop;
                startStop = endStop;
                endStop = tmpStop;
                startPointView.setText(startStop.name);
                endPointView.setText(endStop.name);
            }
            emptyText.setText(R.string.msg_searching);
            refreshLayout.setRefreshing(true);
            // Captures the start stop by reference; a swap puts the other stop object in the
            // field, so the identity checks in both callbacks fail for answers to the old
            // direction. Example: request A to B, then the user swaps to B to A before it returns;
            // requestedStart is A while startStop is now B, so the late A to B list is ignored.
            final BusStop requestedStart = startStop;
            RouteService.fetchRoutes(startStop, endStop, new RouteService.RouteCallback() {
                @Override
                public void onRoutesLoaded(final ArrayList<Route> result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An answer for the direction before a later swap is dropped.
                            if (requestedStart != startStop) return;
                            // Set ahead of the data so that, if result is empty, the empty view
                            // reads as no route found instead of still searching.
                            emptyText.setText(R.string.msg_no_route_found);
                            routeAdapter.setRoutes(result);
                            refreshLayout.setRefreshing(false);
                            // Pull-to-refresh is turned off after a successful answer; the error
                            // path turns it back on so the user can pull to retry.
                            refreshLayout.setEnabled(false);
                        }
                    });
                }

                @Override
                public void onError(final String err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestedStart != startStop) return;
                            emptyText.setText(err);
                            // Clears any earlier list so the error message in the empty view is
                            // what the user sees.
                            routeAdapter.setRoutes((ArrayList<Route>) null);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(true);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must equal the ones loadStops reads, or a recreated screen falls back to the
        // intent and loses a swap.
        outState.putParcelable("com.tushengwanwu.cyrivio.EXTRA_SPOT", startStop);
        outState.putParcelable("com.tushengwanwu.cyrivio.EXTRA_EPOT", endStop);
    }

    @Override
    protected void onContentCreated(View contentView) {
        emptyText = (AppCompatTextView) contentView.findViewById(R.id.tvEmpty);
        startPointView = (AppCompatTextView) contentView.findViewById(R.id.tv_StartPoint);
        endPointView = (AppCompatTextView) contentView.findViewById(R.id.tvEndPoint);
        routeList = (EmptyRecyclerView) contentView.findViewById(R.id.rvRoute);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srfLoading);
        setupSwipeRefresh(refreshLayout);
        startPointView.setText(startStop.name);
        endPointView.setText(endStop.name);
        routeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no routes; the loadRoutes call at the end of this method fills it.
        routeAdapter = new RouteAdapter(this, null);
        routeAdapter.setListener(new RouteAdapter.OnRouteClickListener() {
            @Override
            public void onRouteClick(Route route) {
                Intent intent = new Intent(RouteResultActivity.this, RouteDetailActivity.class);
                intent.putExtra("com.tushengwanwu.cyrivio.EXTRA_ROT", route);
                startActivity(intent);
            }
        });
        routeList.setAdapter(routeAdapter);
        routeList.setEmptyView(findViewById(R.id.emptyView));
        // Pulling reloads the current direction without swapping, while the swap area below
        // reverses it before loading.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRoutes(false);
            }
        });
        findViewById(R.id.llSwapStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRoutes(true);
            }
        });
        loadRoutes(false);
    }
}
