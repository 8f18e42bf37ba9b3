/*
 * Runnable that refreshes the dispatcher's videoRect with the visible display frame of its video
 * view, then logs the frame's right edge.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.common.utils.LogUtils;

class VisibleFrameUpdater implements Runnable
	{

		final GestureDispatcher dispatcher;

		public void run()
		{
			// Any exception is swallowed, leaving videoRect unchanged; the log line below still
			// runs and prints the old value.
			try
			{
				dispatcher.videoView.getWindowVisibleDisplayFrame(dispatcher.videoRect);
			} catch (Exception exception) { }
			
			LogUtils.d("VideoGestureDispatcher", (new StringBuilder()).append("getWindowVisibleDisplayFrame.right = ").append(dispatcher.videoRect.right).toString());
		}

		VisibleFrameUpdater(GestureDispatcher gesturedispatcher)
		{
			super();
			dispatcher = gesturedispatcher;
		}
	}
