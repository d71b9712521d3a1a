/*
 * Loads client resource files (client config, local-notify texts and rc dynamic tips) from app
 * storage and bundled assets, and refreshes them from the server. loadAllResourceInfos first loads
 * local files through loadResourceFileByType, which collects candidates from the resource
 * directory and the asset root. It parses each file name into type, OS, language and date, picks
 * the newest per type, and feeds it to ConfigMgr or to the shared DynamicTipsList. It then sends a
 * resource-info query, compares each returned URL with the one cached in ShareData, and downloads
 * newer files on a background thread, which reloads that type. dynamicTips is guarded by
 * dynamicTipLock for readers, clearing and reloading.
 */
package com.huawei.musiclogic.tools.tip;

import android.content.Context;

import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.dynamictips.DynamicTipsList;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.tip.data.ResourceBean;
import com.huawei.musiclogic.tools.tip.data.ResourceBean.ResourceLocation;
import com.huawei.musiclogic.tools.tip.data.ResourceBean.ResourceType;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.sysconf.queryresourceinfo.QueryResourceInfoReq;
import com.huawei.musicsdk.request.sysconf.queryresourceinfo.QueryResourceInfoRsp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Singleton; reach it through getInstance, as the constructor is private.
 */
public final class ServerResourceManager {

    private static final String TAG = "ServerResourceManager";

    private static final String CHARSET_FOR_READ = "UTF-8";

    /**
     * Lazily created by getInstance; stays for the life of the process once set.
     */
    private static ServerResourceManager mInstance;
    
    /**
     * Parsed rc tips; null until an rc file is loaded and again after clearMemoryDynamicTips, in
     * which case getDynamicTips reloads it on demand.
     */
    private static DynamicTipsList dynamicTips;
    
    
    /**
     * Guards every read, swap and clear of dynamicTips, including the swap inside
     * loadResourceFile.
     */
    private Object dynamicTipLock= new Object();

    private ServerResourceManager() {

    }
    
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ServerResourceManager getInstance() {
        if (mInstance == null) {
            mInstance = new ServerResourceManager();
        }
        return mInstance;
    }
    
    
    /**
     * These three getters return whatever a loaded client config or local-notify file stored under
     * the key, so their result depends on loadAllResourceInfos having run.
     */
    public String getNetworkexceptionTips() {
        return ConfigMgr.getInstance().getString("networkexception");
    }
    
    public String getNoNetworkTips() {
        return ConfigMgr.getInstance().getString("nonetwork");
    }
    
    public String getDefaultErrorTips() {
        return ConfigMgr.getInstance().getString("defaulterrortips");
    }
    
    public String getDynamicTips(String actionName, String resultCode) {
        // The lazy load happens while the lock is held; the nested synchronized block in
        // loadResourceFile takes the same monitor again on the same thread, which Java monitors
        // allow.
        synchronized (dynamicTipLock) {
            if (dynamicTips == null) {
                // Reloads only rc files, choosing the newest one in the current or default
                // language.
                loadResourceFileByType(ResourceType.RES_RC);
            }
            
            // Still null when no usable rc file was found or its JSON failed to parse.
            return dynamicTips == null ? null : dynamicTips.getTips(actionName, resultCode);
        }
        
    } 
    
    /**
     * The next getDynamicTips call rereads the rc file from storage.
     */
    public void clearMemoryDynamicTips() {
        synchronized (dynamicTipLock) {
            dynamicTips = null;
        }
        
    }
    
    /**
     * Local files are loaded first so that ConfigMgr already holds keys such as "languagesupport",
     * which getResourceInfos reads to build the request.
     */
    public void loadAllResourceInfos() {
        /************************ load resource from sdcard or assert at first **********************/
        loadResourceFileByType(null);
        
        /********************** check update, download and load new resource file at last ****/
        getResourceInfos();
    }
    
