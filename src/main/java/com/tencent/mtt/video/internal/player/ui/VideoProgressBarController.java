/*
 * Drives the loading, progress and error display of a video player panel from player callbacks.
 * Calls such as updateUIState, onPlay, onBuffering, onNoVideoData and showErrorInfo2 move a small
 * status machine in enterLoadingStatus. That method records the previous and current status, fills
 * a shared LoadingInfo and pushes it to the VideoMediaControllerView. A nested main-looper handler
 * runs two repeating loops: a one-second round that refreshes download-rate text and play-time
 * progress, and a 100 ms tick that advances a simulated loading percentage when the player gives
 * no real one. After release the loops stop, and the time-format methods return empty strings
 * because the formatter has been closed.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.video.internal.data.H5VideoDataManager;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.WonderPlayerSoSession;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.panel.LoadingInfo;
import com.tencent.mtt.video.internal.player.ui.panel.PanelInfo;
import com.tencent.mtt.video.internal.player.ui.panel.VideoMediaControllerView;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.Formatter;
import java.util.Locale;

public class VideoProgressBarController
{
    /**
     * Status values kept in currentStatus and previousStatus and switched on by enterLoadingStatus
     * and updateLoadingType; both fields start at -1, meaning no status has been entered yet.
     */
    public static final int LOADING_START   = 0;
    public static final int LOADING_FINALLY = 1;
    public static final int LOADING_DOWNLOAD_UPDATE = 2;
    public static final int LOADING_WAITING = 3;
    public static final int LOADING_PLAYING = 4;
    public static final int LOADING_BUFFERING = 5;
    public static final int LOADING_NO_VIDEO_DATA = 6;
    public static final int LOADING_ERROR = 7;
    public static final int LOADING_COMPLETED = 8;

    /**
     * Message codes used only by the inner scheduler handler, so they cannot be confused with the
     * uiHandler codes 100 to 104 below.
     */
    private static final int MSG_SCHEDULE_ROUND    = 1;
    private static final int MSG_SCHEDULE_NTHS_MILLISECOND    = 2;

    /**
     * Delays in milliseconds between simulated-progress ticks and between rate/progress refresh
     * rounds.
     */
    public static final int TICK_INTERVAL        = 100;
    public static final int ROUND_INTERVAL       = 1000;

    /**
     * Codes posted to uiHandler by postPercent, requestProgressUpdate, onSourceChanged and
     * updateUIState; removeAllMessages clears every one of them except MSG_POST_PERCENT.
     */
    public static final int MSG_UPDATE_PROGRESS = 100;
    public static final int MSG_POST_PERCENT = 101;
    public static final int MSG_PROGRESS_URL_CHANGE = 102;
    public static final int MSG_SO_RETRY = 103;
    public static final int MSG_WAIT_RETRY = 104;

    /**
     * Last error code passed to showError, kept so that updateUIState state 8 can show the same
     * error again.
     */
    public int errorType;

    /**
     * Set true by showError only for error codes 8 and 15, and cleared on every other showError
     * call.
     */
    public boolean retryAvailable;

    public boolean cannotRetry;

    /**
     * Timestamp of the previous simulated-progress tick; each tick measures its elapsed time from
     * here and then moves it forward.
     */
    private long startTimeMillis;

    public String waitForPlayText = VideoResources
    .getString("video_progress_wait_for_play");

    /**
     * Last type passed to updateLoadingType, or -1 when none is set; only type 1 makes the tick
     * advance the simulated percentage.
     */
    int loadingType = -1;

    /**
     * Set true only by showError for error code 1, and reset at the start of every showError call.
     */
    public boolean soUpdateFailed = false;

    /**
     * Simulated percent gained per simulated millisecond; the displayed simulated percent is
     * simulatedProgress times this rate.
     */
    private float     progressRate = 0.05f;
    /**
     * Simulation phase: 0 after startProgress, 1 after a 90 hint, 2 after a -2 hint, 3 once 99
     * percent is reached, 4 when paused; any value of 3 or more makes updatePlayProgress stop the
     * tick.
     */
    private byte progressPhase = 0;
    /**
     * Accumulated simulated milliseconds; each tick adds the real elapsed time, capped at 100.
     */
    private long simulatedProgress = 0;
    private long loadStartTime = 0;
    private long nowMillis = 0;
    private long frameDelta = 0;
    ProgressHandler scheduler = new ProgressHandler();
    private int          currentStatus = -1;
    private int previousStatus = -1;
    private StringBuilder speedTextBuilder = new StringBuilder();
    private long lastRateUpdateTime = 0;
    /**
     * Bound to the main looper, so the message codes above are handled on the UI thread whatever
     * thread posts them.
     */
    Handler uiHandler = new PlayerMessageHandler(this, Looper.getMainLooper());
    StringBuilder timeBuilder = new StringBuilder();
    /**
     * Writes into timeBuilder, so the builder has to be cleared before each format call or earlier
     * text would be prepended.
     */
    Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

    H5VideoMediaController host;

    H5VideoPlayer player;

    private VideoMediaControllerView panel;

    private PanelInfo playProgressInfo;
    private LoadingInfo loadingInfo;

    public VideoProgressBarController(H5VideoMediaController h5VideoMediaController, H5VideoPlayer player, VideoMediaControllerView panel)
    {
        this.host = h5VideoMediaController;
        this.player = player;
        this.panel = panel;
        playProgressInfo = new PanelInfo();
        loadingInfo = new LoadingInfo();
    }

    /**
     * Stores the value in the panel info's total field and pushes the whole panel info again.
     */
    void setSecondaryProgress(int pos) {
        LogUtils.d("H5VideoProgressBarController", "setSecondaryProgress pos = " + pos);
        playProgressInfo.total = pos;
        panel.updateProgressState(playProgressInfo);
    }

    void setProgress(int pos) {
        LogUtils.d("H5VideoProgressBarController", "setProgress pos = " + pos);
        playProgressInfo.progress = pos;
        panel.updateProgressState(playProgressInfo);
    }

    /**
     * Scales a download percent into the 0 to 60 band, leaving 60 to 100 for the later loading
     * stage; for example 50 becomes 30 and 150 becomes 90, then capped at 60. Values are ignored
     * outside the download-update status.
     */
    public void setLoadingPercent(int percent) {
        if (currentStatus == LOADING_DOWNLOAD_UPDATE) {
            percent = (percent * 60) / 100;
            if (percent > 60) {
                percent = 60;
            }
            loadingInfo.percent = percent;
            panel.onLoadingStatusChanged(loadingInfo);
        }
    }
    
    public void updateVideoLoadingPercent(int progress)
    {
    	LogUtils.d("H5VideoProgressBarController"," updateVideoLoadingPercent progress = " + progress);
    	
    	// Right after a download update, maps progress into the band above 60: negatives become 0
    	// and then 60, 40 becomes 70, and 100 becomes 85.
    	if (previousStatus == LOADING_DOWNLOAD_UPDATE) {
            progress = ((progress > 0) ? progress : 0)/4 + 60;
        } 
        
    	this.updatePlayProgress(progress, player.getPrepareState());
    }
    
    /**
     * A non-negative value other than 90, or any value from a QVOD player, is taken as a real
     * percent and shown only if it is larger. The hint values 90, -2 and -1 instead recalibrate
     * the simulated progress.
     */
    public void updatePlayProgress(int percent, int prepareState) {
        if (percent > 100) {
            percent = 100;
        }
        // Phase 3 or 4 means the simulation has finished or been paused, so the tick stops and the
        // percent is ignored until startProgress resets the phase.
        if (progressPhase >= 3) {
            scheduler.disableTick();
        } else if ((percent != 90 && percent >= 0) || (player.getPlayerType() == IMediaPlayer.PlayerType.QVOD_PLAYER)) {
            // Keeps the displayed percent from moving backwards.
            if (percent > loadingInfo.percent) {// 进度不能回退
                setPercent(percent);
            }
        } else {
            long now = System.currentTimeMillis();
            long used = now - loadStartTime;
            if (percent == 90) {
                if (used != 0) {
                    // Sets the rate so the rest of the bar fills at a pace taken from the time
                    // already spent; for example, with the bar at 40 and 3000 ms used, the rate
                    // becomes 9 × 60 / 3000 = 0.18 percent per simulated ms. If no time has
                    // passed, the old rate is kept.
                    progressRate = 9f * (100 - loadingInfo.percent)/ used;
                }
                progressPhase = 1;
            } else if (percent == -2) {
                if (used != 0) {
                    // A slower pace, also taken from elapsed time; for example, 5000 ms used gives
                    // 10 / 5000 = 0.002.
                    progressRate = 10f / used;
                }
                progressPhase = 2;
            } else if (percent == -1) {
                // Switches the loading type to 7 but keeps the current status, so in the waiting
                // status the tip becomes the connection-exception text.
                updateLoadingType(7, currentStatus, null);
            }
            // Rebases the simulated clock so that simulatedProgress times the new rate equals the
            // current percent; without this, the next tick would jump. For example, 40 / 0.18
            // gives 222.
            simulatedProgress = (long) (loadingInfo.percent / progressRate);
            // Only loading type 1 runs the simulation, so for any other type the tick is not
            // restarted.
            if (loadingType == 1) {
                scheduler.enableTick();
            }
        }
    }
    
    /**
     * Chooses the tip text from the pair of type and status, then stores the type and pushes the
     * loading info. A caller's textTip survives only where a branch leaves it alone: waiting with
     * type 4, and no-video-data with type 1 when the text is non-empty.
     */
    public void updateLoadingType(int type,int status, String textTip)
    {
    	LogUtils.d("H5VideoProgressBarController", "updateLoadingType "+type+" "+textTip);
    	switch(status)
    	{
			case LOADING_FINALLY :
			{
				textTip = "";
				break;
			}
 
			// Type 0 shows the download message, or the wait-for-play text for a QVOD player; any
			// other type clears the tip.
			case LOADING_DOWNLOAD_UPDATE :
			{
				if (type == 0)
				{
					if (player.getPlayerType() == IMediaPlayer.PlayerType.QVOD_PLAYER)
						textTip = waitForPlayText;
					else
						textTip = VideoResources.getString("video_download_message");
				}
				else
					textTip = "";
				break;
			}
			// Type 1 builds the wait text with the current speed, and type 7 shows the
			// connection-exception text. Type 4 keeps the caller's text; updateUIState uses it for
			// HD-switch and wait messages.
			case LOADING_WAITING :
			{
				if (type == 1)
				{
					textTip  = getWaitPlayText();
				}
				else if (type == 7)
				{
					textTip = VideoResources.getString("video_progress_connect_excepiton");
				}
				else if (type != 4)
				{
					textTip = "";
				}
				
				break;
			}
			// The playing, buffering, error and completed statuses always clear the tip.
			// enterLoadingStatus passes type -1 for these, which also resets loadingType to -1.
			case LOADING_PLAYING :
			case LOADING_BUFFERING :
			case LOADING_ERROR :
			case LOADING_COMPLETED :
			{
				textTip  = "";
				break;
			}
			// Type 1 falls back to the wait-for-play text when the caller gives none, type 6 shows
			// the decode-wait text, and every other type clears the tip.
			case LOADING_NO_VIDEO_DATA :
			{
				if (type == 1)
				{
					if (TextUtils.isEmpty(textTip))
						textTip = waitForPlayText;
				}
				else if (type == 2)
					textTip = "";
				else if (type == 6)
					textTip = VideoResources.getString("video_progress_wait_for_decode");
				else
					textTip = "";
				break;
			}
			default :
			{
				textTip = "";
				break;
			}
    	}
    	
    	// 只有尚未设置过加载类型时才显示初始化提示
    	if ((status == LOADING_FINALLY || status == LOADING_DOWNLOAD_UPDATE) && type == 3)
    	{
    		// Once a type is set, the init hint is dropped completely: the type, the tip and the
    		// panel are left as they were. loadingType returns to -1 after playing, buffering,
    		// error or completed, so the hint can appear again after those.
    		if (loadingType != -1)
    			return;
    		
    		textTip = VideoResources.getString("video_progress_wait_for_init");
    	}
    	
    	loadingInfo.tipText = textTip;
    	loadingType = type;
    	panel.onLoadingStatusChanged(loadingInfo);
    }

	/**
	 * Sends the percent as the message object, boxed as an Integer, so the main-thread handler
	 * receives it.
	 */
	public void postPercent(int percent) {
    	if(player == null || uiHandler == null)
    		return;
    		
    	uiHandler.obtainMessage(MSG_POST_PERCENT, percent).sendToTarget();
    	
    }

    /**
     * Refreshes position and duration at once, so the bar is correct before the first refresh
     * round.
     */
    public void onPlayerAttached(IMediaPlayerInter inner)
    {
    	updateProgressUI();
    }
    
    /**
     * Ignored in the waiting status. If the current status is buffering, enterLoadingStatus
     * refuses the change, but with needTick the decode tip is still applied.
     */
    public void onNoVideoData(boolean needTick)
    {
    	LogUtils.d("H5VideoProgressBarController","onNoVideoData");
    	if (currentStatus != LOADING_WAITING) {
    		this.enterLoadingStatus(LOADING_NO_VIDEO_DATA);
    		if (needTick) {
    			updateLoadingType(6, LOADING_NO_VIDEO_DATA, null);
    		}
    	}
    }

    public void onCompletion(String url)
    {
    	LogUtils.d("H5VideoProgressBarController","onCompletion");
    	this.enterLoadingStatus(LOADING_COMPLETED);
    }

    /**
     * Only leaves the no-video-data status. In any other status, data arriving changes nothing.
     */
    public void onHaveVideoData()
    {
    	LogUtils.d("H5VideoProgressBarController","onHaveVideoData");
    	if (currentStatus == LOADING_NO_VIDEO_DATA) {
    		enterLoadingStatus(LOADING_PLAYING);
    	}
    }
    
    /**
     * Phase 4 makes later updatePlayProgress calls only stop the tick, until startProgress sets
     * the phase back to 0.
     */
    public void onPauseProgress()
    {
    	scheduler.disableTick();
		progressPhase = 4;
    }
    
    public void requestProgressUpdate()
    {
    	uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }
    
    public void onSourceChanged(String source)
    {
    	uiHandler.sendEmptyMessage(MSG_PROGRESS_URL_CHANGE);
    }
    
    public void onBuffering()
    {
    	this.enterLoadingStatus(LOADING_BUFFERING);
    }
    
    public void onPlay()
    {
    	LogUtils.d("H5VideoProgressBarController","onPlay");
    	this.enterLoadingStatus(LOADING_PLAYING);
    }
    
    /**
     * Splits both times into hours, minutes and seconds, truncating the milliseconds. The hour
     * format is chosen by the duration, not the position; for example, position 75000 with
     * duration 3723000 gives 00:01:15 / 01:02:03, and with duration 600000 it gives 01:15 / 10:00.
     */
    public String formatTimeText(int positionMilliSeconds,int durationMilliSeconds)
    {
    	// After release both fields are null, so this returns an empty string instead of throwing.
    	if (timeFormatter == null || timeBuilder == null)
    		return "";
    		
    	int positionSeconds = positionMilliSeconds / 1000;
        int durationSeconds = durationMilliSeconds / 1000;

        int posSecond = positionSeconds % 60;
        int posMinute = (positionSeconds / 60) % 60;
        int posHour = positionSeconds / 3600;
        
        int durationSecond = durationSeconds % 60;
        int durationMinute = (durationSeconds / 60) % 60;
        int durationHour = durationSeconds / 3600;

        timeBuilder.setLength(0);
        
        // A negative position means it is unknown, so only the duration is formatted.
        if (positionMilliSeconds <= -1)
        {
        	if (durationHour <= 0)
                return timeFormatter.format("%02d:%02d", durationMinute, durationSecond).toString();
            else
                return timeFormatter.format("%02d:%02d:%02d", durationHour, durationMinute,  durationSecond).toString();
        }
        
        String s;
        if (durationHour <= 0)
            s = timeFormatter.format("%02d:%02d / %02d:%02d", posMinute, posSecond, durationMinute, durationSecond).toString();
       else
            s = timeFormatter.format("%02d:%02d:%02d / %02d:%02d:%02d", posHour, posMinute, posSecond,durationHour, durationMinute,  durationSecond).toString();

        return s;
    }
    
    /**
     * Same split as formatTimeText for a single value; for example, 3723000 gives 01:02:03 and
     * 59999 truncates to 00:59.
     */
    public String formatDuration(int durationMilliSeconds)
    {
    	if (timeFormatter == null || timeBuilder == null)
    		return "";
    		
    	int durationSeconds = durationMilliSeconds / 1000;

        int durationSecond = durationSeconds % 60;
        int durationMinute = (durationSeconds / 60) % 60;
        int durationHour = durationSeconds / 3600;

        timeBuilder.setLength(0);
        
       	if (durationHour <= 0)
            return timeFormatter.format("%02d:%02d", durationMinute, durationSecond).toString();
        else
            return timeFormatter.format("%02d:%02d:%02d", durationHour, durationMinute,  durationSecond).toString();
    }

    /**
     * Maps a player UI state onto a loading status and the host's state-holder value, which is 1
     * for states -1, 0 and 2, and 0 for states 3 and 4. States not listed here, such as 5, are
     * ignored.
     */
    public void updateUIState(int state)
    {

        LogUtils.d("H5VideoProgressBarController", "updateUIState" + state);
        switch (state) {
            case -1:
            	host.getStateHolder().state = 1;
            	LogUtils.d("H5VideoProgressBarController", "H5VideoPlayer.PLAYER_STATE_RESETED");
            	enterLoadingStatus(LOADING_PLAYING);
            	break;
            case 0:
            	host.getStateHolder().state = 1;
                if (player.pendingStart)
                {
                	enterLoadingStatus(LOADING_START);
                }
                // In fullscreen with no pending start, a proxy type other than 1 and the page not
                // ready, shows the waiting status with the default wait text kept as type 4.
                if (host.isFullscreen() && !player.pendingStart && player.proxy.getProxyType() != 1 && !player.isPageReady())
                {
                	enterLoadingStatus(LOADING_WAITING);
                	updateLoadingType(4, LOADING_WAITING, waitForPlayText);
                }
                break;
            case 1:
            	this.enterLoadingStatus(LOADING_DOWNLOAD_UPDATE);
            	host.removeControlView();
            	break;
            case 2:
        		// Shows the source host under the title only when a source URL is known.
        		if (null != player.getSourceUrl()) {
            		String strFound = VideoResources.getString("video_source_url_hunt") + UrlUtils.getHost(player.getSourceUrl());
            		panel.setTitles(player.getTitle(), strFound);
            	}
      
        		// If a download was in progress, moves to waiting with simulated progress;
        		// otherwise asks the UI handler to retry the player library after one second.
        		if (currentStatus == LOADING_DOWNLOAD_UPDATE)  {
                	this.enterWaitingState();
                } else {
    	        	this.uiHandler.sendEmptyMessageDelayed(MSG_SO_RETRY, 1000);
                }
        		
        		host.getStateHolder().state = 1;
            	break;
            case 3:
                onPlayStateToggle();
                host.getStateHolder().state = 0;
                break;
            case 4:
                if (!player.isPlaying())
                {
                	onBuffering();
                }
                host.getStateHolder().state = 0;
                break;
            case 6:
            	this.enterLoadingStatus(LOADING_BUFFERING);
            	updateProgressUI();
            	break;
            case 7:
            {
            	// Resets the host first, then schedules a wait retry 500 ms later.
            	this.host.onReset();
            	this.uiHandler.sendEmptyMessageDelayed(MSG_WAIT_RETRY, 500);
            	break;
            }
            case 8:
            	// Shows the last recorded error again with its retry flag.
            	showError(errorType, null, cannotRetry);
                break;
            case 9: {
            	
            	// Fills the %s in the HD-switching text with the item selected by
            	// host.getFeatureFlag(); until the player reports the HD switch ready, the plain
            	// wait text is used instead.
            	String[] array = VideoResources.getStringArray("video_hd_items_list");
                String hdStr =  VideoResources.getString("video_play_start_switching_hd").replace("%s", array[host.getFeatureFlag()]);
        		if (!player.hdSwitchReady) {
        			hdStr = VideoResources
                    .getString("video_progress_wait_for_play");
        		}
  
            	// Adds the resume time only when both the resume position and the resume time are
            	// set.
            	if (player.continuePosition != -1 && player.continueTime != -1) {
            		hdStr += ":" + H5VideoDataManager.getInstance().formatTimeInfo(player.continuePosition, player.continueTime);//时间为空的时候，不显示
            	}
            	
            	this.enterLoadingStatus(LOADING_WAITING);
        		this.updateLoadingType(4, LOADING_WAITING, hdStr);
        		break;
            }
            case 10:
            {
            	this.enterLoadingStatus(LOADING_WAITING);
            	this.updateLoadingType(4, LOADING_WAITING, waitForPlayText);
            	break;
            }
            default:
            	break;
        }
    }
    
    /**
     * Chooses playing or buffering by whether the player is playing at the moment of the call.
     */
    public void onPlayStateToggle() {
        if (player.isPlaying())
        {
            onPlay();
        } else {
            onBuffering();
        }
    }
    
    /**
     * Acts only when the player's prepare state is 2. If type 1 is already set, the simulation is
     * running and is left alone. Otherwise the start percent is 61 after a download update (just
     * above the 60 cap of setLoadingPercent), else the current percent if positive, else -1, which
     * startProgress turns into 0.
     */
    void enterWaitingState() {
        if (player.getPrepareState() == 2)
        {
    		this.enterLoadingStatus(LOADING_WAITING);
    		
    		if (this.loadingType == 1) return;
    		
            int percent = -1;
            if (previousStatus == LOADING_DOWNLOAD_UPDATE) 
            {
            	
                percent = 61;
            } 
            else if (loadingInfo.percent > 0) 
            {
                percent = loadingInfo.percent;// 保持上一次的进度
            }

            updateLoadingType(1, LOADING_WAITING, null);
            // Pauses first so that startProgress restarts the tick from a stopped state, with a
            // fresh phase and fresh timestamps.
            onPauseProgress();
            startProgress(percent);
        }
    }
    
	/**
	 * True only in the completed status.
	 */
	public boolean isNoSoState() {
		return currentStatus == LOADING_COMPLETED;
	}
	
    /**
     * Turns a message type and error number into a showError code. The message types are tested in
     * separate ifs, but since they are distinct values only one branch runs. For type 202 the text
     * passed on has the form 202:-1005.
     */
    public void showErrorInfo2(int msgType, int errorNo, boolean terminate)
    {
        LogUtils.d("H5VideoProgressBarController", "showErrorInfo() errorType="
                + msgType + ",errorCode=" + errorNo + " ,isCanNotRetry="
                + terminate);

        String errorString = msgType + "";
        errorString += ":";
        errorString += errorNo;

        LogUtils.d("H5VideoProgressBarController", "showErrorInfo:" + errorString);

        if (msgType == 208)
            showError(12, null, false);

        if (msgType == 206)
            showError(6, null, terminate);

        if (msgType == 207)
            showError(8, null, false);

        if (msgType == 201) {
            switch (errorNo) {
            case 3005:
                showError(17, null, terminate);
                break;
            case 3014:
                showError(15, null, terminate);
                break;
            default:
                showError(1, null, terminate);
            }
        }

        if (msgType == 202) 
        {
        	if (errorNo == -1005)
        	{
        		// Error -1005 shows a toast and then still goes through the chain below, which
        		// picks the panel error.
        		player.showErrorToast(VideoResources.getString("video_network_error_message"));
        	}
	        // Order matters: codes known to StatUtils are tested before the ranges, so a known
	        // code keeps its own number and always allows retry; codes between -10150 and -10131
	        // map to code 3.
	        if (errorNo == -21058)
	            showError(10, errorString, terminate);
	        else if (StatUtils.isKnownErrorCode(errorNo))
	            showError(errorNo, errorString, false);
	        else if (errorNo == -10111
	                || (errorNo <= -10131 && errorNo >= -10150))
	            showError(3, errorString, terminate);
	        else if (errorNo == -10202)
	            showError(10, errorString, terminate);
	        else if (errorNo == -10013)
	            showError(13, errorString, terminate);
	        else if (errorNo == -10113 || errorNo == -10108 || errorNo == Integer.MIN_VALUE
	                || errorNo == -10110 || errorNo == -10105 || errorNo == -10107
	                || errorNo == -10206 || errorNo == -10205)
	            showError(errorNo, errorString, terminate);
	        else
	            showError(2, errorString, terminate);
        }
    }
    
    /**
     * Shows the controls and records the error code and retry flag. It then enters the error
     * status and builds up to four message parts. The center part defaults to the retry text
     * unless retry is forbidden.
     */
    void showError(int errorNo, String errorStr, boolean cannotRetry) 
    {
        panel.showControls(true);
        
        String retryString = "";
        if (!cannotRetry) 
        {
            retryString = VideoResources
                    .getString("video_download_so_failed_retry");
        }
        
        String message_left = "", message_center = retryString, message_right = "", message_bottom = "";
        
        this.errorType = errorNo;
        this.cannotRetry = cannotRetry;
        retryAvailable = false;
        soUpdateFailed = false;
        
        // If the status is already error, enterLoadingStatus returns early, but the messages below
        // are still pushed at the end of this method.
        this.enterLoadingStatus(LOADING_ERROR);
        
        // Codes known to StatUtils only choose between the no-network text (for -21010) and the
        // response-error text; the numeric switch below is not consulted for them.
        if (StatUtils.isKnownErrorCode(errorNo)) {
            if (errorNo == -21010) {
                message_left = VideoResources
                        .getString("video_nonetwork_message");
            } else {
                message_left = VideoResources
                        .getString("video_response_error_message");
            }
        } else {
            switch (errorNo) {
            case Integer.MIN_VALUE:
            case -10108:
            case -10107:
            case -10105:
            	message_left = VideoResources.getString("video_cannot_play_error_message");
            	break;
            case -10113:
            	message_left =  VideoResources
            	.getString("video_no_memory_error_message");
            	break;
            case -10110:
                if(!NetworkTypeMonitor.getInstance().isNetworkAvailable()) {
                    message_left = VideoResources.getString("video_nonetwork_message");
                } else {
                    message_left = VideoResources.getString("video_network_error_message");
                }
                break;
            case 0:
                message_left = VideoResources.getString("video_download_so_failed_text");
                break;
            case 1:
                message_left = VideoResources
                        .getString("video_get_so_update_failed");
                soUpdateFailed = true;
                break;
            case 2:
                message_left = VideoResources.getString("video_unkown_error_message");
                break;
            // With no network, shows the no-network text. For source type 2 with a web URL, opens
            // that page and leaves the left message empty. Otherwise reports an invalid URL.
            case 3:
                if (!NetworkTypeMonitor.getInstance().isNetworkAvailable()) {
                    message_left = VideoResources
                            .getString("video_nonetwork_message");
                } else if (player.getSourceType() == 2 && !TextUtils.isEmpty(player.getWebUrl())) {
                    player.openWebUrl(player.getWebUrl());
                } else {
                    message_left = VideoResources
                            .getString("video_invalid_url_message");
                }
                break;
            // Builds a four-part message whose bottom line is the retry text.
            case 4:
                message_left = VideoResources.getString("video_download_no_space_oneSD_left");
                message_center = VideoResources.getString("video_download_no_space_oneSD_center");
                message_right = VideoResources.getString("video_download_no_space_oneSD_right");
                message_bottom = VideoResources.getString("video_download_so_failed_retry");
                break;
            case 5:
                message_left = VideoResources.getString("video_load_so_error");
                break;
            case 6:
            {
            	message_left = VideoResources.getString("video_url_not_found");
            	message_center = VideoResources.getString("video_play_from_weburl");
            	break;
            }
            case 7:
                message_left = VideoResources.getString("video_no_so_not_support");
                break;
            // Converts the package size in bytes to megabytes for the message; for example,
            // 3145728 bytes gives 3.0. A fixed 1.63 is used when the size is not positive.
            case 8:
                int size = WonderPlayerSoSession.getInstance(
                        host.getContext2()).getPackageSize();
                double value;

                if (size > 0) {
                    value = size / (1024d * 1024d);
                } else {
                    value = 1.63;
                }

                message_left = VideoResources.getFormattedString(
                        "video_no_so_need_download", value);
                message_center = VideoResources
                        .getString("video_no_so_need_retry_download");
                retryAvailable = true;
                break;
            case 9: 
            	message_left = VideoResources.getString("video_SDcard_error_message");
            	break;
            case 10:
            {
            	message_left = VideoResources
                .getString("video_format_notsupport_error_message_left");
            	break;
            }
            case 11: 
            	message_left  = VideoResources.getString("video_no_SDcard_error_message");
            	break;
            case 12:
            	message_left = VideoResources.getString("video_request_episode_error");
                break;
            case 13:
            	message_left = VideoResources
            	.getString("video_file_invalid_error_message_left");
            	break;
			case 15: {
				retryAvailable = true;
				message_left = VideoResources.getString("video_data_dir_no_space");
				message_center = VideoResources.getString("video_no_so_need_retry_download");
				break;
			}
            case 16:
			{
				message_left = VideoResources.getString("video_sniff_failed");
				break;
			}
            case 17:
                message_left = VideoResources
                        .getString("video_get_so_update_failed");
                break;
			default:
				break;
			}
		}
         
        // In toast mode all four parts are joined into one toast; otherwise they are stored in the
        // loading info and pushed to the panel.
        if (player.isToastMode())
        {
        	host.makeText(message_left + message_center + message_right + message_bottom);
        }
        else
        {
	        loadingInfo.messageLeft = message_left;
	        loadingInfo.messageCenter = message_center;
	        loadingInfo.messageRight = message_right;
	        loadingInfo.messageBottom = message_bottom;
	        panel.onLoadingStatusChanged(loadingInfo);
        }
    }
    
	/**
	 * Starts simulated progress from the given percent, with negatives treated as 0. The rate is
	 * 6e-6 on a mobile network and 1e-5 otherwise. Streaming URLs (rtsp, rtmp, mms, mmsh, mmst)
	 * use 0.01, and players other than Wonder use 0.05; at 0.05 each full 100 ms tick adds 5
	 * percent.
	 */
	public void startProgress(int percent)
    {
		if (percent < 0) 
		{
			if (player.getPlayerType() == IMediaPlayer.PlayerType.QVOD_PLAYER)
				percent = 0;
			else
				percent = 0;
		}
		
        setPercent(percent);
        progressPhase = 0;
        this.startTimeMillis = System.currentTimeMillis();
        loadStartTime = startTimeMillis;
        if (NetworkTypeMonitor.getInstance().isMobileNetWork()) {
            progressRate = 6e-6f;
        } else {
            progressRate = 1e-5f;
        }
        // The simulated clock restarts at 0 while the bar may already show, say, 61. Ticks raise
        // the bar only once simulatedProgress times the rate passes it: at 0.05 that takes 1220
        // simulated ms, about 13 ticks.
        simulatedProgress = 0;
        
        String src = player.videoUrl;
        if (src != null && (src.toLowerCase().startsWith("rtsp://") ||
                src.toLowerCase().startsWith("rtmp://") ||
                src.toLowerCase().startsWith("mms://") ||
                src.toLowerCase().startsWith("mmsh://") ||
                src.toLowerCase().startsWith("mmst://"))) {
			progressRate = 1e-2f;
		} else if (player.getPlayerType() != IMediaPlayer.PlayerType.WONDER_PLAYER) {
		    progressRate = 0.05f;
		} 
		
        // Runs one tick at once if the tick was off, then starts the repeating tick.
        scheduler.enableTick();
    }
	
    /**
     * Takes the absolute value and caps it at 100, so -1 becomes 1 and 250 becomes 100. The -1
     * that the no-video-data status stores bypasses this method.
     */
    public void setPercent(int percent) 
    {
    	
        percent = Math.abs(percent);
        percent = (percent <= 100 ? percent : 100);
        loadingInfo.percent = percent;
        LogUtils.d("H5VideoProgressBarController", "setPercent " + percent);
        panel.onLoadingStatusChanged(loadingInfo);
    }
    
    /**
     * While the buffer percent is in 0 to 99, shows the download speed as the tip in the
     * no-video-data status, and in buffering only when not on a mobile network. Other statuses
     * keep their tip. Outside that range the tip is cleared and the rate round is switched off.
     */
    protected void updateRateText() {
    	int percent = player.getBufferPercent();
    	int rate = 0;
    	
        if (percent >= 0 && percent < 100) {
	        rate = player.getDownloadSpeed();
	        LogUtils.d("H5VideoProgressBarController", "updateRateTextUIRate:"
	                + rate);
	
	        if (currentStatus == LOADING_NO_VIDEO_DATA) {
	            if (rate >= 0) {
	                loadingInfo.tipText = StringUtils.getSpeedString(rate);
	            } else {
	                loadingInfo.tipText = "";
	            }
	        } else if (currentStatus == LOADING_BUFFERING) {
	        	 if (NetworkTypeMonitor.getInstance().isMobileNetWork()) {
	                loadingInfo.tipText = "";
	            } else {
	                if (rate >= 0) {
	                    loadingInfo.tipText = StringUtils.getSpeedString(rate);
	                } else {
	                    loadingInfo.tipText = "";
	                }
	            }
	        }
        } else {
    		loadingInfo.tipText = "";
    		scheduler.disableRateUi();
        }
       
        panel.onLoadingStatusChanged(loadingInfo);
    }
    
    /**
     * Reads the position once, so the bar and the time text use the same value.
     */
    protected void updateProgressUI() {
        int pos = player.getCurrentPosition();
        
        updateTimeProgress(pos,player.getDuration());
    
        updateDurationText(pos);
    }
    
    
	/**
	 * Without a network the simulation is paused (tick off, phase 4). Otherwise only loading type
	 * 1 advances the simulated percent.
	 */
	protected void updateProgressTick() {
	    if (!NetworkTypeMonitor.getInstance().isNetworkAvailable()) {
	        onPauseProgress();
	    } else if (loadingType == 1) { // 模拟进度条
            long now = System.currentTimeMillis();
            nowMillis = now;
            frameDelta = nowMillis - startTimeMillis;
            // Caps each step at 100 ms, so a late or delayed main thread cannot make the bar jump;
            // for example, at rate 0.05, going from 1200 to 1300 simulated ms moves the bar from
            // 60 to 65.
            if (frameDelta > 100) {
                frameDelta = 100;
            }
            simulatedProgress += frameDelta;
            startTimeMillis = nowMillis;

            int percent = (int) (simulatedProgress * progressRate);

            // Keeps the simulated bar below 100 and never moving backwards; only real progress can
            // reach 100.
            if ((percent > loadingInfo.percent) && (percent < 100)) { // 不允许进度回退
                setPercent(percent);
            }

            // 刷新网速
            boolean canRefreshRate = (nowMillis - lastRateUpdateTime) > 1000;
            // Refreshes the speed text at most about once a second; each refresh overwrites the
            // current tip with the wait text.
            if (canRefreshRate) {
                refreshSpeedText();
                lastRateUpdateTime = now;
            }
            switch (progressPhase) {
            case 1:
            case 2:
                // When a recalibrated simulation reaches 99, phase 3 is set; the tick keeps
                // running until the next updatePlayProgress call stops it.
                if (loadingInfo.percent >= 99) {
                    progressPhase = 3;
                }
                break;
            default:
                break;
            }
        }
    }
	
	/**
	 * Joins the wait text, a space and the formatted speed; a negative speed leaves only a
	 * trailing space after the wait text.
	 */
	private String getWaitPlayText()
	{
		int netSpeed = player.getDownloadSpeed();  
		LogUtils.d("H5VideoProgressBarController", "getWaitPlayText:" + netSpeed);
        speedTextBuilder.setLength(0);
        String speedStr = "";
        if (netSpeed >= 0) {
            speedStr = StringUtils.getSpeedString(netSpeed);
        }
        
       speedTextBuilder.append(waitForPlayText).append(" ").append(speedStr);
       return speedTextBuilder.toString();
	}
	
    private void refreshSpeedText() 
    {
        loadingInfo.tipText = getWaitPlayText();
        panel.onLoadingStatusChanged(loadingInfo);
    }
    
    /**
     * Does nothing for live streams. The title is updated only for a known, non-negative position,
     * while the subtitle always shows the full duration.
     */
    protected void updateDurationText(int position) {
        if (!player.isLiveStream()) {
            if (position > -1) {
                playProgressInfo.title = formatDuration(position);
            }

            playProgressInfo.subtitle = formatDuration(player.getDuration());
            panel.updateProgressState(playProgressInfo);

        }
    }
    
    /**
     * Turns on the one-second play-time refresh; stopUpdates turns it off, and the round stops
     * when rate refresh is also off.
     */
    public void startUpdates() {
        scheduler.enableProgressUi();
    }

    public void stopUpdates() {
        scheduler.disableProgressUi();
    }
    
    /**
     * Repeating the current status does nothing. Each branch adjusts the refresh loops, the tip
     * type and the display and icon modes; the previous and current statuses are then recorded and
     * the loading info pushed. The early returns for buffering after completed, and for
     * no-video-data during buffering, skip that recording and the push.
     */
    public void enterLoadingStatus(int status)
    {
    	if (status == this.currentStatus)
    	{
    		LogUtils.d("H5VideoProgressBarController", "enterLoadingStatus eqal" + status);
    		return;
    	}
    	
    	LogUtils.d("H5VideoProgressBarController", "enterLoadingStatus "+status);
    	if (status == LOADING_START)
    	{
    	    loadingInfo.displayMode = 13;
    	    panel.setLoadingMode(host.isFullscreen() ? 7 : 6);
    	}
		else if (status == LOADING_FINALLY)
		{
			// Finishing while playing changes no display fields, but the new status is still
			// recorded.
			if (currentStatus != LOADING_PLAYING)
			{
				loadingInfo.displayMode = getLoadingStatusCode();
				updateLoadingType(3, LOADING_FINALLY, null);
			}
		}
		else if(status == LOADING_DOWNLOAD_UPDATE )
		{
			scheduler.disableRateUi();
			// A download starts from 0 percent, and setLoadingPercent then fills it up to 60.
			loadingInfo.percent = 0;
			loadingInfo.displayMode = getLoadingStatusCode();
			updateLoadingType(0, LOADING_DOWNLOAD_UPDATE, null);
		}
		else if (status == LOADING_WAITING)
		{
			scheduler.disableRateUi();
		    loadingInfo.displayMode = getLoadingStatusCode();
		}
		else if (status == LOADING_PLAYING )
		{
			// The play-time round runs only when the controls are visible.
			if (panel.isControlsVisible()) {
				scheduler.enableProgressUi();
			}
			scheduler.disableRateUi();
			this.onPauseProgress();
			// Type -1 clears the tip and resets loadingType, so the init hint may appear again
			// later.
			updateLoadingType(-1, status, null);
			
		    loadingInfo.displayMode = 10;
		    loadingInfo.iconMode = 16;
		}
		else if ( status == LOADING_BUFFERING)
		{
			if (currentStatus == LOADING_COMPLETED) return;
			
			scheduler.enableRateUi();
			scheduler.disableProgressUi();
			this.onPauseProgress();
			updateLoadingType(-1, status, null);
			loadingInfo.displayMode = 13;
			loadingInfo.iconMode = 17;
		}
		else if (status == LOADING_NO_VIDEO_DATA)
		{
			if (currentStatus == LOADING_BUFFERING) return;
		    
		    scheduler.enableRateUi();
		    
		    // Marks the percent as unknown; it is set directly, since setPercent would turn -1
		    // into 1.
		    loadingInfo.percent = -1;
		
		    loadingInfo.displayMode = getLoadingStatusCode();
		}
		else if (status == LOADING_ERROR)
		{
			scheduler.disableRateUi();
			scheduler.disableProgressUi();
			this.onPauseProgress();
			updateLoadingType(-1, status, null);
			
		    loadingInfo.displayMode = getErrorStatusCode();
		}
		else if (status == LOADING_COMPLETED)
		{
			this.onPauseProgress();
			scheduler.disableProgressUi();
			scheduler.disableRateUi();
			updateLoadingType(-1, status, null);
			
			loadingInfo.displayMode = 13;
			loadingInfo.iconMode = 17;
		}
	
        previousStatus = currentStatus;
		currentStatus = status;
		panel.onLoadingStatusChanged(loadingInfo);
    }
    
	/**
	 * Stops both loops and marks the scheduler released, so messages already queued are dropped
	 * when handled. It then clears the UI messages and closes the formatter; the time-format
	 * methods return empty strings after this.
	 */
	public void release() {
	    scheduler.disableRateUi();
	    scheduler.disableProgressUi();
	    onPauseProgress();
	    scheduler.shutdown();
	    removeAllMessages();
	    if (timeFormatter != null) {
	        timeFormatter.close();
	        timeFormatter = null;
	    }
	    timeBuilder = null;
	}
	
	/**
	 * Unlike release, the scheduler and the formatter stay usable; only the loops, the queued UI
	 * messages and the play progress are cleared.
	 */
	public void reset()
	{
		scheduler.disableRateUi();
		scheduler.disableProgressUi();
		onPauseProgress();
		removeAllMessages();
		playProgressInfo.reset();
	    panel.updateProgressState(playProgressInfo);
		
	}
	
	/**
	 * Does not remove MSG_POST_PERCENT, so a percent posted before reset or release can still be
	 * delivered.
	 */
	private void removeAllMessages() {
        uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
        uiHandler.removeMessages(MSG_PROGRESS_URL_CHANGE);
        uiHandler.removeMessages(MSG_SO_RETRY);
        uiHandler.removeMessages(MSG_WAIT_RETRY);
    }
	
	/**
	 * Display code for loading views, which depends on whether the host reports the video host as
	 * online.
	 */
	private int getLoadingStatusCode() {
	   return host.isVideoHostOnline() ? 12 : 11;
    }

	/**
	 * Matching display code used for the error status.
	 */
	private int getErrorStatusCode() {
	    return host.isVideoHostOnline() ? 15 : 14;
	}
	
	/** 进度条更新 */
	public void updateTimeProgress(int pos, int duration) {
        // Gives progress in tenths of a percent: position 30000 of 120000 gives 250. The math is
        // done in long because 1000 times a large int position would overflow. A zero duration
        // shows 0.
        if (duration != 0) {
            long percent = 1000L * pos / duration;
            setProgress((int) percent);
           
        } else {
            setProgress(0);
        }
    }
    
    /**
     * Pushes the current loading info again only for errors that H5VideoPlayer classifies as hint
     * errors; the player state is not used.
     */
    public void onPlayerStateChanged(int playerState , int errorCode) {
        if(H5VideoPlayer.isHintError(errorCode))
        {
            panel.onLoadingStatusChanged(loadingInfo);
        }
    }

    /** 进度条更新 */
    private class ProgressHandler extends Handler {
        /**
         * Set while a round message chain exists, so startRoundIfNeeded posts no second chain.
         */
        private volatile boolean oneSecondRunning = false;
        
        private volatile boolean progressUiEnabled = false;
        private volatile boolean rateUiEnabled = false;
        
        /**
         * Gates the 100 ms tick chain; disableTick clears it and removes the pending tick.
         */
        private volatile boolean hundredMsEnabled = false;
        
        /**
         * Once set by shutdown, every message is dropped and no further round or tick is posted.
         */
        private volatile boolean released = false;
        
        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Each handled round or tick posts the next one itself, so a loop continues until its flag
         * is cleared or its pending message is removed.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (released)
                return;
            
            if (msg.what == MSG_SCHEDULE_ROUND) {
                if (!oneSecondRunning) {
                    return;
                }
                if (rateUiEnabled) {
                    updateRateText();
                    LogUtils.d("H5VideoProgressBarController", "updateRateTextUI");
                }
                if (progressUiEnabled)
                {
                	updateProgressUI();
                	 LogUtils.d("H5VideoProgressBarController", "updateProgressUI");
                }
                LogUtils.d("H5VideoProgressBarController", "MSG_SCHEDULE_ONE_SCOND" + this);
                sendEmptyMessageDelayed(MSG_SCHEDULE_ROUND,ROUND_INTERVAL);
            } else if (msg.what == MSG_SCHEDULE_NTHS_MILLISECOND) {
                
                if (!hundredMsEnabled) {
                    return;
                }
                updateProgressTick();
                LogUtils.d("H5VideoProgressBarController", "MSG_SCHEDULE_HUNDRED_MILLISECOND" + this);
                sendEmptyMessageDelayed(MSG_SCHEDULE_NTHS_MILLISECOND, TICK_INTERVAL);
            }
        }
        
        /**
         * Refreshes at once only on the switch from off to on, then makes sure the round is
         * running.
         */
        public void enableProgressUi() {
            if (!progressUiEnabled) {
                updateProgressUI();
            }
            progressUiEnabled = true;
            startRoundIfNeeded();
        }

        public void disableProgressUi() {
            progressUiEnabled = false;
            stopRoundIfIdle();
        }

        /**
         * Turns on rate refresh only while the buffer percent is in 0 to 99; otherwise the call
         * changes nothing.
         */
        public void enableRateUi() {
            int per = player.getBufferPercent();
            if (per >= 0 && per < 100) {
                if (!rateUiEnabled) {
                    updateRateText();
                }
                rateUiEnabled = true;
                startRoundIfNeeded();
            }
        }
        
        public void disableRateUi() {
            rateUiEnabled = false;
            stopRoundIfIdle();
        }

        /**
         * Runs one tick right away only when the tick was off; a message is posted on every call.
         */
        public void enableTick() {
            if (!hundredMsEnabled) {
                updateProgressTick();
            }
            hundredMsEnabled = true;
            this.sendEmptyMessage(MSG_SCHEDULE_NTHS_MILLISECOND);
        }
        
        public void disableTick() {
            hundredMsEnabled = false;
            this.removeMessages(MSG_SCHEDULE_NTHS_MILLISECOND);
        }
        
        /**
         * Starts the one-second round only if some refresh is enabled and no round is already
         * queued.
         */
        private void startRoundIfNeeded() {
            if ((rateUiEnabled || progressUiEnabled) && !oneSecondRunning) {
                oneSecondRunning = true;
                this.sendEmptyMessage(MSG_SCHEDULE_ROUND);                
            }
        }
        
        /**
         * Stops the round only when both the rate and the progress refresh are off.
         */
        private void stopRoundIfIdle() {
            if (!rateUiEnabled && !progressUiEnabled) {
                this.removeMessages(MSG_SCHEDULE_ROUND);
                oneSecondRunning = false;
            }
        }

        /**
         * Leaves the enabled flags as they are; released alone keeps later posts from doing
         * anything.
         */
        public void shutdown() {
            released = true;
            this.removeMessages(MSG_SCHEDULE_ROUND);
            this.removeMessages(MSG_SCHEDULE_NTHS_MILLISECOND);
        }
    };
    
    public int getErrorType() {
        return errorType;
    }
    
    public boolean isCannotRetry() {
        return cannotRetry;
    }
    
    public boolean isErrorStatus() {
        return currentStatus == LOADING_ERROR;
    }
}
