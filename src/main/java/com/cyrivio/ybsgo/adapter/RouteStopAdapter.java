/*
 * Lists the stops of one Route in order, each row showing a line badge, the stop name and the road
 * in the chosen language, and reports taps as the stop number. Rows come straight from
 * route.stopList by position. An ordinary line's badge colour is found by looking up the stop's
 * line in route.lineNoList and taking the entry at the same index in route.colorList, so those two
 * lists must stay aligned. Two line values replace the number with a tinted icon on white. The
 * click listener is optional and may be set after construction.
 */
package com.cyrivio.ybsgo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.model.bean.Route;
import com.cyrivio.ybsgo.model.bean.RouteStop;
import com.cyrivio.ybsgo.utility.AppSettings;

public class RouteStopAdapter extends RecyclerView.Adapter<RouteStopAdapter.RouteStopViewHolder> {
    /**
     * Read once from AppSettings at construction; it picks the _mm or _en fields for every row.
     */
    boolean useUnicode = true;
    Route route;
    OnRouteStopClickListener clickListener;
    /**
     * Kept so showIcon can resolve colour resources.
     */
    Context context;

    public RouteStopAdapter(Context context, Route route) {
        this.context = context;
        this.route = route;

        useUnicode = AppSettings.getInstance(context).isMmLanguage();
    }

    @Override
    public RouteStopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteStopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stop, parent, false));
    }

    /**
     * Checked at tap time, so it can be set or replaced at any point; null turns clicks off.
     */
    public void setStopClickListener(OnRouteStopClickListener stopClickListener) {
        this.clickListener = stopClickListener;
    }

    @Override
    public void onBindViewHolder(RouteStopViewHolder holder, int position) {
        RouteStop stop = route.stopList.get(position);
        // Stored on the holder so a tap reports the stop last bound to that row, not its adapter
        // position.
        holder.stopNo = stop.stopNo;

        holder.lineView.setText(String.valueOf(stop.lineNo));
        holder.stopView.setText(useUnicode ? stop.stopMm : stop.stopEn);
        holder.roadView.setText(useUnicode ? stop.roadMm : stop.roadEn);

        // Line 0 and 9693 get an icon, any other line shows its route colour
        switch (stop.lineNo) {
            case 0:
                holder.showIcon(R.mipmap.ic_location_on_white);
                break;
            case 9693:
                holder.showIcon(R.mipmap.ic_directions_walk);
                break;
            default:
                try {
                    // Example: if lineNo 21 sits at index 2 of lineNoList, colorList.get(2), such
                    // as "#1E88E5", becomes the badge colour. If the line is absent, indexOf gives
                    // -1 and get throws; an unparsable string makes Color.parseColor throw. In
                    // either case the catch leaves the badge's colour and visibility as the
                    // recycled holder last had them.
                    int dix = route.lineNoList.indexOf(stop.lineNo);
                    String colorHex = route.colorList.get(dix);
                    holder.container.setBackgroundColor(Color.parseColor(colorHex));
                    // Visibility is reset here because a recycled holder may have had showIcon
                    // hide the number and show the icon.
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.GONE);
                } catch (Exception ex) {
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // route.stopList must be non-null; its size is the row count.
        return route.stopList.size();
    }

    class RouteStopViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        LinearLayout container;
        TextView lineView;
        TextView stopView;
        TextView roadView;

        int stopNo;

        public RouteStopViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.ivBusNo);
            container = (LinearLayout) itemView.findViewById(R.id.llBusNo);
            lineView = (TextView) itemView.findViewById(R.id.tvBusNo);
            stopView = (TextView) itemView.findViewById(R.id.tvStop);
            roadView = (TextView) itemView.findViewById(R.id.tvRoad);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onStopClick(stopNo);
                    }
                }
            });
        }

        /**
         * Hides the line number and shows the given image tinted with colorPrimary on a white
         * badge. The default branch in onBindViewHolder reverses these visibility changes for
         * ordinary lines.
         */
        public void showIcon(int res) {
            lineView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);

            container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            iconView.setImageResource(res);
            iconView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    public interface OnRouteStopClickListener {
        /**
         * Receives the RouteStop's stopNo, not the row position.
         */
        void onStopClick(int stopNo);
    }
}
