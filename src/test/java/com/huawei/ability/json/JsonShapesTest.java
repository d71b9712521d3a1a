/*
 * Checks JSON handling against concrete payloads. A response parser must read the result envelope
 * and the nested user info. A non-JSON body must yield result code "-1". The JSONObject in this
 * test's own package must write vectors, nested objects and nulls in a form that org.json reads
 * back.
 */
package com.huawei.ability.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.musicsdk.request.userinfo.getmusicuserinfo.GetMusicUserInfoRsp;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonShapesTest {

    @Test
    public void responseEnvelopeAndNestedValuesParse() {
        GetMusicUserInfoRsp rsp = new GetMusicUserInfoRsp();
        rsp.parse(("{\"result\":{\"resultCode\":\"00000000\",\"resultMessage\":\"ok\"},"
                + "\"userInfos\":[{\"internalUserID\":\"u1\",\"userID\":{\"id\":\"639170000001\",\"type\":0}}]}")
                .getBytes());

        assertEquals("00000000", rsp.getResultCode());
        assertEquals("u1", rsp.getUserInfo().getInternalUserID());
        assertEquals("639170000001", rsp.getUserInfo().getUserID().getId());
        // The payload holds the type as the number 0, and the getter must return it as the string
        // "0".
        assertEquals("0", rsp.getUserInfo().getUserID().getType());
    }

    @Test
    public void unparsableBodyGivesResultCodeMinusOne() {
        GetMusicUserInfoRsp rsp = new GetMusicUserInfoRsp();
        // An HTML body is not JSON, and parse is expected to report -1 instead of throwing.
        rsp.parse("<html>busy</html>".getBytes());

        assertEquals("-1", rsp.getResultCode());
    }

    @Test
    public void vectorsNestedObjectsAndNullsAreWrittenAsStandardJson() throws Exception {
        Vector<String> codes = new Vector<String>();
        codes.add("p1");
        codes.add("p2");
        JSONObject inner = new JSONObject();
        inner.put("language", "en");
        JSONObject json = new JSONObject();
        json.put("productCodes", codes);
        json.put("langInfo", inner);
        json.put("serviceID", "s1");
        // Putting null over an existing key must drop the key, which the has check below confirms.
        json.put("serviceID", (Object) null);

        // The output is read back with org.json instead of the class under test, so the test
        // checks standard JSON text.
        org.json.JSONObject read = new org.json.JSONObject(json.toString());
        assertEquals(2, read.getJSONArray("productCodes").length());
        assertEquals("p2", read.getJSONArray("productCodes").getString(1));
        assertEquals("en", read.getJSONObject("langInfo").getString("language"));
        assertFalse(read.has("serviceID"));
    }
}
