/*
 * Abstract base for touch-aware drawings. The constructor sets up a fixed palette of paints and
 * stores the shared device state, command queue and view flags. Each draw call recomputes the
 * centre and radius of a square drawing area from the canvas size. onTouch records the last touch
 * point and whether a finger is down. drawNoConnection uses the layout fields, so it shows
 * correctly only after computeLayout has run for the current canvas.
 */
package dk.quarator.boxapp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.ble.BoundedQueue;
import app.ble.DeviceState;

public abstract class BaseDrawing implements TouchDrawable {
    protected Paint backgroundPaint = new Paint();
    protected Paint borderPaint = new Paint();
    protected Paint strokePaint = new Paint();
    protected Paint blackPaint = new Paint();
    protected Paint redPaint = new Paint();
    protected Paint translucentRedPaint = new Paint();
    protected Paint grayPaint = new Paint();
    protected Paint textPaint = new Paint();
    protected Paint yellowPaint = new Paint();
    protected Paint bluePaint = new Paint();
    protected Paint greenPaint = new Paint();
    protected Paint redTextPaint = new Paint();
    protected DeviceState deviceState;
    /**
     * Command queue that subclasses send commands through; it comes from the constructor argument
     * and is never replaced here.
     */
    protected BoundedQueue controller;
    protected ViewFlags settings;
    /**
     * Set to true in the constructor and never changed afterwards.
     */
    protected final boolean enabled;
    /**
     * After computeLayout, radiusX and radiusY have the same magnitude, and radiusY is negative.
     */
    protected float radiusX;
    protected float radiusY;
    protected float centerX;
    protected float centerY;
    /**
     * Positive copies of the radii, for sizes such as text height where a negative value would not
     * work.
     */
    protected float absRadiusX;
    protected float absRadiusY;
    protected boolean pressed;
    protected float touchX;
    protected float touchY;
    /**
     * zoom stays 0 and ratio stays 0.2, so drawNoConnection's offsets are effectively fixed.
     */
    protected float zoom;
    protected float ratio;

    /**
     * Paints whose style is not set here, such as blackPaint and textPaint, keep the Paint default
     * of FILL.
     */
    public BaseDrawing(DeviceState deviceState, BoundedQueue boundedQueue, ViewFlags viewFlags) {
        this.enabled = true;
        this.pressed = false;
        this.touchX = 0.0f;
        this.touchY = 0.0f;
        this.radiusX = 0.0f;
        this.radiusY = 0.0f;
        this.centerX = 0.0f;
        this.centerY = 0.0f;
        this.absRadiusX = 0.0f;
        this.absRadiusY = 0.0f;
        this.zoom = 0.0f;
        this.ratio = 0.19999999f;
        this.deviceState = deviceState;
        this.controller = boundedQueue;
        this.settings = viewFlags;
        this.backgroundPaint.setARGB(255, 255, 255, 240);
        this.borderPaint.setARGB(255, 200, 200, 200);
        this.strokePaint.setARGB(255, 0, 0, 0);
        this.blackPaint.setARGB(255, 0, 0, 0);
        this.redPaint.setARGB(255, 128, 0, 0);
        this.translucentRedPaint.setARGB(100, 128, 0, 0);
        this.grayPaint.setARGB(255, 150, 150, 150);
        this.textPaint.setARGB(255, 0, 0, 0);
        this.yellowPaint.setARGB(255, 255, 255, 0);
        this.bluePaint.setARGB(255, 0, 100, 255);
        this.greenPaint.setARGB(255, 0, 255, 0);
        this.redTextPaint.setARGB(255, 255, 0, 0);
        this.backgroundPaint.setAntiAlias(false);
        this.borderPaint.setAntiAlias(true);
        this.strokePaint.setAntiAlias(true);
        this.blackPaint.setAntiAlias(false);
        this.redPaint.setAntiAlias(false);
        this.translucentRedPaint.setAntiAlias(true);
        this.grayPaint.setAntiAlias(true);
        this.textPaint.setAntiAlias(true);
        this.yellowPaint.setAntiAlias(true);
        this.bluePaint.setAntiAlias(true);
        this.greenPaint.setAntiAlias(true);
        this.redTextPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.borderPaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.redPaint.setStyle(Paint.Style.STROKE);
        this.translucentRedPaint.setStyle(Paint.Style.STROKE);
        this.grayPaint.setStyle(Paint.Style.STROKE);
        this.yellowPaint.setStyle(Paint.Style.FILL);
        this.bluePaint.setStyle(Paint.Style.FILL);
        this.greenPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setFakeBoldText(true);
        this.redTextPaint.setFakeBoldText(true);
    }

