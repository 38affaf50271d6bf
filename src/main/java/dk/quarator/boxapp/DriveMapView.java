/*
 * Draws a circular drive map on a Canvas and lets the user edit four vertical marker lines and a
 * deadband ring by touch. On each frame, draw reads DeviceState: the connection state and
 * drive-map mode choose what is shown, and Snapshot readings feed a 64-entry trail and the
 * position dots. The edit fields (dragging, selectedHandle, dragX, adjustingDeadband,
 * deadbandRadius) are set by onTouch and read by draw for highlights and preview labels. onTouch
 * converts touch pixels into hundredths of the circle radius and picks a handle on ACTION_DOWN. It
 * tracks that handle on ACTION_MOVE, and on ACTION_UP it clamps and rounds the value and offers a
 * command string to controller. Each stored marker or deadband unit spans 4 hundredths of the
 * radius, so a value of 25 reaches the rim.
 */
package dk.quarator.boxapp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.ble.BoundedQueue;
import app.ble.DeviceState;
import app.ble.Snapshot;

public class DriveMapView extends BaseDrawing {

	// Paint objects for drawing different aspects of the DriveMap view.

	protected Paint markerPaint = new Paint();
	/**
	 * Same hue as markerPaint at alpha 100, used for the translucent ring that follows the finger
	 * while the deadband is adjusted.
	 */
	protected Paint ghostPaint = new Paint();
	/**
	 * Gray, and stroked twice as wide as markerPaint, for the deadband circle while it is being
	 * adjusted.
	 */
	protected Paint dragPaint = new Paint();
	/**
	 * Recolored per dot by the trail loop and again for the position dot, so its color is whatever
	 * was set last.
	 */
	protected Paint dotPaint = new Paint();

	/**
	 * Set only by ACTION_DOWN near a marker; cleared by up, cancel, a new down, or a move outside
	 * the ±125 square.
	 */
	protected boolean dragging = false;
	/**
	 * Index in the order LL, LC, CR, RR, matching both the lines array in draw and the switch in
	 * onTouch; meaningful only while dragging is true.
	 */
	protected int selectedHandle = 0;
	/**
	 * Raw screen x of the finger during a drag, where the translucent trace line is drawn.
	 */
	protected float dragX = 0;

	protected boolean adjustingDeadband = false;
	/**
	 * Pixel distance from the circle center to the finger, truncated to a whole number and drawn
	 * as the ghost ring.
	 */
	protected float deadbandRadius = 0;

	// Trail buffer: store past sensor readings to visualize movement trail.
	private double trailX[] = new double[64];
	/**
	 * The three arrays form one shift buffer with the newest reading at index 0; a timestamp of 0
	 * marks a slot never filled, which the draw loop skips.
	 */
	private double trailY[] = new double[64];
	private long   trailTimes[] = new long[64];

