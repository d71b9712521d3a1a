/*
 * Constants shared by the player logic: a log tag prefix, integer codes for the four playlist
 * modes, string keys that name playlist kinds, and enums for player state, play source, local file
 * type and data type. LocalType and PlayDataType each carry an integer code and a valueOf(int)
 * that turns a stored code back into a constant. MusicPlayInfo writes these codes into its JSON in
 * packJson and maps them back through valueOf(int) in parseJson, so the codes must stay stable
 * once data has been stored.
 */
package com.huawei.musiclogic.service.player.info;

public interface MusicPlayConstant {
    /**
     * The trailing comma and space let the tag be joined directly in front of message text.
     */
    public static final String PLAYER_TAG = "playerLogicTag, ";

    /**
     * Play original playlist, play single song alone for replay
     */
    public interface PlayListMode {
        /**
         * The four mode codes are distinct ints from 1 to 4; any stored or compared mode must use
         * exactly these values.
         */
        int PLAY_LIST_REPEAT = 1;

        int SONG_REPEAT = 2;

        int PLAY_LIST_SHUFFLE = 3;

        int ORDER_PLAY = 4;
    }

    public enum PlayerState {
        /**
         * Playing status
         */
        play,
        /**
         * Buffering status
         */
        buffer,
        /**
         * Normal status
         */
        normal
    }

    public enum MusicPlayType {
        /**
         * Local cache file playlists
         */
        OFFLINE,
        /**
         * Online download playlists local files
         */
        DOWNLOAD,
        /**
         * Online playing playlists
         */
        CACHE
    }

    /**
     * Keys are plain strings compared by their exact text, and four of them end with an
     * underscore, so a changed value no longer matches keys already produced or stored.
     */
    public interface PlayListType {

        public static final String DEFAULT_PLAYLIST_TYPE = "default_playlist_type";

        public static final String SEARCH_PLAYLIST_TYPE = "search_playlist_type";

        /**
         * Online audiocast playlists
         */
        public static final String RADIO_PLAYLIST_TYPE = "radio_playlist_type";

        /**
         * Local playlists
         */
        public static final String LOCAL_PLAYLIST_TYPE = "local_playlist_type";

        /**
         * Download playlists
         */
        public static final String DOWNLOAD_PLAYLIST_TYPE = "download_playlist_type";

        /**
         * Theme playlist
         */
        public static final String TAG_PLAYLIST_TYPE = "tag_playlist_type_";
        /**
         * Artists playlists
         */
        public static final String ARTIST_PLAYLIST_TYPE = "artist_playlist_type_";
        /**
         * Genres playlists
         */
        public static final String GENRES_PLAYLIST_TYPE = "genres_playlist_type_";
        /**
         * Personal list
         */
        public static final String SELFLIST_PLAYLIST_TYPE = "selflist_playlist_type_";

        /**
         * Favorite Audio Playlists
         */
        public static final String FAV_PLAYLIST_TYPE = "fav_playlist_type";

        /**
         * Latest Audio Playlists
         */
        public static final String LATEST_PLAYLIST_TYPE = "latest_playlist_type";

        public static final String RESCENT_PLAYLIST_TYPE = "rescent_playlist_type";

        public static final String YOU_MAY_LIKE_TYPE = "you_may_like_type";

        public static final String FAVORITE_PLAYLIST_TYPE = "favorite_playlist_type";

        public static final String HUMSEARCH_PLAYLIST_TYPE = "humsearch_playlist_type";

        public static final String MYGIFTS_RECEIVED_PLAYLIST_TYPE = "mygifts_received_playlist_type";

        public static final String MYGIFTS_PURCHASED_PLAYLIST_TYPE = "mygifts_purchased_playlist_type";

        public static final String MYPURCHASES_ACTIVE_PLAYLIST_TYPE = "mypurchases_active_playlist_type";

        public static final String MYPURCHASES_EXPIRED_PLAYLIST_TYPE = "mypurchases_expired_playlist_type";

    }

    /**
     * Play audio data type corresponding to the value of the local file type
     */
    public enum LocalType {
        /**
         * Play local files
         */
        local(1),
        /**
         * Play cache files
         */
        offline(2),
        /**
         * Play Download
         */
        download(3);

        /**
         * The integer code packed into JSON by MusicPlayInfo.packJson and read back through
         * valueOf(int).
         */
        int value;

        LocalType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) and never returns null: 3 maps to download
         * and 2 to offline, while every other code, including 1, 0 or a negative number, falls
         * back to local, so valueOf(7) gives local.
         */
        public static LocalType valueOf(int value) {
            LocalType ret;
            switch(value) {
                case 3:
                    ret = download;
                    break;
                case 2:
                    ret = offline;
                    break;
                default:
                    ret = local;
            }
            return ret;
        }
    }

    public enum PlayDataType {
        local(1),
        online(2);

        int value;

        PlayDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Never returns null despite the initializer: only 1 maps to local and every other code
         * becomes online, so valueOf(0) gives online, a different fallback from LocalType's.
         */
        public static PlayDataType valueOf(int value) {
            PlayDataType playDataType = null;
            switch(value) {
                case 1:
                    playDataType = local;
                    break;
                default:
                    playDataType =  online;
            }
            return playDataType;
        }
    }
}
