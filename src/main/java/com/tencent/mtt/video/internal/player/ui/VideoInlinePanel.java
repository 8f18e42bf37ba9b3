/*
 * Transparent overlay on the inline video, holding a mid fullscreen image button (id 5), a
 * two-line switch-window button (id 4), a top-right fullscreen button (id 2) and a right-edge
 * vertical strip that collects buttons. updateUIState decides which buttons to attach from URL
 * checks, player mode and settings, and reports each decision through player.reportKeyValue. Every
 * touch restores the fullscreen icon's alpha and pushes back message 1 on PanelHandler by 5 s.
 * setPlayer and setCallback must be called before clicks, touches, visibility changes or
 * updateUIState, because those paths dereference player and callback without checks.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.tbs.common.stat.TBSStatManager;

public class VideoInlinePanel extends FrameLayout implements android.view.View.OnClickListener, android.view.View.OnTouchListener
{
	  H5VideoPlayer player;
	  private AnimationSet fadeAnimation;
	  private Button switchWinButton;
	  private ImageButton midFullScreenButton;
	  private H5VideoMediaController callback;
	  Handler handler = null;
	  ImageView fullScreenIcon;
	  protected  String logTag = "VideoInlinePanel";
	  protected long showTime = -1L;
		    
	  /**
	   * These sizes are static, so every new panel overwrites them with resource values for all
	   * instances; they start as placeholders until the first constructor runs.
	   */
	  public static int bigButtonSize = 150;
	  public static int smallButtonSize = 120;
	  public static int foldedWidth = 0;
	  public static int foldedHeight = 0;
	  public static int fullScreenBtnSize = 0;
     private View fullScreenBtn;
    private ImageButton animButton;
    
	public void setPlayer(H5VideoPlayer player)
	{
		this.player = player;
	}
    LinearLayout foldedLayout = null;
    
	    public VideoInlinePanel(Context context)
	    {
	        super(context);
	        // Bound to the main looper, so the delayed hide message 1 runs on the UI thread.
	        handler = new PanelHandler(this, Looper.getMainLooper());
	        this.context = context;
	        bigButtonSize = VideoResources.getDimen("video_dp_45");
	        smallButtonSize = VideoResources.getDimen("video_dp_37");
	        foldedWidth  = VideoResources.getDimen("video_dp_37");
	        fullScreenBtnSize  = VideoResources.getDimen("video_dp_64");
	        // The folded strip height is three small buttons. For example, a 111 px video_dp_37
	        // gives 333 px.
	        foldedHeight = smallButtonSize * 3;
	        initViews();
	        setBackgroundColor(Color.TRANSPARENT);
	    }
		private Context context;
	    /**
	     * Builds a fixed-size text button (video_dp_40 by video_dp_30) with no background or
	     * padding. Its text is blue when pressed or focused and white otherwise.
	     */
	    public static Button createButton(Context context, String s, int i, android.view.View.OnClickListener onclicklistener)
	    {
	        Button button = new Button(context);
	        int defaultWidth = VideoResources.getDimen("video_dp_40");
	        int defaultHeight = VideoResources.getDimen("video_dp_30");
	        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(defaultWidth, defaultHeight);
	        button.setLayoutParams(layoutparams);
	        button.setText(s);
	        button.setId(i);
	        button.setGravity(Gravity.CENTER);
	        button.setBackgroundColor(Color.TRANSPARENT);
	        int selectStyle  =Color.rgb(36, 139, 242);
	        // The states are checked in order; the empty state set comes last so it acts as the
	        // default colour.
	        button.setTextColor(new ColorStateList(
	        			new int[][]{
	        					new int[] { android.R.attr.state_pressed }, 
	        					new int[] { android.R.attr.state_focused },
	        					new int[0]},
	        					new int[]
	        						{
	        							selectStyle, 
	        							selectStyle ,
	        							Color.WHITE
	        						})
	        			);
	        button.setOnClickListener(onclicklistener);
	        // getDimen already returns pixels.
	        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimen("video_dp_12"));
	        int paddingTiny = 0;
			button.setPadding(paddingTiny, paddingTiny, paddingTiny, paddingTiny);
	        return button;
	    }
	    /**
	     * Wraps the icon in a FrameLayout larger than the icon, padded on the top and right, so
	     * the clickable area exceeds the drawable. As a side effect it stores the icon in
	     * fullScreenIcon, which onTouch uses later.
	     */
	    public FrameLayout createFullScreenButton(Context context, String s, int i, android.view.View.OnClickListener onclicklistener)
	    {	
	        FrameLayout button = new FrameLayout(context);
	        int width = VideoResources.getDimen("video_dp_56");
	        int height = VideoResources.getDimen("video_dp_40");
	        
	        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(width, height);
	        layoutparams.gravity = Gravity.RIGHT|Gravity.TOP;
	        button.setLayoutParams(layoutparams);
	        button.setId(i);
	        button.setClickable(true);
	        button.setOnClickListener(onclicklistener);
	        int padding = VideoResources.getDimen("video_dp_8");;
			button.setPadding(0, padding, padding, 0);

			fullScreenIcon = new ImageView(context);
			fullScreenIcon.setImageDrawable(VideoResources.getDrawable("video_inline_full_screen_btn"));
		        // The icon height is video_dp_25 minus video_dp_2.
		        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(VideoResources.getDimen("video_dp_40"),VideoResources.getDimen("video_dp_25") - VideoResources.getDimen("video_dp_2") );
		   fl.gravity=Gravity.RIGHT;
			
			button.addView(fullScreenIcon,fl);
			
	        return button;
	    }
	    /**
	     * Only creates the views and sets the touch listener; updateUIState decides which buttons
	     * are attached to the panel.
	     */
	    void initViews(){
	    	initMidPlayButton();
	    	//添加换窗按钮
	    	String text = VideoResources.getString("video_switch_win")+"\n"+VideoResources.getString("video_switch_win_play");
	        switchWinButton = createButton(getContext(),text, 4, this);
	  				
			fullScreenBtn = createFullScreenButton(getContext(), "全屏", 2, this);
			setOnTouchListener(this);
 
	     }
	    /**
	     * Created once with height 0. addButtonToFolded grows the height by each button it adds.
	     */
	    public  void ensureFoldedLayout(){
			if (foldedLayout == null) { 
				int width = VideoResources.getDimen("video_dp_40");
				foldedLayout = new LinearLayout(context);
				FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, 0);
				fl.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        
				foldedLayout.setLayoutParams(fl);
				foldedLayout.setOrientation(LinearLayout.VERTICAL);
				foldedLayout.setBackgroundDrawable(VideoResources.getDrawable("video_inline_folded_bg"));

				// Skipped if the strip already has a parent, since adding a view that has a parent
				// throws IllegalStateException.
				addViewSafely(this, foldedLayout);
			}
		}
	    public void initMidPlayButton(){
			midFullScreenButton = new ImageButton(context);
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.CENTER;
			midFullScreenButton.setLayoutParams(fl);
			midFullScreenButton.setId(5);
 			midFullScreenButton.setImageDrawable(VideoResources.getDrawable("video_mid_play_fullscreen"));
			midFullScreenButton.setOnClickListener(this);
			midFullScreenButton.setBackgroundColor(Color.TRANSPARENT);
		}
		/**
		 * Does nothing for a null view or group, or for a view that already has a parent.
		 */
		void addViewSafely(ViewGroup vg,View v){
			if (v != null) {
				if (v.getParent() == null) {
					if (vg != null) vg.addView(v);
				}
			}
		}
		/**
		 * Dispatches on the view ids given in initViews and initMidPlayButton. Ids 4 and 5
		 * delegate to the callback and player; id 2 switches the player to its default screen
		 * mode.
		 */
		@Override
	    public void onClick(View view)
	    {
	        switch (view.getId())
	        {
	        case 4: // '\004'
	        	TBSStatManager.getInstance().userBehaviorStatistics("ADNT144_1");
	        	callback.requestFullscreenSwitch();
	            break;
	        case 2: // '\002'
	        	TBSStatManager.getInstance().userBehaviorStatistics("ADNT48");
	            player.switchScreen(player.getDefaultScreenMode());	
	            break;
	        case 3: // '\003'
	        	removeView(foldedLayout);
	            break;
	        case 1: // '\001'
	        	animButton.startAnimation(fadeAnimation);
	            break;
	        case 5: // '\005'
	        	//全屏播放按钮
	        	player.setPlayedMode(2);
				player.startPlaybackFrom(1);
	        default:
	            break;
	        }
	    }
	    /**
	     * Removing first means each touch restarts the full 5000 ms delay instead of queueing
	     * several hides.
	     */
	    private void scheduleHide(){
	    	handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 1000 * 5);
	    }
	    
	    public void setCallback(H5VideoMediaController callback)
	    {
	        this.callback = callback;
	    }

	   
	    /**
	     * State 0 changes no buttons; any other value runs the default branch. The same-layer
	     * buttons appear only when the URL check allows them and the player is not in web-view
	     * surface mode. In that branch, the lite type replaces the fullscreen button with the
	     * switch-window button (only if the proxy player is used). Otherwise the switch-window
	     * button is removed, the fullscreen button is attached, and a hide is scheduled.
	     */
	    public void updateUIState(int state)
	    {
			String webUrl = player.getWebUrl();
			boolean isQQDomain = UrlChecker.isQqDomain(webUrl);
			boolean isShowSameLayerBtn = ( !UrlChecker.isSameLayerBlocked(isQQDomain,webUrl)) && !player.isWebViewSurfaceMode(); 
	    	
	    	LogUtils.e(logTag,"updateUIState,isShowSameLayerBtn="+isShowSameLayerBtn+",webUrl="+webUrl+",isQQDomain="+isQQDomain);
	    	player.reportKeyValue("isQQDomain",String.valueOf(isQQDomain));

	    	player.reportKeyValue("ShowSameLayerBtn",String.valueOf(isShowSameLayerBtn));
	    	player.reportKeyValue("isWebViewSurfaceViewMode",String.valueOf(player.isWebViewSurfaceMode()));
	        switch (state)
	        {
	        default:
	        	removeView(midFullScreenButton);
	        	if(isShowSameLayerBtn){
	        		ensureFoldedLayout();
	        		if(VideoSettings.getInstance().isSameLayerBtnType(webUrl,isQQDomain))
					{
						player.reportKeyValue("isSameLayerShowLiteBtn",String.valueOf(1));
	        			removeView(fullScreenBtn);
	        			if (player.shouldUseProxyPlayer()) {
	        				player.reportKeyValue("supportLiteWnd",String.valueOf(1));
		        			addButtonToFolded(switchWinButton);
		        			TBSStatManager.getInstance().userBehaviorStatistics("BZNT201");
		        			
						}else{
							removeView(switchWinButton);
							player.reportKeyValue("supportLiteWnd",String.valueOf(0));
						}
	    				
	    			}else{
	    				player.reportKeyValue("isSameLayerShowLiteBtn",String.valueOf(0));
	        			removeView(switchWinButton);
	        			addViewIfDetached(fullScreenBtn);
	        			scheduleHide();
	    			}
	        	}
	        	break;
	        case 0:
	        	break;
	        }
	        player.showToastView(true);
	        //折叠栏只有一个按钮时改为方形
	    	if (foldedLayout!= null &&  foldedLayout.getChildCount() == 1) {
	    		View child0 = foldedLayout.getChildAt(0);
	    		
				ViewGroup.LayoutParams fl = (ViewGroup.LayoutParams) child0.getLayoutParams();
				fl.height = fl.width;
 				child0.setLayoutParams(fl);
				
				ViewGroup.LayoutParams fl2 = foldedLayout.getLayoutParams();
				fl2.height =  fl.height;
				foldedLayout.setLayoutParams(fl2);
				foldedLayout.setBackgroundDrawable(VideoResources.getDrawable("video_loading_bkg_normal"));

	    	}
	    }

		/**
		 * Requires ensureFoldedLayout to have run. Each button adds its height to the strip; from
		 * the second button on, a 1 px divider goes in first. For example, two 30 px buttons give
		 * 30 + 1 + 30 = 61 px.
		 */
		private void addButtonToFolded(Button button) {
			if (button !=null) {
				if (button.getParent() == null) {
					// The same LayoutParams object is changed and then reapplied, so the strip
					// gets a new layout request.
					FrameLayout.LayoutParams flParam = (FrameLayout.LayoutParams) foldedLayout.getLayoutParams();
					flParam.height += button.getLayoutParams().height;
					if (foldedLayout.getChildCount() > 0) {
						View dv = createDividerView();
						flParam.height += dv.getLayoutParams().height;
						foldedLayout.addView(dv);
					}
					foldedLayout.setLayoutParams(flParam);
					foldedLayout.addView(button);
				}
			}
		}	
		
		private void addViewIfDetached(View view) {
			if (view != null) {
				if (view.getParent() == null) {
					addViewSafely(this, view);
				}
			}
		}
		/**
		 * Divider sized video_dp_37 by 1 px, in white at alpha 40 of 255.
		 */
		private View createDividerView() {
			Button dv = new Button(context);
			int dvWidth = VideoResources.getDimen("video_dp_37");
			int color = Color.argb(40, 255, 255, 255);

	        //按钮的宽高
	        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(dvWidth, 1);
	        dv.setLayoutParams(layoutparams);
			dv.setPadding(0, 0, 0, 0);
			dv.setBackgroundColor(color);
			return dv;
		}
		/**
		 * Alpha 255 makes the fullscreen icon fully opaque. Returning false lets the panel and its
		 * children still handle the touch.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			fullScreenIcon.setAlpha(255);
			scheduleHide();
			
			return false;
		}
		/**
		 * The player is told about every window visibility change, so it must be set before the
		 * panel is attached.
		 */
		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
			player.onToastLayoutChanged(this,visibility);
		}
	   
	

}
