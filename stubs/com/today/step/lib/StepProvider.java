/*
 * Stand-in for the step store of the step-counter library com.today.step.lib (the app's fork of
 * TodayStepCounter). A content provider at content://<package>.today.step keeping today's steps
 * in SQLite: row _id 1 holds the steps the sensor counted today, row _id 2 the correction synced
 * from the server. A new day starts both at 0.
 */
package com.today.step.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StepProvider extends ContentProvider {
    public SQLiteOpenHelper helper;

    public static Uri uri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".today.step");
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Today's steps: the counted ones plus the synced correction. */
    public static int getTodayStep(Context context) {
        int steps = 0;
        Cursor cursor = context.getContentResolver().query(uri(context), new String[]{"step"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                steps += cursor.getInt(0);
            }
            cursor.close();
        }
        return steps;
    }

    /** Writes the step value of the rows the selection picks. */
    public static void updateStep(Context context, int step, String where) {
        ContentValues values = new ContentValues();
        values.put("step", step);
        context.getContentResolver().update(uri(context), values, where, null);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "today_step.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE steps (_id INTEGER PRIMARY KEY, step INTEGER NOT NULL, day TEXT)");
                db.execSQL("INSERT INTO steps VALUES (1, 0, NULL), (2, 0, NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Starts the rows again at 0 on a new day. */
    public SQLiteDatabase database() {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("step", 0);
        values.put("day", today());
        db.update("steps", values, "day IS NULL OR day != ?", new String[]{today()});
        return db;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database().query("steps", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = database().update("steps", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
