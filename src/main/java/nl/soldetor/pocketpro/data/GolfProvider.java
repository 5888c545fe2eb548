/*
 * Serves the golf database through content URIs. Each table has a table URI and a table/# row URI,
 * and three combined URIs plus flight/rawsql run caller-supplied SQL. The matcher's integer codes
 * drive every method: getTableName turns a table code into the table name that insert, bulkInsert,
 * update and delete need, and query also handles the row and raw codes. Writes notify the changed
 * URI; delete, insert and update also notify the combined URI covering that table, so cursors
 * opened on a combined URI refresh when its tables change.
 */
package nl.soldetor.pocketpro.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class GolfProvider extends ContentProvider
{

    /**
     * Notified on any insert, update or delete through the training or exercise table URIs; a
     * query on it runs raw SQL taken from the selection argument.
     */
    public static final Uri TRAINING_EXERCISE_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" +
            "trainingexerciseTOTAL");
    public static final Uri SCORECARD_HOLE_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" +
            "scorecardholeTOTAL");
    public static final Uri FLIGHT_PLAYING_HOLE_URI = Uri.parse("content://" + "nl.soldetor.pocketpro.data.GolfProvider" + "/" +
            "flightplaying_scorecardplaying_holeTOTAL");

    /**
     * Each table registers its table path and its table/# path with consecutive codes. Code 15 is
     * flight/rawsql, and 5, 11 and 20 are the combined URIs.
     */
    private static final UriMatcher uriMatcher;
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Train
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", TrainingColumns.TABLE_NAME, 1);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", TrainingColumns.TABLE_NAME + "/#", 2);
        // Exercise
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", ExerciseColumns.TABLE_NAME, 3);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", ExerciseColumns.TABLE_NAME + "/#", 4);
        //trainingexercise
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", "trainingexerciseTOTAL", 5);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", "trainingexerciseTOTAL" + "/#", 6);
        // Scorecard
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", ScorecardColumns.TABLE_NAME, 7);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", ScorecardColumns.TABLE_NAME + "/#", 8);
        // Hole
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", HoleColumns.TABLE_NAME, 9);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", HoleColumns.TABLE_NAME + "/#", 10);
        //scorecardhole
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", "scorecardholeTOTAL", 11);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", "scorecardholeTOTAL" + "/#", 12);
        // Flight
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", FlightColumns.TABLE_NAME, 13);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", FlightColumns.TABLE_NAME + "/#", 14);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", FlightColumns.SPECIAL_TABLE_NAME, 15);
        // Playing Scorecard
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", PlayingScorecardColumns.TABLE_NAME, 16);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", PlayingScorecardColumns.TABLE_NAME + "/#", 17);
        // Playing Hole
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", PlayingHoleColumns.TABLE_NAME, 18);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", PlayingHoleColumns.TABLE_NAME + "/#", 19);
        //flightplayingscoreplayinghole
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", "flightplaying_scorecardplaying_holeTOTAL", 20);
        uriMatcher.addURI("nl.soldetor.pocketpro.data.GolfProvider", "flightplaying_scorecardplaying_holeTOTAL" + "/#", 21);
    }

    /**
     * Built in onCreate; every operation asks it for the database.
     */
    private GolfDatabaseHelper dbHelper = null;

    /**
     * True only for the seven table URIs; row, combined and raw-SQL URIs, and URIs that match
     * nothing, report the item type.
     */
    private boolean isDirectoryUri(Uri uri)
    {
        return !(uriMatcher.match(uri) == 1
                || uriMatcher.match(uri) == 3
                || uriMatcher.match(uri) == 7
                || uriMatcher.match(uri) == 9
                || uriMatcher.match(uri) == 13
                || uriMatcher.match(uri) == 16
                || uriMatcher.match(uri) == 18) ? false : true;
    }

    /**
     * Only table codes map to a name. Every other code, including row URIs and no match, yields
     * "", which bulkInsert, delete and update treat as nothing to do and return 0.
     */
    private String getTableName(Uri uri)
    {
        String tableName = "";
        switch (uriMatcher.match(uri))
        {
            case 1:
                tableName = TrainingColumns.TABLE_NAME;
                break;
            case 3:
                tableName = ExerciseColumns.TABLE_NAME;
                break;
            case 7:
                tableName = ScorecardColumns.TABLE_NAME;
                break;
            case 9:
                tableName = HoleColumns.TABLE_NAME;
                break;
            case 13:
                tableName = FlightColumns.TABLE_NAME;
                break;
            case 16:
                tableName = PlayingScorecardColumns.TABLE_NAME;
                break;
            case 18:
                tableName = PlayingHoleColumns.TABLE_NAME;
                break;
        }
        return tableName;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        int rowsAffected = 0;
        String tableName = getTableName(uri);

        if (!tableName.equals(""))
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // One transaction around all the inserts means they commit together at
            // setTransactionSuccessful, rather than one commit per row.
            db.beginTransaction();
            for (ContentValues value : values)
            {
                // SQLiteDatabase.insert returns -1 for a row that fails instead of throwing, so
                // the loop carries on.
                db.insert(tableName, null, value);
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            // Only the given URI is notified here; the combined URIs are not, unlike in delete,
            // insert and update.
            getContext().getContentResolver().notifyChange(uri, null);
            // The count is the number of values passed in.
            rowsAffected = values.length;
        }

        return rowsAffected;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int rowsAffected = 0;
        String tableName = getTableName(uri);

        if (!tableName.equals(""))
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // With a null selection, SQLiteDatabase.delete removes every row of the table.
            rowsAffected = db.delete(tableName, selection, selectionArgs);

            getContext().getContentResolver().notifyChange(uri, null);

            // Combined-URI cursors read these tables, so they are told of the change too; the next
            // two checks do the same for the scorecard group and the flight group.
            if (TrainingColumns.CONTENT_URI.equals(uri) || ExerciseColumns.CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(TRAINING_EXERCISE_URI, null);

            if (ScorecardColumns.CONTENT_URI.equals(uri) || HoleColumns.CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(SCORECARD_HOLE_URI, null);

            if (FlightColumns.CONTENT_URI.equals(uri) || PlayingScorecardColumns.CONTENT_URI.equals(uri) || PlayingHoleColumns
                    .CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(FLIGHT_PLAYING_HOLE_URI, null);
        }

        return rowsAffected;
    }

    @Override
    public String getType(Uri uri)
    {
        return isDirectoryUri(uri) ? "vnd.soldetor.cursor.dir" : "vnd.soldetor.cursor.item";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        String tableName = getTableName(uri);
        Uri instanceUri;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowID = db.insert(tableName, null, values);
        // insert returns the new rowid, or -1 on failure, which becomes an SQLException here. For
        // example, rowid 7 on the flight URI returns and notifies .../flight/7.
        if (rowID > 0)
        {
            instanceUri = ContentUris.withAppendedId(uri, rowID);
            getContext().getContentResolver().notifyChange(instanceUri, null);

            if (TrainingColumns.CONTENT_URI.equals(uri) || ExerciseColumns.CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(TRAINING_EXERCISE_URI, null);

            if (ScorecardColumns.CONTENT_URI.equals(uri) || HoleColumns.CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(SCORECARD_HOLE_URI, null);

            if (FlightColumns.CONTENT_URI.equals(uri) || PlayingScorecardColumns.CONTENT_URI.equals(uri) || PlayingHoleColumns
                    .CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(FLIGHT_PLAYING_HOLE_URI, null);
        }
        else
        {
            throw new SQLException("Failed to insert row into " + uri);
        }

        return instanceUri;
    }

    @Override
    public boolean onCreate()
    {
        // Only builds the helper, so this returns true; the database itself is opened on first
        // use.
        dbHelper = new GolfDatabaseHelper(getContext());
        return dbHelper == null ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor c = null;
        switch (uriMatcher.match(uri))
        {
            // For a combined URI, selection holds a whole SQL statement whose ? marks bind to
            // selectionArgs, and projection and sortOrder are ignored. The notification URI lets
            // the notifications that writes send refresh this cursor.
            case 5:
                c = dbHelper.getReadableDatabase().rawQuery(selection, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case 11:
                c = dbHelper.getReadableDatabase().rawQuery(selection, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            // flight/rawsql uses the same raw-SQL path as the combined URIs.
            case 15:
                c = dbHelper.getReadableDatabase().rawQuery(selection, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case 20:
                c = dbHelper.getReadableDatabase().rawQuery(selection, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case 2: case 4: case 8: case 10: case 14: case 17: case 19:
                // A row URI (table/#) reads its table, restricted to that _id.
                qb.setTables(getTableName(uri.buildUpon().path(uri.getPathSegments().get(0)).build()));
                qb.appendWhere("_id=");
                // appendWhereEscapeString quotes the id, giving _id='14', and the builder ANDs
                // this with any selection from the caller.
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            default:
                // Table URIs land here; a combined row URI, or a URI that matches no code, gets ""
                // as its table.
                qb.setTables(getTableName(uri));
                c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int rowsAffected = 0;
        String tableName = getTableName(uri);

        if (!tableName.equals(""))
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rowsAffected = db.update(tableName, values, selection, selectionArgs);

            // Sends the same notifications as delete, so combined-URI cursors refresh after an
            // update.
            getContext().getContentResolver().notifyChange(uri, null);

            if (TrainingColumns.CONTENT_URI.equals(uri) || ExerciseColumns.CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(TRAINING_EXERCISE_URI, null);

            if (ScorecardColumns.CONTENT_URI.equals(uri) || HoleColumns.CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(SCORECARD_HOLE_URI, null);

            if (FlightColumns.CONTENT_URI.equals(uri) || PlayingScorecardColumns.CONTENT_URI.equals(uri) || PlayingHoleColumns
                    .CONTENT_URI.equals(uri))
                getContext().getContentResolver().notifyChange(FLIGHT_PLAYING_HOLE_URI, null);
        }

        return rowsAffected;
    }
}
