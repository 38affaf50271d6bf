/*
 * Draws a circular gauge for the ZS, RS and RSF settings and lets the user drag them. draw paints
 * the frame, a status line, an optional fading trail and live position dots from snapshots. Then,
 * when drive map mode is 1 and RSA is activated, it adds dashed ZS and RS circles sized in
 * hundredths of the gauge radius and an RSF bar. onTouch picks a handle on ACTION_DOWN and tracks
 * it on ACTION_MOVE. On ACTION_UP it offers a clamped command such as "ZS60" to controller if the
 * value changed. onTouch writes the drag flags and positions, and draw reads them to show
 * previews.
 */
package dk.quarator.boxapp;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import app.ble.BoundedQueue;
import app.ble.DeviceState;
import app.ble.Snapshot;

public class ReducedSpeedView extends BaseDrawing
{
	protected Paint redPaint2 = new Paint();
	protected Paint redFadedPaint = new Paint();
	protected Paint grayDashPaint = new Paint();
	
	protected Paint greenPaint2 = new Paint();
	
	/**
	 * Reused as a scratch paint: draw resets its colour for every trail dot and for the orange
	 * overlay, so its black setting only holds until the first trail is drawn.
	 */
	protected Paint blackPaint2 = new Paint();
	
	// Position of the RSF slider
	protected float zsBaseX = zoom - 0, rsBaseY = ratio - 1.75f + 0.55f;
	
	/**
	 * Set by onTouch and read by draw to switch the ZS/RS circles and RSF marker to gray, replace
	 * "=" with "~" in the labels and draw the red drag previews; the ACTION_DOWN logic leaves at
	 * most one of the three true.
	 */
	protected boolean draggingZs = false, draggingRs = false, draggingRsf = false;
	/**
	 * zsDragRadius and rsDragRadius hold the finger's pixel distance from the gauge center,
	 * truncated to whole pixels and drawn directly as circle radii; rsfDragX holds the finger's
	 * raw x pixel for the vertical RSF marker.
	 */
	protected float zsDragRadius = 0, rsDragRadius = 0, rsfDragX = 0;

	/**
	 * Trail history shared across draw calls: slot 0 is the newest snapshot, and a timestamp of 0
	 * marks a slot never filled, because new arrays start zeroed.
	 */
	private double[] nodex = new double[64];
	private double[] nodey = new double[64];
	private long[] nodet = new long[64];
	
