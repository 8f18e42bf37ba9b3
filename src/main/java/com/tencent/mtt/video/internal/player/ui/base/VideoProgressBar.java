/*
 * Keeps a primary and a secondary progress within 0..max and turns both into drawable levels: each
 * setter clamps the value, stores it, then refreshLevels pushes the levels and invalidates. onDraw
 * only fits the one progress drawable into the track box and draws it, so subclasses can move the
 * track through getTrackLeft and getTrackWidth and hear value changes through onProgressRefresh.
 * Both values are saved and restored through SavedState.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Horizontal progress bar drawn from a progress drawable. A LayerDrawable has its layers found by
 * the framework ids (background, secondaryProgress, progress); the two progress layers get the
 * level progress * 10000 / max, so clip layers show the played and cached parts.
 */
public class VideoProgressBar extends View {
	private static final int MAX_LEVEL = 10000;
	protected int max = 100;
	protected int progress = 0;
	protected int secondaryProgress = 0;
	protected Drawable progressDrawable;
	/** Bounds of the track's height; the track is centred vertically between the paddings. */
	protected int minProgressHeight = 0;
	protected int maxProgressHeight = Integer.MAX_VALUE;

	public VideoProgressBar(Context context) {
		super(context);
	}

	public void setMax(int max) {
		// max is kept at least 1 so the level division never divides by zero; lowering it pulls
		// both values down, e.g. max 50 with progress 80 leaves progress 50.
		this.max = Math.max(max, 1);
		this.progress = Math.min(this.progress, this.max);
		this.secondaryProgress = Math.min(this.secondaryProgress, this.max);
		refreshLevels();
	}

	public int getProgress() {
		return progress;
	}

	public int getSecondaryProgress() {
		return secondaryProgress;
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	/** Clamps to 0..max; returns true when the value changed. */
	protected boolean setProgress(int progress, boolean fromUser) {
		progress = Math.max(0, Math.min(progress, max));
		if (progress == this.progress) {
			return false;
		}
		this.progress = progress;
		refreshLevels();
		// Only the primary value reaches onProgressRefresh; setSecondaryProgress never calls it.
		onProgressRefresh(fromUser);
		return true;
	}

	public void setSecondaryProgress(int secondaryProgress) {
		secondaryProgress = Math.max(0, Math.min(secondaryProgress, max));
		if (secondaryProgress != this.secondaryProgress) {
			this.secondaryProgress = secondaryProgress;
			refreshLevels();
		}
	}

	public void setProgressDrawable(Drawable drawable) {
		if (progressDrawable != null) {
			// The old drawable loses its callback so it stops invalidating this view, and
			// verifyDrawable then accepts only the new one.
			progressDrawable.setCallback(null);
		}
		progressDrawable = drawable;
		if (drawable != null) {
			drawable.setCallback(this);
		}
		refreshLevels();
		requestLayout();
	}

	public void setMinProgressHeight(int height) {
		this.minProgressHeight = height;
		invalidate();
	}

	public void setMaxProgressHeight(int height) {
		this.maxProgressHeight = height;
		invalidate();
	}

	/** Called after the progress changed; fromUser tells a touch from a set call. */
	protected void onProgressRefresh(boolean fromUser) {
	}

	private void refreshLevels() {
		setLayerLevel(android.R.id.progress, progress);
		setLayerLevel(android.R.id.secondaryProgress, secondaryProgress);
		invalidate();
	}

	private void setLayerLevel(int id, int value) {
		Drawable d = progressDrawable;
		if (d instanceof LayerDrawable) {
			d = ((LayerDrawable) d).findDrawableByLayerId(id);
		} else if (id != android.R.id.progress) {
			return;
		}
		if (d != null) {
			// Long arithmetic keeps value * 10000 from overflowing int when max is large; progress
			// 30 of max 120 gives level 2500.
			d.setLevel((int) ((long) value * MAX_LEVEL / max));
		}
	}

	/** Left edge of the track, after the left padding. */
	protected int getTrackLeft() {
		return getPaddingLeft();
	}

	protected int getTrackWidth() {
		return Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == progressDrawable || super.verifyDrawable(who);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progressDrawable == null) {
			return;
		}
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		// The minimum wins over both the maximum and the space: with 40 px available, min 4 and
		// max 6 the track is 6 px tall and starts at paddingTop + 17.
		int trackHeight = Math.max(minProgressHeight, Math.min(available, maxProgressHeight));
		int top = getPaddingTop() + (available - trackHeight) / 2;
		// Bounds are set on every draw, so a change of size or padding needs no extra step.
		progressDrawable.setBounds(getTrackLeft(), top, getTrackLeft() + getTrackWidth(), top + trackHeight);
		progressDrawable.draw(canvas);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.progress = progress;
		state.secondaryProgress = secondaryProgress;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Restoring through the setters clamps to the current max and refreshes the levels;
		// fromUser is false here.
		setProgress(saved.progress);
		setSecondaryProgress(saved.secondaryProgress);
	}

	/**
	 * The progress values kept across a configuration change.
	 */
	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int progress;
		int secondaryProgress;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read in the same order writeToParcel writes.
			progress = in.readInt();
			secondaryProgress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(progress);
			out.writeInt(secondaryProgress);
		}
	}
}
