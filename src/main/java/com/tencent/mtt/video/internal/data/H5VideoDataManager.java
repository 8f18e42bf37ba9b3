package com.tencent.mtt.video.internal.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.data.H5VideoDramaInfo;
import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.browser.export.data.IVideoDataListener;
import com.tencent.mtt.video.browser.export.data.IVideoDataManager;
import com.tencent.mtt.video.browser.export.data.VideoRequestBoby;
import com.tencent.mtt.video.internal.engine.VideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Episodes and dramas kept in the module's SQLite database. An episode is named by its drama id
 * and sub id; a drama's type, once known, overrides the type its episodes were saved with. The
 * episode most recently played or saved is the drama's current one.
 */
public class H5VideoDataManager extends SQLiteOpenHelper implements IVideoDataManager {
	private static final String TAG = "H5VideoDataManager";
	private static final String DB_NAME = "video_episodes.db";
	private static final int DB_VERSION = 1;

	private static final String EPISODE_QUERY = "SELECT e.video_id, e.drama_id, e.sub_id,"
			+ " COALESCE(d.drama_type, e.drama_type), e.title, e.web_url, e.video_url, e.cover_url,"
			+ " e.played_time, e.total_time FROM episode e LEFT JOIN drama d ON e.drama_id = d.drama_id"
			+ " WHERE e.drama_id = ?";

	private static H5VideoDataManager sInstance = null;

