/*
 * Builds a two-entry popup menu for picking a profile picture, from the camera or from the
 * gallery. Either entry, only when the SD card is available, creates a new timestamped file path
 * under the user head-picture folder, records it in ShowGetPicUtil and starts the matching
 * activity for a result on the context, which must be an Activity. The file is also kept in
 * mPhotoFile for getPhotoFile.
 */
package com.music.base.ui.music.detail.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.music.base.util.ShowGetPicUtil;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取头像图片（拍照或图库）的弹出菜单项
 */
public class GetPhotoPicMoreItems extends BaseMoreItems
{
	private static final String TAG = "GetPhotoPicMoreItems";
	
	/**
	 * Null until an entry is clicked; each click replaces it with a new file name.
	 */
	private File mPhotoFile;
	
	public File getPhotoFile()
	{
		return mPhotoFile;
	}

	public GetPhotoPicMoreItems(Context context)
    {
		// The base constructor calls genItems, which only needs mContext, already set there.
		super(context);
    }

    
    
    /**
     * 触发生成PopupMenuListItem的方法
     */
    @Override
	protected List<PopupMenuListItem> genItems()
    {
        List<PopupMenuListItem> items = new ArrayList<PopupMenuListItem>();
        
        PopupMenuListItem cameraItem = new PopupMenuListItem();
        cameraItem.setItemIcon(R.drawable.menu_camera_icon);
        cameraItem.setItemName(mContext.getString(R.string.gui_userinfo_pagemenu_get_pic_from_camera));
        

        cameraItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
			@Override
			public void doClickAction()
			{
				Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				// Without an SD card nothing happens and the popup stays open.
				if(FileUtils.checkSDCardavailable())
				{
					mPhotoFile = new File(getPhotoPath());
					ShowGetPicUtil.setPhotoFile(mPhotoFile);
					// The camera is told to write the picture into the file just named.
					intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
					// Only the camera path submits a GA event.
					submitGA(mContext.getString(R.string.gui_userinfo_pagemenu_get_pic_from_camera));
					// 171: 拍照获取头像的请求码
					((Activity)mContext).startActivityForResult(intentFromCamera, 
							171);
					dismissDialog();
				}
				
			}
        });
        items.add(cameraItem);
        
        PopupMenuListItem galleryItem = new PopupMenuListItem();
        galleryItem.setItemIcon(R.drawable.menu_gallery_icon);
        galleryItem.setItemName(mContext.getString(R.string.gui_userinfo_pagemenu_get_pic_from_gallery));

        galleryItem.setListener(new PopupMenuListItem.PopupMenuListener()
        {
			@Override
			public void doClickAction()
			{
				if(FileUtils.checkSDCardavailable())
				{
					// The gallery gets no output file; the file is recorded for the code that
					// handles the result.
					mPhotoFile = new File(getPhotoPath());
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					// 170: 从图库获取头像的请求码
					((Activity)mContext).startActivityForResult(intentFromGallery,  
							170);
					ShowGetPicUtil.setPhotoFile(mPhotoFile);
					dismissDialog();
				}
				
			}
        });
        items.add(galleryItem);
        return items;
    }
    
	private void submitGA(String eventType)
	{
		// The event uses the given type plus the page's GA type and label.
		GATool.submitEvent(eventType,GATool.getEventType(mGABean), GATool.getEventLabel(mGABean));
	}
	
	private String getPhotoPath()
	{
		// Joins the head-picture folder and the generated name with "/".
		String photoPath = PathMgr.getInstance().getUserHeadPicPath() + "/"
				+ getPhotoName();
		Logger.d(TAG, "photo path = " + photoPath);

		return photoPath;
	}

	/**
	 * A new name per call, e.g. 1234 milliseconds gives "phototemp1234.png", so successive
	 * pictures do not overwrite each other.
	 */
	private String getPhotoName()
	{
		StringBuffer photoName = new StringBuffer();
		String concreteTime = String.valueOf(System.currentTimeMillis());
		photoName.append("phototemp");
		photoName.append(concreteTime);
		photoName.append(".png");

		return photoName.toString();
	}
}
