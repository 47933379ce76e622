/*
 * Inflates one list row under Robolectric's native graphics mode, lays it out 1080 px wide at its
 * natural height, and draws it into a bitmap. The roller and watermark views are then checked both
 * by the attributes they read and by the pixels they paint.
 */
package com.torrilor.overtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torrilor.overtime.ui.View.MainListRollerView;
import com.torrilor.overtime.ui.View.WatermarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The list row's custom views with the attributes that layout_main_list_item sets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
    @Test
    public void rowViewsReadTheirAttributesAndDraw() {
        Application app = RuntimeEnvironment.getApplication();
        View row = LayoutInflater.from(app).inflate(R.layout.layout_main_list_item, new FrameLayout(app), false);
        // An UNSPECIFIED height lets the row take its content height, which then sizes the layout
        // and the bitmap.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(1080, row.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));

        // Roller, 20 x 64 px: filled circle of radius 4 and a ring at the top, then a line from 2 px below it.
        MainListRollerView roller = row.findViewById(R.id.mainListItemRollerView);
        int colour = app.getColor(R.color.colorTypeAdd);
        assertEquals(colour, roller.getRollerColor());
        // The sampled column runs through the roller's horizontal centre, 10 px into its 20 px
        // width.
        int x = roller.getLeft() + 10;
        int y = roller.getTop();
        // Down that column, paint is expected at 10 px (the circle) and at 23 and 60 px (the
        // line), while 16 px must stay unpainted.
        assertEquals(colour, bitmap.getPixel(x, y + 10));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(x, y + 16));
        assertEquals(colour, bitmap.getPixel(x, y + 23));
        assertEquals(colour, bitmap.getPixel(x, y + 60));

        // Watermark: the text, turned by 30°, in #33000000.
        WatermarkView watermark = row.findViewById(R.id.mainListItemWatermark);
        assertEquals("加班", watermark.getTextString());
        TextPaint paint = new TextPaint();
        paint.setTextSize(24);
        // This is the line height of 24 px text, and the watermark's measured height must exceed
        // it by more than 20 px.
        float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        assertTrue(watermark.getMeasuredHeight() > textHeight + 20);
        // Over the watermark's bounds in the drawn row, no pixel may be more opaque than 0x33, the
        // alpha of #33000000, and at least one must reach it.
        int maxAlpha = 0;
        for (int i = watermark.getLeft(); i < watermark.getRight(); i++) {
            for (int j = watermark.getTop(); j < watermark.getBottom(); j++) {
                maxAlpha = Math.max(maxAlpha, Color.alpha(bitmap.getPixel(i, j)));
            }
        }
        assertEquals(0x33, maxAlpha);
    }
}
