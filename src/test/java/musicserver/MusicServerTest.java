package musicserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Requests made over HTTP as the app makes them (JSON body, its headers). */
public class MusicServerTest
{
    private static final String RS = "/pe/restservices";

    private static int sPort;

    private int mStatus;

    private String mEtag;

    @BeforeClass
    public static void startServer() throws Exception
    {
        sPort = MusicServer.start(0).getPort();
    }

    @AfterClass
    public static void stopServer()
    {
        MusicServer.stop();
    }

    private Map<String, Object> post(String action, String body, String sid, String ifNoneMatch) throws Exception
    {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + sPort + action).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("lang", "en_US");
        conn.setRequestProperty("Authorization", authorization(sid == null ? "" : sid, action));
        if (ifNoneMatch != null)
        {
            conn.setRequestProperty("If-None-Match", ifNoneMatch);
        }
        OutputStream os = conn.getOutputStream();
        os.write(body.getBytes(StandardCharsets.UTF_8));
        os.close();
        mStatus = conn.getResponseCode();
        mEtag = conn.getHeaderField("ETag");
        if (mStatus != 200)
        {
            return null;
        }
        InputStream in = conn.getInputStream();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return Json.parseObject(text);
    }

    private static String authorization(String sid, String action) throws Exception
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = f.format(new Date());
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((sid + time + action).getBytes(StandardCharsets.UTF_8));
        String raw = "Modp version=\"1.0\", authenticatorSource=\"" + Base64.getEncoder().encodeToString(hash)
            + "\", timeStamp=\"" + time + "\"";
        return URLEncoder.encode(raw, "UTF-8");
    }

    @SuppressWarnings("unchecked")
    private static String code(Map<String, Object> answer)
    {
        return (String) ((Map<String, Object>) answer.get("result")).get("resultCode");
    }

    private static String user(String phone)
    {
        return "\"userID\":{\"id\":\"" + phone + "\",\"type\":\"0\"}";
    }

    /** Asks for an SMS code and reads it from the server's console, as a tester would. */
    private String smsCode(String phone) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try
        {
            post(RS + "/saes_pe/UserManage/getMusicUserValidateCode", "{" + user(phone)
                + ",\"codeType\":\"1\",\"sendMode\":\"0\"}", null, null);
        }
        finally
        {
            System.setOut(old);
        }
        Matcher m = Pattern.compile(phone + " .*: (\\d{6})").matcher(console.toString("UTF-8"));
        assertTrue(console.toString("UTF-8"), m.find());
        return m.group(1);
    }

    private String register(String phone, String password) throws Exception
    {
        String code = smsCode(phone);
        Map<String, Object> answer = post(RS + "/saes_pe/UserManage/openMusicAccount", "{" + user(phone)
            + ",\"isOpenClub\":\"0\",\"isAutoLogin\":\"1\",\"accountPassword\":\"" + password
            + "\",\"validateCode\":\"" + code + "\"}", null, null);
        assertEquals("00000000", code(answer));
        return (String) answer.get("SID");
    }

    private Map<String, Object> login(String phone, String password) throws Exception
    {
        return post(RS + "/saes_pe/UserManage/musicUserlogIn", "{" + user(phone) + ",\"pswType\":\"2\","
            + "\"isAutoOpen\":\"0\",\"accountPassword\":\"" + password + "\",\"isForceLogin\":\"0\",\"IMEI\":\"1\"}",
            null, null);
    }

    @Test
    public void registerThenLoginChecksPasswordAndSession() throws Exception
    {
        String firstSid = register("639170000001", "enc%2Bpw1");
        assertEquals("26300001", code(login("639170000001", "enc%2Bwrong")));
        assertEquals("00000001", code(login("639179999999", "enc%2Bpw1")));
        Map<String, Object> ok = login("639170000001", "enc%2Bpw1");
        assertEquals("00000000", code(ok));
        String sid = (String) ok.get("SID");
        assertNotNull(sid);
        String check = RS + "/saes_pe/UserManage/checkUserPassword";
        String body = "{" + user("639170000001") + ",\"checkCode\":\"enc%2Bpw1\"}";
        assertEquals("00000000", code(post(check, body, sid, null)));
        assertEquals("26100007", code(post(check, body, firstSid, null)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void catalogueListIsPaged() throws Exception
    {
        String action = RS + "/saes_pe/MusicProductManage/queryMusicContentInfo";
        Map<String, Object> all = post(action, "{\"startNote\":\"1\",\"musicType\":\"1\"}", null, null);
        Map<String, Object> page = post(action, "{\"startNote\":\"21\",\"noteNo\":\"20\",\"musicType\":\"1\"}", null,
            null);
        List<Object> allSongs = (List<Object>) all.get("musicContentList");
        List<Object> pageSongs = (List<Object>) page.get("musicContentList");
        assertEquals(Long.valueOf(allSongs.size()), page.get("recordSum"));
        assertEquals(allSongs.size() - 20, pageSongs.size());
        assertEquals(((Map<String, Object>) allSongs.get(20)).get("musicCode"),
            ((Map<String, Object>) pageSongs.get(0)).get("musicCode"));
    }

    @Test
    public void unchangedAnswerIsNotModified() throws Exception
    {
        String action = RS + "/saes_pe/MusicProductManage/queryGenreInfo";
        String body = "{\"startNote\":\"1\",\"noteNo\":\"100\",\"langInfo\":{\"language\":\"en\",\"country\":\"US\"}}";
        post(action, body, null, null);
        String etag = mEtag;
        assertNotNull(etag);
        assertEquals(null, post(action, body, null, etag));
        assertEquals(304, mStatus);
        post(action, body.replace("\"100\"", "\"2\""), null, etag);
        assertEquals(200, mStatus);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderAnswersUnpaidAndNothingIsBought() throws Exception
    {
        String sid = register("639170000002", "enc%2Bpw2");
        Map<String, Object> order = post(RS + "/saes_BaseOrder/MusicOrder/orderMusicProductEx", "{"
            + user("639170000002") + ",\"productCode\":\"Pm001\",\"setTone\":\"1\",\"isFreeOrder\":\"1\"}", sid, null);
        assertEquals("00000001", code(order));
        Map<String, Object> bought = post(RS + "/saes_pe/OperationManage/queryMusicDownInfo", "{"
            + user("639170000002") + ",\"startNote\":\"1\",\"operateType\":\"4\",\"musicType\":\"152\"}", sid, null);
        assertEquals(Long.valueOf(0), bought.get("recordSum"));
        Map<String, Object> play = post(RS + "/saes_pe/MusicProductManage/queryMusicDownURL", "{"
            + user("639170000002") + ",\"urlType\":\"2\",\"provisionCodes\":[\"Pm001\"],\"qualityType\":\"1\"}", sid,
            null);
        assertEquals("3", ((List<Object>) play.get("urlType")).get(0));
    }
}
