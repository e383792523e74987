/*
 * Draws the overlay on top of a camera preview: a grid aligned to the scanning frame, markers at
 * the frame's corners, dark bands above and below it, and a crosshair that moves between random
 * points inside it. Each onDraw reads the current rectangles from CameraManager, draws one
 * animation step, advances the crosshair and schedules the next redraw 5 ms later. The loop
 * therefore runs for as long as no result bitmap is set. drawResultBitmap replaces the live
 * display with a still image and stops the loop, and drawViewfinder clears the image and restarts
 * it.
 */
package cn.dravetra.ui.shopindex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.dravetra.ui.shopindex.camera.CameraManager;
import cn.oblatec.R;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds a grid, corner
 * markers, a darkened area outside the framing rectangle and a moving
 * crosshair animation.
 * 
 */
public final class ViewfinderView extends View {

	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int gridColor;
	private final int rectColor;
	private final int laserColor;
	private Collection<ResultPoint> possibleResultPoints;
	/**
	 * frame positions the grid, the corner markers and the crosshair targets, while rFrame bounds
	 * the mask, the laser lines and the redraw region; both are re-read at the start of every
	 * draw.
	 */
	Rect frame;
	Rect rFrame;

	/**
	 * movePoint is the crosshair's current position and endPoint its target; xSpeed and ySpeed are
	 * the per-frame pixel steps, signed toward the target.
	 */
	Point movePoint;
	Point endPoint;
	float ySpeed;
	float xSpeed;

	int height, width;
	int verticalSpace, verticalCount, offsetTop;
	int horizontalSpace, horizontalCount, offsetLeft;
	private Point point = new Point();
	private int distance = 0;

	private static final long ANIMATION_DELAY = 5L;
	private static final int OPAQUE = 0xFF;
	private boolean laserLinePortrait = true;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		gridColor = resources.getColor(R.color.grid);
		rectColor = resources.getColor(R.color.rect);
		resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {

		 frame = CameraManager.get().getCenterFramingRect(); 
		 rFrame = CameraManager.get().getFramingRect(); 
		// With no framing rectangle, nothing is drawn and no further redraw is scheduled.
		if (frame == null) {
			return;
		}

		width = canvas.getWidth();
		height = canvas.getHeight();

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);

			paint.setColor(gridColor);
			// 绘制横线
			verticalSpace = frame.height() / 2;
			offsetTop = frame.top % verticalSpace;
			verticalCount = (height - offsetTop)
					/ verticalSpace + 1;
			for (int i = 0; i < verticalCount; i++) {
				canvas.drawLine(0, offsetTop + verticalSpace * i, width,
						offsetTop + verticalSpace * i, paint);
			}

			// 绘制竖线
			horizontalSpace = frame.width()
					/ 2;
			offsetLeft = frame.left % horizontalSpace;
			horizontalCount = (width - offsetLeft)
					/ horizontalSpace + 1;
			for (int i = 0; i < horizontalCount; i++) {
				canvas.drawLine(offsetLeft + horizontalSpace * i, 0, offsetLeft
						+ horizontalSpace * i, height, paint);
			}
			
			// Draw markers at the four corners of the frame
			paint.setColor(rectColor);

			// Three corners get a 56-pixel outlined square around a 32-pixel filled one, while the
			// bottom-right corner gets only the filled square. distance stays 0 in this class, so
			// the markers sit exactly on the corners.
			point.x = frame.left;
			point.y = frame.top - distance;
			drawHollowRect(canvas, point);

			point.x = frame.left;
			point.y = frame.bottom - distance;
			drawHollowRect(canvas, point);

			point.x = frame.right;
			point.y = frame.top - distance;
			drawHollowRect(canvas, point);

			point.x = frame.right;
			point.y = frame.bottom - distance;
			drawSolidRect(canvas, point);

			// Darken the areas above and below the framing rect
			paint.setColor(resultBitmap != null ? resultColor : maskColor);
			// The bands stop at rFrame's edges, and the bottom band starts one pixel below
			// rFrame.bottom.
			int topHeight = rFrame.top - distance;
			int bottomHeight = rFrame.bottom + 1 - distance;
			canvas.drawRect(0, 0, width, topHeight, paint);
			canvas.drawRect(0, bottomHeight, width, height, paint);

