/*
 * Shows a list of past start/end trips from a database cursor, one row per cursor position.
 * RecyclerView calls pass through createHistoryViewHolder and bindHistoryItem. bindHistoryItem
 * moves the cursor, reads either the Myanmar or the English columns, and hands two BusStop objects
 * to the holder. The holder keeps those stops so that a row click can report them to the
 * OnHistoryClickListener. The cursor is the shared state: swapCursor replaces it and refreshes the
 * list, and closeCursor closes it and leaves the list empty.
 */
package com.cyrivio.ybsgo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.widget.MmTextView;

public class HistoryAdapter extends RecyclerView.Adapter {

    Cursor cursor;
    OnHistoryClickListener listener;
    /**
     * Read once from AppSettings in the constructor, so a later language change only shows once a
     * new adapter is built.
     */
    boolean myanmarLanguage = true;

    public HistoryAdapter(Context context, Cursor cursor, OnHistoryClickListener listener) {
        this.cursor = cursor;
        this.listener = listener;
        myanmarLanguage = AppSettings.getInstance(context).isMmLanguage();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHistoryItem(((HistoryViewHolder) holder), i);
    }

    @Override
    public int getItemCount() {
        // A null cursor, as left by closeCursor, gives an empty list.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    public HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Closes the cursor only if it is still open, then drops the reference so getItemCount returns
     * 0. It does not call notifyDataSetChanged, so callers must refresh the list themselves if
     * rows are still on screen.
     */
    public void closeCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        cursor = null;
    }

    /**
     * The previous cursor is not closed here, so whoever passed it in still owns it.
     * notifyDataSetChanged rebinds every visible row against the new cursor.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }


    public void bindHistoryItem(HistoryViewHolder holder, int position) {

        // With no cursor, or a position past the end, the holder keeps whatever it showed before.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }

        // The start stop uses the plain column names and the end stop uses the same names with an
        // "e_" prefix, e.g. name_mm for the start and e_name_mm for the end.
        String startName, startRoad, startTownship, endName, endRoad, endTownship;
        if (myanmarLanguage) {
            startName = cursor.getString(cursor.getColumnIndex("name_mm"));
            startRoad = cursor.getString(cursor.getColumnIndex("road_mm"));
            startTownship = cursor.getString(cursor.getColumnIndex("township_mm"));
            endName = cursor.getString(cursor.getColumnIndex("e_name_mm"));
            endRoad = cursor.getString(cursor.getColumnIndex("e_road_mm"));
            endTownship = cursor.getString(cursor.getColumnIndex("e_township_mm"));
        } else {
            startName = cursor.getString(cursor.getColumnIndex("name_en"));
            startRoad = cursor.getString(cursor.getColumnIndex("road_en"));
            startTownship = cursor.getString(cursor.getColumnIndex("township_en"));
            endName = cursor.getString(cursor.getColumnIndex("e_name_en"));
            endRoad = cursor.getString(cursor.getColumnIndex("e_road_en"));
            endTownship = cursor.getString(cursor.getColumnIndex("e_township_en"));
        }

        int startId = cursor.getInt(cursor.getColumnIndex("start_id"));
        int endId = cursor.getInt(cursor.getColumnIndex("end_id"));

        // rowId keeps the history row's _id, but the click handler reports the two stops rather
        // than this id.
        holder.rowId = cursor.getInt(cursor.getColumnIndex("_id"));

        holder.bindStops(
                new BusStop(startId, startName, startRoad, startTownship, myanmarLanguage),
                new BusStop(endId, endName, endRoad, endTownship, myanmarLanguage)
        );
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        MmTextView startView, endView;

        BusStop startStop;
        BusStop endStop;

        int rowId;

        public HistoryViewHolder(View view) {
            super(view);
            startView = (MmTextView) view.findViewById(R.id.tvStart);
            endView = (MmTextView) view.findViewById(R.id.tvEnd);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // startStop and endStop come from the latest bindStops call, so a click
                        // reflects the row currently bound to this holder. They are null until the
                        // first bind.
                        listener.onHistoryClick(startStop, endStop);
                    }
                }
            });
        }

        public void bindStops(BusStop start, BusStop end) {
            startStop = start;
            endStop = end;
            startView.setText(startStop.toString());
            endView.setText(endStop.toString());
        }
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(BusStop startStop, BusStop endStop);
    }
}
