/*
 * Draws a status and speed-control screen from a DeviceState and turns touches on its speed bar
 * into speed commands. draw() shows a no-connection screen when the state is -1. Otherwise it
 * splits the srp value into three nibbles, which choose the battery-style icon, the status text
 * and the hints, and it draws a horizontal bar with a marker at the current speed. onTouch()
 * starts a drag near that marker, tracks it in dragX and on release offers a "Speed" message to
 * the controller. The dragging flag shared by both methods switches draw() into preview mode.
 */
package dk.quarator.boxapp;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.ble.BitUtil;
import app.ble.BoundedQueue;
import app.ble.DeviceState;

public class JoystickView extends BaseDrawing {

	protected Paint redDashPaint;
	protected Paint redTransparentDashPaint;
	protected Paint grayDashPaint;
	protected Paint greenFillPaint;
	protected Paint blackFillPaint;

	/**
	 * Centre of the speed bar in radius units, relative to centerX and centerY. Screen positions
	 * are centre + radius * (origin + offset).
	 */
	protected float originX;
	protected float originY;
	private final boolean enabled2;

	private Paint grayFillPaint;
	private Paint grayStrokePaint;
	private Paint redStrokePaint;
	private Paint yellowStrokePaint;
	private Paint greenStrokePaint;
	private Paint disabledTextPaint;
	private Paint errorTextPaint;
	private Paint warningTextPaint;
	private Paint runningTextPaint;
	private Paint neutralFillPaint;
	private Paint yellowFillPaint;
	private Paint greenFillPaint2;
	private Path path;
	private RectF rect;
	
	/**
	 * Set by a touch-down near the speed marker and cleared on release, on cancel, on a new down,
	 * or when a move leaves the bar zone. While set, the marker turns gray and a preview is shown.
	 */
	protected boolean dragging;
	/**
	 * Screen x of the last in-zone drag position; the translucent red preview line is drawn here.
	 */
	protected float dragX;

