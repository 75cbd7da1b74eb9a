/*
 * Builds a list row by inflating item_my_normal_view into this LinearLayout and then filling its
 * icon, title, count text, arrow and divider from styled attributes. After construction only the
 * count text changes, through setText and getText. Attributes are read by index from
 * Styleables.StyleArrays.MyNormalItem, so the indices depend on that array's order.
 */
package com.cyrivio.ybsgo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.Styleables;

/**
 *  List item with icon, title, count text, arrow and bottom divider
 */
public class MyNormalItem extends LinearLayout{
    private TextView titleView,countView;
    private ImageView iconView,arrowView;
    private Context context;
    private View dividerView;

    public MyNormalItem(Context context) {
        this(context,null);
    }

    public MyNormalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation must come before the findViewById calls below, or they return null.
        inflateLayout(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.StyleArrays.MyNormalItem);
        String titleString = typedArray.getString(3);
        // Defaults when an attribute is absent: icon shown, arrow shown, divider hidden, title
        // black, icon R.mipmap.en.
        boolean showIcon = typedArray.getBoolean(6, true);
        String text = typedArray.getString(5);
        int color = typedArray.getColor(4, Color.BLACK);
        int icon = typedArray.getResourceId(0, R.mipmap.en);
        boolean showArrow = typedArray.getBoolean(1, true);
        typedArray.getBoolean(7, false);
        boolean showDivider = typedArray.getBoolean(8, false);
        typedArray.recycle();
        titleView = (TextView) this.findViewById(R.id.mytransactions_content);
        iconView = (ImageView) this.findViewById(R.id.mytransactions_icon);
        countView = (TextView)findViewById(R.id.mytransactions_count);
        arrowView = (ImageView) this.findViewById(R.id.mytransactions_right);
        dividerView = findViewById(R.id.view_bottom_line);
        countView.setText(text);
        iconView.setImageResource(icon);
        titleView.setText(titleString);
        titleView.setTextColor(color);
        iconView.setVisibility(showIcon ? VISIBLE : GONE);
        // The hidden arrow uses INVISIBLE rather than GONE, so it keeps its space and row contents
        // stay aligned; the icon and divider are removed entirely.
        arrowView.setVisibility(showArrow ? VISIBLE : INVISIBLE);
        dividerView.setVisibility(showDivider ? VISIBLE : GONE);
    }

    protected void inflateLayout(final Context context) {
            inflate(context, R.layout.item_my_normal_view, this);
    }

    public void setIcon(String url){
        //图标地址
    }

    public void setText(String txt){
        countView.setText(txt);
    }

    /**
     * Trimmed, so a count text of "  5 " reads back as "5".
     */
    public String getText(){
        return countView.getText().toString().trim();
    }
}
