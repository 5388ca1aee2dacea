/*
 * Serves the gallery through the application's ContentResolver from an in-memory SQLite table of
 * image rows. addImage writes a real JPEG, inserts its row and registers a byte stream for its
 * uri, so code under test can both query the gallery and open the images. idleUntil is the shared
 * wait for tests whose work finishes on other threads and reports back through the main looper.
 */
package org.aurona.lib.service;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The device gallery for tests: a MediaStore provider listing image files the test writes. */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate, which runs during register; addImage and query both depend on it.
     */
    private SQLiteDatabase db;

    public static TestMediaStore register() {
        // Registered under MediaStore.AUTHORITY, so the app's MediaStore uris resolve here; the
        // returned instance is the one whose addImage fills that store.
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a small JPEG in dir/album and lists it in the store; returns its MediaStore uri. */
    public Uri addImage(File dir, String album, long dateAdded, int color) throws IOException {
        File folder = new File(dir, album);
        folder.mkdirs();
        // Two images added with the same album and date share one file, the later JPEG replacing
        // the earlier, while each still gets its own row.
        File file = new File(folder, "IMG" + dateAdded + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // The album name's hashCode serves as bucket id, so all images of one album share a
        // bucket; it is stored in a TEXT column.
        values.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        // Calls this provider's insert directly rather than through the resolver; the uri ends in
        // the new row id, such as /1 for the first image.
        Uri uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Byte streams: native graphics can't decode the resolver's file streams on this JVM.
        final byte[] bytes = Files.readAllBytes(file.toPath());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                new Supplier<InputStream>() {
                    @Override
                    public InputStream get() {
                        return new ByteArrayInputStream(bytes);
                    }
                });
        return uri;
    }

    /** Runs the main looper until the condition holds (work may finish on other threads). */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 500 checks with 10 ms sleeps, about 5 s. It returns quietly on timeout, so callers
        // must assert afterwards.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        // Column names match the MediaStore constants addImage uses; _id is the row id that ends
        // each returned uri.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored: every query reads the one images table, with the caller's
        // projection, filter and order and no grouping.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new rowid is appended to the uri passed in; SQLite returns -1 when the insert fails,
        // which would end the uri in -1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports image/jpeg, matching the files addImage writes.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Delete and update change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
