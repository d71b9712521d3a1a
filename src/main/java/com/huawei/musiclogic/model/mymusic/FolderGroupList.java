package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocalFolderData items grouped by the first character of their sort key; keys keep insertion order.
 */
public class FolderGroupList {

    private List<String> groupKey = new ArrayList<String>();

    private Map<String, List<LocalFolderData>> groupDatas = new HashMap<String, List<LocalFolderData>>();

    public List<String> getGroupKey() {
        return groupKey;
    }

    public Map<String, List<LocalFolderData>> getGroupDatas() {
        return groupDatas;
    }
}
