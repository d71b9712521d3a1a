/*
 * Parses the collection-query reply. parseJson copies recordSum into the inherited field. It
 * builds collectionList from the collectionList array, one CollectionInfo per element, each filled
 * by its own parseJson.
 */
package com.huawei.musicsdk.request.playlistmgr.querycollectioninfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CollectionInfo;

import java.util.Vector;

public class QueryCollectionInfoRsp extends BaseResponse {
    /**
     * Null on a fresh response until a reply with a non-empty collectionList array is parsed; an
     * absent key or an empty array leaves it null.
     */
    private Vector collectionList;

    public QueryCollectionInfoRsp() {
        super();
    }

    /**
     * @return the collectionList
     */
    public Vector getCollectionList() {
        return this.collectionList;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("recordSum")) {
                super.recordSum = json.getInt("recordSum");
            }

            if (json.has("collectionList")) {
                JSONArray array = json.getJSONArray("collectionList");
                if ((array != null) && (array.length() > 0)) {
                    this.collectionList = new Vector();
                    // Elements are parsed and appended in array order, so index i in the Vector
                    // matches element i of the reply.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        CollectionInfo collection = new CollectionInfo();
                        collection.parseJson(object);

                        this.collectionList.addElement(collection);
                    }
                }
            }
        }
    }

    public void setCollectionList(Vector collectionList) {
        this.collectionList = collectionList;
    }

}
