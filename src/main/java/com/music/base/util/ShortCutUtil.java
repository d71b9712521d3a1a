/*
 * Puts a launcher shortcut on the home screen through the install-shortcut broadcast and checks
 * whether one exists. addShortCut records a "true" flag in ShareData after sending. hasShortCut
 * trusts that flag, and only queries the launcher's favorites provider for a row titled with the
 * app name when the flag is missing or not true.
 */
package com.music.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;

public class ShortCutUtil {

    private static final String TAG = "ShortCutUtil";

    public static void addShortCut(Context context, String startActivityName, int resource,
                                   String mAppName) {
        Logger.d(TAG, "addShortcut");
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClassName(context, startActivityName);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent
                .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mAppName);

        // Asks the launcher not to add a second icon when one with the same name is already there.
        shortcut.putExtra("duplicate", false);
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context,
                resource);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        context.sendBroadcast(shortcut);

        // The flag is saved right after the broadcast is sent, without any reply from the
        // launcher.
        ShareData.getInstance().saveString("key_has_add_shortcut", "true");
    }

    public static boolean hasShortCut(Context context, String appName) {
        boolean result = true;

        String addShortCut =
                ShareData.getInstance().getString("key_has_add_shortcut");
        // Any flag text other than a case-insensitive "true" counts as not added, following
        // Boolean.parseBoolean.
        if (StringUtil.isNullOrEmpty(addShortCut) || (!Boolean.parseBoolean(addShortCut))) {
            ContentResolver cr = context.getContentResolver();
            String AUTHORITY;
            // API level 8 and above use the launcher2 settings authority.
            if (Build.VERSION.SDK_INT >= 8) {
                AUTHORITY = "com.android.launcher2.settings";
            } else {
                AUTHORITY = "com.android.launcher.settings";
            }
            Uri CONTENT_URI =
                    Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
            Cursor c = cr.query(CONTENT_URI, new String[]{ "title", "iconResource" },
                    "title=?",
                    new String[]{ appName }, null);
            // False when the provider returns a null cursor or no row matches the title.
            result = (c != null && c.getCount() > 0);
            if (c != null) {
                c.close();
            }
        }

        return result;
    }
}
