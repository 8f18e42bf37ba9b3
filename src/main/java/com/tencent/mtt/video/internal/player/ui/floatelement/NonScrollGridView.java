/*
 * A grid that measures to the full height of all its rows and swallows move events, so inside a
 * ScrollView it never scrolls itself while taps still reach its items.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.tbs.common.ui.dialog.InnerGridView;

/**
 * Description :
 * 禁止滑动的GridView
 */
public class NonScrollGridView extends InnerGridView {

 public NonScrollGridView(Context context) {
		super(context);
	}

	@Override
 public boolean onTouchEvent(MotionEvent event) {
  //禁止Touch事件。
  return MotionEvent.ACTION_MOVE == event.getAction();
 }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return ev.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(ev);  
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置一个大数值
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));  
	}

	//拦截滑动事件，其余事件照常处理
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return ev.getAction() == MotionEvent.ACTION_MOVE ? true : super.onInterceptTouchEvent(ev);  
	}
}
