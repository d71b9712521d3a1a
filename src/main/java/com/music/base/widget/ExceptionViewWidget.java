/*
 * Builds and switches one state view holding empty, error and loading panels for a page or list.
 * init is optional; createView must come next. It inflates the layout, looks up every panel's
 * children, and wires click listeners that report an analytics event and forward to
 * ExceptionViewWidgetListener. All other methods use the fields it fills, so they need createView
 * to have run first. Each show method first hides every panel, so only one is visible, then sets
 * text, icon and button visibility. Loading and processing share one panel and differ only in the
 * text shown.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.smart.softclient.music.baseline.R;

/**
 * 异常情况各个区两的集合，如空区，等待区，错误区等。
 * 
 * 
 */
public class ExceptionViewWidget
{
    private static final String TAG = "ExceptionViewWidget";
    
    /**
     * Stays 0 until init is called, and any value of 0 or below selects the default layout. A
     * custom layout must contain every ID looked up in createView. A missing ID makes findViewById
     * return null, and the next call on that field throws.
     */
    private int viewResId;

    private Context mContext;

    // 异常视图监听器
    private ExceptionViewWidgetListener mListener;

    // 空白布局
    private View emptyView;

    private ImageView emptyIconIv;

    private TextView emptyHintTv;

    private TextView emptyIntroTv;

    private Button emptyBtn;

    // 错误布局
    private View errorView;

    // 等待布局
    private View loadingView;

    private TextView loadingTv;

    private View loadingBg;

    private WaitingAnimAreaWidget waitingAnimWidget;

    private View view;

    private LayoutInflater inflater;

    private GABean mGABean;

    /**
     * 设置自定义的异常视图布局
     * 
     * @param ResId
     *            布局资源ID，不大于0时使用默认布局
     */
    public void init(int ResId){
        // Takes effect only if called before createView, which is where initExceptionView reads
        // it.
        viewResId = ResId;
    }

    /**
     * Uses inflater, which createView assigns just before calling this. Calling it on its own
     * replaces view but leaves the cached child fields pointing at the old layout.
     */
    public void initExceptionView(){
        if(viewResId>0){
            this.view=inflater.inflate(viewResId, null);
        }else{
            this.view=inflater.inflate(R.layout.widget_exception_view_layout, null);
        }
    }
    
