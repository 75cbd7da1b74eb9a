/*
 * Pages through three fixed photos, opening on the one given by the intent's "position" extra,
 * with a back button that closes the screen.
 */
package com.cyrivio.ybsgo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class CyriVioPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_property_photo);
        ViewPager vpPhoto = (ViewPager) findViewById(R.id.vp_photo);
        int currentPosition = getIntent().getIntExtra("position", 0);
        ArrayList<ImageView> imageList = new ArrayList<>();
        // Each resource becomes its own ImageView page, in array order, so position 0 is the first
        // image.
        int mipmaps[] = {R.mipmap.photo_property_1, R.mipmap.photo_property_2, R.mipmap.photo_property_3};
        for (int i=0; i<mipmaps.length; i++) {
            getLayoutInflater();
            ImageView photoItemView = (ImageView) LayoutInflater.from(this).inflate(R.layout.view_page_photo_item, null);
            photoItemView.setImageResource(mipmaps[i]);
            imageList.add(photoItemView);
        }
        vpPhoto.setAdapter(new ImagePagerAdapter(this, imageList));
        // The position defaults to 0 without the extra, and ViewPager clamps values outside 0 to 2
        // to the nearest page; for example, 5 opens the third photo.
        vpPhoto.setCurrentItem(currentPosition);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
