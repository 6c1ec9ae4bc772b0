/*
 * Keeps the agent's analytics rows in one SQLite file: events, windows, sessions and flows, plus a
 * details table that holds the saved configuration. A lazily created singleton serves all callers.
 * Each method opens its own writable connection through openConnection, runs plain SQL and closes
 * it again, so no connection outlives a call. Rows can be written without an end and closed later
 * by endEvent, endWindow or updateSessionEnd. The getFinished methods read only rows whose end is
 * above zero and compute durations in whole seconds, and the delete helpers remove given rows one
 * id at a time.
 */
package com.talvonix.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The main database
 */

class AgentDatabase {
    /** Store the database on disk */
    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Create a new helper
         * @param context the context
         */
        DatabaseHelper(Context context, String dbFileName) {
            // Schema version 1; raising it makes onUpgrade drop and recreate every table,
            // discarding all stored rows and the saved config.
            super(context, dbFileName, null, 1);
        }

        /**
         * Drop all tables if exists
         * @param database the database
         */
        private void dropTables(SQLiteDatabase database) {
            // Must name every table that onCreate makes, because the plain create statements would
            // fail on a table that still exists after an upgrade.
            database.execSQL("DROP TABLE IF EXISTS " + AgentConfig.TABLE_EVENTS);
            database.execSQL("DROP TABLE IF EXISTS " + AgentConfig.TABLE_WINDOWS);
            database.execSQL("DROP TABLE IF EXISTS " + AgentConfig.TABLE_SESSIONS);
            database.execSQL("DROP TABLE IF EXISTS " + AgentConfig.TABLE_FLOWS);
            database.execSQL("DROP TABLE IF EXISTS " + AgentConfig.TABLE_DETAILS);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Runs only when the database file is new; the five tables are made by the static
            // builders below.
            createEventTable(database);
            createWindowTable(database);
            createSessionTable(database);
            createFlowTable(database);
            createDetailsTable(database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion,
                              int newVersion) {
            dropTables(database);
            onCreate(database);
        }

    }

    /** Connect to database */
    class DatabaseConnection {
        /**
         * Getting the writable database here creates or upgrades the file on first use, so any new
         * connection may trigger onCreate or onUpgrade.
         */
        DatabaseConnection(Context context, String dbFileName) {
            this.helper = new DatabaseHelper(context, dbFileName);
            this.database = helper.getWritableDatabase();
        }

        public SQLiteDatabase getDatabase() {
            return database;
        }

        private SQLiteDatabase database;
        private DatabaseHelper helper;