	private H5VideoDataManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized H5VideoDataManager getInstance() {
		if (sInstance == null) {
			sInstance = new H5VideoDataManager(VideoManager.getInstance().getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE episode (video_id TEXT, drama_id TEXT NOT NULL, sub_id INTEGER NOT NULL,"
				+ " drama_type INTEGER, title TEXT, web_url TEXT, video_url TEXT, cover_url TEXT,"
				+ " played_time INTEGER, total_time INTEGER, selected_index INTEGER, feature_flag INTEGER,"
				+ " record_time INTEGER, PRIMARY KEY (drama_id, sub_id))");
		db.execSQL("CREATE TABLE drama (drama_id TEXT PRIMARY KEY, drama_type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Position and duration in ms as "m:ss", or "h:mm:ss" when the duration reaches an hour.
	 */
	public String formatTimeInfo(int position, int duration) {
		int seconds = Math.max(position, 0) / 1000;
		if (duration >= 3600000) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** The drama's current episode: the one played or saved last. */
	@Override
	public H5VideoEpisodeInfo getEpisodeInfo(String dramaId) {
		return getEpisodeInfo(dramaId, -1, -1);
	}

	@Override
	public H5VideoEpisodeInfo getEpisodeInfo(String dramaId, int subId) {
		return getEpisodeInfo(dramaId, subId, -1);
	}

	/**
	 * The drama's episode with the given sub id and drama type; -1 for either matches any, and
	 * among several the current one wins.
	 */
	public H5VideoEpisodeInfo getEpisodeInfo(String dramaId, int subId, int dramaType) {
		if (dramaId == null) {
			return null;
		}
		List<H5VideoEpisodeInfo> list = subId < 0
				? queryEpisodes(EPISODE_QUERY + " ORDER BY e.record_time DESC", dramaId)
				: queryEpisodes(EPISODE_QUERY + " AND e.sub_id = ?", dramaId, String.valueOf(subId));
		for (H5VideoEpisodeInfo info : list) {
			if (dramaType < 0 || info.mDramaType == dramaType) {
				return info;
			}
		}
		return null;
	}

	@Override
	public List<H5VideoEpisodeInfo> getEpisodes(String dramaId) {
		if (dramaId == null) {
			return new ArrayList<H5VideoEpisodeInfo>();
		}
		return queryEpisodes(EPISODE_QUERY + " ORDER BY e.sub_id", dramaId);
	}

	private synchronized List<H5VideoEpisodeInfo> queryEpisodes(String sql, String... args) {
		List<H5VideoEpisodeInfo> list = new ArrayList<H5VideoEpisodeInfo>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				H5VideoEpisodeInfo info = new H5VideoEpisodeInfo();
				info.mVideoId = c.getString(0);
				info.mDramaId = c.getString(1);
				info.mSubId = c.getInt(2);
				info.mDramaType = c.getInt(3);
				info.mTitle = c.getString(4);
				info.mWebUrl = c.getString(5);
				info.mVideoUrl = c.getString(6);
				info.mCoverUrl = c.getString(7);
				info.mPlayedTime = c.getInt(8);
				info.mTotalTime = c.getInt(9);
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Saves the episode, played time included, and makes it its drama's current one. An episode
	 * without a drama id can't be found again and is not saved.
	 */
	@Override
	public synchronized void updateEpisodePlayedTime(H5VideoEpisodeInfo info) {
		if (info == null || TextUtils.isEmpty(info.mDramaId)) {
			LogUtils.d(TAG, "updateEpisodePlayedTime: no drama id");
			return;
		}
		ContentValues values = new ContentValues();
		values.put("video_id", info.mVideoId);
		values.put("drama_type", info.mDramaType);
		values.put("title", info.mTitle);
		values.put("web_url", info.mWebUrl);
		values.put("video_url", info.mVideoUrl);
		values.put("cover_url", info.mCoverUrl);
		values.put("played_time", info.mPlayedTime);
		values.put("total_time", info.mTotalTime);
		values.put("record_time", System.currentTimeMillis());
		SQLiteDatabase db = getWritableDatabase();
		String[] key = { info.mDramaId, String.valueOf(info.mSubId) };
		if (db.update("episode", values, "drama_id = ? AND sub_id = ?", key) == 0) {
			values.put("drama_id", info.mDramaId);
			values.put("sub_id", info.mSubId);
			db.insert("episode", null, values);
		}
	}

	@Override
	public synchronized void updateDramaInfo(H5VideoDramaInfo info) {
		if (info == null || TextUtils.isEmpty(info.mDramaId)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("drama_id", info.mDramaId);
		values.put("drama_type", info.mDramaType);
		getWritableDatabase().insertWithOnConflict("drama", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public synchronized void removeEpisodeInfo(H5VideoEpisodeInfo info) {
		if (info == null || info.mDramaId == null) {
			return;
		}
		getWritableDatabase().delete("episode", "drama_id = ? AND sub_id = ?",
				new String[] { info.mDramaId, String.valueOf(info.mSubId) });
	}

	/**
	 * Marks the video's episode as the one playing now, with the player's feature flag.
	 */
	public void recordEpisode(String videoId, int featureFlag) {
		ContentValues values = new ContentValues();
		values.put("feature_flag", featureFlag);
		values.put("record_time", System.currentTimeMillis());
		updateByVideoId(videoId, values);
	}

	/** Keeps the index the user selected for the video's episode. */
	public void setSelectedIndex(String videoId, int index) {
		ContentValues values = new ContentValues();
		values.put("selected_index", index);
		updateByVideoId(videoId, values);
	}

	private synchronized void updateByVideoId(String videoId, ContentValues values) {
		if (videoId != null) {
			getWritableDatabase().update("episode", values, "video_id = ?", new String[] { videoId });
		}
	}

	/**
	 * Looks for the drama the listener's request names (its video id, else the last episode's
	 * drama, else the page) and tells the listener whether it has episodes. Runs on the caller's
	 * thread, which is a background one.
	 */
	public void requestEpisodesAsync(IVideoDataListener listener, boolean isVip, String webUrl,
			H5VideoEpisodeInfo lastEpisode) {
		VideoRequestBoby body = listener.getReqBody();
		String dramaId = webUrl;
		if (body.mVideoId > 0) {
			dramaId = String.valueOf(body.mVideoId);
		} else if (lastEpisode != null && lastEpisode.mDramaId != null) {
			dramaId = lastEpisode.mDramaId;
		}
		boolean found = !getEpisodes(dramaId).isEmpty();
		LogUtils.d(TAG, "requestEpisodesAsync: drama = " + dramaId + ", found = " + found);
		listener.onReqEpisodesCompleted(found, body.mReqMode);
	}
}
