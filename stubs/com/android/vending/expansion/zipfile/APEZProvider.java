/*
 * Stand-in for APEZProvider of Google's APK Expansion Zip library, which no registry reachable here
 * serves. It serves each entry of the app's main expansion file, a zip at
 * <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb, as a read-only file
 * under content://<authority>/<entry name>.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class APEZProvider extends ContentProvider {

	public abstract String getAuthority();

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * The entry is copied once into the cache folder, so the caller gets a plain seekable file.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String name = uri.getPath().substring(1);
		File obb = getMainExpansionFile();
		try (ZipFile zip = new ZipFile(obb)) {
			ZipEntry entry = zip.getEntry(name);
			if (entry == null) {
				throw new FileNotFoundException(name);
			}
			// The library serves uncompressed entries straight from inside the zip through an
			// asset file descriptor, while this stub copies any entry, compressed or not, to the
			// cache.
			File copy = new File(getContext().getCacheDir(), name);
			if (copy.length() != entry.getSize()) {
				try (InputStream in = zip.getInputStream(entry);
						OutputStream out = new FileOutputStream(copy)) {
					byte[] buffer = new byte[65536];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				}
			}
			return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw (FileNotFoundException) new FileNotFoundException(obb + ": " + name).initCause(e);
		}
	}

	private File getMainExpansionFile() throws FileNotFoundException {
		Context context = getContext();
		String pkg = context.getPackageName();
		try {
			int versionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
			return new File(Environment.getExternalStorageDirectory(),
					"Android/obb/" + pkg + "/main." + versionCode + "." + pkg + ".obb");
		} catch (PackageManager.NameNotFoundException e) {
			throw new FileNotFoundException(pkg);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The library's query returns a cursor describing the zip's entries, but this stub returns
		// null.
		return null;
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
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