    /**
     * Builds the list of resource types to query and sends it inside a Command; the response is
     * handled by doParseResourceInfoResponse through the callback's adjust hook.
     */
    private void getResourceInfos() {
        Command commandTemp = new Command() {

            @Override
            protected void onExecute(Object... args) {
                
                Vector<String> rType = new Vector<String>();
                rType.add("clientconfig");
                
                // For example "languagesupport" set to "en|fr" yields request types clientconfig,
                // rc-en, localnotify-en, rc-fr and localnotify-fr.
                List<String> languageSupportLst = getLanguageSupport();
                
                for (String languageSupport : languageSupportLst) {
                    rType.add("rc-" + languageSupport);
                    rType.add("localnotify-" + languageSupport);
                }
                
                CommonInput input = new CommonInput(TAG, null);
                QueryResourceInfoReq queryResourceInfoReq = new QueryResourceInfoReq(input, new SDKCallbackBridge(input) {
                    
                    // Left empty, so a server error starts no download and changes no loaded
                    // resource.
                    @Override
                    protected void postServerError(BaseRequest baserequest) {
                    }

                    @Override
                    protected Object[] adjust(BaseRequest baserequest, CommonOutput commonoutput) {

                        return doParseResourceInfoResponse(baserequest);
                    }
                });
                queryResourceInfoReq.setRequestResourceType(rType);
                queryResourceInfoReq.send();
            }
        };
        
        commandTemp.execute();
    }
    
    /**
     * For each key/URL pair in the response, decides whether to download by comparing the server
     * file with the one recorded in ShareData under the same key. Returns the response table
     * wrapped in a one-element array for the callback.
     */
    private Object[] doParseResourceInfoResponse(BaseRequest baserequest) {
        Logger.d(TAG, "doParseResourceInfoResponse");
        
        QueryResourceInfoRsp rsp = (QueryResourceInfoRsp)baserequest.getResponse();
        Hashtable<String, String> info = rsp.getConfigInfo();
        
        if (info != null) {
            Iterator<Map.Entry<String, String>> entityIter = info.entrySet().iterator();
            while (entityIter.hasNext()) {
                Map.Entry<String, String> entity = entityIter.next();
                String key = entity.getKey();
                String url = entity.getValue();
                
                // The URL of the last successfully downloaded file for this key, saved by
                // startDownloadFile; null if none was ever downloaded.
                String cacheUrl = ShareData.getInstance().getString(key);
                Logger.d(TAG, "doParseResourceInfoResponse, key: " + key 
                        + ", url: " + url + ", cacheUrl: " + cacheUrl);
                
                ResourceBean resourceBean = new ResourceBean();
                resourceBean.setKey(key);
                resourceBean.setUrl(url);
                resourceBean.setResourceLocation(ResourceLocation.SDCARD);
                
                // A URL without a slash gives a null name, and that entry is skipped entirely.
                String fileName = parseUrl(url);
                if (fileName != null) {
                    resourceBean.setResourceFileName(fileName);
                    parseFileName(resourceBean);
                    
                    ResourceBean cacheResourceBean = new ResourceBean();
                    cacheResourceBean.setKey(key);
                    cacheResourceBean.setUrl(cacheUrl);
                    cacheResourceBean.setResourceLocation(ResourceLocation.SDCARD);
                    // With no cached URL the name is null and parseFileName leaves this bean
                    // without type or date.
                    String cacheFileName = parseUrl(cacheUrl);
                    cacheResourceBean.setResourceFileName(cacheFileName);
                    parseFileName(cacheResourceBean);
                    
                    Logger.d(TAG, "doParseResourceInfoResponse, resourceBean: " + resourceBean 
                            + ", cacheResourceBean: " + cacheResourceBean);
                    
                    // A download starts when nothing is cached, when the cached file is gone from
                    // the resource directory, or when its name carries an older date than the
                    // server's; an equal or newer cached date keeps the local file.
                    if (cacheUrl == null) {
                        startDownloadFile(resourceBean, cacheResourceBean);
                    } else {
                        String cacheFilePath = PathMgr.getInstance().getClientResourcePath() 
                                + cacheResourceBean.getResourceFileName();
                        
                        if (!FileUtil.isFileExists(cacheFilePath)) {
                            startDownloadFile(resourceBean, cacheResourceBean);
                        } else if (cacheResourceBean.getResourceDate() < resourceBean.getResourceDate()) {
                            startDownloadFile(resourceBean, cacheResourceBean);
                        }
                    }
                }
            }
        }
        
        
        Object[] infos = new Object[1];
        infos[0] = info;
        
        return infos;
    }
    
