/*
 * A ScrollView that stretches a header on a pull-down and enlarges an avatar while the pull lasts.
 * After the first layout it measures the header rl_top, scrolls down by that height so the header
 * starts hidden, and fixes the header's height. A move event turns the finger's drag into an
 * offset and passes it to setT, which scrolls and resizes the header. It also stores the offset in
 * the static pullDistance, which onDraw reads to rescale the avatar bitmap. On release, reset
 * animates the property "t" back to 0 through setT. onInterceptTouchEvent must see ACTION_DOWN
 * first, because it records the lastY that each move is measured from.
 */
package com.example.doctorappdemo;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.example.doctorappdemo.view.RoundedImageView;
import com.litesuits.android.log.Log;
import com.norroro.mm.R;

/**
 * 拉伸效果layout
 */
@SuppressLint("NewApi")
public class PullLayout extends ScrollView implements Runnable {
    /**
     * Header view that is hidden at start and stretched by setT.
     */
    private View rl_top;
    /**
     * Return animator kept so that reset does not start a second one while this one is still
     * running.
     */
    private ObjectAnimator oa;
    /**
     * 总高度
     */
    private int range;
    /**
     * 头像图片
     */
    RoundedImageView imageView;
    Thread thread;
    boolean dragging;
    boolean isThread;
    Bitmap bitmap;
    String tag = "PullLayout";
    /**
     * pullOffset is the scroll target from the latest move, in pixels. It is a fifth of the finger
     * travel and negative when the finger drags down.
     */
    int pullOffset = 1, lastPullOffset;
    private float lastY = -1;
    /**
     * Finger travel since ACTION_DOWN. It is not cleared on a new touch, so it keeps the value
     * from the last move until the next move updates it.
     */
    private float detalY = -1;
    /**
     * Avatar width and height that onDraw computed from the last drag.
     */
    int x = 1;
    int y = 1;

    public PullLayout(Context context) {
        super(context);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(false);
        thread = new Thread(this);
        thread.start();
        rl_top = findViewById(R.id.rl_doc_pic);
        imageView = (RoundedImageView) findViewById(R.id.ivPhoto);
        // Base size for the avatar. onDraw adds pullDistance to these values, so the image grows
        // as the pull deepens.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head_default_yixin);
        ivWidth = bitmap.getWidth();
        ivHeight = bitmap.getHeight();
        Log.e(tag, "---onFinishInflate=");
        // The header height is only known after layout, so the setup waits for the first global
        // layout.
        rl_top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the setup run once. Later layouts, including those
                // from setT, must not scroll back to range again.
                rl_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                range = rl_top.getHeight();

                Log.i(tag, "---1-onFinishInflate-range=" + range);
                // 开始默认隐藏图片
                scrollTo(0, range);
                // Fixes the header to its measured pixel height, so that setT can set it to range
                // - t.
                rl_top.getLayoutParams().height = range;
            }
        });

    }

    private float ivWidth;
    private float ivHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dragging) {
            // With ivWidth 100 and pullDistance 20, x is 120. Only x is passed to resizeImage, so
            // the result is always square.
            x = (int) (ivWidth + pullDistance);
            y = (int) (ivHeight + pullDistance);
            Log.e(tag, "---++x=" + x + "---y=" + y + "----ttt=" + pullDistance + "   is=" + dragging);
            // pullDistance goes negative on an upward drag, and createBitmap needs a positive size.
            if (x > 0 && y > 0) {
                BitmapDrawable bd = (BitmapDrawable) resizeImage(bitmap, x, x);
                Log.e(tag, "---++x画的吗=");
                imageView.setImageBitmap(bd.getBitmap());
            }
        }
    }

    /**
     * Scales by newWidth/width and newHeight/height separately. A 100x80 bitmap asked for 120x120
     * gets factors 1.2 and 1.5. Filtering (true) smooths the scaled pixels.
     */
    public Drawable resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;

        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        return new BitmapDrawable(resizedBitmap);
    }


    @Override
    public void run() {
        Log.e(tag, "---++x线程中====");
        // isThread starts false, and reset is the only place that sets it.
        while (isThread) {
            Log.e(tag, "---++x线程循环====");
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is handled here, to clear the drag flag and set the reference Y. The
        // choice to intercept is left to ScrollView.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Static, so every PullLayout shares one value. It is the negative of pullOffset: a 100 px
     * downward drag stores 20.
     */
    static int pullDistance = 1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                Log.i(tag, "---5555-onTouchEvent-range=" + range + "   ScrollY=" + getScrollY());
                dragging = false;
                // The header is still partly shown. If the finger moved, it springs back, and the
                // event is consumed without ScrollView's own handling.
                if (getScrollY() < range) {
                    // 未回到顶部时执行恢复动画
                    if (detalY != 0) {
                        reset();
                    }
                    return result;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                detalY = ev.getY() - lastY;
                Log.i(tag, "---2233-setT-滑动的Y值=detalY=" + detalY);
                // The cast binds before the division, so (int)(-detalY) is divided as an int. A
                // drag of 100 px down gives -100/5 = -20, and 23 px gives -4, truncated toward
                // zero.
                pullOffset = (int) - detalY / 5;
                lastPullOffset = pullOffset;
                setT(pullOffset);
                pullDistance = -pullOffset;
                break;
            default:
                break;
        }
        // Redraws so that onDraw rescales the avatar with the new pullDistance.
        invalidate();
        result = super.onTouchEvent(ev);
        return result;
    }

    /**
     * 必须设置整个getter和setter方法
     */
    public void setT(int t) {
        Log.i(tag, "---滑动的Y值=" + t + "  x=" + lastPullOffset);
        // Scrolls to t and sets the header to range - t. With t = -20, the header grows 20 px past
        // its measured height, and t = 0 leaves it at range.
        scrollTo(0, t);
        rl_top.getLayoutParams().height = range - t;
        rl_top.requestLayout();
    }

    /**
     * 恢复动画
     */
    private void reset() {
        if (oa == null || !oa.isRunning()) {
            Log.i(tag, "---6-onTouchEvent-tttttttttttttttttttttt-");
            // ObjectAnimator finds setT by the property name "t", so the method name must match.
            // The animation starts at the offset of the last move and runs to 0 over 150 ms.
            oa = ObjectAnimator.ofInt(this, "t", (int) -detalY / 5, 0);
            oa.setDuration(150);
            oa.start();
            isThread = true;
            dragging = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.i(tag, "---**********************************--");
    }


}
