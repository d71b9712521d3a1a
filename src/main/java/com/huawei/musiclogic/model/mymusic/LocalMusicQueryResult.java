/*
 * Groups a list of local songs into folders, albums and singers, and builds first-character
 * groupings of each for display. A caller sets the song list, then runs extractFolders and
 * extractAlbumAndSinger to fill the other three lists, then asks for a grouping. Each group method
 * sorts its source list in place before walking it, so group keys come out in sorted order. Songs,
 * albums and singers are ordered through compareTitle, which uses title keys from LocalMusicTools
 * and a locale collator. Folders are instead ordered by an uppercased pinyin form of their names.
 */
package com.huawei.musiclogic.model.mymusic;

import android.text.TextUtils;

import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.huawei.musiclogic.tools.util.PinyinUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalMusicQueryResult {

    /**
     * Collator for the default locale taken at class load, shared by every title-key comparison.
     */
    private static final Comparator<Object> TITLE_CMP = Collator.getInstance();

    private List<LocalMusicData> allLocalMusicData;

    private List<LocalAlbumData> localAlbums;

    private List<LocalSingerData> localSingers;

    private List<LocalFolderData> localFolders;


    private static void sortAlbums(List<LocalAlbumData> localAlbums) {
        Collections.sort(localAlbums, new LocalAlbumComparator());
    }

    private static void sortSingers(List<LocalSingerData> localSingers) {
        Collections.sort(localSingers, new LocalSingerComparator());
    }

    private static void sortFolders(List<LocalFolderData> localFolders) {
        Collections.sort(localFolders, new LocalFolderComparator());
    }

    /**
     *
     * @param ltitle    left title
     * @param lid   left id
     * @param rtitle    right title
     * @param rid   right id
     * @return  1 if only the left key starts with "#", -1 if only the right one does,
     *          otherwise the collator order of the title keys
     */
    private static int compareTitle(String ltitle, String lid, String rtitle, String rid) {
        // Each key is built from the title together with its id; the "#" tests below look only at
        // these keys, not at the raw titles.
        String ltitleKey = LocalMusicTools.createTitleKey(ltitle, lid);
        String rtitleKey = LocalMusicTools.createTitleKey(rtitle, rid);

        // With keys "#9" and "Bay" this returns 1, so the "#" entry sorts after "Bay"; with "#1"
        // and "#2" both start with "#" and the collator decides.
        if (ltitleKey.startsWith("#") && !rtitleKey.startsWith("#")) {
            return 1;
        } else if (!ltitleKey.startsWith("#") && rtitleKey.startsWith("#")) {
            return -1;
        } else {
            return TITLE_CMP.compare(ltitleKey, rtitleKey);
        }
    }

    /**
     * Builds one LocalFolderData per directory holding at least one non-offline song, in order of
     * first appearance. The cache lives only for this call, so a second call adds a fresh set of
     * folders to a list kept from the first.
     */
    public void extractFolders() {

        if (allLocalMusicData != null) {
            if (localFolders == null) {
                localFolders = new ArrayList<LocalFolderData>();
            }

            Map<String, LocalFolderData> folderCache = new HashMap<String, LocalFolderData>();

            for (LocalMusicData localMusic : allLocalMusicData) {

                // Offline entries are kept out of folders, although extractAlbumAndSinger still
                // includes them.
                if (localMusic == null || localMusic.getLocalType() == LocalMusicData.LocalType.offline) {
                    continue;
                }

                String tempPath = localMusic.getSongPath();

                // Paths without any "/" are skipped.
                if (!TextUtils.isEmpty(tempPath) && tempPath.indexOf("/") != -1) {
                    // For "/sdcard/Music/Pop/a.mp3" the key is the directory "/sdcard/Music/Pop".
                    // The next line takes the text after its last "/", giving the name "Pop", and
                    // the folder path set below is the parent, "/sdcard/Music".
                    String folderCacheKey = tempPath.substring(0, tempPath.lastIndexOf("/"));
                    String folderName = tempPath.substring(folderCacheKey.lastIndexOf("/") + 1, folderCacheKey.length());
                    LocalFolderData folder = folderCache.get(folderCacheKey);
                    if (folder == null) {
                        folder = new LocalFolderData();
                        folderCache.put(folderCacheKey, folder);

                        folder.setFolderName(folderName);
                        folder.setFolderPath(folderCacheKey.substring(0, folderCacheKey.lastIndexOf("/")));

                        localFolders.add(folder);
                    }

                    // Songs sharing a directory are appended to the one folder object found or
                    // created above.
                    List<LocalMusicData> musicOfFolder = folder.getMusics();
                    musicOfFolder.add(localMusic);

                }
            }
        }
    }

    /**
     * Groups songs into albums and singers in a single pass. Each is keyed by the pk its data
     * class generates from id and name, and the lists follow order of first appearance. As with
     * folders, the caches are local, so a repeated call adds again to lists kept from before.
     */
    public void extractAlbumAndSinger() {

        if (allLocalMusicData != null) {
            if (localAlbums == null) {
                localAlbums = new ArrayList<LocalAlbumData>();
            }

            if (localSingers == null) {
                localSingers = new ArrayList<LocalSingerData>();
            }

            Map<String, LocalAlbumData> albumCache = new HashMap<String, LocalAlbumData>();
            Map<String, LocalSingerData> singerCache = new HashMap<String, LocalSingerData>();

            for (LocalMusicData localMusic : allLocalMusicData) {

                if (localMusic == null) {
                    continue;
                }

                String albumId = localMusic.getAlbumId();
                String albumName = localMusic.getAlbumName();
                String albumPk = LocalAlbumData.generatePk(albumId, albumName);
                LocalAlbumData album = albumCache.get(albumPk);
                if (album == null) {
                    album = new LocalAlbumData();
                    albumCache.put(albumPk, album);

                    album.setAlbumId(albumId);
                    album.setAlbumName(albumName);

                    // The album's singer comes from the first song seen for that album; later
                    // songs of the same album with another artist leave it unchanged.
                    album.setSingerName(localMusic.getArtistName());
                    album.setSingerId(localMusic.getArtistId());

                    localAlbums.add(album);
                }

                List<LocalMusicData> musicOfAlbum = album.getMusics();
                musicOfAlbum.add(localMusic);

                String singerId = localMusic.getArtistId();
                String singerName = localMusic.getArtistName();
                String singerPk = LocalSingerData.generatePk(singerId, singerName);
                LocalSingerData singer = singerCache.get(singerPk);
                if (singer == null) {
                    singer = new LocalSingerData();
                    singerCache.put(singerPk, singer);

                    singer.setSingerId(singerId);
                    singer.setSingerName(singerName);

                    localSingers.add(singer);
                }

                List<LocalMusicData> musicOfSinger = singer.getMusics();
                musicOfSinger.add(localMusic);
            }
        }
    }

    public List<LocalMusicData> getAllLocalMusicData() {
        return allLocalMusicData;
    }

    public List<LocalAlbumData> getLocalAlbums() {
        return localAlbums;
    }

    public List<LocalSingerData> getLocalSingers() {
        return localSingers;
    }

    public List<LocalFolderData> getLocalFolders() {
        return localFolders;
    }

    /**
     * Stores the caller's list itself, so the sorts below reorder that same list.
     */
    public void setAllLocalMusicData(List<LocalMusicData> allLocalMusicData) {
        this.allLocalMusicData = allLocalMusicData;
    }

    /**
     * Sorts in place through compareTitle on each song's title and local id.
     */
    public void sortMusicDataByTitle() {
        if (allLocalMusicData == null) {
            return;
        }
        LocalMusicComparator musicComp = new LocalMusicComparator();
        Collections.sort(allLocalMusicData, musicComp);
    }

    /**
     * Sorting first makes groups and their keys follow title order. If the sorted keys are "ABC",
     * "AXE" and "#12", the group keys are ["A", "#"], with two songs under "A" and one under "#".
     * With no song list, an empty grouping is returned.
     */
    public MusicGroupList groupMusicByFirstChar() {
        sortMusicDataByTitle();

        MusicGroupList groupList = new MusicGroupList();
        if (allLocalMusicData != null) {
            for (LocalMusicData localMusic : allLocalMusicData) {
                if (localMusic != null) {
                    // The group character is the first character of the same key the sort used, so
                    // each song falls under the character its sort position reflects.
                    String firstCh = String.valueOf(LocalMusicTools.createTitleKey(localMusic.getTitle(), localMusic.getLocalMusicId()).charAt(0));

                    List<String> groupKey = groupList.getGroupKey();
                    // The key list is searched with contains, so each character is added once, in
                    // the order it is first met.
                    if (!groupKey.contains(firstCh)) {

                        groupKey.add(firstCh);
                    }
                    // The first item with a new character creates that character's list in the
                    // map; later items reuse it.
                    List<LocalMusicData> localDatasOfGroup = groupList.getGroupDatas().get(firstCh);
                    if (localDatasOfGroup == null) {
                        localDatasOfGroup = new ArrayList<LocalMusicData>();
                        groupList.getGroupDatas().put(firstCh, localDatasOfGroup);
                    }

                    localDatasOfGroup.add(localMusic);
                }
            }
        }

        return groupList;
    }

    /**
     * Expects extractAlbumAndSinger to have filled localAlbums, since the list is sorted and
     * walked without a null check. Grouping otherwise follows groupMusicByFirstChar.
     */
    public AlbumGroupList groupAlbumByFirstChar() {
        sortAlbums(localAlbums);

        AlbumGroupList groupList = new AlbumGroupList();
        for (LocalAlbumData album : localAlbums) {
            if (album != null) {
                String firstCh = String.valueOf(LocalMusicTools.createTitleKey(album.getAlbumName(), album.getAlbumId()).charAt(0));

                List<String> groupKey = groupList.getGroupKey();
                if (!groupKey.contains(firstCh)) {

                    groupKey.add(firstCh);
                }
                List<LocalAlbumData> localDatasOfGroup = groupList.getGroupDatas().get(firstCh);
                if (localDatasOfGroup == null) {
                    localDatasOfGroup = new ArrayList<LocalAlbumData>();
                    groupList.getGroupDatas().put(firstCh, localDatasOfGroup);
                }

                localDatasOfGroup.add(album);
            }
        }

        return groupList;
    }

    /**
     * Same pattern for singers, also relying on extractAlbumAndSinger having filled localSingers.
     */
    public SingerGroupList groupSingerByFirstChar() {
        sortSingers(localSingers);
        SingerGroupList groupList = new SingerGroupList();

        for (LocalSingerData singer : localSingers) {
            if (singer != null) {
                String firstCh = String.valueOf(LocalMusicTools.createTitleKey(singer.getSingerName(), singer.getSingerId()).charAt(0));

                List<String> groupKey = groupList.getGroupKey();
                if (!groupKey.contains(firstCh)) {

                    groupKey.add(firstCh);
                }
                List<LocalSingerData> localDatasOfGroup = groupList.getGroupDatas().get(firstCh);
                if (localDatasOfGroup == null) {
                    localDatasOfGroup = new ArrayList<LocalSingerData>();
                    groupList.getGroupDatas().put(firstCh, localDatasOfGroup);
                }

                localDatasOfGroup.add(singer);
            }
        }

        return groupList;
    }

    /**
     * Expects extractFolders to have filled localFolders. The sort uses LocalFolderComparator, but
     * each group character comes from createTitleKey on the folder name with a null id, so
     * ordering and grouping rest on different keys.
     */
    public FolderGroupList groupFolderByFirstChar() {
        sortFolders(localFolders);
        FolderGroupList groupList = new FolderGroupList();

        for (LocalFolderData folder : localFolders) {
            if (folder != null) {
                String firstCh = String.valueOf(LocalMusicTools.createTitleKey(folder.getFolderName(), null).charAt(0));

                List<String> groupKey = groupList.getGroupKey();
                if (!groupKey.contains(firstCh)) {

                    groupKey.add(firstCh);
                }
                List<LocalFolderData> localDatasOfGroup = groupList.getGroupDatas().get(firstCh);
                if (localDatasOfGroup == null) {
                    localDatasOfGroup = new ArrayList<LocalFolderData>();
                    groupList.getGroupDatas().put(firstCh, localDatasOfGroup);
                }

                localDatasOfGroup.add(folder);
            }
        }

        return groupList;
    }

    /**
     * Orders songs by title key through compareTitle, which places "#" keys last.
     */
    private static class LocalMusicComparator implements Comparator<LocalMusicData> {
        @Override
        public int compare(LocalMusicData lhs, LocalMusicData rhs) {
            String ltitle = lhs.getTitle();
            String lid = lhs.getLocalMusicId();

            String rtitle = rhs.getTitle();
            String rid = rhs.getLocalMusicId();

            return compareTitle(ltitle, lid, rtitle, rid);
        }
    }

    private static class LocalAlbumComparator implements Comparator<LocalAlbumData> {
        @Override
        public int compare(LocalAlbumData lhs, LocalAlbumData rhs) {
            String ltitle = lhs.getAlbumName();
            String lid = lhs.getAlbumId();

            String rtitle = rhs.getAlbumName();
            String rid = rhs.getAlbumId();

            return compareTitle(ltitle, lid, rtitle, rid);
        }
    }

    private static class LocalSingerComparator implements Comparator<LocalSingerData> {
        @Override
        public int compare(LocalSingerData lhs, LocalSingerData rhs) {
            String ltitle = lhs.getSingerName();
            String lid = lhs.getSingerId();

            String rtitle = rhs.getSingerName();
            String rid = rhs.getSingerId();

            return compareTitle(ltitle, lid, rtitle, rid);
        }
    }

    /**
     * Unlike the other comparators, this one uses neither the "#" rule nor the collator. Null
     * names compare as empty strings, and each name is converted with PinyinUtil and uppercased in
     * the default locale. The results are then compared with String.compareTo, which orders by
     * UTF-16 code units.
     */
    private static class LocalFolderComparator implements Comparator<LocalFolderData> {
        @Override
        public int compare(LocalFolderData lhs, LocalFolderData rhs) {
            String ltitle = lhs.getFolderName();
            String rtitle = rhs.getFolderName();

            ltitle = (ltitle == null) ? "" : ltitle;
            rtitle = (rtitle == null) ? "" : rtitle;

            ltitle = PinyinUtil.convertCNStringToPinYin(ltitle).toUpperCase(Locale.getDefault());
            rtitle = PinyinUtil.convertCNStringToPinYin(rtitle).toUpperCase(Locale.getDefault());

            return ltitle.compareTo(rtitle);
        }
    }
}
