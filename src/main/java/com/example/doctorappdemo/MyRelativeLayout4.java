/*
 * Collapses a header when the user drags vertically on this ScrollView or on its embedded list,
 * and restores it when the finger is lifted. Global-layout listeners take each view's size once,
 * after the first layout pass, and store it in fields. Both touch handlers share lastY and detalY,
 * and each turns the drag into t = -detalY/3 for setT. setT sets the header height to range minus
 * 2t and scales and shifts the photos, texts and container. After a downward drag, release
 * animates t back to 0.
 */
package com.example.doctorappdemo;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.doctorappdemo.view.RoundedImageView;
import com.litesuits.android.log.Log;
import com.nineoldandroids.view.ViewHelper;
import com.norroro.mm.R;

@SuppressLint("NewApi") public class MyRelativeLayout4 extends ScrollView {
	String tag = "ScrollView";
	View rl_top;
	RelativeLayout ll;
	int top_Width, top_Height;
	int YYY = -10000;
	/**
	 * Header height measured after the first layout; it stays 0 until then, and setT sizes the
	 * header from it.
	 */
	int range;
	TextView tvName;
	TextView tvType;
	RoundedImageView img_Doctor2;
	RoundedImageView img_Doctor1;
	int tvNameHeight, tvNameWidth, tvTypeHeight1, tvTypeWidth1;
	int rlWidth,rlHeight;
	int imgWidth,imgHeight;
	float touchY;
	/**
	 * Set by setT once t exceeds 65; while true, upward drags stop reaching setT.
	 */
	boolean pushedUp;
	ListView list;
	private ObjectAnimator oa;
	public MyRelativeLayout4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.e(tag, "==初始化=");
		setVerticalScrollBarEnabled(false);
		list=(ListView) findViewById(R.id.itemlist1);
		list.setOnTouchListener(new onListViewListener());
		rl_top=findViewById(R.id.rl_doc_pic);
		// The listener removes itself, so the size is read only once, from the first layout.
		rl_top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rl_top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				top_Height=rl_top.getHeight();
				top_Width=rl_top.getWidth();
				range = rl_top.getHeight();
				Log.e(tag, "===ScrollView=top_Width="+top_Width+"  top_Height="+top_Height);
			}
		});
		ll =(RelativeLayout)findViewById(R.id.ll);
		ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		tvName=(TextView)findViewById(R.id.tvName);
		tvName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				tvName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				 tvNameHeight =tvName.getHeight();
				 tvNameWidth =tvName.getWidth();
				 Log.e(tag, "====  height  Name="+ tvNameHeight);
			}
		});
		tvType =(TextView)findViewById(R.id.tvTitle);
		img_Doctor1 =(RoundedImageView)findViewById(R.id.ivPhoto1);
		img_Doctor2 =(RoundedImageView)findViewById(R.id.ivPhoto2);
		img_Doctor2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				img_Doctor2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				imgWidth =img_Doctor2.getWidth();
				imgHeight =img_Doctor2.getHeight();
				Log.e(tag, "====  height  img="+ imgHeight);
			}
		});
	}
	/**
	 * Written by both touch handlers, so a gesture on the list and a gesture on the scroll view
	 * update the same state.
	 */
	float lastY;
	float detalY;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.e(tag, "===事件分发  ===按下=");
			lastY =ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			Log.e(tag, "===松开=");	
			// detalY still holds the last move's value, so only a release after a downward drag
			// starts the animation back.
			if(detalY>0 &&  getScaleY()<range){
				reset();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, not from the previous move, so t tracks the whole
			// drag.
			detalY =ev.getY() - lastY;
			Log.e(tag, "===滑动="+"detalY="+detalY);
			// Once setT has seen t > 65 (an upward drag of more than 195 px), only downward moves
			// reach setT until pushedUp is cleared.
			if(!pushedUp)
			setT((int) -detalY/3);
			// A downward drag always reaches setT and clears pushedUp, even after an upward push
			// set it.
			if(detalY >0){
				setT((int) -detalY/3);
				pushedUp=false;
			}
			break;
		}
		// Passing the event on keeps normal scrolling working alongside the header effect.
		return super.onTouchEvent(ev);
	}
	/**
	 * Worked example with range 600 and detalY -90: t = 30, height = 540, percent = 0.05, so the
	 * views scale to 0.95 and move up 30 px. The cast applies to -detalY before the integer
	 * division, so 91.5 becomes 91, and 91/3 = 30.
	 */
	public void setT(int t) {	
		Log.e(tag, "===变化值="+(range-t));
		rl_top.getLayoutParams().height=range-t*2;
		Log.e(tag, "====变化值t="+t);
		if(t>65) pushedUp=true;	
		Log.e(tag, "====变化值rl_top.height="+(range-t*2)+"   t="+t);
		// The height is always written, but the layout request and the transforms happen only when
		// it lies strictly between 500 and 700. Outside that band the views keep their last
		// transform.
		if((range-t*2)>500 &&(range-t*2)<700){
		rl_top.requestLayout();
		float percent= (float) t/range;
		Log.e(tag,"===="+ "percent="+ percent +"   1 - percent="+(1-percent)+"   detalY="+detalY+"   t="+t+"  eDoctor="+(195f+(1-percent)*t)+"   getY="+img_Doctor1.getY());		
		ViewHelper.setScaleX(img_Doctor1,1-percent);
		ViewHelper.setScaleY(img_Doctor1,1-percent);
		ViewHelper.setTranslationY(img_Doctor1, -t);
		ViewHelper.setScaleX(img_Doctor2,1-percent);
		ViewHelper.setScaleY(img_Doctor2,1-percent);
		ViewHelper.setTranslationY(img_Doctor2, -t);
		ViewHelper.setScaleX(tvName,1-percent);
		ViewHelper.setScaleY(tvName,1-percent);
		// The name and the title rise slightly faster than the photos, by factors of 1.15 and
		// 1.12.
		ViewHelper.setTranslationY(tvName, -t*1.15f);
		ViewHelper.setScaleX(tvType,1-percent);
		ViewHelper.setScaleY(tvType,1-percent);
		ViewHelper.setTranslationY(tvType, -t*1.12f);
		ViewHelper.setScaleX(ll ,1-percent);
		ViewHelper.setScaleY(ll ,1-percent);
		}
	}
	/**
	 * 松开后还原
	 */
	private void reset() {
		// Does nothing while an animation is running, so a second release can't start a competing
		// animator.
		if(oa==null || !oa.isRunning()){
		 // ObjectAnimator reaches the property "t" through setT. Going from the last t to 0 over
		 // 150 ms brings the height back to range and the scales back to 1.
		 oa = ObjectAnimator.ofInt(this, "t",(int)-detalY/3,0);
		oa.setDuration(150);
	    oa.start();
		}
	}
	@SuppressLint("NewApi")
	  public class onListViewListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY =event.getY();
				YYY =10000;
				Log.i(tag, "===列表监听 ==按下="+lastY);
				break;
			case MotionEvent.ACTION_UP:
				Log.i(tag, "===列表监听 ==松开="+" "+" getScaleY()="+getScaleY()+"  range="+range+"  detalY="+detalY);
				if(detalY >0&&  getScaleY()<range){
					reset();
				}
				 Log.i(tag, "===列表监听 2222==松开"+"detalY="+detalY);
				break;
			case MotionEvent.ACTION_MOVE:
				touchY =event.getY();
				detalY =touchY - lastY;
				if(!pushedUp)
				setT((int) -detalY/3);
				if(detalY >0){
					setT((int) -detalY/3);
					pushedUp=false;
				}
				Log.i(tag, "===列表监听 ==滑动="+touchY+"  lastY="+lastY+"   差值："+ detalY+"    最后的差值:"+(int) -detalY/3+"   is="+pushedUp);
				
				break;
			}
				// Returning false lets the ListView still handle and scroll with the event.
				return false;
		}
		 
	  }
}