    /**
     * Runs the download on a new plain thread, so the response callback returns without waiting;
     * nothing is updated when the download fails.
     */
    private void startDownloadFile(final ResourceBean newResourceBean, final ResourceBean oldResoucreBean) {
        Logger.i(TAG, "startDownloadFile, new: " + newResourceBean + ", old: " + oldResoucreBean);
        
        Thread t = new Thread(new Runnable() {
            
            @Override
            public void run() {
                String filePath = PathMgr.getInstance().getClientResourcePath() + newResourceBean.getResourceFileName();
                boolean isSuccess = SystemUtil.downloadFile(newResourceBean.getUrl(), filePath);
                if (isSuccess) {
                    // Recording the URL only after success means a failed download is retried on
                    // the next query, since the cache still holds the old URL.
                    ShareData.getInstance().saveString(newResourceBean.getKey(), newResourceBean.getUrl());
                    
                    //delete file in cache.
                    if (oldResoucreBean.getResourceFileName() != null 
                            && !oldResoucreBean.getResourceFileName().equals(newResourceBean.getResourceFileName())) {
                        FileUtil.deleteFile(PathMgr.getInstance().getClientResourcePath() 
                                + oldResoucreBean.getResourceFileName());
                    }
                    
                    // Reloads just the downloaded type; if the name had no recognised prefix the
                    // type is null and every type is reloaded.
                    loadResourceFileByType(newResourceBean.getResourceType());
                }
            }
        });
        t.start();
    }

    /**
     * Collects candidate files from the resource directory and from the asset root, then loads the
     * newest file for the requested type, or for all three types when resourceType is null.
     */
    private void loadResourceFileByType(ResourceType resourceType) {
        List<ResourceBean> resFileList = new ArrayList<ResourceBean>();
        
        //sdcard
        String[] sdcardResFileNames = null;
        // Each source is read in its own try block, so a missing directory or asset error still
        // lets the other source be used.
        try {
            File sdcardResDir = new File(PathMgr.getInstance().getClientResourcePath());
            // File.list returns null when the directory does not exist; parseLocalResFiles then
            // adds nothing.
            sdcardResFileNames = sdcardResDir.list();
            Logger.d(TAG, "loadResourceFileByType, sdcard res file: " + Arrays.toString(sdcardResFileNames));
            parseLocalResFiles(sdcardResFileNames, ResourceLocation.SDCARD, resFileList);
        } catch (Exception e) {
            Logger.e(TAG, "loadResourceFileByType, load sdcard files, error occurs", e);
        }
        
        //assert
        String[] assertResFileNames;
        try {
            Context context = (Context)SDKInit.getInstance().getContext();
            // Only the asset root is listed; files in asset subfolders are not found.
            assertResFileNames = context.getAssets().list("");
            Logger.d(TAG, "loadResourceFileByType, assert res file: " + Arrays.toString(assertResFileNames));
            parseLocalResFiles(assertResFileNames, ResourceLocation.ASSERT, resFileList);
        } catch (Exception e) {
            Logger.e(TAG, "loadResourceFileByType, load assert files, error occurs", e);
        }
        
        //load client config, local notify and rc files.
        if (resourceType == null || resourceType == ResourceType.RES_CLIENTCONFIG) {
            List<ResourceBean> clientConfigFileList = getResourceByType(resFileList, ResourceType.RES_CLIENTCONFIG);
            loadClientConfigFile(clientConfigFileList);
        }
        
        if (resourceType == null || resourceType == ResourceType.RES_LOCALNOTIFY) {
            List<ResourceBean> inChServiceResFileList = getResourceByType(resFileList, ResourceType.RES_LOCALNOTIFY);
            loadRcOrLocalNotifyFile(inChServiceResFileList);
        }
        
        if (resourceType == null || resourceType == ResourceType.RES_RC) {
            List<ResourceBean> rcResFileList = getResourceByType(resFileList, ResourceType.RES_RC);
            loadRcOrLocalNotifyFile(rcResFileList);
        }
        
        // Logs one sample value from each resource kind after loading.
        test();
    }
    
