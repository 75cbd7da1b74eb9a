/*
 * Shows the More tab as a horizontal RecyclerView whose adapter reports photo taps back to this
 * fragment. A tap starts the photo activity with the tapped position as an extra. Each time the
 * fragment resumes, a screen view named after this class goes to the app's analytics tracker,
 * which is fetched once in onCreate.
 */
package com.cyrivio.ybsgo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.CyriVioPhotoActivity;
import com.cyrivio.ybsgo.adapter.MoreRvAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

/**
 * The More tab: three photos in a horizontal list; a photo opens the photo pager at its position.
 */
public class MoreFragment extends Fragment implements MoreRvAdapter.OnPhotoClickListener {

    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate so it is ready before onResume, which always uses it.
        tracker = BusGoGoAplication.getInstance().getTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);
        RecyclerView rvPhotos = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        // Horizontal and not reversed, so position 0 sits at the start edge.
        rvPhotos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MoreRvAdapter adapter = new MoreRvAdapter(getContext());
        // The fragment is the click listener, so onPhotoClick below receives every tap.
        adapter.setListener(this);
        rvPhotos.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onPhotoClick(List photoIds, int position) {
        Intent intent = new Intent(getActivity(), CyriVioPhotoActivity.class);
        // The pager reads the starting photo from the "position" extra; the key must match what
        // that activity reads.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is the simple class name, "MoreFragment", and a new screen view hit is
        // sent on every resume, including returns from the photo pager.
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
