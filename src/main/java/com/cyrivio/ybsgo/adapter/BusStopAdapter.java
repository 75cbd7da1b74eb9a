/*
 * Shows bus stop rows from a database cursor in a RecyclerView and reports a tapped row to a
 * listener as a BusStop. Each bind moves the cursor to the row's position and reads the name,
 * road, township and _id columns. It builds a BusStop, and the view holder keeps it so its click
 * handler can pass it on. The caller owns the cursor: changeCursor swaps it without closing the
 * old one, and closeCursor closes it and empties the list.
 */
package com.cyrivio.ybsgo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.widget.MmTextView;

public class BusStopAdapter extends RecyclerView.Adapter<BusStopAdapter.BusStopViewHolder> {
    /**
     * May be null; a null cursor counts as zero rows and binds nothing.
     */
    Cursor cursor;
    OnBusStopClickListener clickListener;
    /**
     * Read once in the constructor from AppSettings, so a later language change needs a new
     * adapter.
     */
    boolean useUnicode = true;

    public BusStopAdapter(Context context, Cursor cursor, OnBusStopClickListener clickListener) {
        this.cursor = cursor;
        this.clickListener = clickListener;
        useUnicode = AppSettings.getInstance(context).isMmLanguage();
    }

    @Override
    public BusStopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BusStopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_stop, parent, false));
    }

    public void closeCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // With the field nulled, getItemCount returns 0 and onBindViewHolder skips its work, so a
        // closed cursor is never read.
        cursor = null;
    }

    /**
     * The previous cursor is not closed here; the caller must close it. The whole list is redrawn
     * because no per-row change is known.
     */
    public void changeCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BusStopViewHolder holder, int position) {
        // If moveToPosition fails, for example when the position is past the cursor's end, the
        // holder keeps its previous text and stop.
        if (cursor != null && cursor.moveToPosition(position)) {
            String nameMm = cursor.getString(cursor.getColumnIndex("name_mm"));
            String nameEn = cursor.getString(cursor.getColumnIndex("name_en"));
            String roadMm = cursor.getString(cursor.getColumnIndex("road_mm"));
            String roadEn = cursor.getString(cursor.getColumnIndex("road_en"));
            String townshipMm = cursor.getString(cursor.getColumnIndex("township_mm"));
            String townshipEn = cursor.getString(cursor.getColumnIndex("township_en"));
            int stopNo = cursor.getInt(cursor.getColumnIndex("_id"));

            // Each row shows both languages. In Myanmar mode the BusStop, and so the name line,
            // uses the _mm columns, and roadView shows getFormattedRoadNameEn(nameEn, roadEn,
            // townshipEn). Otherwise the roles swap: the name comes from the _en columns and the
            // road line from the _mm ones.
            if (useUnicode) {
                holder.stop = new BusStop(stopNo, nameMm, roadMm, townshipMm, true);
                holder.roadView.setText(BusStop.getFormattedRoadNameEn(nameEn, roadEn, townshipEn));
            } else {
                holder.stop = new BusStop(stopNo, nameEn, roadEn, townshipEn, false);
                holder.roadView.setText(BusStop.getFormattedRoadNameMm(nameMm, roadMm, townshipMm));
            }
            holder.numberView.setText(String.valueOf(stopNo));
            // The name line is whatever BusStop.toString yields for the stop built just above.
            holder.nameView.setText(holder.stop.toString());
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    class BusStopViewHolder extends RecyclerView.ViewHolder {
        BusStop stop;
        MmTextView nameView;
        AppCompatTextView roadView;
        AppCompatTextView numberView;

        public BusStopViewHolder(View itemView) {
            super(itemView);

            nameView = (MmTextView) itemView.findViewById(R.id.tvStopMm);
            roadView = (AppCompatTextView) itemView.findViewById(R.id.tvStopEn);
            numberView = (AppCompatTextView) itemView.findViewById(R.id.tvStopNo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // stop stays null until the holder's first successful bind, so a tap before
                    // that is ignored.
                    if (clickListener != null && stop != null) {
                        clickListener.onStopClick(stop);
                    }
                }
            });
        }
    }

    public interface OnBusStopClickListener {
        void onStopClick(BusStop stop);
    }
}