    /**
     * Turns every non-null file name into a bean tagged with the given location; names not
     * matching the expected pattern still get a bean but keep a null type, so getResourceByType
     * never selects them.
     */
    private void parseLocalResFiles(String[] assertResFileNames, ResourceLocation resourceLocation,
            List<ResourceBean> resFileList) {
        if (assertResFileNames != null) {
            for (String fileName : assertResFileNames) {
                if (fileName != null) {
                    ResourceBean resourceBean = new ResourceBean();
                    resourceBean.setResourceLocation(resourceLocation);
                    resourceBean.setResourceFileName(fileName);
                    parseFileName(resourceBean);
                    resFileList.add(resourceBean);
                }
            }
        }
    }
    
    /**
     * Loads only the newest client config file; client config is chosen without any language
     * filtering.
     */
    private void loadClientConfigFile(List<ResourceBean> clientConfigFileList) {
        if (clientConfigFileList == null || clientConfigFileList.isEmpty()) {
            Logger.w(TAG, "loadClientConfigFile, no client config file.");
            return;
        }
        ResourceBean lastResourceBean = getLatestFileResource(clientConfigFileList);
        if (lastResourceBean == null) {
            Logger.w(TAG, "loadClientConfigFile, no last client config file.");
            return;
        }
        
        loadResourceFile(lastResourceBean);
    }
    
    /**
     * Narrows the list to files whose language equals the device language, falling back to the
     * default language when none match, then loads the newest of those. Files with no language
     * part never match either pass.
     */
    private void loadRcOrLocalNotifyFile(List<ResourceBean> rcOrLocalNotifyFileList) {
        if (rcOrLocalNotifyFileList == null || rcOrLocalNotifyFileList.isEmpty()) {
            Logger.w(TAG, "loadRcOrLocalNotifyFile, no rc or local notify file.");
            return;
        }
        List<ResourceBean> tempLocalNotifyLst = new ArrayList<ResourceBean>();
        // For example a French device keeps only "-fr" files; if there are none and
        // "defaultlanguage" is unset, "en" files are used.
        String localLanguage = getLocalLanguage();
        
        Iterator<ResourceBean> iterator = rcOrLocalNotifyFileList.iterator();
        while (iterator.hasNext()) {
            ResourceBean resourceBean = iterator.next();
            
            if (localLanguage.equals(resourceBean.getResourceLanguage())) {
                tempLocalNotifyLst.add(resourceBean);
            }
        }
        
        if (tempLocalNotifyLst.isEmpty()) {
            localLanguage = getDefaultLanguage();
            iterator = rcOrLocalNotifyFileList.iterator();
            while (iterator.hasNext()) {
                ResourceBean resourceBean = iterator.next();
                
                if (localLanguage.equals(resourceBean.getResourceLanguage())) {
                    tempLocalNotifyLst.add(resourceBean);
                }
            }
        }
        
        // Comparing only within one language means older files of other languages are not deleted
        // here.
        ResourceBean lastResourceBean = getLatestFileResource(tempLocalNotifyLst);
        if (lastResourceBean == null) {
            Logger.w(TAG, "loadRcOrLocalNotifyFile, no rc or local notify file.");
            return;
        }
        
        loadResourceFile(lastResourceBean);
    }
    
