/*
 * SQLite storage for reading progress in a database named readBook with three tables: books holds
 * per-user, per-chapter read records; READ_BOOK_HISTORY logs user, book and chapter with a
 * last-read time; READ_BOOK_TIME keeps one last-read time per book id. Every column except the
 * autoincrement id is TEXT, so ids and times are stored and compared as strings. Each method opens
 * the database through the helper, and the methods that filter by the current user take the id
 * from GlobalVariable.userid. All values are passed as ? arguments, never joined into the SQL
 * text.
 */
package weldetor.com.potboiler.lib;

import weldetor.com.potboiler.model.GlobalVariable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Column names shared by the three tables; the same name, such as bookid, means the same value
     * in each table.
     */
    private static final String KEY_BOOKNAME = "bookname";
    private static final String KEY_CHAPTERNAME = "chaptername";
    private static final String KEY_BOOKID = "bookid";
    private static final String KEY_READSTATUS = "readstatus";
    private static final String KEY_CHAPTERID = "chapterid";
    private static final String KEY_ID = "id";
    private static final String KEY_READDATE = "readdate";
    private static final String KEY_READTIME = "readtime";
    private static final String KEY_USERID = "userid";
    // Database Version
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "readBook";
    // Books table name
    private static final String TABLE_BOOK = "books";
    /**
     * Despite the KEY_ prefix this names a table, as does KEY_READ_BOOK_TIME below.
     */
    private static final String KEY_READ_BOOK_HISTORY = "READ_BOOK_HISTORY";
    /**
     * Column used both in the history table and in the per-book time table.
     */
    private static final String KEY_LASTREADTIME = "last_read_time";
    private static final String KEY_READ_BOOK_TIME ="READ_BOOK_TIME";

    /**
     * The helper opens the database lazily on the first getReadableDatabase or getWritableDatabase
     * call, running onCreate for a new file and onUpgrade when DATABASE_VERSION is raised.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order matters: getAllBooks and getItem read SELECT * results by index, with id at
        // 0, userid at 1 and so on up to readtime at 8.
        String CREATE_BOOKS_TABLE = "CREATE TABLE " + TABLE_BOOK + "("
                + KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_USERID + " TEXT ," + KEY_BOOKID + " TEXT ,"
                + KEY_CHAPTERID + " TEXT," + KEY_BOOKNAME + " TEXT ,"
                + KEY_CHAPTERNAME + " TEXT ," + KEY_READSTATUS + " TEXT,"
                + KEY_READDATE + " TEXT," + KEY_READTIME + " TEXT"+")";
        db.execSQL(CREATE_BOOKS_TABLE);

        String CREATE_BOOK_HISTORY_TABLE = "CREATE TABLE " + KEY_READ_BOOK_HISTORY + "("
                + KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_USERID + " TEXT ," + KEY_BOOKID + " TEXT ,"
                + KEY_CHAPTERID + " TEXT ," + KEY_LASTREADTIME + " TEXT"+")";
        db.execSQL(CREATE_BOOK_HISTORY_TABLE);

        // bookid as primary key allows at most one row per book, which updateLastReadTime relies
        // on when it updates before inserting.
        String CREATE_BOOK_READ_TIME = "CREATE TABLE " + KEY_READ_BOOK_TIME + "("+
                 KEY_BOOKID + " TEXT PRIMARY KEY ,"
                + KEY_LASTREADTIME + " TEXT"+")";
        db.execSQL(CREATE_BOOK_READ_TIME);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOK);
        // An upgrade drops all three tables, so every stored reading record is discarded before
        // onCreate rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + KEY_READ_BOOK_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + KEY_READ_BOOK_TIME);
        // Create tables again
        onCreate(db);
    }
    // Adding new book
    public void addbook(ReadBooks_DB book) {
        // Always inserts a new row without checking for an existing one; callers can use isExist
        // first to avoid duplicate user, book and chapter rows.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USERID, book.getUser_id());
        values.put(KEY_BOOKID, book.getBook_id());
        values.put(KEY_CHAPTERID, book.getChapter_id());
        values.put(KEY_BOOKNAME, book.getBook_name());
        values.put(KEY_CHAPTERNAME,book.getChapter_name());
        values.put(KEY_READSTATUS, book.getReadStatus());
        values.put(KEY_READDATE,book.getReadDate());
        values.put(KEY_READTIME, book.getReadTime());
        // Inserting Row
        db.insert(TABLE_BOOK, null, values);
        db.close(); // Closing database connection
    }
    /**
     * Appends one history row per call with no uniqueness rule, so the same user, book and chapter
     * can appear several times; isChapterValid only tests whether at least one exists.
     */
    public void insertReadData(String user_id,String book_id,String chapter_id,String lastReadTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USERID, user_id);
        values.put(KEY_BOOKID, book_id);
        values.put(KEY_CHAPTERID, chapter_id);
        values.put(KEY_LASTREADTIME, lastReadTime);
        db.insert(KEY_READ_BOOK_HISTORY, null, values);
        db.close(); // Closing database connection
    }

    // Getting single book
    public ReadBooks_DB getBook(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection skips the id column, so indexes here run 0 to 7 (userid at 0), one lower
        // than in getAllBooks; the filter is on userid, and only the first of possibly several
        // matching rows is returned.
        Cursor cursor = db.query(TABLE_BOOK, new String[] { KEY_USERID,
                        KEY_BOOKID, KEY_CHAPTERID, KEY_BOOKNAME,
                        KEY_CHAPTERNAME,KEY_READSTATUS,KEY_READDATE,KEY_READTIME}, KEY_USERID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // When no row matches there is no book to return.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        ReadBooks_DB book = new ReadBooks_DB();
        book.setUser_id(cursor.getString(0));
        book.setBook_id(cursor.getString(1));
        book.setChapter_id(cursor.getString(2));
        book.setBook_name(cursor.getString(3));
        book.setChapter_name(cursor.getString(4));
        book.setReadStatus(cursor.getString(5));
        book.setReadDate(cursor.getString(6));
        book.setReadTime(cursor.getString(7));
        cursor.close();
        // return book
        return book;
    }

    // Getting All Books
    public List<ReadBooks_DB> getAllBooks() {
        // Returns rows of every user, not just the current one; on an empty table the loop is
        // skipped and an empty list is returned.
        List<ReadBooks_DB> bookList = new ArrayList<ReadBooks_DB>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BOOK;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ReadBooks_DB book = new ReadBooks_DB();
                // Index 0 holds the autoincrement id from SELECT *, so reading starts at 1.
                book.setUser_id(cursor.getString(1));
                book.setBook_id(cursor.getString(2));
                book.setChapter_id(cursor.getString(3));
                book.setBook_name(cursor.getString(4));
                book.setChapter_name(cursor.getString(5));
                book.setReadStatus(cursor.getString(6));
                book.setReadDate(cursor.getString(7));
                book.setReadTime(cursor.getString(8));
                // Adding book to list
                bookList.add(book);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookList;
    }

    // Updating single book
    public int updateBook(ReadBooks_DB book) {
        // Returns how many rows matched user, book and chapter and were overwritten; 0 means no
        // such row existed and nothing is inserted.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, book.getUser_id());
        values.put(KEY_BOOKID, book.getBook_id());
        values.put(KEY_CHAPTERID, book.getChapter_id());
        values.put(KEY_BOOKNAME, book.getBook_name());
        values.put(KEY_CHAPTERNAME,book.getChapter_name());
        values.put(KEY_READSTATUS, book.getReadStatus());
        values.put(KEY_READDATE,book.getReadDate());
        values.put(KEY_READTIME, book.getReadTime());
        // updating the user's row for this book and chapter
        return db.update(TABLE_BOOK, values, WHERE_BOOK_CHAPTER, bookChapterArgs(book));
    }

    // The row of one user's book and chapter, as updateBook and deleteBook select it
    private static final String WHERE_BOOK_CHAPTER = KEY_USERID + " = ? AND " + KEY_BOOKID + " = ? AND "
            + KEY_CHAPTERID + " = ?";

    /**
     * Argument order must match WHERE_BOOK_CHAPTER: user id, then book id, then chapter id.
     */
    private static String[] bookChapterArgs(ReadBooks_DB book) {
        return new String[] { String.valueOf(book.getUser_id()), String.valueOf(book.getBook_id()),
                String.valueOf(book.getChapter_id()) };
    }

    // Deleting single book
    public void deleteBook(ReadBooks_DB book) {
        // Removes every row matching the user, book and chapter triple, which can be more than one
        // if addbook was called twice for it.
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes the user's row for this book and chapter only.
        db.delete(TABLE_BOOK, WHERE_BOOK_CHAPTER, bookChapterArgs(book));
        db.close();
    }

    // Getting books Count
    public int getBooksCount() {
        // Counts by fetching the matching rows and reading the cursor size; the user comes from
        // GlobalVariable.userid, so it must be set first.
        String countQuery = "SELECT  * FROM " + TABLE_BOOK + " WHERE " + KEY_USERID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(GlobalVariable.userid) });
        int count = cursor.getCount();
        cursor.close();


        // return count
        return count;
    }

    /**
     * Same filter as getBooksCount; builds each record through the eight-argument constructor in
     * table column order, userid through readtime.
     */
    public ArrayList<ReadBooks_DB> getItem() {
        ArrayList<ReadBooks_DB> item = new ArrayList<ReadBooks_DB>();
        String selectQuery = "SELECT  * FROM " + TABLE_BOOK + " WHERE " + KEY_USERID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(GlobalVariable.userid) });
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ReadBooks_DB local = new ReadBooks_DB(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8));

                item.add(local);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return item;
    }
    /**
     * Parameter order is user, chapter, book, unlike isChapterValid which takes user, book,
     * chapter, so callers must pass arguments by position carefully.
     */
    public boolean isExist(String userId,String chapterId,String bookId){
        String countQuery = "SELECT  * FROM " + TABLE_BOOK + " WHERE " + KEY_USERID + "=?" + " AND "
                + KEY_CHAPTERID + " = ?" + " AND "
                + KEY_BOOKID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userId),
                String.valueOf(chapterId), String.valueOf(bookId) });
        // moveToFirst is true exactly when at least one row matched.
        boolean exist=(cursor.moveToFirst());
        cursor.close();
        return  exist;

    }
    /**
     * Reads the history table rather than books; the query and argument array both put chapter
     * before book, matching each other though not the parameter list.
     */
    public boolean isChapterValid(String userId, String bookId, String chapterId) {
        String countQuery = "SELECT  * FROM " + KEY_READ_BOOK_HISTORY + " WHERE " + KEY_USERID + "=?" + " AND "
                + KEY_CHAPTERID + " = ?" + " AND "
                + KEY_BOOKID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userId),
                String.valueOf(chapterId), String.valueOf(bookId) });
        boolean exist = (cursor.moveToFirst());
        cursor.close();
        return exist;
    }

    /**
     * Returns the stored time string for the book, or "0" when no row exists or the stored value
     * is null or empty. Example: no row for "7" gives "0"; a row ("7", "1700") gives "1700".
     */
    public  String getLastReadTime(String bookid){
        String readTime="0";
        String countQuery = "SELECT  * FROM " + KEY_READ_BOOK_TIME + " WHERE "
                + KEY_BOOKID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(bookid) });
        if(cursor.moveToFirst()) {
            // Index 1 is last_read_time, since the table has only bookid and last_read_time.
            readTime = cursor.getString(1);
        }
        cursor.close();
        if(readTime==null || readTime.isEmpty()){
            readTime="0";
        }
        return readTime;
    }
    /**
     * Update-then-insert upsert: an existing row for the book gets the new time; when update
     * reports 0 rows, a new row carrying the book id is inserted. Example: first call for "7"
     * inserts, a second call overwrites the time.
     */
    public void updateLastReadTime(String bookId,String readTime){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LASTREADTIME,readTime);
        int rowupdated=db.update(KEY_READ_BOOK_TIME,values,KEY_BOOKID+"=?",new String[] { String.valueOf(bookId) });
        if(rowupdated==0){
            values.put(KEY_BOOKID,bookId);
            values.put(KEY_LASTREADTIME,readTime);
            db.insert(KEY_READ_BOOK_TIME,null,values);
        }
        db.close();
    }
    /**
     * Returns one entry per book in cursor order, without the "0" substitution getLastReadTime
     * applies, so null values can appear in the list.
     */
    public List<String> getAllLastReadTime() {
        List<String> lastReadTimeList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + KEY_READ_BOOK_TIME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                String lastReadTime=cursor.getString(1);
                lastReadTimeList.add(lastReadTime);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lastReadTimeList;
    }

}
