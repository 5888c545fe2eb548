/*
 * Creates and upgrades the SQLite schema behind GolfProvider. The schema holds trainings with
 * their exercises, and scorecards with their holes and flights; each flight holds playing
 * scorecards, and each of those holds playing holes. A new install gets the full current schema
 * from onCreate. An older file goes through onUpgrade, whose cases fall through, so a version-1
 * database also receives every step a version-2 one does. Child tables point to their parents with
 * cascading deletes, and onOpen makes SQLite enforce them by turning on foreign keys for writable
 * connections.
 */
package nl.soldetor.pocketpro.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class GolfDatabaseHelper extends SQLiteOpenHelper
{

    // Database name & version
    private static final String DATABASE_NAME = "golfdb.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open;
     * onUpgrade acts only on old versions 1 and 2.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Rebuilds scorecard in its version-3 shape: the old table is renamed, the new one is created,
     * the eight columns it had before are copied, and the renamed copy is dropped. _id values are
     * copied unchanged, while created_at, edited_at, course_id and course_version start as null in
     * migrated rows.
     */
    private static final String[] SCORECARD_MIGRATION_STATEMENTS = {
            "BEGIN TRANSACTION",
            "alter table scorecard RENAME TO TEMP_scorecard",
            "create table scorecard (" +
                    "_id integer primary key autoincrement, course_name text," +
                    "tee_white integer," +
                    "tee_yellow integer," +
                    "tee_blue integer," +
                    "tee_red integer," +
                    "tee_orange integer," +
                    "deleted integer," +
                    "created_at integer," +
                    "edited_at integer," +
                    "course_id integer," +
                    "course_version integer" +
                    ")",
            "insert into scorecard(_id, course_name, tee_white, tee_yellow, tee_blue, tee_red, tee_orange, deleted) " +
                    "SELECT _id, course_name, tee_white, tee_yellow, tee_blue, tee_red, tee_orange, deleted " +
                    "FROM TEMP_scorecard",
            "drop table TEMP_scorecard",
            "COMMIT"
    };

    /**
     * Opens nothing yet; golfdb.db is created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public GolfDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs the statements in array order; a statement that fails throws, and the ones after it are
     * not run.
     */
    private void executeStatements(SQLiteDatabase db, String[] statements)
    {
        for (String statement : statements)
        {
            db.execSQL(statement);
        }
    }

    /**
     * Runs only when no database file exists, so it builds the whole version-3 schema at once and
     * onUpgrade is skipped for that install.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table " + TrainingColumns.TABLE_NAME + " (" + TrainingColumns._ID + " integer primary key autoincrement, " +
                TrainingColumns.TRAINING_UUID + " text," +
                TrainingColumns.DATE + " integer" +
                ")");

        // The composite primary key lets one training hold each exercise UUID once, and the
        // cascading delete removes a training's exercises with it.
        db.execSQL("create table " + ExerciseColumns.TABLE_NAME + " (" + ExerciseColumns.EXERCISE_UUID + " text," +
                ExerciseColumns.TRAINING_ID + " integer references " + TrainingColumns.TABLE_NAME + "(" + TrainingColumns._ID + ") on delete " +
                "cascade," +
                ExerciseColumns.SCORE + " integer, " +
                "PRIMARY KEY (" + ExerciseColumns.TRAINING_ID + ", " + ExerciseColumns.EXERCISE_UUID + ")" +
                ")");

        db.execSQL("create table " + ScorecardColumns.TABLE_NAME + " (" + ScorecardColumns._ID + " integer primary key autoincrement, " +
                ScorecardColumns.COURSE_NAME + " text," +
                ScorecardColumns.TEE_WHITE + " integer," +
                ScorecardColumns.TEE_YELLOW + " integer," +
                ScorecardColumns.TEE_BLUE + " integer," +
                ScorecardColumns.TEE_RED + " integer," +
                ScorecardColumns.TEE_ORANGE + " integer," +
                ScorecardColumns.COLUMN_NAME_DELETED + " integer," +
                ScorecardColumns.COLUMN_NAME_CREATED_AT + " integer," +
                ScorecardColumns.COLUMN_NAME_EDITED_AT + " integer," +
                ScorecardColumns.COURSE_ID + " integer," +
                ScorecardColumns.COURSE_VERSION + " integer" +
                ")");

        // The key (scorecard_id, hole_number) allows one row per hole number on each scorecard,
        // for example holes 1 to 18 on an 18-hole card.
        db.execSQL("create table " + HoleColumns.TABLE_NAME + " (" + HoleColumns.SCORECARD_ID + " integer references " + ScorecardColumns
                .TABLE_NAME + "(" + ScorecardColumns._ID + ") on delete " +
                "cascade," +
                HoleColumns.HOLE_NUMBER + " integer, " +
                HoleColumns.PAR + " integer, " +
                HoleColumns.STROKE_INDEX + " integer, " +
                "PRIMARY KEY (" + HoleColumns.SCORECARD_ID + ", " + HoleColumns.HOLE_NUMBER + ")" +
                ")");

        db.execSQL("create table " + FlightColumns.TABLE_NAME + " (" + FlightColumns._ID + " integer primary key autoincrement, " +
                FlightColumns.SCORECARD_ID + " integer references " + ScorecardColumns.TABLE_NAME + "(" + ScorecardColumns._ID + ") " +
                "on " +
                "delete cascade," +
                FlightColumns.DATE_TIME + " integer," +
                FlightColumns.STABLEFORD + " integer," +
                FlightColumns.PLAYING_HOLES + " integer" +
                ")");

        // This continues the cascade: deleting a scorecard removes its flights, then each flight's
        // playing scorecards, and through playing_hole below their per-hole scores.
        db.execSQL("create table " + PlayingScorecardColumns.TABLE_NAME + " (" + PlayingScorecardColumns._ID + " integer primary key " +
                "autoincrement, " +
                PlayingScorecardColumns.FLIGHT_ID + " integer references " + FlightColumns.TABLE_NAME + "(" + FlightColumns._ID + ") " +
                "on " +
                "delete cascade," +
                PlayingScorecardColumns.PLAYER_NAME + " text," +
                PlayingScorecardColumns.PLAYING_HANDICAP + " integer," +
                PlayingScorecardColumns.EXACT_HANDICAP + " integer," +
                PlayingScorecardColumns.TEE + " integer," +
                PlayingScorecardColumns.TOTAL_STROKES + " integer," +
                PlayingScorecardColumns.TOTAL_PUTTS + " integer," +
                PlayingScorecardColumns.TOTAL_STABLEFORD + " integer" +
                ")");

        // The key (playing_scorecard_id, hole_number) keeps one strokes-and-putts row per hole for
        // each player's card.
        db.execSQL("create table " + PlayingHoleColumns.TABLE_NAME + " (" + PlayingHoleColumns.PLAYING_SCORECARD_ID +
                " integer references " + PlayingScorecardColumns.TABLE_NAME + "(" + PlayingScorecardColumns._ID + ") on delete cascade," +
                PlayingHoleColumns.HOLE_NUMBER + " integer, " +
                PlayingHoleColumns.STROKES + " integer, " +
                PlayingHoleColumns.PUTTS + " integer, " +
                "PRIMARY KEY (" + PlayingHoleColumns.PLAYING_SCORECARD_ID + ", " + PlayingHoleColumns.HOLE_NUMBER + ")" +
                ")");
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        if (!db.isReadOnly())
            db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.d("DB VERSION ", String.valueOf(oldVersion));
        // Case 1 has no break, so a version-1 database gets the tables below and then falls into
        // the version-2 step; any other old version changes nothing.
        switch (oldVersion)
        {
            case 1:
                // These five tables are created in their version-2 shape, so scorecard lacks the
                // four newer columns until case 2 rebuilds it.
                db.execSQL("create table " + ScorecardColumns.TABLE_NAME + " (" + ScorecardColumns._ID + " integer primary key " +
                        "autoincrement, " +
                        ScorecardColumns.COURSE_NAME + " text," +
                        ScorecardColumns.TEE_WHITE + " integer," +
                        ScorecardColumns.TEE_YELLOW + " integer," +
                        ScorecardColumns.TEE_BLUE + " integer," +
                        ScorecardColumns.TEE_RED + " integer," +
                        ScorecardColumns.TEE_ORANGE + " integer," +
                        ScorecardColumns.COLUMN_NAME_DELETED + " integer" +
                        ")");

                db.execSQL("create table " + HoleColumns.TABLE_NAME + " (" + HoleColumns.SCORECARD_ID + " integer references " +
                        ScorecardColumns
                                .TABLE_NAME + "(" + ScorecardColumns._ID + ") on delete " +
                        "cascade," +
                        HoleColumns.HOLE_NUMBER + " integer, " +
                        HoleColumns.PAR + " integer, " +
                        HoleColumns.STROKE_INDEX + " integer, " +
                        "PRIMARY KEY (" + HoleColumns.SCORECARD_ID + ", " + HoleColumns.HOLE_NUMBER + ")" +
                        ")");

                db.execSQL("create table " + FlightColumns.TABLE_NAME + " (" + FlightColumns._ID + " integer primary key autoincrement, " +
                        FlightColumns.SCORECARD_ID + " integer references " + ScorecardColumns.TABLE_NAME + "(" + ScorecardColumns._ID + ")" +
                        " on " +
                        "delete cascade," +
                        FlightColumns.DATE_TIME + " integer," +
                        FlightColumns.STABLEFORD + " integer," +
                        FlightColumns.PLAYING_HOLES + " integer" +
                        ")");

                db.execSQL("create table " + PlayingScorecardColumns.TABLE_NAME + " (" + PlayingScorecardColumns._ID + " integer primary " +
                        "key autoincrement, " +
                        PlayingScorecardColumns.FLIGHT_ID + " integer references " + FlightColumns.TABLE_NAME + "(" + FlightColumns._ID + ")" +
                        " on " +
                        "delete cascade," +
                        PlayingScorecardColumns.PLAYER_NAME + " text," +
                        PlayingScorecardColumns.PLAYING_HANDICAP + " integer," +
                        PlayingScorecardColumns.EXACT_HANDICAP + " integer," +
                        PlayingScorecardColumns.TEE + " integer," +
                        PlayingScorecardColumns.TOTAL_STROKES + " integer," +
                        PlayingScorecardColumns.TOTAL_PUTTS + " integer," +
                        PlayingScorecardColumns.TOTAL_STABLEFORD + " integer" +
                        ")");

                db.execSQL("create table " + PlayingHoleColumns.TABLE_NAME + " (" + PlayingHoleColumns.PLAYING_SCORECARD_ID + " integer " +
                        "references " + PlayingScorecardColumns.TABLE_NAME + "(" + PlayingScorecardColumns._ID + ") " +
                        "on delete cascade," +
                        PlayingHoleColumns.HOLE_NUMBER + " integer, " +
                        PlayingHoleColumns.STROKES + " integer, " +
                        PlayingHoleColumns.PUTTS + " integer, " +
                        "PRIMARY KEY (" + PlayingHoleColumns.PLAYING_SCORECARD_ID + ", " + PlayingHoleColumns.HOLE_NUMBER + ")" +
                        ")");
            case 2:
                // Brings the version-2 scorecard table to version 3 by rebuilding it.
                executeStatements(db, SCORECARD_MIGRATION_STATEMENTS);
                break;
        }
    }
}
