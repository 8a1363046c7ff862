/*
 * Fills its bounds with the solid edge colour, then paints a centred circle whose radial gradient
 * runs from the centre colour out to the edge colour. The default colours come from the field
 * initialisers, and the two-argument constructor replaces them.
 */
package dk.telsazo.ui.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class RadialGradientDrawable extends Drawable {
    private int centerColor = Color.parseColor("#65d7fe");
    private int edgeColor = Color.parseColor("#2db4e2");

    private final Paint paint = new Paint();

    public RadialGradientDrawable() {
    }

    public RadialGradientDrawable(int centerColor, int edgeColor) {
        this();
        this.centerColor = centerColor;
        this.edgeColor = edgeColor;
    }

    @Override
    public void draw(Canvas canvas) {
        SystemClock.elapsedRealtime();

        // Drawing starts at the canvas origin rather than at getBounds().left and top.
        final int w = getBounds().width();
        final int h = getBounds().height();

        // The radius is half the larger side, so 200x100 gives 100: the circle spans the full
        // width, and the gradient reaches the edge colour at the left and right edges.
        int radius = Math.max(w, h) / 2;

        // drawing background solid color
        paint.setShader(null);
        paint.setColor(edgeColor);
        canvas.drawRect(0, 0, w, h, paint);

        // drawing gradient.
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        final RadialGradient tempSkyGradient =
                new RadialGradient(w/2, h/2, radius,
                        centerColor, edgeColor, Shader.TileMode.MIRROR);
        paint.setShader(tempSkyGradient);

        canvas.drawCircle(w / 2, h / 2, radius, paint);

        SystemClock.elapsedRealtime();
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
