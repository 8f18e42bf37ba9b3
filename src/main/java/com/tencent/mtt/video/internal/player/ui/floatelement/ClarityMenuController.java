/*
 * Shows a popup list of clarity choices just above a control button and applies the one the user
 * taps. request takes the button's Rect, reads the current clarity and the clarity count from the
 * host, builds a ClarityPopup through createPopup, places it with computePosition and shows it.
 * onClick pushes the new value back through setOrientation and closes the popup. The popup field
 * is the shared state: onDismiss and cancel clear it, and request will not open a second list
 * while one is showing.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;
import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.ArrayList;

public class ClarityMenuController extends VideoMediaAbilityControllerBase implements DialogInterface.OnDismissListener,
		View.OnClickListener {
	public ClarityPopup mMediaControllPopup = null;
	private VideoPlayerHost engine = null;
	/**
	 * Id of the current clarity; onClick compares against it, so tapping the row that is already
	 * selected does nothing.
	 */
	private int selectedId;

	public ClarityMenuController(Context context, VideoPlayerHost viewplayer) {
		super(context, viewplayer);
		engine = viewplayer;
	}

	@Override
	public void request(Object obj) {
		super.request(obj);
		// While a popup is visible, further requests do nothing.
		if (mMediaControllPopup != null) {
			if (mMediaControllPopup.isShowing()) {
				return;
			}
		}
		// obj must be a Rect giving the button's bounds; any other type throws ClassCastException.
		Rect v = (Rect) obj;
		int orientation = engine.getOrientation();
		int width = engine.getWebUrlPosition();
		// The current clarity (getOrientation) becomes the selected id and the clarity count
		// (getWebUrlPosition) the item count. createPopup returns null unless that count is 1 to 4.
		mMediaControllPopup = createPopup(orientation, width);
		if (mMediaControllPopup != null) {
			mMediaControllPopup.setOffset(computePosition(v));
			mMediaControllPopup.setOnDismissListener(this);
			mMediaControllPopup.show2();
			// Button status 3 is set while the list is open, and onDismiss sets it back to 0.
			engine.setControllerBtnStatus(40, 3);
		}
	}

	@Override
	public void destory() {
		mMediaControllPopup = null;
		mContext = null;
	}

	/**
	 * Must run after mMediaControllPopup is assigned, because it reads the popup's width and list
	 * height. It centers the popup over the button and puts its bottom at the button's top: with
	 * left 100, button width 40 and item width 150, x = 100 - (150 - 40) / 2 = 45.
	 */
	public Point computePosition(Rect rect) {
		int x = 0, y = 0;
		Point position = new Point();
		int itemWidth = mMediaControllPopup.getItemWidth();
		int btnWidth = rect.width();
		x = rect.left - (itemWidth - btnWidth) / 2;
		y = rect.top - mMediaControllPopup.getListHeight();
		position.x = x;
		position.y = y;
		return position;
	}
	public ClarityPopup createPopup(int orientation, int width) {
		ClarityPopup popup = null;
		int count = width;
		if (count > 0 && count <=4) {
			selectedId = orientation;
			String[] values = VideoResources.getStringArray("video_hd_items_list");
			ArrayList<String> titles = new ArrayList<String>();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			// Rows are added from the highest index down, so with count 3 the titles are
			// values[2], values[1], values[0] with ids 2, 1, 0; a row's id equals its index in the
			// string array.
			for (int index = count - 1; index >= 0; index--) {
				titles.add(values[index]);
				ids.add(0 + index);
			}
			// Falls back to the controller's own context when the host gives none.
			Context context = engine.getContext2();
			if (context == null) {
				context = mContext;
			}
			popup = new ClarityPopup(engine, context, selectedId, titles, ids, this,
					engine.getVideoHeight());
		}
		return popup;
	}
	
	@Override
	public void onClick(View v) {
		// The host's clarity changes even when no popup exists; selectedId and the highlight are
		// updated only when one does.
		if (v.getId() != selectedId) {
			engine.setOrientation(v.getId());
			if (mMediaControllPopup != null) {
				selectedId = v.getId();
				mMediaControllPopup.animate(selectedId);
				mMediaControllPopup.dismiss();
			}
		}
	}

	public void onVideoStartShowing() {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mMediaControllPopup = null;
		engine.setControllerBtnStatus(40, 0);
	}

	@Override
	public void cancel() {
		if (mMediaControllPopup != null && mMediaControllPopup.isShowing()) {
			mMediaControllPopup.dismiss();
		}
		mMediaControllPopup = null;
	}

}
