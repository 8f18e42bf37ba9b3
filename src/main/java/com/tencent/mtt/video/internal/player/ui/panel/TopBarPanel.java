/*
 * Builds the player's top bar as a FrameLayout with two children: a BatteryView strip along the
 * top, and a horizontal row at the bottom holding a back button, a title, a weighted spacer, a
 * switch-window label and a menu button. setState picks the bar and row heights, paddings, button
 * widths, the label's visibility and the background for state 9, state 10 or any other value, and
 * setHidden collapses the bar to the strip alone. Clicks on the bar and its buttons go to the one
 * listener given at construction, and fades run on the row only, with their callbacks passed on to
 * an optional external listener.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.player.ui.base.StateImageButton;
import com.tencent.mtt.video.internal.player.ui.base.StatefulTextView;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TopBarPanel extends FrameLayout implements Animation.AnimationListener {
    /**
     * Optional; while it is null, animation callbacks are dropped.
     */
    private Animation.AnimationListener animationListener;
    private AnimationSet animationSet;
    BatteryView batteryView;
    StateImageButton backButton;
    public final int buttonPadding = VideoResources.getDimension("video_dp_18");
    LinearLayout barLayout;
    OnClickListener clickListener;
    Context context;
    /**
     * -1 matches neither 9 nor 10, so until setState runs, heights use the large values.
     */
    private int currentState = -1;
    public final int endPadding = VideoResources.getDimension("video_dp_16");
    public final int hiddenHeight = VideoResources.getDimension("video_dp_20");
    private boolean hidden = false;
    public final int largeBarHeight = VideoResources.getDimension("video_dp_67");
    /**
     * Row height is bar height minus the strip, so strip and row fill the bar exactly; e.g. with
     * 67 and 20 the row gets 47.
     */
    public final int largeContentHeight;
    /**
     * Equal to buttonPadding, so every leftOffset computed as leftPadding - buttonPadding is 0.
     */
    public final int leftPadding = this.buttonPadding;
    StateImageButton menuButton;
    public final int rightPadding;
    public final int tallBarHeight = VideoResources.getDimension("video_dp_74");
    public final int tallContentHeight;
    public final int titleMargin = VideoResources.getDimension("video_dp_15");
    TextView titleView;
    /**
     * 24-hour clock text such as 14:05.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    StatefulTextView switchWindowView;

    public TopBarPanel(Context _context, OnClickListener clickListener) {
        super(_context);
        // Runs after the field initializers, so titleMargin, largeBarHeight, tallBarHeight and
        // hiddenHeight already hold their values.
        this.rightPadding = this.titleMargin;
        this.largeContentHeight = this.largeBarHeight - this.hiddenHeight;
        this.tallContentHeight = this.tallBarHeight - this.hiddenHeight;
        this.context = _context;
        this.clickListener = clickListener;
        setOnClickListener(clickListener);
        setClickable(true);
        // The same drawable that setGradientBackground(false) restores.
        setBackgroundDrawable(VideoResources.getDrawable("video_bar_bg"));
        // The strip is added first, so it is child 0 and the row child 1.
        initBatteryView();
        initViews();
    }

    public void setHidden(boolean hid) {
        this.hidden = hid;
        // Only the row is hidden; the battery strip stays, and getBarHeight then returns
        // hiddenHeight whatever the state.
        this.barLayout.setVisibility(hid ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = getBarHeight();
            // setLayoutParams asks for a new layout so the height change shows.
            setLayoutParams(params);
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    public void fadeOut() {
        // A new AnimationSet per call; both fades last 100 ms, change only the row's alpha and
        // report to this view, which forwards to animationListener.
        this.animationSet = new AnimationSet(true);
        this.animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        this.animationSet.setDuration(100);
        this.animationSet.setAnimationListener(this);
        this.barLayout.startAnimation(this.animationSet);
    }

    public void fadeIn() {
        this.animationSet = new AnimationSet(true);
        this.animationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        this.animationSet.setDuration(100);
        this.animationSet.setAnimationListener(this);
        this.barLayout.startAnimation(this.animationSet);
    }

    private void initBatteryView() {
        this.batteryView = new BatteryView(this.context);
        // Full width and hiddenHeight tall.
        FrameLayout.LayoutParams batteryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.hiddenHeight);
        batteryParams.gravity = Gravity.TOP | Gravity.LEFT;
        addView(this.batteryView, batteryParams);
        // Starting values shown until setBatteryLevel and setBatteryIcon replace them: 50 percent,
        // not charging, and the video_network_wifi icon.
        this.batteryView.setBatteryLevel(50, false);
        this.batteryView.setTimeText(currentTime());
        this.batteryView.setExtraIcon(VideoResources.getDrawable("video_network_wifi"));
    }

    private void initViews() {
        int contentHeight;
        int leftOffset = this.leftPadding - this.buttonPadding;
        this.barLayout = new LinearLayout(this.context);
        this.barLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.backButton = new StateImageButton(this.context);
        this.backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.backButton.setIconResource("video_back");
        this.backButton.setOnClickListener(this.clickListener);
        this.backButton.setId(32);
        // The back button's slot is its icon width plus buttonPadding on both sides; onMeasure
        // reads this width back.
        this.barLayout.addView(this.backButton, new LinearLayout.LayoutParams(this.backButton.getIconWidth() + (this.buttonPadding * 2), LinearLayout.LayoutParams.MATCH_PARENT));
        int titleFontSize = VideoResources.getDimension("video_dp_15");
        int titleColor = VideoResources.getColor("video_topbar_text_title_normal");
        this.titleView = new TextView(this.context);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) titleFontSize);
        this.titleView.setTextColor(titleColor);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setSingleLine();
        // The MATCH_PARENT width below is replaced in onMeasure.
        this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = leftOffset;
        this.barLayout.addView(this.titleView, lp);
        View nullTitleView = new View(this.context);
        // The zero-width, weight-1 spacer takes all leftover width, pushing the switch label and
        // the menu button to the right end.
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        wrap.weight = 1.0f;
        this.barLayout.addView(nullTitleView, wrap);
        this.switchWindowView = new StatefulTextView(this.context);
        this.switchWindowView.setText(VideoResources.getString("video_switch_win") + VideoResources.getString("video_switch_win_play"));
        this.switchWindowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) titleFontSize);
        this.switchWindowView.setPadding(this.buttonPadding, 0, this.buttonPadding, 0);
        this.switchWindowView.setOnClickListener(this.clickListener);
        // Each clickable child gets its own id (32, 33, 35); the shared listener receives clicks
        // from all of them and from the bar itself.
        this.switchWindowView.setId(33);
        this.barLayout.addView(this.switchWindowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.menuButton = new StateImageButton(this.context);
        this.menuButton.setIconResource("video_menu_btn_fg");
        this.menuButton.setOnClickListener(this.clickListener);
        this.menuButton.setId(35);
        this.menuButton.setPadding(this.buttonPadding, 0, this.buttonPadding, 0);
        this.barLayout.addView(this.menuButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // currentState is still -1 during construction, so this always picks largeContentHeight
        // here; setState(10) switches the row to tallContentHeight later.
        if (this.currentState == 10) {
            contentHeight = this.tallContentHeight;
        } else {
            contentHeight = this.largeContentHeight;
        }
        // The end side adds endPadding after the menu button; leftOffset is 0 on both sides.
        this.barLayout.setPadding(leftOffset, 0, leftOffset + this.endPadding, 0);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentHeight);
        // The row sits below the battery strip without overlapping it.
        contentParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        addView(this.barLayout, contentParams);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        if (this.animationListener != null) {
            this.animationListener.onAnimationEnd(animation);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
        if (this.animationListener != null) {
            this.animationListener.onAnimationRepeat(animation);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        if (this.animationListener != null) {
            this.animationListener.onAnimationStart(animation);
        }
    }

    /**
     * settings.state drives the switch label's view state, and settings.progress the menu button's
     * state.
     */
    public void applySettings(PanelSettings settings) {
        this.switchWindowView.setViewState(settings.state);
        this.menuButton.setState(settings.progress);
    }

    public int getBarHeight() {
        return getHeightForState(this.currentState);
    }

    /**
     * Hidden wins over any state: e.g. hidden in state 10 gives hiddenHeight, not tallBarHeight.
     * The state comes as a parameter so setState can size for the new state before currentState
     * changes.
     */
    public int getHeightForState(int state) {
        int height;
        if (state == 10) {
            height = this.tallBarHeight;
        } else {
            height = this.largeBarHeight;
        }
        if (this.hidden) {
            return this.hiddenHeight;
        }
        return height;
    }

    public void setBatteryLevel(int percentage, boolean charging) {
        this.batteryView.setBatteryLevel(percentage, charging);
    }

    public void setBatteryIcon(Drawable drawable) {
        this.batteryView.setExtraIcon(drawable);
    }

    /** Shows the current time in the strip (a TIME_TICK came). */
    public void updateTime() {
        this.batteryView.setTimeText(currentTime());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always reports the event as handled, even when no child consumed it, so touches on the
        // bar do not reach views behind it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void setTitle(String title, String subtitle) {
        // Only the title is shown; subtitle is not used.
        this.titleView.setText(title);
    }

    @Override
    public void setVisibility(int visibility) {
        // Refreshes the clock only on a change to VISIBLE; otherwise the shown time is not
        // updated.
        if (visibility == View.VISIBLE && visibility != getVisibility()) {
            this.batteryView.setTimeText(currentTime());
        }
        super.setVisibility(visibility);
    }

    private String currentTime() {
        return this.timeFormat.format(new Date(System.currentTimeMillis()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int pos = 0;
        if (this.backButton.getLayoutParams() != null) {
            pos = this.backButton.getLayoutParams().width;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
        if (lp != null) {
            // The title is fixed to half the bar width minus the back button slot, set before
            // super.onMeasure so the row measures with it; e.g. width 1080 and a slot of 84 give
            // 456.
            lp.width = (width / 2) - pos;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setGradientBackground(boolean enable) {
        if (enable) {
            // Three color stops blended top to bottom, replacing the bar drawable while state 9 or
            // 10 is active.
            setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-16777216, 1962934272, 0}));
        } else {
            setBackgroundDrawable(VideoResources.getDrawable("video_bar_bg"));
        }
    }

    public void setState(int numState) {
        // Nothing happens for a repeated state; currentState is updated only at the end.
        if (this.currentState != numState) {
            // State 9: padded back and menu buttons, no switch label, large heights, zero side
            // offsets with endPadding at the end, and the gradient background.
            if (numState == 9) {
                this.backButton.setExtraWidth(this.buttonPadding, this.buttonPadding);
                this.menuButton.setVisibilityState(View.VISIBLE);
                this.menuButton.setExtraWidth(this.buttonPadding, this.buttonPadding);
                this.switchWindowView.setBaseVisibility(View.GONE);
                ViewGroup.LayoutParams barParams = getLayoutParams();
                if (barParams != null) {
                    // getHeightForState gets numState directly because currentState still holds
                    // the old state here.
                    barParams.height = getHeightForState(numState);
                }
                ViewGroup.LayoutParams contentParams = this.barLayout.getLayoutParams();
                if (contentParams != null) {
                    contentParams.height = this.largeContentHeight;
                }
                int leftOffset = this.leftPadding - this.buttonPadding;
                this.barLayout.setPadding(leftOffset, 0, leftOffset + this.endPadding, 0);
                setGradientBackground(true);
            } else if (numState == 10) {
                this.menuButton.setVisibilityState(View.VISIBLE);
                this.switchWindowView.setBaseVisibility(View.GONE);
                this.menuButton.setPadding(VideoResources.getDimension("video_dp_8"), 0, VideoResources.getDimension("video_dp_16"), 0);
                this.backButton.setExtraWidth(VideoResources.getDimension("video_dp_16"), VideoResources.getDimension("video_dp_8"));
                ViewGroup.LayoutParams barParams = getLayoutParams();
                if (barParams != null) {
                    barParams.height = getHeightForState(numState);
                }
                ViewGroup.LayoutParams contentParams = this.barLayout.getLayoutParams();
                if (contentParams != null) {
                    contentParams.height = this.tallContentHeight;
                }
                // rightPadding equals titleMargin, so leftOffset is 0 and the row ends with
                // video_dp_10 of padding instead of endPadding.
                int leftOffset = this.rightPadding - this.titleMargin;
                int rightOffset = VideoResources.getDimension("video_dp_10");
                this.barLayout.setPadding(leftOffset, 0, leftOffset + rightOffset, 0);
                setGradientBackground(true);
            } else {
                this.menuButton.setVisibilityState(View.VISIBLE);
                this.switchWindowView.setBaseVisibility(View.VISIBLE);
                this.switchWindowView.setWidthWithPadding(this.buttonPadding, this.buttonPadding);
                this.menuButton.setExtraWidth(this.buttonPadding, this.buttonPadding);
                ViewGroup.LayoutParams barParams = getLayoutParams();
                if (barParams != null) {
                    barParams.height = getHeightForState(numState);
                }
                ViewGroup.LayoutParams contentParams = this.barLayout.getLayoutParams();
                if (contentParams != null) {
                    contentParams.height = this.largeContentHeight;
                }
                int leftOffset = this.leftPadding - this.buttonPadding;
                this.barLayout.setPadding(leftOffset, 0, leftOffset + this.endPadding, 0);
                setGradientBackground(false);
            }
            this.currentState = numState;
        }
    }
}
