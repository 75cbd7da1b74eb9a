/*
 * Lets the user choose a start stop and an end stop, then records the pair in search history and
 * opens RouteResultActivity. Stops come back through onActivityResult from SearchStopActivity or
 * BusStopActivity under request code 1011 for the start and 1012 for the end, or both at once from
 * a tapped history row. setupViews, run by initData once BaseFragment's gate opens, applies the
 * stored language, wires the click listeners and starts loader 100, which feeds history rows into
 * HistoryAdapter.
 */
package com.cyrivio.ybsgo.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.BusStopActivity;
import com.cyrivio.ybsgo.activity.RouteResultActivity;
import com.cyrivio.ybsgo.activity.SearchStopActivity;
import com.cyrivio.ybsgo.adapter.HistoryAdapter;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.cyrivio.ybsgo.utils.PrefsStore;
import com.cyrivio.ybsgo.widget.EmptyRecyclerView;

/**
 * Picks a start stop and an end stop, then searches routes between them. Also lists past searches.
 * The views are looked up in initData, so fields such as startPointView stay null until the page
 * is first shown.
 */
public class RouteSearchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,

        View.OnClickListener, HistoryAdapter.OnHistoryClickListener {
    public RouteSearchFragment() {

    }

    ImageButton startPointMapButton;
    ImageButton endPointMapButton;
    TextView startPointView;
    TextView endPointView;
    Button searchButton;

    BusStop startStop;
    BusStop endStop;
    EmptyRecyclerView historyView;
    HistoryAdapter historyAdapter;


    boolean useBurmeseNames = true;

    @Override
    public View createView() {
        // This only inflates the layout. The wiring happens in setupViews, called from initData.
        return View.inflate(getContext(), R.layout.app_bar_main, null);
    }

    @Override
    public void initData() {
        setupViews();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id is ignored; the history path always returns the full list in the
        // provider's own order.
        return new CursorLoader(getContext(), Uri.withAppendedPath(DBProvider.CONTENT_URI, "history"), null, null, null, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Closes the adapter's cursor when the loader discards its data.
        historyAdapter.closeCursor();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        historyAdapter.swapCursor(data);
    }

    /**
     * Both stops are replaced before searching, so the search uses the history pair. This is
     * reached only through the adapter that setupViews creates, so the text views already exist.
     */
    @Override
    public void onHistoryClick(BusStop spot, BusStop epot) {
        startStop = spot;
        endStop = epot;

        startPointView.setText(startStop.toString());
        endPointView.setText(endStop.toString());

        searchRoute();
    }

    void setupViews() {
        // Reads the stored language preference, defaulting to an empty string; only the exact
        // value "zy" passes true to setLanguage.
        String language = (String) PrefsStore.read(getContext(), "language", "");
        AppSettings.getInstance(getContext()).setLanguage(getActivity(), "zy".equals(language));
        // Read back after setLanguage so that it reflects the setting just applied.
        useBurmeseNames = AppSettings.getInstance(getContext()).isMmLanguage();


        startPointView = (TextView) rootView.findViewById(R.id.tvStartPoint);
        endPointView = (TextView) rootView.findViewById(R.id.tvEndPoint);
        searchButton = (Button) rootView.findViewById(R.id.bnSearchRoute);
        startPointMapButton = (ImageButton) rootView.findViewById(R.id.bnStartPointMap);
        endPointMapButton = (ImageButton) rootView.findViewById(R.id.bnEndPointMap);


        historyView = (EmptyRecyclerView) rootView.findViewById(R.id.rvHistory);
        historyView.setEmptyView(rootView.findViewById(R.id.emptyView));

        startPointView.setOnClickListener(this);
        endPointView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        startPointMapButton.setOnClickListener(this);
        endPointMapButton.setOnClickListener(this);

        historyView.setHasFixedSize(true);
        historyView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        historyView.setAdapter(historyAdapter = new HistoryAdapter(getContext(), null, this));
        // Runs on the activity's shared loader manager, as BusLineFragment's loader 1 does, so the
        // distinct id 100 keeps the two loaders apart.
        getActivity().getSupportLoaderManager().initLoader(100, null, this);
    }

    void searchRoute() {
        // Does nothing until both stops are chosen, so pressing the search button earlier has no
        // effect.
        if (startStop == null || endStop == null) {
            return;
        }
        // When both ends are the same stop, it shows a toast and neither records history nor opens
        // results.
        if (startStop.stopId == endStop.stopId) {
            Toast.makeText(getContext(), R.string.msg_same_bus_stops, Toast.LENGTH_SHORT).show();
            return;
        }

        // Any failure inserting the history row is swallowed, so the results screen still opens.
        try {
            ContentValues values = new ContentValues();
            values.put("start_id", startStop.stopId);
            values.put("end_id", endStop.stopId);
            getContext().getContentResolver()
                    .insert(Uri.withAppendedPath(DBProvider.CONTENT_URI, "history"), values);
        }
        catch (Exception ignored){

        }

        Intent intent = new Intent(getContext(), RouteResultActivity.class);
        // Both BusStop objects travel as extras under these keys.
        intent.putExtra("com.tushengwanwu.cyrivio.EXTRA_SPOT", startStop);
        intent.putExtra("com.tushengwanwu.cyrivio.EXTRA_EPOT", endStop);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the current stop unchanged. Code 1011 fills the start stop and
        // 1012 the end stop, and both read the same result key.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    startStop = data.getParcelableExtra("com.example.yangonbu.EXTRA_SEST");
                    startPointView.setText(startStop.toString());
                    break;
                case 1012:
                    endStop = data.getParcelableExtra("com.example.yangonbu.EXTRA_SEST");
                    endPointView.setText(endStop.toString());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The text fields open the list search and the map buttons open the map picker. Each end
        // uses one request code for both pickers, so onActivityResult treats their results the
        // same way.
        switch (v.getId()) {
            case R.id.tvStartPoint: {
                Intent intent = new Intent(getContext(), SearchStopActivity.class);
                // The extra "t" carries the hint string for the start point.
                intent.putExtra("t", getString(R.string.hint_search_start_point));
                startActivityForResult(intent, 1011);
                break;
            }
            case R.id.tvEndPoint: {
                Intent intent = new Intent(getContext(), SearchStopActivity.class);
                intent.putExtra("t", getString(R.string.hint_search_end_point));
                startActivityForResult(intent, 1012);
                break;
            }
            case R.id.bnStartPointMap:{
                Intent intent = new Intent(getContext(), BusStopActivity.class);
                intent.putExtra("t", getString(R.string.hint_search_start_point));
                startActivityForResult(intent, 1011);
                break;
            }
            case R.id.bnEndPointMap:{
                Intent intent = new Intent(getContext(), BusStopActivity.class);
                intent.putExtra("t", getString(R.string.hint_search_end_point));
                startActivityForResult(intent, 1012);
                break;
            }
            case R.id.bnSearchRoute: {
                searchRoute();
                break;
            }
        }
    }
}
