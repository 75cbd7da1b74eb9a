/*
 * Lists bus stops from a cursor, one row per record, and reports the row's _id on click. Each row
 * shows the line number on its color, the stop name with its township, and the road name. Names
 * come from the Myanmar or English columns, chosen once from AppSettings at construction. bindStop
 * moves the cursor, fills StopViewHolder and sets its rowId, which the holder's click listener
 * reads. swapCursor replaces the cursor, and closeCursor releases it.
 */
package com.cyrivio.ybsgo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.utility.AppSettings;

public class StopAdapter extends RecyclerView.Adapter {

    Context context;
    Cursor cursor;
    OnStopClickListener listener;
    /**
     * Fixed at construction; a later language change needs a new adapter.
     */
    boolean myanmarLanguage = true;

    public StopAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        myanmarLanguage = AppSettings.getInstance(context).isMmLanguage();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindStop(((StopViewHolder) holder), i);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStopViewHolder(parent, viewType);
    }

    public StopViewHolder createStopViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stop, parent, false);
        StopViewHolder holder = new StopViewHolder(view);
        return holder;
    }

    /**
     * Closes the cursor only if it is still open, then nulls it so the list reports zero rows. It
     * does not notify the view.
     */
    public void closeCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    /**
     * The old cursor is left open; the caller still owns it. Every row is rebound against the new
     * cursor.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * Clicks are ignored until a listener is set.
     */
    public void setListener(OnStopClickListener listener) {
        this.listener = listener;
    }


    public void bindStop(StopViewHolder holder, int position) {

        // With no cursor, or an out-of-range position, the holder keeps what it showed before.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }

        String stopName, roadName, township;
        if (myanmarLanguage) {
            stopName = cursor.getString(cursor.getColumnIndex("name_mm"));
            roadName = cursor.getString(cursor.getColumnIndex("road_mm"));
            township = cursor.getString(cursor.getColumnIndex("township_mm"));
        } else {
            stopName = cursor.getString(cursor.getColumnIndex("name_en"));
            roadName = cursor.getString(cursor.getColumnIndex("road_en"));
            township = cursor.getString(cursor.getColumnIndex("township_en"));
        }
        String color = cursor.getString(cursor.getColumnIndex("color"));
        // The displayed line number comes from route_id, while _id is the value reported on click.
        int busNo = cursor.getInt(cursor.getColumnIndex("route_id"));

        holder.rowId = cursor.getInt(cursor.getColumnIndex("_id"));

        holder.busNoView.setText(String.valueOf(busNo));
        // For example, stop "X" in township "Y" is shown as "X (Y)".
        holder.stopView.setText(stopName + " (" + township + ")");
        holder.roadView.setText(roadName);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        holder.busNoLayout.setBackgroundColor(Color.parseColor(color));
    }

    class StopViewHolder extends RecyclerView.ViewHolder {

        TextView busNoView;
        TextView stopView;
        TextView roadView;
        LinearLayout busNoLayout;

        /**
         * 0 until the first bind, then the _id of the row last bound to this holder.
         */
        int rowId;

        public StopViewHolder(final View view) {
            super(view);

            busNoLayout = (LinearLayout) view.findViewById(R.id.llBusNo);
            busNoView = (TextView) view.findViewById(R.id.tvBusNo);
            stopView = (TextView) view.findViewById(R.id.tvStop);
            roadView = (TextView) view.findViewById(R.id.tvRoad);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStopClick(rowId);
                    }
                }
            });

        }
    }

    public interface OnStopClickListener {
        void onStopClick(int id);
    }
}
