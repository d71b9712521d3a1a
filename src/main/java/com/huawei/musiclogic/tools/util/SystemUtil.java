/*
 * Gathers device and app facts as static helpers: storage totals that prefer external storage over
 * the data partition, recursive directory sizes, package version and install data, telephony and
 * network identifiers, the CPU serial parsed from /proc/cpuinfo, and a plain URL-to-file download.
 * Identifier helpers read the context held by SDKInit, log any exception and return a fixed
 * default instead of throwing. getPseudoLoginCode combines them in priority order: a value already
 * in ShareData, else a valid CPU serial, else the MAC address plus the device id. getUnicodeInt
 * hashes that code with MD5 and turns the digest into an int through AppTool.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class for system utilities.
 */
public class SystemUtil {

    private static final String TAG = "SystemUtil";

    /**
     * Matches the default that getCPUSerial returns when no serial line is read, so
     * isValidCPUSerial can detect that fallback.
     */
    private static final String INVALID_CPU_SERIAL = "0000000000000000";

    /**
     * This method is used to return the total memory
     * 
     * @return long mTotalMem
     */
    public static long getTotalMemSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // The data partition is measured first, but its product is used only when the external
        // total is zero or negative. With no SD card the external call returns -1, and the
        // internal block size times block count is returned.
        long mTotalMem = getTotalExternalMemSize();
        if (mTotalMem <= 0) {
            // Try to use internal memory instead.
            mTotalMem = blockSize * totalBlocks;
        }
        return mTotalMem;
    }

    public static long getTotalExternalMemSize() {
        if (FileUtils.checkSDCardavailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Block count times block size gives bytes, so 1,000,000 blocks of 4096 bytes is about
            // 4.1 GB.
            return totalBlocks * blockSize;
        } else {
            // -1 marks an unavailable card, which both callers treat as the signal to fall back to
            // internal storage.
            return -1;
        }
    }

    /**
     * This method is used to return the available memory
     * 
     * @return long
     */
    public static long getAvailableMenSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long mAvailableMemory = getAvailableExternalMemorySize();
        // The test is greater than 1, so an external reading of 0, 1 or the -1 unavailable marker
        // falls through to the data partition's available bytes.
        if (mAvailableMemory > 1) {
            // Use SDcard instead when SDcard is available
            return mAvailableMemory;
        }
        // Non-SDCard or SDCard is not available
        mAvailableMemory = blockSize * availableBlocks;
        return mAvailableMemory;
    }

    public static long getAvailableExternalMemorySize() {
        if (FileUtils.checkSDCardavailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * This method is used to return the file size by file path
     * 
     * @param filePath
     * @return long fileSize
     */
    public static long getFilePathSize(String filePath) {
        // A null, empty or nonexistent path gives 0, and so does a path to a plain file, because
        // listFiles returns null for it; only the contents of directories are summed.
        long fileSize = 0;

        if (!StringUtil.isNullOrEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (File tempFile : fileList) {
                        if (tempFile.isDirectory()) {
                            // Subdirectories are summed depth-first through the same method, so
                            // each nested file's length is counted once.
                            fileSize += getFilePathSize(tempFile.getAbsolutePath());
                        } else {
                            fileSize += tempFile.length();
                        }
                    }
                }
            }
        }
        return fileSize;
    }

    /**
     * Method used to get application version
     * 
     * @return String versionName
     */
    public static String getVersionName() {
        // Stays empty if the context or package lookup throws; getVersionCode likewise falls back
        // to 0.
        String versionName = "";
        try {
            Context context = (Context) SDKInit.getInstance().getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            Logger.e(TAG, "getVersionName, exception occurs", e);
        }
        return versionName;
    }

    /**
     * Method used to get application version
     * 
     * @return int versionCode
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            Context context = (Context) SDKInit.getInstance().getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            Logger.e(TAG, "getVersionCode, exception occurs", e);
        }
        return versionCode;
    }

    /**
     * Method used to get application package name
     * 
     * @return String PackageName
     */
    public static String getAppPackageName() {
        String PackageName = "";
        try {
            Context context = (Context) SDKInit.getInstance().getContext();
            PackageName = context.getPackageName();
        } catch (Exception e) {
            Logger.e(TAG, "getAppPackageName, exception occurs", e);
        }
        return PackageName;
    }

    /**
     * Method used to get Device identifier
     * 
     * @return String DeviceId
     */
    public static String getDeviceId() {
        String DiviceId = "";
        try {
            Context context = (Context) SDKInit.getInstance().getContext();
            TelephonyManager telephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, including a SecurityException when the phone permission is not held,
            // is logged and the empty default is kept.
            DiviceId = telephonyMgr.getDeviceId();
        } catch (Exception e) {
            Logger.e(TAG, "getDeviceId, exception occurs", e);
        }
        return DiviceId;
    }

    /**
     * Method used to get IMSI
     * 
     * @return String SubscriberId
     */
    public static String getSubscriberId() {
        String SubscriberId = "";
        try {
            Context context = (Context) SDKInit.getInstance().getContext();
            TelephonyManager telephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            SubscriberId = telephonyMgr.getSubscriberId();
        } catch (Exception e) {
            Logger.e(TAG, "getSubscriberId, exception occurs", e);
        }
        return SubscriberId;
    }

    /**
     * Method used to get unique Android ID
     * 
     * @return String PhoneId
     */
    public static String getPhoneId() {
        String PhoneId = "";
        try {
            Context context = (Context) SDKInit.getInstance().getContext();
            // Reads the ANDROID_ID value from secure settings; an exception leaves the empty
            // default.
            PhoneId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.e(TAG, "getPhoneId, exception occurs", e);
        }
        return PhoneId;
    }

    /**
     * Method used to get Install date
     * 
     * @return installdate
     */
    public static String getInstallDate() {
        String installDate = "";
        try {
            Context context = (Context) SDKInit.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            long fTime = packageInfo.firstInstallTime;
            // firstInstallTime is in milliseconds and is formatted as eight digits, year then
            // month then day, in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date d = new Date(fTime);
            installDate = sdf.format(d);
        } catch (Exception e) {
            Logger.e(TAG, "getInstallDate, exception occurs", e);
        }
        return installDate;
    }

    /**
     * Whether get valid CPUSerial
     * 
     * @param cpuSerial
     * @return false if the serial is the all-zero placeholder
     */
    public static boolean isValidCPUSerial(String cpuSerial) {
        // Only an exact match with the placeholder is rejected; null or any other string, even a
        // shorter run of zeros, counts as valid.
        if (INVALID_CPU_SERIAL.equals(cpuSerial)) {
            return false;
        }
        return true;
    }

    /**
     * Method used to get CPU serial from /proc/cpuinfo
     * 
     * @return CPU serial
     */
    public static String getCPUSerial() {
        String sel = "0000000000000000";
        InputStreamReader ir = null;
        LineNumberReader input = null;
        Process process = null;
        try {
            // Runs cat as a child process and reads its standard output line by line.
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");

            ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);

            // Looks at no more than 99 lines and stops at the first line containing Serial or at
            // the end of output. The value is the trimmed text after the first colon, or the whole
            // trimmed line when it has no colon, since indexOf then returns -1.
            for (int i = 1; i < 100; i++) {
                String str = input.readLine();

                if (str != null) {
                    if (str.indexOf("Serial") > -1) {
                        sel = str.substring(str.indexOf(":") + 1, str.length()).trim();
                        break;
                    }
                } else {
                    break;
                }
            }

        } catch (IOException e) {
            Logger.e(TAG, e);
        } finally {
            // Closing the LineNumberReader also closes the wrapped InputStreamReader and process
            // stream, and destroy ends the child process even when reading failed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.getMessage(), e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return sel;
    }

    /**
     * Method used to get MAC Address
     * 
     * @return macAddress
     */
    public static String getMacAddress() {
        String macAddress = "000000000000";
        try {
            // Get MAC address of the device
            Context context = (Context) SDKInit.getInstance().getContext();
            WifiManager wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or connection info, or an empty address, keeps the twelve-zero
            // default.
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (null != wifiInfo && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                // Colons are removed, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff, the same length
                // as the default.
                macAddress = wifiInfo.getMacAddress().replace(":", "");
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        return macAddress;
    }

    /**
     * Method used to start Download file
     * 
     * @param durl
     * @param mfilePath
     * @return true/false
     */
    public static boolean downloadFile(String durl, String mfilePath) {
        boolean isSuccess = false;
        File file = new File(mfilePath);
        // Deleting existing file, if exists
        if (file.exists()) {
            // The old file is removed before the connection opens, and the result of the delete is
            // only logged.
            boolean isDeleted = file.delete();
            Logger.d(TAG,
                    "downloadFile, file exists, delete it: " + mfilePath + ", isSuccess"
                            + isDeleted);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            URL u = new URL(durl);
            URLConnection con = u.openConnection();

            in = con.getInputStream();
            byte[] bs = new byte[1024]; // temporary buffer for read data
            int len = 0; // for read length data

            out = new FileOutputStream(mfilePath);
            // read may return fewer than 1024 bytes, so only len bytes of each chunk are written;
            // -1 marks the end of the stream.
            while ((len = in.read(bs)) != -1) {
                out.write(bs, 0, len);
            }
            out.flush();
            // Reached only after every chunk was written and flushed; any exception above leaves
            // the result false.
            isSuccess = true;
        } catch (Exception e) {
            Logger.e(TAG, "startDownloadFile, Exception ", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing the input does not skip
            // closing the output.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.e(TAG, "startDownloadFile, Exception ", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e(TAG, "startDownloadFile, Exception ", e);
                }
            }

        }
        return isSuccess;
    }

    /**
     * Get pseudo login code
     *
     * @return pseudo login code string generate by CPUSerial MAC Address and IMEI.
     */
    public static String getPseudoLoginCode() {
        String imei="";
        // A nonempty value already held in ShareData wins, and no device identifiers are read.
        imei=ShareData.getInstance().getString(
                "key_pseudo_code",true, true, true);
        if ( !StringUtil.isNullOrEmpty(imei) ) {
            return imei;
        }
        String cpuSerial = getCPUSerial();
        // Without a usable CPU serial, the code is the MAC address followed by the device id; if
        // getDeviceId returns null, StringBuffer appends the text null. This method does not save
        // the result back.
        if ( isValidCPUSerial(cpuSerial) ) {
            imei = cpuSerial;
        } else {
            StringBuffer buffer =  new StringBuffer();
            buffer.append(getMacAddress());
            buffer.append(getDeviceId());
            imei = buffer.toString();
        }
        return imei;
    }

    /**
     * Get PseudoLoginCode's Int value
     *
     * @return int
     */
    public static int getUnicodeInt() {
        int iCode = 0;
        String strInput = getPseudoLoginCode();
        if (strInput != null) {
            byte[] bt = null;
            MessageDigest md5 = null;
            try {
                // If MD5 is unavailable the exception is only printed and the method returns 0.
                md5 = md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            }
            // getBytes uses the platform default charset, so for non-ASCII codes the digest
            // depends on that charset.
            bt = strInput.getBytes();
            if (md5 != null) {
                md5.update(bt);
                // The 16-byte MD5 digest is reduced to an int by AppTool.byteArrayToInt.
                iCode = AppTool.byteArrayToInt(md5.digest());
            }
        }
        return iCode;
    }

    /**
     * This method is used to return the device version
     * 
     * @return Build.MODEL
     */
    public static String getDeviceVersion() {
        // Returns the model name from Build, not a version number.
        return android.os.Build.MODEL;
    }

    /**
     * This method is used to return the OS version
     * 
     * @return Build.VERSION.RELEASE
     */
    public static String getOSVersion() {
        // The user-visible Android release string from Build.
        return android.os.Build.VERSION.RELEASE;
    }
}
