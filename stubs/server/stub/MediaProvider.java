package stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's media store, Android's media provider (a part of the device, not of the
 * app): the pictures under content://media/external/images/media and their thumbnails under
 * .../images/thumbnails, kept in SQLite as Android keeps them, each row naming a real file. A test
 * installs it in Robolectric's content resolver, takes its photos with photo(), and shuts it down.
 */
public final class MediaProvider extends ContentProvider {
	private SQLiteDatabase db;

	/** The media store of the running test's phone. */
	public static MediaProvider install() {
		return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
		db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, image_id INTEGER, _data TEXT)");
		return true;
	}

	/**
	 * A photo as the camera app leaves it: a JPEG of width x height in one colour as DCIM/album/name,
	 * its thumbnail (a fifth of its size) in DCIM/.thumbnails, both listed, newer than the photos
	 * before it. Answers the photo's content URI.
	 */
	public Uri photo(String album, String name, int width, int height, int color) throws IOException {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File file = write(new File(dcim, album), name, width, height, color);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DATA, file.getPath());
		// Android's bucket id: the hash of the folder's lower-case path
		image.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(file.getParent().toLowerCase().hashCode()));
		image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		// date_modified gets the number of rows before this insert (0, 1, 2...), not seconds since
		// the epoch as Android stores it.
		image.put(MediaStore.Images.Media.DATE_MODIFIED, db.compileStatement("SELECT count(*) FROM images").simpleQueryForLong());
		long id = db.insert("images", null, image);
		ContentValues thumbnail = new ContentValues();
		thumbnail.put(MediaStore.Images.Thumbnails.IMAGE_ID, id);
		thumbnail.put(MediaStore.Images.Thumbnails.DATA, write(new File(dcim, ".thumbnails"), id + ".jpg", width / 5, height / 5, color).getPath());
		db.insert("thumbnails", null, thumbnail);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	private static File write(File dir, String name, int width, int height, int color) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color | Color.BLACK);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** external/images/media, external/images/thumbnails, or one picture: external/images/media/id. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.size() > 3) {
			selection = "_id = ?";
			selectionArgs = new String[] { path.get(3) };
		}
		return db.query(path.get(2).equals("thumbnails") ? "thumbnails" : "images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** The phone is put away: its store closed. */
	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserting does nothing in this stub and gives null; Android's media store adds the row
		// and gives its URI.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
