/*
 * Draws a half-circle gauge with a tick scale for the XCorr value and lets the user drag its
 * marker. draw places a vertical red line XCorr hundredths of the radius from the center. onTouch
 * grabs the line on ACTION_DOWN and follows it on ACTION_MOVE. On ACTION_UP it offers a command
 * such as "XCorr-20" to controller, clamped to -89..89. onTouch writes dragging and dragX, and
 * draw reads them to show a gray marker, a translucent preview line and an approximate label.
 */
package dk.quarator.boxapp;

import android.graphics.Canvas;
import android.view.MotionEvent;
import app.ble.BoundedQueue;
import app.ble.DeviceState;

public class XCorrView extends BaseDrawing
{
	protected boolean dragging = false;
	protected float dragX = 0;

	public XCorrView(DeviceState deviceState, BoundedQueue messageQueue, ViewFlags viewFlags)
	{
		super(deviceState, messageQueue, viewFlags);
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		canvas.drawPaint(backgroundPaint);

		final float x = centerX + radiusX * zoom;
		final float y = centerY + ratio * radiusY;
		final float r = 1.0f * absRadiusX;

		// Draw outer circle
		borderPaint.setStrokeWidth(0.05f * absRadiusX);
		canvas.drawCircle(x, y, r - 0.05f * absRadiusX / 4, borderPaint);
		strokePaint.setStrokeWidth(0.05f * absRadiusX / 2.0f);
		canvas.drawCircle(x, y, r, strokePaint);
		// The background rectangle erases the outline below the center line, leaving the upper
		// half and a horizontal diameter.
		canvas.drawRect(x - r - 0.05f * absRadiusX / 4, y, x + r + 0.05f * absRadiusX / 4, y + r + 0.05f * absRadiusX / 4,
				backgroundPaint);
		canvas.drawLine(x - r - 0.05f * absRadiusX / 4, y, x + r + 0.05f * absRadiusX / 4, y, strokePaint);

		// Draw centerline
		blackPaint.setStrokeWidth(0.05f * absRadiusX / 8);
		canvas.drawLine(centerX + radiusX * zoom, centerY + radiusY * (ratio - 0.05f), centerX + radiusX * zoom, centerY + radiusY * (ratio + 0.05f),
				blackPaint);
		canvas.drawLine(centerX + radiusX * (zoom - 1.05f), centerY + radiusY * (ratio + 1.00f), centerX + radiusX * (zoom + 1.05f), centerY
				+ radiusY * (ratio + 1.00f), blackPaint);
		// Twenty-one ticks, one every 0.1 radius from -1 to 1, on the baseline one radius below
		// the center; each tick step is 10 XCorr units.
		for(int i = -1 * 10; i <= 1 * 10; i++) {
			canvas.drawLine(centerX + radiusX * (zoom + i * 0.1f), centerY + radiusY * (ratio + 1.00f - 0.05f), centerX + radiusX * (zoom + i * 0.1f),
					centerY + radiusY * (ratio + 1.00f + 0.05f), blackPaint);
		}

		if(deviceState.getConnectionState() == -1)
			drawNoConnection(canvas);
		else if(deviceState.getDriveMapMode() != 1) {
			textPaint.setTextSize(0.15f * absRadiusX);
			canvas.drawText("Switched Off", centerX + radiusX * (zoom - 0.4f), centerY + radiusY * (ratio + 1.22f), textPaint);
		} else {
			final int xcorr = deviceState.getXCorr();

			redPaint.setStrokeWidth(0.05f * absRadiusX / 4);
			grayPaint.setStrokeWidth(0.05f * absRadiusX / 4 * 2);
			canvas.drawLine(centerX + radiusX * (zoom + 0.01f * xcorr), centerY + radiusY * (ratio - 0.05f),
					centerX + radiusX * (zoom + 0.01f * xcorr), centerY + radiusY * (ratio + 1.05f), dragging ? grayPaint : redPaint);
			final int xcorrValue = deviceState.getXCorr();

			textPaint.setTextSize(0.17f * absRadiusX);
			if(dragging) {
				final int valueX = (int)(100 * (((dragX - centerX) / radiusX) - zoom));
				canvas.drawText("XCorr~" + valueX, centerX + radiusX * (zoom - 0.08f - 0.28f), centerY + radiusY * (ratio + 1.2f), textPaint);
			} else {
				canvas.drawText("XCorr=" + xcorrValue, centerX + radiusX * (zoom - 0.35f), centerY + radiusY * (ratio + 1.2f), textPaint);
			}

			if(dragging) {
				translucentRedPaint.setStrokeWidth(0.05f * absRadiusX / 4 * 2);
				canvas.drawLine(dragX, centerY + radiusY * (ratio - 0.05f), dragX, centerY + radiusY * (ratio + 1.05f), translucentRedPaint);
			}

			if(pressed) {
				if(dragging == false) {
					final float R = absRadiusX * 3.0f / 128.0f >= 5 ? absRadiusX * 3.0f / 128.0f : 5;
					canvas.drawCircle(touchX, touchY, R, greenPaint);
				}
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		super.onTouch(event);

		final int action = event.getAction();

		// Release commits only while connection state is 0, and clears dragging either way.
		if(action == MotionEvent.ACTION_UP && dragging) {
			if(deviceState.getConnectionState() == 0) {
				int valueX = (int)(100 * (((touchX - centerX) / radiusX) - zoom));
				int valueY = (int)(100 * (((touchY - centerY) / radiusY) - ratio));
				
				// A release counts only within ±100 horizontally and -5..105 vertically, in
				// hundredths from the center; a release at 95 is then clamped to 89 and sent only
				// if it differs from the current XCorr.
				if((valueX >= -100 && valueX <= 100) && (valueY >= -5 && valueY <= 105)) {
					valueX = valueX >= -89 ? valueX : -89;
					valueX = valueX <= 89 ? valueX : 89;
					
					final int newXcorrValue = (int)Math.round(valueX * 1.00d);
					if(newXcorrValue != deviceState.getXCorr())
						controller.offer("XCorr" + newXcorrValue);
				}
			}
			dragging = false;
		}

		if(action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}

		if(action == MotionEvent.ACTION_DOWN) {
			dragging = false;

			if(deviceState.getConnectionState() == 0 && deviceState.getDriveMapMode() == 1) {
				int valueX = (int)(100 * (((touchX - centerX) / radiusX) - zoom));
				int valueY = (int)(100 * (((touchY - centerY) / radiusY) - ratio));
				int distToXCorr = Integer.MAX_VALUE;
				
				// The press must fall in a slightly wider window (±105) and within 10 units of the
				// current XCorr to grab the marker, such as XCorr = 20 and a touch reading 28.
				if((valueX >= -105 && valueX <= 105) && (valueY >= -5 && valueY <= 105)) {
					distToXCorr = Math.abs(valueX - deviceState.getXCorr());
				}
	
				if(distToXCorr <= 10) {
					dragging = true;
					dragX = touchX;
				}
			}
		}

		if(action == MotionEvent.ACTION_MOVE && dragging) {
			int valueX = (int)(100 * (((touchX - centerX) / radiusX) - zoom));
			int valueY = (int)(100 * (((touchY - centerY) / radiusY) - ratio));
			
			// Check if still in bounds
			if((valueX >= -125 && valueX <= 125) && (valueY >= -21 && valueY <= 125)) {
				dragX = touchX;
			} else {
				// Moving outside ±125 horizontally or -21..125 vertically ends the drag, so the
				// release sends nothing.
				dragging = false;
			}
		}
	}
}
