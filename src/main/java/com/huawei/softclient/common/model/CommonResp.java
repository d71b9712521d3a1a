/*
 * Carries the result code and the two parameter maps of a response. resultcode has no setter here;
 * XmlObjectParser can fill it by reflection from an element named exactly resultcode.
 */
package com.huawei.softclient.common.model;

import java.util.Map;

/**
 * XML响应的公共部分：结果码及发出请求时的参数
 */
public class CommonResp {
    private Integer resultcode;

    private Map<String, String> alphaMap;

    private Map<String, String> requestParams;

    public Integer getResultcode() {
        return resultcode;
    }

    public void setAlphaMap(Map<String, String> alphaMap) {
        this.alphaMap = alphaMap;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }
}
