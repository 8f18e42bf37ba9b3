/*
 * Builds and runs an overlay dialog over the video player. Its picture or demo video, text lines
 * and action-button label depend on its DialogType and, for the stop-recommend type, on download
 * state and the bundle's comeFrom value. The constructor fills those fields and then calls
 * initViews, which builds either the vertical or the centered layout once. show2 sizes the window
 * from fullscreen state and orientation, shows it, starts any demo video and, for the
 * stop-recommend type, schedules ResetButtonTask to press the button itself. A button click
 * registers a PlayerStateListener with DownloadBubbleManager; that listener drives the button's
 * progress, pause, failure and default looks and closes the dialog after installation, and dismiss
 * notifies the host controller and unregisters it.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.utils.GdiMeasureImpl;
import com.tencent.mtt.base.utils.DeviceUtilsF;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.utils.ScreenUtils2;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.media.VideoResPlugin;
import com.tencent.mtt.video.internal.player.VideoView;
import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.player.download.DownloadViewCallback;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.button.ThemedButton;
import com.tencent.mtt.video.internal.player.ui.base.VideoDialogBase;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.tbs.common.download.qb.QBDownloadManager;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.Iterator;
import java.util.Vector;

public class FloatDialog extends VideoDialogBase implements View.OnClickListener {
    public static enum DialogType {
        LITE_WND_DIALOG, //小窗播放浮层
        CACHE_DIALOG,    //缓存浮层
        SPEED_PLAY_DIALOG,//加速播放浮层
        STOP_RECOMMAND_DIALOG,//推荐下载浮层
    }

    public static interface TimeSupplier {
        long getTime();
    }

    private final int kindOne;
    private final int kindTwo;
    /**
     * Selects content in the constructor, button clickability at build time, and which statistics
     * events PlayerStateListener reports.
     */
    DialogType dialogType;
    FrameLayout rootLayout = null;
    LinearLayout contentLayout = null;
    ImageView iconView = null;
    VideoView playerView = null;
    private TimeSupplier timeSupplier = null;
    /**
     * True selects buildCenteredLayout, false buildVerticalLayout; PlayerStateListener also
     * reports some LITE_WND events only when it is true.
     */
    boolean altLayout = false;
    /**
     * When false, the static demoPicture is shown even if a video path is available.
     */
    boolean showPlayer = true;
    Bitmap demoPicture = null;
    /**
     * Only the LITE_WND type sets this; a non-empty value with showPlayer true makes the builders
     * embed a VideoView instead of the picture.
     */
    String videoUrl = null;
    /**
     * Each entry becomes one centered white TextView under the media area, in insertion order.
     */
    Vector<CharSequence> textLines = new Vector();
    /**
     * Initial label of the action button; resetToDefault puts it back after progress or failure
     * text.
     */
    CharSequence buttonText = "";
    TextView titleView = null;
    ThemedButton actionButton = null;
    /**
     * Set by PlayerStateListener.onPaused and cleared by the next onProgress or onInstalling,
     * which then report a post-pause statistics event once.
     */
    boolean progressPending = false;
    /**
     * Bound to the main looper so ResetButtonTask and DismissTask run on the UI thread regardless
     * of which thread posts them.
     */
    Handler mainHandler = null;
    private long pendingTime = 0l;
    private final long delayMillis = 1500l;
    /**
     * Read from the bundle's comeFrom key; Integer.MAX_VALUE means absent, and only the value 1
     * changes the stop-recommend text.
     */
    private int comeFrom = Integer.MAX_VALUE;
    /**
     * Created lazily by registerListener, at most one at a time; dismiss unregisters it and sets
     * it back to null.
     */
    DownloadViewCallback progressListener = null;
    /**
     * Playback time captured on an action click; -1 means none. While it is set and
     * DownloadBubbleManager reports state 4, further clicks go to onActionClick instead.
     * showDownloadFailed resets it to -1.
     */
    long savedPosition = -1;
    /**
     * Kept for dismiss, which passes it to handleOpenApp for the stop-recommend type.
     */
    private Bundle extras;

    public FloatDialog(H5VideoMediaController controller, Context context, DialogType type, boolean altLayout, boolean show, TimeSupplier timeSupplier, Bundle bundle) {
        super(controller, context, 1, true);
        kindOne = 1;
        kindTwo = 2;
        this.altLayout = false;
        showPlayer = true;
        demoPicture = null;
        videoUrl = null;
        textLines = new Vector();
        buttonText = "";
        titleView = null;
        actionButton = null;
        progressPending = false;
        mainHandler = null;
        pendingTime = 0l;
        comeFrom = Integer.MAX_VALUE;
        progressListener = null;
        savedPosition = -1;
        this.timeSupplier = timeSupplier;
        this.altLayout = altLayout;
        showPlayer = show;
        setTouchModal(true);
        setCancelOnTouchOutside(true);
        extras = bundle;
        // Without a bundle comeFrom stays Integer.MAX_VALUE, so the stop-recommend text falls to
        // the final else branch unless the download is already done.
        if (bundle != null) {
            comeFrom = bundle.getInt("comeFrom", Integer.MAX_VALUE);
        }
        dialogType = type;
        mainHandler = new Handler(Looper.getMainLooper());
        // Each type picks its picture, two text lines and button label; only LITE_WND gets a video
        // path.
        if (type == DialogType.LITE_WND_DIALOG) {
            demoPicture = VideoResources.getBitmap("video_lite_wnd_demo_pic");
            videoUrl = (VideoResPlugin.getInstance(context)).getResPath();
            textLines.add(VideoResources.getString("video_ability_lite_wnd_text1"));
            textLines.add(VideoResources.getString("video_ability_lite_wnd_text2"));
            buttonText=VideoResources.getString("video_download_btn_text2");
        } else if (type == DialogType.CACHE_DIALOG) {
            demoPicture = VideoResources.getBitmap("video_download_demo_pic");
            textLines.add(VideoResources.getString("video_ability_cache_text1"));
            textLines.add(VideoResources.getString("video_ability_cache_text2"));
            buttonText = VideoResources.getString("video_download_btn_text2");
        } else if (type == DialogType.SPEED_PLAY_DIALOG) {
            demoPicture = VideoResources.getBitmap("video_speed_play_pic");
            textLines.add(VideoResources.getString("video_ability_cache_text1"));
            textLines.add(VideoResources.getString("video_ability_speed_player_text"));
            buttonText = VideoResources.getString("video_download_btn_text2");
        } else if (type == DialogType.STOP_RECOMMAND_DIALOG) {
            demoPicture = VideoResources.getBitmap("video_stop_recommand_pic");
            buttonText = VideoResources.getString("video_download_btn_text3");
            // Text priority is already downloaded first, then comeFrom 1, then the generic pair;
            // e.g. not downloaded with comeFrom 1 gives cache_text4 plus stop_recommand_text1.
            if (QBDownloadManager.getInstance().isQBDownloaded()) {
                textLines.add(VideoResources.getString("video_ability_cache_text5"));
                textLines.add(VideoResources.getString("video_ability_stop_recommand_text1"));
            } else if (comeFrom == 1) {
                textLines.add(VideoResources.getString("video_ability_cache_text4"));
                textLines.add(VideoResources.getString("video_ability_stop_recommand_text1"));
            } else {
                textLines.add(VideoResources.getString("video_ability_cache_text3"));
                textLines.add(VideoResources.getString("video_ability_stop_recommand_text"));
            }
        }
        // Must run last, because the builders read videoUrl, demoPicture, textLines and buttonText
        // filled above.
        initViews();
    }

    /**
     * Builds the view tree only when the host supplies a context; with a null context no views are
     * created, actionButton included.
     */
    public void initViews() {
        Context context = panelHost.getContext2();
        if (context != null) {
            // The root is created once and reused, so repeated initViews calls keep the same root
            // view.
            if (rootLayout == null) {
                rootLayout = new FrameLayout(context);
                rootLayout.setBackgroundColor(-872415232);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            if (altLayout) {
                buildCenteredLayout(context);
            } else {
                buildVerticalLayout(context);
            }
            setContentView(rootLayout, layoutParams);
        }
    }

    /**
     * Builds the media area, text lines and action button in a vertical column. The contentLayout
     * null check makes the children get created only once, while the root's layout params are
     * reset on every call.
     */
    void buildVerticalLayout(Context context) {
        if (contentLayout == null) {
            contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            rootLayout.addView(contentLayout, layoutParams);
            // The media area is fixed at 248x168 dp with a 20 dp gap below, whichever view fills
            // it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(248), ScreenUtils2.dpToPx(168));
            if (!TextUtils.isEmpty(videoUrl) && showPlayer) {
                playerView = new VideoView(context, true);
                playerView.setVideoUrl(videoUrl);
                playerView.setHeader("disableToolsBar", "true");
                params.setMargins(0, 0, 0, ScreenUtils2.dpToPx(20));
                contentLayout.addView(playerView, params);
            } else {
                ImageView view = new ImageView(context);
                view.setImageBitmap(demoPicture);
                params.setMargins(0, 0, 0, ScreenUtils2.dpToPx(20));
                contentLayout.addView(view, params);
            }
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Iterator iter = textLines.iterator();
            while (iter.hasNext()) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimension("video_dp_16"));
                textView.setTextColor(Color.WHITE);
                textView.setText((CharSequence) iter.next());
                contentLayout.addView(textView, params);
            }
            // Built with 7, the same value resetToDefault and showDownloadFailed later pass to
            // setStyle.
            ThemedButton themedButton = new ThemedButton(context, 7);
            themedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimension("video_dp_14"));
            themedButton.setText(buttonText);
            themedButton.setProgress(0);
            themedButton.setGravity(Gravity.CENTER);
            themedButton.setTextColor(Color.WHITE);
            // Id 2 is the id onButtonClick checks before recording playback time; ResetButtonTask
            // passes the same value.
            themedButton.setId(2);
            themedButton.setOnClickListener(this);
            params = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(128), ScreenUtils2.dpToPx(36));
            params.gravity = Gravity.CENTER;
            params.setMargins(0, ScreenUtils2.dpToPx(12), 0, ScreenUtils2.dpToPx(12));
            actionButton = themedButton;
            // Stop-recommend starts non-clickable; the ResetButtonTask posted from show2 makes it
            // clickable before pressing it.
            if (dialogType == DialogType.STOP_RECOMMAND_DIALOG) {
                themedButton.setClickable(false);
            }
            contentLayout.addView(themedButton, params);
        }
        int heightPixels = (int) (ScreenUtils.getScreenHeight(context) * 0.6f);
        // The root keeps full width but wraps its height, centered; show2 later overwrites width
        // and height when these params are present.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        rootLayout.setLayoutParams(layoutParams);
    }

    /**
     * Same content as buildVerticalLayout, but children are centered on both axes, text lines use
     * the 14 dp size, and the root's layout params are left untouched.
     */
    void buildCenteredLayout(Context context) {
        if (contentLayout == null) {
            contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            rootLayout.addView(contentLayout, layoutParams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(248), ScreenUtils2.dpToPx(168));
            if (!TextUtils.isEmpty(videoUrl) && showPlayer) {
                playerView = new VideoView(context, true);
                playerView.setVideoUrl(videoUrl);
                playerView.setHeader("disableToolsBar", "true");
                params.setMargins(0, 0, 0, ScreenUtils2.dpToPx(20));
                contentLayout.addView(playerView, params);
            } else {
                ImageView view = new ImageView(context);
                view.setImageBitmap(demoPicture);
                params.setMargins(0, 0, 0, ScreenUtils2.dpToPx(20));
                contentLayout.addView(view, params);
            }
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Iterator iter = textLines.iterator();
            while (iter.hasNext()) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) VideoResources.getDimension("video_dp_14"));
                textView.setTextColor(Color.WHITE);
                textView.setText((CharSequence) iter.next());
                contentLayout.addView(textView, params);
            }
            ThemedButton themedButton = new ThemedButton(context, 7);
            themedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimension("video_dp_14"));
            themedButton.setProgress(0);
            themedButton.setText(buttonText);
            themedButton.setGravity(Gravity.CENTER);
            themedButton.setTextColor(Color.WHITE);
            themedButton.setId(2);
            themedButton.setOnClickListener(this);
            if (dialogType == DialogType.STOP_RECOMMAND_DIALOG) {
                themedButton.setClickable(false);
            }
            // Same 128x36 dp button with 12 dp top and bottom margins as the vertical layout.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(128), ScreenUtils2.dpToPx(36));
            layoutParams2.gravity = Gravity.CENTER;
            layoutParams2.setMargins(0, ScreenUtils2.dpToPx(12), 0, ScreenUtils2.dpToPx(12));
            themedButton.setLayoutParams(layoutParams2);
            contentLayout.addView(themedButton);
            actionButton = themedButton;
        }
    }

    /**
     * Tears down in order: host notifications first, then the download listener, then the base
     * dismissal.
     */
    @Override
    public void dismiss() {
        if (panelHost instanceof H5VideoMediaController) {
            ((H5VideoMediaController) panelHost).resetFloatPanels();
            ((H5VideoMediaController) panelHost).onFloatDialogDismiss();
            // A stop-recommend dialog built with a bundle hands that bundle to the host's
            // app-opening path on every dismissal, whether by back key or after installation.
            if (dialogType == DialogType.STOP_RECOMMAND_DIALOG && extras != null) {
                ((H5VideoMediaController) panelHost).handleOpenApp(extras, true);
            }
            // Restoring is skipped once the host reports it has been released.
            if (!((H5VideoMediaController) panelHost).isReleased()) {
                ((H5VideoMediaController) panelHost).restoreAfterFloatDialog();
            }
        }
        // Unregistering stops further download callbacks from updating this dialog's button;
        // nulling lets a later registerListener register a fresh one.
        if (progressListener != null) {
            DownloadBubbleManager.getInstance().unregisterListener(progressListener);
            progressListener = null;
        }
        super.dismiss();
    }

    /**
     * Back runs this class's dismiss so the host callbacks and listener cleanup happen, and
     * consumes the key; other keys go to the base handler.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }

    @Override
    public void show2() {
        // The host's panels are reset and it is told about the show before the window is sized.
        if (this.panelHost instanceof H5VideoMediaController) {
            ((H5VideoMediaController) this.panelHost).resetFloatPanels();
            ((H5VideoMediaController) this.panelHost).onFloatDialogShow();
        }
        WindowManager.LayoutParams layoutParams = getLayoutParams();
        int screenHeight = GdiMeasureImpl.getScreenHeight(this.panelHost.getActivityContext());
        int screenWidth = GdiMeasureImpl.getScreenWidth(this.panelHost.getActivityContext());
        // In fullscreen, if the host's screen height exceeds the video width, the panel docks
        // top-right at half the larger dimension wide and the smaller one tall: height 2340 and
        // width 1080 give 1170x1080. Otherwise it docks at the bottom: width 1920 and height 1080
        // give 1080 wide and 960 tall.
        if (this.panelHost.isFullscreen()) {
            if (this.panelHost.getScreenHeight() > this.panelHost.getVideoWidth()) {
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                int videoWidth = this.panelHost.getVideoWidth();
                int screenHeight2 = this.panelHost.getScreenHeight();
                layoutParams.width = Math.max(videoWidth, screenHeight2) / 2;
                layoutParams.height = Math.min(videoWidth, screenHeight2);
            } else {
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.height = this.panelHost.getVideoWidth() / 2;
                layoutParams.width = this.panelHost.getScreenHeight();
            }
        } else {
            // Not fullscreen means centered: a 2340x1080 landscape screen gives 1170 wide and 1080
            // tall, while a 1080x2340 portrait screen gives 1080 wide and 1170 plus the status bar
            // height tall.
            layoutParams.gravity = Gravity.CENTER;
            if (screenWidth > screenHeight) {
                layoutParams.height = screenHeight;
                layoutParams.width = screenWidth / 2;
            } else {
                layoutParams.height = (screenHeight / 2) + DeviceUtilsF.getStatusBarHeightFromSystem();
                layoutParams.width = screenWidth;
            }
        }
        // Copies the computed window size onto the root view when it has layout params.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.width = layoutParams.width;
            layoutParams2.height = layoutParams.height;
            // Only the bottom-docked case turns window flags off. Top-right intentionally
            // changes nothing.
            if (layoutParams.gravity == Gravity.BOTTOM) {
                setWindowFlagsEnabled(false);
            } else if (layoutParams.gravity == (Gravity.TOP | Gravity.RIGHT)) {
            }
        }
        // The window is shown before the demo video starts and before any automatic button press
        // is scheduled.
        super.show2();
        if (playerView != null) {
            playerView.play();
        }
        if (dialogType == DialogType.STOP_RECOMMAND_DIALOG) {
            // Triggers the download button automatically, later if QB is already downloaded
            long delay;
            // If the download is already done, the manager state is set to 3 and the press waits
            // 1500 ms; otherwise it is posted with no delay.
            if (!QBDownloadManager.getInstance().isQBDownloaded()) {
                delay = 0l;
            } else {
                DownloadBubbleManager.getInstance().setState((byte) 3);
                delay = 1500l;
            }
            mainHandler.postDelayed(new ResetButtonTask(this), delay);
        }
    }

    /**
     * Shows progress value i both in the label and in the button fill; both types use style 13 and
     * only the text resource differs.
     */
    void animate(int i) {
        String text;
        if (dialogType != DialogType.STOP_RECOMMAND_DIALOG) {
            actionButton.setStyle(13);
            text = VideoResources.getFormattedString("video_downloading_qqbrowser_progress", Integer.valueOf(i));
        } else {
            text = VideoResources.getFormattedString("video_downloading_qb_progress_new_style", Integer.valueOf(i));
            actionButton.setStyle(13);
        }
        actionButton.setText(text);
        actionButton.setProgress(i);
    }

    /**
     * Paused look: progress stays at i, with a paused label and a themed text colour instead of
     * white.
     */
    void showPaused(int i) {
        actionButton.setStyle(13);
        String text = VideoResources.getFormattedString("video_download_qqbrowser_paused", Integer.valueOf(i));
        actionButton.setText(text);
        actionButton.setProgress(i);
        actionButton.setTextColor(VideoResources.getColor("video_common_color_b1"));
    }

    /**
     * Entry point for DismissTask; it goes through dismiss so the same cleanup runs.
     */
    void closeDialog() {
        dismiss();
    }

    /**
     * Restores the label, colour and style the button was built with; PlayerStateListener calls it
     * on ready and before showing failure.
     */
    void resetToDefault() {
        actionButton.setText(buttonText);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setStyle(7);
    }

    /**
     * Shows a fixed failure message and clears savedPosition, so the next click takes the first
     * branch of onButtonClick again instead of forwarding to onActionClick.
     */
    void showDownloadFailed() {
        actionButton.setText("下载失败,请点击重试");
        actionButton.setStyle(7);
        actionButton.setTextColor(Color.WHITE);
        savedPosition = -1;
    }

    /**
     * Idempotent: only the first call after construction or after dismiss creates and registers a
     * listener.
     */
    void registerListener() {
        if (progressListener == null) {
            progressListener = new PlayerStateListener(this);
            DownloadBubbleManager.getInstance().registerListener(progressListener);
        }
    }

    /**
     * Forwards the clicked view's id; a null view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            onButtonClick(view.getId());
        }
    }

    /**
     * Every call, including ResetButtonTask's automatic one, first registers the listener so
     * download callbacks reach this dialog.
     */
    void onButtonClick(int i) {
        registerListener();
        if (this.panelHost instanceof H5VideoMediaController) {
            // Records the request flag as true for every type except stop-recommend, which records
            // false.
            VideoSettings.getInstance().setHasReqDownloadQb(dialogType != DialogType.STOP_RECOMMAND_DIALOG);
        }
        // The first branch runs when no time is saved or the manager state is not 4; with
        // timeSupplier null, savedPosition stays -1, so every click lands here. The else branch
        // runs on a click after a time was saved while the state is 4.
        if (savedPosition == -1 || DownloadBubbleManager.getInstance().getState() != 4) {
            if (2 == i) {
                if (timeSupplier != null) {
                    savedPosition = timeSupplier.getTime();
                }
                if (dialogType == DialogType.SPEED_PLAY_DIALOG && this.panelHost instanceof H5VideoMediaController) {
                    // Speed-play reports a statistics key whose suffix comes from the host's
                    // current screen mode.
                    TBSStatManager.getInstance().userBehaviorStatistics("BZNT105" + StatUtils.getScreenModeSuffix(((H5VideoMediaController) this.panelHost).getPlayerScreenMode()));
                }
            }
        } else {
            DownloadBubbleManager.getInstance().onActionClick(null, false);
        }
    }
}
