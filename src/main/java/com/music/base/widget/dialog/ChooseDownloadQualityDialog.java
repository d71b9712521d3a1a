/*
 * Shows a dialog that lets the user pick one of four download qualities (low, normal, high, cheap)
 * and hands the pick to a listener when the download text is tapped. onCreate reads a default
 * quality number from ConfigMgr, then initView binds the views, showQualityLay fills and reveals
 * the options that have a matching file entry, and setLastQuality preselects the quality saved in
 * ShareData, or the config default when nothing is saved. Tapping an option reads the QualityType
 * stored in its view tag, moves the highlight and saves that quality's number to ShareData, so the
 * next dialog opens on it. The qualityType field carries the current choice through all these
 * steps and is what the download tap delivers.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.FileContent;
import com.smart.softclient.music.baseline.R;

import java.util.Vector;

/**
 * 选择下载音质对话框
 */
public class ChooseDownloadQualityDialog extends Dialog
{
    private static final String TAG = "ChooseDownloadQualityDialog";

    /**
     * Assigned only by the constructors that take a theme; initView, showQualityLay and
     * formatMusicFileSize all read it, so the dialog is meant to be built through one of those.
     */
    private Context mContext;

    /**
     * 按钮不同音质歌曲大小详情
     */
    private View mSmoothLay, mStandardLay, mHighQualityLay, mCheapLay;

    private ImageView mSmoothImg, mStandardImg, mHighImg, mCheapImg;

    private TextView mSmoothTxt, mStandardTxt, mHighTxt, mCheapTxt;

    /**
     * Holds the caller's file entries; each entry of file type 1 supplies one quality option and
     * its size.
     */
    private Vector<FileContent> mContents = new Vector<FileContent>();

    /**
     * Quality number from the config key "download_quality", or 1 when that value is empty; used
     * only when ShareData has no saved quality.
     */
    private int mDefaultQualityType;

    /**
     * Current choice: starts as low, is replaced by setLastQuality during onCreate and by each
     * option tap, and is delivered on download.
     */
    private DownloadTask.QualityType qualityType = DownloadTask.QualityType.low;

    private DialogListener mDialogListener;

    /**
     * String resource id shown as the prompt message by initView.
     */
    private int qualityDialogDesc;

    /**
     * 选择音质的监听器接口
     */
    public interface DialogListener
    {
        /**
         * 选中callback
         * 
         * @param quality DownloadTask.QualityType
         */
        void onChooseItem(DownloadTask.QualityType quality);
    }

    private GABean gaBean;

