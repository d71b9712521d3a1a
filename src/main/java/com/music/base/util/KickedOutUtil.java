package com.music.base.util;

import android.app.Activity;
import android.content.Intent;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.music.base.ui.app.welcome.WelcomeActivity;

public class KickedOutUtil {

    /**
     * process the situation that the user has been kickedout by the login in othe device
     *
     * @param result
     */
    public static void handleAccountKickedout(CommonOutput result, Activity activity) {
        final AccountLogic accountLogic =
                (AccountLogic) LogicCenter.getInstance().
                        getLogic(LogicCenter.LogicType.AccountLogic);
        if (result != null && isAccountKickedoutResult(result)) {
            accountLogic.logout(new CommonInput(null, null));
            ActivityUtil.finishOthers(activity);
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * to judge if the result of login is kicked out of other device login
     *
     * @param result
     * @return
     */
    public static boolean isAccountKickedoutResult(CommonOutput result) {
        String resultCode = result.resultCode;
        if ("26301131".equals(resultCode)
                || "26301132".equals(resultCode)
                || "26301133".equals(resultCode)
                || "26301134".equals(resultCode)
                || "26301135".equals(resultCode)
                || "26100007".equals(resultCode)) {
            return true;
        } else {
            return false;
        }
    }

}
