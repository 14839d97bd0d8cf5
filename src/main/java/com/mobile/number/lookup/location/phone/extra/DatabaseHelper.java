/*
 * createDatabase opens the database for writing, which on first use runs onCreate to make both
 * empty tables, then loads the two asset files in one transaction. Readers call createDatabase
 * before querying, as IsdCodeFragment and CallService do; the row count check makes every later
 * call return at once.
 */
package com.mobile.number.lookup.location.phone.extra;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The code tables isdcodes(country, isdcode) and stdcodes(city, stdcode). Their rows come from the
 * text files of the same names in assets, one "name,code" line each; STD codes are stored without
 * their leading 0.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "codes.db";
    private Context context;

    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version would keep the old tables and
        // rows as they are.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE isdcodes (country TEXT, isdcode TEXT)");
        db.execSQL("CREATE TABLE stdcodes (city TEXT, stdcode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Fills both tables from assets the first time; once they hold rows this does nothing.
     */
    public void createDatabase() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        // Only isdcodes is counted: both tables fill in one transaction, so either both hold rows
        // or neither does.
        if (DatabaseUtils.queryNumEntries(db, "isdcodes") > 0) {
            return;
        }
        // If a file fails to read, endTransaction without setTransactionSuccessful rolls back both
        // loads, and the next call starts again from empty tables.
        db.beginTransaction();
        try {
            insertRows(db, "isdcodes.txt", "INSERT INTO isdcodes (country, isdcode) VALUES (?, ?)");
            insertRows(db, "stdcodes.txt", "INSERT INTO stdcodes (city, stdcode) VALUES (?, ?)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insertRows(SQLiteDatabase db, String asset, String sql) throws IOException {
        // One compiled statement is rebound for each line; each bindString replaces the value from
        // the line before.
        SQLiteStatement insert = db.compileStatement(sql);
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // The code follows the last comma, so a name may hold commas of its own.
                int comma = line.lastIndexOf(',');
                // For the line "A, B,12" the name is "A, B" and the code "12".
                insert.bindString(1, line.substring(0, comma));
                insert.bindString(2, line.substring(comma + 1));
                insert.executeInsert();
            }
        } finally {
            reader.close();
        }
    }

    public void openDatabase() throws SQLException {
        getReadableDatabase();
    }
}
