/*
 * Keeps every touch for itself and stops its parent from intercepting down and move events, so it
 * can page while nested inside a scrolling parent. It records where a press began and where the
 * latest event landed. If the finger lifts at exactly the press point, it reports a single tap to
 * the listener instead of letting the pager handle the up event.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主要用于ViewPager与ScrollView的嵌套场景。
 * 一般来讲ScrollView是拦截了触摸事件，不让子View处理，所以ViewPager无法左右移动。
 * 这时我们可以手动通过requestDisallowInterceptTouchEvent方法告诉父控件不拦截触摸事件
 */
public class ChildViewPager extends ViewPager {
	/**
     * 点击事件的监听器
     */
	public interface OnSingleTouchListener {
       public void onSingleTouch();
   }

	PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    OnSingleTouchListener listener;  
	
	public ChildViewPager(Context context) {
		super(context);
	}
	
	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning true sends every event of a gesture to onTouchEvent, even those aimed at the
        // pages' child views. Those children get no clicks, so taps reach callers only through the
        // listener.
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Updated on every event, so at ACTION_UP it holds the lift position.
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        
        //在手指第一次触摸控件时catch
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            //通知其父控件, 自己的操作不让他父空间去干扰
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        
        //在手指滑动的过程中还是不让父控件去截获
        if(ev.getAction()==MotionEvent.ACTION_MOVE){
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        
        //在手指抬起时判断是否单击
        if(ev.getAction()==MotionEvent.ACTION_UP){
            // The floats are compared exactly: any movement, even a fraction of a pixel, makes
            // this a drag, and the up event goes to the pager.
            if(downPoint.x==currentPoint.x&&downPoint.y==currentPoint.y){
               //代表手指抬起时没有移位继而我们判定手指发生了单击的触摸事件
                notifySingleTouch();
                // Consuming the up event here keeps ViewPager from treating it as the end of a
                // drag.
                return true;
            }
        }
        
        return super.onTouchEvent(ev);
    }
    
    /** 通知监听器, 有单击事件 [对外]
     */
    public void notifySingleTouch(){
        if(listener!=null){
            listener.onSingleTouch();
        }
    }
    
    /** 定义接口设置通知
     */
    public void setOnSingleTouchListener(OnSingleTouchListener listener){
        // Passing null removes the listener, and taps are then silently dropped.
        this.listener = listener;
    }
}
