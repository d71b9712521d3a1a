/*
 * Part of the stand-in for the app's content/account server (stubs/musicserver): what users store
 * on the server: favourites, their own playlists, comments and disliked songs. Feedback is only
 * printed on its console.
 */
package musicserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserData
{
    private final Catalogue mCatalogue;

    private final Accounts mAccounts;

    /** Comments by "contentType:contentID", oldest first. */
    private final Map<String, List<Map<String, Object>>> mComments = new HashMap<String, List<Map<String, Object>>>();

    private int mSeq;

    static class OwnList
    {
        String mId;

        String mName;

        boolean mShared;

        Accounts.User mOwner;

        final List<String> mSongs = new ArrayList<String>();
    }

    UserData(Catalogue catalogue, Accounts accounts)
    {
        mCatalogue = catalogue;
        mAccounts = accounts;
        catalogue.mUserData = this;
    }

    void register(MusicServer server)
    {
        server.on("addCollectionInfo", this::addCollectionInfo);
        server.on("delCollectionInfo", this::delCollectionInfo);
        server.on("queryCollectionInfo", this::queryCollectionInfo);
        server.on("addPlayList", this::addPlayList);
        server.on("delPlayList", this::delPlayList);
        server.on("editPlayList", this::editPlayList);
        server.on("queryPlayList", this::queryPlayList);
        server.on("addPlayListContent", this::addPlayListContent);
        server.on("delPlayListContent", this::delPlayListContent);
        server.on("batchQueryPlayListContent", this::batchQueryPlayListContent);
        server.on("addCommentContentInfo", this::addCommentContentInfo);
        server.on("queryCommentContentInfo", this::queryCommentContentInfo);
        server.on("showHideHate", this::showHideHate);
        server.on("addFeedBackInfo", this::addFeedBackInfo);
    }

    // ---- used by the catalogue's beans ----

    Map<String, Object> relation(MusicServer.Call call, String contentType, String code, String provisionCode)
    {
        Accounts.User user = mAccounts.caller(call);
        boolean collected = false;
        boolean bought = false;
        if (user != null)
        {
            Map<String, String> favs = user.mFavourites.get(contentType);
            collected = favs != null && favs.containsKey(code);
            for (Map<String, Object> p : user.mPurchases)
            {
                bought |= code.equals(p.get("contentCode"));
            }
        }
        return Catalogue.map("contentCode", code, "boughtStatus", Integer.valueOf(bought ? 1 : 0), "collectedStatus",
            Integer.valueOf(collected ? 1 : 0), "remainDownLoadTime", Integer.valueOf(0), "provisionCode",
            provisionCode);
    }

    int collectedCount(String contentType, String code)
    {
        int n = 0;
        for (Accounts.User user : mAccounts.allUsers())
        {
            Map<String, String> favs = user.mFavourites.get(contentType);
            n += favs != null && favs.containsKey(code) ? 1 : 0;
        }
        return n;
    }

    /** {average score, number of comments} of a content item. */
    int[] commentScore(String contentType, String code)
    {
        List<Map<String, Object>> list = mComments.get(contentType + ":" + code);
        if (list == null || list.isEmpty())
        {
            return new int[] {0, 0};
        }
        int sum = 0;
        for (Map<String, Object> c : list)
        {
            sum += Integer.parseInt((String) c.get("commentScore"));
        }
        return new int[] {Math.round((float) sum / list.size()), list.size()};
    }

    /** Genres of the caller's favourite songs. */
    List<String> favouriteGenres(MusicServer.Call call)
    {
        List<String> out = new ArrayList<String>();
        Accounts.User user = mAccounts.caller(call);
        Map<String, String> favs = user == null ? null : user.mFavourites.get("1");
        if (favs != null)
        {
            for (String code : favs.keySet())
            {
                String genre = Catalogue.s(mCatalogue.mSongs.get(code), "genre");
                if (!out.contains(genre))
                {
                    out.add(genre);
                }
            }
        }
        return out;
    }

    boolean hidden(MusicServer.Call call, String musicCode)
    {
        Accounts.User user = mAccounts.caller(call);
        return user != null && user.mHidden.contains(musicCode);
    }

    // ---- favourites ----

    private boolean exists(String contentType, String id)
    {
        if ("1".equals(contentType))
        {
            return mCatalogue.mSongs.containsKey(id);
        }
        if ("2".equals(contentType))
        {
            return mCatalogue.mAlbums.containsKey(id);
        }
        if ("3".equals(contentType))
        {
            return mCatalogue.mArtists.containsKey(id);
        }
        if ("4".equals(contentType))
        {
            return mCatalogue.mLists.containsKey(id);
        }
        if ("5".equals(contentType))
        {
            OwnList list = findList(id);
            return list != null && list.mShared;
        }
        return false;
    }

    void addCollectionInfo(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String type = call.str("contentType");
        List<String> failed = new ArrayList<String>();
        Map<String, String> favs = user.mFavourites.get(type);
        if (favs == null)
        {
            favs = new LinkedHashMap<String, String>();
            user.mFavourites.put(type, favs);
        }
        List<String> ids = call.list("contentIDs");
        for (String id : ids)
        {
            if (!exists(type, id))
            {
                failed.add(id);
            }
            else if (!favs.containsKey(id))
            {
                favs.put(id, Catalogue.utcNow());
            }
        }
        call.put("failedContentIDs", failed);
        if (ids.isEmpty() || failed.size() == ids.size())
        {
            call.fail(MusicServer.FAILED, "nothing to add");
        }
    }

    void delCollectionInfo(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        Map<String, String> favs = user.mFavourites.get(call.str("contentType"));
        int removed = 0;
        for (String id : call.list("contentIDs"))
        {
            removed += favs != null && favs.remove(id) != null ? 1 : 0;
        }
        if (removed == 0)
        {
            call.fail(MusicServer.FAILED, "not in favourites");
        }
    }

    void queryCollectionInfo(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String type = call.str("contentType");
        List<String[]> all = new ArrayList<String[]>();
        for (String t : "99".equals(type) ? new String[] {"2", "4"} : new String[] {type})
        {
            Map<String, String> favs = user.mFavourites.get(t);
            if (favs != null)
            {
                for (Map.Entry<String, String> e : favs.entrySet())
                {
                    all.add(new String[] {t, e.getKey(), e.getValue()});
                }
            }
        }
        Collections.reverse(all);
        List<Object> out = new ArrayList<Object>();
        for (String[] f : call.page(all))
        {
            Map<String, Object> info = Catalogue.map("keyID", f[0] + "_" + f[1], "contentType", Integer.valueOf(f[0]),
                "contentID", f[1], "recordTime", f[2]);
            if ("1".equals(f[0]))
            {
                info.put("musicContent", mCatalogue.musicContent(call, mCatalogue.mSongs.get(f[1])));
            }
            else if ("2".equals(f[0]))
            {
                info.put("albumInfo", mCatalogue.albumInfo(call, mCatalogue.mAlbums.get(f[1])));
            }
            else if ("3".equals(f[0]))
            {
                info.put("artistInfo", mCatalogue.artistInfo(call, mCatalogue.mArtists.get(f[1])));
            }
            else if ("4".equals(f[0]))
            {
                info.put("musicList", mCatalogue.listResultInfo(call, mCatalogue.mLists.get(f[1])));
            }
            else
            {
                OwnList list = findList(f[1]);
                info.put("musicList", Catalogue.map("coreInfo", Catalogue.map("listCode", list.mId, "listName",
                    list.mName, "listType", "2", "subListType", "98", "shareFlag", "1"), "picture",
                    mCatalogue.picture(call, "playlist"), "contentCount", Integer.valueOf(list.mSongs.size()),
                    "ownerNick", list.mOwner.mProfile.get("nickName")));
            }
            out.add(info);
        }
        call.put("recordSum", Integer.valueOf(all.size()));
        call.put("collectionList", out);
    }

    // ---- own playlists ----

    OwnList findList(String id)
    {
        for (Accounts.User user : mAccounts.allUsers())
        {
            OwnList list = user.mLists.get(id);
            if (list != null)
            {
                return list;
            }
        }
        return null;
    }

    private OwnList ownList(MusicServer.Call call, Accounts.User user)
    {
        OwnList list = user.mLists.get(call.str("playListID"));
        if (list == null)
        {
            call.fail(MusicServer.FAILED, "no such playlist");
        }
        return list;
    }

    private boolean nameTaken(Accounts.User user, String name)
    {
        for (OwnList l : user.mLists.values())
        {
            if (l.mName.equals(name))
            {
                return true;
            }
        }
        return false;
    }

    void addPlayList(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String name = call.str("playListName");
        if (name == null || name.trim().length() == 0 || nameTaken(user, name.trim()))
        {
            call.fail(MusicServer.FAILED, "playlist name empty or already used");
            return;
        }
        OwnList list = new OwnList();
        list.mId = "u" + (++mSeq);
        list.mName = name.trim();
        list.mOwner = user;
        user.mLists.put(list.mId, list);
        call.put("playListID", list.mId);
    }

    void delPlayList(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        OwnList list = user == null ? null : ownList(call, user);
        if (list != null)
        {
            user.mLists.remove(list.mId);
        }
    }

    void editPlayList(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        OwnList list = user == null ? null : ownList(call, user);
        if (list == null)
        {
            return;
        }
        String name = call.str("playListName");
        if (name != null && name.trim().length() > 0 && !name.trim().equals(list.mName))
        {
            if (nameTaken(user, name.trim()))
            {
                call.fail(MusicServer.FAILED, "playlist name already used");
                return;
            }
            list.mName = name.trim();
        }
        String share = call.str("shareFlag");
        if (share != null)
        {
            list.mShared = "1".equals(share) || "true".equalsIgnoreCase(share);
        }
    }

    private Map<String, Object> playListInfo(MusicServer.Call call, OwnList list)
    {
        int listens = 0;
        for (String code : list.mSongs)
        {
            listens += mCatalogue.listenTimes(mCatalogue.mSongs.get(code));
        }
        return Catalogue.map("playListID", list.mId, "playListName", list.mName, "contentCount",
            Integer.valueOf(list.mSongs.size()), "listenTimes", Integer.valueOf(listens), "shareFlag",
            list.mShared ? "1" : "0", "ownerNick", list.mOwner.mProfile.get("nickName"), "picture",
            mCatalogue.picture(call, "playlist"), "relation", relation(call, "5", list.mId, null), "subListType", "98");
    }

    void queryPlayList(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        List<OwnList> all = new ArrayList<OwnList>(user.mLists.values());
        call.putPage("recordSum", "playListInfos", all, list -> playListInfo(call, list));
    }

    void addPlayListContent(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        OwnList list = user == null ? null : ownList(call, user);
        if (list == null)
        {
            return;
        }
        int added = 0;
        for (String code : call.list("playListContents"))
        {
            if (mCatalogue.mSongs.containsKey(code) && !list.mSongs.contains(code))
            {
                list.mSongs.add(code);
                added++;
            }
        }
        call.put("recordNum", String.valueOf(list.mSongs.size()));
        call.put("realAddedCnt", String.valueOf(added));
    }

    void delPlayListContent(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        OwnList list = user == null ? null : ownList(call, user);
        if (list != null && !list.mSongs.removeAll(call.list("playListContents")))
        {
            call.fail(MusicServer.FAILED, "songs not in the playlist");
        }
    }

    void batchQueryPlayListContent(MusicServer.Call call)
    {
        List<String> ids = call.list("playListIDs");
        OwnList list = ids.isEmpty() ? null : findList(ids.get(0));
        Accounts.User user = mAccounts.caller(call);
        if (list == null || (!list.mShared && list.mOwner != user))
        {
            call.fail(MusicServer.FAILED, "no such playlist");
            return;
        }
        if (!list.mShared && mAccounts.session(call) == null)
        {
            return;
        }
        List<Map<String, Object>> songs = new ArrayList<Map<String, Object>>();
        for (String code : list.mSongs)
        {
            songs.add(mCatalogue.mSongs.get(code));
        }
        call.put("playListContents", Catalogue.single(Catalogue.map("recordSum", Integer.valueOf(songs.size()),
            "playListInfo", playListInfo(call, list), "musicContents", mCatalogue.musicContents(call, call.page(songs)))));
    }

    // ---- comments, dislikes, feedback ----

    void addCommentContentInfo(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        String type = call.str("contentType");
        String id = call.str("contentID");
        String text = call.str("commentContent");
        int score = call.num("commentScore", 0);
        boolean known = "1".equals(type) || "4".equals(type) ? mCatalogue.mSongs.containsKey(id)
            : "2".equals(type) ? mCatalogue.mAlbums.containsKey(id)
            : mCatalogue.mLists.containsKey(id) || findList(id) != null;
        if (!known || text == null || text.trim().length() == 0)
        {
            call.fail(MusicServer.FAILED, "unknown content or empty comment");
            return;
        }
        List<Map<String, Object>> list = mComments.get(type + ":" + id);
        if (list == null)
        {
            list = new ArrayList<Map<String, Object>>();
            mComments.put(type + ":" + id, list);
        }
        list.add(Catalogue.map("commentID", "cm" + (++mSeq), "contentType", type, "contentID", id, "commentContent",
            text.trim(), "recordTime", Catalogue.utcNow(), "commentScore", String.valueOf(Math.max(0, Math.min(5, score))),
            "nickName", user.mProfile.get("nickName"), "userID", user.userID()));
    }

    void queryCommentContentInfo(MusicServer.Call call)
    {
        String type = call.str("contentType");
        String id = call.str("contentID");
        List<Map<String, Object>> list = mComments.get(type + ":" + id);
        List<Map<String, Object>> all = list == null ? new ArrayList<Map<String, Object>>()
            : new ArrayList<Map<String, Object>>(list);
        Collections.reverse(all);
        call.put("recordSum", Integer.valueOf(all.size()));
        call.put("avgScore", String.valueOf(commentScore(type, id)[0]));
        call.put("commentList", call.page(all));
    }

    void showHideHate(MusicServer.Call call)
    {
        Accounts.User user = mAccounts.session(call);
        if (user == null)
        {
            return;
        }
        boolean hide = !"0".equals(call.str("operType"));
        for (String code : call.list("musicContentID"))
        {
            if (hide)
            {
                user.mHidden.add(code);
            }
            else
            {
                user.mHidden.remove(code);
            }
        }
    }

    void addFeedBackInfo(MusicServer.Call call)
    {
        String content = call.str("content");
        if (content == null || content.trim().length() == 0)
        {
            call.fail(MusicServer.FAILED, "empty feedback");
            return;
        }
        System.out.println("[feedback] " + call.str("email") + ": " + content.trim());
    }
}
