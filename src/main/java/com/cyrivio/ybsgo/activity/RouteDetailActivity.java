/*
 * Shows one bus route in two pager tabs, a map and a stop list. Both tabs are built from a Route
 * read from the saved state, or else from the launching intent under the key that
 * onSaveInstanceState writes. The map fragment reports back through MapListener. When the map is
 * ready, the permission check runs and then enableMyLocation. A my-location click connects the
 * location client, so the first fix moves the camera.
 */
package com.cyrivio.ybsgo.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.fragment.RouteDetailFragment;
import com.cyrivio.ybsgo.fragment.RouteMapFragment2;
import com.cyrivio.ybsgo.model.bean.Route;
import com.google.android.gms.maps.model.LatLng;

public class RouteDetailActivity extends MapBaseActivity
    implements RouteMapFragment2.MapListener {

  Route route;
  ViewPager viewPager;
  TabLayout tabLayout;
  /**
   * Set from getItem or instantiateItem; the location callbacks that use it assume the map tab has
   * already been instantiated.
   */
  RouteMapFragment2 mapFragment;

  private void setupTabs() {
    tabLayout = (TabLayout)findViewById(R.id.tabs);
    viewPager = (ViewPager)findViewById(R.id.container);
    RoutePagerAdapter pagerAdapter = new RoutePagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.requestTransparentRegion(viewPager);
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  void handleLocation(Location location) {
    LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
    // Treats location as one-shot: after centering on the first fix it stops updates, so each
    // my-location click gives one camera move.
    mapFragment.moveCamera(loc);
    stopLocationUpdates();
  }

  void loadRoute(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Uses the same key as onSaveInstanceState, so a restored route takes precedence over the
      // intent's.
      route = savedInstanceState.getParcelable("com.tushengwanwu.cyrivio.EXTRA_ROT");
    } else {
      route = getIntent().getParcelableExtra(
          "com.tushengwanwu.cyrivio.EXTRA_ROT");
    }
  }

  @Override
  public void onMapReady() {
    checkLocationPermission();
  }

  @Override
  public void onMyLocationClick() {
    connectApiClient();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bus_line_detail);

    FrameLayout backView = (FrameLayout)findViewById(R.id.fl_back);
    ShowUnicodeAndZawzyiTextView title = (ShowUnicodeAndZawzyiTextView)findViewById(R.id.tv_title);
    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    title.setText(getString(R.string.route_details));

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // The route must be loaded before setupTabs, because the pager's fragments are built from it.
    loadRoute(savedInstanceState);
    setupTabs();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("com.tushengwanwu.cyrivio.EXTRA_ROT", route);
  }

  @Override
  void onLocationReady() {
    // Location permission available, enable it on the map
    mapFragment.enableMyLocation();
  }

  public class RoutePagerAdapter extends FragmentPagerAdapter {

    public RoutePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Position 0 also stores the map fragment for the location callbacks; any other position
      // returns null.
      Fragment fragment = null;
      switch (position) {
        case 0:
          mapFragment = RouteMapFragment2.newInstance(route);
          fragment = mapFragment;
          break;
        case 1:
          fragment = RouteDetailFragment.newInstance(route);
          break;
        default:
          break;
      }

      return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // After recreation the pager restores the map tab without calling getItem.
      Object fragment = super.instantiateItem(container, position);
      if (position == 0) {
        mapFragment = (RouteMapFragment2) fragment;
      }
      return fragment;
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
}
