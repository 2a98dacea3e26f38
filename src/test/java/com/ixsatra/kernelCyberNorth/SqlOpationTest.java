/*
 * Checks SqlOpation's book storage on Robolectric's SQLite. The save helper fills every other
 * column with fixed values, so that each test varies only the book id, select-book code, ISBN and
 * version. It then checks the lookups by ISBN and by code, the joining of extra ISBNs, and the
 * deletion of books by id.
 */
package com.ixsatra.kernelCyberNorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsatra.kernelCyberNorth.db.SqlOpation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlOpationTest {
    /**
     * A shared instance; setUp opens the database again before each test.
     */
    private final SqlOpation sql = SqlOpation.getInstance();

    @Before
    public void setUp() {
        sql.initSQLiteDatabase(RuntimeEnvironment.getApplication());
    }

    private void save(int bookId, String bleCode, String isbn, int version) {
        // The fifth argument, 1, is the course status that getCourseStatus returns as "1". The
        // twelfth argument is the version, and the trailing fields are left null.
        sql.saveByJson(bookId, bleCode, isbn, "Book " + bookId, 1, "http://host/cover" + bookId + ".png", "intro",
                "http://host/audio/", "http://host/video/", "http://host/picture/", "http://host/detail",
                version, "{\"100\":{\"audio\":\"a.mp3\",\"video\":\"\",\"picture\":\"\"}}",
                null, null, null, null, null, null, null, null, null);
    }

    @Test
    public void findsASavedBookByIsbnAndBySelectBookCode() {
        save(7, "1500", "9787111111111", 2);
        assertEquals("7", sql.getBookIdByIsbn("9787111111111"));
        assertEquals("http://host/audio/", sql.getJsonByIsbn("9787111111111").getPrefixAudio());
        assertEquals("7", sql.getBookID("1500"));
        assertEquals("http://host/cover7.png", sql.bookImageUrl("1500"));
        assertEquals("1", sql.getCourseStatus("1500"));
        // A missing ISBN yields "" from getBookIdByIsbn, while a missing code yields null from
        // getBookID.
        assertEquals("", sql.getBookIdByIsbn("9780000000000"));
        assertNull(sql.getBookID("1501"));
    }

    @Test
    public void aSecondIsbnOfASavedBookIsJoinedToTheFirst() {
        save(7, "1500", "9787111111111", 2);
        // Two further ISBNs are attached to book 7 by two different methods, and all three ISBNs
        // then resolve to "7".
        sql.saveByJson_isbn(7, "9787333333333", "Book 7", 1, "cover", "intro", "a/", "v/", "p/", "detail", 2, "{}");
        sql.saveJsonToDBByIsbn("7", "9787444444444", "{}", 2);
        assertEquals("7", sql.getBookIdByIsbn("9787111111111"));
        assertEquals("7", sql.getBookIdByIsbn("9787333333333"));
        assertEquals("7", sql.getBookIdByIsbn("9787444444444"));
    }

    @Test
    public void deletesTheBooksWhoseVersionChanged() {
        save(7, "1500", "9787111111111", 2);
        save(8, "1600", "9787222222222", 1);
        // Pairs come back as id_version joined by commas. deleteChangeBook takes ids that each end
        // with a comma, as in "8,".
        assertEquals("7_2,8_1", sql.getBookIdAndVersion());
        sql.deleteChangeBook("8,");
        assertEquals("7_2", sql.getBookIdAndVersion());
        assertNull(sql.getBookID("1600"));
    }
}
