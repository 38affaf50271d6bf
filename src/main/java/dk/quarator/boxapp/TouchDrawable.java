package dk.quarator.boxapp;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Interface for objects that can be drawn and that need to receive touch events
 */
public interface TouchDrawable {
    /**
     * Implementations get the raw MotionEvent and interpret it themselves.
     */
    public void onTouch(MotionEvent aEvent);
    public void draw(Canvas canvas);
}
