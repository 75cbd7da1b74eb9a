/*
 * Stand-in for android-maps-utils' IconGenerator: makes a plain bitmap of a text on the colour
 * set with setColor(int), in black or white, whichever reads better on it.
 */
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class IconGenerator {

    public static final int STYLE_BLUE = 4;

    private final float density;
    private int color = Color.WHITE;

    public IconGenerator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** The plain icon has one look; only the colour set with setColor(int) changes. */
    public void setStyle(int style) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Bitmap makeIcon(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * density);
        // Black or white text is chosen by brightness. The library takes the text colour from the
        // style instead, and draws a bubble with a pointer rather than a plain box.
        int light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
        paint.setColor(light > 150000 ? Color.BLACK : Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int padding = Math.round(6 * density);
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * padding;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padding;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        canvas.drawText(text, padding, padding - metrics.ascent, paint);
        return bitmap;
    }
}
