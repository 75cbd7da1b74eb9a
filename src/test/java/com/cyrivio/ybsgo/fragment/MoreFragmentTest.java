/*
 * Selects the third bottom tab of MainActivity, idles the main looper so the photo list binds, and
 * taps the second of its 3 photos. The intent MainActivity starts is then built into
 * CyriVioPhotoActivity, whose pager must hold the same 3 photos and open on index 1, the tapped
 * position.
 */
package com.cyrivio.ybsgo.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.CyriVioPhotoActivity;
import com.cyrivio.ybsgo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreFragmentTest extends AppHost {

    @Test
    public void morePhotoOpensThePagerAtThatPhoto() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(getMainLooper()).idle();
        RecyclerView photos = (RecyclerView) main.findViewById(R.id.rv_photos);
        assertEquals(3, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric only records the started intent, so it is captured here and built into the
        // pager activity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CyriVioPhotoActivity.class.getName(), intent.getComponent().getClassName());
        CyriVioPhotoActivity pager = Robolectric.buildActivity(CyriVioPhotoActivity.class, intent).setup().get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.vp_photo);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }
}
