/*
 * Inflates the singer detail title layout with no root and no wiring; a null context is logged and
 * yields null instead of a view.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.smart.softclient.music.baseline.R;

public class SingerDetailTitleWidget {
    
    private static final String TAG = "SingerDetailTitleWidget";

    public View createView(Context context) {
        View musicTitleView = null;
        if (context == null) {
            Logger.w(TAG, "createView, context is null");
            return null;
        }
        // The view comes back detached, and the caller must add it to a parent.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        musicTitleView = inflater.inflate(R.layout.widget_singer_detail_title_layout, null);
        return musicTitleView;
    }

}
