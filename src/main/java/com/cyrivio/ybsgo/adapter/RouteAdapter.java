/*
 * Renders a list of computed routes. Each row shows the total time, the stop count or walking
 * distance, a strip of small line and walk icons, and one text line per ride or walk segment.
 * bindRoute passes the Route to RouteViewHolder.bind, which rebuilds both child layouts from the
 * route's stop list in buildDetails and then fills the summary views. Segment text comes from
 * describeRide and describeWalk, in the language read from AppSettings at construction. Pixel
 * sizes are converted from dp once in the constructor, and row clicks hand the bound Route to the
 * OnRouteClickListener.
 */
package com.cyrivio.ybsgo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.model.bean.Route;
import com.cyrivio.ybsgo.model.bean.RouteStop;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.AppUtils;
import com.cyrivio.ybsgo.widget.BusTextView;
import com.cyrivio.ybsgo.widget.MmTextView;

import java.util.ArrayList;

public class RouteAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<Route> routes;
    OnRouteClickListener listener;
    boolean myanmarLanguage = true;

    /**
     * Pixel sizes converted once from 5, 30 and 50 dp, plus the white text color used on the
     * colored line-number badges.
     */
    int smallMargin, iconSize, busNoSize, textColor;

    public RouteAdapter(Context context, ArrayList<Route> routes) {
        this.context = context;
        this.routes = routes;
        smallMargin = AppUtils.dpToPx(context, 5);
        iconSize = AppUtils.dpToPx(context, 30);
        busNoSize = AppUtils.dpToPx(context, 50);
        textColor = ContextCompat.getColor(context, android.R.color.white);
        myanmarLanguage = AppSettings.getInstance(context).isMmLanguage();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindRoute(((RouteViewHolder) holder), i);
    }

    @Override
    public int getItemCount() {
        return routes == null ? 0 : routes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRouteViewHolder(parent, viewType);
    }

    public RouteViewHolder createRouteViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route, parent, false);
        return new RouteViewHolder(view);
    }

    public void setListener(OnRouteClickListener listener) {
        this.listener = listener;
    }

    public void bindRoute(RouteViewHolder holder, int position) {
        // Only reached when routes is non-null, because getItemCount returns 0 for a null list.
        holder.bind(routes.get(position));
    }

    public void setRoutes(ArrayList<Route> routes) {
        this.routes = routes;
        // Replaces the list reference and rebinds every row.
        notifyDataSetChanged();
    }

    class RouteViewHolder extends RecyclerView.ViewHolder {

        LinearLayout busListLayout, routeDetailLayout;
        AppCompatTextView stopCountView, timeView;

        /**
         * Set on each bind and read by the click handler, which does nothing until a route has
         * been bound.
         */
        Route route = null;


        public RouteViewHolder(final View view) {
            super(view);

            busListLayout = (LinearLayout) view.findViewById(R.id.llBusList);
            routeDetailLayout = (LinearLayout) view.findViewById(R.id.llRouteDetail);

            stopCountView = (AppCompatTextView) view.findViewById(R.id.tvStopCount);
            timeView = (AppCompatTextView) view.findViewById(R.id.tvTime);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && route != null) {
                        listener.onRouteClick(route);
                    }
                }
            });
        }

        /**
         * In Myanmar mode the line number is converted to Myanmar numerals and the stop names come
         * from stopMm; otherwise the English format and stopEn names are used. The line number is
         * taken from end, the last stop reached on that line.
         */
        String describeRide(RouteStop start, RouteStop end) {
            return myanmarLanguage ? String.format(context.getString(R.string.route_summary_take_bus),
                    AppUtils.toMyanmarNumerals(end.lineNo), start.stopMm, end.stopMm) :
                    String.format(context.getString(R.string.route_summary_take_bus_en),
                            end.lineNo, start.stopEn, end.stopEn);
        }

        String describeWalk(RouteStop stop, boolean isSameBusStop) {
            // Only the Myanmar text differs between changing lines at the same stop and walking to
            // another stop; the English text uses one format for both.
            return myanmarLanguage ? isSameBusStop ? String.format(context.getString(R.string.route_summary_walk_same_bus_stop), stop.stopMm)
                    : String.format(context.getString(R.string.route_summary_walk_different_bus_stop), stop.stopMm) :
                    String.format(context.getString(R.string.route_summary_walk_bus_stop_en), stop.stopEn);

        }

        public void buildDetails() {

            // Holders are reused across rows, so views left from the previous route must be
            // cleared first.
            routeDetailLayout.removeAllViews();
            busListLayout.removeAllViews();

            // Six parameter sets follow. They give full-width detail rows with a bottom gap,
            // square iconSize icons for the summary strip, square busNoSize cells for the large
            // walk icon and the large line number, and iconSize cells for the small line number.
            // The last is a weighted text cell that fills the rest of each detail row. Each object
            // is shared by every view of its kind added during this build.
            LinearLayout.LayoutParams fillLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            fillLayoutParams.bottomMargin = smallMargin;

            LinearLayout.LayoutParams iconSizeLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            iconSizeLayoutParams.rightMargin = smallMargin;
            iconSizeLayoutParams.width = iconSize;
            iconSizeLayoutParams.height = iconSize;
            iconSizeLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout.LayoutParams walkIconBusNoSizeLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            walkIconBusNoSizeLayoutParams.width = busNoSize;
            walkIconBusNoSizeLayoutParams.height = busNoSize;
            walkIconBusNoSizeLayoutParams.rightMargin = smallMargin;

            LinearLayout.LayoutParams busNoSizeLayoutParams = new LinearLayout.LayoutParams(
                    busNoSize,
                    busNoSize
            );
            busNoSizeLayoutParams.gravity = Gravity.CENTER;
            busNoSizeLayoutParams.rightMargin = smallMargin;

            LinearLayout.LayoutParams iconBusNoSizeLayoutParams = new LinearLayout.LayoutParams(
                    iconSize,
                    iconSize
            );
            iconBusNoSizeLayoutParams.gravity = Gravity.CENTER;

            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textLayoutParams.weight = 1;
            textLayoutParams.gravity = Gravity.CENTER;
            textLayoutParams.leftMargin = smallMargin;

            ArrayList<RouteStop> busList = new ArrayList<>();

            // Copied so that the sentinel appended below does not change route.stopList.
            busList.addAll(route.stopList);

            RouteStop currentBus = null;

            // With no stops the row keeps the cleared layouts, and bind only sets the summary
            // texts.
            if (busList.isEmpty()) {
                return;
            }

            currentBus = busList.get(0);

            RouteStop previousBus = null;

            // Sentinel entry so the last segment is also emitted
            busList.add(new RouteStop().setLineNo(-1));

            for (int i = 1; i < busList.size(); i++) {
                RouteStop nextBus = busList.get(i);
                if (nextBus.lineNo != currentBus.lineNo) {
                    // No segment start is known until the first line change; the stop just before
                    // that change becomes the start.
                    if (previousBus == null) {
                        previousBus = currentBus;
                        currentBus = nextBus;
                        continue;
                    }

                    LinearLayout textContainerLayout = new LinearLayout(context);
                    textContainerLayout.setOrientation(LinearLayout.HORIZONTAL);

                    String text = "";

                    // Line number 9693 marks a walking segment
                    if (currentBus.lineNo == 9693) {
                        ImageView iconView = new ImageView(context);
                        iconView.setImageResource(R.mipmap.ic_directions_walk);
                        iconView.setLayoutParams(walkIconBusNoSizeLayoutParams);
                        textContainerLayout.addView(iconView);

                        // The same-stop check compares the English names of the segment's start
                        // and end stops.
                        text = describeWalk(currentBus, previousBus.stopEn.equals(currentBus.stopEn));

                        ImageView itemIconView = new ImageView(context);
                        itemIconView.setImageResource(R.mipmap.ic_directions_walk);
                        itemIconView.setLayoutParams(iconSizeLayoutParams);
                        busListLayout.addView(itemIconView);
                    } else if (currentBus.lineNo != 0) {
                        // The line's color is the colorList entry at the index where lineNoList
                        // holds that line number, so the two lists are read as parallel.
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        int busColor = Color.parseColor(route.colorList.get(route.lineNoList.indexOf(currentBus.lineNo)));
                        LinearLayout busNoContainer = new LinearLayout(context);
                        busNoContainer.setBackgroundColor(busColor);
                        BusTextView busNoView = new BusTextView(context);
                        busNoView.setText(String.valueOf(currentBus.lineNo));
                        // The large badge in the detail row uses 35sp; the small strip badge below
                        // uses 20sp.
                        busNoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                        busNoView.setGravity(Gravity.CENTER);
                        busNoView.setTextColor(textColor);
                        busNoView.setLayoutParams(busNoSizeLayoutParams);
                        busNoContainer.addView(busNoView);
                        textContainerLayout.addView(busNoContainer);

                        // The ride runs from previousBus, the boarding stop, to currentBus, the
                        // last stop on that line.
                        text = describeRide(previousBus, currentBus);

                        LinearLayout rideIconContainer = new LinearLayout(context);
                        rideIconContainer.setBackgroundColor(busColor);
                        BusTextView itemBusNoView = new BusTextView(context);
                        itemBusNoView.setText(String.valueOf(currentBus.lineNo));
                        itemBusNoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        itemBusNoView.setGravity(Gravity.CENTER);
                        itemBusNoView.setTextColor(textColor);
                        itemBusNoView.setLayoutParams(iconBusNoSizeLayoutParams);
                        rideIconContainer.addView(itemBusNoView);
                        rideIconContainer.setLayoutParams(iconSizeLayoutParams);
                        busListLayout.addView(rideIconContainer);

                    }

                    // Added after either branch, so a segment that matches neither branch still
                    // gets a row, with empty text.
                    MmTextView stopView = new MmTextView(context);
                    stopView.setText(text);
                    stopView.setLayoutParams(textLayoutParams);
                    textContainerLayout.addView(stopView);
                    textContainerLayout.setLayoutParams(fillLayoutParams);
                    routeDetailLayout.addView(textContainerLayout);

                } else {
                    // Same line: currentBus is reset to the segment start, so the two assignments
                    // below leave previousBus unchanged and move currentBus on to nextBus.
                    currentBus = previousBus;
                }

                // After a segment has been emitted, its last stop becomes the start of the next
                // segment.
                previousBus = currentBus;
                currentBus = nextBus;
            }

        }

        public void bind(Route route) {
            // buildDetails reads this.route, so the field must be set before it runs.
            this.route = route;

            buildDetails();

            timeView.setText(AppUtils.formatDuration(route.time));
            // Zero stops means a walking-only route, shown as a distance. Otherwise 1 gives "1
            // stop / " and 3 gives "3 stops / ", followed by the formatted distance.
            if (route.stopCount == 0) {
                stopCountView.setText("Walk " + AppUtils.formatDistance(route.distance));
            } else {
                stopCountView.setText(String.valueOf(route.stopCount) + " stop" + (route.stopCount > 1 ? "s" : "") + " / " + AppUtils.formatDistance(route.distance));
            }
        }
    }

    public interface OnRouteClickListener {
        void onRouteClick(Route route);
    }
}
