/*
 * Builds a vertical LinearLayout inside a PhotoScrollView, makes that the About activity's
 * content, and adds the library's controls one after another, each acted on as soon as it is made.
 * LocaleManager's language is set before any control exists, and every control gets the same empty
 * attribute set, so each starts from its defaults. Positions, sizes, fonts and selection states
 * are printed only at the end, after the album's bitmaps have loaded and settle has run, so the
 * layout is complete. The fixed 360 by 900 dp xhdpi screen and native graphics give the screenshot
 * real pixels of a repeatable size.
 */
package com.cyrivio.base;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrivio.base.font.RequiredEditText;
import com.cyrivio.base.font.RequiredTextView;
import com.cyrivio.base.font.ShowUnicodeAndZawzyiCheckBox;
import com.cyrivio.base.font.ShowUnicodeAndZawzyiRadioButton;
import com.cyrivio.base.font.ShowUnicodeAutoCompleteTextView;
import com.cyrivio.base.font.ShowUnicodeTablayout;
import com.cyrivio.base.font.typeface.FontConfig;
import com.cyrivio.base.font.typeface.LocaleManager;
import com.cyrivio.base.widget.normal.AlbumView;
import com.cyrivio.base.widget.normal.FlowRadioGroup;
import com.cyrivio.base.widget.normal.MyBottomBar;
import com.cyrivio.base.widget.normal.PhotoScrollView;
import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.Start;
import com.cyrivio.ybsgo.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The widget library's example: its controls on one screen of the app's About activity, built in
 * code, each given the input a user or a calling app would. It prints what each control shows and
 * writes target/example.png. Run it with the README's example command; it is not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp-xhdpi")
public class Example extends AppHost {

