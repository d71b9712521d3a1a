/*
 * Maps two annotated classes to tables through a small SqliteDatabaseFacade subclass, then runs a
 * cascade cycle. It inserts an album with two tracks and queries it back with its tracks. It then
 * updates and queries tracks by example and deletes them by key and by an empty example. Query,
 * update and delete conditions are objects of the mapped class, and the outcomes show that only
 * the fields the test sets act as conditions. The last test checks failures on a table that does
 * not exist.
 */
package com.huawei.softclient.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.huawei.softclient.common.database.sqlite.QueryAidParameter;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation ORM behind SqliteDatabaseFacade: a parent with a one-to-any list of children.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationOrmTest {

    @Table(name = "album")
    public static class Album {
        /**
         * Left null on insert; the facade generates a string key and writes it back.
         */
        @PrimaryKey
        private String id;

        /**
         * Stored in the column title, not name.
         */
        @Column(name = "title")
        private String name;

        @Column
        private Integer year;

        /**
         * Each track gets the album key in albumId on cascade insert, and the cascade query finds
         * the tracks by it.
         */
        @OneToAny(targetField = "albumId")
        private List<Track> tracks;

        /**
         * Has no annotation, so it is not stored and reads back as null.
         */
        private String notStored;
    }

    @Table(name = "track")
    public static class Track {
        /**
         * Integer key written back from the row ID after insert.
         */
        @PrimaryKey
        private Integer trackId;

        @Column
        private String albumId;

        @Column
        private String title;

        @Column
        private Boolean liked;
    }

    private static class Facade extends SqliteDatabaseFacade {
        Facade(Context context) {
            super(context, null, null, 1);
        }

        @Override
        protected Class<?>[] supportedORMappingClasses() {
            return new Class<?>[] {Album.class, Track.class};
        }
    }

    private static Track track(String title, Boolean liked) {
        Track t = new Track();
        t.title = title;
        t.liked = liked;
        return t;
    }

    @Test
    public void storesQueriesUpdatesAndDeletesParentWithChildren() {
        Facade db = new Facade(RuntimeEnvironment.getApplication());
        Album album = new Album();
        album.name = "Blue";
        album.year = 1971;
        album.notStored = "x";
        album.tracks = new ArrayList<Track>();
        album.tracks.add(track("River", Boolean.TRUE));
        album.tracks.add(track("Carey", Boolean.FALSE));
        // Track.class names the child type to cascade, so the tracks are inserted with the album.
        db.insertCascade(new Object[] {album}, new Class<?>[] {Track.class});

        assertNotNull("string key generated", album.id);
        assertEquals(album.id, album.tracks.get(1).albumId);
        assertNotNull("rowid written back", album.tracks.get(0).trackId);

        Album where = new Album();
        where.name = "Blue";
        // The where object matches on name alone; "tracks" names the relation field to fill.
        Album[] found = db.queryByConditionCascade(Album.class, where, new String[] {"tracks"});
        assertEquals(1, found.length);
        assertEquals(Integer.valueOf(1971), found[0].year);
        assertNull(found[0].notStored);
        assertEquals(2, found[0].tracks.size());
        assertEquals(Boolean.TRUE, found[0].tracks.get(0).liked);

        Track set = new Track();
        set.liked = Boolean.TRUE;
        Track cond = new Track();
        cond.title = "Carey";
        // Sets liked on Carey only, one row; both tracks are then liked, and ordering by title
        // descending puts River before Carey.
        assertEquals(1, db.update(set, cond));
        Track liked = new Track();
        liked.liked = Boolean.TRUE;
        QueryAidParameter aid = new QueryAidParameter();
        aid.setOrderBy("title desc");
        Track[] likedTracks = db.query(false, liked, Track.class, null, aid);
        assertEquals(2, likedTracks.length);
        assertEquals("River", likedTracks[0].title);

        // Deleting River by key leaves Carey, which the empty example then deletes; the album row
        // stays.
        assertEquals(1, db.deleteByPk(Track.class, likedTracks[0].trackId));
        assertEquals(1, db.delete(new Track(), Track.class));
        assertEquals(0, db.query(null, Track.class).length);
        assertEquals("Blue", db.queryByPk(Album.class, album.id).name);
    }

    @Test
    public void readsFromMissingTableThrowAndWritesReturnFailure() {
        Facade db = new Facade(RuntimeEnvironment.getApplication());
        try {
            // Reads report a missing table by throwing SQLiteException, while insert returns -1
            // instead.
            db.query(null, Track.class, "no_such_table");
            fail("query of a missing table must throw");
        } catch (SQLiteException expected) {
            // the caller decides what a missing table means
        }
        assertEquals(-1, db.insert(track("x", null), "no_such_table"));
    }
}
