/*
 * Builds a real main expansion zip in Robolectric's external storage, reads every entry back byte
 * for byte through provider URIs, and expects a missing entry to fail. The zip is found by package
 * name and versionCode, so the file name written here matches only while that code is 1.
 */
package com.calrorix.cpa_trainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpansionZipTest {

	@Test
	public void providerReadsEachEntryOfTheMainExpansionZip() throws Exception {
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/com.calrorix.cpa_trainer/main.1.com.calrorix.cpa_trainer.obb");
		// FileOutputStream does not create folders, so the obb folder has to exist first.
		obb.getParentFile().mkdirs();
		String[] names = {"F_1_1.mp4", "bct_2_3.mp4"};
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			for (String name : names) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(("video " + name).getBytes(StandardCharsets.UTF_8));
			}
		}

		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (String name : names) {
			// buildUri turns a bare entry name into a provider URI, and what comes back must equal
			// what was zipped.
			try (InputStream in = resolver.openInputStream(ZipFileContentProvider.buildUri(name))) {
				assertArrayEquals(("video " + name).getBytes(StandardCharsets.UTF_8), in.readAllBytes());
			}
		}
		// F_2_1.mp4 is not in the zip, so opening it must throw instead of giving an empty stream.
		assertThrows(FileNotFoundException.class,
				() -> resolver.openInputStream(ZipFileContentProvider.buildUri("F_2_1.mp4")));
	}
}
