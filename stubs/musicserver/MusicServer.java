/*
 * Stands in for the app's content/account server (which can't be had): a small working server on
 * 127.0.0.1 built on the JDK's com.sun.net.httpserver. It answers the actions of the app's
 * com.huawei.musicsdk requests (JSON over HTTP, /pe/restservices/...) from the catalogue data file
 * in its data directory and from what earlier requests stored, and serves the audio, lyric, image
 * and resource files that its answers point to (/files/...), the terms of use page (/rbtservice/), the
 * FAQ and contact pages (/web/), and the operator's (PLDT) sign-on page (/operator/, see Accounts).
 * Run: java musicserver.MusicServer [port] [dataDir]
 */
package musicserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class MusicServer
{
    public static final int DEFAULT_PORT = 18080;

    public static final String SUCCESS = "00000000";

    /** Other failure: wrong code, unknown item, unpaid order. */
    public static final String FAILED = "00000001";

    /** Authentication failed: wrong password. */
    public static final String AUTH_FAILED = "26300001";

    /** Account logged in on another device (the app asks, then logs in again with isForceLogin). */
    public static final String LOGGED_IN_ELSEWHERE = "26301136";

    /** No valid session: the app logs out and returns to the welcome screen. */
    public static final String SESSION_INVALID = "26100007";

    /** The phone number already has an account. */
    public static final String ACCOUNT_EXISTS = "26301001";

    private static final Set<String> CACHED_ACTIONS = new HashSet<String>(Arrays.asList("querySysConfigInfo",
        "getGATrackingID", "getMusicUserInfo", "queryColumnInfoEx",
        "queryColumnContentInfoEx", "queryGenreInfo", "queryAlbum", "queryAlbumMusic", "querySingerInfo",
        "queryMusicList", "queryCategoryMusic", "queryMusicContentInfo",
        "musicSearch", "querykey", "queryTagCategory", "queryRecommend", "batchQueryListContent",
        "queryCollectionInfo", "queryPlayList", "batchQueryPlayListContent", "queryMusicDownInfo",
        "queryInboxTone", "queryRbtColContent", "queryTone", "getServiceUserInfo"));

    private static MusicServer sInstance;

    private final Map<String, Action> mActions = new HashMap<String, Action>();

    private final File mDataDir;

    private final Catalogue mCatalogue;

    private final Accounts mAccounts;

    private final UserData mUserData;

    private final Shop mShop;

    private HttpServer mHttp;

    interface Action
    {
        void handle(Call call) throws Exception;
    }

    public MusicServer(File dataDir) throws IOException
    {
        mDataDir = dataDir;
        mCatalogue = new Catalogue(dataDir);
        mAccounts = new Accounts();
        mUserData = new UserData(mCatalogue, mAccounts);
        mShop = new Shop(mCatalogue, mAccounts);
        mCatalogue.register(this);
        mAccounts.register(this);
        mUserData.register(this);
        mShop.register(this);
    }

    void on(String actionName, Action action)
    {
        mActions.put(actionName, action);
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = args.length > 1 ? new File(args[1]) : findDataDir();
        start(port, dataDir);
        System.out.println("music server on http://127.0.0.1:" + sInstance.getPort() + " data " + dataDir);
    }

    /** The data directory: system property musicserver.data, else stubs/musicserver/data below the working dir. */
    public static File findDataDir()
    {
        String prop = System.getProperty("musicserver.data");
        if (prop != null && prop.length() > 0)
        {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null)
        {
            File candidate = new File(dir, "stubs/musicserver/data");
            if (new File(candidate, Catalogue.FILE_NAME).isFile())
            {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/musicserver/data");
    }

    public static synchronized MusicServer start(int port) throws IOException
    {
        return start(port, findDataDir());
    }

    public static synchronized MusicServer start(int port, File dataDir) throws IOException
    {
        if (sInstance != null)
        {
            return sInstance;
        }
        MusicServer server = new MusicServer(dataDir);
        server.mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.mHttp.createContext("/", server.new Handler());
        server.mHttp.setExecutor(Executors.newFixedThreadPool(4));
        server.mHttp.start();
        sInstance = server;
        return server;
    }

    public static synchronized void stop()
    {
        if (sInstance != null)
        {
            sInstance.mHttp.stop(0);
            ((java.util.concurrent.ExecutorService) sInstance.mHttp.getExecutor()).shutdownNow();
            sInstance = null;
        }
    }

    public int getPort()
    {
        return mHttp.getAddress().getPort();
    }

    private class Handler implements HttpHandler
    {
        public void handle(HttpExchange exchange) throws IOException
        {
            try
            {
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/files/"))
                {
                    serveFile(exchange, path.substring("/files/".length()));
                }
                else if (path.startsWith("/rbtservice/") || path.startsWith("/web/"))
                {
                    serveFile(exchange, path.substring(1));
                }
                else if (path.startsWith("/operator/"))
                {
                    serveOperatorPage(exchange);
                }
                else
                {
                    serveAction(exchange, path);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                send(exchange, 500, new byte[0], "text/plain");
            }
            finally
            {
                exchange.close();
            }
        }
    }

    private void serveAction(HttpExchange exchange, String path) throws Exception
    {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Action action = mActions.get(name);
        if (action == null)
        {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        byte[] in = readAll(exchange.getRequestBody());
        Call call = new Call(exchange, name, new String(in, StandardCharsets.UTF_8));
        synchronized (this)
        {
            try
            {
                if (call.ok())
                {
                    action.handle(call);
                }
            }
            catch (IllegalArgumentException e)
            {
                call.fail(FAILED, "bad request: " + e.getMessage());
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("resultCode", call.mResultCode);
        result.put("resultMessage", call.mResultMessage);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("result", result);
        out.putAll(call.mOut);
        byte[] body = Json.write(out).getBytes(StandardCharsets.UTF_8);
        if (CACHED_ACTIONS.contains(name) && SUCCESS.equals(call.mResultCode))
        {
            String etag = "\"" + hex(MessageDigest.getInstance("SHA-1").digest(body)) + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match")))
            {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
        }
        send(exchange, 200, body, "application/json; charset=UTF-8");
    }

    /** The operator's sign-on page approves at once and sends the browser back to the app server. */
    private void serveOperatorPage(HttpExchange exchange) throws IOException
    {
        String location;
        synchronized (this)
        {
            location = mAccounts.operatorApprove(Call.query(exchange.getRequestURI().getRawQuery()));
        }
        if (location == null)
        {
            send(exchange, 400, new byte[0], "text/plain");
            return;
        }
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, new byte[0], "text/plain");
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException
    {
        byte[] data = null;
        if (name.startsWith("photo/"))
        {
            synchronized (this)
            {
                data = mAccounts.getPhoto(name.substring("photo/".length()));
            }
        }
        else if (name.indexOf("..") < 0)
        {
            if (name.startsWith("clip/"))
            {
                File file = new File(mDataDir, "audio/" + name.substring("clip/".length()));
                data = file.isFile() ? clip(Files.readAllBytes(file.toPath())) : null;
            }
            else
            {
                File file = new File(mDataDir, name);
                data = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
        }
        if (data == null)
        {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        String type = contentType(name);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes="))
        {
            String[] parts = range.substring(6).split("-", -1);
            long start;
            long end;
            if (parts[0].length() == 0)
            {
                start = Math.max(0, data.length - Long.parseLong(parts[1]));
                end = data.length - 1;
            }
            else
            {
                start = Long.parseLong(parts[0]);
                end = parts.length > 1 && parts[1].length() > 0 ? Math.min(Long.parseLong(parts[1]), data.length - 1)
                    : data.length - 1;
            }
            if (start >= data.length || start > end)
            {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(exchange, 416, new byte[0], type);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            send(exchange, 206, Arrays.copyOfRange(data, (int) start, (int) end + 1), type);
            return;
        }
        send(exchange, 200, data, type);
    }

    /** A preview clip: the first second of a PCM WAV file. */
    static byte[] clip(byte[] wav)
    {
        if (wav.length <= 44 || wav[0] != 'R' || wav[8] != 'W')
        {
            return wav;
        }
        int byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16 | (wav[31] & 0xff) << 24;
        int dataLen = Math.min(wav.length - 44, byteRate);
        byte[] out = Arrays.copyOf(wav, 44 + dataLen);
        putInt(out, 4, 36 + dataLen);
        putInt(out, 40, dataLen);
        return out;
    }

    private static void putInt(byte[] b, int off, int v)
    {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static String contentType(String name)
    {
        if (name.endsWith(".wav"))
        {
            return "audio/wav";
        }
        if (name.endsWith(".png"))
        {
            return "image/png";
        }
        if (name.endsWith(".jpg"))
        {
            return "image/jpeg";
        }
        if (name.endsWith(".json"))
        {
            return "application/json; charset=UTF-8";
        }
        if (name.endsWith(".html"))
        {
            return "text/html; charset=UTF-8";
        }
        if (name.endsWith(".apk"))
        {
            return "application/vnd.android.package-archive";
        }
        return "text/plain; charset=UTF-8";
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
        {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
        {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static String hex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** One action call: the request body and headers, and the answer being built. */
    static class Call
    {
        final String mAction;

        final String mPath;

        final Map<String, Object> mBody;

        final Map<String, String> mAuth;

        final String mBaseUrl;

        final int mPort;

        final Map<String, String> mQuery;

        final Map<String, Object> mOut = new LinkedHashMap<String, Object>();

        String mResultCode = SUCCESS;

        String mResultMessage = "success";

        Call(HttpExchange exchange, String action, String body)
        {
            mAction = action;
            mPath = exchange.getRequestURI().getPath();
            Map<String, Object> parsed;
            try
            {
                parsed = Json.parseObject(body);
            }
            catch (IllegalArgumentException e)
            {
                parsed = new LinkedHashMap<String, Object>();
                fail(FAILED, "request body is not JSON");
            }
            mBody = parsed;
            Headers headers = exchange.getRequestHeaders();
            mAuth = parseAuthorization(headers.getFirst("Authorization"));
            String host = headers.getFirst("Host");
            if (host == null || host.length() == 0)
            {
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            mBaseUrl = "http://" + host;
            mPort = exchange.getLocalAddress().getPort();
            mQuery = query(exchange.getRequestURI().getRawQuery());
        }

        /** The parameters of a query string (a=1&b=2), decoded. */
        static Map<String, String> query(String raw)
        {
            Map<String, String> map = new HashMap<String, String>();
            for (String pair : raw == null ? new String[0] : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return map;
        }

        /** Authorization: URL-encoded 'Modp version="1.0", authenticatorSource="..", timeStamp=".."'. */
        static Map<String, String> parseAuthorization(String value)
        {
            Map<String, String> map = new HashMap<String, String>();
            if (value == null)
            {
                return map;
            }
            String raw;
            try
            {
                raw = URLDecoder.decode(value, "UTF-8");
            }
            catch (Exception e)
            {
                raw = value;
            }
            int i = 0;
            while ((i = raw.indexOf('=', i)) > 0)
            {
                int keyStart = i - 1;
                while (keyStart > 0 && Character.isLetterOrDigit(raw.charAt(keyStart - 1)))
                {
                    keyStart--;
                }
                int q = raw.indexOf('"', i);
                int q2 = q < 0 ? -1 : raw.indexOf('"', q + 1);
                if (q != i + 1 || q2 < 0)
                {
                    i++;
                    continue;
                }
                map.put(raw.substring(keyStart, i), raw.substring(q + 1, q2));
                i = q2;
            }
            return map;
        }

        void fail(String code, String message)
        {
            mResultCode = code;
            mResultMessage = message;
        }

        boolean ok()
        {
            return SUCCESS.equals(mResultCode);
        }

        void put(String key, Object value)
        {
            mOut.put(key, value);
        }

        String str(String key)
        {
            return str(mBody, key);
        }

        static String str(Map<String, Object> map, String key)
        {
            Object v = map == null ? null : map.get(key);
            if (v == null)
            {
                return null;
            }
            if (v instanceof Double && ((Double) v).doubleValue() == Math.rint((Double) v))
            {
                return String.valueOf(((Double) v).longValue());
            }
            return v instanceof String ? (String) v : Json.write(v);
        }

        int num(String key, int def)
        {
            String s = str(key);
            try
            {
                return s == null || s.length() == 0 ? def : Integer.parseInt(s.trim());
            }
            catch (NumberFormatException e)
            {
                return def;
            }
        }

        /**
         * A list field: a JSON array (of values, or of userID objects: their ids), or the text "[a, b]"
         * some JSON libraries make of a list, or one value.
         */
        @SuppressWarnings("unchecked")
        List<String> list(String key)
        {
            Object v = mBody.get(key);
            List<String> out = new ArrayList<String>();
            if (v instanceof List)
            {
                for (Object o : (List<?>) v)
                {
                    if (o instanceof Map)
                    {
                        out.add(str((Map<String, Object>) o, "id"));
                    }
                    else if (o != null)
                    {
                        out.add(o instanceof String ? (String) o : Json.write(o));
                    }
                }
            }
            else if (v != null)
            {
                String s = v.toString().trim();
                if (s.startsWith("[") && s.endsWith("]"))
                {
                    s = s.substring(1, s.length() - 1);
                }
                for (String part : s.split(","))
                {
                    part = part.trim();
                    if (part.length() > 1 && part.startsWith("\"") && part.endsWith("\""))
                    {
                        part = part.substring(1, part.length() - 1);
                    }
                    if (part.length() > 0)
                    {
                        out.add(part);
                    }
                }
            }
            return out;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> obj(String key)
        {
            Object v = mBody.get(key);
            if (v instanceof Map)
            {
                return (Map<String, Object>) v;
            }
            if (v instanceof String && ((String) v).trim().startsWith("{"))
            {
                return Json.parseObject((String) v);
            }
            return null;
        }

        /** The body's userID.id, or null before login. */
        String userId()
        {
            String id = str(obj("userID"), "id");
            return id == null || id.length() == 0 ? null : id;
        }

        String userType()
        {
            return str(obj("userID"), "type");
        }

        /** The page of a list asked for by startNote (1-based index) and noteNo (absent: all). */
        <T> List<T> page(List<T> all)
        {
            int start = Math.max(1, num("startNote", 1));
            int size = num("noteNo", -1);
            int from = Math.min(all.size(), start - 1);
            int to = size < 0 ? all.size() : Math.min(all.size(), from + size);
            return new ArrayList<T>(all.subList(from, to));
        }

        /** The page of all, each item in its answer form, under listKey, and the size of all under sumKey. */
        <T> void putPage(String sumKey, String listKey, List<T> all, Function<T, Object> info)
        {
            List<Object> out = new ArrayList<Object>();
            for (T item : page(all))
            {
                out.add(info.apply(item));
            }
            put(sumKey, Integer.valueOf(all.size()));
            put(listKey, out);
        }

        String url(String file)
        {
            return file == null ? null : mBaseUrl + "/files/" + file;
        }
    }
}
