/*
 * Hands out one shared database facade for the whole app. The first call to getMusicDatabaseFacade
 * asks ConfigMgr for the current version type and builds the matching subclass, or the base facade
 * for any other type. Later calls return that same object under dbLock until closeDb closes it and
 * clears the field, after which the next call builds a fresh one. getDBUpgradeCallback goes
 * through the same lazy path. getContext reuses the last context passed in, or falls back to the
 * SDK's context.
 */
package com.huawei.musiclogic.tools.database;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musiclogic.tools.database.indosat.MusicDatabaseFacadeInIndosat;
import com.huawei.musiclogic.tools.database.mtn.MusicDatabaseFacadeInMTN;
import com.huawei.musiclogic.tools.database.spinnr.MusicDatabaseFacadeInSpinnr;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

/**
 * 根据当前版本类型来区分不同的多媒体数据库操作类MusicDatabaseFacade的子类
 */
public final class MusicDatabaseMgr {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MusicDatabaseMgr instance = new MusicDatabaseMgr();

    private static final String TAG = "MusicDatabaseMgr";

    /**
     * Guards creation and closing of musicDatabaseFacade so two threads cannot build or close it
     * at the same time.
     */
    private final Object dbLock = new Object();

    private MusicDatabaseFacade musicDatabaseFacade;

    private Context mContext;

    private MusicDatabaseMgr() {
        super();
    }

    /**
     * 获取MusicDatabaseMgr单例对象
     *
     * @return MusicDatabaseMgr
     */
    public static MusicDatabaseMgr getInstance() {
        return instance;
    }

    /**
     * 获取多媒体数据库对象MusicDatabaseFacade
     *
     * @return MusicDatabaseFacade
     */
    public MusicDatabaseFacade getMusicDatabaseFacade(Context context) {
        // Stored on every call, even when the facade already exists; the argument only decides the
        // context of a newly built facade.
        mContext = context;
        synchronized (dbLock) {
            // The version type is read once per facade, so a later change to the configured
            // version has no effect until closeDb clears the field.
            if (musicDatabaseFacade == null) {
                GlobalConstants.VersionType versionType = ConfigMgr.getInstance().getCurVersion();
                switch (versionType) {
                    case SPINNR:
                        musicDatabaseFacade = new MusicDatabaseFacadeInSpinnr(context, null);
                        break;
                    case MTN:
                        musicDatabaseFacade = new MusicDatabaseFacadeInMTN(context, null);
                        break;
                    case INDOSAT:
                        musicDatabaseFacade = new MusicDatabaseFacadeInIndosat(context, null);
                        break;
                    default:
                        musicDatabaseFacade = new MusicDatabaseFacade(context, null);
                        break;
                }
                Logger.d(TAG, "getMusicDatabaseFacade, versionType: " + versionType);
            }
            return musicDatabaseFacade;
        }
    }

    /**
     * 获取基础统一库的升级接口
     *
     * @return the dbUpgradeCallback
     */
    public IDBUpgradeCallback getDBUpgradeCallback(Context context) {
        MusicDatabaseFacade musicDatabaseFacade = getMusicDatabaseFacade(context);
        Logger.d(TAG, "getDBUpgradeCallback, musicDatabaseFacade:" + musicDatabaseFacade);
        return musicDatabaseFacade.getDBUpgradeCallback();
    }

    public void closeDb() {
        synchronized (dbLock) {
            if (musicDatabaseFacade != null) {
                musicDatabaseFacade.closeDatabase();
                musicDatabaseFacade = null;
            }
        }
    }

    public Context getContext() {
        if (mContext == null) {
            // Fallback used when getMusicDatabaseFacade has not yet been given a context.
            mContext = (Context) SDKInit.getInstance().getContext();
        }
        return mContext;
    }
}
