/*
 * Shows a bottom-anchored, full-width menu dialog: an optional plain title or image title, a list
 * of PopupMenuListItem rows, a cancel button and an overlay for loading and error views. The
 * constructor inflates the layout and wires every view, so the setters can be called at any time
 * after construction. setData hands the rows to PopupMenuListAdapter, and a tap on a row looks the
 * item up by position and runs its listener. show and dismiss swallow exceptions, so callers never
 * see them fail.
 */
package com.music.base.widget.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

import java.util.List;

public class PopupMenuDialog extends Dialog
{

    private static final String TAG = "PopupMenuDialog";

    private Context mContext;

    private TextView mListTitle;

    private TextView mCancelTxt;

    private ListView mMenuListView;

    private PopupMenuListAdapter mAdapter;

    private View mTitleWithImageView;

    private ImageView mTitleWithImagePic;

    private TextView mTitleWithImageName;

    private TextView mTitleWithImageSubName;

    private View mTitleSeparateView;

    private GABean mGABean;

    private ExceptionViewWidget exceptionViewWidget;

    public PopupMenuDialog(Context context)
    {
        super(context, R.style.dialog_popip_menu_style);
        // Must come before initView, because every findViewById there searches this content view.
        setContentView(R.layout.dialog_popup_menu_layout);
        mContext = context;

        initView();
        Window window = getWindow();
        // Full width and content height, pinned to the bottom edge of the screen.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    private void initView()
    {

        mListTitle = (TextView) findViewById(R.id.pop_menu_title_text);

        mTitleWithImageView = findViewById(R.id.pop_menu_title_with_image);

        mTitleWithImagePic = (ImageView) mTitleWithImageView.findViewById(R.id.pop_menu_title_img);
        mTitleWithImageName = (TextView) mTitleWithImageView.findViewById(R.id.pop_menu_title_name);
        mTitleWithImageSubName = (TextView) mTitleWithImageView.findViewById(R.id.pop_menu_title_sub_name);
        mTitleSeparateView = findViewById(R.id.pop_menu_title_separate);
        mCancelTxt = (TextView) findViewById(R.id.popup_menu_dialog_one_btn);

        mCancelTxt.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        mMenuListView = (ListView) findViewById(R.id.pop_menu_listview);
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
            {
                // getData returns null for positions outside the list, so such a tap is logged and
                // ignored rather than crashing.
                PopupMenuListItem clickItem = mAdapter.getData(postion);
                if (clickItem == null)
                {
                    Logger.w(TAG, "onItemClick, clickItem is null: " + postion);
                    return;
                }

                // Items may be added without a listener; they are displayed but do nothing when
                // tapped.
                if (clickItem.getListener() == null)
                {
                    Logger.w(TAG, "onItemClick, clickItem has no listener: " + postion);
                    return;
                }

                clickItem.getListener().doClickAction();
            }

        });

        mAdapter = new PopupMenuListAdapter(mContext);
        mMenuListView.setAdapter(mAdapter);

        View wrapView = findViewById(R.id.wrap_view);
        // Taps on this wrapping view dismiss the dialog, just as the cancel button does.
        wrapView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        setDialogBg();
        initWidget();
    }

    private void initWidget()
    {
        exceptionViewWidget = new ExceptionViewWidget();
        // This runs inside the constructor, so mGABean is still null here; a later setGABean does
        // not reach this exception view.
        View exceptionView = exceptionViewWidget.createView(mContext, null, mGABean);
        // The overlay fills the base layout so loading or error views can cover the list, and it
        // starts hidden until showLoadingView is called.
        RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout baseView = (RelativeLayout) findViewById(R.id.pop_menu_base_layout);
        baseView.addView(exceptionView, viewLP);
        exceptionViewWidget.hideAllExceptionView();
    }

    public void setData(List<PopupMenuListItem> dataList)
    {
        // The adapter copies the list, so later changes to dataList do not reach the dialog
        // without another setData call.
        mAdapter.setData(dataList);
        mAdapter.notifyDataSetChanged();
    }

    public void setGABean(GABean gaBean)
    {
        this.mGABean = gaBean;
    }

    public void setListTitle(String listTitle)
    {
        // An empty or null title hides both the title and its separator; otherwise both are shown.
        if (StringUtil.isNullOrEmpty(listTitle))
        {
            mListTitle.setVisibility(android.view.View.GONE);
            mTitleSeparateView.setVisibility(android.view.View.GONE);
        }
        else
        {
            mListTitle.setVisibility(android.view.View.VISIBLE);
            mListTitle.setText(listTitle);
            mTitleSeparateView.setVisibility(android.view.View.VISIBLE);
        }
    }

    public void setTitleWithImage(String listTitle, String listSubTitle, String imageUrl, int defaultImageRes)
    {
        // Always shows the image title and its separator; nothing in this class hides them again.
        mTitleWithImageView.setVisibility(View.VISIBLE);
        mTitleSeparateView.setVisibility(View.VISIBLE);

        // A missing title or subtitle is replaced by the localized unknown text rather than left
        // blank.
        mTitleWithImageName.setText(StringUtil.isNullOrEmpty(listTitle) ? mContext
                .getString(R.string.gui_mymusic_pagefield_local_unknown_tips) : listTitle);

        mTitleWithImageSubName.setText(StringUtil.isNullOrEmpty(listSubTitle) ? mContext
                .getString(R.string.gui_mymusic_pagefield_local_unknown_tips) : listSubTitle);

        // A negative resource means none was given; for example, -1 falls back to spinnr_pic.
        if (defaultImageRes < 0)
        {
            defaultImageRes = R.drawable.spinnr_pic;
        }

        // With no URL, the local loader shows the default image; otherwise the online loader
        // fetches the URL and is given the default resource.
        if (StringUtil.isNullOrEmpty(imageUrl))
        {
            LocalImageLoader.getInstance().displayImage(mTitleWithImagePic, defaultImageRes);
        }
        else
        {
            OnlineImageLoader.displayImage(imageUrl, mTitleWithImagePic, defaultImageRes);
        }
    }

    /**
     * 设置对话框背景
     */
    private void setDialogBg()
    {
        Drawable bgDrawable = mContext.getResources().getDrawable(R.drawable.dialog_bg);
        // Bitmap backgrounds go through LocalImageLoader by resource id; other drawable types,
        // such as shapes or nine-patches, are set directly.
        if (bgDrawable instanceof BitmapDrawable)
        {
            LocalImageLoader.getInstance().displayImage(mMenuListView, R.drawable.dialog_bg);
        }
        else
        {
            mMenuListView.setBackgroundDrawable(bgDrawable);
        }
    }

    public void hideArrowIcon(boolean isShow)
    {
        // Passing true hides the arrow on every row, matching the adapter's flag meaning rather
        // than this parameter's name.
        mAdapter.setArrowIconShow(isShow);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemCenter(boolean isShow)
    {
        // With true, the last row is drawn centred with larger, coloured text.
        mAdapter.setIsItemCenter(isShow);
        mAdapter.notifyDataSetChanged();
    }

    public void showLoadingView()
    {
        if (exceptionViewWidget != null)
        {
            exceptionViewWidget.showLoadingView();
        }
    }

    public void hideLoadingView()
    {
        if (exceptionViewWidget != null)
        {
            exceptionViewWidget.hideLoadingView();
        }
    }

    @Override
    public void show()
    {
        // Any exception from the base show is logged and swallowed.
        try
        {
            super.show();
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void dismiss()
    {
        // Exceptions from dismiss are likewise only logged.
        try
        {
            super.dismiss();
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage());
        }
    }

}