    public View createView(Context context, ExceptionViewWidgetListener listener, GABean gaBean)
    {
        this.mContext = context;
        this.mListener = listener;
        this.mGABean = gaBean;
        
        // The inflater is obtained here, which is why initExceptionView must run after this line.
        this.inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        initExceptionView();

        // 空布局初始化 emptyIconIv
        emptyView = view.findViewById(R.id.empty_layout);
        emptyIconIv = view.findViewById(R.id.empty_img);
        // Each OnClickListenerWithGA subclass here calls super.onClick first, then forwards to
        // mListener only if one was given. Both the operation and the label come from gaBean.
        emptyView.setOnClickListener(new OnClickListenerWithGA("reload", GATool
                .getEventOper(mGABean), GATool.getEventLabel(mGABean))
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                if (null != mListener)
                {
                    mListener.onEmptyViewClick();
                }
            }
        });
        emptyHintTv = view.findViewById(R.id.empty_txt);
        emptyIntroTv = view.findViewById(R.id.empty_intro);
        emptyBtn = view.findViewById(R.id.empty_nav_btn);
        // The analytics name is the button text at creation time. Later setText calls in
        // showEmptyView do not change it.
        emptyBtn.setOnClickListener(new OnClickListenerWithGA(emptyBtn.getText().toString(),
                GATool.getEventOper(mGABean), GATool.getEventLabel(mGABean))
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                if (null != mListener)
                {
                    mListener.onEmptyButtonClick();
                }
            }
        });

        // 错误重连
        errorView = view.findViewById(R.id.error_layout);
        errorView.setOnClickListener(new OnClickListenerWithGA("reload", GATool
                .getEventOper(mGABean), GATool.getEventLabel(mGABean))
        {
            @Override
            public void onClick(View v)
            {
                super.onClick(v);
                if (null != mListener)
                {
                    mListener.onErrorViewClick();
                }
            }
        });

        // 等待处理动画
        loadingView = view.findViewById(R.id.loading_layout);
        loadingBg = loadingView.findViewById(R.id.loading_cover_bg);
        loadingTv = loadingView.findViewById(R.id.loading_txt);
        // Runs on loadingView. The show and hide methods for loading and processing start and stop
        // it.
        waitingAnimWidget = new WaitingAnimAreaWidget(mContext, loadingView);
        return view;
    }

    public void hideAllExceptionView()
    {
        // Hides all four states. Loading and processing both hide the same panel, so the animation
        // is stopped twice.
        this.hideEmptyView();
        this.hideErrorView();
        this.hideLoadingView();
        this.hideProcessView();

    }

    public void refreshEmptyView(float emptyHitTxtSize, int emptyHitTxtColor)
    {
        Logger.d(TAG, "refreshEmptyView , emptyHitTxtSize = " + emptyHitTxtSize + ", emptyHitTxtColor = " + emptyHitTxtColor);
        // 非正常大小时使用默认值
        if (!(emptyHitTxtSize > 0))
        {
            // !(x > 0) also catches NaN, so passing 0, a negative size or Float.NaN uses the
            // dimension resource. That value is in pixels, which matches COMPLEX_UNIT_PX below.
            emptyHitTxtSize = mContext.getResources().getDimension(R.dimen.common_empty_txt_size);
        }
        emptyHintTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyHitTxtSize);
        emptyHintTv.setTextColor(emptyHitTxtColor);
    }
    
    /**
     * 显示空布局
     */
    public void showEmptyView()
    {
        hideAllExceptionView();

        // Shows the panel with whatever texts, icon and button state an earlier call left.
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空缺界面
     * 
     * @param emptyHintResId
     *            触发空缺原因描述
     * @param emptyIntroResId
     *            解决方案描述
     * @param emptyBtnTextResId
     *            跳转按钮描述
     * @param isShowVisible
     *            是否需要触发按钮描述
     */
    public void showEmptyView(int emptyHintResId, int emptyIntroResId, int emptyBtnTextResId,
            boolean isShowVisible)
    {

        hideAllExceptionView();
        emptyView.setVisibility(View.VISIBLE);
        // hint 文字信息
        int defaultRes = R.string.gui_common_pagefield_no_content;
        // Example: 0 for emptyHintResId shows the default no-content string.
        emptyHintTv.setText(emptyHintResId > 0 ? emptyHintResId : defaultRes);

        // intro 介绍信息
        if (emptyIntroResId > 0)
        {
            emptyIntroTv.setVisibility(View.VISIBLE);
            emptyIntroTv.setText(emptyIntroResId);
        }
        else
        {
            emptyIntroTv.setVisibility(View.GONE);
        }

        // 是否跳转能力按钮展示
        defaultRes = R.string.gui_common_pagefield_no_content_discover;
        // Button text is reset on every call, so a custom label from an earlier call does not
        // carry over.
        emptyBtn.setText(emptyBtnTextResId > 0 ? emptyBtnTextResId : defaultRes);
        emptyBtn.setVisibility(isShowVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示空缺界面
     * 
     * @param emptyHint
     *            触发空缺原因描述
     * @param emptyIntro
     *            解决方案描述
     * @param emptyBtnText
     *            跳转按钮描述
     * @param isShowVisiable
     *            是否需要触发按钮描述
     */
    public void showEmptyView(String emptyHint, String emptyIntro, String emptyBtnText,
            boolean isShowVisiable)
    {
        this.hideAllExceptionView();
        // null and "" are treated alike by StringUtil.isNullOrEmpty, and the defaults come from
        // the same string resources as the resource-ID overload.
        emptyView.setVisibility(View.VISIBLE);
        // hint 文字信息
        emptyHintTv.setText(
                StringUtil.isNullOrEmpty(emptyHint)
                        ? mContext.getString(R.string.gui_common_pagefield_no_content) : emptyHint);

        // intro 介绍信息
        if (!StringUtil.isNullOrEmpty(emptyIntro))
        {
            emptyIntroTv.setVisibility(View.VISIBLE);
            emptyIntroTv.setText(emptyIntro);
        }
        else
        {
            emptyIntroTv.setVisibility(View.GONE);
        }
        emptyBtn.setText(
                StringUtil.isNullOrEmpty(emptyBtnText)
                        ? mContext.getString(R.string.gui_common_pagefield_no_content_discover)
                        : emptyBtnText);
        emptyBtn.setVisibility(isShowVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示空缺界面
     * 
     * @param emptyIconResId
     *            默认图标
     * @param emptyHintResId
     *            触发空缺原因描述
     * @param emptyIntroResId
     *            解决方案描述
     * @param emptyBtnTextResId
     *            跳转按钮描述
     * @param isShowVisible
     *            是否需要触发按钮描述
     */
    public void showEmptyView(int emptyIconResId, int emptyHintResId, int emptyIntroResId,
            int emptyBtnTextResId, boolean isShowVisible)
    {
        // 负责变更的部分数据
        showEmptyView(emptyHintResId, emptyIntroResId, emptyBtnTextResId, isShowVisible);

        // 图标 展示
        if (emptyIconResId > 0)
        {
            emptyIconIv.setImageResource(emptyIconResId);
            emptyIconIv.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyIconIv.setVisibility(View.GONE);
        }

        // Decided after the delegate call: an ID of 0 hides the hint entirely, even though the
        // delegate set the default text. The four-argument overloads never change icon or hint
        // visibility, so those settings carry over to later calls.
        if (emptyHintResId > 0)
        {
            emptyHintTv.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyHintTv.setVisibility(View.GONE);
        }

    }

    /**
     * 显示空缺界面
     * 
     * @param emptyIconResId
     *            默认图标描述
     * @param emptyHint
     *            触发空缺原因描述
     * @param emptyIntro
     *            解决方案描述
     * @param emptyBtnText
     *            跳转按钮描述
     * @param isShowVisable
     *            是否需要触发按钮描述
     */
    public void showEmptyView(int emptyIconResId, String emptyHint, String emptyIntro,
            String emptyBtnText, boolean isShowVisable)
    {
        showEmptyView(emptyHint, emptyIntro, emptyBtnText, isShowVisable);

        // 图标 展示
        if (emptyIconResId > 0)
        {
            emptyIconIv.setImageResource(emptyIconResId);
            emptyIconIv.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyIconIv.setVisibility(View.GONE);
        }

        // A null or empty hint hides the hint view, although the delegate set the default text.
        if (!StringUtil.isNullOrEmpty(emptyHint))
        {
            emptyHintTv.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyHintTv.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏空布局
     */
    public void hideEmptyView()
    {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示错误布局
     */
    public void showErrorView()
    {
        this.hideAllExceptionView();
        this.errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏错误布局
     */
    public void hideErrorView()
    {
        errorView.setVisibility(View.GONE);
    }

    /**
     * 显示加载布局
     */
    public void showLoadingView()
    {
        this.hideAllExceptionView();

        // The text is set on every call because the processing state shares this panel and
        // replaces the text.
        waitingAnimWidget.startAnimation();
        loadingView.setVisibility(View.VISIBLE);
        loadingBg.setVisibility(View.VISIBLE);
        loadingTv.setText(mContext.getResources().getString(R.string.gui_common_pagelist_loading));

    }

    /**
     * 隐藏加载布局
     */
    public void hideLoadingView()
    {
        waitingAnimWidget.stopAnimation();
        loadingView.setVisibility(View.GONE);
        // loadingBg sits inside loadingView, so hiding loadingView hides it too. The text is reset
        // to the loading string.
        loadingBg.setVisibility(View.VISIBLE);
        loadingTv.setText(mContext.getResources().getString(R.string.gui_common_pagelist_loading));
    }

    /**
     * 显示正在处理提示语。
     */
    public void showProcessView()
    {
        this.hideAllExceptionView();

        waitingAnimWidget.startAnimation();
        loadingView.setVisibility(View.VISIBLE);
        loadingBg.setVisibility(View.VISIBLE);
        // Only this text distinguishes the processing state from showLoadingView.
        loadingTv.setText(mContext.getResources()
                .getString(R.string.gui_common_pagelist_processing));

    }

    /**
     * 隐藏正在处理提示语。
     */
    public void hideProcessView()
    {
        // Same as hideLoadingView except that the text is reset to the processing string.
        waitingAnimWidget.stopAnimation();
        loadingView.setVisibility(View.GONE);
        loadingBg.setVisibility(View.VISIBLE);
        loadingTv.setText(mContext.getResources()
                .getString(R.string.gui_common_pagelist_processing));

    }

    /**
     * 监听器
     * 
     * 
     */
    public interface ExceptionViewWidgetListener
    {
        /**
         * 点击空布局回调
         */
        void onEmptyViewClick();

        /**
         * 点击空布局按钮回调
         */
        void onEmptyButtonClick();

        /**
         * 点击异常布局回调
         */
        void onErrorViewClick();
    }
}
