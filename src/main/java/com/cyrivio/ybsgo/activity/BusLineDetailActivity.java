/*
 * Shows one bus line in two swipeable tabs, a route map and a stop list, both built from the same
 * bus number. initHeader reads the number from saved state on recreation, or else from the launch
 * intent, and onSaveInstanceState writes it back under the same key. initHeader must run before
 * the pager gets its adapter, because the adapter reads busNumber when it creates each page.
 */
package com.cyrivio.ybsgo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.fragment.BusLineDetailFragment;
import com.cyrivio.ybsgo.fragment.RouteMapFragment;

public class BusLineDetailActivity extends BaseActivity {
    int busNumber;
    private ViewPager pager;
    private LinePagerAdapter pagerAdapter;
    void initHeader(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            busNumber = savedInstanceState.getInt("com.example.yangonbus.EXTRA_BN");
        } else {
            busNumber = getIntent().getIntExtra("com.example.yangonbus.EXTRA_BN", 1);
        }

        FrameLayout backButton = (FrameLayout) findViewById(R.id.fl_back);
        ShowUnicodeAndZawzyiTextView titleText = (ShowUnicodeAndZawzyiTextView) findViewById(R.id.tv_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // busNumber fills the placeholder of the title format string, and the same text is also
        // set as the window title.
        titleText.setText(String.format(getString(R.string.title_activity_bus_line_detail), busNumber));
        setTitle(String.format(getString(R.string.title_activity_bus_line_detail), busNumber));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_line_detail);
        initHeader(savedInstanceState);
        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        pagerAdapter = new LinePagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        pager = (ViewPager) findViewById(R.id.container);
        pager.setAdapter(pagerAdapter);
        pager.requestTransparentRegion(pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(pager);

    }

    /**
     * This is an inner class so that getItem can read the activity's busNumber. Page positions and
     * tab titles must stay in the same order.
     */
    public class LinePagerAdapter extends FragmentPagerAdapter {

        public LinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the route map and position 1 the stop list; getCount keeps positions
            // within these two.
            switch (position) {
                case 0:
                    return RouteMapFragment.newInstance(busNumber);
                case 1:
                    return BusLineDetailFragment.newInstance(busNumber);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.title_tab_map);
                case 1:
                    return getString(R.string.title_tab_stops);
            }
            return super.getPageTitle(position);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the number so that a recreated activity shows the same line instead of falling
        // back to the intent.
        outState.putInt("com.example.yangonbus.EXTRA_BN", busNumber);
    }

}
