/*
 * Builds foreign-key strings by joining a task's provision code with its quality type and, for
 * cache keys, its URL type, separated by commas. Every generator returns null when the task is
 * null, its provision code is null or empty, or a type it needs is null.
 */
package com.huawei.musiclogic.service.download.db;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;

/**
 * Foregin key generator.
 */

public class ForeignKeyGenerator {
    protected static final String MUSIC_FOREIGN_KEY_LINKER = ",";

    /**
     * Gives "provisionCode,quality"; for provision code "P1" and a quality whose get() yields 2,
     * the key is "P1,2".
     */
    public static String genOfflineForeignKey(DownloadTask downloadTask) {
        String foreignKey = null;
        if (downloadTask != null) {
            String provisionCode = downloadTask.getProvisionCode();
            if (!StringUtil.isNullOrEmpty(provisionCode) && downloadTask.getQualityType() != null) {
                foreignKey = provisionCode + MUSIC_FOREIGN_KEY_LINKER + downloadTask.getQualityType().get();
            }
        }
        return foreignKey;
    }

    /**
     * Null-safe accessor: a null task gives null instead of throwing.
     */
    public static String getProvisionCode(DownloadTask downloadTask) {
        return downloadTask == null ? null : downloadTask.getProvisionCode();
    }

    /**
     * Produces the same two-part form as genOfflineForeignKey, so an offline key and a download
     * key for the same task are equal strings.
     */
    public static String genDownloadForeignKey(DownloadTask downloadTask) {
        String foreignKey = null;
        if (downloadTask != null) {
            String provisionCode = downloadTask.getProvisionCode();
            if (!StringUtil.isNullOrEmpty(provisionCode) && downloadTask.getQualityType() != null) {
                foreignKey = provisionCode + MUSIC_FOREIGN_KEY_LINKER + downloadTask.getQualityType().get();
            }
        }
        return foreignKey;
    }

    /**
     * Generate Cache Foreign key.
     *
     * @param downloadTask downloadTask.
     * @return String. foreignKey
     */
    public static String genCacheForeignKey(DownloadTask downloadTask) {
        // Three parts in the order provision code, URL type, quality; with "P1", a URL type giving
        // 1 and a quality giving 2, the key is "P1,1,2".
        String foreignKey = null;
        if (downloadTask != null) {

            String provisionCode = downloadTask.getProvisionCode();
            if (!StringUtil.isNullOrEmpty(provisionCode) && downloadTask.getUrlType() != null && downloadTask.getQualityType() != null) {

                foreignKey = provisionCode
                        + MUSIC_FOREIGN_KEY_LINKER
                        + downloadTask.getUrlType().get()
                        + MUSIC_FOREIGN_KEY_LINKER
                        + downloadTask.getQualityType().get();
            }
        }
        return foreignKey;
    }
}
