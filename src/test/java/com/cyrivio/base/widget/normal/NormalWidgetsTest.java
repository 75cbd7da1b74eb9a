/*
 * Robolectric tests for three base widgets. MyBottomBar must select both the icon and label of a
 * tapped tab and report its index. FlowRadioGroup must wrap children that would pass its width.
 * AlbumView must lay out a 4:3 cover over a row of three tiles plus an add tile, load local and
 * web images, and reorder the caller's list after a long-press drag.
 */
package com.cyrivio.base.widget.normal;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NormalWidgetsTest extends AppHost {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bottomBarSelectsTheTappedTabAndTellsTheListener() {
        MyBottomBar bar = new MyBottomBar(activity, Robolectric.buildAttributeSet().build());
        final List<Integer> tabs = new ArrayList<Integer>();
        bar.setOnItemClickListener(new MyBottomBar.OnTabSelectListener() {
            public void onTabSelected(int position) {
                tabs.add(position);
            }
        });
        bar.findViewById(R.id.rl_me).performClick();
        // Selection covers both the icon and the label of the tapped tab.
        assertTrue(bar.findViewById(R.id.iv_me).isSelected() && bar.findViewById(R.id.tv_me).isSelected());
        bar.findViewById(R.id.rl_home).performClick();
        // Choosing home clears the earlier "me" selection, so only one tab stays selected.
        assertTrue(bar.findViewById(R.id.iv_home).isSelected() && !bar.findViewById(R.id.tv_me).isSelected());
        // Taps report position 1 for "me" and 0 for home, in tap order.
        assertEquals(Arrays.asList(1, 0), tabs);
    }

    @Test
    public void flowRadioGroupWrapsButtonsThatPassItsWidth() {
        FlowRadioGroup group = new FlowRadioGroup(activity, Robolectric.buildAttributeSet().build());
        for (int i = 0; i < 3; i++) {
            RadioButton button = new RadioButton(activity);
            button.setText("" + i);
            button.setMinimumWidth(120);
            button.setMinimumHeight(50);
            group.addView(button);
        }
        // A height spec of 0 means UNSPECIFIED, so the group picks its own height.
        group.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        group.layout(0, 0, 300, group.getMeasuredHeight());
        // Two 120-pixel buttons use 240 of the 300 pixels, so the third wraps: two rows of 50 give
        // 100, and the third button starts at 0,50.
        assertEquals(100, group.getMeasuredHeight());
        assertEquals("120,0 0,50", group.getChildAt(1).getLeft() + "," + group.getChildAt(1).getTop()
                + " " + group.getChildAt(2).getLeft() + "," + group.getChildAt(2).getTop());
    }

    private void touch(View view, int action, View child) {
        long now = SystemClock.uptimeMillis();
        // Touches 9 pixels inside the child's top-left corner, in album coordinates, so the event
        // lands on that tile.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, child.getLeft() + 9, child.getTop() + 9, 0));
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock and runs the tasks that fall due, which drives
        // the long-press and drag timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void albumShowsCoverGridAndAddTileAndReordersByDragging() throws Exception {
        GridLayout root = new GridLayout(activity);
        final AlbumView album = new AlbumView(activity, Robolectric.buildAttributeSet().build());
        root.addView(album);
        // The padding puts the album away from its parent's corner, so the drag must handle the
        // album's offset inside root.
        root.setPadding(20, 40, 0, 0); // the album sits away from its parent's corner
        activity.setContentView(root);
        album.setRootView(root);
        final String photo = new File("src/main/res/mipmap-xhdpi/photo_property_1.png").getAbsolutePath();
        String web = "https://127.0.0.1/d.jpg";
        List<String> urls = new ArrayList<String>(Arrays.asList(photo, "b", "c", web));
        album.setImages(urls);
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) album.getChildAt(3));
        // Child 3 holds the web URL, so the image loader has a load pending for it.
        assertTrue(loading, loading.startsWith(web));
        final int[] clicked = {-1};
        album.setOnItemClickListener(new AlbumView.OnAlbumItemClickListener() {
            public void onItemClick(View view, int index, boolean isDrag) {
                clicked[0] = index;
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Object cover = ((ImageView) album.getChildAt(0)).getDrawable();
                // The condition given to waitUntil holds once the local photo has decoded onto the
                // cover at 480 pixels wide.
                return cover instanceof BitmapDrawable && ((BitmapDrawable) cover).getBitmap().getWidth() == 480;
            }
        });
        View cover = album.getChildAt(0);
        View first = album.getChildAt(1);
        View third = album.getChildAt(3);
        View add = album.getChildAt(4);
        assertEquals(album.gap + "," + album.gap, cover.getLeft() + "," + cover.getTop());
        // The cover is 4:3: its height is three quarters of the album width, for example 300 for a
        // width of 400.
        assertEquals(album.getWidth() * 3 / 4, cover.getHeight());
        assertTrue(first.getTop() > cover.getBottom() && third.getLeft() > first.getLeft());
        assertEquals(first.getTop(), third.getTop());
        // Children 1 to 3 form one row under the cover, and the add tile wraps to the next row
        // under the first tile, one gap below it.
        assertEquals(first.getLeft() + "," + (first.getBottom() + album.gap), add.getLeft() + "," + add.getTop());
        add.performClick();
        // The add tile reports index 4, which equals the number of images.
        assertEquals(4, clicked[0]);

        // A long press on "b" and a move onto "d" puts "b" last, with the others moving up.
        touch(album, MotionEvent.ACTION_DOWN, first);
        // 300 ms held without moving counts as the long press that starts dragging.
        idle(300);
        touch(album, MotionEvent.ACTION_MOVE, third);
        idle(1000);
        touch(album, MotionEvent.ACTION_UP, album.getChildAt(3));
        idle(100);
        // The caller's list itself is reordered: "b" moves to the end and "c" and the web URL move
        // up one place each.
        assertEquals(Arrays.asList(photo, "c", web, "b"), urls);
        // The dropped tile at slot 3 is visible again once the drag ends.
        assertEquals(View.VISIBLE, album.getChildAt(3).getVisibility());
    }
}
