package com.huawei.musiclogic.model.mymusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocalMusicData items grouped by the first character of their sort key; keys keep insertion order.
 */
public class MusicGroupList {

    private List<String> groupKey = new ArrayList<String>();

    private Map<String, List<LocalMusicData>> groupDatas = new HashMap<String, List<LocalMusicData>>();

    public List<String> getGroupKey() {
        return groupKey;
    }

    public Map<String, List<LocalMusicData>> getGroupDatas() {
        return groupDatas;
    }
}
