/*
 * Draws the overlay controls for a video played full screen inside the page: a top bar with back,
 * menu and text actions (download, switch to window, share) and a bottom bar with a rotate button,
 * all built once in the constructor. refresh, reached through syncWithPlayer and onSizeChanged,
 * reads the player and controller to decide what is visible; when the video view is shorter than
 * PANEL_HEIGHT, the inline texts give way to a popup menu offering the same actions. Clicks from
 * buttons, texts and the popup all arrive in onClick, which dispatches by view id and passes
 * unknown ids to the controller. Key events go first to an installed listener, then to an open
 * share dialog, and a back press exits playback. setPlayer has to be called before the window,
 * size or click callbacks run, because they call the player directly.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.jce.MTT.ShareVideoInfo;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.base.StateImageButton;
import com.tencent.mtt.video.internal.player.ui.base.StatefulTextView;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.ArrayList;

public class SameFullScreenPanel extends FrameLayout implements View.OnClickListener,View.OnTouchListener,ControlPanelHost {

    /**
     * Resolved once, when the class loads; it is both the video height below which refresh hides
     * the bars and the smallest height setToolsBarAreaHeight gives them.
     */
    public static final int PANEL_HEIGHT = VideoResources.getDimen("video_dp_69");
    /**
     * Compared against View.getId() through unboxing; the value differs from every other id this
     * panel assigns (1, 32, 35, 62, 63), so onClick's chain of id checks cannot mistake one action
     * for another.
     */
    private static final Integer SHARE_ID = -64759;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private StateImageButton backButton;
    private StateImageButton menuButton;
    private StatefulTextView downloadText;
    private StatefulTextView shareText;
    private StatefulTextView switchWinText;
    private StateImageButton rotateButton;
    /**
     * Replaced with a new instance on each share click that takes the fallback path;
     * dispatchKeyEvent offers it key events while it is showing.
     */
    private VideoShareController shareDialog;
    /**
     * Non-null only between showMenu and hideMenu; onTouch and the menu button use that to tell
     * whether the popup is open.
     */
    private ClarityPanel popupMenu;
    H5VideoMediaController controller;
    private H5VideoPlayer videoPlayer;

    /*package*/ final void requestParentLayout() {
        if (this.getParent() != null) {
            this.getParent().requestLayout();
        }

    }
    /**
     * Held here rather than passed to View, because setOnKeyListener is overridden;
     * dispatchKeyEvent calls it before any other handling.
     */
    private View.OnKeyListener keyListener;
    
    public SameFullScreenPanel(Context ctx,H5VideoMediaController mc) {
        super(ctx);
        
        controller = mc;
        context = ctx;
        
        // Created before initSelf and initViews, so it exists before the window callbacks that
        // post messages to it can run.
        handler = new SameFullScreenPanelHandler(this);

        initSelf();
        initViews();
    }
    
    private Context context;

    Handler handler = null;
    
    @Override
    protected void onWindowVisibilityChanged (int visibility)
    {
    	LogUtils.d("VideoSameFullScreenPanel","onWindowVisibilityChanged");
    	super.onWindowVisibilityChanged(visibility);
    	videoPlayer.onPanelWindowChanged((View) this);
        // Every visibility change posts message 3 again with an 800 ms delay; earlier ones are not
        // removed, so several can be pending at once.
        handler.sendEmptyMessageDelayed(3, 800L);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    	LogUtils.d("VideoSameFullScreenPanel","onWindowFocusChanged");
    	videoPlayer.onPanelWindowChanged((View) this);
        // Same message as in onWindowVisibilityChanged, posted with a longer 2800 ms delay.
        handler.sendEmptyMessageDelayed(3, 2800L);
    }

    /**
     * Removes the bar instead of hiding it, so the visibility changes refresh makes to topBar's
     * children no longer have any visible effect.
     */
    void hideTopBar () {
        this.removeView(topBar);
    }
    
    private void initViews() {
        initTopBar();
        initBottomBar();
    }

    private void initBottomBar() {
        bottomBar = new LinearLayout(context);

        // Same height as PANEL_HEIGHT; setToolsBarAreaHeight may later make it taller.
        FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,VideoResources.getDimen("video_dp_69"));
        fl1.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(fl1);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setBackgroundDrawable(VideoResources.getDrawable("video_same_bottom_bg"));

        addView(bottomBar);

        rotateButton = new StateImageButton(context);
        rotateButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rotateButton.setIconResource("video_rotate_protrait_btn_fg");
        rotateButton.setId(63);
          
        int p1 = VideoResources.getDimen("video_dp_2");
        int p2 = VideoResources.getDimen("video_dp_50");
        
        // The button is a square whose side is the 2 dp dimension plus the 50 dp dimension.
        LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(p1 + p2, p1+p2) ;
        fl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rotateButton.setLayoutParams(fl);
        rotateButton.setOnClickListener(this);
        // Starts hidden; only updateRotateButton, called from refresh once the player is ready,
        // can show it.
        rotateButton.setVisibility(View.GONE);
                
        
        // The weighted spacer takes all free width, which pushes the rotate button to the right
        // end of the bar.
        View emptyView = createSpacer();

        bottomBar.addView(emptyView);
        bottomBar.addView(rotateButton);

    }

    private void initTopBar() {
        topBar = new LinearLayout(context);


        FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,VideoResources.getDimen("video_dp_69"));
        fl1.gravity = Gravity.TOP;
        topBar.setLayoutParams(fl1);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setBackgroundDrawable(VideoResources.getDrawable("video_same_top_bg"));

        this.addView(topBar);

        //back button
        backButton = new StateImageButton(context);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setIconResource("video_back");
        backButton.setId(32);
        
        backButton.setOnClickListener(this);
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(VideoResources.getDimen("video_dp_32"),VideoResources.getDimen("video_dp_40"));
        lp.topMargin = VideoResources.getDimen("video_dp_8");
        lp.leftMargin = VideoResources.getDimen("video_dp_8");
        lp.gravity = Gravity.TOP;
        topBar.addView(backButton, lp);

        //empty view between back button and menu button
        View emptyView = createSpacer();

        // Same trick as the bottom bar: the back button stays at the left, and the menu button and
        // texts added after the spacer line up on the right.
        topBar.addView(emptyView);

        //menu button
        menuButton = new StateImageButton(context);
        menuButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        menuButton.setBackgroundColor(Color.TRANSPARENT);
        menuButton.setIconResource("video_menu_btn_fg");
        menuButton.setId(35);
        
        menuButton.setOnClickListener(this);
        
        int p2 = VideoResources.getDimen("video_dp_50");
        lp = new LinearLayout.LayoutParams(p2, VideoResources.getDimen("video_dp_40"));
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.topMargin = VideoResources.getDimen("video_dp_8");
        // Hidden until updateMenuButton decides the popup has something to offer.
        menuButton.setVisibility(View.GONE);
        topBar.addView(menuButton, lp);

        // 下载text
        createDownloadText();

        // 切换至窗口
        createSwitchText();
        
        // 分享
        createShareText();
    }

    /**
     * Each text action is created GONE; refresh sets its visibility from the matching updateXxx
     * method.
     */
    void createDownloadText() {
        downloadText = new StatefulTextView(context);

        downloadText.setBackgroundColor(Color.TRANSPARENT);
        // Ids 62, 1 and SHARE_ID are the same ids buildMenu gives the matching popup items, so the
        // inline text and its menu item lead to the same branch of onClick.
        downloadText.setId(62);
        downloadText.setText(VideoResources.getString("video_download"));
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimen("video_dp_15"));
        downloadText.setOnClickListener(this);
        downloadText.setMaxLines(1);

        VideoResources.getDimen("video_dp_46");
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,VideoResources.getDimen("video_dp_40"));
        lp3.gravity = Gravity.TOP;
        downloadText.setVisibility(View.GONE);
        lp3.rightMargin = VideoResources.getDimen("video_dp_8");
        lp3.topMargin = VideoResources.getDimen("video_dp_8");
        topBar.addView(downloadText, lp3);
        
    }

    void createSwitchText() {
        switchWinText = new StatefulTextView(context);

        switchWinText.setBackgroundColor(Color.TRANSPARENT);
        switchWinText.setId(1);
        switchWinText.setOnClickListener(this);
        
        
        switchWinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimen("video_dp_15"));
        String switchStr = VideoResources.getString("video_switch_win") + VideoResources.getString("video_switch_win_play");
        switchWinText.setText(switchStr);

        VideoResources.getDimen("video_dp_46");
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, VideoResources.getDimen("video_dp_40"));
        lp3.rightMargin = VideoResources.getDimen("video_dp_8");
        lp3.topMargin = VideoResources.getDimen("video_dp_8");
        lp3.gravity = Gravity.TOP;
        
        topBar.addView(switchWinText, lp3);
        switchWinText.setVisibility(View.GONE);
    }
    
    void createShareText() {
        shareText = new StatefulTextView(context);

        shareText.setBackgroundColor(Color.TRANSPARENT);
        shareText.setId(SHARE_ID);
        shareText.setOnClickListener(this);
        
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimen("video_dp_15"));
        String switchStr = VideoResources.getString("video_menu_item_share");
        shareText.setText(switchStr);

        VideoResources.getDimen("video_dp_46");
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, VideoResources.getDimen("video_dp_40"));
        lp3.rightMargin = VideoResources.getDimen("video_dp_8");
        lp3.topMargin = VideoResources.getDimen("video_dp_8");
        lp3.gravity = Gravity.TOP;
        
        topBar.addView(shareText, lp3);
        shareText.setVisibility(View.GONE);
    }
    
    private View createSpacer () {
        View emptyView = new View(context);
        LinearLayout.LayoutParams emptyParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 together with MATCH_PARENT lets the spacer absorb whatever width the fixed-size
        // siblings leave free.
        emptyParams1.weight = 1;
        emptyView.setLayoutParams(emptyParams1);
        emptyView.setBackgroundColor(Color.TRANSPARENT);
        return emptyView;
    }

    private void initSelf() {
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.setBackgroundColor(Color.TRANSPARENT);
        // Lets touches on the panel's empty area dismiss the popup menu (see onTouch).
        this.setOnTouchListener(this);
    }
    
    private void setFocusMode(boolean getfocus){
        if ( getfocus ) {
            // Returning early avoids asking for focus again, and resetting the focus flags, on
            // every refresh while the panel already holds focus.
            if ( this.hasFocus() ) 
                return;
            
            this.setFocusable(true);
            // FOCUS_AFTER_DESCENDANTS lets a focusable child take focus first, with the panel
            // itself as the fallback, so key events reach dispatchKeyEvent.
            this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            this.setFocusableInTouchMode(true);
            this.requestFocus();
        }
        else {
            this.setFocusable(false);
            this.setFocusableInTouchMode(false);
            this.clearFocus();
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        // A touch while the popup is open only closes it and is consumed; otherwise it returns
        // false so the touch is handled normally.
        if ( popupMenu != null && popupMenu.isShown() ) {
            hideMenu();
            ret = true;
        }
        return ret;
    }

    public void setPlayer(H5VideoPlayer p) {
        videoPlayer = p;
    }
    
    @Override
    public void onClick (final View v) {
        if ( v.getId() == SHARE_ID ) {
            hideMenu();
            
            // The external share path needs both the minimum app version check and a valid page
            // URL; if either fails, the built-in share dialog is used instead.
            if ( AppInstallUtils.hasMinVersion(context, 7200000) && UrlChecker.isValidUrl(videoPlayer.getWebUrl())) {
                Intent sharingIntent = new Intent();
                sharingIntent.setData(Uri.parse("mttbrowser://url=qb://share"));
                sharingIntent.setAction("android.intent.action.VIEW");

                // The title and video URL are also serialized into customInfo, next to the plain
                // title and page-URL extras.
                ShareVideoInfo info = new ShareVideoInfo();
                info.sTitle = videoPlayer.getTitle();
                info.sUrl = videoPlayer.getVideoUrl();

                sharingIntent.putExtra("title", videoPlayer.getTitle());
                sharingIntent.putExtra("url", videoPlayer.getWebUrl());
                sharingIntent.putExtra("sharePicUrl","http://res.example/hotvideo/res/img/videoshare.png");
                sharingIntent.putExtra("eShareChannel",15);
                sharingIntent.putExtra("customInfo",info.toByteArray());
                // Setting the package limits the VIEW intent to that single app, so startActivity
                // throws if it cannot be resolved; the catch below absorbs that.
                sharingIntent.setPackage("com.tencent.mtt");

                try {
                    context.startActivity(sharingIntent);
                    // Recorded only when startActivity returns normally.
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT90");
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // A new controller is created per click and stored in shareDialog, which lets
                // dispatchKeyEvent route keys to it while it shows.
                shareDialog = new VideoShareController(context, controller, this, VideoResources.getDimen("video_dp_48"), 1);
                shareDialog.show3();
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT73");
            }
        }
        else 
        if ( v.getId() == 32 ) {
            videoPlayer.doExitPlay(false);
            hideMenu();
        }
        else 
        if ( v.getId() == 1 ) {
            // Only the switch-to-window action (id 1) asks the controller for the mini screen; the
            // argument 7 is passed through unchanged.
            controller.requestMiniScreen(7);
            hideMenu();
        }
        else 
        if ( v.getId() == 35 ) {
            // The menu button toggles: a second press while the popup is shown closes it.
            if ( popupMenu != null && popupMenu.isShown() ) {
                hideMenu();
            }
            else {
                showMenu();
            }
        }
        else {
            // Any other id, for example the rotate button's 63 or download's 62, closes the menu
            // and is handled by the controller.
            hideMenu();
            controller.onClick(v);
        }
    }
    
    @Override
    public void setOnKeyListener(OnKeyListener keyListener) {
        // kept locally and consulted first in dispatchKeyEvent
        this.keyListener = keyListener;
    }
    
    private int pendingKeyCode;

    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {
        
        if ( keyListener != null ) {
            if ( keyListener.onKey(this, event.getKeyCode(), event) )
                return true;
        }
        
        //give my child(shareDialog) a chance to handle event
        if ( shareDialog != null && shareDialog.isShowing() ) {
            if ( shareDialog.dispatchKeyEvent(event) ) {
                setFocusMode(true);
                return true;
            }
        }
        //dispatch to my supper
        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed on key-down and only remembered; exiting waits for the matching
                // key-up.
                pendingKeyCode = KeyEvent.KEYCODE_BACK;
                return true;

            default:
                // Any other key-down clears the remembered back key, so a back key-up that follows
                // no back key-down of its own does not exit.
                pendingKeyCode = -1;
            }
        }
        else if ( event.getAction() == KeyEvent.ACTION_UP ) {
            // Back key-up is always consumed, but playback ends only if the last key-down seen
            // here was also back.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (pendingKeyCode == KeyEvent.KEYCODE_BACK) {
                    videoPlayer.doExitPlay(false);
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
    public void refresh(int playerstate) {
        // Visibility is left as it is until the player is ready, but the focus mode below is
        // updated on every call.
        if (videoPlayer.isPlayerReady())
        {
           boolean needHide = true;
           // For example, if PANEL_HEIGHT resolves to 207 px and the video view is 150 px tall,
           // needHide is true and the bottom bar and all inline texts are hidden.
           if (controller.getVideoViewHeight() >= PANEL_HEIGHT) {
               needHide = false;
           }           

           updateBottomBar(needHide);
           // The landscape flag is passed as updateRotateButton's needHide, not the height result.
           updateRotateButton(videoPlayer.isLandscape());
           updateDownloadText(needHide);
           updateSwitchText(needHide);
           updateShareText(needHide);
           updateMenuButton(needHide);
        }
        // Only screen mode 107 keeps focus on the panel; every other mode gives it up.
        if(videoPlayer.getScreenMode() == 107)
        {
            setFocusMode(true);
        }
        else
        {
            setFocusMode(false);
        }
    }

    private void updateMenuButton(boolean needHide) {
        // the menu button is only needed when at least one of its items is available
        if ( videoPlayer.isRestrictedMode() ) {
            // In restricted mode the height result is ignored and the button shows whenever any
            // popup item (switch, download, share) would be built.
            needHide = shouldHideSwitch() && shouldHideDownload() && !controller.isActionEnabled(1);
            menuButton.setVisibility(needHide ? View.GONE : View.VISIBLE);        
        }
        else {
            // Otherwise needHide means the inline texts are hidden, so the button shows only then,
            // and only if some popup item exists: the menu stands in for the texts when space is
            // short.
            needHide = needHide && (!shouldHideSwitch() || !shouldHideDownload() || controller.isActionEnabled(1));
            menuButton.setVisibility(needHide ?  View.VISIBLE :View.GONE);
        }
    }

    void updateShareText(boolean needHide) {
        needHide = needHide || shouldHideShare();
        shareText.setVisibility(needHide ?  View.GONE :View.VISIBLE);
    }

    private boolean shouldHideShare() {
        // Share is offered only when controller action 1 is enabled and the player is neither
        // controls-disabled nor restricted.
        return videoPlayer.isControlsDisabled() || videoPlayer.isRestrictedMode()  || !controller.isActionEnabled(1);
    }
    
    private void updateSwitchText(boolean needHide) {
        needHide = needHide || shouldHideSwitch();
        switchWinText.setVisibility(needHide ?  View.GONE :View.VISIBLE);
    }

    private boolean shouldHideSwitch() {
        return videoPlayer.isControlsDisabled() || videoPlayer.isRestrictedMode() || !videoPlayer.canSwitchToWindow();
    }
    
    private void updateDownloadText(boolean needHide) {
        // Download checks restricted mode here in addition to shouldHideDownload, because
        // buildMenu and updateMenuButton use shouldHideDownload alone.
        needHide = needHide || shouldHideDownload() || videoPlayer.isRestrictedMode();
        downloadText.setVisibility(needHide ?  View.GONE :View.VISIBLE);
    }
    
    private boolean shouldHideDownload() {
        return videoPlayer.isDownloadBlackSite() || !videoPlayer.canDownloadVideo() || videoPlayer.isControlsDisabled();
    }

    private void updateRotateButton(boolean needHide) {   
        // Hidden only when the player is landscape and the video is wider than the width
        // VideoManager reports; for example, landscape with a video width of 1920 against 1080
        // hides it.
        needHide = needHide && (controller.getVideoWidth() > VideoManager.getInstance().getWidth());
        rotateButton.setVisibility(videoPlayer.isRestrictedMode() || videoPlayer.isControlsDisabled() || needHide ?  View.GONE :View.VISIBLE);
    }

    private void updateBottomBar(boolean needHide) {
        bottomBar.setVisibility(needHide || videoPlayer.isRestrictedMode() || videoPlayer.isControlsDisabled() ?  View.GONE :View.VISIBLE);
    }

    public void showMenu() {
        // A fresh popup is built on each show, so its items follow the player's current state.
        popupMenu = buildMenu ();
        this.addView(popupMenu);
        popupMenu.playAnimation(1);
        menuButton.setState(3);
        // the menu is dismissed again after a delay
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 3000L);
    }

    ClarityPanel buildMenu() {
        ArrayList<String> menu = new ArrayList<String>();
        ArrayList<Integer> menuid = new ArrayList<Integer>();
        // Labels and ids are added in pairs, so position i in menu matches position i in menuid;
        // an empty list is possible when no action applies.
        if ( !shouldHideSwitch() ) {
            menu.add(VideoResources.getString("video_switch_win") + VideoResources.getString("video_switch_win_play"));
            menuid.add(1);
        }
        
        if ( !shouldHideDownload() ) {
            menu.add(VideoResources.getString("video_download"));
            menuid.add(62);
        }
        
        if ( controller.isActionEnabled(1) ) {
            menu.add(VideoResources.getString("video_menu_item_share"));
            menuid.add(SHARE_ID);
        }
        
        // This panel is passed both as the click listener and as its ControlPanelHost, and
        // getHeight() is the current panel height.
        ClarityPanel popupMenu = new ClarityPanel(context, menu, menuid, this, getHeight());
        popupMenu.setBackgroundDrawable( VideoResources.getDrawable("video_frame_adv_bkg"));

        int p = VideoResources.getDimen("video_dp_138");

        // The popup is 138 dp wide and as tall as its content, anchored to the top right just
        // under the top bar.
        LayoutParams lp = new LayoutParams(p, popupMenu.getContentHeight());
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.topMargin = VideoResources.getDimen("video_dp_48");
        lp.rightMargin = VideoResources.getDimen("video_dp_4");
        popupMenu.setLayoutParams(lp);
        
        return popupMenu;
    }

    public void hideMenu() {
        if ( popupMenu != null ) {
            popupMenu.playAnimation(2);
        }
        // Clearing the field afterwards is what lets onTouch and the menu button treat the popup
        // as closed.
        this.removeView(popupMenu);
        menuButton.setState(0);
        popupMenu = null;
    }

    public void syncWithPlayer(int playerstate) {
        // The argument is ignored; the state is read from the player again.
        this.refresh(videoPlayer.getPlayerState());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // refresh hides the bars while the panel is shorter than PANEL_HEIGHT, as before its layout
        syncWithPlayer(videoPlayer.getPlayerState());
    }

    @Override
    public void showChildPanel(View v) {
        // Adds the view only if it has no parent yet, so calling this twice with the same view
        // does not add it twice.
        if ( v.getParent() == null ) {
            this.addView(v);
        }
        // Giving up focus here lets the child panel receive keys; hideChildPanel takes focus back.
        setFocusMode(false); //enter child panel, remove focus
    }

    @Override
    public void hideChildPanel(View v) {
        super.removeView(v);
        setFocusMode(true); //re obtain focus 
    }

    @Override
    public int getPanelHeight() {
        // Reports this panel's own laid-out height, which is 0 before the first layout.
        return this.getHeight();
    }

    /**
     * The page's space above and below its video in mode 107: both bars take that height, but
     * never less than PANEL_HEIGHT.
     */
    public void setToolsBarAreaHeight(int height) {
        // For example, a height of 100 px with PANEL_HEIGHT at 207 px gives both bars 207 px.
        int h = Math.max(height, PANEL_HEIGHT);
        topBar.getLayoutParams().height = h;
        bottomBar.getLayoutParams().height = h;
        // The layout params are changed in place, so a new layout pass is needed before the new
        // height takes effect.
        requestLayout();
    }
}
