/*
 * An image view that shows its online image only while it is visible inside a scrolling container,
 * and switches back to the default resource once scrolled out. onScrollChanged works out
 * visibility and reloads only when that state flips. showImg(View) loads as if visible. Set both
 * the URL and the default resource first, because every load reads them.
 */
package com.music.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;

/**
 * 
 * 控件在视图内可见的时候加载图像，不可见的时候回收(必须设置OnlineImgUrl以及DefaultImgResId)
 * 
 */
public class AutoRecycleImageView extends ImageView implements ExScrollListener
{
    
    private static final String TAG = "AutoRecycleImageView";
    
    /**
     * Starts true, so a first scroll event that finds the view visible causes no load. The first
     * image must come from showImg(View).
     */
    private boolean visiableInScroll = true;
    
    private String onlineImgUrl;
    
    private int defaultImgResId;
    
    public AutoRecycleImageView(Context context)
    {
        super(context);
    }
    
    public AutoRecycleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public AutoRecycleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * 设置在线图片地址<br>
     * 
     * @param onlineImgUrl
     *            图片地址
     */
    public void setOnlineImgUrl(String onlineImgUrl)
    {
        this.onlineImgUrl = onlineImgUrl;
    }
    
    /**
     * 设置默认图片的ResourceID<br>
     * 
     * @param defaultImgResId
     *            默认图片的ResourceID
     */
    public void setDefaultImgResId(int defaultImgResId)
    {
        this.defaultImgResId = defaultImgResId;

    }
    
    @Override
    public void onScrollChanged(View visiableRef, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        Rect visiableRect = new Rect();
        visiableRef.getHitRect(visiableRect);
        // Visibility is whatever getLocalVisibleRect reports for this view. It is true when any
        // part of the view is on screen.
        if (getLocalVisibleRect(visiableRect))
        {
            fireVisableChange(true);
        }
        else
        {
            fireVisableChange(false);
        }
        
    }
    
    public void showImg(View visiableRef)
    {
        doShowImg(visiableRef);
    }
    
    /**
     * 显示图片
     * 
     * @param visiableRef
     *            View
     */
    private void doShowImg(View visiableRef)
    {
        Logger.d(TAG, "doShowImg");
        Rect visiableRect = new Rect();
        visiableRef.getHitRect(visiableRect);
        getLocalVisibleRect(visiableRect);
        
        // Loads as if visible without updating visiableInScroll.
        this.showImg(true);
    }
    
    /**
     * 显示图片
     * 
     * @param isVisiableInOwnerList
     *            刷新单元格是否可显示
     */
    private void showImg(boolean isVisiableInOwnerList)
    {
        if (isVisiableInOwnerList)
        { // 在屏幕里加载
            // Even a visible view shows the default image when no URL is set.
            if (StringUtil.isNullOrEmpty(this.onlineImgUrl))
            { // 线上图片为空，加载默认图片
                this.showDefaultImg();
            }
            else
            { // 加载线上图片
                this.showOnlineImg();
            }
        }
        else
        { // 非屏幕里回收显示默认图片
            this.showDefaultImg();
        }
        
    }
    
    /**
     * 刷新可视状态后重新加载图片<br>
     * 
     * @param toBeVisiable
     *            刷新后的可显示状态
     */
    private void fireVisableChange(boolean toBeVisiable)
    {
        // Only a change in state triggers a load, so repeated scroll events while the view stays
        // visible send no new requests.
        if (visiableInScroll != toBeVisiable)
        {
            visiableInScroll = toBeVisiable;
            this.showImg(visiableInScroll);
        }
    }
    
    /**
     * 显示在线图片
     */
    private void showOnlineImg()
    {
        Logger.d(TAG, "showOnlineImg:" + this.onlineImgUrl);
        // The default resource is passed along with the URL to the online loader.
        OnlineImageLoader.displayImage(onlineImgUrl, this, defaultImgResId);
    }
    
    /**
     * 显示默认图片
     */
    private void showDefaultImg()
    {
        Logger.d(TAG, "showDefaultImg");
        LocalImageLoader.getInstance().displayImage(this, defaultImgResId);
    }
    
}