			// The crosshair gets its random start and first target on the first live draw only;
			// later draws continue from where it stopped.
			if (movePoint == null) {
				movePoint = new Point();
				generateRandomPoint(frame, movePoint);
				endPoint = new Point();
				prepare(frame);
			}

			paint.setStrokeWidth(1);
			paint.setColor(laserColor);
			paint.setAlpha(100);

			canvas.drawLine(movePoint.x, rFrame.top, movePoint.x,
					rFrame.bottom, paint);
			canvas.drawLine(rFrame.left, movePoint.y, rFrame.right,
					movePoint.y, paint);

			// The crosshair steps toward endPoint until either coordinate reaches it, and each
			// axis is clamped so it cannot overshoot; once an axis arrives, prepare picks a new
			// target.
			if (movePoint.x != endPoint.x && movePoint.y != endPoint.y) {
				movePoint.x = (int) (movePoint.x + xSpeed);
				movePoint.y = (int) (movePoint.y + ySpeed);
				if (xSpeed > 0) {
					if (movePoint.x > endPoint.x) {
						movePoint.x = endPoint.x;
					}
				} else {
					if (movePoint.x < endPoint.x) {
						movePoint.x = endPoint.x;
					}
				}
				if (ySpeed > 0) {
					if (movePoint.y > endPoint.y) {
						movePoint.y = endPoint.y;
					}
				} else {
					if (movePoint.y < endPoint.y) {
						movePoint.y = endPoint.y;
					}
				}
			} else {
				prepare(frame);
			}

			paint.setAlpha(OPAQUE);
			// Request another update at the animation interval, repainting
			// only the scanning area.
			postInvalidateDelayed(ANIMATION_DELAY, rFrame.left, rFrame.top,
					rFrame.right, rFrame.bottom);
		}
	}

	/**
	 * Picks a target at least 32 pixels away on both axes, which also keeps the divisions below
	 * from dividing by zero. It then sets the speeds so that the longer axis moves faster. The
	 * arithmetic is integer, so dx 100 and dy 40 give xSpeed 100/40 = 2 and ySpeed 1. The signs
	 * are then flipped to point toward the target.
	 */
	private void prepare(Rect frame) {
		generateRandomPoint(frame, endPoint);
		while (Math.abs(endPoint.x - movePoint.x) < 32
				|| Math.abs(endPoint.y - movePoint.y) < 32) {
			generateRandomPoint(frame, endPoint);
		}
		if (Math.abs(endPoint.x - movePoint.x) > Math.abs(endPoint.y
				- movePoint.y)) {
			ySpeed = range;
			xSpeed = range
					* Math.abs(endPoint.x - movePoint.x)
					/ Math.abs(endPoint.y - movePoint.y);
		} else {
			xSpeed = range;
			ySpeed = range
					* Math.abs(endPoint.y - movePoint.y)
					/ Math.abs(endPoint.x - movePoint.x);
		}
		if (endPoint.x < movePoint.x) {
			xSpeed = -xSpeed;
		}

		if (endPoint.y < movePoint.y) {
			ySpeed = -ySpeed;
		}
	}

	int range = 1;

	private void generateRandomPoint(final Rect frame, Point p) {
		// Coordinates run from 64 pixels inside the left or top edge up to just short of the right
		// or bottom edge; for example, left 100 and width 400 give x from 164 to 499.
		p.x = (int) (Math.random() * (frame.width() - 64)) + frame.left + 64;
		p.y = (int) (Math.random() * (frame.height() - 64)) + frame.top + 64;
	}

	/**
	 * Shares the single paint, so after drawing it leaves the style at fill with zero stroke
	 * width.
	 */
	private void drawHollowRect(Canvas canvas, Point p) {
		paint.setStrokeWidth(8);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(p.x - 28, p.y - 28, p.x + 28, p.y + 28, paint);
		drawSolidRect(canvas, p);
	}

	private void drawSolidRect(Canvas canvas, Point p) {
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(p.x - 16, p.y - 16, p.x + 16, p.y + 16, paint);
	}

	public void changeLaser() {
		if (laserLinePortrait) {
			laserLinePortrait = false;
		} else {
			laserLinePortrait = true;
		}
	}

	public void drawViewfinder() {
		// Clearing the bitmap sends onDraw back to the live branch, which also restarts the redraw
		// loop.
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap instead of the live scanning display.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// While a bitmap is set, onDraw only draws it at the frame's top-left corner and schedules
		// no further redraws.
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
