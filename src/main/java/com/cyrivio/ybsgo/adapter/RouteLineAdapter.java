/*
 * Lists bus lines from a cursor and reports the tapped line number to OnRouteLineClickListener.
 * Each row shows the line number on its color, with the start and end terminals. Binding moves the
 * cursor to the row's position and copies the columns into RouteLineViewHolder, whose rowId is
 * read by the click handler. swapCursor replaces the shared cursor and rebinds the list;
 * closeCursor closes it and empties the list.
 */
package com.cyrivio.ybsgo.adapter;

import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.widget.BusTextView;
import com.cyrivio.ybsgo.widget.MmTextView;

public class RouteLineAdapter extends RecyclerView.Adapter {

    Cursor cursor;
    OnRouteLineClickListener listener;

    public RouteLineAdapter(Cursor cursor, OnRouteLineClickListener listener) {
        this.cursor = cursor;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindRouteLine(((RouteLineViewHolder) holder), i);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRouteLineViewHolder(parent, viewType);
    }

    public RouteLineViewHolder createRouteLineViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_line, parent, false);
        return new RouteLineViewHolder(view);
    }


    /**
     * Closes the cursor only if it is still open and nulls it so getItemCount returns 0. It does
     * not notify the view, so callers must refresh after closing.
     */
    public void closeCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        cursor = null;
    }

    /**
     * The previous cursor is not closed here; the caller still owns it.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }


    public void bindRouteLine(RouteLineViewHolder holder, int position) {

        // With no cursor, or an out-of-range position, the holder keeps its previous contents.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }

        String color = cursor.getString(cursor.getColumnIndex("color"));
        String start = cursor.getString(cursor.getColumnIndex("start"));
        String end = cursor.getString(cursor.getColumnIndex("end"));
        // The _id column holds the bus line number, so it is both the number shown and the value
        // reported on click.
        int busNo = cursor.getInt(cursor.getColumnIndex("_id"));

        holder.rowId = busNo;
        // Color.parseColor throws IllegalArgumentException if the color column is not a string it
        // can parse, such as #RRGGBB.
        holder.colorView.setBackgroundColor(Color.parseColor(color));
        holder.numberView.setText(busNo + "");
        holder.startView.setText(start + " ");
        holder.endView.setText(end);
    }

    class RouteLineViewHolder extends RecyclerView.ViewHolder {

        MmTextView startView, endView;
        BusTextView numberView;
        LinearLayout colorView;
        /**
         * Overwritten on each bind, so a click reports the line last bound to this holder, or 0
         * before any bind.
         */
        int rowId;

        public RouteLineViewHolder(View view) {
            super(view);
            startView = (MmTextView) view.findViewById(R.id.tvStart);
            endView = (MmTextView) view.findViewById(R.id.tvEnd);
            numberView = (BusTextView) view.findViewById(R.id.tvBusNo);
            colorView = (LinearLayout) view.findViewById(R.id.llBusNo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRouteLineClick(rowId);
                    }
                }
            });
        }
    }

    public interface OnRouteLineClickListener {
        void onRouteLineClick(int busNo);
    }
}
