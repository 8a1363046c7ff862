/*
 * Contract for objects that report an int type and draw on a Canvas, returning a boolean.
 */
package unnamed;

import android.graphics.Canvas;

public interface CanvasRenderer {
    public int getType();

    public boolean draw(Canvas canvas);
}
