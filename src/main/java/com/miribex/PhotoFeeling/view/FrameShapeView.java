/*
 * Draws a photo cut into a movable shape over a blurred copy of itself, with a frame sticker on
 * top, and lets one finger drag the shape while two fingers zoom and rotate it. setImageBitmap
 * stores the photo, its view scale and a small blurred copy with its matrix. setShapeIndex loads
 * the mask, frame and shape assets for an index and places them through updateMatrix. The inner
 * Renderer reads those bitmaps and matrices, once for the view through drawContent and once
 * resized onto another canvas through drawScaled. Touch gestures only change shapeMatrix, so the
 * shape layers move while the photo and blur stay put.
 */
package com.miribex.PhotoFeeling.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.view.redraw.ReDrawView;

public class FrameShapeView extends ReDrawView {
	/**
	 * 用户下的状态
	 */
	protected int touchState;
	/**
	 * 撕裂类型
	 */
	private SplashType splashType;

	public enum SplashType {
		shape, touch
	}

	/**
	 * 筛选模式
	 */
	private StyleMode styleMode;

	public enum StyleMode {
		B_W, MOSAIC, POLKA_DOT
	}

	/**
	 * 原图形
	 */
	private Bitmap sourceBitmap;
	/**
	 * Maps sourceBitmap to view coordinates; it holds only the scale given to setImageBitmap.
	 */
	private Matrix sourceMatrix;
	/**
	 * 模板图形
	 */
	private Bitmap maskBitmap;
	/**
	 * 模糊背景图
	 */
	private Bitmap blurBitmap;
	/**
	 * Maps the small blurred bitmap over the same area as the source: the source scale combined
	 * with the ratio of original size to blurred size.
	 */
	private Matrix maskMatrix;
	/**
	 * Shared placement of the mask, shape and frame bitmaps, rebuilt by updateMatrix and then
	 * changed in place by drags, pinches and rotations.
	 */
	private Matrix shapeMatrix;
	/**
	 * 边框贴纸
	 */
	private Bitmap frameBitmap;
	/**
	 * 拼接图
	 */
	private Bitmap shapeBitmap;
	/**
	 * 模板索引
	 */
	private int shapeIndex;
	/**
	 * View scale from setImageBitmap, appended last in updateMatrix so placement worked out in
	 * source pixels lands in view coordinates.
	 */
	private float scale;
	/**
	 * 反转 擦除
	 */
	private boolean inverse;

	/**
	 * Last accepted path point; moveQuad uses it both as the distance reference and as the curve's
	 * control point.
	 */
	private float lastX;
	private float lastY;
	private Renderer renderer;

	private ColorMatrixColorFilter grayFilter;

	public FrameShapeView(Context context) {
		this(context, null);
	}

	public FrameShapeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FrameShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Starting at -1 makes the first setShapeIndex call with any other index load assets.
		shapeIndex = -1;
		scale = 1f;
		inverse = false;
		touchState = 0;
		styleMode = StyleMode.B_W;
		splashType = SplashType.shape;
		downPoint = new PointF();
		midPoint = new PointF();
		currentPoint = new PointF();
		path = new Path();
		initGrayFilter();
		// Both methods draw the same five steps in the same order; drawScaledLayers first scales
		// copies of every matrix to the target canvas.
		renderer = new Renderer() {
			@Override
			public void drawAt(Canvas canvas) {
				// The whole blurred photo goes down first as the backdrop.
				if (blurBitmap != null && blurBitmap.isRecycled() == false) {
					canvas.drawBitmap(blurBitmap, maskMatrix, paint);
					paint.setColorFilter(null);
				}
				//透明图层
				int imageLayer = canvas.saveLayer(0, 0, viewWidth,
						viewHeight, null, Canvas.ALL_SAVE_FLAG);
				// Inside the layer the shape is drawn first, then the photo through the paint's
				// xfermode, so the photo combines with the shape's pixels; restoring the layer
				// puts only that result onto the backdrop.
				if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
					canvas.drawBitmap(shapeBitmap, shapeMatrix, paint);
				}
				paint.setXfermode(xfermode);
				if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
					canvas.drawBitmap(sourceBitmap, sourceMatrix, paint);
				}
				paint.setColorFilter(null);
				// The paint is shared, so the xfermode is cleared before the mask is drawn plainly
				// into the second layer.
				paint.setXfermode(null);
				canvas.restoreToCount(imageLayer);

