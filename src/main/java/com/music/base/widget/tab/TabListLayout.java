/*
 * Builds a row of tab buttons from a list of TabListItem, inflating one view per item and
 * highlighting the tab at the stored position. setData replaces the list and rebuilds every child
 * view, while setPosition only stores the index, so the highlight changes on the next setData or
 * initLayout. Each button click passes through OnClickListenerWithGA, using the operation from the
 * GABean given to the constructor, and is then forwarded to the item's listener.
 */
package com.music.base.widget.tab;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class TabListLayout extends LinearLayout{

    private static final String TAG = "TabListLayout";
    private Context mContext;
    /**
     * Index of the highlighted tab; it starts at 0, and a value outside the list leaves every tab
     * unhighlighted.
     */
    private int mPosition;
    private LayoutInflater mLayoutInflater;
    /**
     * Own list of items; setData copies entries into it, so later adds or removals on the caller's
     * list do not affect it.
     */
    private List<TabListItem> mDataList = new ArrayList<TabListItem>();
    private GABean gaBean;

    public TabListLayout(Context context,GABean gaBean) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.gaBean = gaBean;
    }

    /**
     * set data
     *
     * @param list
     */
    public void setData(List<TabListItem> list) {
        // Old items and views are cleared first so repeated calls do not stack tabs; a null list
        // leaves the row empty.
        mDataList.clear();
        removeAllViews();
        if(list != null)
        {
            mDataList.addAll(list);
        }
        initLayout();
    }

    public void setPosition(int position)
    {
        this.mPosition = position;
    }

    /**
     * init layout
     */
    public void initLayout() {
        if (mDataList != null && !mDataList.isEmpty()) {

            // The context must be an Activity, because the screen width is read through it.
            int screenWidth = SystemUtil.getScreenWidth((Activity)mContext);

            // Example: a 1080 px screen with 3 tabs gives 360 px each, filling the width exactly.
            int itemWidth = screenWidth / mDataList.size();

            // Above four tabs each gets screenWidth / 4.5, e.g. 1080 / 4.5 = 240 px, so six tabs
            // total 1440 px, wider than the screen.
            if (mDataList.size() > 4) {

                itemWidth = (int) (screenWidth / 4.5f);
            }

            Logger.d(TAG, "TabListLayout : screenWidth: " + screenWidth + ", itemWidth: " + itemWidth + ", position : " + mPosition);
            // 密度

            float mDensity = ScreenUtil.getInstance().getDensity();

            for (int i = 0; i < mDataList.size(); i++) {
                final TabListItem tabListItem = mDataList.get(i);
                View view = mLayoutInflater.inflate(R.layout.adapter_tab_title_item, null);
                Button itemNameTv = (Button) view.findViewById(R.id.tab_name);
                View itemSelectLine = view.findViewById(R.id.tab_name_selected);
                // Height is 41 multiplied by the screen density; at density 3.0 that is 123 px.
                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, (int)(41 * mDensity)));
                itemNameTv.setText(tabListItem.getItemName());

                // The selected tab shows its underline view, selected text colour and fake bold
                // text; the others hide the line and use the normal colour.
                if(mPosition == i)
                {

                    itemSelectLine.setVisibility(VISIBLE);
                    itemNameTv.setTextColor(mContext.getResources().getColor(R.color.tab_common_selected_text));
                    itemNameTv.getPaint().setFakeBoldText(true);
                }
                else
                {
                    itemSelectLine.setVisibility(GONE);
                    itemNameTv.setTextColor(mContext.getResources().getColor(R.color.tab_common_normal_text));
                    itemNameTv.getPaint().setFakeBoldText(false);
                }
                // super.onClick runs first, so OnClickListenerWithGA handles the click with the
                // tab name and GABean operation before the item's own action.
                itemNameTv.setOnClickListener(new OnClickListenerWithGA(tabListItem.getItemName(), GATool.getEventOper(gaBean), null) {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        tabListItem.getListener().doClickAction();
                    }
                });
                addView(view);
            }
        }
    }
}
