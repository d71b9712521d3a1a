/*
 * Parses the batchOrderMusicProduct reply into a list of per-order results and copies the first
 * result's code and message into the inherited resultCode and resultMessage. parseJson builds the
 * list only when the key is present and its array is non-empty. Otherwise the list and the
 * inherited fields keep their prior values.
 */
package com.huawei.musicsdk.request.useroper.batchordermusicproduct;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.BatchOrderMusicProductResult;
import com.huawei.musicsdk.request.bean.Result;
import com.huawei.musicsdk.request.bean.ReturnObject;

import java.util.Vector;

/**
 * 订购音乐产品接口BatchOrderMusicProduct响应类<br>
 * 
 *
 */
public class BatchOrderMusicProductRsp extends BaseResponse
{
    /**
     * 日志Tag名称
     */
    private static final String TAG = "BatchOrderMusicProductRsp";
    
    /**
     * 类型为 Vector batchOrderMusicProductResult对象列表
     */
    private Vector batchOrderMusicProductResultList;

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject jsonObj)
            throws JSONException
    {

        // 解析batchOrderMusicProductResultList
        if (null != jsonObj && jsonObj.has("batchOrderMusicProductResultList"))
        {
            // getJSONArray runs only after has confirmed the key, so a reply without the list
            // skips parsing instead of reaching this call.
            JSONArray jsonArray = jsonObj.getJSONArray("batchOrderMusicProductResultList");
            if (null != jsonArray && jsonArray.length() > 0)
            {
                // The list is created before the loop, so if an element fails to parse, the
                // exception leaves parseJson with the earlier entries already stored.
                batchOrderMusicProductResultList = new Vector();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject orderRslt = jsonArray.getJSONObject(i);
                    
                    BatchOrderMusicProductResult rslt = new BatchOrderMusicProductResult();
                    // Each element fills its own result object; any exception from this parse is
                    // not caught here and propagates out of parseJson.
                    rslt.parseJson(orderRslt);
                    
                    batchOrderMusicProductResultList.addElement(rslt);
                }
                
                // 将SDK返回码设置成订购接口在BatchOrderMusicProductResult中返回的错误码
                if (batchOrderMusicProductResultList.size() > 0)
                {
                    // Only element 0 decides the SDK result. For example, with three results whose
                    // codes differ, resultCode and resultMessage come from the first, and the
                    // other two stay only in the list.
                    BatchOrderMusicProductResult result = (BatchOrderMusicProductResult) batchOrderMusicProductResultList.elementAt(0);
                    
                    if (null != result)
                    {
                        ReturnObject returnObject = result.getReturnObject();
                        if (null != returnObject)
                        {
                            Result resultObject = returnObject.getResult();
                            
                            // Every link from getReturnObject to getResult is null-checked; if any
                            // link is missing, resultCode and resultMessage stay as they were.
                            if (null != resultObject)
                            {
                                resultCode = resultObject.getResultCode();
                                resultMessage = resultObject.getResultMessage();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * batchOrderMusicProductResult 字段的getter方法
     * 
     * @return Vector form
     */
    public Vector getBatchOrderMusicProductResultList()
    {
        return batchOrderMusicProductResultList;
    }

    /**
     * batchOrderMusicProductResultList 字段的set方法
     * 
     * @param batchOrderMusicProductResultList 类型为 Vector
     */
    public void setBatchOrderMusicProductResultList(
            Vector batchOrderMusicProductResultList)
    {
        // Replaces the list wholesale; parseJson also overwrites it when a reply carries a
        // non-empty list.
        this.batchOrderMusicProductResultList = batchOrderMusicProductResultList;
    }
}