				int maskLayer = canvas.saveLayer(0, 0, viewWidth,
						viewHeight, null, Canvas.ALL_SAVE_FLAG);
				if (maskBitmap != null && !maskBitmap.isRecycled()) {
					// Second layer: the mask, then a mirrored blur combined with it through the
					// xfermode.
					canvas.drawBitmap(maskBitmap, shapeMatrix, paint);
				}
				paint.setXfermode(xfermode);
				Matrix tempMatrix = new Matrix(maskMatrix);
				// Mirrors about the view's vertical center line, e.g. with a 1000-px-wide view a
				// point at x = 100 lands at x = 900.
				tempMatrix.postScale(-1f, 1f, getWidth() / 2, getHeight() / 2);
				if (blurBitmap != null && blurBitmap.isRecycled() == false) {
					canvas.drawBitmap(blurBitmap, tempMatrix, paint);
				}
				paint.setXfermode(null);
				canvas.restoreToCount(maskLayer);

				if (frameBitmap != null && !frameBitmap.isRecycled()) {
					// Frame drawn last so it sits above both layers.
					canvas.drawBitmap(frameBitmap, shapeMatrix, paint);
				}
			}

			@Override
			public void drawScaledLayers(Canvas canvas) {
				int canvasWidth = canvas.getWidth();
				int canvasHeight = canvas.getHeight();
				// Ratio of target canvas to view, e.g. 2 for a 2160-px-wide canvas from a 1080-px
				// view, appended after each matrix so the layout keeps its proportions.
				float scaleRate = canvasWidth / viewWidth;
				// Copies, so the resized drawing leaves the live matrices unchanged.
				Matrix sourceMatrix1 = new Matrix();
				sourceMatrix1.set(sourceMatrix);
				Matrix shapeMatrix1 = new Matrix();
				shapeMatrix1.set(shapeMatrix);
				Matrix maskMatrix1 = new Matrix();
				maskMatrix1.set(maskMatrix);
				sourceMatrix1.postScale(scaleRate, scaleRate);
				shapeMatrix1.postScale(scaleRate, scaleRate);
				maskMatrix1.postScale(scaleRate, scaleRate);
				if (blurBitmap != null && blurBitmap.isRecycled() == false) {
					canvas.drawBitmap(blurBitmap, maskMatrix1, paint);
				}
				paint.setColorFilter(null);
				int imageLayer = canvas.saveLayer(0, 0, canvasWidth,
						canvasHeight, null, Canvas.ALL_SAVE_FLAG);
				if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
					canvas.drawBitmap(shapeBitmap, shapeMatrix1, paint);
				}
				paint.setXfermode(xfermode);
				if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
					canvas.drawBitmap(sourceBitmap, sourceMatrix1, paint);
				}
				paint.setColorFilter(null);
				paint.setXfermode(null);
				canvas.restoreToCount(imageLayer);

				int maskLayer = canvas.saveLayer(0, 0, canvasWidth,
						canvasHeight, null, Canvas.ALL_SAVE_FLAG);
				if (maskBitmap != null && !maskBitmap.isRecycled()) {
					canvas.drawBitmap(maskBitmap, shapeMatrix1, paint);
				}
				paint.setXfermode(xfermode);
				Matrix tempMatrix = new Matrix(maskMatrix1);
				// Mirrors about the target canvas's center, matching the view case at the larger
				// size.
				tempMatrix.postScale(-1f, 1f, canvas.getWidth() / 2, canvas.getHeight() / 2);
				if (blurBitmap != null && blurBitmap.isRecycled() == false) {
					canvas.drawBitmap(blurBitmap, tempMatrix, paint);
				}
				paint.setXfermode(null);
				canvas.restoreToCount(maskLayer);

				if (frameBitmap != null && !frameBitmap.isRecycled()) {
					canvas.drawBitmap(frameBitmap, shapeMatrix1, paint);
				}
			}
		};
	}

	/**
	 * Recycles and clears the mask, frame, blur and shape bitmaps; sourceBitmap is neither
	 * recycled nor cleared. The renderer's null checks then skip those layers.
	 */
	public void recycleBitmaps() {
		if (maskBitmap != null && maskBitmap.isRecycled() == false) {
			maskBitmap.recycle();
		}
		maskBitmap = null;
		if (frameBitmap != null && frameBitmap.isRecycled() == false) {
			frameBitmap.recycle();
		}
		frameBitmap = null;
		if (blurBitmap != null && blurBitmap.isRecycled() == false) {
			blurBitmap.recycle();
		}
		blurBitmap = null;
		if (shapeBitmap != null && shapeBitmap.isRecycled() == false) {
			shapeBitmap.recycle();
		}
		shapeBitmap = null;
		if (shapeBitmap != null && shapeBitmap.isRecycled() == false) {
			shapeBitmap.recycle();
		}
		shapeBitmap = null;
	}

	/**
	 * 多点触控
	 **/
	protected float pinchDistance;
	/**
	 * Finger spacing and angle from the previous two-finger event; each move compares against
	 * them, so zoom and rotation are applied step by step.
	 */
	protected float pinchAngle;
	/**
	 * Position of the first pointer in the latest event.
	 */
	protected PointF currentPoint;
	/**
	 * Reference for drag steps, moved to the current point after each translate.
	 */
	protected PointF downPoint;
	/**
	 * Point halfway between the two fingers, used as the pivot for zoom and rotate.
	 */
	protected PointF midPoint;

	/**
	 * 求两点的距离
	 */
	private double spacing(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Starts a fresh path at the down point.
	 */
	private void moveStart(PointF p) {
		path.reset();
		path.moveTo(p.x, p.y);
		lastX = p.x;
		lastY = p.y;
	}

	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Angle in degrees of the line from pointer 1 to pointer 0, in -180..180: pointer 0 at
	 * (200,100) and pointer 1 at (100,100) give 0, pointer 0 at (100,200) gives 90.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double rediuas = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(rediuas);
	}

	/**
	 * Saturation 0 turns every color into a gray of matching brightness.
	 */
	private void initGrayFilter() {
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0f);
		grayFilter = new ColorMatrixColorFilter(colorMatrix);
	}

	private Path path;

	/**
	 * Each accepted point ends a quadratic segment at the midpoint between the old and new points,
	 * with the old point as control: from (10,10) to (20,14) curves to (15,12). Moves under 4 px
	 * on both axes leave lastX/lastY unchanged, so small steps add up until one passes 4.
	 */
	private void moveQuad(PointF p) {
		float dx = Math.abs(p.x - lastX);
		float dy = Math.abs(p.y - lastY);

		if (dx >= 4 || dy >= 4) {
			path.quadTo(lastX, lastY, (p.x + lastX) / 2, (p.y + lastY) / 2);
			lastX = p.x;
			lastY = p.y;
		}
	}

	/**
	 * Default scale makes the mask half the source's width, or half its height when the source is
	 * wider than tall: a 1000x800 source with a 500x500 mask gives s = 800/1000 = 0.8, a 400-px
	 * mask.
	 */
	private void updateMatrix() {
		shapeMatrix = new Matrix();
		// Without both bitmaps the matrix carries only the view scale.
		if (sourceBitmap != null && !sourceBitmap.isRecycled() && maskBitmap != null && !maskBitmap.isRecycled()) {
			int w = sourceBitmap.getWidth();
			int h = sourceBitmap.getHeight();
			float s = w / (maskBitmap.getWidth() * 2f);
			if (w > h) {
				s = h / (maskBitmap.getHeight() * 2f);
			}
			// Shape 2 fills the shorter side with the mask width and centers it on the longer: an
			// 800x1200 source with a 400-px-wide mask gets s = 2 and moves down 200.
			if (shapeIndex == 2) {
				if (w < h) {
					w = sourceBitmap.getWidth();
					h = sourceBitmap.getHeight();
					s = (float) w / maskBitmap.getWidth();
					shapeMatrix.postScale(s, s);
					shapeMatrix.postTranslate(0, (h - w) / 2.0f);
				} else {
					w = sourceBitmap.getWidth();
					h = sourceBitmap.getHeight();
					s = (float) h / maskBitmap.getWidth();
					shapeMatrix.postScale(s, s);
					shapeMatrix.postTranslate((w - h) / 2.0f, 0);
				}
			} else if (shapeIndex == 4 || shapeIndex == 5 || shapeIndex == 6) {
				if (w < h) {
					w = sourceBitmap.getWidth();
					h = sourceBitmap.getHeight();
					s = w / 1.3f / maskBitmap.getWidth();
					shapeMatrix.postScale(s, s);
					float[] src = {maskBitmap.getWidth(), maskBitmap.getHeight()};
					shapeMatrix.mapPoints(src);
					shapeMatrix.postTranslate((w - src[0]) / 2f, (h - src[1]) / 2f);
				} else {
					w = sourceBitmap.getWidth();
					h = sourceBitmap.getHeight();
					s = h / 1.3f / maskBitmap.getHeight();
					shapeMatrix.postScale(s, s);
					float[] src = {maskBitmap.getWidth(), maskBitmap.getHeight()};
					shapeMatrix.mapPoints(src);
					shapeMatrix.postTranslate((w - src[0]) / 2f, (h - src[1]) / 2f);
				}
			} else {

				// Other shapes use the default scale, shift by a fifth of the width and a quarter
				// of the height, then turn -15 degrees about the origin (0,0), not about the
				// shape's center.
				shapeMatrix.postScale(s, s);
				shapeMatrix.postTranslate(w / 5.0f, h / 4.0f);
				shapeMatrix.postRotate(-15);
			}
		}

		// Applied last so everything placed above in source pixels converts to view coordinates
		// the same way sourceMatrix does.
		shapeMatrix.postScale(scale, scale);
	}

	/**
	 * Adds a final line to the last accepted point, then empties the path for the next gesture.
	 */
	private void finishPath() {
		path.lineTo(lastX, lastY);
		path.reset();
	}

	/**
	 * Pivots on midPoint, which onTouchEvent updates just before each call.
	 */
	public void zoom(float factor) {
		shapeMatrix.postScale(factor, factor, midPoint.x, midPoint.y);
		invalidate();
	}

	public void translate(float dx, float dy) {
		shapeMatrix.postTranslate(dx, dy);
		invalidate();
	}

	/**
	 * Repeating the current index does nothing. Otherwise the old assets are recycled and three
	 * new ones are loaded, e.g. index 3 reads frame_shape/3_mask.png, 3_frame.png and 3_shape.png.
	 * The matrix is rebuilt because placement depends on the mask's size.
	 */
	public void setShapeIndex(int index) {
		if (shapeIndex != index) {
			shapeIndex = index;
			if (maskBitmap != null && maskBitmap.isRecycled() == false) {
				maskBitmap.recycle();
			}
			maskBitmap = null;
			if (frameBitmap != null && frameBitmap.isRecycled() == false) {
				frameBitmap.recycle();
			}
			frameBitmap = null;
			if (shapeBitmap != null && shapeBitmap.isRecycled() == false) {
				shapeBitmap.recycle();
			}
			shapeBitmap = null;
			if (shapeBitmap != null && shapeBitmap.isRecycled() == false) {
				shapeBitmap.recycle();
			}
			shapeBitmap = null;
			maskBitmap = BitmapUtil.loadAssetBitmap(getResources(), "frame_shape/" + index + "_mask.png");
			frameBitmap = BitmapUtil.loadAssetBitmap(getResources(), "frame_shape/" + index + "_frame.png");
			shapeBitmap = BitmapUtil.loadAssetBitmap(getResources(), "frame_shape/" + index + "_shape.png");
			shapeIndex = index;
			updateMatrix();
			invalidate();
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void drawContent(Canvas canvas) {
		renderer.drawAt(canvas);
	}

	public void rotate(float rotate) {
		shapeMatrix.postRotate(rotate, midPoint.x, midPoint.y);
		invalidate();
	}

	/**
	 * Draws the full composition onto a caller's canvas of another size, scaling by width.
	 */
	public void drawScaled(Canvas canvas) {
		renderer.drawScaledLayers(canvas);
	}

	/**
	 * touchState: 0 idle, 1 one-finger drag, 3 two-finger pinch, 2 after one finger of a pinch
	 * lifts. Exceptions are printed and swallowed, and true is always returned so this view keeps
	 * getting the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentPoint.set(event.getX(), event.getY());
		try {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					moveStart(currentPoint);
					touchState = 1;
					downPoint.set(currentPoint.x, currentPoint.y);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// downPoint moves only when the new finger took pointer index 0.
					if (event.getActionIndex() < 1) {
						downPoint.set(currentPoint.x, currentPoint.y);
					}
					pinchDistance = (float) spacing(event);
					pinchAngle = rotation(event);
					touchState = 3;
					computeMidPoint(midPoint, event);
					break;
				case MotionEvent.ACTION_MOVE:
					moveQuad(currentPoint);
					// Step since the last applied point, so each move shifts by just that step:
					// from (100,100) to (105,98) moves the shape (5,-2).
					float dx = currentPoint.x - downPoint.x;
					float dy = currentPoint.y - downPoint.y;
					if (touchState == 1) {
						translate(dx, dy);
						downPoint.set(currentPoint.x, currentPoint.y);
					}
					// Leaving a pinch resets the reference to the remaining finger before dragging
					// resumes, so the shape does not jump.
					if (touchState == 2) {
						touchState = 1;
						downPoint.set(currentPoint.x, currentPoint.y);
					}
					if (touchState == 3) {
						float newpinchDistance = (float) spacing(event);
						computeMidPoint(midPoint, event);
						// Zooms by the ratio of new to old spacing, e.g. 300 to 330 px gives 1.1;
						// the stored spacing is then updated.
						zoom(newpinchDistance / pinchDistance);
						pinchDistance = newpinchDistance;
						float newpinchAngle = rotation(event);
						rotate(newpinchAngle - pinchAngle);
						pinchAngle = newpinchAngle;
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touchState = 2;
					break;
				case MotionEvent.ACTION_UP:
					finishPath();
					touchState = 0;
					break;
				default:
					break;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return true;

	}

	/**
	 * 设置背景图片
	 */
	public void setImageBitmap(Bitmap org_bmp, float scale) {
		// setImageBitmap keeps the caller's bitmap and builds sourceMatrix before updateMatrix,
		// which reads the scale.
		this.sourceBitmap = org_bmp;
		sourceMatrix = new Matrix();
		sourceMatrix.postScale(scale, scale);
		this.scale = scale;
		updateMatrix();
		blurBitmap = null;
		int orginWidth = org_bmp.getWidth();
		int orginHeight = org_bmp.getHeight();
		// The blur comes from a copy 400 px high with the same aspect: 3000x2000 gives scale 0.2
		// and 600x400.
		int maxLength = 400;
		float orgScale = (float) (maxLength) / (float) (orginHeight);
		int newWidth = (int) (orginWidth * orgScale);
		int newHeight = maxLength;
		Bitmap bmpScale = null;
		bmpScale = Bitmap.createScaledBitmap(org_bmp, newWidth, newHeight, true);
		blurBitmap = FastBlurFilter.blur(bmpScale, 2, true);
		// Undoes the shrink on top of the source scale: 3000/600 = 5 and 2000/400 = 5, so the blur
		// covers the photo's area.
		maskMatrix = new Matrix(sourceMatrix);
		maskMatrix.postScale((float) orginWidth / (float) blurBitmap.getWidth(),
				(float) orginHeight / (float) blurBitmap.getHeight());
	}

	/**
	 * Each call flips inverse, so two calls restore the previous value.
	 */
	public void setSplashInverse() {
		this.inverse = !inverse;
		invalidate();
	}

	/**
	 * 设置撕裂模式
	 */
	public void setSplashType(SplashType splashType) {
		this.splashType = splashType;
		// Touch mode switches the shared paint to round 12-px strokes; choosing shape later leaves
		// these stroke settings on the paint.
		if (splashType == SplashType.touch) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(12);
		}
	}

	/**
	 * Keeps view drawing and resized drawing in one place so their layer order stays the same.
	 */
	private interface Renderer {
		public void drawAt(Canvas canvas);

		public void drawScaledLayers(Canvas canvas);
	}

}
