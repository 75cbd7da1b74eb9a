/*
 * Walks the bus line tab of MainActivity into BusLineDetailActivity: the second line row is
 * checked for number, colour and end stops, then clicked, and the started intent is replayed into
 * a built detail activity. The detail's map page is checked with BusStopActivityTest's marker and
 * camera helpers, and an info window tap opens the StopBusLineDialog tagged lineInfo. That dialog
 * is dismissed before the list page is shown, so the dialog read after the stop tap is the new
 * one. Both paths end with the English stop name taken from the dialog.
 */
package com.cyrivio.ybsgo.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.BusLineDetailActivity;
import com.cyrivio.ybsgo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.cyrivio.ybsgo.activity.BusStopActivityTest.assertCamera;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.marker;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.markers;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.tapInfoWindow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BusLineFragmentTest extends AppHost {

    @Test
    public void linesOpenTheirMapAndStopsAndAStopOpensItsDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        final RecyclerView lines = (RecyclerView) main.findViewById(R.id.rvBusLine);
        // Waits until all 4 lines are bound and at least two rows are laid out, since row 1 is
        // read next.
        waitUntil(() -> lines.getAdapter().getItemCount() == 4 && lines.getChildCount() > 1);
        View line36 = lines.getChildAt(1);
        assertEquals("36", text(line36, R.id.tvBusNo));
        assertEquals(Color.parseColor("#1976D2"), color(line36));
        assertEquals("ဆူးလေဘုရား ", text(line36, R.id.tvStart));
        assertEquals("ကမ္ဘာအေးစေတီ", text(line36, R.id.tvEnd));

        line36.performClick();
        BusLineDetailActivity detail = Robolectric.buildActivity(BusLineDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Bus line 36", text(detail.getWindow().getDecorView(), R.id.tv_title));
        // Line 36's stops, and the camera on the middle of its stored [lng, lat] points.
        List<View> markers = markers(detail, 5);
        assertCamera(detail.getSupportFragmentManager().getFragments().get(0), 16.8146, 96.1566);
        tapInfoWindow(marker(markers, 16.8040));
        assertEquals("Shwegondaing", stopName(detail));
        ((StopBusLineDialog) detail.getSupportFragmentManager().findFragmentByTag("lineInfo")).dismiss();

        ((ViewPager) detail.findViewById(R.id.container)).setCurrentItem(1);
        // The second page lists the same 5 stops; row 2 is read, so at least three rows must be
        // laid out.
        final RecyclerView stops = (RecyclerView) detail.findViewById(R.id.rvStops);
        waitUntil(() -> stops.getAdapter().getItemCount() == 5 && stops.getChildCount() > 2);
        View stop = stops.getChildAt(2);
        assertEquals("36", text(stop, R.id.tvBusNo));
        assertEquals(Color.parseColor("#1976D2"), color(stop));
        assertEquals("ကရဝိက်နန်းတော် (မင်္ဂလာတောင်ညွန့်)", text(stop, R.id.tvStop));
        assertEquals("ကန်ရိပ်သာလမ်း", text(stop, R.id.tvRoad));
        stop.performClick();
        // settle() runs after the click because stopName looks the dialog up by tag straight away.
        settle();
        assertEquals("Karaweik Palace", stopName(detail));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int color(View row) {
        return ((ColorDrawable) row.findViewById(R.id.llBusNo).getBackground()).getColor();
    }

    /** The English half of the open stop dialog's name. */
    private static String stopName(BusLineDetailActivity detail) throws Exception {
        final StopBusLineDialog dialog = (StopBusLineDialog) detail.getSupportFragmentManager()
                .findFragmentByTag("lineInfo");
        // The name text is filled in after the dialog shows; the condition waits for the " - "
        // separator, and index 1 of the split is the part after it.
        waitUntil(() -> text(dialog.getView(), R.id.tvStopName).contains(" - "));
        return text(dialog.getView(), R.id.tvStopName).split(" - ")[1];
    }
}
