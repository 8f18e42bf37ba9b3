/*
 * A dialog holding a single PopMenuScrollView of fixed item width, shown at an absolute window
 * position. The owner builds it with the rows and the selected id, sets the position with
 * setOffset, then calls show2, which copies the offset and width into the window's layout params
 * before showing. getItemWidth and getListHeight give the owner the sizes it needs to work out
 * that offset.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.player.ui.base.VideoDialogBase;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ClarityPopup extends VideoDialogBase {
	private PopMenuScrollView listView;
	/**
	 * Read only in show2, so it has to be set before show2 to take effect; defaults to the
	 * window's top-left corner.
	 */
	public Point offset = new Point(0, 0);
	private FrameLayout container;
	private int itemWidth = 0;

	public ClarityPopup(VideoPlayerHost engine, Context context, int selectedId,
			ArrayList<String> items, ArrayList<Integer> ids,
			View.OnClickListener listener, int width) {
		super(engine, context);
		itemWidth = VideoResources.getDimen("video_dp_75");
		listView = new PopMenuScrollView(context, items, ids, listener, width);
		listView.setSelectedItem(selectedId);
		listView.resetItemLayout();
		listView.setBackgroundDrawable(VideoResources.getDrawable("video_pop_clarity_bg"));
		container = new FrameLayout(context);
		// The list is clamped to itemWidth here, and show2 gives the window the same width, so the
		// two match.
		container.addView(listView, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setAnimations(enterAnimation(), exitAnimation());//入场和离场动画
		setAnchorView(listView);
	}

	private Animation enterAnimation() {
		Animation anim = VideoResources
				.getAnimation("video_clarity_showing_enter_anim");
		anim.setRepeatCount(0);
		return anim;
	}

	private Animation exitAnimation() {
		Animation anim = VideoResources.getAnimation("video_clarity_showing_exit_anim");
		return anim;
	}
	public int getListHeight() {
		return listView.getContentHeight();
	}
	public int getItemWidth() {
		return itemWidth;
	}
	/**
	 * Moves the list's highlight to the given id.
	 */
	public void animate(int selectedId) {
		listView.setSelectedItem(selectedId);
	}
	public void setOffset(Point p) {
		offset = p;
	}

	@Override
	public void show2() {
		WindowManager.LayoutParams lp = getLayoutParams();
		// Top-left gravity makes lp.x and lp.y absolute offsets from the window's top-left corner
		// rather than from its center.
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.x = offset.x;
		lp.y = offset.y;
		lp.width = itemWidth;
		super.show2();
	}
}
