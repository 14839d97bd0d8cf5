/*
 * Helpers the Robolectric tests share. TableProvider backs a content authority with one in-memory
 * SQLite table: insert builds the table from the first row's keys, query returns cursors that
 * watch the request uri, and delete notifies that uri, so observers of those cursors learn of
 * removals. idleUntil alternates draining the main looper with short sleeps, so that work on
 * background threads can post its results. layOut and onlyBrowserInstalled prepare views and the
 * package manager before assertions.
 */
package com.mobile.number.lookup.location.phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the tests share: a made-up content provider, waiting for the app's background work, views. */
public final class TestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private TestSupport() {
    }

    /**
     * A content provider over one in-memory table whose columns are those of the first row
     * inserted; it stands in for the phone's call log or contacts, and like them tells the
     * cursors it gave out when a row is deleted.
     */
    public static class TableProvider extends ContentProvider {

        /**
         * Created in onCreate and held for the provider's life; all rows vanish with it.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens a database in memory with the default cursor
            // factory.
            db = SQLiteDatabase.create(null);
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The first insert fixes the columns: values with keys number and date create
            // rows(number,date) without types. Later inserts reuse that table, and a key that is
            // not a column makes db.insert fail and return -1, so that row is dropped without an
            // exception.
            db.execSQL("CREATE TABLE IF NOT EXISTS rows (" + TextUtils.join(",", values.keySet()) + ")");
            db.insert("rows", null, values);
            // Returns the uri as passed, not a uri of the new row.
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No grouping, and a null projection returns every column; a query before any insert
            // throws, since the table does not exist yet.
            Cursor cursor = db.query("rows", projection, selection, args, null, null, order);
            // Binds the cursor to the request uri, so the notifyChange in delete reaches observers
            // registered through it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int deleted = db.delete("rows", selection, args);
            // Notifies even when nothing matched, so observers also hear of a delete of zero rows.
            getContext().getContentResolver().notifyChange(uri, null);
            return deleted;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Registers a made-up provider under the authority. */
    public static ContentProvider provider(String authority) {
        // Robolectric creates the provider, runs its onCreate and registers it under the
        // authority, so the app's content resolver reaches it.
        return Robolectric.setupContentProvider(TableProvider.class, authority);
    }

    /** Runs the main looper until done holds, while the app's background tasks finish. */
    public static void idleUntil(BooleanSupplier done) {
        // A 10-second wall-clock cap; when it passes, the loop just ends without failing, so the
        // caller must check the result itself.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs tasks queued on the main looper, such as results posted back from background
            // threads; the sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag; later sleeps then throw at once, so the loop polls
                // without pausing until done or the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One more drain runs tasks posted by the step that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out at its full height, so that all its rows exist as views. */
    public static ViewGroup layOut(ViewGroup list) {
        // Exactly 1080 px wide, and height UNSPECIFIED so the list chooses its own height; layout
        // then uses that measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Makes https links open in a browser, while other implicit intents find no app. */
    public static void onlyBrowserInstalled() {
        Context app = RuntimeEnvironment.getApplication();
        // With checking on, startActivity throws ActivityNotFoundException for an intent that no
        // registered activity matches.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Matches ACTION_VIEW with the default category and https data: a view intent for an https
        // address resolves to browser.Main, while http or another action finds nothing.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("browser", "browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }
}