    /**
     * Load resource file and fill client properties.
     * @param resourceBean
     */
    private void loadResourceFile(ResourceBean resourceBean) {
        // Reads the file as UTF-8 from assets or from the resource directory according to its
        // location, then either merges its key/value pairs into ConfigMgr or replaces the rc tips.
        // Errors are logged and both readers are closed in finally.
        if (resourceBean == null || resourceBean.getResourceLocation() == null) {
            Logger.w(TAG, "loadResourceFile, resourceBean is null or location is null");
            return ;
        }
        Logger.d(TAG, "loadResourceFile: " + resourceBean);
        
        Context context = (Context)SDKInit.getInstance().getContext();
        InputStreamReader isReader = null;
        BufferedReader bufferedReader = null;
        try {
            
            if (resourceBean.getResourceLocation() == ResourceLocation.ASSERT) {
                isReader = new InputStreamReader(context.getAssets().open(resourceBean.getResourceFileName()), CHARSET_FOR_READ);
            } else if (resourceBean.getResourceLocation() == ResourceLocation.SDCARD) {
                File fileFullName = new File(PathMgr.getInstance().getClientResourcePath() + resourceBean.getResourceFileName());
                isReader = new InputStreamReader(new FileInputStream(fileFullName), CHARSET_FOR_READ);
            }
            
            // Reached only for a location other than ASSERT or SDCARD.
            if (isReader == null) {
                return;
            }

            // Client config and local-notify files are parsed in Java properties format.
            if (resourceBean.getResourceType() == ResourceType.RES_CLIENTCONFIG 
                    || resourceBean.getResourceType() == ResourceType.RES_LOCALNOTIFY) {
                Properties prop = new Properties();
                prop.load(isReader);
                Enumeration<?> propEnumeration = prop.keys();
                
                while (propEnumeration != null && propEnumeration.hasMoreElements()) {
                    String key = (String)propEnumeration.nextElement();
                    String value = prop.getProperty(key);
                    //in local notify file, replace symbol '|' as '\n'.
                    if (resourceBean.getResourceType() == ResourceType.RES_LOCALNOTIFY
                            && value != null) {
                        // Lets a one-line property value hold several lines, e.g. "a|b" becomes
                        // "a", newline, "b".
                        value = value.replaceAll("\\|", "\n");
                    }
                    
                    // Later files overwrite earlier values under the same key, so loading several
                    // types merges into one ConfigMgr namespace.
                    ConfigMgr.getInstance().save(key, value);
                    
                    //set timeout.
                    if ("httprequest_timeout".equals(key)) {
                        // Applied as soon as it is read, so the timeout takes effect without a
                        // restart.
                        SDKInit.getInstance().setHttpRequestTimeout(value);
                    }
                }
            } else if (resourceBean.getResourceType() == ResourceType.RES_RC) {
                
                bufferedReader = new BufferedReader(isReader);
                
                String line = null;
                StringBuffer jsonStr = new StringBuffer();
                // The file body is wrapped as the value of an "rc" key so it can be parsed as one
                // JSON object; lines are joined without separators, so the content must stay valid
                // JSON when concatenated.
                jsonStr.append("{\"rc\":");
                while ((line = bufferedReader.readLine()) != null) {
                    jsonStr.append(line);
                }
                jsonStr.append("}");
                
                synchronized (dynamicTipLock) {
                    // Parsed into a fresh list before assignment, so a parse exception leaves the
                    // previous dynamicTips in place.
                    DynamicTipsList newTips = new DynamicTipsList();
                    newTips.parseJson(new JSONObject(jsonStr.toString()));
                    dynamicTips = newTips;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "loadResourceFile ", e);
        } finally {
            FileUtil.closeStream(bufferedReader);
            FileUtil.closeStream(isReader);
        }
    }
    
    /**
     * Returns a new list of beans with the given type; a null type returns the input list itself,
     * and a null or empty input returns an empty list.
     */
    private List<ResourceBean> getResourceByType(List<ResourceBean> allResList, ResourceType resourceType) {
        List<ResourceBean> tmpResList = new ArrayList<ResourceBean>();
        
        if (allResList == null || allResList.isEmpty()) {
            return tmpResList;
        }
        
        if (resourceType == null) {
            tmpResList = allResList;
        } else {
            for (ResourceBean resourceBean : allResList) {
                if (resourceBean != null && resourceBean.getResourceType() != null 
                        && resourceBean.getResourceType() == resourceType) {
                    tmpResList.add(resourceBean);
                }
            }
        }
        
        return tmpResList;
    }
    
    /**
     * Get latest resource bean.
     * @param resFileList
     */
    private ResourceBean getLatestFileResource(List<ResourceBean> resFileList) {
        
        // Scans once, keeping the bean with the largest date; beans whose name had no valid date
        // keep their default date value. Each time a bean loses, it becomes deleteResourceBean,
        // and a losing file from the resource directory is deleted from disk, so this method also
        // prunes outdated downloads.
        if (resFileList == null) {
            return null;
        }
        
        // Starting at Long.MIN_VALUE makes the first non-null bean always win the first
        // comparison.
        long lastFileDate = Long.MIN_VALUE;
        ResourceBean lastResourceBean = null;
        ResourceBean deleteResourceBean = null;
        for (ResourceBean resfileBean : resFileList) {
            if (resfileBean != null) {
                
                // Trace with dates 3 (storage), 5 (asset), 5 (storage): 3 wins first; 5 beats it
                // and the storage file dated 3 is deleted; the second 5 ties with an asset winner
                // and replaces it, so the storage copy is returned.
                if (lastFileDate < resfileBean.getResourceDate()) {
                    deleteResourceBean = lastResourceBean;
                    lastResourceBean = resfileBean;
                    lastFileDate = resfileBean.getResourceDate();
                } else if (lastFileDate == resfileBean.getResourceDate()){
                    // same date: prefer the sdcard file over the assert file.
                    if (lastResourceBean != null && lastResourceBean.getResourceLocation() != null
                            && resfileBean.getResourceLocation() != null) {
                        if (lastResourceBean.getResourceLocation() == ResourceLocation.ASSERT 
                                && resfileBean.getResourceLocation() == ResourceLocation.SDCARD) {
                            lastResourceBean = resfileBean;
                        }
                    }
                    
                } else {
                    // The current bean is older than the best so far.
                    deleteResourceBean = resfileBean;
                }
                
                // Asset files are never deleted, as they are packaged with the app.
                if (deleteResourceBean != null && ResourceLocation.SDCARD == deleteResourceBean.getResourceLocation()) {
                    Logger.i(TAG, "getLatestFileResource, delete old file: " + deleteResourceBean);
                    FileUtil.deleteFile(PathMgr.getInstance().getClientResourcePath() + deleteResourceBean.getResourceFileName());
                }
            }
        }
        
        return lastResourceBean;
    }
    
    /**
     * Falls back to "en" when "defaultlanguage" is unset or empty.
     */
    private String getDefaultLanguage() {
        String defLanguage = ConfigMgr.getInstance().getString("defaultlanguage");
        if (StringUtil.isNullOrEmpty(defLanguage)) {
            defLanguage = Locale.ENGLISH.getLanguage();
        }
        return defLanguage;
    }
    
    /**
     * Returns the default locale's language, except that a default locale that is the Locale.CHINA
     * or Locale.CHINESE object (compared by reference) is mapped to "en".
     */
    private String getLocalLanguage() {
        String localLanguage = null;
        if (Locale.CHINA != Locale.getDefault() 
                && Locale.CHINESE != Locale.getDefault()) {
            localLanguage = Locale.getDefault().getLanguage();
        } else {
            localLanguage = Locale.ENGLISH.getLanguage();
        }
        
        return localLanguage;
    }
    
    /**
     * Splits the "languagesupport" config value on '|'; an unset value gives an empty list, so
     * only clientconfig is requested.
     */
    private List<String> getLanguageSupport() {
        List<String> languageSupportLst = new ArrayList<String>();
        
        String languageSupportStr = ConfigMgr.getInstance().getString("languagesupport");
        if (!StringUtil.isNullOrEmpty(languageSupportStr)) {
            String[] languageSupports = languageSupportStr.split("\\|");
            if (languageSupports != null && languageSupports.length != 0) {
                languageSupportLst.addAll(Arrays.asList(languageSupports));
            }
        }
        
        return languageSupportLst;
    }
    
    /**
     * Fills type, OS, language and date from a name shaped like type-os-language_date.ext, e.g.
     * "rc-android-en_123.json" gives RES_RC, OS "android", language "en", date 123. A name with an
     * unknown type keeps its date but gets no type, OS or language.
     */
    private static void parseFileName(ResourceBean resourceBean) {
        if (resourceBean == null 
                || StringUtil.isNullOrEmpty(resourceBean.getResourceFileName())) {
            Logger.d(TAG, "parseFileName, resourceBean or filename is null");
            return;
        }
        
        String fileName = resourceBean.getResourceFileName();
        
        //date
        int dateIndex = fileName.lastIndexOf("_");
        if (dateIndex >= 0) {
            String dataStr = fileName.substring(dateIndex + 1);
            if (!StringUtil.isNullOrEmpty(dataStr)) {
                int suffixIndex = dataStr.lastIndexOf(".");
                if (suffixIndex >= 0) {
                    dataStr = dataStr.substring(0, suffixIndex);
                }
                
                try {
                    // A non-numeric date such as "v2" is logged and the bean keeps its previous
                    // date.
                    long dataValue = Long.valueOf(dataStr);
                    resourceBean.setResourceDate(dataValue);
                } catch (Exception e) {
                    Logger.i(TAG, "parseFileName, error occurs, invalid date: " + dataStr);
                }
            }
            
            // Drops the date part so that the dash split below sees only type, OS and language.
            fileName = fileName.substring(0, dateIndex);
        }
        
        String[] fileNameSplit = fileName.split("-");
        if (fileNameSplit != null && fileNameSplit.length > 0) {
            
            //file type
            String resourceType = fileNameSplit[0];
            
            if ("rc".equals(resourceType)) {
                resourceBean.setResourceType(ResourceType.RES_RC);
            } else if ("clientconfig".equals(resourceType)) {
                resourceBean.setResourceType(ResourceType.RES_CLIENTCONFIG);
            } else if ("localnotify".equals(resourceType)) {
                resourceBean.setResourceType(ResourceType.RES_LOCALNOTIFY);
            } else {
                Logger.w(TAG, "parseFileName, invalid resource type.");
                return;
            }
            
            //os and language.
            if (fileNameSplit.length > 2) {
                resourceBean.setResourceLanguage(fileNameSplit[2]);
                resourceBean.setResourceOS(fileNameSplit[1]);    
            } else if (fileNameSplit.length > 1) {
                // With exactly two parts, a known OS name is stored as OS, and anything else, e.g.
                // "localnotify-fr", is stored as the language.
                if ("android".equals(fileNameSplit[1])
                        || "ios".equals(fileNameSplit[1])
                        || "asha".equals(fileNameSplit[1])
                        || "blackberry".equals(fileNameSplit[1])) {
                    resourceBean.setResourceOS(fileNameSplit[1]);
                } else {
                    resourceBean.setResourceLanguage(fileNameSplit[1]);
                }
            }
            
        }
    }
    
    /**
     * Returns the text after the last slash, e.g. "a/b/rc-en_3.json" gives "rc-en_3.json"; a null
     * URL or one with no slash gives null.
     */
    private String parseUrl(String url) {
        String s = null;
        
        if (url != null) {
            int index = url.lastIndexOf("/");
            if (index >= 0) {
                s = url.substring(index + 1);
            }
        }
        
        return s;
    }
    
    /**
     * Writes one client config value, one local-notify value and one rc tip to the debug log.
     */
    private void test() {
        Logger.d(TAG, "test, localnotify_en, recently_page_deleteall_tips: " 
                + ConfigMgr.getInstance().getString("recently_page_deleteall_tips"));
        
        Logger.d(TAG, "test, clientconfig, stream_qualitylist_mobiledata: " 
                + ConfigMgr.getInstance().getString("stream_qualitylist_mobiledata"));
        
        Logger.d(TAG, "test, rc_en, Common/00000010: " 
                + (dynamicTips == null ? "" : dynamicTips.getTips("Common", "00000010")));
    }
}
