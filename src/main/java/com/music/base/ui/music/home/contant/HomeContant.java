/*
 * Defines the string keys for home-page entry types, a numeric range for marquee item ids, and
 * three enums that turn integer codes into typed constants. Each enum stores its code in a field
 * that value() returns. Each enum's static valueOf(int) maps a code back through a switch and
 * returns null for any code it does not list. Callers therefore convert in both directions and
 * must null-check whatever valueOf(int) returns.
 */
package com.music.base.ui.music.home.contant;

public class HomeContant {
    // artists: 歌手板块
    public static final String ENTRYTYPE_ARTISTS = "artists";

    // albums: 专辑
    public static final String ENTRYTYPE_ALBUMS = "albums";

    // playlists: 歌单
    public static final String ENTRYTYPE_PLAYLISTS = "playlists";

    // latest: 最新上架
    public static final String ENTRYTYPE_LATEST = "latest";

    // radio: 电台
    public static final String ENTRYTYPE_RADIO = "radio";

    //musicclub:乐坛播报 
    public static final String ENTRYTYPE_MUSICCLUB = "musicclub";

    //charts: 图表
    public static final String ENTRYTYPE_CHARTS = "charts";

    //mv: MV
    public static final String ENTRYTYPE_MV = "mv";
    
    public static final String ENTRYTYPE_SPINNRPLAYLISTS = "spinnrplaylists";
    
    /**
     * The constant's name and its value differ: code comparing against it matches the string
     * "mvplaylists", not "freevideos".
     */
    public static final String ENTRYTYPE_FREEVIDEOS = "mvplaylists";

    public static final String ENTRYTYPE_CALLERRINGTUNES = "callerringtunes";
    // 跑马灯每条内容的起始id值
    public static final int MARQUEE_CONTENT_START_NUM_BASE = 1000000;

    /**
     * With the base above, this bounds an id range from 1,000,000 to 2,147,483,647, which is
     * 2,146,483,648 possible values. Nothing can go above it without int overflow.
     */
    public static final int MARQUEE_CONTENT_MAX_NUM = Integer.MAX_VALUE;
    
    /**
     * Column codes are not contiguous: they run 1 to 11, then jump to 121, 123, 125, 126 and 131.
     * Codes in the gaps, such as 12 or 122, have no constant.
     */
    public static enum ColumnType {
        ad(1),// 广告
        album(2),// 专辑
        song(3),// 单曲
        radio(4),// 电台
        playlist(5),// 歌单
        charts(6),// 排行榜
        video(7),// 视频
        singer(8),// 歌手
        entry(9),// 栏目入口
        ulike(10),// 猜你喜欢
        mvlist(11),// mv列表
        smartalbum(121),// 智能栏目（专辑）
        smartmv(123),// 智能栏目（视频）
        smartringtunes(125),// 智能栏目（彩铃）
        smartphipop(126),// 智能铃声
        smartradio(131); // 智能栏目（电台）

        /**
         * Every constant's constructor overwrites this field, so the initial 0 is never the value
         * a constant reports.
         */
        private int value = 0;

        ColumnType(int value) {
            this.value = value;
        }

        /**
         * This overloads the compiler-generated valueOf(String) with a lookup by integer code. It
         * works through an explicit switch rather than scanning values(), so a new constant also
         * needs a new case here. For example, valueOf(125) returns smartringtunes, while
         * valueOf(122) or valueOf(0) falls to default and returns null.
         */
        public static HomeContant.ColumnType valueOf(int value) {
            HomeContant.ColumnType columntype = null;
            switch (value) {
                case 1:
                    columntype = ad;
                    break;
                case 2:
                    columntype = album;
                    break;
                case 3:
                    columntype = song;
                    break;
                case 4:
                    columntype = radio;
                    break;
                case 5:
                    columntype = playlist;
                    break;
                case 6:
                    columntype = charts;
                    break;
                case 7:
                    columntype = video;
                    break;
                case 8:
                    columntype = singer;
                    break;
                case 9:
                    columntype = entry;
                    break;
                case 10:
                    columntype = ulike;
                    break;
                case 11:
                    columntype = mvlist;
                    break;
                case 121:
                    columntype = smartalbum;
                    break;
                case 123:
                    columntype = smartmv;
                    break;
                case 125:
                    columntype = smartringtunes;
                    break;
                case 126:
                    columntype = smartphipop;
                    break;
                case 131:
                    columntype = smartradio;
                    break;
                default:
                    break;
            }
            return columntype;
        }

        /**
         * This returns the code given in the constant's declaration. For every constant x,
         * valueOf(x.value()) returns x.
         */
        public int value() {
            return this.value;
        }
    }

    /**
     * These codes do not line up with ColumnType for the same name. Playlist is 1 here but 5
     * there, and song is 5 here but 3 there, so a code must be decoded with the enum it belongs
     * to. Codes 8, 9 and 10 are unassigned.
     */
    public static enum ContentType {
        playlist(1),// 歌单
        album(2),// 专辑
        singer(3),// 歌手
        url(4),// url
        song(5),// 单曲
        video(6),// 视频
        entry(7),// 栏目入口
        extralurl(11),// 外链类型
        livestreaming(12);// 直播

        private int value = 0;

        ContentType(int value) {
            this.value = value;
        }

        /**
         * Any code other than 1 to 7, 11 or 12 returns null. For example, valueOf(11) gives
         * extralurl and valueOf(8) gives null.
         */
        public static HomeContant.ContentType valueOf(int value) {
            HomeContant.ContentType contentType = null;
            switch (value) {
                case 1:
                    contentType = playlist;
                    break;
                case 2:
                    contentType = album;
                    break;
                case 3:
                    contentType = singer;
                    break;
                case 4:
                    contentType = url;
                    break;
                case 5:
                    contentType = song;
                    break;
                case 6:
                    contentType = video;
                    break;
                case 7:
                    contentType = entry;
                    break;
                case 11:
                    contentType = extralurl;
                    break;
                case 12:
                    contentType = livestreaming;
                    break;
                default:
                    break;
            }
            return contentType;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * View-type codes are contiguous from 1 to 6.
     */
    public static enum ColumnViewType {
        list(1),// 列表
        block(2),// 宫格
        sliding(3),// 滑动
        marquee(4),// 跑马灯
        hidden(5),// 隐藏
        strip(6);// 长条

        private int value = 0;

        ColumnViewType(int value) {
            this.value = value;
        }

        /**
         * Codes outside 1 to 6, such as 0 or 7, return null.
         */
        public static HomeContant.ColumnViewType valueOf(int value) {
            HomeContant.ColumnViewType viewType = null;
            switch (value) {
                case 1:
                    viewType = list;
                    break;
                case 2:
                    viewType = block;
                    break;
                case 3:
                    viewType = sliding;
                    break;
                case 4:
                    viewType = marquee;
                    break;
                case 5:
                    viewType = hidden;
                    break;
                case 6:
                    viewType = strip;
                    break;
                default:
                    break;
            }
            return viewType;
        }

        public int value() {
            return this.value;
        }
    }

}