        /**
         * Closes the database first and then the helper, releasing what the constructor opened.
         */
        public void close() {
            if (database != null) {
                database.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Set once by init; the context passed on any later call is ignored.
     */
    private static AgentDatabase instance;

    private Context context;
    /**
     * Session id of the row last inserted by insertSession in this process. It is -1 until then,
     * so an updateSessionEnd before any insert matches only a row stored with id -1.
     */
    private long lastSessionId = -1;

    private AgentDatabase(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized itself; getInstance calls it while holding the class lock.
     */
    static void init(Context context) {
        if (instance == null) {
            instance = new AgentDatabase(context);
        }
    }

    static synchronized AgentDatabase getInstance(Context context) {
        init(context);
        return instance;
    }

    /**
     * Close database connection
     *
     * @param connection the connection
     */
    private synchronized void closeConnection(DatabaseConnection connection) {
        // The lock covers only opening and closing; the statements run between them on a
        // connection are not serialised by it.
        connection.close();
    }

    /**
     * Open database connection
     *
     * @return connection
     */
    private synchronized DatabaseConnection openConnection() {
        // Each call opens a new helper and writable database on the same file, so every public
        // method pays a full open and close.
        return new DatabaseConnection(context, AgentConfig.DATABASE_FILE_NAME);
    }

    /**
     * Create the event table
     *
     * @param database the database
     */

    private static void createEventTable(SQLiteDatabase database) {
        // A value of 0 in eend marks an event as still open; getFinishedEvents and endEvent both
        // rely on that.
        String sql = "create table " + AgentConfig.TABLE_EVENTS + " ("
                + "eventId integer primary key autoincrement, "
                + "ename text, "
                + "edate text, "
                + "etime text, "
                + "eparams text, "
                + "eduration integer "
                + "DEFAULT 0, "
                + "estart integer "
                + "DEFAULT 0, "
                + "eend integer "
                + "DEFAULT 0"
                + ");";

        database.execSQL(sql);
    }

    /**
     * Create the window table
     *
     * @param database the database
     */
    private static void createWindowTable(SQLiteDatabase database) {
        String sql = "create table " + AgentConfig.TABLE_WINDOWS + " ("
                + "windowId integer primary key autoincrement, "
                + "wname text, "
                + "wreferer text, "
                + "wdate text, "
                + "whour text, "
                + "wduration integer "
                + "DEFAULT 0, "
                + "wstart integer "
                + "DEFAULT 0, "
                + "wend integer "
                + "DEFAULT 0"
                + ");";

        database.execSQL(sql);
    }

     private static void createSessionTable(SQLiteDatabase database) {
        // sessionId is a plain integer with no key or autoincrement; its value comes from the
        // counter in insertSession, so the schema does not stop two rows from sharing an id.
        String sql = "create table " + AgentConfig.TABLE_SESSIONS + " ("
                + "sessionId integer "
                + "DEFAULT 0, "
                + "sdate text, "
                + "stime text, "
                + "sduration integer "
                + "DEFAULT 0, "
                + "sstart integer "
                + "DEFAULT 0, "
                + "send integer "
                + "DEFAULT 0"
                + ");";

        database.execSQL(sql);
    }

    private static void createFlowTable(SQLiteDatabase database) {
        String sql = "create table " + AgentConfig.TABLE_FLOWS + " ("
                + "flowId integer primary key autoincrement, "
                + "fcontent text, "
                + "ftime integer "
                + "DEFAULT 0"
                + ");";

        database.execSQL(sql);
    }
    private static void createDetailsTable(SQLiteDatabase database) {
        // Column names come from the AgentConfig keys, and the app key is the primary key, so
        // there is at most one row per key.
        String sql ="create table "+AgentConfig.TABLE_DETAILS+"("
                + AgentConfig.KEY_AGENT_APP_KEY+ " text primary key,"
                + AgentConfig.KEY_AGENT_USER_ID+ " text,"
                + AgentConfig.KEY_AGENT_VERSION+ " text,"
                + AgentConfig.KEY_AGENT_CHANNEL+ " text,"
                + AgentConfig.KEY_REFERRER+ " text,"
                + AgentConfig.KEY_AGENT_DEBUG_ENABLE+ " text,"
                + AgentConfig.KEY_AGENT_REPORT_LOCATION_ENABLE+ " text,"
                + AgentConfig.KEY_AGENT_LONGITUDE+ " text,"
                + AgentConfig.KEY_AGENT_LATITUDE+ " text,"
                + AgentConfig.KEY_AGENT_SESSION_ID+ " text,"
                + AgentConfig.KEY_AGENT_SESSION_TIMEOUT+ " text,"
                + AgentConfig.KEY_AGENT_UPLOAD_LOG_TIME+ " text,"
                + AgentConfig.KEY_AGENT_LOG_UPLOAD_URL+ " text"
                +")";

        database.execSQL(sql);

    }
    
    /**
     * Get the records of finished events
     *
     * @return Event records
     */
    List<EventRecord> getFinishedEvents() {
        List<EventRecord> records = new ArrayList<EventRecord>();

        DatabaseConnection connection = openConnection();

        // Only rows whose end has been set are returned; open events stay in the table.
        String sql = "select * from " + AgentConfig.TABLE_EVENTS
                + " where " + AgentConfig.COLUMN_EVENT_END + " > 0";
        Cursor cursor = connection.getDatabase().rawQuery(sql, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                EventRecord record = new EventRecord();
                record.eventId = cursor.getInt(cursor.getColumnIndex(AgentConfig.COLUMN_EVENT_ID));
                record.name = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_EVENT_NAME));
                record.date = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_EVENT_DATE));
                record.time = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_EVENT_TIME));
                record.duration = cursor.getInt(cursor.getColumnIndex(AgentConfig.COLUMN_EVENT_DURATION));
                record.start = cursor.getLong(cursor.getColumnIndex(AgentConfig.COLUMN_EVENT_START));
                record.end = cursor.getLong(cursor.getColumnIndex(AgentConfig.COLUMN_EVENT_END));
                try {
                    // Params that are not valid JSON leave the record's default empty array, and
                    // the record is still returned.
                    record.params = new JSONArray(cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_EVENT_PARAMS)));
                } catch (JSONException err) {
                    err.printStackTrace();
                }
                records.add(record);
            }
            cursor.close();
        }

        closeConnection(connection);

        // When end is above 1, the duration becomes the whole seconds between start and end, with
        // a minimum of 1. For example, start 1000 and end 4500 give 3, while start 1000 and end
        // 1400 give 0, which is raised to 1. Rows whose end is exactly 1 keep their stored
        // duration.
        for (EventRecord record : records) {
            if (record.end > 1) {
                record.duration = (int) ((record.end - record.start) / 1000);
                if (record.duration <= 0) {
                    record.duration = 1;
                }
            }
        }

        return records;
    }

    /**
     * Matches by lastSessionId, the id from the latest insertSession in this process; each call
     * overwrites the previous end.
     */
    void updateSessionEnd(long sessionEnd) {
        DatabaseConnection connection = openConnection();
        String sql = "update " + AgentConfig.TABLE_SESSIONS + " set " + AgentConfig.COLUMN_SESSION_END + " = ?"
                + " where " + AgentConfig.COLUMN_SESSION_ID + " = ?";
        connection.getDatabase().execSQL(sql, new Object[]{sessionEnd, lastSessionId});
        closeConnection(connection);

    }

    /**
     * Insert a new event
     *
     * @param record Event record
     */
    void insertEvent(EventRecord record) {
        DatabaseConnection connection = openConnection();
        String sql = "insert into " + AgentConfig.TABLE_EVENTS + "("
                + AgentConfig.COLUMN_EVENT_NAME + ", "
                + AgentConfig.COLUMN_EVENT_DATE + ", "
                + AgentConfig.COLUMN_EVENT_TIME + ", "
                + AgentConfig.COLUMN_EVENT_PARAMS + ", "
                + AgentConfig.COLUMN_EVENT_DURATION + ", "
                + AgentConfig.COLUMN_EVENT_START + ", "
                + AgentConfig.COLUMN_EVENT_END + ") values(?,?,?,?,?,?,?)";
        // params is stored as its JSON text, and getFinishedEvents parses it back.
        connection.getDatabase().execSQL(sql, new Object[]{record.name, record.date, record.time, record.params.toString(),
                record.duration, record.start, record.end});
        closeConnection(connection);
    }

    void insertFlow(FlowRecord record) {
        DatabaseConnection connection = openConnection();
        String sql = "insert into " + AgentConfig.TABLE_FLOWS + "("
                + AgentConfig.COLUMN_FLOW_CONTENT + ", "
                + AgentConfig.COLUMN_FLOW_TIME + ") values(?,?)";
        connection.getDatabase().execSQL(sql, new Object[]{record.content, record.time});
        closeConnection(connection);
    }
    public void saveConfig(AgentConfig config, Context context) {
        DatabaseConnection connection = openConnection();
        ContentValues values = new ContentValues();
        values.put(AgentConfig.KEY_AGENT_APP_KEY,config.getAppKey());
        values.put(AgentConfig.KEY_AGENT_USER_ID,config.getUserId());
        // The version is read fresh from the package manager, not taken from the config's own
        // field.
        values.put(AgentConfig.KEY_AGENT_VERSION,config.loadAppVersion(context));
        values.put(AgentConfig.KEY_AGENT_CHANNEL,config.getChannel());
        values.put(AgentConfig.KEY_REFERRER,config.getReferrer());
        values.put(AgentConfig.KEY_AGENT_DEBUG_ENABLE,config.getDebugEnable());
        values.put(AgentConfig.KEY_AGENT_REPORT_LOCATION_ENABLE,config.getLocationEnable());
        values.put(AgentConfig.KEY_AGENT_LONGITUDE,config.getLongitude());
        values.put(AgentConfig.KEY_AGENT_LATITUDE,config.getLatitude());
        values.put(AgentConfig.KEY_AGENT_SESSION_ID,config.getSessionId());
        values.put(AgentConfig.KEY_AGENT_SESSION_TIMEOUT,config.getSessionTimeout());
        values.put(AgentConfig.KEY_AGENT_UPLOAD_LOG_TIME,config.getUploadLogTime());
        values.put(AgentConfig.KEY_AGENT_LOG_UPLOAD_URL,config.getUploadLogUrl());
        // The details table is treated as a single-row store: insert when it is empty, otherwise
        // update the row whose app key equals this config's. If the keys differ, no row matches.
        if (countDetails(connection) == 0) {
            connection.getDatabase().insert(AgentConfig.TABLE_DETAILS, null, values);
        }else {
            connection.getDatabase().update(AgentConfig.TABLE_DETAILS,values,AgentConfig.KEY_AGENT_APP_KEY + "=" + "?",new String[]{config.getAppKey()});
        }

        closeConnection(connection);
    }

    public int countDetails(DatabaseConnection connection) {
        int rst = 0;
        // Counts by loading every row; saveConfig keeps the table to at most one row per app key.
        Cursor cursor = connection.getDatabase().rawQuery("select * from " + AgentConfig.TABLE_DETAILS, null);
        if (cursor != null) {
            rst = cursor.getCount();
            cursor.close();
        }

        return rst;
    }

    /**
     * Insert a new session
     *
     * @param record Session record
     */
    void insertSession(SessionRecord record) {
        DatabaseConnection connection = openConnection();
        // Before a new session is inserted, any row without both a start and an end above zero is
        // removed, so a session whose end was never written is dropped at this point.
        connection.getDatabase().execSQL("delete from " + AgentConfig.TABLE_SESSIONS
                + " where " + AgentConfig.COLUMN_SESSION_START + " <= 0"
                + " or " + AgentConfig.COLUMN_SESSION_END + " <= 0");
        String sql = "insert into " + AgentConfig.TABLE_SESSIONS + "("
                + AgentConfig.COLUMN_SESSION_ID + ", "
                + AgentConfig.COLUMN_SESSION_DATE + ", "
                + AgentConfig.COLUMN_SESSION_TIME + ", "
                + AgentConfig.COLUMN_SESSION_DURATION + ", "
                + AgentConfig.COLUMN_SESSION_START + ", "
                + AgentConfig.COLUMN_SESSION_END + ") values(?,?,?,?,?,?)";
        // The stored session id is read through SettingsHelper.getSessionId, then advanced by one
        // after the insert so the next session gets a new id.
        lastSessionId = SettingsHelper.getSessionId(context);
        connection.getDatabase().execSQL(sql, new Object[]{lastSessionId, record.date, record.time, record.duration, record.start,
                record.end});
        // Store the id for the next session
        SettingsHelper.setSessionId(context, lastSessionId + 1);
        closeConnection(connection);
    }

    /**
     * Insert a new window
     *
     * @param record The window record
     */
    void insertWindow(WindowRecord record) {
        DatabaseConnection connection = openConnection();
        String sql = "insert into " + AgentConfig.TABLE_WINDOWS + "("
                + AgentConfig.COLUMN_WINDOW_NAME + ", "
                + AgentConfig.COLUMN_WINDOW_REFERER + ", "
                + AgentConfig.COLUMN_WINDOW_DATE + ", "
                + AgentConfig.COLUMN_WINDOW_HOUR + ", "
                + AgentConfig.COLUMN_WINDOW_DURATION + ", "
                + AgentConfig.COLUMN_WINDOW_START + ", "
                + AgentConfig.COLUMN_WINDOW_END + ") values(?,?,?,?,?,?,?)";
        connection.getDatabase().execSQL(sql, new Object[]{record.name, record.referer, record.date, record.hour, record.duration,
                record.start, record.end});
        closeConnection(connection);
    }

    /**
     * Closes every open event with this name at once; events already ended are left alone, so a
     * second call keeps the first end.
     */
    void endEvent(String name, long end) {
        DatabaseConnection connection = openConnection();
        String sql = "update " + AgentConfig.TABLE_EVENTS
                + " set " + AgentConfig.COLUMN_EVENT_END + " = ?"
                + " where " + AgentConfig.COLUMN_EVENT_NAME + " = ?"
                + " and " + AgentConfig.COLUMN_EVENT_END + " <= 0";

        connection.getDatabase().execSQL(sql, new Object[]{end, name});
        closeConnection(connection);
    }

    /**
     * Deletes one by one, with a fresh connection for each row; null or empty input does nothing.
     */
    void deleteEvents(List<EventRecord> events) {
        if (events == null || events.isEmpty()) {
            return;
        }

        for (EventRecord event : events) {
            deleteEvent(event);
        }
    }

    List<WindowRecord> getFinishedWindows() {
        List<WindowRecord> records = new ArrayList<WindowRecord>();

        DatabaseConnection connection = openConnection();
        // Same rule as for events: only windows with an end above zero are read.
        String sql = "select * from " + AgentConfig.TABLE_WINDOWS
                + " where " + AgentConfig.COLUMN_WINDOW_END + " > 0";
        Cursor cursor = connection.getDatabase().rawQuery(sql, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                WindowRecord record = new WindowRecord();
                record.windowId = cursor.getInt(cursor.getColumnIndex(AgentConfig.COLUMN_WINDOW_ID));
                record.name = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_WINDOW_NAME));
                record.referer = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_WINDOW_REFERER));
                record.date = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_WINDOW_DATE));
                record.hour = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_WINDOW_HOUR));
                record.duration = cursor.getInt(cursor.getColumnIndex(AgentConfig.COLUMN_WINDOW_DURATION));
                record.start = cursor.getLong(cursor.getColumnIndex(AgentConfig.COLUMN_WINDOW_START));
                record.end = cursor.getLong(cursor.getColumnIndex(AgentConfig.COLUMN_WINDOW_END));
                records.add(record);
            }
            cursor.close();
        }

        closeConnection(connection);

        // Same duration rule as for events, e.g. start 2000 and end 9900 give 7 seconds.
        for (WindowRecord record : records) {
            if (record.end > 1) {
                record.duration = (int) ((record.end - record.start) / 1000);
                if (record.duration <= 0) {
                    record.duration = 1;
                }
            }
        }

        return records;
    }

    void deleteEvent(EventRecord event) {
        DatabaseConnection connection = openConnection();
        // Deletes by autoincrement id, so only the exact row that was read goes away.
        connection.getDatabase().execSQL("delete from " + AgentConfig.TABLE_EVENTS
                + " where " + AgentConfig.COLUMN_EVENT_ID + " = ?", new Object[]{event.eventId});
        closeConnection(connection);
    }

    void deleteFlow(FlowRecord record) {
        DatabaseConnection connection = openConnection();
        connection.getDatabase().execSQL("delete from " + AgentConfig.TABLE_FLOWS
                + " where " + AgentConfig.COLUMN_FLOW_ID + " = ?", new Object[]{record.flowId});
        closeConnection(connection);
    }

    void deleteSession(SessionRecord record) {
        DatabaseConnection connection = openConnection();
        connection.getDatabase().execSQL("delete from " + AgentConfig.TABLE_SESSIONS
                + " where " + AgentConfig.COLUMN_SESSION_ID + " = ?", new Object[]{record.sessionId});
        closeConnection(connection);
    }

    void deleteWindow(WindowRecord record) {
        DatabaseConnection connection = openConnection();
        connection.getDatabase().execSQL("delete from " + AgentConfig.TABLE_WINDOWS
                + " where " + AgentConfig.COLUMN_WINDOW_ID + " = ?", new Object[]{record.windowId});
        closeConnection(connection);
    }

    /**
     * Closes every open window with this name; the name comes from
     * ActivityTracker.getActivityName, so windows of different activities with the same simple
     * name are closed together.
     */
    void endWindow(String name, long end) {
        DatabaseConnection connection = openConnection();
        String sql = "update " + AgentConfig.TABLE_WINDOWS
                + " set " + AgentConfig.COLUMN_WINDOW_END + " = ?"
                + " where " + AgentConfig.COLUMN_WINDOW_NAME + " = ?"
                + " and " + AgentConfig.COLUMN_WINDOW_END + " <= 0";

        connection.getDatabase().execSQL(sql, new Object[]{end, name});
        closeConnection(connection);
    }

    void deleteWindows(List<WindowRecord> windows) {
        if (windows == null || windows.isEmpty()) {
            return;
        }

        for (WindowRecord window : windows) {
            deleteWindow(window);
        }
    }

    List<SessionRecord> getFinishedSessions() {
        List<SessionRecord> records = new ArrayList<SessionRecord>();

        DatabaseConnection connection = openConnection();
        // Only rows whose end is above zero are read, which is why every returned row has its
        // duration recomputed below.
        String sql = "select * from " + AgentConfig.TABLE_SESSIONS
                + " where " + AgentConfig.COLUMN_SESSION_END + " > 0";
        Cursor cursor = connection.getDatabase().rawQuery(sql, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                SessionRecord record = new SessionRecord();
                record.sessionId = cursor.getLong(cursor.getColumnIndex(AgentConfig.COLUMN_SESSION_ID));
                record.date = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_SESSION_DATE));
                record.time = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_SESSION_TIME));
                record.duration = cursor.getInt(cursor.getColumnIndex(AgentConfig.COLUMN_SESSION_DURATION));
                record.start = cursor.getLong(cursor.getColumnIndex(AgentConfig.COLUMN_SESSION_START));
                record.end = cursor.getLong(cursor.getColumnIndex(AgentConfig.COLUMN_SESSION_END));
                records.add(record);
            }
            cursor.close();
        }

        closeConnection(connection);

        for (SessionRecord record : records) {
            // Computed for every row, with no end check, e.g. start 5000 and end 65000 give 60; a
            // zero or negative gap becomes 1.
            record.duration = (int) ((record.end - record.start) / 1000);
            if (record.duration <= 0) {
                record.duration = 1;
            }
        }

        return records;
    }

    void deleteSessions(List<SessionRecord> sessions) {
        if (sessions == null || sessions.isEmpty()) {
            return;
        }

        for (SessionRecord record : sessions) {
            deleteSession(record);
        }
    }

    /**
     * Returns every flow row older than the cutoff; nothing is deleted here, and removal goes
     * through deleteFlows.
     */
    List<FlowRecord> getExpiredFlows() {
        List<FlowRecord> records = new ArrayList<FlowRecord>();

        DatabaseConnection connection = openConnection();
        // Flows older than the cutoff from SettingsHelper.getSessionStart are returned; the cutoff is
        // bound as a string parameter.
        String sql = "select * from " + AgentConfig.TABLE_FLOWS
                + " where " + AgentConfig.COLUMN_FLOW_TIME + " < ?";
        Cursor cursor = connection.getDatabase().rawQuery(sql,
                new String[]{String.valueOf(SettingsHelper.getSessionStart(context))});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                FlowRecord record = new FlowRecord();
                record.flowId = cursor.getInt(cursor.getColumnIndex(AgentConfig.COLUMN_FLOW_ID));
                record.content = cursor.getString(cursor.getColumnIndex(AgentConfig.COLUMN_FLOW_CONTENT));
                record.time = cursor.getLong(cursor.getColumnIndex(AgentConfig.COLUMN_FLOW_TIME));
                records.add(record);
            }
            cursor.close();
        }
        closeConnection(connection);
        return records;
    }

    /**
     * Null or empty input does nothing; each flow is deleted by its id on its own connection.
     */
    void deleteFlows(List<FlowRecord> flows) {
        if (flows == null || flows.isEmpty()) {
            return;
        }

        for (FlowRecord flow : flows) {
            deleteFlow(flow);
        }
    }

    /**
     * Starts from a default AgentConfig and lets each row overwrite every field, so with several
     * rows the last one read wins, and with none the defaults come back. A null column is set as
     * null.
     */
    public AgentConfig loadConfig() {
        DatabaseConnection connection = openConnection();
        AgentConfig record = new AgentConfig();
        Cursor cursor = connection.getDatabase().rawQuery("SELECT * FROM "+AgentConfig.TABLE_DETAILS,null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_USER_ID));
                String appVersion = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_VERSION));
                String appKey = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_APP_KEY));
                String channel = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_CHANNEL));
                String referrer = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_REFERRER));
                String debugEnable = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_DEBUG_ENABLE));
                String locationEnable = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_REPORT_LOCATION_ENABLE));
                String longitude = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_LONGITUDE));
                String latitude = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_LATITUDE));
                String sessionId = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_SESSION_ID));
                String sessionTimeout = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_SESSION_TIMEOUT));
                String uploadLogTime = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_UPLOAD_LOG_TIME));
                String uploadLogUrl = cursor.getString(cursor.getColumnIndex(AgentConfig.KEY_AGENT_LOG_UPLOAD_URL));
                record.setUserId(userId);
                record.setAppVersion(appVersion);
                record.setAppKey(appKey);
                record.setChannel(channel);
                record.setReferrer(referrer);
                record.setDebugEnable(debugEnable);
                record.setLocationEnable(locationEnable);
                record.setLatitude(latitude);
                record.setLongitude(longitude);
                record.setSessionId(sessionId);
                record.setSessionTimeout(sessionTimeout);
                record.setUploadLogTime(uploadLogTime);
                record.setUploadLogUrl(uploadLogUrl);
            }
            cursor.close();
        }
        closeConnection(connection);
        return record;

    }
}
