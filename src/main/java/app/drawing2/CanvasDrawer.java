/*
 * Callback for anything that renders itself onto a supplied Android Canvas.
 */
package app.drawing2;

import android.graphics.Canvas;

public interface CanvasDrawer {
    void draw(Canvas canvas);
}
