package com.cyrivio.ybsgo.adapter;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.model.bean.Route;
import com.cyrivio.ybsgo.model.bean.RouteStop;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class RouteAdapterTest extends AppHost {

    static RouteStop stop(int line, int no, String en, String mm) {
        return new RouteStop().setLineNo(line).setStopNo(no).setStopEn(en).setStopMm(mm);
    }

    /**
     * Time and colours are the same for every route; only the stop count, distance, line list and
     * stops vary between cases.
     */
    static Route route(int stops, double km, Integer[] lines, RouteStop... list) {
        return new Route().setStopCount(stops).setDistance(km).setTime(25.8)
                .setLineNoList(new ArrayList<>(Arrays.asList(lines)))
                .setColorList(new ArrayList<>(Arrays.asList("#D32F2F", "#1976D2", "#388E3C")))
                .setStopList(new ArrayList<>(Arrays.asList(list)));
    }

    /** Binds each route to a row and gives its stop count and its rides and walks, one row a line. */
    String rows(ArrayList<Route> routes) {
        RouteAdapter adapter = new RouteAdapter(app, routes);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < routes.size(); i++) {
            // A fresh holder is created for each route, against a throwaway FrameLayout parent and
            // with view type 0.
            RouteAdapter.RouteViewHolder holder = adapter.createRouteViewHolder(new FrameLayout(app), 0);
            adapter.bindRoute(holder, i);
            text.append(holder.stopCountView.getText());
            for (int j = 0; j < holder.routeDetailLayout.getChildCount(); j++) {
                ViewGroup step = (ViewGroup) holder.routeDetailLayout.getChildAt(j);
                // The last child of each step view holds its text, so any icon views before it are
                // skipped.
                text.append(" | ").append(((TextView) step.getChildAt(step.getChildCount() - 1)).getText());
            }
            // Only the number of views in busListLayout is reported, not what they show.
            text.append(" | icons ").append(holder.busListLayout.getChildCount()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void describesRidesAndWalksInBothLanguages() {
        ArrayList<Route> routes = new ArrayList<>(Arrays.asList(
                // Ride 21, walk to another stop, ride 43.
                route(3, 4.74, new Integer[] {21, 36, 43}, stop(0, 1, "Botahtaung", "ဗိုလ်တထောင်"),
                        stop(21, 4, "Market", "ဈေး"), stop(21, 2, "Sule", "ဆူးလေ"),
                        stop(9693, 3, "Park", "ပန်းခြံ"), stop(43, 12, "Shwedagon", "ရွှေတိဂုံ")),
                // Ride 21, change at the same stop, ride 36.
                route(1, 0.5, new Integer[] {21, 36}, stop(0, 1, "Botahtaung", "ဗိုလ်တထောင်"),
                        stop(21, 2, "Sule", "ဆူးလေ"), stop(9693, 2, "Sule", "ဆူးလေ"),
                        stop(36, 8, "Station", "ဘူတာ")),
                // Walk only.
                route(0, 0.23, new Integer[] {}, stop(0, 2, "Sule", "ဆူးလေ"), stop(9693, 3, "Park", "ပန်းခြံ"))));

        // Distance formatting: 4.74 becomes "4.74 km", 0.5 becomes "500 m" and the walk-only 0.23
        // becomes "Walk 230 m", and a count of 1 reads "stop" rather than "stops". A walk leg
        // ending at the stop where the previous ride ended (Sule to Sule) reads as a change in
        // Myanmar but as a walk in English.
        assertEquals("3 stops / 4.74 km | ဗိုလ်တထောင် မှ ၂၁ ကားစီးပြီး ဆူးလေ တွင် ဆင်းပါ | ပန်းခြံ သို့ လမ်းလျှောက်ပါ"
                        + " | ပန်းခြံ မှ ၄၃ ကားစီးပြီး ရွှေတိဂုံ တွင် ဆင်းပါ | icons 3\n"
                        + "1 stop / 500 m | ဗိုလ်တထောင် မှ ၂၁ ကားစီးပြီး ဆူးလေ တွင် ဆင်းပါ | ဆူးလေ တွင် ကားပြောင်းစီးပါ"
                        + " | ဆူးလေ မှ ၃၆ ကားစီးပြီး ဘူတာ တွင် ဆင်းပါ | icons 3\n"
                        + "Walk 230 m | ပန်းခြံ သို့ လမ်းလျှောက်ပါ | icons 1\n",
                rows(routes));

        // commit writes synchronously, so the next rows call already renders English.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_language", false).commit();
        assertEquals("3 stops / 4.74 km | Take bus 21 from Botahtaung to Sule | Walk to Park"
                        + " | Take bus 43 from Park to Shwedagon | icons 3\n"
                        + "1 stop / 500 m | Take bus 21 from Botahtaung to Sule | Walk to Sule"
                        + " | Take bus 36 from Sule to Station | icons 3\n"
                        + "Walk 230 m | Walk to Park | icons 1\n",
                rows(routes));
    }
}