	public ReducedSpeedView(DeviceState deviceState, BoundedQueue messageQueue, ViewFlags viewFlags)
	{
		super(deviceState, messageQueue, viewFlags);

		redPaint2.setARGB(255, 255, 0, 0);
		redFadedPaint.setARGB(100, 255, 0, 0);
		grayDashPaint.setARGB(255, 150, 150, 150);
		
		greenPaint2.setARGB(255, 180, 200, 180);
		
		final float circleDash = 5;
		// Five-unit dashes and gaps shared by the three stroke paints below, so the ZS and RS
		// circles and their drag previews are all dashed.
		final DashPathEffect dashPathEffect = new DashPathEffect(new float[] { circleDash, circleDash }, 1);
		
		redPaint2.setPathEffect(dashPathEffect);
		redFadedPaint.setPathEffect(dashPathEffect);
		grayDashPaint.setPathEffect(dashPathEffect);
		
		redPaint2.setStyle(Paint.Style.STROKE);
		redFadedPaint.setStyle(Paint.Style.STROKE);
		grayDashPaint.setStyle(Paint.Style.STROKE);
		
		greenPaint2.setStyle(Paint.Style.FILL);
		
		redPaint2.setAntiAlias(true);
		redFadedPaint.setAntiAlias(true);
		grayDashPaint.setAntiAlias(true);
		
		greenPaint2.setAntiAlias(true);
		
		blackPaint2.setARGB(255, 0, 0, 0);
		blackPaint2.setAntiAlias(true);
		blackPaint2.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		canvas.drawPaint(backgroundPaint);

		// Gauge center: x is offset by zoom radii and y by ratio radii; the handles and trail
		// positions below are measured from this point.
		final float x = centerX + radiusX * zoom;
		final float y = centerY + ratio * radiusY;
		final float r = 1.0f * absRadiusX;

		// Draw outer circle
		borderPaint.setStrokeWidth(0.05f * absRadiusX);
		canvas.drawCircle(x, y, r, borderPaint);

		// Draw centerline
		blackPaint.setStrokeWidth(0.05f * absRadiusX / 8);
		canvas.drawLine(centerX + radiusX * zoom, centerY + radiusY * (ratio - 0.05f), centerX + radiusX * zoom, centerY + radiusY * (ratio + 0.05f),
				blackPaint);
		canvas.drawLine(centerX + radiusX * (zoom - 0.06f), centerY + radiusY * ratio, centerX + radiusX * (zoom + 0.06f), centerY + radiusY * ratio,
				blackPaint);

		// State -1 leaves only the frame and the no-connection message; no status text, trail or
		// handles are drawn.
		if(deviceState.getConnectionState() == -1)
			drawNoConnection(canvas);
		else {
			final int actualState = deviceState.getDriveMapMode();
			final boolean rsaActivated = deviceState.isRsaActivated();

			if(actualState == 1) {
				if(rsaActivated) {
					textPaint.setTextSize(0.15f * absRadiusX);
					canvas.drawText("RSA activated", centerX + radiusX * (zoom - 0.5f), centerY + radiusY * (ratio + 1.22f), textPaint);
				} else {
					textPaint.setTextSize(0.15f * absRadiusX);
					canvas.drawText("RSA not activated", centerX + radiusX * (zoom - 0.65f), centerY + radiusY * (ratio + 1.22f), textPaint);
				}
			} else {
				textPaint.setTextSize(0.15f * absRadiusX);
				canvas.drawText("DriveMap is OFF", centerX + radiusX * (zoom - 0.6f), centerY + radiusY * (ratio + 1.22f), textPaint);
			}

			if(settings.showTrail) {
				// if flag B is set display nodes for recent input. Each
				// node is displayed for a limited time.
				// fade the colours of the old dots out
				final Snapshot currentSnapshot = deviceState.getSnapshot();

				if (currentSnapshot.isFresh()) {
					// draw runs for every frame while the same snapshot stays fresh, so comparing
					// with slot 0 keeps one snapshot from filling several slots; the shift
					// discards whatever was in slot 63.
					if (currentSnapshot.timestamp != nodet[0]) {
						// the latest node is not already in the list, so add it
						// and move the earlier ones back
						for (int i=63; i>=1; i--) {
							nodet[i] = nodet[i-1];
							nodex[i] = nodex[i-1];
							nodey[i] = nodey[i-1];
						}
						nodet[0] = currentSnapshot.timestamp;
						nodex[0] = currentSnapshot.xAxis;
						nodey[0] = currentSnapshot.yAxis;
					}
				}

				if (currentSnapshot.isFresh()) {
					final long time = System.currentTimeMillis();
					// See how many of the stored nodes are still worth
					// displaying, start with the oldest

					for (int i=63; i>=0; i--) {
						final long nt = nodet[i];
						final double nx = nodex[i];
						final double ny = nodey[i];
						if (nt == 0)
							continue;
						if (nt > time)
							continue;
						// Integer division gives the age in whole tenths; a node 2,150 ms old
						// gives 21, and any node 6.4 s or older gives more than 63 and is skipped.
						final long timeDiff = (time - nt)/100;  // time diff in tenths of a second
						if (timeDiff > 63)
							continue;
						
						// Colour fades linearly from yellow (255,255,0) at age 0 to gray
						// (200,200,200) at age 63; at age 21 red and green are 255 + (-1155/63) =
						// 237 and blue is 4200/63 = 66.
						final long red = (long)(255 + (200 - 255) * (timeDiff) / 63);
						final long green = (long)(255 + (200 - 255) * (timeDiff) / 63);
						final long blue = (long)(0 + (200 - 0) * (timeDiff) / 63);
						blackPaint2.setARGB(255, (int)red, (int)green, (int)blue);

						// Axis values are scaled by 0.04 radius per unit, so an xAxis of 25 lands
						// one radiusX right of the gauge center and -25 one radius left.
						final float nodeX = centerX + radiusX
								* ((float) (0.04f * nx) + zoom);
						final float nodeY = centerY + radiusY
								* ((float) (0.04f * ny) + ratio);
						// Dot radius is absRadiusX/32 but never under 5, so a 128-pixel radius
						// gives 5 and a 320-pixel radius gives 10.
						final float R = (float) (absRadiusX * 4.0f / 128.0f >= 5 ? absRadiusX * 4.0f / 128.0f
								: 5);

						canvas.drawCircle(nodeX, nodeY, R, blackPaint2);
					}
				}
			}

			if(settings.showPosition == true) {
				// if we should display a dot for the most recent node
				final Snapshot currentSnapshot = deviceState.getSnapshot();

				// Only a snapshot at most 300 ms old gets a position dot, so the dot vanishes soon
				// after input stops while the trail keeps fading.
				if (currentSnapshot.isFresh()
						&& System.currentTimeMillis() <= currentSnapshot.timestamp + 300) {
						
					final float posX = (float) (0.04f * currentSnapshot.xAxis) + zoom;
					final float posY = (float) (0.04f * currentSnapshot.yAxis) + ratio;
					final float X = centerX + radiusX * posX;
					final float Y = centerY + radiusY * posY;
					final float R = (float) (absRadiusX * 4.0f / 128.0f >= 5 ? absRadiusX * 4.0f / 128.0f
							: 5);
					canvas.drawCircle(X, Y, R, yellowPaint);
					// With the trail on, the yellow dot is overdrawn in orange so it differs from
					// the yellow newest trail dots.
					if(settings.showTrail) {
						blackPaint2.setARGB(255, 255, 160, 0);
						canvas.drawCircle(X, Y, R, blackPaint2);
					}
				}
			}

			if(settings.showAltPosition == true) {
				// if we should display a dot for second node
				final Snapshot currentSnapshot = deviceState.getSnapshot();

				if (currentSnapshot.isFresh()
						&& System.currentTimeMillis() <= currentSnapshot.timestamp + 300) {
					// The second dot uses zAxis and wAxis with the same 0.04 scale and 300 ms
					// window as the first.
					final float posX = (float) (0.04f * currentSnapshot.zAxis) + zoom;
					final float posY = (float) (0.04f * currentSnapshot.wAxis) + ratio;
					final float X = centerX + radiusX * posX;
					final float Y = centerY + radiusY * posY;
					final float R = (float) (absRadiusX * 4.0f / 128.0f >= 5 ? absRadiusX * 4.0f / 128.0f
							: 5);
					canvas.drawCircle(X, Y, R, bluePaint);
				}
			}

			// The editable handles appear only when drive map mode is 1 and RSA is activated, the
			// same two conditions onTouch checks before handling any touch.
			if(actualState == 1 && rsaActivated) {
				final int actualValueZS = deviceState.getZs();

				redPaint2.setStrokeWidth(0.05f * absRadiusX / 4 * 2);
				grayDashPaint.setStrokeWidth(0.05f * absRadiusX / 4 * 2);
				final float ZSX = centerX + radiusX * zoom;
				final float ZSY = centerY + radiusY * ratio;
				// ZS is a radius in hundredths of absRadiusX: ZS = 60 draws a circle at 0.6 of the
				// outer circle, and 100 meets it; RS below uses the same scale.
				final float ZSR = actualValueZS * (0.01f * absRadiusX);
				canvas.drawCircle(ZSX, ZSY, ZSR, draggingZs ? grayDashPaint : redPaint2);

				final int actualValueRS = deviceState.getRs();

				redPaint2.setStrokeWidth(0.05f * absRadiusX / 4);
				grayDashPaint.setStrokeWidth(0.05f * absRadiusX / 4 * 2);
				final float RSX = centerX + radiusX * zoom;
				final float RSY = centerY + radiusY * ratio;
				final float RSR = actualValueRS * (0.01f * absRadiusX);
				canvas.drawCircle(RSX, RSY, RSR, draggingRs ? grayDashPaint : redPaint2);

				final int actualValueRSF = deviceState.getRsf();

				redPaint.setStrokeWidth(0.05f * absRadiusX / 4);
				grayPaint.setStrokeWidth(0.05f * absRadiusX / 4 * 2);

				// zsBaseX and rsBaseY were set by field initializers from zoom and ratio once,
				// after the superclass constructor ran; the bar spans one radius either side of
				// zsBaseX.
				final float RSFX1 = centerX + radiusX * (zsBaseX - 1.0f);
				final float RSFX2 = centerX + radiusX * (zsBaseX + 1.0f);
				final float RSFY1 = centerY + radiusY * (rsBaseY + 0.05f);
				final float RSFY2 = centerY + radiusY * (rsBaseY - 0.05f);

				// RSF maps 0..100 onto the bar at 0.02 radius per step around 50: RSF = 75 puts
				// the marker half a radius right of zsBaseX with green fill up to it, and RSF = 0
				// leaves no fill.
				final float nodeX = centerX + radiusX * (zsBaseX + (actualValueRSF - 50) * 0.02f);
				final float nodeY1 = centerY + radiusY * (rsBaseY - 0.1f);
				final float nodeY2 = centerY + radiusY * (rsBaseY + 0.1f);

				final float lastX = centerX + radiusX * (zsBaseX + (actualValueRSF - 50) * 0.02f);

				canvas.drawRect(RSFX1, RSFY1, RSFX2, RSFY2, borderPaint);
				canvas.drawRect(RSFX1, RSFY1, nodeX, RSFY2, greenPaint2);

				canvas.drawLine(nodeX, nodeY1, lastX, nodeY2, draggingRsf ? grayPaint : redPaint);

				// Vis tallene
				final int fixedZsValue = deviceState.getZs();
				final int fixedRsValue = deviceState.getRs();
				final int fixedRsfValue = deviceState.getRsf();

				textPaint.setTextSize(0.15f * absRadiusX);

				String ZSValue = "ZS=" + fixedZsValue;
				String RSValue = "RS=" + fixedRsValue;
				String RSFValue = "RSF=" + fixedRsfValue;

				// While dragging, the label shows the finger's distance from the gauge center in
				// hundredths of the radius, the same measure onTouch commits on ACTION_UP, before
				// any clamping.
				if(draggingZs) {
					final int valueX = (int)(100 * ((touchX - centerX) / radiusX - zoom));
					final int valueY = (int)(100 * ((touchY - centerY) / radiusY - ratio));
					ZSValue = "ZS~" + (int)Math.sqrt(valueX * valueX + valueY * valueY);
				}

				if(draggingRs) {
					final int valueX = (int)(100 * ((touchX - centerX) / radiusX - zoom));
					final int valueY = (int)(100 * ((touchY - centerY) / radiusY - ratio));
					RSValue = "RS~" + (int)Math.sqrt(valueX * valueX + valueY * valueY);
				}

				if(draggingRsf) {
					// Inverse of the bar mapping: a finger at zsBaseX + 0.5 radius reads 50 * 0.5
					// + 50 = 75.
					final int valueX = (int)(50 * ((touchX - centerX) / radiusX - zsBaseX));
					RSFValue = "RSF~" + (50 + valueX);
				}

				canvas.drawText(ZSValue, centerX + radiusX * (zoom - 0.25f), centerY + radiusY * (ratio - 1.3f - 0.15f), textPaint);
				canvas.drawText(RSValue, centerX + radiusX * (zoom - 0.25f), centerY + radiusY * (ratio - 1.48f - 0.15f), textPaint);
				canvas.drawText(RSFValue, centerX + radiusX * (zoom - 0.25f), centerY + radiusY * (ratio - 1.66f - 0.15f), textPaint);

				if(draggingZs) {
					redFadedPaint.setStrokeWidth(0.05f * absRadiusX / 4 * 2);
					canvas.drawCircle(centerX + radiusX * zoom, centerY + radiusY * ratio, zsDragRadius, redFadedPaint);
				}

				if(draggingRs) {
					redFadedPaint.setStrokeWidth(0.05f * absRadiusX / 4 * 2);
					canvas.drawCircle(centerX + radiusX * zoom, centerY + radiusY * ratio, rsDragRadius, redFadedPaint);
				}

				if(draggingRsf) {
					translucentRedPaint.setStrokeWidth(0.05f * absRadiusX / 4 * 2);
					canvas.drawLine(rsfDragX, centerY + radiusY * (rsBaseY - 0.3f), rsfDragX, centerY + radiusY * (rsBaseY + 0.3f), translucentRedPaint);
				}

				// A press that grabbed no handle is shown as a green dot under the finger, with a
				// radius of at least 5.
				if(pressed) {
					if(draggingZs == false && draggingRs == false && draggingRsf == false) {
						final float R = absRadiusX * 3.0f / 128.0f >= 5 ? absRadiusX * 3.0f / 128.0f : 5;
						canvas.drawCircle(touchX, touchY, R, greenPaint);
					}
				}
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		super.onTouch(event);

		// Touches are ignored unless RSA is activated and drive map mode is 1, and the drag flags
		// are then left as they were.
		if(deviceState.isRsaActivated() == false)
			return;

		final int actualState = deviceState.getDriveMapMode();

		if(actualState != 1)
			return;

		final int action = event.getAction();

		// On release the pending drag is turned into a value and offered to controller; a release
		// more than 110 hundredths from the center commits nothing, and the flags are cleared
		// either way.
		if(action == MotionEvent.ACTION_UP) {
			if(draggingZs || draggingRs) {
				final int valueX = (int)(100 * ((touchX - centerX) / radiusX - zoom));
				final int valueY = (int)(100 * ((touchY - centerY) / radiusY - ratio));

				int dragRadius = (int)Math.sqrt(valueX * valueX + valueY * valueY);

				// Check if still in bounds
				if(dragRadius <= 110) {
					if(draggingZs) {
						// ZS must stay above RS: with RS = 40, a release at 35 becomes 41; the
						// result is then clamped to 0..100 and sent only if it differs from the
						// current ZS.
						dragRadius = dragRadius > deviceState.getRs() ? dragRadius : deviceState.getRs() + 1;
						dragRadius = dragRadius >= 0 ? dragRadius : 0;
						dragRadius = dragRadius <= 100 ? dragRadius : 100;
						if(dragRadius != deviceState.getZs())
							controller.offer("ZS" + dragRadius);
					}

					if(draggingRs) {
						// RS must stay below ZS: with ZS = 60, a release at 70 becomes 59; it is
						// clamped to 0..100 and sent only if it differs from RS.
						dragRadius = dragRadius < deviceState.getZs() ? dragRadius : deviceState.getZs() - 1;
						dragRadius = dragRadius >= 0 ? dragRadius : 0;
						dragRadius = dragRadius <= 100 ? dragRadius : 100;
						if(dragRadius != deviceState.getRs())
							controller.offer("RS" + dragRadius);
					}
				}

				draggingZs = false;
				draggingRs = false;
			}

			if(draggingRsf) {
				int valueX = (int)(50 * ((touchX - centerX) / radiusX - zsBaseX));
				valueX += 50;
				
				int valueY = (int)(100 * ((touchY - centerY) / radiusY - rsBaseY));
				
				// A release counts only within 5 of the bar ends horizontally and with valueY from
				// -40 to 10 hundredths of radiusY from rsBaseY; a release reading -3 is then
				// clamped to 0.
				if((valueX >= -5 && valueX <= 105) && (valueY >= -40 && valueY <= 10)) {
					valueX = valueX >= 0 ? valueX : 0;
					valueX = valueX <= 100 ? valueX : 100;
	
					final int newRsfValue = (int)Math.round(valueX * 1.00d);
	
					if(newRsfValue != deviceState.getRsf())
						controller.offer("RSF" + newRsfValue);
				}

				draggingRsf = false;
			}
		}

		// A cancelled gesture drops every drag without sending a command.
		if(action == MotionEvent.ACTION_CANCEL) {
			draggingZs = false;
			draggingRs = false;
			draggingRsf = false;
		}

		// Each press starts from no drag, then tries the ZS/RS circles first and the RSF bar only
		// if neither was grabbed.
		if(action == MotionEvent.ACTION_DOWN) {
			draggingZs = false;
			draggingRs = false;
			draggingRsf = false;

			// Handles can be grabbed only while connection state is 0.
			if(deviceState.getConnectionState() == 0) {
				final int valueX = (int)(100 * ((touchX - centerX) / radiusX - zoom));
				final int valueY = (int)(100 * ((touchY - centerY) / radiusY - ratio));
				final int currentDist = (int)Math.sqrt(valueX * valueX + valueY * valueY);

				int distToZS = Integer.MAX_VALUE;
				int distToRS = Integer.MAX_VALUE;
				
				// Beyond 125 hundredths the distances stay Integer.MAX_VALUE, whose absolute value
				// is still MAX_VALUE, so neither circle can be grabbed.
				if(currentDist <= 125) {
					// calculate diff to both zs and rs and choose the one with
					// the smallest
					final int zs = deviceState.getZs();
					final int rs = deviceState.getRs();

					distToZS = currentDist - zs;
					distToRS = currentDist - rs;
				}

				boolean isZS = Math.abs(distToZS) <= 10; // is it within 10 of zs?
				boolean isRS = Math.abs(distToRS) <= 10; // is it within 10 of rs?

				// When both circles are within 10, a touch outside both picks ZS, inside both
				// picks RS, and between them the nearer wins with ZS on a tie; ZS = 50, RS = 45
				// and a touch at 52 give +2 and +7, so ZS is grabbed.
				if(isZS && isRS) {
					if(distToZS > 0 && distToRS > 0) {
						isZS = true;
						isRS = false;
					} else if(distToZS < 0 && distToRS < 0) {
						isZS = false;
						isRS = true;
					} else if(Math.abs(distToZS) <= Math.abs(distToRS)) {
						isZS = true;
						isRS = false;
					} else {
						isZS = false;
						isRS = true;
					}
				}

				if(isZS) {
					draggingZs = true;
					final float relTouchX = touchX - (centerX + radiusX * zoom);
					final float relTouchY = touchY - (centerY + radiusY * ratio);
					// Stored in pixels rather than hundredths so draw can use it directly as the
					// preview radius.
					zsDragRadius = (int)Math.sqrt(relTouchX * relTouchX + relTouchY * relTouchY);
				}

				if(isRS) {
					draggingRs = true;
					final float relTouchX = touchX - (centerX + radiusX * zoom);
					final float relTouchY = touchY - (centerY + radiusY * ratio);
					rsDragRadius = (int)Math.sqrt(relTouchX * relTouchX + relTouchY * relTouchY);
				}
			}

			// The RSF bar is tried only when no circle was grabbed, so a press near both goes to
			// ZS or RS.
			if(deviceState.getConnectionState() == 0 && draggingZs == false && draggingRs == false) {
				final int valueX = (int)(50 * ((touchX - centerX) / radiusX - zsBaseX));

				int distToRSF = Integer.MAX_VALUE;

				int valueY = (int)(100 * ((touchY - centerY) / radiusY - rsBaseY));
				
				// Here valueX is centered on the bar (-50..50, shifted by 50 to compare with RSF),
				// and the vertical window, 10 either side of rsBaseY, is tighter than the -40..10
				// allowed on move and release.
				if((valueX >= -5 - 50 && valueX <= 105 - 50) && (valueY >= -10 && valueY <= 10)) {
					distToRSF = Math.abs((50 + valueX) - deviceState.getRsf());
				}

				// Grabbing needs the touch within 10 RSF steps of the current value; RSF = 30 and
				// a touch reading 37 grab the marker.
				if(distToRSF <= 10) {
					draggingRsf = true;
					rsfDragX = touchX;
				}
			}
		}

		if(action == MotionEvent.ACTION_MOVE) {
			if(draggingZs || draggingRs) {
				final int valueX = (int)(100 * ((touchX - centerX) / radiusX - zoom));
				final int valueY = (int)(100 * ((touchY - centerY) / radiusY - ratio));
				final int dragRadius = (int)Math.sqrt(valueX * valueX + valueY * valueY);

				// Check if still in bounds
				if(dragRadius <= 125) {
					final float relTouchX = touchX - (centerX + radiusX * zoom);
					final float relTouchY = touchY - (centerY + radiusY * ratio);
					final int touchDragRadius = (int)Math.sqrt(relTouchX * relTouchX + relTouchY * relTouchY);

					if(draggingZs) {
						zsDragRadius = touchDragRadius;
					}

					if(draggingRs) {
						rsDragRadius = touchDragRadius;
					}
				} else {
					// Leaving 125 hundredths ends the drag here, so the following ACTION_UP sends
					// nothing.
					draggingZs = false;
					draggingRs = false;
				}
			}

			if(draggingRsf) {
				final int currentRSFValue = (int)(50 * ((touchX - centerX) / radiusX - zsBaseX));
				final int valueY = (int)(100 * ((touchY - centerY) / radiusY - rsBaseY));

				// Check if still in bounds
				if((currentRSFValue + 50 >= -5 && currentRSFValue + 50 <= 105) && (valueY >= -40 && valueY <= 10)) {
					rsfDragX = touchX;
				} else {
					// Leaving the bar window ends the RSF drag, so the release sends nothing.
					draggingRsf = false;
				}
			}
		}
	}
}
