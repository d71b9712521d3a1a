/*
 * Builds a common title bar and exposes setters for its title, left icon and logo, right and edit
 * buttons, and a tip area. createView inflates the layout, keeps references to the child views,
 * and forwards taps to a single TitleWidgetClickListener. Taps on the right button and the tip
 * area are also reported to GA. Every setter uses the stored references, so createView must have
 * run with a non-null context first. The right button's content description follows the icon shown
 * in it.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.smart.softclient.music.baseline.R;

/**
 * TitleWidget
 *
 */
public class TitleWidget {
    /**
     * tag
     */
    private static final String TAG = "TitleWidget";

    private ScrollAlwaysTextView titleText;

    private ImageView leftImage;

    private RelativeLayout leftImageLay;

    private ImageView leftLogo;

    private ImageView leftTip;

    private ImageView rightBtn;

    /**
     * Read from the layout when the view is created. It is restored for any icon that
     * getRightBtnDescription does not recognise.
     */
    private CharSequence rightBtnDefaultDescription;

    private ImageView editBtn;

    private LinearLayout tipView;

    private TextView tipText;

    private ImageView tipIcon;

    private Context mContext;

    private GABean mGABean;

    /**
     * click actions
     */
    public interface TitleWidgetClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();

        void onEditBtnClick();

        void onTipViewClick();
    }

    /**
     * Returns null and leaves every field unset when the context is null. The listener must be
     * non-null, because every handler calls it without a check.
     */
    public View createView(Context context, final TitleWidgetClickListener clickListener, GABean gaBean) {
        View contentView = null;
        if (null == context) {
            Logger.w(TAG, "createView, context is null");
            return contentView;
        }
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mGABean = gaBean;
        contentView = inflater.inflate(R.layout.widget_titlebar_common_layout, null);
        titleText = (ScrollAlwaysTextView) contentView.findViewById(R.id.title_text);
        leftImage = (ImageView) contentView.findViewById(R.id.title_left_icon);
        leftLogo = (ImageView) contentView.findViewById(R.id.title_left_logo);
        leftImageLay = (RelativeLayout) contentView.findViewById(R.id.title_left_lay);
        leftTip = (ImageView) contentView.findViewById(R.id.title_left_tip);
        rightBtn = (ImageView) contentView.findViewById(R.id.title_right_icon);
        // Captured before any setter can overwrite the description, so the layout's value can be
        // restored later.
        rightBtnDefaultDescription = rightBtn.getContentDescription();
        editBtn = (ImageView) contentView.findViewById(R.id.title_bar_edit);

        tipView = (LinearLayout) contentView.findViewById(R.id.tips_layout);
        tipText = (TextView) contentView.findViewById(R.id.tip_text);
        tipIcon = (ImageView) contentView.findViewById(R.id.tips_icon);

        // Both the logo and the left layout lead to onLeftBtnClick, neither of them with a GA
        // report.
        leftLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickListener.onLeftBtnClick();
            }
        });
        leftImageLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickListener.onLeftBtnClick();
            }
        });

        // The right button reports GA under the fixed label "titleright" before notifying the
        // listener.
        rightBtn.setOnClickListener(new OnClickListenerWithGA("titleright", GATool.getEventOper(mGABean), null) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                clickListener.onRightBtnClick();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onEditBtnClick();
            }
        });

        // The tip area reports GA under the fixed label "pop" before notifying the listener.
        tipView.setOnClickListener(new OnClickListenerWithGA("pop", GATool.getEventOper(mGABean), null) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                clickListener.onTipViewClick();
            }
        });

        return contentView;
    }

    /**
     * display the title
     *
     * @param titleStr title content
     */
    public void setTitleText(String titleStr) {
        titleText.setText(titleStr);
    }

    public void setLeftBtnResId(int resId) {
        leftImage.setImageResource(resId);
    }

    public void showLeftTip(boolean isShow) {
        leftTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showLeftLogo(boolean isShowLogo) {
        leftLogo.setVisibility(isShowLogo ? View.VISIBLE : View.GONE);
    }

    /**
     * Any id of 0 or less hides the button. A positive id shows it and updates its description to
     * match the icon.
     */
    public void showRightBtnResId(int resId) {
        if (resId <= 0) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setImageResource(resId);
            rightBtn.setContentDescription(getRightBtnDescription(resId));
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The word a screen's right icon shows, so its description reads the same. Icons not listed here
     * keep the layout's "More".
     */
    private CharSequence getRightBtnDescription(int resId) {
        // Compares against known icons in order. All four play-mode icons map to the same word.
        if (resId == R.drawable.title_btn_ok_selector) {
            return mContext.getString(R.string.gui_common_pagedialog_btn_ok);
        } else if (resId == R.drawable.you_may_like_righticon_refresh_selector) {
            return mContext.getString(R.string.gui_common_pagelist_menu_refresh);
        } else if (resId == R.drawable.title_bar_share_icon_selector) {
            return mContext.getString(R.string.gui_common_pagelist_menu_share);
        } else if (resId == R.drawable.icon_player_playermode_normal_selector
                || resId == R.drawable.icon_player_playermode_order_selector
                || resId == R.drawable.icon_player_playermode_shuffle_selector
                || resId == R.drawable.icon_player_playermode_onerepeat_selector) {
            return "Mode";
        }
        return rightBtnDefaultDescription;
    }

    /**
     * Works like showRightBtnResId, but leaves the content description unchanged.
     */
    public void showEditBtnResId(int resId) {
        if (resId <= 0) {
            editBtn.setVisibility(View.GONE);
        } else {
            editBtn.setImageResource(resId);
            editBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tip area is always made visible. Each part is shown only for a positive id, so
     * showTitleTip(text, 0) shows the text without an icon, and two non-positive ids leave an
     * empty visible area.
     */
    public void showTitleTip(int resTip, int resIcon) {
        tipView.setVisibility(View.VISIBLE);
        if (resTip <= 0) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(resTip);
        }
        if (resIcon <= 0) {
            tipIcon.setVisibility(View.GONE);
        } else {
            tipIcon.setVisibility(View.VISIBLE);
            tipIcon.setImageResource(resIcon);
        }
    }

    /**
     * Hides the whole tip area. A later showTitleTip makes it visible again.
     */
    public void hideTitleTip() {
        tipView.setVisibility(View.GONE);
    }
}
