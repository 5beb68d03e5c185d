// Stands in for PhotoView (uk.co.senab.photoview.PhotoView) with the calls ImageActivity makes:
// setOriginalInfo takes the on-screen rectangle of the tapped thumbnail, transformIn grows the
// picture from that rectangle to the full view.
package uk.co.senab.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * This stub is a plain ImageView that adds only the enter animation, whereas the public PhotoView
 * also handles pinch-zoom, double-tap zoom and panning through its attacher.
 */
public class PhotoView extends ImageView {
	private static final long TRANSFORM_DURATION = 300;
	private int mOriginalWidth, mOriginalHeight, mOriginalLocationX, mOriginalLocationY;
	// 动画的起点，transformIn时取当前的原始位置
	private Rect mTransformFrom;
	private boolean mTransformPending;
	private float mTransformProgress = 1f;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		mOriginalWidth = width;
		mOriginalHeight = height;
		mOriginalLocationX = locationX;
		mOriginalLocationY = locationY;
	}

	public void transformIn() {
		mTransformFrom = new Rect(mOriginalLocationX, mOriginalLocationY, mOriginalLocationX + mOriginalWidth, mOriginalLocationY + mOriginalHeight);
		mTransformProgress = 0f;
		mTransformPending = true;
		if (getWidth() > 0 && getHeight() > 0) {
			startTransform();
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mTransformPending && w > 0 && h > 0) {
			startTransform();
		}
	}

	private void startTransform() {
		mTransformPending = false;
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(TRANSFORM_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mTransformProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTransformProgress >= 1f || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// 从缩略图的位置和大小逐步过渡到整个视图
		int[] location = new int[2];
		getLocationOnScreen(location);
		float rest = 1f - mTransformProgress;
		canvas.save();
		canvas.translate((mTransformFrom.left - location[0]) * rest, (mTransformFrom.top - location[1]) * rest);
		canvas.scale((mTransformFrom.width() * rest + getWidth() * mTransformProgress) / getWidth(),
				(mTransformFrom.height() * rest + getHeight() * mTransformProgress) / getHeight());
		super.onDraw(canvas);
		canvas.restore();
	}
}
