/*
 * Opens and drives the floating player menus: the main menu (aspect ratio, subtitles, share) and
 * the playback speed menu. request and the MenuHandler messages call showMenu, which builds a
 * FloatMenuDialog through createMenuPopup, places it with adjustLocation and shows it. Menu clicks
 * come back to onClick, which either calls into the H5VideoMediaController and closes the dialog
 * or moves the highlight through updateItemSelection. The open dialog is kept in popup, with its
 * menu id in selectedIndex so isShowing and dismissById can tell menus apart; onDismiss clears it.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerMenuController extends VideoMediaAbilityControllerBase
		implements DialogInterface.OnDismissListener,View.OnClickListener{

	private Context context;
	public final int hideDelay = 5*1000;
	public FloatMenuDialog popup = null;
	private Handler handler = null;
	private H5VideoMediaController player;

	public PlayerMenuController(Context context, H5VideoMediaController engine) {
		super(context, engine);
		// The handler binds to the looper of the thread that constructs the controller, so its
		// messages are handled on that thread.
		handler = new MenuHandler(this);
		player = engine;
	}

	public void showMenu(int menuId, Point location, int angle, int msgType) {
		popup = createMenuPopup(menuId,msgType);
		if (popup != null) {
			location = adjustLocation(menuId, location, popup);
			popup.setPosition(location);
			// Stored on the dialog so isShowing and dismissById can match menu ids later.
			popup.selectedIndex = menuId;
			popup.setOnDismissListener(this);
			popup.show2();
			// Button status 3 is set while a menu is open, and onDismiss sets it back to 0.
			player.setControllerBtnStatus(35, 3);
			// Only the speed menu reports a usage statistic, tagged with the current screen mode.
			if(menuId == 5){
				TBSStatManager.getInstance().userBehaviorStatistics("BZNT103" + StatUtils.getScreenModeSuffix(
                        player.getPlayerScreenMode()));
			}
		}
	}

	public void dismissById(int menuId) {
		if (popup != null && popup.selectedIndex == menuId) {
			popup.dismiss();
		}
	}

	public void dismissPopup() {
		if(popup != null && popup.isShowing()){
			popup.dismiss();
		}
	}

	/**
	 * Menus 1 and 4 ignore the given location and sit at the video's bottom-right: with video
	 * width 1000, a 6dp dimen of 12 and half size 150, x = 838. Every other menu is centered on
	 * the given x by shifting it left by half the dialog's size, which changes the caller's Point
	 * in place.
	 */
	private Point adjustLocation(int menuId, Point location,
			FloatMenuDialog popup) {
		if (menuId == 1 || menuId == 4) {
			int y = player.getVideoHeight();
			int x = player.getVideoWidth() - VideoResources.getDimen("video_dp_6") - popup.getHalfSize();
			location = new Point(x, y);
		} else {
			location.x -= popup.getHalfSize();
		}
		return location;
	}

	public boolean isShowing(int menuId) {
		return popup != null && popup.selectedIndex == menuId
				&& popup.isShowing();
	}

	@Override
	public void onClick(View v) {
		// Any click in a menu restarts the player's auto-hide timer.
		player.scheduleAutoHide();
		int id = v.getId();
		switch (id) {
			case -64759:
				if (popup != null) {
					player.showSubtitleSetting();
					popup.dismiss();
				}
				break;
			case -64764:
				player.notifyDlnaStartShowing();
				if (popup != null) {
					popup.dismiss();
				}
				break;
			// The share entry and both share icons (ids 101 and 103 from MenuScrollView) all open
			// the bubble anchored at the clicked view.
			case -64767://主菜单栏点击"分享"
			case 103:
			case 101:
				player.showBubble(v);
				if (popup != null) {
					popup.dismiss();
				}
				break;
			case -64760:
				if (popup != null) {
					// The video info item closes the dialog only when the info can be shown;
					// otherwise the dialog stays open.
					if (player.canShowVideoInfo()) {
						player.showVideoInfo();
						popup.dismiss();
					}
				}
				break;
			case -64255:
				player.showEpisodes();
				if (popup != null) {
					popup.dismiss();
				}
				break;
			case -64762:
				player.takeScreenShot();
				if (popup != null) {
					popup.dismiss();
				}
				break;
			// Aspect ratio items keep the dialog open and only move the highlight within the
			// -64766 section.
			case -64510:
				player.switchVideoRatio(4,
						VideoResources.getString("video_menu_item_sub_title_crop"));
				updateItemSelection(id, -64766);
				break;
			case -64511:
				player.switchVideoRatio(3,
						VideoResources.getString("video_menu_item_sub_title_fullscreen"));
				updateItemSelection(id, -64766);
				break;
			case -64512:
				player.switchVideoRatio(2,
						VideoResources.getString("video_menu_item_sub_title_adapt_screen"));
				updateItemSelection(id, -64766);
				break;
			case -64256:
				player.switchVideoRatio(1,
						VideoResources.getString("video_menu_item_sub_title_original"));
				updateItemSelection(id, -64766);
				break;
			default:
				// Speed ids run from -63743 to -63738, so setPlaySpeed receives 31 to 36; for
				// example, -63738 gives 6 + 30 = 36.
				if (id > -63744 &&
						id <= -63738) {
					player.setPlaySpeed(id - (-63744) + 30);
					updateItemSelection(id, -63744);
				}else if(id >= -64000 && id <= player.getSubtitleCount() - 64000){
					player.switchSubtitle(id);
					updateItemSelection(id, -64765);
				}
				break;
		}
	}

	protected void updateItemSelection(int menuId, int type) {
		if (popup != null) {
			popup.updateMenuSize(menuId, type);
		}
	}

	/**
	 * Builds the section map for one menu id; LinkedHashMap keeps sections and options in
	 * insertion order, which is the order they are drawn. For ids other than 0 and 5 both maps
	 * stay empty and the dialog is built with no sections. Returns null only when no context is
	 * available.
	 */
	public FloatMenuDialog createMenuPopup(int menuIndex, int msgType) {
		FloatMenuDialog popup = null;
		Map<Integer, Map<String, Integer>> menuItems = new LinkedHashMap<Integer, Map<String, Integer>>();
		Map<Integer, Integer> selectedIds = new HashMap<Integer, Integer>();

		switch (menuIndex) {
		case 0: {
				if(player.isActionEnabled(0)){
					// 画面比例
					Map<String, Integer> itemMap = new LinkedHashMap<String, Integer>();
					itemMap.put(VideoResources.getString("video_menu_item_sub_title_adapt_screen"),
							-64512);
					itemMap.put(VideoResources.getString("video_menu_item_sub_title_fullscreen"),
							-64511);
					itemMap.put(VideoResources.getString("video_menu_item_sub_title_crop"),
							-64510);
					itemMap.put(
							VideoResources.getString("video_menu_item_sub_title_original"),
							-64256);
					menuItems.put(-64766, itemMap);
					selectedIds.put(-64766,
							getClarityId(1));
				}
				 if(player.isActionEnabled(2)){
					 //字幕视频
					 int length = player.getSubtitleCount();
					 Map<String, Integer> stm = new LinkedHashMap<String, Integer>();
					 stm.put(VideoResources.getString("video_menu_subtitle_off"), -64000);
					 // With 2 subtitles the ids are: off -64000, subtitle 1 -63999, subtitle 2
					 // -63998. Current subtitle 0 selects off.
					 for(int i = 1; i <= length;i++){
					 	String key = VideoResources.getString("video_menu_subtitle") + " " + i;
					 	stm.put(key,-64000 + i);
					 }
					 int selectId = player.getCurrentSubtitle() - 64000;
					 menuItems.put(-64765, stm);
					 selectedIds.put(-64765,selectId);
				 }
				 if(player.isActionEnabled(1)){
				 	// A null item map marks the share section, which MenuScrollView draws as icons
				 	// instead of a grid.
				 	menuItems.put(-64767, null);
				 }
			}
			break;
		//倍速播放
		case 5: {
				Map<String, Integer> itemMap = new LinkedHashMap<String, Integer>();
				itemMap.put("0.5X", -63743);
				itemMap.put("1.0X", -63742);
				itemMap.put("1.25X", -63738);
				itemMap.put("1.5X", -63741);
				itemMap.put("2.0X", -63740);
				menuItems.put(-63744, itemMap);
				// The index from parseSpeed minus 63744 equals an option id: "1.25" gives 6, then
				// -63738, which is the 1.25X entry.
				int selId = parseSpeed(player.getPlaySpeedText())
						- 63744;
				selectedIds.put(-63744, selId);
			}
			break;
		}
		Context context = player.getContext2();
		if (context == null) {
			context = player.getActivityContext();
		}
		if (context != null) {
			popup = new FloatMenuDialog(player,context, menuItems, selectedIds, this,
					player.getVideoWidth(),player.getVideoHeight());
			popup.animate(0);
		}
		return popup;
	}

	/**
	 * Maps the speed text to the nearest listed speed using midpoints: up to 0.75 gives 1, up to
	 * 1.125 gives 2, up to 1.375 gives 6, up to 1.75 gives 3, and above that 4. Empty text gives
	 * 2, and text that fails to parse leaves f at 1.0, which also gives 2.
	 */
	private int parseSpeed(String speed) {
		if (!TextUtils.isEmpty(speed)) {
			float f = 1.0f;
			try {
				f = Float.valueOf(speed);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (f <= .75) {
				return 1;
			}

			if (!(f > .75) || !(f <= 1.125)) {
				if (f > 1.375 && f <= 1.75) {
					return 3;
				}
				if (f > 1.75) {
					return 4;
				}
				if (f > 1.125 && f <= 1.375) {
					return 6;
				}
			}
		}
		return 2;
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When an older dialog is dismissed after a newer one was opened, the newer reference is
        // kept; the button status is reset either way.
        if(popup == dialog){
            popup = null;
        }
		player.setControllerBtnStatus(35, 0);
    }


	private int getClarityId(int menuType){
		int selId = -1;
		if(menuType == 1) {
			int ratio = player.getVideoRatio();
			switch (ratio) {
				case 2:
					selId = -64512;
					break;
				case 3:
					selId = -64511;
					break;
				case 4:
					selId = -64510;
					break;
				case 1:
					selId = -64256;
					break;
				default:
					break;
			}
		}
		return selId;
	}

	@Override
	public void request(Object obj) {
		super.request(obj);
		Point v = new Point();
		// The default anchor is the video's bottom-right corner, inset by 6dp.
		v.x = player.getVideoWidth() - VideoResources.getDimen("video_dp_6");
		v.y = player.getVideoHeight();
		String scene = "main";
		// null and non-String objects open the main menu; a String other than "main" or
		// "speed_play" opens nothing.
		if(obj instanceof String){
			scene = (String)obj;
		}
		if(TextUtils.equals(scene,"main")){
			showMenu(0, v, 0,-1);
		}else if(TextUtils.equals(scene,"speed_play")){
			showMenu(5, v, 0,-1);
		}
	}

	public void onVideoStartShowing() {
	}

	@Override
	public void destory() {
		context = null;
	}

	@Override
	public void cancel() {
		dismissPopup();
	}
}