	/**
	 * Builds every paint, the path and the rect once, so each frame reuses them instead of
	 * allocating.
	 */
	public JoystickView(DeviceState state, BoundedQueue data, ViewFlags mapState) {
		super(state, data, mapState);
		enabled2 = true;
		redDashPaint = new Paint();
		redTransparentDashPaint = new Paint();
		grayDashPaint = new Paint();
		greenFillPaint = new Paint();
		blackFillPaint = new Paint();

		// Places the bar at zoom horizontally, and 1.2 vertical radius units above ratio, because
		// screen y grows downward.
		originX = zoom - 0.0f;
		originY = ratio - 1.75f + 0.55f;
		
		grayFillPaint = new Paint();
		grayStrokePaint = new Paint();
		redStrokePaint = new Paint();
		yellowStrokePaint = new Paint();
		greenStrokePaint = new Paint();
		disabledTextPaint = new Paint();
		errorTextPaint = new Paint();
		warningTextPaint = new Paint();
		runningTextPaint = new Paint();
		neutralFillPaint = new Paint();
		yellowFillPaint = new Paint();
		greenFillPaint2 = new Paint();
		
		path = new Path();
		rect = new RectF();
		
		dragging = false;
		dragX = 0.0f;

		redDashPaint.setARGB(255, 255, 0, 0);
		redTransparentDashPaint.setARGB(100, 255, 0, 0);
		grayDashPaint.setARGB(255, 150, 150, 150);
		greenFillPaint.setARGB(255, 180, 200, 180);

		// Dash pattern of 5 on, 5 off with phase 1, shared by the three dashed stroke paints.
		DashPathEffect dash = new DashPathEffect(new float[] { 5, 5 }, 1);
		redDashPaint.setPathEffect(dash);
		redTransparentDashPaint.setPathEffect(dash);
		grayDashPaint.setPathEffect(dash);

		redDashPaint.setStyle(Style.STROKE);
		redTransparentDashPaint.setStyle(Style.STROKE);
		grayDashPaint.setStyle(Style.STROKE);

		greenFillPaint.setStyle(Style.FILL);

		redDashPaint.setAntiAlias(true);
		redTransparentDashPaint.setAntiAlias(true);
		grayDashPaint.setAntiAlias(true);

		greenFillPaint.setAntiAlias(true);

		disabledTextPaint.setARGB(220, 245, 245, 245);
		errorTextPaint.setARGB(118, 255, 0, 0);
		warningTextPaint.setARGB(255, 255, 255, 0);
		runningTextPaint.setARGB(255, 0, 200, 0);

		disabledTextPaint.setAntiAlias(true);
		errorTextPaint.setAntiAlias(true);
		warningTextPaint.setAntiAlias(true);
		runningTextPaint.setAntiAlias(true);

		disabledTextPaint.setFakeBoldText(true);
		errorTextPaint.setFakeBoldText(true);
		warningTextPaint.setFakeBoldText(true);
		runningTextPaint.setFakeBoldText(true);

		// Despite the name, neutralFillPaint is translucent red; it fills battery squares whose
		// nibble is zero or less.
		neutralFillPaint.setARGB(118, 255, 0, 0);
		yellowFillPaint.setARGB(175, 255, 255, 0);
		greenFillPaint2.setARGB(175, 0, 200, 0);

		neutralFillPaint.setAntiAlias(true);
		yellowFillPaint.setAntiAlias(true);
		greenFillPaint2.setAntiAlias(true);

		yellowFillPaint.setStyle(Style.FILL);
		neutralFillPaint.setStyle(Style.FILL);
		yellowFillPaint.setStyle(Style.FILL);
		greenFillPaint2.setStyle(Style.FILL);

		// The icon background and inactive outline are drawn half-transparent, so the content
		// behind them still shows.
		grayFillPaint.setARGB(128, 200, 200, 200);
		grayStrokePaint.setARGB(128, 245, 245, 245);
		redStrokePaint.setARGB(118, 255, 0, 0);
		yellowStrokePaint.setARGB(175, 255, 255, 0);
		greenStrokePaint.setARGB(175, 0, 200, 0);

		grayFillPaint.setAntiAlias(true);

		grayFillPaint.setStyle(Style.FILL);

		grayStrokePaint.setAntiAlias(true);
		redStrokePaint.setAntiAlias(true);
		yellowStrokePaint.setAntiAlias(true);
		greenStrokePaint.setAntiAlias(true);

		grayStrokePaint.setStyle(Style.STROKE);
		redStrokePaint.setStyle(Style.STROKE);
		yellowStrokePaint.setStyle(Style.STROKE);
		greenStrokePaint.setStyle(Style.STROKE);

		grayStrokePaint.setStrokeCap(Cap.ROUND);
		redStrokePaint.setStrokeCap(Cap.ROUND);
		yellowStrokePaint.setStrokeCap(Cap.ROUND);
		greenStrokePaint.setStrokeCap(Cap.ROUND);

		grayStrokePaint.setStrokeJoin(Join.MITER);
		redStrokePaint.setStrokeJoin(Join.MITER);
		yellowStrokePaint.setStrokeJoin(Join.MITER);
		greenStrokePaint.setStrokeJoin(Join.MITER);
		
		blackFillPaint.setARGB(255, 0, 0, 0);
		blackFillPaint.setAntiAlias(true);
		blackFillPaint.setStyle(Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		canvas.drawPaint(backgroundPaint);

		// connect() sets state -1 before scanning, so only the no-connection screen appears until
		// a link exists.
		if (deviceState.getConnectionState() == -1) {
			drawNoConnection(canvas);
		} else {
			boolean active = deviceState.isEfix();
			// srp packs three status nibbles. All three equal to 3 is the case the helpers draw as
			// running: green icon and "Running" text.
			int sequence = deviceState.getSrp();
			int b2 = BitUtil.getNibble2(sequence);
			int b1 = BitUtil.getNibble1(sequence);
			int b0 = BitUtil.getNibble0(sequence);

			if ((!active) || (active && b2 == 3 && b1 == 3 && b0 == 3)) {
				textPaint.setTextSize(absRadiusX * 0.15f);
				canvas.drawText("External/Tremor Joystick", centerX + radiusX * (zoom - 0.85f), centerY
						+ radiusY * (ratio + 1.3f), textPaint);
			}

			drawBattery(canvas, 0.3f, active, b2, b1, b0);
			drawStatusText(canvas, 0.3f, active, b2, b1, b0);
			drawHint(canvas, 0.2f, active, b2, b1, b0);

			int speedValue = deviceState.getSpeed();
			// Converts the 0..255 speed to a percent with integer division, so 128 gives 50.
			int speedPercent = speedValue * 100 / 255;
			
			redPaint.setStrokeWidth(absRadiusX * 0.05f / 4.0f);
			grayPaint.setStrokeWidth(absRadiusX * 0.05f / 4.0f * 2);

			// The bar runs from originX-1 to originX+1 radius units, so 0% is its left end and
			// 100% its right end.
			float x0 = centerX + radiusX * (originX - 1.0f);
			float x1 = centerX + radiusX * (originX + 1.0f);
			float y2 = centerY + radiusY * (originY + 0.05f);
			float y3 = centerY + radiusY * (originY - 0.05f);

			// hx = 0.02 * (percent - 50) runs from -1 to 1; for example, 75% gives hx 0.5, three
			// quarters of the way along the bar.
			float hx = 0.02f * (speedPercent - 50);
			float x2 = centerX + radiusX * (originX + hx);

			float x4 = centerX + radiusX * (originX + hx);
			float y4 = centerY + radiusY * (originY - 0.1f);
			float y5 = centerY + radiusY * (originY + 0.1f);

			canvas.drawRect(x0, y2, x1, y3, borderPaint);
			canvas.drawRect(x0, y2, x2, y3, greenFillPaint);
			if (dragging) {
			canvas.drawLine(x2, y4, x4, y5, grayPaint);
			} else {
				canvas.drawLine(x2, y4, x4, y5, redPaint);
			}

			// Rounded for the label, so it can be one above the truncated marker value: a speed of
			// 130 shows 51 here but places the marker at 50.
			int speed = (int) Math.round(deviceState.getSpeed() * 100 / 255.0); 
			textPaint.setTextSize(absRadiusX * 0.15f);
			String text = "Speed=" + speed; 
			if (dragging) {
				// The preview inverts the marker mapping from the touch x; touching the bar's
				// right end gives 50 + 50 = 100.
				speed = 50 + Math.round(50.0f * ((touchX - centerX) / radiusX - originX));
				text = "Speed~" + speed; 
			}
			canvas.drawText(text, centerX + radiusX * (zoom - 0.4f), centerY
					+ radiusY * (ratio - 1.66f - 0.1f), textPaint);

			if (dragging) {
				// A vertical preview line at dragX, 0.3 radius units above and below the bar.
				translucentRedPaint.setStrokeWidth(absRadiusX * 0.05f / 4 * 2);
				float nx1 = dragX;
				float nx2 = dragX;
				float ny1 = centerY + radiusY * (originY - 0.3f);
				float ny2 = centerY + radiusY * (originY + 0.3f);
				canvas.drawLine(nx1, ny1, nx2, ny2, translucentRedPaint);
			}
			if (pressed && (!dragging)) {
				// The touch dot is 3/128 of absRadiusX but at least 5; with absRadiusX 128 it
				// would be 3, so it is raised to 5.
				float radius = absRadiusX * 3.0f / 128.0f;
				if (radius < 5.0f) radius = 5.0f;
				canvas.drawCircle(touchX, touchY, radius, greenPaint);
			}


		}
	}

	/**
	 * Draws a rounded box centred at (zoom, ratio + pos) with an icon outlined in gray when
	 * inactive, green when all nibbles are 3, red when any nibble is at most 0, and yellow
	 * otherwise. In the partial states it also adds three squares, one per nibble, below the box.
	 */
	protected void drawBattery(Canvas canvas, float pos, boolean active, int b2, int b1, int b0) {
		float x = centerX + radiusX * zoom;
		float y = centerY + radiusY * (ratio + pos);

		float pos0 = 1.25f;
		float pos1 = 1.25f;
		float pos2 = 0.6f;

		float width = absRadiusX * pos0;
		float height = absRadiusY * pos1;
		float radius;
		// The corner radius is a fifth of the larger side; width 100 and height 80 give 20.
		if (width > height) radius = width / 5.0f;
		else radius = height / 5.0f;

		rect.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
		canvas.drawRoundRect(rect, radius, radius, grayFillPaint);

		Paint strokePaint = grayStrokePaint;

		if (active) {
			if (b2 == 3 && b1 == 3 && b0 == 3) strokePaint = greenStrokePaint;
			else
			if (b2 <= 0 || b1 <= 0 || b0 <= 0) strokePaint = redStrokePaint;
			else strokePaint = yellowStrokePaint; 
		}

		// The stroke is 1/32 of the box height, with a floor of 1 so small views still show the
		// outline.
		float strokeWidth = height / 32.0f;
		if (strokeWidth < 1.0f) strokeWidth = 1.0f;

		strokePaint.setStrokeWidth(strokeWidth);

		// The circle is shifted down by a seventh of the height; the path above it is lifted by
		// exactly one stroke width (h2).
		float y2 = y + height / 7.0f; 
		float x2 = x;
		float radius2 = radius * 2.0f / 3.0f;

		canvas.drawCircle(x2, y2 , radius2, strokePaint);

		float radius2a = 10 * radius2 / 12.0f;
		float radius2b = 20 * radius2 / 12.0f; 
		float radius2c = radius2;
		float radius2d = 30 * radius2 / 11.0f;

		float h2 = strokeWidth * 20 / 20;
		y2 -= h2;

		path.rewind();
		path.moveTo(x2 - radius2b, y2 + radius2a);
		path.lineTo(x2 - radius2c, y2 - radius2c);
		path.lineTo(x2 + radius2c, y2 - radius2c);
		path.lineTo(x2 + radius2 * 2, y2 - radius2d);

		canvas.drawPath(path, strokePaint);

		// Inactive or fully running states end here, so the squares appear only for partial
		// states.
		if (!active || (b2 == 3 && b1 == 3 && b0 == 3)) return;

		float x3 = x;
		float y3 = y + pos2 * height;
		float w3 = width / 10.0f;
		float h3 = height / 10.0f;

		// Square centres sit at -2, 0 and +2 times a tenth of the width, that is, 20% of the width
		// apart.
		float off = 0.1f * width;

		Paint fillPaint0 = neutralFillPaint;
		Paint fillPaint1 = neutralFillPaint;
		Paint fillPaint2 = neutralFillPaint;

		// Each square is red for a nibble of 0 or less, yellow for 1 to 2 and green for 3 or more;
		// the second pass overrides the yellow.
		if (b2 > 0) fillPaint0 = yellowFillPaint;
		if (b1 > 0) fillPaint1 = yellowFillPaint;
		if (b0 > 0) fillPaint2 = yellowFillPaint;
		
		if (b2 >= 3) fillPaint0 = greenFillPaint2;
		if (b1 >= 3) fillPaint1 = greenFillPaint2;
		if (b0 >= 3) fillPaint2 = greenFillPaint2;

		rect.set(x3 - 2 * off - w3 / 2, y3 - h3 / 2,  x3 - 2 * off + w3 / 2, y3 + h3 / 2);
		canvas.drawRect(rect, fillPaint0);

		if (b2 >= 3 && b1 == 1 && b0 <= 2) {	
			rect.set(x3 + 0 * off - w3 / 2, y3 - h3 / 2,  x3 + 0 * off + w3 / 2, y3 + h3 / 2);
			Paint fillPaint = greenFillPaint2;
		
			canvas.drawRect(rect, fillPaint);
			canvas.drawRect(rect, fillPaint);
			canvas.drawRect(rect, fillPaint);
		
		}
		rect.set(x3 + 0 * off - w3 / 2, y3 - h3 / 2,  x3 + 0 * off + w3 / 2, y3 + h3 / 2);
		canvas.drawRect(rect, fillPaint1);

		rect.set(x3 + 2 * off - w3 / 2, y3 - h3 / 2,  x3 + 2 * off + w3 / 2, y3 + h3 / 2);
		canvas.drawRect(rect, fillPaint2);
	}
	
	/**
	 * A down within 10 percent of the current marker starts a drag. Each move either updates dragX
	 * or ends the drag on leaving the zone. An up inside the zone offers the clamped speed, scaled
	 * to 0..255, when it differs from the current speed.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		super.onTouch(event);
		int action = event.getAction();
		// With efix off every event counts as a cancel, so no drag can start and nothing is sent.
		if (!deviceState.isEfix()) {
			action = MotionEvent.ACTION_CANCEL;
		}
		
		if (action == MotionEvent.ACTION_UP && dragging) {
			// value is the percent along the bar, and value2 is the vertical offset in hundredths
			// of radiusY; a release at the bar's centre gives 50 and 0.
			int value = 50 + Math.round(50.0f * ((touchX - centerX) / radiusX - originX));
			int value2 = Math.round(100 * ((touchY - centerY) / radiusY - originY));
			
			// A release counts only from -5 to 105 across and from 40 hundredths above to 10 below
			// the bar. A release elsewhere just ends the drag.
			if (value >= -5 && value <= 105 && value2 >= -40 && value2 <= 10) {
				if (value < 0) value = 0;
				if (value > 100) value= 100;
				
				// The percent is rescaled to the speed range: 60 gives round(153.0) = 153, and 100
				// gives 255.
				int value3 = (int) Math.round(value * 255.0 / 100);
				
				
				System.out.println(value);
				System.out.println(value3);
				
				// Releasing on the current value sends nothing; otherwise the message is "Speed"
				// followed by the 0..255 number.
				if (value3 != deviceState.getSpeed()) {
					controller.offer("Speed" + (value3));
				}
			} 
			dragging = false;
		} 
		
		if (action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		
		// Any down clears an earlier drag; a new drag can start only while the connection state is
		// 0.
		if (action == MotionEvent.ACTION_DOWN) {
			dragging = false;
			if (deviceState.getConnectionState() == 0) {
				// These casts truncate toward zero, unlike the rounding used on release.
				int value = (int) (50.0f * ((touchX - centerX) / radiusX - originX)) + 50;
				int value2 = (int) (100 * ((touchY - centerY) / radiusY - originY));
				// Same truncated percent as the marker drawn by draw(), so the 10-point distance
				// is measured against what the user sees.
				int value2a = deviceState.getSpeed() * 100 / 255;
				int diff = Integer.MAX_VALUE;
				
				// The start zone is narrower vertically (-10 to 10) than the move and release zone
				// (-40 to 10). Outside it, diff stays at MAX_VALUE and no drag begins.
				if (value >= -5 && value <= 105 && value2 >= -10 && value2 <= 10) {
					diff = Math.abs(value - value2a);
				}
				
				// start dragging only when the touch is close to the current speed marker
				if (diff <= 10) {
					dragging = true;
					dragX = touchX;
				}
			}
		} 
		
		// Leaving the zone mid-drag clears dragging, so the later up sends nothing.
		if (action == MotionEvent.ACTION_MOVE && dragging) {
			int value = (int) (50.0f * ((touchX - centerX) / radiusX - originX)) + 50;
			int value2 = (int) (100 * ((touchY - centerY) / radiusY - originY));
			if (value >= -5 && value <= 105 && value2 >= -40 && value2 <= 10) {
				dragX = touchX;				
			} else {
				dragging = false;
			}
		}
	}

	/**
	 * Draws "Disabled" when inactive. With all three nibbles at 0 it draws nothing, and with b2
	 * not 3 it draws "Joystick Error". With b2 at 3, b0 0 gives "No Wheelchair", and the b1/b0
	 * patterns 1/1, 1/3 and 3/3 give their warning or "Running" text; other combinations draw no
	 * text.
	 */
	protected void drawStatusText(Canvas canvas, float pos, boolean active, int b2, int b1, int b0) {
		// x and y are in radius units, not pixels.
		float x = zoom;
		float y = ratio + pos;

		if (active) {
			errorTextPaint.setTextSize(absRadiusX * 0.13f);
			warningTextPaint.setTextSize(absRadiusX * 0.13f);
			runningTextPaint.setTextSize(absRadiusX * 0.13f);
			if (b2 != 0 || b1 != 0 || b0 != 0) {
				if (b2 != 3) canvas.drawText("Joystick Error", centerX + radiusX *
						(x - 0.41f), centerY + radiusY * (y + 0.4f), errorTextPaint);
				else {
					if (b0 == 0) canvas.drawText("No Wheelchair", centerX + radiusX 
							* (x - 0.45f), centerY + radiusY * (y + 0.4f), errorTextPaint);
					else if (b2 == 3 && b1 == 1 && b0 == 1) canvas.drawText("Not in 'E' mode",
							centerX + radiusX * (x - 0.45f), centerY + radiusY * (y + 0.43f), warningTextPaint);
					else if (b2 == 3 && b1 == 1 && b0 == 3) canvas.drawText("Busy", 
							centerX + radiusX * (x - 0.17f), centerY + radiusY * (y + 0.4f), warningTextPaint);
					else if (b2 == 3 && b1 == 3 && b0 == 3) canvas.drawText("Running",
							centerX + radiusX * (x - 0.25f), centerY + radiusY * (y + 0.4f), runningTextPaint);
				}
			}
			
			
		} else {
			disabledTextPaint.setTextSize(absRadiusX * 0.15f);
			canvas.drawText("Disabled", centerX + radiusX * (x - 0.3f), centerY + radiusY * (y + 0.4f),
					disabledTextPaint);
		}
	}
	
	/**
	 * Only with efix on, b2 at 3 and b1 at 1: b0 0 asks to turn the wheelchair on, b0 1 asks to
	 * cycle it off and on, and b0 2 shows nothing.
	 */
	protected void drawHint(Canvas canvas, float pos, boolean active, int b2, int b1, int b0) {
		float x = zoom;
		float y = ratio + pos;

		if (active && b2 == 3 && b1 == 1 && b0 != 3) {
			textPaint.setTextSize(absRadiusX * 0.15f);
			if (b0 == 0) canvas.drawText("Please turn wheelchair on !", centerX
					+ radiusX * (x - 0.9f), centerY + radiusY * (y + 0.9f), textPaint);
			if (b0 == 1) canvas.drawText("Please turn wheelchair -- off -- on", centerX 
					+ radiusX * (x - 1.1f), centerY + radiusY * (y + 0.9f), textPaint);
		}
	}
}
