/*
 * Builds a tappable control that stacks an icon above a text label, both centered horizontally,
 * and treats the pair as one click target. The children are made non-clickable, so touches reach
 * this layout, which passes every touch event on to both children before its own handling. A 0–3
 * state code (normal, hidden, disabled, selected) set through setState drives this layout's
 * visibility and clickability. setStateWithLabel sets the two children's visuals separately.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mtt.video.internal.resource.VideoResources;

public class IconLabelView extends LinearLayout {
	protected StateImageButton icon;
	protected StatefulTextView label;
	
	private static final int ICON_MARGIN = VideoResources.getDimen("video_dp_4");
	private static final int ICON_SIZE = VideoResources.getDimen("video_dp_44");
	// 0 正常, 1 隐藏, 2 禁用, 3 选中
	protected int state = 0;
	private int visibilityState = View.VISIBLE;// 记录视觉上的状态
	
	protected int iconSize = ICON_SIZE;
	
	public IconLabelView(Context context){
		super(context);
		setOrientation(VERTICAL);
		setClickable(true);
		icon = new StateImageButton(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		label = new StatefulTextView(context);
		// The value from getDimen is used as-is.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimen("video_dp_12"));
		// The icon is a square of iconSize pixels, with ICON_MARGIN below it separating it from
		// the label.
		int width = iconSize;

		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(width,width);
		iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		iconLayoutParams.bottomMargin = ICON_MARGIN;
		this.addView(icon,iconLayoutParams);
		LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		labelLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;		
		this.addView(label,labelLayoutParams);
		icon.setClickable(false);
		label.setClickable(false);
		
	}
	public void setIconResource(String name){
		icon.setIconResource(name);
	}

	/**
	 * 分别设置图标和文字的视觉状态
	 */
	public void setStateWithLabel(int state, int labelState){
		// state is passed to the icon as a View visibility constant, not as a 0–3 state code.
		icon.setVisibilityState(state);
		label.setBaseVisibility(labelState);
	}
	
	public void setLabelText(String text){
		label.setText(text);
	}
	
	public void setIconSize(int size){
		iconSize = size;
		// Relies on the icon already holding LinearLayout params, which the constructor's addView
		// provides.
		LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
		iconLayoutParams.width=iconLayoutParams.height=iconSize;
		icon.setLayoutParams(iconLayoutParams);
	}
	
	public void setLabelTextSize(int size){
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		icon.onTouchEvent(event);
		label.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Returns true only when s differs from the current code; a code outside 0–3 is still stored
	 * and reported as a change, without touching visibility or clickability.
	 */
	public boolean setState(int s){
		boolean changed = false;
		if(s!=state){
			switch(s){
			case 0:
				setClickable(true);
				setVisibilityInternal(View.VISIBLE);
				break;
			case 1:
				setVisibilityInternal(View.GONE);
				break;
			case 2:
				setVisibilityInternal(View.VISIBLE);
				setClickable(false);
				break;
			case 3:
				setVisibilityInternal(View.VISIBLE);
				setClickable(true);
				break;
			}
			state = s;
			changed = true;
		}
		return changed;
	}
	
	protected void setVisibilityInternal(int visibility) {
		setVisibility(visibilityState == View.GONE ? View.GONE : visibility);
	}
}
