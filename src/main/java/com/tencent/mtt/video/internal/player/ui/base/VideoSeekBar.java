package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Progress bar with a draggable thumb. A touch drag reports onStartTrackingTouch, then
 * onProgressChanged (fromUser true) for each move, then onStopTrackingTouch. Progress set from
 * code is not reported. View states are those of StateImageButton: 0 normal, 1 hidden, 2 disabled
 * (dimmed, takes no touches), 3 selected (shown as normal).
 */
public class VideoSeekBar extends VideoProgressBar {
	private static final float DISABLED_ALPHA = 76 / 255F;
	private Drawable thumb;
	/** How far the thumb may reach past the track's ends; half the thumb width by default. */
	private int thumbOffset = -1;
	private int thumbVisibility = View.VISIBLE;
	private int viewState = 0;
	private boolean tracking = false;
	private SeekBarListener listener;

	public VideoSeekBar(Context context) {
		super(context);
	}

	public void setSeekBarListener(SeekBarListener listener) {
		this.listener = listener;
	}

	public void setThumb(Drawable thumb) {
		if (this.thumb != null) {
			this.thumb.setCallback(null);
		}
		this.thumb = thumb;
		if (thumb != null) {
			thumb.setCallback(this);
			thumb.setState(getDrawableState());
		}
		requestLayout();
		invalidate();
	}

	public void setThumbOffset(int offset) {
		this.thumbOffset = offset;
		invalidate();
	}

	/** VISIBLE draws the thumb; any other value leaves it out. */
	public void setThumbVisibility(int visibility) {
		this.thumbVisibility = visibility;
		invalidate();
	}

	/** Acts only on a change; leaving state 1 shows the bar again. */
	public void setViewState(int state) {
		if (state == viewState) {
			return;
		}
		if (state == 1) {
			setVisibility(View.GONE);
		} else if (viewState == 1) {
			setVisibility(View.VISIBLE);
		}
		setEnabled(state != 2);
		setAlpha(state == 2 ? DISABLED_ALPHA : 1.0F);
		viewState = state;
	}

	private int getThumbWidth() {
		return thumb != null ? thumb.getIntrinsicWidth() : 0;
	}

	private int getThumbOffset() {
		return thumbOffset >= 0 ? thumbOffset : getThumbWidth() / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int thumbHeight = thumb != null ? thumb.getIntrinsicHeight() : 0;
		int trackHeight = maxProgressHeight == Integer.MAX_VALUE ? minProgressHeight : maxProgressHeight;
		int height = Math.max(thumbHeight, trackHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (thumb == null || thumbVisibility != View.VISIBLE) {
			return;
		}
		int thumbWidth = getThumbWidth();
		int thumbHeight = thumb.getIntrinsicHeight();
		// The thumb's centre runs over the track when the offset is half its width.
		int available = getTrackWidth() - thumbWidth + 2 * getThumbOffset();
		int left = getTrackLeft() - getThumbOffset() + (int) ((long) available * progress / max);
		int top = (getHeight() - thumbHeight) / 2;
		thumb.setBounds(left, top, left + thumbWidth, top + thumbHeight);
		thumb.draw(canvas);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (thumb != null && thumb.isStateful()) {
			thumb.setState(getDrawableState());
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == thumb || super.verifyDrawable(who);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTracking();
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				trackTouch(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				trackTouch(event);
				stopTracking();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (tracking) {
				stopTracking();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void startTracking() {
		tracking = true;
		setPressed(true);
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		if (listener != null) {
			listener.onStartTrackingTouch(this);
		}
	}

	private void stopTracking() {
		tracking = false;
		setPressed(false);
		if (listener != null) {
			listener.onStopTrackingTouch(this);
		}
	}

	/** Maps x over the track onto 0..max: the middle of a 1000 bar gives 500. */
	private void trackTouch(MotionEvent event) {
		int width = getTrackWidth();
		float scale = width > 0 ? (event.getX() - getTrackLeft()) / width : 0F;
		scale = Math.max(0F, Math.min(scale, 1F));
		setProgress(Math.round(scale * max), true);
	}

	@Override
	protected void onProgressRefresh(boolean fromUser) {
		if (fromUser && listener != null) {
			listener.onProgressChanged(this, progress, true);
		}
	}

	/**
	 * Receives the drag of a VideoSeekBar.
	 */
	public interface SeekBarListener {
		void onProgressChanged(VideoSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VideoSeekBar seekBar);

		void onStopTrackingTouch(VideoSeekBar seekBar);
	}
}
