/*
 * A custom view that draws the status display and redraws when the device status changes. It
 * listens for status updates, and the change callbacks funnel into an overridden postInvalidate
 * that throttles redraws: a redraw is posted only when none is pending, unless the pending one is
 * older than one second. onDraw clears the pending flag, has the renderer paint into an offscreen
 * ARGB bitmap the size of the canvas, and copies that bitmap to the screen. Touch events also go
 * to the renderer and then request a redraw.
 */
package dk.quarator.boxapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ble.UpdateListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * View that renders through an offscreen bitmap and redraws on every status update.
 */
class GraphicsDrawingView extends View implements UpdateListener {

	// --------------------------------------------------------
	// deps

	/** associated view renderer */
	protected TouchDrawable renderer = null;

	// --------------------------------------------------------
	// fields

	private Bitmap buffer = null;

	/**
	 * Canvas that targets the buffer bitmap; it is always created, replaced and cleared together
	 * with the buffer.
	 */
	private Canvas bufferCanvas = null;

	/**
	 * Set when a redraw has been posted and cleared at the start of onDraw; compareAndSet lets
	 * only one of several concurrent callers post the redraw.
	 */
	private AtomicBoolean invalidatePending = new AtomicBoolean(false);

	/**
	 * Wall-clock time at which the current pending redraw was posted, used for the one-second
	 * timeout in postInvalidate.
	 */
	private long lastInvalidateTime = 0;

	// --------------------------------------------------------
	// ctor

	/**
	 * ctor
	 */
	public GraphicsDrawingView(Context context) {
		super(context);
	}

	/**
	 * ctor
	 */
	public GraphicsDrawingView(Context context, AttributeSet ats) {
		super(context, ats);
	}

	/**
	 * ctor
	 */
	public GraphicsDrawingView(Context context, TouchDrawable renderer) {
		// Only this constructor sets a renderer; with the other two, onDraw copies an empty buffer
		// and touches only trigger redraws.
		super(context);
		this.renderer = renderer;
	}

	// --------------------------------------------------------
	// ext

	@Override
	public void showMessage(String msg) {

	}

	/**
	 * Every status callback in this view except showMessage and onResetChanged does the same
	 * thing: it requests a throttled redraw.
	 */
	@Override
	public void onHardwareChanged() {
		postInvalidate();
	}

	@Override
	public void onSpeedChanged() {
		postInvalidate();
	}

	@Override
	public void onDriveMapModeChanged() {
		postInvalidate();
	}

	@Override
	public void onGainChanged() {
		postInvalidate();
	}

	@Override
	public void onXCorrChanged() {
		postInvalidate();
	}

	@Override
	public void onRangeGainChanged() {
		postInvalidate();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public void finalize() throws Throwable {
		// Frees the bitmap memory when the view is garbage collected, in case releaseBuffer was
		// never called.
		releaseBuffer();
		super.finalize();
	}

	@Override
	public void onFirmwareChanged() {
		postInvalidate();
	}

	@Override
	public void onDeadbandChanged() {
		postInvalidate();
	}

	@Override
	public void onRightRightChanged() {
		postInvalidate();
	}

	@Override
	public void onCenterRightChanged() {
		postInvalidate();
	}

	@Override
	public void onLeftLeftChanged() {
		postInvalidate();
	}

	@Override
	public void onSnapshotChanged() {
		postInvalidate();
	}

	@Override
	public void onRefChanged() {
		postInvalidate();
	}

	@Override
	public void onConnectionChanged() {
		postInvalidate();
	}

	@Override
	public void onSrpChanged() {
		postInvalidate();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// The flag is cleared before drawing, so an update that arrives during this draw posts a
		// new redraw instead of being ignored.
		invalidatePending.set(false);
		// If the canvas size changed, for example from 1920x1080 to 1080x1920, the old bitmap is
		// recycled and dropped so that a bitmap of the new size is created below.
		if (buffer != null && (canvas.getWidth() != buffer.getWidth() || canvas.getHeight() != buffer.getHeight())) {
			if (!buffer.isRecycled()) {
				buffer.recycle();
			}
			buffer = null;
			bufferCanvas = null;
		}
		if (buffer == null) {
			// ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 canvas needs 1080*1920*4 =
			// 8,294,400 bytes.
			buffer = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
		}
		if (renderer != null) {
			// The renderer paints into the offscreen buffer, not onto the screen canvas; the
			// buffer is not cleared between frames, so any area the renderer leaves unpainted
			// keeps the previous frame.
			renderer.draw(this.bufferCanvas);
		}
		canvas.drawBitmap(buffer, 0, 0, null);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent inEvt) {
		// getAction keeps the pointer-index bits, so multi-touch pointer actions do not match
		// these cases and fall to default.
		final int action = inEvt.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (renderer != null) {
				renderer.onTouch(inEvt);
			}
			// trigger a redraw
			postInvalidate();
			break;
		default:
			break;
		}
		// The method returns true for every event, so the view keeps receiving the rest of a
		// gesture after ACTION_DOWN.
		return true;
	}

	@Override
	public void onRsaActivatedChanged() {
		// trigger a redraw
		postInvalidate();
	}

	@Override
	public void postInvalidate() {
		// The first caller wins and stamps the post time; later callers fall through to the
		// timeout check until onDraw clears the flag.
		if (invalidatePending.compareAndSet(false, true)) {
			lastInvalidateTime = System.currentTimeMillis();
			super.postInvalidate();
		}
		else {
			// handle timeout: re-post if the pending redraw is older than a second
			if (Math.abs(System.currentTimeMillis() - lastInvalidateTime) > 1000) {
				// Example: a redraw posted at 5000 ms that has not been drawn by a call at 6200 ms
				// is 1200 ms old, which exceeds 1000, so the flag is reset and a new redraw is
				// posted. Math.abs also covers a clock that moves backwards.
				invalidatePending.set(false);
				super.postInvalidate();
			}
		}
	}

	@Override
	public void onLeftCenterChanged() {
		// trigger a redraw
		postInvalidate();
	}

	@Override
	public void onSoftwareChanged() {
		// trigger a redraw
		postInvalidate();
	}

	@Override
	public void onZsChanged() {
		// trigger a redraw
		postInvalidate();
	}

	@Override
	public void onRsChanged() {
		// trigger a redraw
		postInvalidate();
	}

	@Override
	public void onCenterCenterChanged() {
		// trigger a redraw
		postInvalidate();
	}

	@Override
	public void onEfixChanged() {
		// trigger a redraw
		postInvalidate();
	}

	@Override
	public void onRsfChanged() {
		// trigger a redraw
		postInvalidate();
	}

	@Override
	public void onResetChanged() {
		// no specific implementation
	}

	/**
	 * Releases the offscreen buffer.
	 */
	public void releaseBuffer() {
		// Safe to call repeatedly; the next onDraw creates a fresh buffer.
		if (buffer != null) {
			if (!buffer.isRecycled()) {
				buffer.recycle();
			}
			buffer = null;
			bufferCanvas = null;
		}
	}

	/**
	 * Call to trigger redraw.
	 */
	public void redraw() {
		// This goes through the throttled postInvalidate, so a redraw already pending is not
		// posted twice.
		postInvalidate();
	}

}
