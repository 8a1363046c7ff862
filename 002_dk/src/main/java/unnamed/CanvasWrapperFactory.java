/*
 * Chooses a CanvasRenderer by API level: level 28 and above gets the Api28 renderer, and older
 * levels get the legacy one.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasWrapperFactory {

	public CanvasRenderer wrap(Canvas canvas) {

		if (Build.VERSION.SDK_INT >= 28) {

			return new CanvasRendererApi28(canvas);
		}

		return new CanvasRendererLegacy(canvas);
	}

}
