/*
 * Groups fixed int limits: first-page item counts for music element and asset lists, comment
 * length and count limits, and password and SMS check-code lengths for registration. Fields in
 * these nested interfaces are implicitly public static final, so each is a compile-time constant
 * read as DataDictionary.DataMusicElement.X and so on.
 */
package com.huawei.musiclogic.tools.config;

public interface DataDictionary {
    //Page sizes for music element lists
    interface DataMusicElement {
        int FIRST_PAGE_NUM_HOME_COLUMN_LIST = 30;

        int FIRST_PAGE_NUM_LATEST_LIST = 30;

        int FIRST_PAGE_NUM_ALBUM_LIST = 20;

        int FIRST_PAGE_NUM_SINGER_LIST = 30;

        int FIRST_PAGE_NUM_RANKING_LIST = 50;

        int FIRST_PAGE_NUM_RBT_LIST = 10;

        int FIRST_PAGE_NUM_SELFLIST_LIST = 20;

        int FIRST_PAGE_NUM_FAVLIST_LIST = 50;

        int FIRST_PAGE_NUM_SYSLIST_LIST = 20;

        int FIRST_PAGE_NUM_RADIO_LIST = 50;

        /**
         * Evaluates at compile time to 10 by integer division.
         */
        int FIRST_PAGE_NUM_UGC_LIST = 50 / 5;

        int FIRST_PAGE_NUM_VIDEO_LIST = 20;

        int FIRST_PAGE_NUM_GENRES_LIST = 100;

        int FIRST_PAGE_NUM_RANKING_DETAIL = 30;

        int FIRST_PAGE_NUM_VIDEO_DETAIL = 30;

        int FIRST_PAGE_NUM_RADIO_DETAIL = 30;

        int FIRST_PAGE_NUM_ALBUM_DETAIL = 30;

        int FIRST_PAGE_NUM_SINGER_ALBUM_LIST = 30;

        int FIRST_PAGE_NUM_SINGER_SONGS_LIST = 30;

        /**
         * Larger than every other first-page count in this group.
         */
        int FIRST_PAGE_NUM_SELFLIST_DETAIL = 999;

        int FIRST_PAGE_NUM_FAVLIST_DETAIL = 100;

        int FIRST_PAGE_NUM_SYSLIST_DETAIL = 50;

        int FIRST_PAGE_NUM_GENRES_ALBUM_DETAIL = 30;

        int FIRST_PAGE_NUM_GENRES_SONG_DETAIL = 30;

        int FIRST_PAGE_NUM_SEARCH_SINGER_LIST = 30;
        int FIRST_PAGE_NUM_SEARCH_SONG_LIST = 30;
        int FIRST_PAGE_NUM_SEARCH_ALBUM_LIST = 30;
        int FIRST_PAGE_NUM_SEARCH_MV_LIST = 30;
        int FIRST_PAGE_NUM_SEARCH_PLAY_LIST = 30;
        int FIRST_PAGE_NUM_ASSOCIATE_QUERY_LIST = 30;
    }

    //Page sizes for music asset lists
    interface DataMusicAsset {
        int FIRST_PAGE_NUM_ORDERED_PACKAGE_LIST = 100;
        int FIRST_PAGE_NUM_DOWNLOAD_MUSIC_LIST = 30;
        int COMMONT_MAX_LENGTH = 180;
        int GET_COMMENT_NUMBER = 50;
    }

    interface DataProvision {
        /*************** Registration ****************/
        int PASSWORD_MAX_LENGTH = 20;
        /**
         * Together with PASSWORD_MAX_LENGTH this gives a span of 6 to 20.
         */
        int PASSWORD_MIN_LENGTH = 6;
        int SMS_CHECKCODE_LENGTH = 6;
    }

}
