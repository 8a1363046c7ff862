/*
 * View that fills its whole area with a radial gradient from a start colour to an end colour, read
 * from styled attributes with red and black as defaults. The constructor reads the colours, the
 * centre fractions and the radius fraction and creates the paint. onMeasure builds the shader from
 * the spec sizes and sets it on that paint. onDraw then paints one full-size rectangle with it.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import dk.telsazo.R;

public class RadialGradientView extends View {

	/* Instance Variables */

	private final          int   startColor;
	private final          int   endColor;
	/**
	 * Radius as a fraction of the view width, default 1; the centre fields are fractions of width
	 * and height, default 0.5.
	 */
	private final          float radius;
	private final          float centerX;
	private final          float centerY;
	private                Paint paint;

	/* Public Methods */

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws with whatever shader the last onMeasure set on the paint.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width  = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		// With a 200 by 100 spec and the defaults, the centre is (100, 50) and the radius 200;
		// CLAMP repeats the end colour beyond the radius.
		Shader mShader = new RadialGradient(width * centerX, height * centerY, width * radius,
		                                    new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);

		paint.setDither(true);
		paint.setShader(mShader);
	}

	/* Constructor */

	public RadialGradientView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadialGradientView, 0, 0);

		startColor = a.getColor(R.styleable.RadialGradientView_gradientStartColor,
		                        Color.RED);
		endColor = a.getColor(R.styleable.RadialGradientView_gradientEndColor,
		                      Color.BLACK);
		radius = a.getFloat(R.styleable.RadialGradientView_gradientRadius, 1f);
		centerX = a.getFloat(R.styleable.RadialGradientView_gradientCenterX, 0.5f);
		centerY = a.getFloat(R.styleable.RadialGradientView_gradientCenterY, 0.5f);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		a.recycle();

	}
}