    /**
     * Worked example for a 1000x500 view: the radii start at 400 and 200, and sx is about 0.317.
     * Scaling gives about 127 and 63.5, and the smaller value, 63.5, becomes both radii. Then
     * radiusY becomes -63.5 and the centre is (500, 250). For a 500x1000 view, sx is about 1.27,
     * so the scale stays 1 and both radii become 200.
     */
    public void computeLayout(int viewWidth, int viewHeight) {
        float scale = 1.0f;
        // Integer division happens before the cast, so an odd width of 1001 gives 500, not 500.5.
        float hWidth = (float) (viewWidth / 2);
        float hHeight = (float) (viewHeight / 2);
        this.radiusX = viewWidth / 2.0f * 0.8f;
        this.radiusY = viewHeight / 2.0f * 0.8f;
        // Shrink the drawing when the view is wider than its 1.575 aspect ratio
        float sx = viewHeight * 1.0f / viewWidth / 1.575f;
        // A zero width makes sx infinite, so the scale stays 1.
        if (!(sx > 1.0f)) {
            scale = sx;
        }
        this.radiusX *= scale;
        this.radiusY = scale * this.radiusY;
        // Together with the next check, this keeps the smaller radius on both axes, so the drawing
        // area stays square.
        if (this.radiusX > this.radiusY) {
            this.radiusX = this.radiusY;
        }
        if (this.radiusY > this.radiusX) {
            this.radiusY = this.radiusX;
        }
        // Canvas y grows downward, so a negative radiusY makes positive offsets along y point up
        // the screen.
        this.radiusY = -this.radiusY;
        // The offset is multiplied by zero, so the centre is simply the half-size of the view.
        this.centerX = hWidth - this.radiusX * 0.0f;
        this.centerY = hHeight - this.radiusY * 0.0f;
        this.absRadiusX = Math.abs(this.radiusX);
        this.absRadiusY = Math.abs(this.radiusY);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layout fields stay zero until this runs, so anything drawn before the first draw
        // call uses zero sizes at the origin.
        computeLayout(canvas.getWidth(), canvas.getHeight());
    }

    @Override
    public void onTouch(MotionEvent event) {
        // The raw action also carries pointer-index bits. Multi-touch pointer events therefore
        // fall to the default case and clear pressed.
        int action = event.getAction();
        this.touchX = event.getX();
        this.touchY = event.getY();
        switch (action) {
            // 0 is ACTION_DOWN and 2 is ACTION_MOVE; both count as pressed. 1 is ACTION_UP and 3
            // is ACTION_CANCEL; both release.
            case 0:
                this.pressed = true;
                return;
            case 1:
                this.pressed = false;
                return;
            case 2:
                this.pressed = true;
                return;
            case 3:
                this.pressed = false;
                return;
            default:
                this.pressed = false;
                return;
        }
    }

    public void drawNoConnection(Canvas canvas) {
        // The text height is 20% of the drawing radius.
        this.redTextPaint.setTextSize(this.absRadiusX * 0.2f);
        // With zoom 0 and ratio 0.2, x is centreX - 0.67*radiusX and y is centreY - 1.3*radiusY.
        // Because radiusY is negative, this puts the text below the circle. For radius 200 and
        // centre (500, 250), the text starts at (366, 510).
        canvas.drawText("No Connection", this.centerX + ((this.zoom - 0.67f) * this.radiusX), this.centerY + ((this.ratio - 1.5f) * this.radiusY), this.redTextPaint);
    }
}
