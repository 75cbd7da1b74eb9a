/*
 * Lets the user search bus stops by name and returns the chosen stop to the caller as an activity
 * result. Each edit to the search box updates searchTerm and, after a 500 ms pause, restarts
 * loader 1 with that term. The loader queries the stop/search content URI and its cursor is handed
 * to the list adapter. When the input setting is not Unicode, the typed text goes through
 * UnicodeConverter and the box uses the bundled Zawgyi typeface. A tap on a stop goes through
 * returnStop, which sends an update for that stop to the content provider, sets RESULT_OK with the
 * stop, and finishes.
 */
package com.cyrivio.ybsgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.BusStopAdapter;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.AppUtils;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.cyrivio.ybsgo.utility.UnicodeConverter;
import com.cyrivio.ybsgo.widget.EmptyRecyclerView;

public class SearchStopActivity extends BaseNormalTitleActivity implements LoaderManager.LoaderCallbacks<Cursor>, BusStopAdapter.OnBusStopClickListener {
    EditText searchInput;
    EmptyRecyclerView stopList;
    BusStopAdapter stopAdapter;
    String searchTerm = "";
    boolean isUnicode = true;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sends an update with no values to the stop's own URI, stop/<stopId>, then puts the stop
     * under the result extra and finishes; callers must read that same extra key.
     */
    public static void returnStop(AppCompatActivity activity, BusStop stop) {
        try {
            activity.getContentResolver().update(Uri.withAppendedPath(DBProvider.CONTENT_URI, "stop/" + stop.stopId), null, null, null);
        } catch (Exception ex) {
            // the stop is returned even if the update fails
        }
        Intent intent = new Intent();
        intent.putExtra("com.example.yangonbu.EXTRA_SEST", stop);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_search_stop;
    }

    @Override
    protected void setupTitle(ShowUnicodeAndZawzyiTextView tvTitle) {
        tvTitle.setText(getIntent().getStringExtra("t"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("t", getTitle().toString());
    }

    /**
     * Reads the searchTerm field when it runs, not when it was posted, so after a burst of typing
     * only the latest text is searched; restartLoader replaces the previous query for id 1.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            Bundle args = new Bundle();
            args.putString("term", searchTerm);
            getSupportLoaderManager().restartLoader(1, args, SearchStopActivity.this);
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The term is bound as the single selection argument; the provider decides how it is
        // matched.
        String searchTerm = args.getString("term");
        return new CursorLoader(this, Uri.withAppendedPath(DBProvider.CONTENT_URI, "stop/search"), null, null, new String[]{searchTerm}, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor once the loader drops its data, so the list no longer
        // holds it.
        stopAdapter.closeCursor();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        stopAdapter.changeCursor(data);
    }

    @Override
    protected void onContentCreated(View contentView) {
        ButterKnife.bind(this, contentView);
        setupViews();
    }

    void setupViews() {
        // Read once here; a settings change while this screen is open does not affect the
        // conversion or the typeface.
        isUnicode = AppSettings.getInstance(this).getInputType();
        searchInput = (EditText) findViewById(R.id.etSearch);
        stopList = (EmptyRecyclerView) findViewById(R.id.rvStops);
        stopList.setHasFixedSize(true);
        stopList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        stopList.setAdapter(stopAdapter = new BusStopAdapter(this, null, this));
        stopList.setEmptyView(findViewById(R.id.emptyView));
        if (!isUnicode) {
            searchInput.setTypeface(AppUtils.getTypeface(this, "zawgyi.ttf"));
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips only the case where the box was empty and stays empty; any other change,
                // including clearing a non-empty term, schedules a new search.
                if (!TextUtils.isEmpty(s.toString()) || !TextUtils.isEmpty(searchTerm)) {
                    searchTerm = s.toString();
                    if (!isUnicode) {
                        searchTerm = UnicodeConverter.convert(searchTerm);
                    }
                    // restart the search only after typing pauses
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The first load uses the empty initial term; initLoader reuses an existing loader 1 if
        // one survives recreation.
        Bundle args = new Bundle();
        args.putString("term", searchTerm);
        getSupportLoaderManager().initLoader(1, args, this);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending search so it cannot restart the loader after the activity is
        // destroyed.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    @Override
    public void onStopClick(BusStop stop) {
        returnStop(SearchStopActivity.this, stop);
    }
}