	public DriveMapView(DeviceState deviceState, BoundedQueue q, ViewFlags settings) {
		super(deviceState, q, settings);

		// Initialize paints with distinct colors and styles.
		markerPaint.setARGB(255, 128, 0, 0);
		ghostPaint.setARGB(100, 128, 0, 0);
		dragPaint.setARGB(255, 150, 150, 150);
		markerPaint.setStyle(Paint.Style.STROKE);
		ghostPaint.setStyle(Paint.Style.STROKE);
		dragPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setAntiAlias(true);
		ghostPaint.setAntiAlias(true);
		dragPaint.setAntiAlias(true);
		dotPaint.setARGB(255, 0, 0, 0);
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.drawPaint(backgroundPaint);

		// Draw the base circle.
		float x = radiusX * zoom + centerX;
		// The circle center is offset from (centerX, centerY) by zoom radii horizontally and ratio
		// radii vertically; every later coordinate uses the same offsets.
		float y = radiusY * ratio + centerY;
		float r = absRadiusX * 1.00f;
		borderPaint.setStrokeWidth(absRadiusX * 0.05f);
		// The border ring is inset by a quarter of its stroke width, and the outline is then drawn
		// at full radius on top.
		canvas.drawCircle(x, y, r - (absRadiusX * 0.05f) / 4, borderPaint);
		strokePaint.setStrokeWidth((absRadiusX * 0.05f) / 2);
		canvas.drawCircle(x, y, r, strokePaint);

		// Draw center line.
		blackPaint.setStrokeWidth((absRadiusX * 0.05f) / 8);
		// Both axes extend 1.05 radii each way, slightly past the rim.
		canvas.drawLine(centerX + radiusX * zoom, centerY + radiusY * (ratio - 1.05f), centerX + radiusX * zoom,
				centerY + radiusY * (ratio + 1.05f), blackPaint);

		// Draw horizontal line.
		canvas.drawLine(centerX + radiusX * (zoom - 1.05f), centerY + radiusY * ratio,
				centerX + radiusX * (zoom + 1.05f), centerY + radiusY * ratio, blackPaint);

		// Draw tick marks along the horizontal line.
		for (int i = -9; i <= 9; i++) {
			// Nineteen ticks, one every tenth of the radius from -0.9 to 0.9, each 0.01 radius
			// tall.
			canvas.drawLine(centerX + radiusX * (zoom + i * 0.1f), centerY + radiusY * (ratio - 0.005f),
					centerX + radiusX * (zoom + i * 0.1f), centerY + radiusY * (ratio + 0.005f), blackPaint);
		}

		// If connection is lost.
		if (deviceState.getConnectionState() == -1) {
			// Connection state -1 replaces all mode-dependent content with the no-connection
			// drawing.
			drawNoConnection(canvas);
		} else {
			int state = deviceState.getDriveMapMode();

			// Mode 2 shows only a label and four short slanted strokes near the corners; markers,
			// trail and position dots are skipped.
			if (state == 2) {
				// Stability mode active.
				textPaint.setTextSize(absRadiusX * 0.15f);
				canvas.drawText("Stability DriveMap", centerX + radiusX * (zoom - 0.65f),
						centerY + radiusY * (ratio + 1.22f), textPaint);

				// Draw cross marker.
				strokePaint.setStrokeWidth((absRadiusX * 0.05f) / 3);
				canvas.drawLine(centerX + radiusX * (zoom + 0.35f), centerY + radiusY * (ratio + 0.68f),
						centerX + radiusX * (zoom + 0.40f), centerY + radiusY * (ratio + 0.91f), strokePaint);
				canvas.drawLine(centerX + radiusX * (zoom - 0.35f), centerY + radiusY * (ratio + 0.68f),
						centerX + radiusX * (zoom - 0.40f), centerY + radiusY * (ratio + 0.91f), strokePaint);
				canvas.drawLine(centerX + radiusX * (zoom + 0.35f), centerY + radiusY * (ratio - 0.68f),
						centerX + radiusX * (zoom + 0.40f), centerY + radiusY * (ratio - 0.91f), strokePaint);
				canvas.drawLine(centerX + radiusX * (zoom - 0.35f), centerY + radiusY * (ratio - 0.68f),
						centerX + radiusX * (zoom - 0.40f), centerY + radiusY * (ratio - 0.91f), strokePaint);
			} else {
				// Draw movement trail.
				if (settings.showTrail) {
					Snapshot s = deviceState.getSnapshot();
					// A reading is pushed only when its timestamp differs from the newest stored
					// one, so repeated redraws do not duplicate it; the shift drops the oldest of
					// the 64.
					if (s.isFresh() && s.timestamp != trailTimes[0]) {
						for (int i = 63; i >= 1; i--) {
							trailTimes[i] = trailTimes[i - 1];
							trailX[i] = trailX[i - 1];
							trailY[i] = trailY[i - 1];
						}
						trailTimes[0] = s.timestamp;
						trailX[0] = s.xAxis;
						trailY[0] = s.yAxis;
					}
					if (s.isFresh()) {
						long t = System.currentTimeMillis();
						// Runs from oldest to newest so that newer dots paint over older ones.
						for (int i = 63; i >= 0; i--) {
							long pTime = trailTimes[i];
							double pX = trailX[i];
							double pY = trailY[i];
							if ((pTime != 0) && (pTime <= t)) {
								// Age in tenths of a second, measured against
								// System.currentTimeMillis, so timestamps must use that clock;
								// only ages up to 63 (under 6.4 s) are drawn.
								long past = (t - pTime) / 100;
								if (past <= 63) {
									// Fades linearly from (255,255,0) at age 0 to (200,200,200) at
									// age 63; age 21 gives (237,237,66) after integer truncation.
									int r_ = (int) (255 + (-55) * past / 63);
									int g_ = (int) (255 + (-55) * past / 63);
									int b_ = (int) (0 + (200) * past / 63);
									dotPaint.setARGB(255, r_, g_, b_);
									// Readings use the marker scale of 0.04 radius per unit.
									float x_ = radiusX * ((float) (0.04f * pX) + zoom) + centerX;
									float y_ = radiusY * ((float) (0.04f * pY) + ratio) + centerY;
									float radius = (absRadiusX * 4.0f / 128.0f);
									// The dot scales with the circle but never shrinks below 5 px.
									if (radius < 5) radius = 5;
									canvas.drawCircle(x_, y_, radius, dotPaint);
								}
							}
						}
					}
				}

				// When DriveMap is off show a message.
				if (state != 1) {
					textPaint.setTextSize(absRadiusX * 0.15f);
					canvas.drawText("DriveMap is OFF", centerX + radiusX * (zoom - 0.6f),
							centerY + radiusY * (ratio + 1.22f), textPaint);
				}

				// Draw draggable markers if DriveMap is active.
				int ll, lc, cr, rr, rad;
				// Markers are drawn and editable only in mode 1; onTouch likewise starts edits
				// only in that mode.
				if (state == 1) {
					ll = deviceState.getLeftLeft();
					lc = deviceState.getLeftCenter();
					cr = deviceState.getCenterRight();
					rr = deviceState.getRightRight();
					rad = deviceState.getDeadband();
					redPaint.setStrokeWidth((absRadiusX * 0.05f) / 4);
					grayPaint.setStrokeWidth((absRadiusX * 0.05f) / 4 * 2);

					float[] lines = { ll * -0.04f, lc * -0.04f, 0.04f * cr, 0.04f * rr };
					for (int i = 0; i < lines.length; i++) {
						float l = lines[i];
						float lineX1 = centerX + (zoom + l) * radiusX;
						float lineX2 = centerX + (zoom + l) * radiusX;
						float lineY1 = centerY + radiusY * (ratio - 1.00f - 0.05f);
						float lineY2 = centerY + radiusY * (1.00f + ratio + 0.05f);
						// The dragged line stays at its stored position in gray; the finger
						// position is shown separately by the trace line.
						if (dragging && i == selectedHandle) {
							canvas.drawLine(lineX1, lineY1, lineX2, lineY2, grayPaint);
						} else {
							canvas.drawLine(lineX1, lineY1, lineX2, lineY2, redPaint);
						}
					}

					markerPaint.setStrokeWidth((absRadiusX * 0.05f) / 4);
					dragPaint.setStrokeWidth((absRadiusX * 0.05f) / 4 * 2);
					if (adjustingDeadband) {
						// The ring radius is rad times 0.04 radius, so rad 5 gives 0.2 radius.
						canvas.drawCircle(centerX + radiusX * zoom, centerY + radiusY * ratio, (absRadiusX * 0.01f * rad * 4), dragPaint);
					} else {
						canvas.drawCircle(centerX + radiusX * zoom, centerY + radiusY * ratio, (absRadiusX * 0.01f * rad * 4), markerPaint);
					}
				}

				// Draw yellow dot and blue dot.
				if (settings.showPosition) {
					Snapshot s = deviceState.getSnapshot();
					if (s.isFresh()) {
						float x_ = radiusX * ((float) (0.04f * s.xAxis) + zoom) + centerX;
						float y_ = ((float) (0.04f * s.yAxis) + ratio) * radiusY + centerY;
						float radius = (absRadiusX * 4.0f / 128.0f);
						if (radius < 5) radius = 5;
						canvas.drawCircle(x_, y_, radius, yellowPaint);
						if (settings.showTrail) {
							// With the trail shown, the yellow dot is painted over in orange at
							// the same radius.
							dotPaint.setARGB(255, 255, 160, 0);
							canvas.drawCircle(x_, y_, radius, dotPaint);
						}
					}
				}
				if (settings.showAltPosition) {
					Snapshot s = deviceState.getSnapshot();
					// The alternate position uses zAxis and wAxis and appears only for readings at
					// most 300 ms old.
					if (s.isFresh() && (System.currentTimeMillis() <= s.timestamp + 300)) {
						float x_ = radiusX * ((float) (0.04f * s.zAxis) + zoom) + centerX;
						float y_ = ((float) (0.04f * s.wAxis) + ratio) * radiusY + centerY;
						float radius = (absRadiusX * 4.0f / 128.0f);
						if (radius < 5) radius = 5;
						canvas.drawCircle(x_, y_, radius, bluePaint);
					}
				}

				// Draw overlay text for marker values when DriveMap is active.
				if (state == 1) {
					ll = deviceState.getLeftLeft();
					lc = deviceState.getLeftCenter();
					cr = deviceState.getCenterRight();
					rr = deviceState.getRightRight();
					rad = deviceState.getDeadband();
					textPaint.setTextSize(absRadiusX * 0.15f);
					String s1 = "LL=" + ll, s2 = "LC=" + lc, s3 = "CR=" + cr, s4 = "RR=" + rr, s5 = "Deadband=" + rad;
					if (dragging) {
						// The preview is the finger's unsigned distance from center in hundredths,
						// divided by 4 and truncated, with no clamping; the value sent on release
						// is clamped and rounded, so the two can differ.
						int value = (int) (Math.abs((((touchX - centerX) / radiusX) - zoom) * 100)) / 4;
						switch (selectedHandle) {
							case 0: s1 = "LL~" + value; break;
							case 1: s2 = "LC~" + value; break;
							case 2: s3 = "CR~" + value; break;
							case 3: s4 = "RR~" + value; break;
						}
					}
					if (adjustingDeadband) {
						int tx = (int) (((touchX - centerX) / radiusX - zoom) * 100);
						int ty = (int) (((touchY - centerY) / radiusY - ratio) * 100);
						// Euclidean distance in hundredths; tx 30 and ty 40 give 50, shown as
						// Deadband~12.
						int d = (int) Math.sqrt(tx * tx + ty * ty);
						s5 = "Deadband~" + (d / 4);
					}
					canvas.drawText(s1, centerX + radiusX * (zoom - 1.05f), centerY + radiusY * (ratio + 1.45f), textPaint);
					canvas.drawText(s2, centerX + radiusX * (zoom - 1.05f), centerY + radiusY * (ratio + 1.25f), textPaint);
					canvas.drawText(s3, centerX + radiusX * (zoom + 0.50f), centerY + radiusY * (ratio + 1.25f), textPaint);
					canvas.drawText(s4, centerX + radiusX * (zoom + 0.50f), centerY + radiusY * (ratio + 1.45f), textPaint);
					canvas.drawText(s5, centerX + radiusX * (zoom - 0.50f), centerY + radiusY * (ratio - 1.50f), textPaint);
				}

				// Draw drag trace lines and deadband.
				if (state == 1) {
					if (dragging) {
						translucentRedPaint.setStrokeWidth((absRadiusX * 0.05f) / 4 * 2);
						canvas.drawLine(dragX, centerY + radiusY * (ratio - 1.05f), dragX,
								centerY + radiusY * (ratio + 1.05f), translucentRedPaint);
					}
					if (adjustingDeadband) {
						ghostPaint.setStrokeWidth((absRadiusX * 0.05f) / 4 * 2);
						canvas.drawCircle(centerX + radiusX * zoom, centerY + radiusY * ratio, deadbandRadius, ghostPaint);
					}
				}
				// A green dot marks a press that started no edit.
				if (pressed && !dragging && !adjustingDeadband) {
					float r_dot = (absRadiusX * 3.0f / 128.0f);
					if (r_dot < 5) r_dot = 5;
					canvas.drawCircle(touchX, touchY, r_dot, greenPaint);
				}
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		// Every branch below reads touchX and touchY after super.onTouch has run.
		super.onTouch(event);
		int action = event.getAction();

		// Reset dragging if action ends.
		if (action == MotionEvent.ACTION_UP) {
			if (dragging) {
				// Values are sent only when the connection state is 0; otherwise the drag just
				// ends.
				if (deviceState.getConnectionState() == 0) {
					// Finger x in hundredths of the radius from the circle center, negative to the
					// left.
					int val = (int) (((touchX - centerX) / radiusX - zoom) * 100);
					switch (selectedHandle) {
						case 0:
							if ((val >= -110) && (val <= 10)) {
								int a = -val;
								// Keeps LL at least one unit outside LC; with LC=5, a release 15
								// hundredths left gives a=15 ≤ 20, so a becomes 24 and LL becomes
								// 6.
								if (a <= deviceState.getLeftCenter() * 4) a = (deviceState.getLeftCenter() + 1) * 4;
								if (a < 0) a = 0;
								// Clamps to 100, then divides by 4 with rounding; a=50 gives
								// round(12.5)=13, sent as "LL13".
								a = (int) Math.round(0.25 * (a > 100 ? 100 : a));
								// A command is queued only when the value changed.
								if (a != deviceState.getLeftLeft()) controller.offer("LL" + a);
							}
							break;
						case 1:
							if ((val >= -110) && (val <= 10)) {
								int b = -val;
								// Keeps LC at least one unit inside LL; with LL=0 this yields -4,
								// which the next line raises to 0.
								if (b >= deviceState.getLeftLeft() * 4) b = (deviceState.getLeftLeft() - 1) * 4;
								if (b < 0) b = 0;
								b = (int) Math.round(0.25 * (b > 100 ? 100 : b));
								if (b != deviceState.getLeftCenter()) controller.offer("LC" + b);
							}
							break;
						case 2:
							if ((val >= -10) && (val <= 110)) {
								int c = val;
								// Mirrors the LC rule on the right: CR stays at least one unit
								// inside RR.
								if (c >= deviceState.getRightRight() * 4) c = (deviceState.getRightRight() - 1) * 4;
								if (c < 0) c = 0;
								c = (int) Math.round(0.25 * (c > 100 ? 100 : c));
								if (c != deviceState.getCenterRight()) controller.offer("CR" + c);
							}
							break;
						case 3:
							if ((val >= -10) && (val <= 110)) {
								int d = val;
								// Mirrors the LL rule: RR stays at least one unit outside CR.
								if (d <= deviceState.getCenterRight() * 4) d = (deviceState.getCenterRight() + 1) * 4;
								if (d < 0) d = 0;
								d = (int) Math.round(0.25 * (d > 100 ? 100 : d));
								if (d != deviceState.getRightRight()) controller.offer("RR" + d);
							}
							break;
					}
				}
				dragging = false;
			}
			if (adjustingDeadband) {
				int tx = (int) (((touchX - centerX) / radiusX - zoom) * 100);
				int ty = (int) (((touchY - centerY) / radiusY - ratio) * 100);
				int d = (int) Math.sqrt(tx * tx + ty * ty);
				// Releases within 110 hundredths are accepted; the distance is clamped to 80, so
				// the deadband is at most 20; d=37 gives round(9.25)=9.
				if (d <= 110) {
					d = (int) Math.round(0.25 * (d > 80 ? 80 : d));
					if (d != deviceState.getDeadband()) controller.offer("Deadband" + d);
				}
				adjustingDeadband = false;
			}
		}
		// Cancel discards any edit without sending.
		if (action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			adjustingDeadband = false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			// Clears stale flags on each new press.
			dragging = false;
			adjustingDeadband = false;
			if ((deviceState.getConnectionState() == 0) && (deviceState.getDriveMapMode() == 1)) {
				int tx = (int) (((touchX - centerX) / radiusX - zoom) * 100);
				int ty = (int) (((touchY - centerY) / radiusY - ratio) * 100);
				int d = (int) Math.sqrt(tx * tx + ty * ty);
				// Both start at the maximum so that an out-of-range candidate never wins the
				// comparison below.
				int r1 = Integer.MAX_VALUE, r2 = Integer.MAX_VALUE;
				// Markers count only inside the ±105 square; r1 is the horizontal distance to the
				// nearest marker line.
				if ((tx >= -105) && (tx <= 105) && (ty >= -105) && (ty <= 105)) {
					int ll = deviceState.getLeftLeft() * -4;
					int lc = deviceState.getLeftCenter() * -4;
					int cr = deviceState.getCenterRight() * 4;
					int rr = deviceState.getRightRight() * 4;
					int dx1 = Math.abs(tx - ll);
					int dx2 = Math.abs(tx - lc);
					int dx3 = Math.abs(tx - cr);
					int dx4 = Math.abs(tx - rr);
					if (dx1 < r1) r1 = dx1;
					if (dx2 < r1) r1 = dx2;
					if (dx3 < r1) r1 = dx3;
					if (dx4 < r1) r1 = dx4;
				}
				// r2 is the distance from the deadband ring, counted only within 125 hundredths of
				// center.
				if (d <= 125) {
					int dx = Math.abs(d - deviceState.getDeadband() * 4);
					r2 = dx;
				}
				// Ties go to the markers; either target must still be within 10 hundredths.
				if (r1 <= r2) {
					if (r1 <= 10) {
						// Handle dragging logic for marker adjustments…
						int ll = deviceState.getLeftLeft() * -4;
						int lc = deviceState.getLeftCenter() * -4;
						int cr = deviceState.getCenterRight() * 4;
						int rr = deviceState.getRightRight() * 4;
						int dx1 = tx - ll;
						int dx2 = tx - lc;
						int dx3 = tx - cr;
						int dx4 = tx - rr;
						boolean b1 = Math.abs(dx1) <= 10;
						boolean b2 = Math.abs(dx2) <= 10;
						boolean b3 = Math.abs(dx3) <= 10;
						boolean b4 = Math.abs(dx4) <= 10;
						boolean bl = b1 || b2;
						boolean br = b3 || b4;
						// If markers on both sides are in reach, the sign of tx picks the side; at
						// tx 0 the priority is LL, RR, LC, CR.
						if (bl && br) {
							bl = false; br = false;
							if (tx < 0) bl = true;
							else if (tx > 0) br = true;
							else if (b1) bl = true;
							else if (b4) br = true;
							else if (b2) bl = true;
							else if (b3) br = true;
							if (!bl) { b1 = false; b2 = false; }
							if (!br) { b3 = false; b4 = false; }
						}
						// With both left markers in reach, a touch left of both picks LL and a
						// touch right of both picks LC; between them the nearer wins, and ties go
						// to LL.
						if (bl && b1 && b2) {
							b1 = false; b2 = false;
							if ((dx1 < 0) && (dx2 < 0)) b1 = true;
							else if ((dx1 > 0) && (dx2 > 0)) b2 = true;
							else if (Math.abs(dx1) <= Math.abs(dx2)) b1 = true;
							else b2 = true;
						}
						// Mirror of the left rule; ties go to RR.
						if (br && b3 && b4) {
							b3 = false; b4 = false;
							if ((dx3 > 0) && (dx4 > 0)) b4 = true;
							else if ((dx3 < 0) && (dx4 < 0)) b3 = true;
							else if (Math.abs(dx4) <= Math.abs(dx3)) b4 = true;
							else b3 = true;
						}
						if (b1 || b2 || b3 || b4) {
							// After the narrowing above, at most one flag is still set.
							if (b1) selectedHandle = 0;
							if (b2) selectedHandle = 1;
							if (b3) selectedHandle = 2;
							if (b4) selectedHandle = 3;
							dragging = true;
							dragX = touchX;
						}
					}
				} else {
					if (r2 <= 10) {
						// Start deadband adjustment.
						adjustingDeadband = true;
						float dx = touchX - (radiusX * zoom + centerX);
						float dy = touchY - (radiusY * ratio + centerY);
						// Pixels here, unlike r2, which is in hundredths.
						deadbandRadius = (int) Math.sqrt(dx * dx + dy * dy);
					}
				}
			}
		}
		// Handle move events while dragging.
		if (action == MotionEvent.ACTION_MOVE) {
			if (dragging) {
				int tx = (int) (((touchX - centerX) / this.radiusX - zoom) * 100);
				int ty = (int) (((touchY - centerY) / radiusY - ratio) * 100);
				// Leaving the ±125 square ends the drag, so the next ACTION_UP sends nothing.
				if ((tx >= -125) && (tx <= 125) && (ty >= -125) && (ty <= 125)) {
					dragX = touchX;
				} else
					dragging = false;
			}
			if (adjustingDeadband) {
				int tx = (int) (((touchX - centerX) / radiusX - zoom) * 100);
				int ty = (int) (((touchY - centerY) / radiusY - ratio) * 100);
				int d = (int) Math.sqrt(tx * tx + ty * ty);
				// Likewise, moving beyond 125 hundredths abandons the deadband edit.
				if (d <= 125) {
					float dx = touchX - (radiusX * zoom + centerX);
					float dy = touchY - (radiusY * ratio + centerY);
					deadbandRadius = (int) Math.sqrt(dx * dx + dy * dy);
				} else {
					adjustingDeadband = false;
				}
			}
		}
	}
}
