/*
 * Parses a content relation reply into a Vector of UserContentRelation objects, one for each
 * element of the relation array, in array order; unlike the other responses here, it reads no
 * recordSum.
 */
package com.huawei.musicsdk.request.musicinfo.queryusercontentrelation;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserContentRelation;

import java.util.Vector;

public class QueryUserContentRelationRsp extends BaseResponse {

    /**
     * Null until a reply with a non-empty relation array is parsed; an empty or missing array
     * leaves it null.
     */
    private Vector relations;

    @Override
    public void parseJson(JSONObject jsonBody) throws JSONException {
        // A null body leaves relations unchanged.
        if (jsonBody != null) {
            if (jsonBody.has("relation")) {
                JSONArray relations = jsonBody.getJSONArray("relation");
                if (relations != null && relations.length() > 0) {
                    this.relations = new Vector();
                    for (int i = 0; i < relations.length(); i++) {
                        JSONObject relation = relations.getJSONObject(i);
                        // Each element is parsed by UserContentRelation.parseJson before it is
                        // appended; a JSONException from any element propagates out.
                        UserContentRelation userConctentRel = new UserContentRelation();
                        userConctentRel.parseJson(relation);
                        this.relations.addElement(userConctentRel);
                    }
                }
            }

        }
    }

    /**
     * @return 返回  relations
     */
    public Vector getRelations() {
        return relations;
    }

    /**
     * @param 对 relations 进行赋值
     */
    public void setRelations(Vector relations) {
        this.relations = relations;
    }

    @Override
    public String toString() {
        return "QueryUserContentRelationRsp [relations=" + relations + "]";
    }

}
