/*
 * Sends a present-music-product request through the SDK, either to a local HttpServer or to a
 * closed port, and checks the request, its signed Authorization header, the parsed response and
 * the callbacks. The test points the SDK at its server with setOseServerUrl and stores a session
 * ID and phone number in ShareData, and the request uses both. The handler records what arrived in
 * seen, and the callback puts one outcome string in a queue. The test blocks on that queue before
 * checking anything. A last test checks that ShareData stores encrypted strings differently from
 * the plain text, identically for equal values, and reads them back as given.
 */
package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.PresentMusicProductResult;
import com.huawei.musicsdk.request.useroper.presentmusicproduct.PresentMusicProductReq;
import com.huawei.musicsdk.request.useroper.presentmusicproduct.PresentMusicProductRsp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerTalkTest {

    private static final String ACTION = "/pe/restservices/saes_pe/OperationManage/presentMusicProduct";

    private HttpServer server;

    /**
     * Capacity one: the test takes the single callback outcome with poll, which waits up to ten
     * seconds; a second callback in one test would make add throw because the queue is full.
     */
    private final BlockingQueue<String> outcome = new ArrayBlockingQueue<String>(1);

    /**
     * Method, Authorization header and body of the request, in that order, written by the handler
     * before it answers, so they are set by the time the success outcome is polled.
     */
    private final String[] seen = new String[3];

    @Before
    public void setUp() {
        SDKInit.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The memory cache is cleared so values saved by another test cannot feed this one's
        // request.
        ShareData.getInstance().clearMemCache();
    }

    @After
    public void tearDown() {
        // Only the first test starts a server, hence the null check.
        if (server != null) {
            server.stop(0);
        }
    }

    private PresentMusicProductReq newRequest() {
        // Each callback reduces its result to one string: the HTTP code for a connection error,
        // the result code for a server error.
        return new PresentMusicProductReq(null, new BaseCallback() {
            public void onConnError(BaseRequest request) {
                outcome.add("connError " + request.getResponse().getHttpCode());
            }

            public void onServerError(BaseRequest request) {
                outcome.add("serverError " + request.getResponse().getResultCode());
            }

            public void onServerSuccess(BaseRequest request) {
                outcome.add("success");
            }
        });
    }

    @Test
    public void presentRequestIsSignedSentAndAnswered() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress() when the server
        // URL is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(ACTION, new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                seen[0] = exchange.getRequestMethod();
                seen[1] = exchange.getRequestHeaders().getFirst("Authorization");
                seen[2] = new String(readAll(exchange.getRequestBody()), "UTF-8");
                // The test expects onServerSuccess for this answer with result code 00000000, and
                // one result entry naming the first receiver.
                byte[] answer = ("{\"result\":{\"resultCode\":\"00000000\",\"resultMessage\":\"ok\"},"
                        + "\"presentMusicProductResultList\":[{\"userID\":{\"id\":\"639170000002\",\"type\":\"0\"}}]}")
                        .getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream os = exchange.getResponseBody();
                os.write(answer);
                os.close();
            }
        });
        server.start();
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // The session ID goes into the signature, and the stored number must come back as
        // userID.id in the body.
        ShareData.getInstance().saveString("key_sid", "SID-42", true, false);
        ShareData.getInstance().saveString("key_phonenum", "639170000001", true, true);
        ShareData.getInstance().saveString("user_type", "0", true, false);

        PresentMusicProductReq req = newRequest();
        Vector<String> receivers = new Vector<String>();
        receivers.add("639170000002");
        receivers.add("639170000003");
        req.setProductCode("P100");
        req.setAcceptUserIDs(receivers);
        req.send();

        assertEquals("success", outcome.poll(10, TimeUnit.SECONDS));
        assertEquals("POST", seen[0]);
        org.json.JSONObject body = new org.json.JSONObject(seen[2]);
        assertEquals("P100", body.getString("productCode"));
        assertEquals("639170000003", body.getJSONArray("acceptUserIDs").getString(1));
        assertEquals("639170000001", body.getJSONObject("userID").getString("id"));

        // The header is URL-decoded first and must then match exactly: a version, a Base64
        // authenticator source and a 14-digit timestamp. The authenticator is the Base64 SHA-256
        // of session ID, timestamp and action path joined, such as SID-42 followed by the 14
        // digits and ACTION, so the test recomputes it from the captured timestamp.
        String auth = URLDecoder.decode(seen[1], "UTF-8");
        Matcher m = Pattern.compile("^Modp version=\"1.0\", authenticatorSource=\"([^\"]*)\", timeStamp=\"(\\d{14})\"$")
                .matcher(auth);
        assertTrue(auth, m.matches());
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(("SID-42" + m.group(2) + ACTION).getBytes("UTF-8"));
        assertEquals(Base64.getEncoder().encodeToString(digest), m.group(1));

        PresentMusicProductRsp rsp = (PresentMusicProductRsp) req.getResponse();
        assertEquals("639170000002",
                ((PresentMusicProductResult) rsp.getPresentMusicProductResultList().get(0)).getUserID().getId());
    }

    @Test
    public void unreachableServerReportsConnError() throws Exception {
        // Binding port 0 and closing the socket leaves a port where nothing listens, so the
        // connection is refused and the callback must report connError with HTTP code 2.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + port);

        newRequest().send();

        assertEquals("connError 2", outcome.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void encryptedValuesRoundTripAndRepeat() {
        // The same number is saved under two keys with the same flags.
        ShareData.getInstance().saveString("key_phonenum", "639170000001", true, true);
        ShareData.getInstance().saveString("key_copy", "639170000001", true, true);

        // With the last getString argument false the stored form comes back, which differs from
        // the plain number but is the same for both keys; with true the plain number comes back.
        String stored = ShareData.getInstance().getString("key_phonenum", true, true, false);
        assertNotEquals("639170000001", stored);
        assertEquals(stored, ShareData.getInstance().getString("key_copy", true, true, false));
        assertEquals("639170000001", ShareData.getInstance().getString("key_phonenum", true, true, true));
    }

    /**
     * Reads the stream to its end in 4096-byte chunks; read returns -1 only at end of stream.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
