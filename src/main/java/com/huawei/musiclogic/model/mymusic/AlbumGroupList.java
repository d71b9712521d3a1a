package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocalAlbumData items grouped by the first character of their sort key; keys keep insertion order.
 */
public class AlbumGroupList {

    private List<String> groupKey = new ArrayList<String>();

    private Map<String, List<LocalAlbumData>> groupDatas = new HashMap<String, List<LocalAlbumData>>();

    public List<String> getGroupKey() {
        return groupKey;
    }

    public Map<String, List<LocalAlbumData>> getGroupDatas() {
        return groupDatas;
    }
}
