/*
 * Measures and lays out FlowLayout and RatioLayout by hand with fixed MeasureSpecs, then builds
 * MyNormalItem and NormalDialog from attribute sets and checks the views they fill. Every widget
 * is created on one plain Activity, so none of the app's screens is involved. All sizes are in
 * pixels, as passed.
 */
package com.cyrivio.ybsgo.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivio.ybsgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void flowLayoutWrapsWithinItsPaddingAndAlignsRows() {
        FlowLayout flow = new FlowLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.gravity, "right").build());
        // Padding of 10 on each side leaves 80 of the 100 px, so two 30-wide children fit in a row
        // and the third wraps.
        flow.setPadding(10, 10, 10, 10);
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(activity), new FlowLayout.LayoutParams(30, 20));
        }
        // A height spec of 0 is UNSPECIFIED, so the height comes from the content: two rows of 20
        // plus 10 on top and bottom gives 60.
        flow.measure(makeMeasureSpec(100, EXACTLY), 0);
        assertEquals(60, flow.getMeasuredHeight());
        flow.layout(0, 0, 100, 60);
        // Right-aligned rows that end at the right padding: 30-90 and 60-90, the second 20 lower.
        for (int i = 1; i < 3; i++) {
            // Child 1 ends the first row and child 2 is alone in the second row, so both start at
            // 90 − 30 = 60. Their tops are 10 and 30.
            assertEquals(60, flow.getChildAt(i).getLeft());
            assertEquals(i * 20 - 10, flow.getChildAt(i).getTop());
        }
    }

    @Test
    public void ratioLayoutTakesOneSideFromTheOther() {
        RatioLayout ratio = new RatioLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.picRatio, "1.5").build());
        ratio.setPadding(10, 10, 10, 10);
        View child = new View(activity);
        ratio.addView(child);
        // The height is the full width over the ratio: 300 / 1.5 = 200. The child gets that height
        // less 20 of padding, which is 180.
        ratio.measure(makeMeasureSpec(300, EXACTLY), 0);
        assertEquals(200, ratio.getMeasuredHeight());
        assertEquals(180, child.getMeasuredHeight());
        // setRelative(1) reverses which side is given. An exact height of 100 now sets the width
        // to 100 × 1.5 = 150.
        ratio.setRelative(1);
        ratio.measure(0, makeMeasureSpec(100, EXACTLY));
        assertEquals(150, ratio.getMeasuredWidth());
    }

    @Test
    public void normalItemShowsItsAttributes() {
        // The title comes from a string resource reference, its colour from a hex value, and three
        // flags hide the icon and arrow and show the divider.
        MyNormalItem item = new MyNormalItem(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itemTitle, "@string/about").addAttribute(R.attr.itemText, "v1.0")
                .addAttribute(R.attr.itemTitleColor, "#ff0000").addAttribute(R.attr.showIcon, "false")
                .addAttribute(R.attr.showArrow, "false").addAttribute(R.attr.showDivider, "true").build());
        TextView title = item.findViewById(R.id.mytransactions_content);
        assertEquals(activity.getString(R.string.about), title.getText().toString());
        assertEquals(0xffff0000, title.getCurrentTextColor());
        assertEquals("v1.0", ((TextView) item.findViewById(R.id.mytransactions_count)).getText().toString());
        // The icon is GONE, while the arrow is only INVISIBLE and so keeps its space.
        assertEquals(View.GONE, item.findViewById(R.id.mytransactions_icon).getVisibility());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.mytransactions_right).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.view_bottom_line).getVisibility());

        // With no attributes, the icon shows with a drawable and the divider is hidden.
        MyNormalItem plain = new MyNormalItem(activity);
        ImageView icon = plain.findViewById(R.id.mytransactions_icon);
        assertTrue(icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null);
        assertEquals(View.GONE, plain.findViewById(R.id.view_bottom_line).getVisibility());
    }

    @Test
    public void normalDialogShowsItsTextsAndHandsTheTrimmedInputToItsButtons() {
        // Slot 0 records the left button's input and slot 1 records the right button's input.
        final String[] calls = new String[2];
        NormalDialog dialog = new NormalDialog.Builder(activity)
                .setTitle(R.string.version_update).setBody(R.string.found_new_version)
                .setLeftText(R.string.cancel).setRightText("Update")
                .setListener(new NormalDialog.ButtonClickListener() {
                    public void onLeftClick(NormalDialog d, String input) {
                        calls[0] = input;
                    }

                    public void onRightClick(NormalDialog d, String input) {
                        calls[1] = input;
                    }
                }).create();
        dialog.show();
        assertEquals(activity.getString(R.string.version_update), text(dialog, R.id.tv_dialog_title));
        assertEquals(activity.getString(R.string.found_new_version), text(dialog, R.id.tv_dialog_body));
        assertEquals(activity.getString(R.string.cancel), text(dialog, R.id.bt_dialog_left));
        assertEquals("Update", text(dialog, R.id.bt_dialog_right));
        ((EditText) dialog.findViewById(R.id.et_dialog_input)).setText("  Sule  ");
        dialog.findViewById(R.id.bt_dialog_left).performClick();
        assertEquals("Sule", calls[0]);
        dialog.findViewById(R.id.bt_dialog_right).performClick();
        assertEquals("Sule", calls[1]);
    }

    private static String text(NormalDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
