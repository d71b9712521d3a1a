package com.huawei.musiclogic.tools.file;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZIP util.
 *
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    public static void zipFiles(final String destZipFilePath, final String srcDirPath) {
        ZipOutputStream zos = null;
        try {
            File zipFile = new File(destZipFilePath);
            if (zipFile.exists()) {
                boolean isSuccess = zipFile.delete();
                Logger.d(TAG, "zipFiles, delete exist files: " + destZipFilePath + ", isSuccess: "
                        + isSuccess);
            }

            if (!zipFile.getParentFile().exists()) {
                boolean isSuccess = zipFile.getParentFile().mkdirs();
                Logger.d(TAG, "zipFiles, create parent dir: " + destZipFilePath + ", isSuccess: "
                        + isSuccess);
            }

            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            File srcDir = new File(srcDirPath);
            zipFiles(zos, destZipFilePath, srcDir, "");
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }
    }

    private static void zipFiles(ZipOutputStream zos, final String destZipFilePath, File srcDir,
            String parent) throws IOException {
        if (!srcDir.exists()) {
            return;
        }

        // skip the zip file itself when it lies inside the source directory
        File[] subDirs = srcDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.equals(new File(destZipFilePath));
            }
        });
        if (subDirs == null) {
            return;
        }

        for (File subDir : subDirs) {
            String srcName = subDir.getName();
            if (!StringUtil.isNullOrEmpty(parent)) {
                srcName = parent + File.separatorChar + srcName;
            }

            if (subDir.isDirectory()) {
                zipFiles(zos, destZipFilePath, subDir, srcName);
            } else {
                ZipEntry zp = new ZipEntry(srcName);
                zos.putNextEntry(zp);

                byte[] src = readFile(subDir);
                if (src != null) {
                    zos.write(src);
                }
                zos.closeEntry();
            }
        }
    }

    private static byte[] readFile(File file) {
        InputStream inStream = null;
        ByteArrayOutputStream bos = null;
        try {
            inStream = new FileInputStream(file);
            bos = new ByteArrayOutputStream(1024);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) >= 0) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }

        return new byte[0];
    }
}
