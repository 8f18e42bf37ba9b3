/*
 * Builds the scrolling body of the floating player menu from a map of section type to label-to-id
 * items. Each known section type gets a title plus either a grid of options backed by a
 * ClarityItemAdapter or, for the share type with no items, a row of two share icons; thin dividers
 * separate the sections. Every option view and icon reports clicks to the one listener passed in,
 * which tells them apart by view id. Adapters are kept per section type, so updateSelection can
 * later move the highlight within one section without rebuilding the view.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mtt.video.internal.player.ui.base.IconLabelView;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.HashMap;
import java.util.Map;

public class MenuScrollView extends ScrollView {
	private Context context;
	private OnClickListener clickListener = null;
	private Map<Integer, Map<String, Integer>> menuItems = null;
	/**
	 * Filled only by buildMenu, with one adapter for each section that has items, keyed by section
	 * type.
	 */
	private Map<Integer, ClarityItemAdapter> adapters = new HashMap<Integer, ClarityItemAdapter>();
	private LinearLayout content;
	private final int normalColor = VideoResources.getColor("video_common_color_a5");
	/**
	 * These are static, so they are read from VideoResources once when the class loads and shared
	 * by every instance.
	 */
	private static final int horizontalPadding = VideoResources.getDimen("video_dp_20");
	private static final int topPadding = VideoResources.getDimen("video_dp_10");
	private static final int bottomPadding = VideoResources.getDimen("video_dp_15");

	public MenuScrollView(Context context,
			Map<Integer, Map<String, Integer>> menuItems,
			Map<Integer, Integer> selIds, OnClickListener listener,
			boolean fwPlayer, boolean hideQQ) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		this.context = context;
		this.clickListener = listener;
		this.menuItems = menuItems;
		buildMenu(selIds, fwPlayer, hideQQ);
	}

	private void buildMenu(Map<Integer, Integer> selIds, boolean fwPlayer, boolean hideQQ) {
		// A null or empty map leaves the scroll view with no child.
		if (menuItems != null && menuItems.size() > 0) {
			content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			FrameLayout.LayoutParams lp_s = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			content.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
			content.setGravity(Gravity.LEFT);

			int index = 0, size = menuItems.size();
			int menuSpace = VideoResources.getDimen("video_dp_20");

			boolean setGravity = false;
			for (Map.Entry<Integer, Map<String, Integer>> entry : menuItems
					.entrySet()) {
				// index counts every entry, including those skipped below for having no title, so
				// the divider check compares against the full map size.
				index++;
				int type = entry.getKey();
				String title = getTitle(type);
				// Only the four types known to getTitle produce a section; any other key is
				// dropped along with its items.
				if (TextUtils.isEmpty(title))continue;

				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp2.topMargin = menuSpace;
				lp2.bottomMargin = menuSpace;

				// Remembered so the whole content can be centered vertically after the loop.
				if (fwPlayer && type == -63744) {
					setGravity = true;
				}
				content.addView(layout, lp2);

				TextView titleTxt = new TextView(context);
				titleTxt.setText(title);
				titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						VideoResources.getDimen("video_dp_12"));
				titleTxt.setTextColor(VideoResources
						.getColor("video_common_color_a3"));
				layout.addView(titleTxt, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				Map<String, Integer> items = entry.getValue();
				if (items != null) {
					NonScrollGridView itemGrid = new NonScrollGridView(context);
					ClarityItemAdapter adapter = new ClarityItemAdapter(
							context, clickListener, items);
					itemGrid.setVerticalSpacing(VideoResources.getDimen("video_dp_7"));
					// Subtitle sections use 3 columns. The speed section uses one column per
					// option with a minimum of 3, so five speeds give 5 columns. Every other
					// section uses 4.
					if (type == -64765) {
						itemGrid.setNumColumns(3);
					} else if (type == -63744) {
						itemGrid.setNumColumns(Math.max(3, items.size()));
					} else {
						itemGrid.setNumColumns(4);
					}
					// Types missing from selIds keep the adapter's default selected id of 0.
					if (selIds != null && selIds.containsKey(type)) {
						adapter.setSelectedId(selIds.get(type));
					}
					adapters.put(type, adapter);
					itemGrid.setAdapter(adapter);
					LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp3.topMargin = VideoResources.getDimen("video_dp_12");
					layout.addView(itemGrid, lp3);
				} else if(entry.getKey() == -64767) {
					LinearLayout shareLayout = new LinearLayout(context);
					shareLayout.setOrientation(LinearLayout.HORIZONTAL);
					IconLabelView wechatIcon = new IconLabelView(context);
					wechatIcon.setIconResource("video_icon_wechat");
					wechatIcon.setIconSize(VideoResources.getDimen("video_dp_37"));
					wechatIcon.setOnClickListener(clickListener);
					// The click listener switches on ids 101 and 103 to tell the two share targets
					// apart.
					wechatIcon.setId(101);
					wechatIcon.setLabelText("微信好友");
					wechatIcon.setLabelTextSize(VideoResources.getDimen("video_dp_14"));
					LinearLayout.LayoutParams wechatLp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					wechatLp.rightMargin = VideoResources.getDimen("video_dp_30");
					shareLayout.addView(wechatIcon,wechatLp);

					IconLabelView qqIcon = new IconLabelView(context);
					qqIcon.setIconResource("video_icon_qq");
					qqIcon.setIconSize(VideoResources.getDimen("video_dp_37"));
					qqIcon.setOnClickListener(clickListener);
					qqIcon.setId(103);
					qqIcon.setLabelText("QQ好友");
					qqIcon.setLabelTextSize(VideoResources.getDimen("video_dp_14"));
					LinearLayout.LayoutParams qqLp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// With hideQQ only the WeChat icon is added, although the QQ view is still
					// built.
					if(!hideQQ){
						shareLayout.addView(qqIcon, qqLp);
					}

					LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp3.topMargin = VideoResources.getDimen("video_dp_12");
					layout.addView(shareLayout, lp3);
				}

				// A divider follows every section except the map's last entry; if that last entry
				// was skipped, the section before it still ends with a divider.
				if (index != size) {
					View divider = new View(context);
					divider.setBackgroundColor(0x33FFFFFF);
					LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							VideoResources.getDimen("video_dp_1"));
					content.addView(divider, lp4);
				}
			}
			if (setGravity) {
				lp_s.gravity = Gravity.CENTER_VERTICAL;
			}
			addView(content, lp_s);
		}
	}

	/**
	 * Returns null for unknown types, and buildMenu then skips that section.
	 */
	private String getTitle(int type) {
		String title = null;
		switch (type) {
		case -64765:
			title = VideoResources.getString("video_menu_subtitle");
			break;
		case -64766:
			title = VideoResources.getString("video_menu_item_aspect_ratio");
			break;
		case -64767:
			title = VideoResources.getString("video_menu_item_share");
			break;
		case -63744:
			title = VideoResources.getString("video_speed_play_title");
			break;
		}
		return title;
	}
	/**
	 * key is the section type the adapter was stored under; an unknown key, or a menu built
	 * without grids, changes nothing. notifyDataSetChanged makes the grid call getView again, so
	 * the colors follow the new id.
	 */
	public void updateSelection(int selectedId, int key) {
		if (adapters != null && adapters.size() > 0) {
			ClarityItemAdapter adapter = adapters.get(key);
			if (adapter != null) {
				adapter.setSelectedId(selectedId);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
