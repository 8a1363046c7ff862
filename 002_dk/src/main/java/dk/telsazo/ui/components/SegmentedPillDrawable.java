/*
 * Draws a horizontal pill centred vertically in its bounds: a bar capped by two circles whose
 * radius is one eighth of the height. Below it goes one thin tick per segment, centred in each
 * equal-width slice of the width.
 */
package dk.telsazo.ui.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class SegmentedPillDrawable extends Drawable {
    private int color = Color.parseColor("#006B95");

    private int segments = 1;

    private final Paint paint = new Paint();

    public SegmentedPillDrawable(int segments, int color) {
        this.color = color;
        // segments must be at least 1, because draw divides the width by it.
        this.segments = segments;
    }


    @Override
    public void draw(Canvas canvas) {
        long now = SystemClock.elapsedRealtime();

        final int w = getBounds().width();
        final int h = getBounds().height();

        // A height of 80 gives r 10: the caps are centred at x 10 and w-10, and the bar runs from
        // y 30 to 50.
        int r = getBounds().height()/8;

        paint.setColor(color);
        paint.setTextSize(30);
        canvas.drawCircle(r, h/2, r, paint);
        canvas.drawCircle(w - r, h/2, r, paint);
        canvas.drawRect(r, h/2 - r, w-r, h/2 + r, paint);

        // Integer division. Width 300 and 4 segments give slices of 75 with ticks at 37.5, 112.5,
        // 187.5 and 262.5. Each tick has a half-width of (w/100)/2 in integer pixels, which is 1
        // here, and runs from h/1.2 down to the bottom.
        int seg_width = w / segments;
        int center_width = w / 100;
        for (int i=0; i<segments; i++) {
            float center = (float) (i+0.5) * seg_width;
            canvas.drawRect(center-(center_width/2), h /1.2f, center + (center_width/2), h, paint);
        }

        long diff = SystemClock.elapsedRealtime() - now;

        String.format("draw took %d ms.", diff);
    }


    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
