/*
 * Part of the stand-in for the app's content/account server (stubs/musicserver): the catalogue
 * (songs, albums, artists, lists, columns, genres, tags, search, system config, resource files)
 * read from data/catalogue.json, and the beans the app's response classes read.
 */
package musicserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class Catalogue
{
    static final String FILE_NAME = "catalogue.json";

    final File mDataDir;

    final Map<String, Object> mData;

    final Map<String, Map<String, Object>> mSongs = new LinkedHashMap<String, Map<String, Object>>();

    final Map<String, Map<String, Object>> mAlbums = new LinkedHashMap<String, Map<String, Object>>();

    final Map<String, Map<String, Object>> mArtists = new LinkedHashMap<String, Map<String, Object>>();

    final Map<String, Map<String, Object>> mLists = new LinkedHashMap<String, Map<String, Object>>();

    final Map<String, Map<String, Object>> mGenres = new LinkedHashMap<String, Map<String, Object>>();

    final Map<String, Map<String, Object>> mTones = new LinkedHashMap<String, Map<String, Object>>();

    final Map<String, Map<String, Object>> mPackages = new LinkedHashMap<String, Map<String, Object>>();

    final Map<String, Map<String, Object>> mEntries = new LinkedHashMap<String, Map<String, Object>>();

    /** Plays reported by addUserAuditionLog, added to the data file's listen counts. */
    private final Map<String, Integer> mPlays = new HashMap<String, Integer>();

    /** Search words and how often they were searched. */
    private final Map<String, Integer> mSearches = new LinkedHashMap<String, Integer>();

    UserData mUserData;

    private int mTrackingSeq;

    @SuppressWarnings("unchecked")
    Catalogue(File dataDir) throws IOException
    {
        mDataDir = dataDir;
        String text = new String(Files.readAllBytes(new File(dataDir, FILE_NAME).toPath()), StandardCharsets.UTF_8);
        mData = Json.parseObject(text);
        index("songs", "code", mSongs);
        index("albums", "code", mAlbums);
        index("artists", "id", mArtists);
        index("lists", "code", mLists);
        index("genres", "id", mGenres);
        index("tones", "code", mTones);
        index("packages", "serviceID", mPackages);
        index("entries", "id", mEntries);
        for (Object word : (List<Object>) mData.get("hotWords"))
        {
            mSearches.put(word.toString(), 0);
        }
    }

    @SuppressWarnings("unchecked")
    private void index(String key, String idKey, Map<String, Map<String, Object>> into)
    {
        for (Object o : (List<Object>) mData.get(key))
        {
            Map<String, Object> item = (Map<String, Object>) o;
            into.put((String) item.get(idKey), item);
        }
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> items(String key)
    {
        return (List<Map<String, Object>>) (List<?>) mData.get(key);
    }

    static String s(Map<String, Object> item, String key)
    {
        return MusicServer.Call.str(item, key);
    }

    static Map<String, Object> map(Object... kv)
    {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2)
        {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String utcNow()
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    void register(MusicServer server)
    {
        server.on("querySysConfigInfo", this::querySysConfigInfo);
        server.on("queryResourceInfo", this::queryResourceInfo);
        server.on("checkUpdate", this::checkUpdate);
        server.on("getGATrackingID", this::getGATrackingID);
        server.on("reportAppStatistic", this::accept);
        server.on("addUserAuditionLog", this::addUserAuditionLog);
        server.on("queryColumnInfoEx", this::queryColumnInfoEx);
        server.on("queryColumnContentInfoEx", this::queryColumnContentInfoEx);
        server.on("queryGenreInfo", this::queryGenreInfo);
        server.on("queryTagCategory", this::queryTagCategory);
        server.on("queryAlbum", this::queryAlbum);
        server.on("queryAlbumMusic", this::queryAlbumMusic);
        server.on("querySingerInfo", this::querySingerInfo);
        server.on("queryMusicContentInfo", this::queryMusicContentInfo);
        server.on("queryMusicList", this::queryMusicList);
        server.on("batchQueryListContent", this::batchQueryListContent);
        server.on("musicSearch", this::musicSearch);
        server.on("querykey", this::querykey);
        server.on("associatequery", this::associatequery);
        server.on("queryRecommend", this::queryRecommend);
        server.on("queryImageAD", this::queryImageAD);
        server.on("queryCategoryMusic", this::queryCategoryMusic);
    }

    // ---- beans ----

    Map<String, Object> picture(MusicServer.Call call, String image)
    {
        String url = call.url("images/" + image + ".png");
        return map("pictureName", image, "webIconURL", url, "smallWapIconURL", url, "middleWapIconURL", url,
            "largeWapIconURL", url, "xlargeWapIconURL", url, "softLargeTerminalIconURL", url, "softTerminalIconURL",
            url);
    }

    Map<String, Object> pair(Map<String, Object> item, String idKey, String nameKey)
    {
        return item == null ? null : map("code", s(item, idKey), "name", s(item, nameKey));
    }

    int listenTimes(Map<String, Object> song)
    {
        Integer plays = mPlays.get(s(song, "code"));
        return Integer.parseInt(s(song, "listenTimes")) + (plays == null ? 0 : plays.intValue());
    }

    int listenTimes(List<Map<String, Object>> songs)
    {
        int listens = 0;
        for (Map<String, Object> song : songs)
        {
            listens += listenTimes(song);
        }
        return listens;
    }

    static String provisionCode(String musicCode)
    {
        return "P" + musicCode;
    }

    Map<String, Object> songForProvision(String provisionCode)
    {
        return provisionCode != null && provisionCode.startsWith("P") ? mSongs.get(provisionCode.substring(1)) : null;
    }

    List<Object> musicContents(MusicServer.Call call, List<Map<String, Object>> songs)
    {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> song : songs)
        {
            out.add(musicContent(call, song));
        }
        return out;
    }

    Map<String, Object> musicContent(MusicServer.Call call, Map<String, Object> song)
    {
        String code = s(song, "code");
        Map<String, Object> album = mAlbums.get(s(song, "album"));
        Map<String, Object> artist = mArtists.get(s(song, "artist"));
        Map<String, Object> genre = mGenres.get(s(song, "genre"));
        File audio = new File(mDataDir, "audio/" + s(song, "audio"));
        String prov = provisionCode(code);
        boolean mv = Boolean.TRUE.equals(song.get("mv"));
        boolean hasTone = false;
        for (Map<String, Object> tone : mTones.values())
        {
            hasTone |= code.equals(s(tone, "music"));
        }
        List<Object> files = new ArrayList<Object>();
        files.add(map("fileCode", "F" + code, "fileSize", Long.valueOf(audio.length()), "fileType", Integer.valueOf(1),
            "qualityType", Integer.valueOf(1)));
        List<Object> presents = new ArrayList<Object>();
        presents.add(map("provisionCode", prov, "musicType", "152", "provisionName", s(song, "name"), "fileContents",
            files, "musicCode", code, "spCode", "sp1"));
        List<Object> provs = new ArrayList<Object>();
        provs.add(prov);
        List<Object> products = new ArrayList<Object>();
        products.add(map("productCode", prov, "productName", s(song, "name"), "productType", "152", "provisionCodes",
            provs, "price", s(song, "price"), "realPrice", s(song, "price"), "discount", "100",
            "productProvisionCode", prov, "purchaseFlag", Integer.valueOf(0), "contentPresentList", presents));
        int[] score = mUserData.commentScore("1", code);
        return map("musicCode", code, "musicName", s(song, "name"), "musicStyle", s(genre, "name"),
            "musicDesc", s(song, "name") + " - " + s(artist, "name"),
            "collectionTimes", String.valueOf(mUserData.collectedCount("1", code)),
            "pictureInfo", picture(call, s(album, "image")), "createDate", s(song, "publishDate"),
            "lyricAddress", call.url("lyrics/" + s(song, "lyric")), "appLyricAddress",
            call.url("lyrics/" + s(song, "lyric")), "duration", s(song, "duration"), "hadRbtRing", hasTone ? "1" : "0",
            "musicScore", Integer.valueOf(score[0]), "commentNumber", Integer.valueOf(score[1]), "songID", code,
            "clubExclusiveFlag", "0", "listenTimes", String.valueOf(listenTimes(song)),
            "musicType", Integer.valueOf(mv ? 3 : 1), "albumInfos", single(pair(album, "code", "name")),
            "artistNamePair", single(pair(artist, "id", "name")), "musicStyleNamePair", single(pair(genre, "id", "name")),
            "spAcountNamePair", map("code", "sp1", "name", "Music Store"), "relation", mUserData.relation(call, "1", code, prov),
            "musicProductInfos", products, "contentPresentList", presents, "isAD", "0");
    }

    static List<Object> single(Object o)
    {
        List<Object> l = new ArrayList<Object>();
        if (o != null)
        {
            l.add(o);
        }
        return l;
    }

    List<Map<String, Object>> albumSongs(String albumCode)
    {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> song : mSongs.values())
        {
            if (s(song, "album").equals(albumCode))
            {
                out.add(song);
            }
        }
        return out;
    }

    Map<String, Object> albumInfo(MusicServer.Call call, Map<String, Object> album)
    {
        String code = s(album, "code");
        List<Map<String, Object>> songs = albumSongs(code);
        int[] score = mUserData.commentScore("2", code);
        return map("albumCode", code, "albumName", s(album, "name"), "albumStatus", "1", "publishDate",
            s(album, "publishDate"), "albumSingerInfos", single(pair(mArtists.get(s(album, "artist")), "id", "name")),
            "pictureInfo", picture(call, s(album, "image")), "musicCount", Integer.valueOf(songs.size()),
            "albumDesc", s(album, "desc"), "albumScore", Integer.valueOf(score[0]), "commentCount",
            Integer.valueOf(score[1]), "listenTimes", String.valueOf(listenTimes(songs)), "referPrice", s(album, "price"),
            "relation", mUserData.relation(call, "2", code, null));
    }

    Map<String, Object> artistInfo(MusicServer.Call call, Map<String, Object> artist)
    {
        String id = s(artist, "id");
        return map("artistID", id, "artistName", s(artist, "name"), "artistDesc", s(artist, "desc"), "pictureInfo",
            picture(call, "artist"), "isRecommend", Boolean.TRUE.equals(artist.get("recommended")) ? "0" : "1",
            "relation", mUserData.relation(call, "3", id, null));
    }

    List<Map<String, Object>> listSongs(Map<String, Object> list)
    {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Object code : (List<?>) list.get("songs"))
        {
            out.add(mSongs.get(code));
        }
        return out;
    }

    Map<String, Object> listResultInfo(MusicServer.Call call, Map<String, Object> list)
    {
        String code = s(list, "code");
        List<Map<String, Object>> songs = listSongs(list);
        Map<String, Object> core = map("listCode", code, "listName", s(list, "name"), "listType", s(list, "listType"),
            "updateTime", "20250101000000", "listDesc", s(list, "desc"), "score", "0", "subListType",
            s(list, "subListType"), "shareFlag", "1");
        return map("coreInfo", core, "picture", picture(call, "playlist"), "contentCount", Integer.valueOf(songs.size()),
            "listenTimes", Integer.valueOf(listenTimes(songs)), "ownerNick", "Music Store", "relation",
            mUserData.relation(call, "4", code, null));
    }

    // ---- system ----

    @SuppressWarnings("unchecked")
    void querySysConfigInfo(MusicServer.Call call)
    {
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) mData.get("config")).entrySet())
        {
            String value = e.getValue().toString();
            out.add(map("key", e.getKey(), "value", value.startsWith("/") ? call.mBaseUrl + value : value));
        }
        call.put("configInfo", out);
    }

    void queryResourceInfo(MusicServer.Call call)
    {
        String[] names = new File(mDataDir, "res").list();
        List<Object> out = new ArrayList<Object>();
        for (String type : call.list("requestResourceType"))
        {
            String best = null;
            long bestDate = -1;
            for (int i = 0; names != null && i < names.length; i++)
            {
                int us = names[i].lastIndexOf('_');
                int dot = names[i].lastIndexOf('.');
                if (us < 0 || dot < us)
                {
                    continue;
                }
                String head = names[i].substring(0, us);
                if (head.equals(type) || head.equals(type + "-android"))
                {
                    long date = Long.parseLong(names[i].substring(us + 1, dot));
                    if (date > bestDate)
                    {
                        bestDate = date;
                        best = names[i];
                    }
                }
            }
            if (best != null)
            {
                out.add(map("key", type, "value", call.url("res/" + best)));
            }
        }
        call.put("resourceInfos", out);
    }

    @SuppressWarnings("unchecked")
    void checkUpdate(MusicServer.Call call)
    {
        Map<String, Object> update = (Map<String, Object>) mData.get("update");
        String latest = s(update, "version");
        String apk = s(update, "apk");
        boolean newer = compareVersions(latest, call.str("version")) > 0 && apk != null
            && new File(mDataDir, apk).isFile();
        call.put("upgradeType", Integer.valueOf(newer ? 1 : 0));
        call.put("version", latest);
        call.put("latestType", Integer.valueOf(newer ? 1 : 0));
        call.put("description", s(update, "description"));
        if (newer)
        {
            call.put("path", call.url(apk));
        }
    }

    static int compareVersions(String a, String b)
    {
        String[] pa = (a == null ? "" : a).split("\\D+");
        String[] pb = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++)
        {
            long x = i < pa.length && pa[i].length() > 0 ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && pb[i].length() > 0 ? Long.parseLong(pb[i]) : 0;
            if (x != y)
            {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    void getGATrackingID(MusicServer.Call call)
    {
        String previous = call.str("trackingID");
        call.put("trackingID", previous != null && previous.length() > 0 ? previous : "UA-" + (++mTrackingSeq) + "-"
            + Math.abs((call.str("clientUUID") + "").hashCode() % 1000));
    }

    void accept(MusicServer.Call call)
    {
        System.out.println("[" + call.mAction + "] " + Json.write(call.mBody));
    }

    void addUserAuditionLog(MusicServer.Call call)
    {
        String code = call.str("musicCode");
        if (code == null || !mSongs.containsKey(code))
        {
            Map<String, Object> song = songForProvision(call.str("provisionCode"));
            code = song == null ? null : s(song, "code");
        }
        if (code == null)
        {
            call.fail(MusicServer.FAILED, "unknown music");
            return;
        }
        Integer n = mPlays.get(code);
        mPlays.put(code, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
    }

    // ---- columns ----

    Map<String, Object> column(String id)
    {
        for (Map<String, Object> c : items("columns"))
        {
            if (s(c, "id").equals(id))
            {
                return c;
            }
        }
        return null;
    }

    List<Object> columnContents(MusicServer.Call call, Map<String, Object> column, boolean paged)
    {
        List<?> all = (List<?>) column.get("contents");
        int viewCount = ((Number) column.get("viewCount")).intValue();
        List<?> chosen = paged ? call.page(all) : all.subList(0, Math.min(all.size(), viewCount));
        List<Object> out = new ArrayList<Object>();
        for (Object o : chosen)
        {
            List<?> ref = (List<?>) o;
            out.add(contentSimpleInfo(call, ref.get(0).toString(), ref.get(1).toString()));
        }
        return out;
    }

    Map<String, Object> contentSimpleInfo(MusicServer.Call call, String type, String id)
    {
        Map<String, Object> info = map("contentID", id, "contentType", Integer.valueOf(type));
        if ("1".equals(type))
        {
            Map<String, Object> list = mLists.get(id);
            List<Map<String, Object>> songs = listSongs(list);
            info.put("contentName", s(list, "name"));
            info.put("contentDesc", s(list, "desc"));
            info.put("listenTimes", listResultInfo(call, list).get("listenTimes"));
            info.put("pictureInfo", picture(call, "playlist"));
            info.put("contentPreview", musicContents(call, songs.subList(0, Math.min(3, songs.size()))));
        }
        else if ("2".equals(type))
        {
            Map<String, Object> album = mAlbums.get(id);
            List<Map<String, Object>> songs = albumSongs(id);
            info.put("contentName", s(album, "name"));
            info.put("contentDesc", s(mArtists.get(s(album, "artist")), "name"));
            info.put("listenTimes", Integer.valueOf((String) albumInfo(call, album).get("listenTimes")));
            info.put("pictureInfo", picture(call, s(album, "image")));
            info.put("contentPreview", musicContents(call, songs.subList(0, Math.min(3, songs.size()))));
        }
        else if ("3".equals(type))
        {
            Map<String, Object> artist = mArtists.get(id);
            info.put("contentName", s(artist, "name"));
            info.put("contentDesc", s(artist, "desc"));
            info.put("listenTimes", Integer.valueOf(0));
            info.put("pictureInfo", picture(call, "artist"));
        }
        else if ("7".equals(type))
        {
            Map<String, Object> entry = mEntries.get(id);
            info.put("contentName", s(entry, "name"));
            info.put("contentDesc", s(entry, "desc"));
            info.put("pictureInfo", picture(call, "column"));
        }
        else
        {
            Map<String, Object> song = mSongs.get(id);
            info.put("contentName", s(song, "name"));
            info.put("contentDesc", s(mArtists.get(s(song, "artist")), "name"));
            info.put("listenTimes", Integer.valueOf(listenTimes(song)));
            info.put("pictureInfo", picture(call, s(mAlbums.get(s(song, "album")), "image")));
            info.put("musicContent", musicContent(call, song));
        }
        return info;
    }

    void queryColumnInfoEx(MusicServer.Call call)
    {
        String pageID = call.str("pageID");
        List<Object> out = new ArrayList<Object>();
        int order = 0;
        for (Map<String, Object> c : items("columns"))
        {
            if (!s(c, "pageID").equals(pageID))
            {
                continue;
            }
            Map<String, Object> info = map("columnID", s(c, "id"), "columnName", s(c, "name"), "columnDesc",
                s(c, "name"), "columnType", c.get("type"), "navigationType", Integer.valueOf(0), "viewType",
                c.get("viewType"), "viewCount", c.get("viewCount"), "createTime", "20250101000000", "updateTime",
                "20250101000000", "orderID", String.valueOf(++order), "status", Integer.valueOf(1), "picture",
                picture(call, "column"));
            out.add(map("totalContentCount", Integer.valueOf(((List<?>) c.get("contents")).size()), "columnInfo", info,
                "contentSimpleInfos", columnContents(call, c, false)));
        }
        call.put("columnInfoExs", out);
    }

    void queryColumnContentInfoEx(MusicServer.Call call)
    {
        Map<String, Object> c = column(call.str("columnID"));
        if (c == null)
        {
            call.fail(MusicServer.FAILED, "unknown column");
            return;
        }
        call.put("recordSum", Integer.valueOf(((List<?>) c.get("contents")).size()));
        call.put("contentSimpleInfos", columnContents(call, c, true));
    }

    // ---- genres, tags ----

    void queryGenreInfo(MusicServer.Call call)
    {
        call.putPage("recordSum", "genreInfoList", new ArrayList<Map<String, Object>>(mGenres.values()),
            g -> map("genreID", s(g, "id"), "genreName", s(g, "name"), "pictureInfo", picture(call, "column")));
    }

    void queryTagCategory(MusicServer.Call call)
    {
        String name = call.str("tagCategoryName");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tc : items("tagCategories"))
        {
            if (name == null || name.length() == 0 || name.equalsIgnoreCase(s(tc, "name")))
            {
                all.add(tc);
            }
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> tc : call.page(all))
        {
            List<Object> tags = new ArrayList<Object>();
            for (Object o : (List<?>) tc.get("tags"))
            {
                @SuppressWarnings("unchecked")
                Map<String, Object> t = (Map<String, Object>) o;
                tags.add(map("tagID", s(t, "id"), "tagCategoryID", s(tc, "id"), "tagName", s(t, "name"),
                    "description", s(t, "name")));
            }
            out.add(map("tagCategoryID", s(tc, "id"), "tagCategoryName", s(tc, "name"), "description", s(tc, "name"),
                "tagInfos", tags));
        }
        call.put("recordSum", Integer.valueOf(all.size()));
        call.put("tagCategoryInfos", out);
    }

    // ---- albums, artists, songs ----

    /** Sorts by the orderBy codes the app sends: 7 newest (13 for songs), 8/11 play counts, else name; orderType 2 = descending. */
    void sort(MusicServer.Call call, List<Map<String, Object>> items, final boolean albums)
    {
        final String orderBy = call.str("orderBy");
        if (orderBy == null || orderBy.length() == 0 || "0".equals(orderBy))
        {
            return;
        }
        Comparator<Map<String, Object>> cmp = new Comparator<Map<String, Object>>()
        {
            public int compare(Map<String, Object> a, Map<String, Object> b)
            {
                if ("7".equals(orderBy) || "4".equals(orderBy) || "13".equals(orderBy))
                {
                    return s(a, "publishDate").compareTo(s(b, "publishDate"));
                }
                if ("8".equals(orderBy) || "11".equals(orderBy))
                {
                    return Long.compare(plays(a), plays(b));
                }
                return s(a, "name").compareToIgnoreCase(s(b, "name"));
            }

            private long plays(Map<String, Object> item)
            {
                return albums ? listenTimes(albumSongs(s(item, "code"))) : listenTimes(item);
            }
        };
        Collections.sort(items, "2".equals(call.str("orderType")) ? Collections.reverseOrder(cmp) : cmp);
    }

    void queryAlbum(MusicServer.Call call)
    {
        String code = call.str("albumCode");
        List<String> singers = call.list("albumSingers");
        List<String> styles = call.list("musicStyles");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : mAlbums.values())
        {
            if ((code == null || code.equals(s(a, "code"))) && (singers.isEmpty() || singers.contains(s(a, "artist")))
                && (styles.isEmpty() || styles.contains(s(a, "genre"))))
            {
                all.add(a);
            }
        }
        if (code != null && all.isEmpty())
        {
            call.fail(MusicServer.FAILED, "unknown album");
            return;
        }
        sort(call, all, true);
        call.putPage("recordSum", "albumInfoList", all, a -> albumInfo(call, a));
    }

    void queryAlbumMusic(MusicServer.Call call)
    {
        String code = call.str("albumCode");
        if (!mAlbums.containsKey(code))
        {
            call.fail(MusicServer.FAILED, "unknown album");
            return;
        }
        List<Map<String, Object>> songs = albumSongs(code);
        call.put("recordSum", Integer.valueOf(songs.size()));
        call.put("musicContents", musicContents(call, call.page(songs)));
    }

    void querySingerInfo(MusicServer.Call call)
    {
        String id = call.str("artistID");
        String letter = call.str("artistLetter");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : mArtists.values())
        {
            if ((id == null || id.equals(s(a, "id")))
                && (letter == null || letter.length() == 0 || letter.equalsIgnoreCase(s(a, "letter"))))
            {
                all.add(a);
            }
        }
        if (id != null && all.isEmpty())
        {
            call.fail(MusicServer.FAILED, "unknown artist");
            return;
        }
        if ("2".equals(call.str("orderBy")))
        {
            Collections.sort(all, new Comparator<Map<String, Object>>()
            {
                public int compare(Map<String, Object> a, Map<String, Object> b)
                {
                    return s(a, "name").compareToIgnoreCase(s(b, "name"));
                }
            });
        }
        call.putPage("recordSum", "artistInfoList", all, a -> artistInfo(call, a));
    }

    void queryMusicContentInfo(MusicServer.Call call)
    {
        String code = call.str("musicCode");
        String artist = call.str("artistCode");
        List<String> styles = call.list("musicStyles");
        boolean mvOnly = "3".equals(call.str("musicType"));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> song : mSongs.values())
        {
            if ((code == null || code.equals(s(song, "code"))) && (artist == null || artist.equals(s(song, "artist")))
                && (styles.isEmpty() || styles.contains(s(song, "genre")))
                && (!mvOnly || Boolean.TRUE.equals(song.get("mv"))))
            {
                all.add(song);
            }
        }
        if (code != null && all.isEmpty())
        {
            call.fail(MusicServer.FAILED, "unknown music");
            return;
        }
        sort(call, all, false);
        call.put("recordSum", Integer.valueOf(all.size()));
        call.put("musicContentList", musicContents(call, call.page(all)));
    }

    // ---- lists ----

    void queryMusicList(MusicServer.Call call)
    {
        List<String> codes = call.list("listCode");
        String listType = call.str("listType");
        String subListType = call.str("subListType");
        String status = call.str("status");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : mLists.values())
        {
            if (!codes.isEmpty())
            {
                if (codes.contains(s(l, "code")))
                {
                    all.add(l);
                }
                continue;
            }
            if ((listType == null || listType.equals(s(l, "listType")))
                && (subListType == null || "99".equals(subListType) || subListType.equals(s(l, "subListType")))
                && (status == null || "2".equals(status) || status.equals(s(l, "status"))))
            {
                all.add(l);
            }
        }
        call.putPage("total", "musicListInfo", all, l -> listResultInfo(call, l));
    }

    void batchQueryListContent(MusicServer.Call call)
    {
        List<String> codes = call.list("listCode");
        Map<String, Object> list = codes.isEmpty() ? null : mLists.get(codes.get(0));
        if (list == null)
        {
            call.fail(MusicServer.FAILED, "unknown list");
            return;
        }
        List<Map<String, Object>> songs = listSongs(list);
        List<Map<String, Object>> page = call.page(songs);
        List<Object> contents = new ArrayList<Object>();
        int order = call.num("startNote", 1);
        for (Map<String, Object> song : page)
        {
            contents.add(map("code", s(song, "code"), "orderID", String.valueOf(order++), "name", s(song, "name"),
                "artist", s(mArtists.get(s(song, "artist")), "name"), "cpName", "Music Store", "drmFlag", "0",
                "clubExclusiveFlag", "0"));
        }
        call.put("listInfoEx", single(map("total", Integer.valueOf(songs.size()), "list", listResultInfo(call, list),
            "contents", contents, "musicContents", musicContents(call, page))));
    }

    // ---- search ----

    private static boolean has(String text, String word)
    {
        return text != null && text.toLowerCase(Locale.ROOT).contains(word);
    }

    private static List<String> tags(Map<String, Object> song)
    {
        List<String> out = new ArrayList<String>();
        for (Object o : (List<?>) song.get("tags"))
        {
            out.add(o.toString());
        }
        return out;
    }

    void musicSearch(MusicServer.Call call)
    {
        String word = call.str("queryword");
        if (word == null || word.trim().length() == 0)
        {
            call.fail(MusicServer.FAILED, "no search word");
            return;
        }
        word = word.trim();
        boolean byTag = "label".equals(call.str("searchFields"));
        String lower = word.toLowerCase(Locale.ROOT);
        if (!byTag)
        {
            Integer n = mSearches.get(word);
            mSearches.put(word, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
        }
        List<Map<String, Object>> songs = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> song : mSongs.values())
        {
            boolean match = byTag ? tags(song).contains(word) : has(s(song, "name"), lower)
                || has(s(mArtists.get(s(song, "artist")), "name"), lower)
                || has(s(mAlbums.get(s(song, "album")), "name"), lower);
            if (match)
            {
                songs.add(song);
                if (Boolean.TRUE.equals(song.get("mv")))
                {
                    videos.add(song);
                }
            }
        }
        List<Map<String, Object>> albums = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : mAlbums.values())
        {
            boolean match = has(s(a, "name"), lower) || has(s(mArtists.get(s(a, "artist")), "name"), lower);
            if (byTag)
            {
                match = false;
                for (Map<String, Object> song : albumSongs(s(a, "code")))
                {
                    match |= tags(song).contains(word);
                }
            }
            if (match)
            {
                albums.add(a);
            }
        }
        List<Map<String, Object>> artists = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : mArtists.values())
        {
            if (!byTag && has(s(a, "name"), lower))
            {
                artists.add(a);
            }
        }
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : mLists.values())
        {
            boolean match = !byTag && (has(s(l, "name"), lower) || has(s(l, "desc"), lower));
            if (byTag)
            {
                for (Map<String, Object> song : listSongs(l))
                {
                    match |= tags(song).contains(word);
                }
            }
            if (match && ("2".equals(s(l, "listType")) || "6".equals(s(l, "listType"))))
            {
                lists.add(l);
            }
        }
        sortSearch(call, songs);
        sortSearch(call, videos);
        String type = call.str("type");
        boolean all = type == null || "1".equals(type);
        int recordSum = 0;
        if (all || "2".equals(type))
        {
            call.put("songSum", Integer.valueOf(songs.size()));
            call.put("musicContentList", musicContents(call, call.page(songs)));
            recordSum = songs.size();
        }
        if (all || "4".equals(type))
        {
            call.putPage("albumSum", "albumInfoList", albums, a -> albumInfo(call, a));
            recordSum = all ? recordSum : albums.size();
        }
        if (all || "3".equals(type))
        {
            call.putPage("singerSum", "artistInfoList", artists, a -> artistInfo(call, a));
            recordSum = all ? recordSum : artists.size();
        }
        if (all || "5".equals(type))
        {
            call.put("mvSum", Integer.valueOf(videos.size()));
            call.put("videoContentList", musicContents(call, call.page(videos)));
            recordSum = all ? recordSum : videos.size();
        }
        if (all || "6".equals(type))
        {
            call.putPage("playListSum", "playLists", lists, l -> map("playListID", s(l, "code"), "playListName",
                s(l, "name"), "playListType", s(l, "listType"), "totalNumbers",
                Integer.valueOf(((List<?>) l.get("songs")).size()), "playTimes",
                listResultInfo(call, l).get("listenTimes"), "ownerNickName", "Music Store", "pictureInfo",
                picture(call, "playlist"), "subListType", s(l, "subListType")));
            recordSum = all ? recordSum : lists.size();
        }
        call.put("recordSum", Integer.valueOf(recordSum));
    }

    private void sortSearch(MusicServer.Call call, List<Map<String, Object>> songs)
    {
        String field = call.str("sortFileds");
        if (field == null)
        {
            return;
        }
        final boolean byDate = field.toLowerCase(Locale.ROOT).contains("date")
            || field.toLowerCase(Locale.ROOT).contains("createtime");
        Comparator<Map<String, Object>> cmp = new Comparator<Map<String, Object>>()
        {
            public int compare(Map<String, Object> a, Map<String, Object> b)
            {
                return byDate ? s(a, "publishDate").compareTo(s(b, "publishDate"))
                    : Integer.compare(listenTimes(a), listenTimes(b));
            }
        };
        Collections.sort(songs, "2".equals(call.str("sortType")) ? Collections.reverseOrder(cmp) : cmp);
    }

    void querykey(MusicServer.Call call)
    {
        List<Map.Entry<String, Integer>> words = new ArrayList<Map.Entry<String, Integer>>(mSearches.entrySet());
        Collections.sort(words, new Comparator<Map.Entry<String, Integer>>()
        {
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b)
            {
                return b.getValue().compareTo(a.getValue());
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : words.subList(0, Math.min(10, words.size())))
        {
            out.add(map("keyWord", e.getKey(), "keyCount", String.valueOf(e.getValue())));
        }
        call.put("recordSum", Integer.valueOf(out.size()));
        call.put("contentsInfoList", out);
    }

    void associatequery(MusicServer.Call call)
    {
        String word = call.str("qryWords");
        List<Object> out = new ArrayList<Object>();
        if (word != null && word.trim().length() > 0)
        {
            String lower = word.trim().toLowerCase(Locale.ROOT);
            Map<String, Integer> found = new LinkedHashMap<String, Integer>();
            for (Map<String, Object> a : mArtists.values())
            {
                suggest(found, s(a, "name"), lower);
            }
            for (Map<String, Object> song : mSongs.values())
            {
                suggest(found, s(song, "name"), lower);
            }
            for (Map<String, Object> a : mAlbums.values())
            {
                suggest(found, s(a, "name"), lower);
            }
            for (Map.Entry<String, Integer> e : found.entrySet())
            {
                if (out.size() < 10)
                {
                    out.add(map("keyWord", e.getKey(), "keyCount", String.valueOf(e.getValue())));
                }
            }
        }
        call.put("recordSum", Integer.valueOf(out.size()));
        call.put("contentsInfoList", out);
    }

    private static void suggest(Map<String, Integer> found, String name, String lower)
    {
        if (has(name, lower))
        {
            Integer n = found.get(name);
            found.put(name, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
        }
    }

    void queryRecommend(MusicServer.Call call)
    {
        String offer = call.str("offerID");
        final List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (offer != null && offer.length() > 0)
        {
            Map<String, Object> base = mSongs.get(offer);
            if (base == null)
            {
                call.fail(MusicServer.FAILED, "unknown music");
                return;
            }
            for (Map<String, Object> song : mSongs.values())
            {
                if (song != base && !mUserData.hidden(call, s(song, "code"))
                    && (s(song, "genre").equals(s(base, "genre")) || s(song, "artist").equals(s(base, "artist"))))
                {
                    out.add(song);
                }
            }
        }
        else
        {
            List<String> liked = mUserData.favouriteGenres(call);
            for (Map<String, Object> song : mSongs.values())
            {
                if ((liked.isEmpty() || liked.contains(s(song, "genre"))) && !mUserData.hidden(call, s(song, "code")))
                {
                    out.add(song);
                }
            }
        }
        Collections.sort(out, new Comparator<Map<String, Object>>()
        {
            public int compare(Map<String, Object> a, Map<String, Object> b)
            {
                return Integer.compare(listenTimes(b), listenTimes(a));
            }
        });
        call.put("musicContents", musicContents(call, out.subList(0, Math.min(10, out.size()))));
    }

    void queryImageAD(MusicServer.Call call)
    {
        List<Map<String, Object>> ads = items("ads");
        List<Object> out = new ArrayList<Object>();
        int order = 0;
        for (Map<String, Object> ad : call.page(ads))
        {
            String url = call.url("images/" + s(ad, "picture"));
            out.add(map("areaADID", s(ad, "id"), "adContentID", s(ad, "contentID"), "adName", s(ad, "name"),
                "adPicture", url, "adURL", s(ad, "url"), "contentType", s(ad, "contentType"), "contentID",
                s(ad, "contentID"), "orderID", String.valueOf(++order), "description", s(ad, "name"), "platform", "2",
                "adProvider", "Music Store", "pictureInfo", picture(call, s(ad, "picture").replace(".png", ""))));
        }
        call.put("recordSum", Integer.valueOf(ads.size()));
        call.put("areaADInfoList", out);
    }

    /** Songs of a category (a genre or tag id), a page at a time. */
    void queryCategoryMusic(MusicServer.Call call)
    {
        String id = call.str("categoryID");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> song : mSongs.values())
        {
            if (s(song, "genre").equals(id) || tags(song).contains(id))
            {
                out.add(song);
            }
        }
        call.put("recordSum", Integer.valueOf(out.size()));
        call.put("musicContents", musicContents(call, call.page(out)));
    }
}
