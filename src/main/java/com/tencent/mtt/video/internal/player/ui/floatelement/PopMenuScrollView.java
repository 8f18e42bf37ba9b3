/*
 * Vertical scrolling list of tappable text rows, built from parallel lists of texts and view ids.
 * Every row has the same fixed height. Content height is therefore row height times count, and
 * onMeasure caps it at maxHeight, so the list scrolls beyond that. Rows share one click listener,
 * which can tell them apart by their ids. setSelectedItem recolours rows by id, and
 * resetItemLayout centres their text.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.mtt.video.internal.player.ui.base.H5VideoTextView;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.ArrayList;

public class PopMenuScrollView extends ScrollView
{

    private final int textSize = VideoResources.getDimensionPixelSize("video_dp_15");
    private final int textColor = VideoResources.getColor("video_menu_text_color");
    private final int itemHeight = VideoResources.getDimensionPixelSize("video_dp_43");
    private final int itemPaddingLeft = VideoResources.getDimensionPixelSize("video_dp_18");
    private final ColorDrawable pressedDrawable = new ColorDrawable(VideoResources.getColor("video_pop_menu_item_press"));

    private ArrayList<String> itemTexts;
    private ArrayList<Integer> itemIds;
    private LinearLayout menuContainer;
    private Context context;
    private OnClickListener itemClickListener = null;
    public int selectedId = -1;
    /**
     * The constructor always overwrites this default with the caller's limit.
     */
    public int maxHeight = Integer.MAX_VALUE;

    public PopMenuScrollView(Context context, ArrayList<String> itemTexts,
            ArrayList<Integer> itemIds, OnClickListener listener, int maxHeight)
    {
        super(context);
        this.context = context;
        this.itemTexts = itemTexts;
        this.itemIds = itemIds;
        this.itemClickListener = listener;
        this.maxHeight = maxHeight;
        buildItems();
    }

    private void buildItems()
    {
        menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(menuContainer, containerParams);

        // itemIds must hold at least as many entries as itemTexts, or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < itemTexts.size(); i++)
        {
            String itemText = itemTexts.get(i);
            int id = itemIds.get(i);
            // A separator line is drawn above every row except the first.
            boolean hasTopLineSeparator = (i > 0);
            H5VideoTextView itemView = createItemView(itemText, hasTopLineSeparator, false);
            itemView.setId(id);
            itemView.setClickable(true);
            itemView.setOnClickListener(itemClickListener);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, itemHeight);
            menuContainer.addView(itemView, layoutParam);
        }
        setHorizontalScrollBarEnabled(false);
        // Example: 5 rows of 100 px give 500, so maxHeight 400 enables the scroll bar while
        // maxHeight 500 does not.
        setVerticalScrollBarEnabled(maxHeight >= getContentHeight() ? false : true);
    }

    private H5VideoTextView createItemView(String text, boolean topLineSparator,
            boolean bottomLineSparator)
    {
        // Only the pressed state has a drawable, so rows show no background otherwise.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {
                android.R.attr.state_pressed
        }, pressedDrawable);

        H5VideoTextView view = new H5VideoTextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setGravity(Gravity.LEFT);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Top, right and bottom padding are taken from this scroll view's own padding; only the
        // left inset is fixed.
        view.setPadding(itemPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        view.setBackgroundDrawable(stateListDrawable);
        view.setLineSeparators(topLineSparator, bottomLineSparator);

        return view;
    }

    public int getContentHeight()
    {
        return itemHeight * itemTexts.size();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(heightMeasureSpec);
        // The incoming height spec is not used, so the limit is only min(maxHeight, content
        // height), e.g. AT_MOST 400 for 500 px of rows and a cap of 400.
        int contentHeight = getContentHeight();

        // Height is capped at maxHeight; beyond that the content scrolls
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Math.min(maxHeight, contentHeight),
                        MeasureSpec.AT_MOST));
    }

    /**
     * The row whose id matches gets the highlight colour and all others get the default; an id
     * matching no row resets every row.
     */
    public void setSelectedItem(int id)
    {
        for (int i = 0; i < menuContainer.getChildCount(); i++)
        {
            View v = menuContainer.getChildAt(i);
            if (v.getId() == id)
            {
                ((H5VideoTextView) v).setTextColor(VideoResources.getColor("video_radar_btn_color"));
            }
            else
            {
                ((H5VideoTextView) v).setTextColor(textColor);
            }
        }
    }

    /**
     * Centres each row's text and clears all its padding, including the left inset; nothing shown
     * restores them.
     */
    public void resetItemLayout()
    {
        View itemView;
        for (int i = 0; i < menuContainer.getChildCount(); i++)
        {
            itemView = menuContainer.getChildAt(i);
            ((H5VideoTextView) itemView).setGravity(Gravity.CENTER);
            ((H5VideoTextView) itemView).setPadding(0, 0, 0, 0);
        }
    }
}
