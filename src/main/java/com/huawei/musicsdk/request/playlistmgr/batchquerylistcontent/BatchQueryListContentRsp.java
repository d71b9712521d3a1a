/*
 * Parses the reply to a batch list-content query into a Vector of ListResultInfoEx entries, one
 * per element of the listInfoEx array. It also sets the inherited recordSum from them.
 */
package com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ListResultInfoEx;

import java.util.Vector;

public class BatchQueryListContentRsp extends BaseResponse
{
    private Vector listInfoEx;
    
    private int total;
    
    public Vector getListInfoEx()
    {
        return listInfoEx;
    }
    
    @Override
    public void parseJson(JSONObject json)
        throws JSONException
    {
        // If the object is null, lacks listInfoEx or carries an empty array, parsing stops early.
        // In that case listInfoEx stays null and recordSum is not touched.
        if (null == json)
        {
            return;
        }
        
        if (!json.has("listInfoEx"))
        {
            return;
        }
        
        JSONArray jArr = json.getJSONArray("listInfoEx");
        if (null == jArr || jArr.length() <= 0)
        {
            return;
        }
        
        listInfoEx = new Vector();
        
        // Every array entry is parsed, and the first entry's total becomes recordSum.
        for (int i = 0; i < jArr.length(); i++)
        {
            ListResultInfoEx listEx = new ListResultInfoEx();
            listEx.parseJson(jArr.getJSONObject(i));
            listInfoEx.addElement(listEx);
            
            // For example, entries with totals 10, 4 and 7 give recordSum 10, and the later totals
            // are kept only inside their own entries.
            if (i == 0)
            {
                recordSum = listEx.getTotal();
            }
        }
    }
    
    public void setListInfoEx(Vector listInfoEx)
    {
        this.listInfoEx = listInfoEx;
    }
    
}
