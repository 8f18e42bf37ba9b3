/*
 * Turns a map of label-to-id pairs into clickable TextViews for a grid, one view per entry in the
 * map's iteration order. Each view takes its entry's id as its view id, so the one shared click
 * listener can tell the choices apart through getId(). The id given to setSelectedId decides which
 * view gets the highlight color, and callers call notifyDataSetChanged afterwards so the views are
 * recolored.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;

import java.util.Map;

public class ClarityItemAdapter extends BaseAdapter {
	private Context context;
	private Map<String, Integer> items;
	private View.OnClickListener clickListener;
	private final int normalColor = VideoResources.getColor("video_common_color_a5");
	/**
	 * Starts at 0, so until setSelectedId is called the entry whose id is 0 is drawn as selected.
	 */
	private int selectedId = 0;

	public ClarityItemAdapter(Context context, View.OnClickListener l,
			Map<String, Integer> items) {
		this.context = context;
		this.items = items;
		this.clickListener = l;
	}
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	public Object getItem(int position) {
		// The position indexes the key set turned into an array, so the order follows the map's
		// iteration order; a position past the end returns null instead of throwing.
		return (items != null && items.size() > position) ? items.get(items.keySet().toArray()[position])
				: null;
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A view is built only when none is passed in; a passed-in view is reused as it is and
		// only recolored below.
		if (view == null && items != null && items.size() > position) {
			String title = (String) items.keySet().toArray()[position];
			TextView textView = new TextView(context);
			textView.setClickable(true);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setText(title);
			textView.setOnClickListener(clickListener);
			// The map value becomes the view id, e.g. a value of -64512 gives a view whose getId()
			// the click listener later switches on.
			textView.setId(items.get(title));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					VideoResources.getDimen("video_dp_14"));
			textView.setTextColor(normalColor);
			textView.setGravity(Gravity.LEFT);
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, VideoResources
							.getDimen("video_dp_20")));
			textView.setTag(textView);
			view = textView;
		}
		if (view instanceof TextView) {
			// The color is set again on every call, so after setSelectedId and a data change the
			// old selection loses its highlight and the new one gets it; WeChat hosts use their
			// own highlight color.
			if (view.getId() == selectedId) {
				int color = normalColor;
				if (AppInstallUtils.isWeChatHost(context)) {
					color = VideoResources
							.getColor("video_menu_item_selected_color_WinXin");
				} else {
					color = VideoResources
							.getColor("video_menu_item_selected_color");
				}
				((TextView) view).setTextColor(color);
			} else {
				((TextView) view).setTextColor(normalColor);
			}
		}
		return view;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

}