    /**
     * Must be set before the first show, because onCreate builds the download button's GA event
     * value from it at that point.
     */
    public void setGABean(GABean gaBean) {
        this.gaBean = gaBean;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show()
    {
        // Any exception raised while showing is logged and swallowed, so callers never receive it.
        try
        {
            super.show();
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss()
    {
        // Same as show: a failure while dismissing is only logged.
        try
        {
            super.dismiss();
        }
        catch (Exception e)
        {
            Logger.e(TAG, e.getMessage());
        }
    }

    public ChooseDownloadQualityDialog(Context context) {
        super(context);
    }

    public ChooseDownloadQualityDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * addAll puts the entries into this dialog's own Vector, so later additions to or removals
     * from the caller's Vector do not reach it; null contents leave the list empty and no option
     * gets filled in.
     */
    public ChooseDownloadQualityDialog(Context context, int theme, Vector<FileContent> contents, int resId) {
        this(context, theme);
        if (contents != null)
        {
            mContents.addAll(contents);
        }

        this.qualityDialogDesc = resId;
    }

    /**
     * 设置监听器
     * 
     * @param listener 监听器
     */
    public void setListener(DialogListener listener) {
        mDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_download_quality_music);

        // 解析配表，默认音质
        String strquality = ConfigMgr.getInstance().getString("download_quality");
        Logger.d(TAG, "download default quality = " + strquality);
        // A missing or empty config value falls back to quality number 1.
        if (StringUtil.isNullOrEmpty(strquality))
        {
            mDefaultQualityType = 1;
        }
        else
        {
            // Surrounding spaces are trimmed, so " 3 " gives 3; a non-numeric value makes
            // Integer.valueOf throw out of onCreate.
            mDefaultQualityType = Integer.valueOf(strquality.trim());
        }

        // Runs after setContentView, because every lookup in initView searches that layout.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {

        TextView tvPrompTitle = (TextView) findViewById(R.id.downld_tv_message);
        tvPrompTitle.setText(mContext.getString(qualityDialogDesc));

        mSmoothLay = findViewById(R.id.downld_select_btn_smooth);
        mSmoothLay.setOnClickListener(mSelectClickListener);

        mStandardLay = findViewById(R.id.downld_select_btn_standard);
        mStandardLay.setOnClickListener(mSelectClickListener);

        mHighQualityLay = findViewById(R.id.downld_select_btn_high);
        mHighQualityLay.setOnClickListener(mSelectClickListener);

        mCheapLay = findViewById(R.id.downld_select_btn_cheap);
        mCheapLay.setOnClickListener(mSelectClickListener);

        // 文字视图
        mSmoothTxt = (TextView) findViewById(R.id.downld_select_txt_smooth);
        mStandardTxt = (TextView) findViewById(R.id.downld_select_txt_standard);
        mHighTxt = (TextView) findViewById(R.id.downld_select_txt_high);
        mCheapTxt = (TextView) findViewById(R.id.downld_select_txt_cheap);

        mSmoothImg = (ImageView) findViewById(R.id.downld_select_icon_smooth);
        mStandardImg = (ImageView) findViewById(R.id.downld_select_icon_standard);
        mHighImg = (ImageView) findViewById(R.id.downld_select_icon_high);
        mCheapImg = (ImageView) findViewById(R.id.downld_select_icon_cheap);

        TextView downloadTxt = (TextView) findViewById(R.id.quality_music_download_txt);

        // On tap, the GA click is recorded by super.onClick, then qualityType goes to the listener
        // and the dialog closes; with no listener set, the tap is recorded but the dialog stays
        // open.
        downloadTxt.setOnClickListener(new OnDialogClickListenerWithGA(GATool.setEventValue(gaBean, mContext.getString(R.string.gui_purchase_pagebtn_download))) {

            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (mDialogListener != null)
                {
                    mDialogListener.onChooseItem(qualityType);

                    Logger.d(TAG, "qualityType = " + qualityType);

                    ChooseDownloadQualityDialog.this.dismiss();
                }
            }
        });

        // 显示不同标准歌曲大小
        showQualityLay();

        // 显示选中默认音质图片
        setLastQuality();
    }

    /**
     * 显示不同标准歌曲大小
     */
    private void showQualityLay() {
        // Only entries of file type 1 are used; when two entries map to the same quality, the
        // later one overwrites the earlier one's tag and text.
        Logger.d(TAG, "mContents = " + mContents.toString());
        for (int i = 0; i < mContents.size(); i++)
        {
            FileContent content = mContents.elementAt(i);
            if (content.getFileType() == 1)
            {
                int filesize_quality = content.getQualityType(); // 文件音质类型
                // The size is turned into a string and parsed back; when formatMusicFileSize
                // returns null, the entry is skipped and its option is left untouched.
                String strFileSize = formatMusicFileSize(String.valueOf(content.getFileSize()));// 文件大小
                if (!StringUtil.isNullOrEmpty(strFileSize))
                {
                    DownloadTask.QualityType qtype = DownloadTask.QualityType.get(filesize_quality);
                    if (qtype == DownloadTask.QualityType.low)
                    {
                        // 流畅音质
                        mSmoothLay.setVisibility(View.VISIBLE);
                        // The tag is what mSelectClickListener later reads back as the chosen
                        // quality; each option's tag is set only here.
                        mSmoothLay.setTag(qtype);
                        mSmoothTxt.setText(mContext.getString(R.string.gui_purchase_pagefield_smooth_quality_music, strFileSize));
                    }
                    else if (qtype == DownloadTask.QualityType.normal)
                    {
                        // 标准音质
                        mStandardLay.setVisibility(View.VISIBLE);
                        mStandardLay.setTag(qtype);
                        mStandardTxt.setText(mContext.getString(R.string.gui_purchase_pagefield_standard_quality_music, strFileSize));
                    }
                    else if (qtype == DownloadTask.QualityType.high)
                    {
                        // 高品质
                        mHighQualityLay.setVisibility(View.VISIBLE);
                        mHighQualityLay.setTag(qtype);
                        mHighTxt.setText(mContext.getString(R.string.gui_purchase_pagefield_high_quality_music, strFileSize));
                    }
                    else if (qtype == DownloadTask.QualityType.cheap)
                    {
                        // 省钱音质
                        mCheapLay.setVisibility(View.VISIBLE);
                        mCheapLay.setTag(qtype);
                        mCheapTxt.setText(mContext.getString(R.string.gui_purchase_pagefield_cheap_quality_music, strFileSize));
                    }
                }
            }
        }
    }

    /**
     * A saved ShareData value takes priority over the config default, and qualityType is set here,
     * so a download tap without any option tap delivers this preselection. The option is
     * highlighted without checking whether showQualityLay filled it in.
     */
    private void setLastQuality() {
        String strTmp = ShareData.getInstance().getString("key_download_music_quality");
        int qulity = 0;
        if (strTmp == null)
        {
            qulity = mDefaultQualityType;
        }
        else
        {
            // The saved string is written by showLayByQualityType as the number from qtype.get(),
            // so parsing it round-trips that number.
            qulity = Integer.valueOf(strTmp);
        }

        qualityType = DownloadTask.QualityType.get(qulity);
        Logger.d(TAG, "showDefaultLay, qualityType = " + qualityType);

        if (DownloadTask.QualityType.get(qulity) == DownloadTask.QualityType.low)
        {
            mSmoothLay.setSelected(true);
            mSmoothTxt.setSelected(true);
            mSmoothImg.setVisibility(View.VISIBLE);
        }
        else if (DownloadTask.QualityType.get(qulity) == DownloadTask.QualityType.normal)
        {
            mStandardLay.setSelected(true);
            mStandardTxt.setSelected(true);
            mStandardImg.setVisibility(View.VISIBLE);
        }
        else if (DownloadTask.QualityType.get(qulity) == DownloadTask.QualityType.high)
        {
            mHighQualityLay.setSelected(true);
            mHighTxt.setSelected(true);
            mHighImg.setVisibility(View.VISIBLE);
        }
        else if (DownloadTask.QualityType.get(qulity) == DownloadTask.QualityType.cheap)
        {
            mCheapLay.setSelected(true);
            mCheapTxt.setSelected(true);
            mCheapImg.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mSelectClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            // Reads the QualityType that showQualityLay stored as this option's tag; all four
            // cases below then do the same thing.
            qualityType = (DownloadTask.QualityType)v.getTag();
            Logger.d(TAG, "onClick, qualityType = " + qualityType);
            switch (v.getId())
            {
                case R.id.downld_select_btn_smooth: // 流畅音质
                    showLayByQualityType(qualityType);
                    break;
                case R.id.downld_select_btn_standard: // 标准音质
                    showLayByQualityType(qualityType);
                    break;
                case R.id.downld_select_btn_high: // 高品质
                    showLayByQualityType(qualityType);
                    break;
                case R.id.downld_select_btn_cheap: // 省钱音质
                    showLayByQualityType(qualityType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marks exactly one option and its text as selected and shows its check icon; the other three
     * icons become INVISIBLE, so they keep their layout space. The choice is saved to ShareData at
     * once, even if the user never taps download.
     */
    private void showLayByQualityType(DownloadTask.QualityType qtype) {
        int iSmoothVisible = qtype == DownloadTask.QualityType.low ? View.VISIBLE : View.INVISIBLE;
        mSmoothLay.setSelected(qtype == DownloadTask.QualityType.low);
        mSmoothTxt.setSelected(qtype == DownloadTask.QualityType.low);
        mSmoothImg.setVisibility(iSmoothVisible);
        int iStandardVisible = qtype == DownloadTask.QualityType.normal ? View.VISIBLE : View.INVISIBLE;
        mStandardLay.setSelected(qtype == DownloadTask.QualityType.normal);
        mStandardTxt.setSelected(qtype == DownloadTask.QualityType.normal);
        mStandardImg.setVisibility(iStandardVisible);
        int iHighQualityVisible = qtype == DownloadTask.QualityType.high ? View.VISIBLE : View.INVISIBLE;
        mHighQualityLay.setSelected(qtype == DownloadTask.QualityType.high);
        mHighTxt.setSelected(qtype == DownloadTask.QualityType.high);
        mHighImg.setVisibility(iHighQualityVisible);
        int iCheapQualityVisible = qtype == DownloadTask.QualityType.cheap ? View.VISIBLE : View.INVISIBLE;
        mCheapLay.setSelected(qtype == DownloadTask.QualityType.cheap);
        mCheapTxt.setSelected(qtype == DownloadTask.QualityType.cheap);
        mCheapImg.setVisibility(iCheapQualityVisible);

        Logger.d(TAG, "===type.get() = " + qtype.get());

        ShareData.getInstance().saveString("key_download_music_quality", String.valueOf(qtype.get()));
    }

    /**
     * 格式化文件大小尺寸
     * 
     * @param strFileSize 文件大小字符串，无法解析时返回null
     */
    private String formatMusicFileSize(String strFileSize) {
        // Returns null when the text is not a whole number; otherwise Formatter produces a short,
        // locale-formatted size text for the dialog's context.
        String strRet = null;
        long songSize;
        try
        {
            songSize = Long.parseLong(strFileSize);
        }
        catch (Exception e)
        {
            return strRet;
        }
        strRet = Formatter.formatFileSize(mContext, songSize);
        return strRet;
    }
}