    @Test
    public void example() throws Exception {
        // The activity serves only as the window that hosts the screen.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LocaleManager.getInstance().changeLanguage(activity, "uni");
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        PhotoScrollView scroll = new PhotoScrollView(activity, attrs);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(screen);
        // The scroll view is the content, so the decor view captured at the end holds every
        // control.
        activity.setContentView(scroll);

        RequiredEditText name = new RequiredEditText(activity, attrs);
        RequiredTextView stop = new RequiredTextView(activity, attrs);
        screen.addView(name);
        screen.addView(stop);
        // fill shows whether the background matches the required drawable. It is printed while
        // empty, after typing, and after clearing again.
        System.out.println("RequiredEditText empty: " + fill(name) + ", RequiredTextView empty: " + fill(stop));
        name.setText("Aung Aung");
        System.out.println("RequiredEditText typed \"" + name.getText() + "\": " + fill(name));
        name.setText("");
        System.out.println("RequiredEditText cleared: " + fill(name));

        MyBottomBar bar = new MyBottomBar(activity, attrs);
        screen.addView(bar);
        bar.setOnItemClickListener(position -> System.out.println("MyBottomBar listener heard tab " + position));
        // The rl_me item is clicked, and tv_me's selected state then shows whether the click
        // selected it, besides the listener's printout.
        bar.findViewById(AppResources.Id.rl_me).performClick();
        System.out.println("MyBottomBar selected: \""
                + ((TextView) bar.findViewById(AppResources.Id.tv_me)).getText() + "\" "
                + bar.findViewById(AppResources.Id.tv_me).isSelected());

        FlowRadioGroup lines = new FlowRadioGroup(activity, attrs);
        screen.addView(lines);
        for (String stopName : new String[] {"ဆူးလေဘုရား", "မဟာဗန္ဓုလပန်းခြံ", "ဗိုလ်ချုပ်အောင်ဆန်းဈေး", "လှည်းတန်း", "ရန်ကုန်တက္ကသိုလ်"}) {
            RadioButton button = new ShowUnicodeAndZawzyiRadioButton(activity, attrs);
            button.setText(stopName);
            lines.addView(button);
        }
        // The fourth button is clicked. The printout below marks it by comparing each id with
        // getCheckedRadioButtonId.
        lines.getChildAt(3).performClick();

        ShowUnicodeAndZawzyiCheckBox zawgyi = new ShowUnicodeAndZawzyiCheckBox(activity, attrs);
        zawgyi.setText("ဇော်ဂျီ");
        // performClick toggles a CheckBox, so it prints as checked.
        zawgyi.performClick();
        ShowUnicodeAutoCompleteTextView search = new ShowUnicodeAutoCompleteTextView(activity, attrs);
        search.setText("ရန်ကုန်");
        ShowUnicodeTablayout tabs = new ShowUnicodeTablayout(activity, attrs);
        for (String title : new String[] {"ရှာရန်", "ယာဉ်လိုင်း", "မှတ်တိုင်"}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // The third tab is selected, and the printout reads its title back from
        // getSelectedTabPosition.
        tabs.getTabAt(2).select();
        screen.addView(zawgyi);
        screen.addView(search);
        screen.addView(tabs);

        final AlbumView album = new AlbumView(activity, attrs);
        GridLayout albumRoot = new GridLayout(activity);
        albumRoot.addView(album);
        // The album is given the GridLayout that holds it as its root view.
        album.setRootView(albumRoot);
        screen.addView(albumRoot);
        album.setOnItemClickListener((view, index, isDrag) ->
                System.out.println("AlbumView item " + index + " tapped, the add tile: " + (index == album.getChildCount() - 1)));
        // Paths are made absolute from the working directory, so the two PNGs load from the
        // project's resources.
        album.setImages(new ArrayList<>(Arrays.asList(new File("src/main/res/mipmap-xhdpi/photo_property_1.png").getAbsolutePath(),
                new File("src/main/res/mipmap-xhdpi/photo_property_2.png").getAbsolutePath())));
        // The bitmaps arrive after setImages returns, so the test waits until both image tiles
        // hold a BitmapDrawable.
        waitUntil(() -> ((ImageView) album.getChildAt(1)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) album.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // The add tile is tapped, and settle lets the album's response run before anything is
        // read.
        album.getChildAt(2).performClick();
        settle();

        for (int i = 0; i < lines.getChildCount(); i++) {
            RadioButton button = (RadioButton) lines.getChildAt(i);
            // Left and top are relative to the group, which shows how FlowRadioGroup placed the
            // buttons across its rows.
            System.out.println("FlowRadioGroup \"" + button.getText() + "\" at " + button.getLeft() + "," + button.getTop()
                    + (button.getId() == lines.getCheckedRadioButtonId() ? " checked" : ""));
        }
        System.out.println("ShowUnicodeAndZawzyiCheckBox \"" + zawgyi.getText() + "\" in the library's font: "
                + (zawgyi.getTypeface() == FontConfig.typeface) + ", checked " + zawgyi.isChecked());
        System.out.println("ShowUnicodeAutoCompleteTextView \"" + search.getText() + "\" in the library's font: "
                + (search.getTypeface() == FontConfig.typeface));
        TabLayout.Tab selected = tabs.getTabAt(tabs.getSelectedTabPosition());
        System.out.println("ShowUnicodeTablayout " + tabs.getTabCount() + " tabs, selected \"" + selected.getText() + "\"");
        System.out.println("AlbumView " + album.getImages().size() + " images, " + album.getChildCount()
                + " tiles, cover " + album.getChildAt(0).getWidth() + "x" + album.getChildAt(0).getHeight()
                + ", add tile at " + album.getChildAt(2).getLeft() + "," + album.getChildAt(2).getTop());
        // The whole decor view is drawn into target/example.png.
        Start.screenshot(activity.getWindow().getDecorView(), "target/example.png");
    }

    private static String fill(View view) {
        // Both backgrounds are GradientDrawables, and their default colours are compared.
        int color = ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
        int required = ((GradientDrawable) view.getContext().getDrawable(AppResources.Drawable.required_et_bg_bland))
                .getColor().getDefaultColor();
        // Masking with 0xFFFFFF drops the alpha, so 0xFF123456 prints as #123456.
        return (color == required ? "required" : "normal") + String.format(" background #%06X", color & 0xFFFFFF);
    }
}
