/*
 * Holds the description of one resource package: its type, where it is stored, its file name, the
 * language, OS and publish date split out of that name, plus a key and url. The class is a plain
 * mutable bean. It does no parsing or validation, so whatever fills it through the setters must
 * keep the file name and the separated fields consistent. ResourceConstants supplies the file name
 * prefixes and OS tokens, and the two enums give the fixed choices for type and storage location.
 */
package com.huawei.musiclogic.tools.tip.data;

/**
 * Bean that parse the json from server.
 * 
 */
public class ResourceBean
{
    /**
     *资源定义常量，用于目前的资源拉取文件命名 rc_en_android_20120920132722.
     */
    public interface ResourceConstants
    {
        /**
         * 本地消息文件 localnotify_en_android_20120930113915.
         */
        String PREFIX_LOCALNOTIFY = "localnotify";

        /**
         * Prefix of rc package file names, taking the same first position in the name as
         * PREFIX_LOCALNOTIFY.
         */
        String PREFIX_RC = "rc";
        
        /**
         * Prefix of clientconfig file names, matching the RES_CLIENTCONFIG type in name only;
         * nothing here ties the two together.
         */
        String PREFIX_CLIENTCONFIG = "clientconfig";

        /**
         * 资源的操作系统标识:android例如： rc_en_android_20120920132722.
         */
        String OS_ANDROID = "android";
        
        /**
         * 资源的操作系统标识:asha例如： rc_en_asha_20120920132722.
         */
        String OS_ASHA = "asha";

        /**
         * 资源的操作系统标识:ios 例如： rc_en_ios_20120920132722.
         */
        String OS_IOS = "ios";

        /**
         * 资源的操作系统标识:blackberry例如： rc_en_blackberry_20120920132722.
         */
        String OS_BLACKBERRY = "blackberry";
    }

    /**
     *资源类型定义 .
     */
    public static enum ResourceType
    {
        /**
         * 本地clientconfig资源类型.
         */
        RES_CLIENTCONFIG,

        /**
         * 本地rc包资源类型.
         */
        RES_RC,
        /**
         * 本地消息文件 类型.
         */
        RES_LOCALNOTIFY
    }

    /**
     * 资源存储位置.
     * 
     */
    public static enum ResourceLocation
    {
        /**
         * Assets.
         */
        ASSERT,
        /**
         * SDCARD.
         */
        SDCARD,
    }

    /**
     * from server
     */
    private ResourceType resourceType;

    /**
     * 资源的存储位置：ASSETS或SDCARD.
     */
    private ResourceLocation resourceLocation;

    /**
     *locale 资源归档文件名称: rc_en_android_20120920132852 注：时间信息为文件包的发布时间.
     */
    private String resourceFileName;

    /**
     * 资源文件包发布时间: 20120920132852 .
     */
    private long resourceDate;

    /**
     * 资源文件包支持的语言: en .
     */
    private String resourceLanguage;

    /**
     * 资源文件包所适应的操作系统: android .
     */
    private String resourceOS;

    /**
     * from server.
     */
    private String key;

    /**
     * from server.
     */
    private String url;

    public ResourceType getResourceType()
    {
        return resourceType;
    }

    /**
     * Any value, including null, is accepted; the type is not checked against the file name
     * prefix.
     */
    public void setResourceType(ResourceType resourceType)
    {
        this.resourceType = resourceType;
    }

    public ResourceLocation getResourceLocation()
    {
        return resourceLocation;
    }

    public void setResourceLocation(ResourceLocation resourceLocation)
    {
        this.resourceLocation = resourceLocation;
    }

    public String getResourceFileName()
    {
        return resourceFileName;
    }

    public void setResourceFileName(String resourceFileName)
    {
        this.resourceFileName = resourceFileName;
    }

    /**
     * The date is a long because a 14-digit timestamp such as 20120920132852 exceeds the int
     * maximum of 2147483647.
     */
    public long getResourceDate()
    {
        return resourceDate;
    }

    /**
     * Nothing checks that this value matches the timestamp part of resourceFileName.
     */
    public void setResourceDate(long resourceDate)
    {
        this.resourceDate = resourceDate;
    }

    public String getResourceLanguage()
    {
        return resourceLanguage;
    }

    public void setResourceLanguage(String resourceLanguage)
    {
        this.resourceLanguage = resourceLanguage;
    }

    public String getResourceOS()
    {
        return resourceOS;
    }

    /**
     * Holds the raw OS token, expected to be one of the ResourceConstants OS values, but any
     * string is accepted.
     */
    public void setResourceOS(String resourceOS)
    {
        this.resourceOS = resourceOS;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        // Every field is concatenated in declaration order, and unset fields print as "null"; key
        // and url appear in full.
        return "ResourceBean [resourceType=" + resourceType + ", resourceLocation=" + resourceLocation
                + ", resourceFileName=" + resourceFileName + ", resourceDate=" + resourceDate + ", resourceLanguage="
                + resourceLanguage + ", resourceOS=" + resourceOS + ", key=" + key + ", url=" + url + "]";
    }

}
