package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocalSingerData items grouped by the first character of their sort key; keys keep insertion order.
 */
public class SingerGroupList {

    private List<String> groupKey = new ArrayList<String>();

    private Map<String, List<LocalSingerData>> groupDatas = new HashMap<String, List<LocalSingerData>>();

    public List<String> getGroupKey() {
        return groupKey;
    }

    public Map<String, List<LocalSingerData>> getGroupDatas() {
        return groupDatas;
    }
}
