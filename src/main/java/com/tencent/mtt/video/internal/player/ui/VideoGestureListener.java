/*
 * Turns GestureDetector callbacks into actions on a shared GestureDispatcher by writing its fields
 * directly. In screen mode 103, a drag that passes clickThreshold switches the gesture to action 8
 * and moves the window. In other modes, a vertical drag adjusts volume on the right half and
 * brightness on the left half. A horizontal drag longer than 20 px seeks, but only while playing.
 * Taps less than 275 ms apart count as a double tap. In mode 103 a single tap is deferred through
 * message 13 so a second tap can cancel it.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.common.utils.LogUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

class VideoGestureListener implements GestureDetector.OnGestureListener
	{
		final GestureDispatcher dispatcher;

		VideoGestureListener(GestureDispatcher gesturedispatcher)
		{
			super();
			dispatcher = gesturedispatcher;
		}

		public boolean onDown(MotionEvent event)
		{
			LogUtils.d("VideoGestureDispatcher", "onDown");
			// Each gesture starts from action 3 with no seek position; returning true keeps the
			// detector sending the scroll and tap events that follow.
			dispatcher.gestureAction = 3;
			dispatcher.gestureSeekPos = -1;
			dispatcher.gestureSeekOrigin = -1;
			return true;
		}

		public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
		{
			return false;
		}

		public void onLongPress(MotionEvent event)
		{
			LogUtils.d("VideoGestureDispatcher", "onLongPress");
		}

		public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
		{
			// Raw screen coordinates are used here because the window itself moves, so
			// view-relative coordinates would shift under the finger.
			if (dispatcher.player.getScreenMode() == 103 && moveEvent != null)
			{
				dispatcher.wndOffsetX = moveEvent.getRawX();
				dispatcher.wndOffsetY = moveEvent.getRawY();
				// Once action 8 is set, every later scroll moves the window; the threshold only
				// decides the first switch. For example, with threshold 10, start x 100 and raw x
				// 115, the difference 15 > 10 starts the drag.
				if (dispatcher.gestureAction == 8)
				{
					dispatcher.moveLiteWndDelayed();
				} else if (Math.abs(dispatcher.wndOffsetX - dispatcher.touchStartX) > dispatcher.clickThreshold || Math.abs(dispatcher.wndOffsetY - dispatcher.touchStartY) > dispatcher.clickThreshold)
				{
					dispatcher.gestureAction = 8;
					dispatcher.hideControls();
					dispatcher.moveLiteWndDelayed();
				}
			} else if (!dispatcher.player.isControlsDisabled() && !dispatcher.downInStatusBar && dispatcher.player.hasReceivedData() && moveEvent != null && downEvent != null)
			{
				// Vertical movement dominates here. For example, with maxSize 1080 a drag starting
				// at x 700 (> 540) changes volume, and one at x 300 changes brightness.
				if (Math.abs(downEvent.getX() - moveEvent.getX()) < Math.abs(downEvent.getY() - moveEvent.getY()) && !dispatcher.controls.getIsCompletioned())
				{
					if (downEvent.getX() > dispatcher.maxSize / 2)
						dispatcher.adjustVolume(distanceY);
					else
						dispatcher.adjustBrightness(distanceY);
				} 
				//水平移动距离小于20视为误操作,不seek
				else if (Math.abs(downEvent.getX() - moveEvent.getX()) > Math.abs(downEvent.getY() - moveEvent.getY()) && Math.abs(downEvent.getX() - moveEvent.getX()) > 20
						&& (dispatcher.gestureAction == 6 || dispatcher.gestureAction == 3) && dispatcher.player.isPlaying())
				{
					// Seeking needs action 6 or 3, so a drag already turned into a volume or
					// window move cannot also seek.
					dispatcher.seekByDistance(distanceX);
				}
			}
			return true;
		}

		public void onShowPress(MotionEvent event)
		{
			LogUtils.d("VideoGestureDispatcher", "onShowPress");
		}

		public boolean onSingleTapUp(MotionEvent event)
		{
			boolean handled = false;
			LogUtils.d("VideoGestureDispatcher", "onSingleTapUp");
			// Pending events are flushed before the tap is classified.
			dispatcher.dispatchPendingEvents(false);
			boolean isDoubleTap;
			//判断为双击
			if (Math.abs(System.currentTimeMillis() - dispatcher.lastUpdateTime) < 275)
				isDoubleTap = true;
			else
				isDoubleTap = false;
			// Updated on every tap, so in a quick run of three taps the third is also a double tap
			// with the second.
			dispatcher.lastUpdateTime = System.currentTimeMillis();
			int screenMode = dispatcher.player.getScreenMode();
			// In mode 103 a single tap becomes message 13 after 275 ms, the same window used for
			// double-tap detection; a second tap removes it before it fires.
			if (screenMode == 103)
			{
				//全屏双击
				if (isDoubleTap)
				{
					dispatcher.handler.removeMessages(13);
					dispatcher.controls.canPagePlayNow();
					handled = true;
					TBSStatManager.getInstance().userBehaviorStatistics("N339");

				} else
				{	
					//全屏单击
					dispatcher.handler.sendEmptyMessageDelayed(13, 275);
				}
			} else if (isDoubleTap && dispatcher.player.hasReceivedData())
			{
				//本页双击
				dispatcher.handler.removeMessages(13);
				// Dropping queued 13 and 14 first leaves exactly one double-tap message and no
				// pending single tap.
				dispatcher.handler.removeMessages(14);
				dispatcher.handler.sendEmptyMessage(14);
			} else
			{
				//其余情况交给控制层处理单击
				dispatcher.controls.onSingleTap();
			}
			// True only for a double tap in mode 103; every other tap returns false.
			return handled;
		}
	}
