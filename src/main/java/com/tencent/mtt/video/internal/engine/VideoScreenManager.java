/*
 * Tracks, per activity, which callers (string tags) hold fullscreen, orientation or
 * orientation-lock requests, and asks PlayerEnv to apply or undo them. For a given activity a tag
 * lives in orientationTags after a type-3 request and in orientationLockTags after any other type.
 * When an activity's last tag is released, the orientation saved from its latest request is
 * restored with type 1. Fullscreen tags are counted separately; when the last one exits, the
 * status bar is restored and the window brightness reset.
 */
package com.tencent.mtt.video.internal.engine;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.export.PlayerEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoScreenManager {
	private static VideoScreenManager instance = null;
	/**
	 * Tags whose latest request was type 3, keyed by the activity the player was mounted in.
	 */
	public HashMap<Activity,ArrayList<String>> orientationTags = new HashMap<Activity,ArrayList<String>>();
	/**
	 * Tags whose latest request had any type other than 3.
	 */
	public HashMap<Activity,ArrayList<String>> orientationLockTags = new HashMap<Activity,ArrayList<String>>();
	/**
	 * Orientation returned by env.requestScreen, restored and removed when the activity's last tag
	 * is released.
	 */
	public HashMap<Activity,Integer> savedScreenOrientations = new HashMap<Activity,Integer>();
	/**
	 * Fullscreen holders per activity; an activity's entry is removed when its last tag leaves.
	 */
	public HashMap<Activity,ArrayList<String>> fullscreenTags = new HashMap<Activity,ArrayList<String>>();
	
	public static synchronized VideoScreenManager getInstance() {
		if (instance == null) {
			instance = new VideoScreenManager();
		}
		return instance;
	}
	
	private VideoScreenManager(){
		
	}
	
	private Activity addFullscreenTag(HashMap<Activity,ArrayList<String>> map,String tag, PlayerEnv env){
		Activity result = null;
		
		Activity videoActivity = env.getVideoMountedActivity();
		if(videoActivity == null){
			return result;
		}
		ArrayList<String> tags = map.get(videoActivity);
		if(tags == null){
			tags = new ArrayList<String>();
			map.put(videoActivity, tags);
		}
		
		if(tag != null && !tags.contains(tag)){
			tags.add(tag);
		}
		
		// The activity is returned once it holds at least one tag, including for a repeated tag. A
		// null tag on an activity with no tags returns null and leaves an empty list in the map.
		if(tags != null && tags.size() >= 1){
			result = videoActivity ;
		}
		
		return result;
	}
	
	private Activity updateScreenRequest(HashMap<Activity,ArrayList<String>> orientationTags, HashMap<Activity,ArrayList<String>> orientationLockTags, String tag , PlayerEnv env,int requestType){
		Activity result = null;
		
		Activity videoActivity = env.getVideoMountedActivity();
		if(videoActivity == null){
			return result;
		} else {
			ArrayList<String> oTags = orientationTags.get(videoActivity);
			ArrayList<String> oLockTags = orientationLockTags.get(videoActivity);
			if(oTags == null){
				oTags = new ArrayList<String>();
				orientationTags.put(videoActivity, oTags);
			}
			if(oLockTags == null){
				oLockTags = new ArrayList<String>();
				orientationLockTags.put(videoActivity, oLockTags);
			}
			// Type 3 moves the tag into the orientation list and out of the lock list, and any
			// other type does the reverse. A tag is therefore in at most one list per activity.
			if(requestType == 3 ){
				if(tag != null && !oTags.contains(tag)){
					oTags.add(tag);
				}
				if(tag != null && oLockTags.contains(tag)){
					oLockTags.remove(tag);
				}
			} else {
				if(tag != null && !oLockTags.contains(tag)){
					oLockTags.add(tag);
				}
				if(tag != null && oTags.contains(tag)){
					oTags.remove(tag);
				}
			}
			
			// With a non-null tag one list is always non-empty, so every request is forwarded to
			// the environment, even one from a tag already present.
			if(oTags.size() >= 1 || oLockTags.size() >= 1){
				result = videoActivity;
			} else {
				result = null;
			}			
		}
		
		return result;
	}
	
	public void requestScreen(String tag, int requestType, PlayerEnv env) {
		Activity requestActivity = updateScreenRequest(orientationTags, orientationLockTags, tag, env, requestType);
		if(requestActivity != null){
			try {
				int screenOrientation = env.requestScreen(requestActivity, requestType,-1);
				// -1 means there is nothing to remember; any other value overwrites what was saved
				// for the activity. Exceptions from the environment are swallowed.
				if(screenOrientation != -1){
					savedScreenOrientations.put(requestActivity, screenOrientation);
				}
			} catch (Throwable e) {}
			
		}
	}
	
	public void enterFullscreen(String tag, PlayerEnv env) {
		Activity vaildActivity = addFullscreenTag(fullscreenTags, tag, env);
		LogUtils.d("Bubble","requestFullscreen activity = " + vaildActivity );
		if(vaildActivity != null){
			try {
				env.reqStatusBar(vaildActivity, 2);
			} catch (Throwable e) {}
		}
		
	}
	
	public void exitFullscreen(String tag, PlayerEnv env) {
		
		Activity activity = removeTag(fullscreenTags,tag);
		
		// removeTag returns null until the activity's last fullscreen tag goes, so the brightness
		// and status bar are restored once, when fullscreen fully ends.
		if ((activity instanceof Activity)) {
			try {
				resetBrightness(activity);
				env.reqStatusBar(activity, -1); 
			} catch (Throwable e) { 
				}
		}
	}

	
	public void resetBrightness(Context context) {
		if ((context instanceof Activity)) {
			// -1 drops the window override so the window follows the system brightness again.
			setWindowBrightness(((Activity) context).getWindow(), -1);
		}
	}
	
	/**
	 * Same rules as ScreenBrightness.setWindowBrightness, without logging: 0 is ignored and values
	 * above 1 become 1.
	 */
	public static void setWindowBrightness(Window window, float brightness) {
		if (brightness != 0) {
			if (brightness > 1) {
				brightness = 1;
			}
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.screenBrightness = brightness;
			window.setAttributes(lp);
			}
	}
	
	// Removes the tag and returns its activity once no tags are left for it
	private Activity removeTag(HashMap<Activity,ArrayList<String>> map,String tag){
		Activity result = null;
		// Stops at the first activity whose list holds the tag. If none does, tags is left
		// pointing at the last entry checked, which fails the check below.
		Iterator iterator = map.entrySet().iterator();
		ArrayList<String> tags = null;
		Activity activity = null;
		while (iterator.hasNext()) {
			Map.Entry<Activity,ArrayList<String>> entry = ((Map.Entry<Activity,ArrayList<String>>) iterator.next());
			activity = entry.getKey();
			tags = entry.getValue();
			if (tags != null && tags.contains(tag)) {
				break;
			}
		}
		// The tag must be non-null and in the found list; the activity leaves the map only when
		// its list empties.
		if (tag != null && tags != null && tags.contains(tag)) {
			tags.remove(tag);
			if (tags.size() == 0) {
				map.remove(activity);
				result = activity;
			}
		}
		
		return result;
	}
	
	// Drops the tag and re-applies any remaining request; returns the activity only when none is left
	private Activity releaseScreenTag(HashMap<Activity,ArrayList<String>> orientationTags, HashMap<Activity,ArrayList<String>> orientationLockTags,String tag,PlayerEnv env){
		Activity result = null;
		boolean screenSet = false;
		// Searches the orientation lists first. If the tag is found and either list of that
		// activity still has tags, the remaining request is re-applied, with lock (type 2) taking
		// precedence over orientation (type 3).
		Iterator iterator = orientationTags.entrySet().iterator();
		ArrayList<String> oTags = null;
		ArrayList<String> oLockTags = null;
		Activity activity = null;
		while (iterator.hasNext()) {
			Map.Entry<Activity,ArrayList<String>> entry = ((Map.Entry<Activity,ArrayList<String>>) iterator.next());
			activity = entry.getKey();
			oTags = entry.getValue();
			if (oTags != null && oTags.contains(tag)) {
				break;
			}
		}
		if (tag != null && oTags != null && oTags.contains(tag)) {
			oTags.remove(tag);
			// An empty orientation list marks the activity for removal from orientationTags. For
			// example, releasing the only type-3 tag while a lock tag remains removes that entry
			// but re-requests type 2, so nothing is restored.
			if (oTags.size() < 1) {
				result = activity;
			} 
			if(orientationLockTags.get(activity)!=null&&orientationLockTags.get(activity).size()>=1){
				env.requestScreen(activity, 2,-1);
				screenSet = true;
			} else if(orientationTags.get(activity) !=null && orientationTags.get(activity).size()>=1){
				env.requestScreen(activity , 3,-1);
				screenSet = true;
			}
		}
		
		if (result != null ) {
			orientationTags.remove(result);
		}
		
		// The lock lists are searched only if nothing was re-applied above, which covers a tag
		// absent from the orientation lists.
		if(!screenSet){
			iterator = orientationLockTags.entrySet().iterator();
			activity = null;
			while (iterator.hasNext()) {
				Map.Entry<Activity,ArrayList<String>> entry = ((Map.Entry<Activity,ArrayList<String>>) iterator.next());
				activity = entry.getKey();
				oLockTags = entry.getValue();
				if (oLockTags != null && oLockTags.contains(tag)) {
					break;
				}
			}
			if (tag != null && oLockTags != null && oLockTags.contains(tag)) {
				oLockTags.remove(tag);
				if (oLockTags.size() < 1) {
					result = activity;
				} 

				if(orientationLockTags.get(activity)!=null&&orientationLockTags.get(activity).size()>=1){
					env.requestScreen(activity, 2,-1);
					screenSet = true;
				} else if(orientationTags.get(activity) !=null && orientationTags.get(activity).size()>=1){
					env.requestScreen(activity , 3,-1);
					screenSet = true;
				}
			}
			if (result != null ) {
				orientationLockTags.remove(result);
			}
		}
		
		// A re-applied request means the activity still has holders, so the caller must not
		// restore the saved orientation.
		if(screenSet){
			result = null;
		}
		
		return result;
	}
	
	public void exitScreenRequest(String tag, PlayerEnv env) {
		Activity requestActivity = releaseScreenTag(orientationTags, orientationLockTags, tag,env);
		if(requestActivity != null){
			try {
				// The saved orientation is consumed here; if none was saved, -1 is passed.
				Integer savedScreenOrientation = savedScreenOrientations.remove(requestActivity);
				env.requestScreen(requestActivity, 1,savedScreenOrientation != null?savedScreenOrientation.intValue():-1);
			} catch (Throwable e) {}
			
		}
	}
}
