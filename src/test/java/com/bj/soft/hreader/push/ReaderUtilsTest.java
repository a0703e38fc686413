/*
 * Covers the static helpers in ReaderUtils under Robolectric: version comparison, push payload
 * parsing, resource ids and property lookup with a file fallback. It also covers the last-read
 * database row, the secure library check, intent availability and the collection conversions. Each
 * test calls the helpers directly and asserts on their return values. Any shared state a test
 * needs (a file, a JVM property, a preference, a table row) is set up inside that test.
 */
package com.bj.soft.hreader.push;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookLastRead;

import org.json.alipay.a;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void compareVersionBySegmentsThenLength() {
		// Segments compare as numbers, so 10 beats 9; when one version is a prefix of the other,
		// the shorter one is smaller.
		assertTrue(ReaderUtils.compareVersion("1.10", "1.9") > 0);
		assertTrue(ReaderUtils.compareVersion("1.2", "1.2.1") < 0);
		assertEquals(0, ReaderUtils.compareVersion("2.0", "2.0"));
		// Non-numeric segments still order, "a" before "b", and any version beats null.
		assertTrue(ReaderUtils.compareVersion("1.a", "1.b") < 0);
		assertTrue(ReaderUtils.compareVersion("1", null) > 0);
	}

	@Test
	public void pushItemsAndLinksAreParsed() {
		HReaderPushItem item = ReaderUtils.parsePushItem(
				"{\"pushid\":\"7\",\"pushtitle\":\"t\",\"pushmsg\":\"m\",\"pushaction\":\"2\",\"pushdata\":{\"url\":\"http://x/1\"}}");
		assertEquals("7", item.mPushID);
		assertEquals("2", item.mPushAction);
		assertEquals("http://x/1", ReaderUtils.parseUrl(item.mPushData));
		assertEquals("http://x/1", ReaderUtils.parseLinkWithIn(item.mPushData).mActionURL);
		// A pushdata that is a plain string rather than an object leaves mPushData null.
		assertNull(ReaderUtils.parsePushItem("{\"pushid\":\"7\",\"pushdata\":\"plain\"}").mPushData);
		// Input that is not JSON yields null from parsePushItem and parseLinkWithIn, but an empty
		// string from parseUrl.
		assertNull(ReaderUtils.parsePushItem("not json"));
		assertEquals("", ReaderUtils.parseUrl("not json"));
		assertNull(ReaderUtils.parseLinkWithIn("not json"));
		// Known action codes map to names; unknown ones give null.
		assertEquals("action_login", ReaderUtils.getActionName(11101));
		assertNull(ReaderUtils.getActionName(1));
	}

	@Test
	public void idsComeFromResources() {
		assertEquals(context.getString(com.zalratec.tiantianaikan.R.string.hreader_appid), ReaderUtils.getAppId(context));
		assertFalse(ReaderUtils.getJySplashAdId(context).isEmpty());
	}

	@Test
	public void systemPropertyBeforeSettingFile() throws Exception {
		// A file named after the property under bookreader/.SystemConfig on external storage
		// supplies the value when no JVM property is set, with the trailing newline dropped.
		File file = new File(android.os.Environment.getExternalStorageDirectory(), "bookreader/.SystemConfig/hreader.test");
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), "from-file\n".getBytes());
		assertEquals("from-file", ReaderUtils.getSystemProperty("hreader.test"));
		// A JVM property of the same name takes precedence over the file.
		System.setProperty("hreader.test", "from-jvm");
		try {
			assertEquals("from-jvm", ReaderUtils.getSystemProperty("hreader.test"));
		} finally {
			// Cleared in finally so the property cannot leak into later tests in the same JVM.
			System.clearProperty("hreader.test");
		}
	}

	@Test
	public void lastReadRowIsRead() {
		assertNull(ReaderUtils.queryBookLastRead("10001"));
		ContentValues v = new ContentValues();
		v.put("book_id", 10001);
		v.put("chapter_id", 3);
		v.put("last_offset", 120);
		v.put("chap_name", "c3");
		// Inserts the row straight into the book_lastread table, using the column names the query
		// reads back.
		QReaderApplication.database.getDatabase().insert("book_lastread", null, v);
		QReaderBookLastRead last = ReaderUtils.queryBookLastRead("10001");
		assertEquals(3, last.mChapId);
		assertEquals(120, last.mLastOffSet);
	}

	@Test
	public void secureLibIsSkippedAtStoredVersionAndNotMarkedWithoutAsset() throws Exception {
		// With no asset to copy, the call fails and the stored version stays 0.
		assertFalse(ReaderUtils.extractSecureLib("missing.so", "lib/secure.so", 3));
		assertEquals(0, context.getSharedPreferences("secure_lib", 0).getInt("version", 0));
		// Once version 3 is stored, asking for version 3 succeeds without the asset, while version
		// 4 needs the missing asset and fails.
		context.getSharedPreferences("secure_lib", 0).edit().putInt("version", 3).commit();
		assertTrue(ReaderUtils.extractSecureLib("missing.so", "lib/secure.so", 3));
		assertFalse(ReaderUtils.extractSecureLib("missing.so", "lib/secure.so", 4));
	}

	@Test
	public void intentAvailabilityAndSignature() {
		// No activity handles this scheme, so the intent is reported unavailable; a null context
		// also gives false.
		assertFalse(ReaderUtils.isIntentAvailable(context, new Intent(Intent.ACTION_VIEW, Uri.parse("nothing://here"))));
		assertFalse(ReaderUtils.isIntentAvailable(null, new Intent()));
		assertNotNull(ReaderUtils.getSignValidString(context, "key"));
	}

	/**
	 * These public fields exist only so getGenericType can supply the parameterized List<String>
	 * and HashSet<Integer> types used below.
	 */
	public List<String> stringList;
	public HashSet<Integer> intSet;

	@Test
	public void collectionsGoThroughJson() throws Exception {
		ReaderUtils utils = new ReaderUtils();
		assertEquals(Arrays.asList("a", 2), utils.a((Object) Arrays.asList("a", 2)));
		Type listType = getClass().getField("stringList").getGenericType();
		assertEquals(Arrays.asList("x", "y"), utils.a(new a("[\"x\",\"y\"]"), listType));
		Type setType = getClass().getField("intSet").getGenericType();
		// The three-element array [1,2,2] must come back as a two-element set.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), utils.a(new a("[1,2,2]"), setType));
		// A plain string, rather than a parsed array, gives null.
		assertNull(utils.a("[1]", listType));
		assertTrue(utils.a(List.class));
		assertFalse(utils.a(String.class));
		try {
			// A raw List class with no element type must throw IllegalArgumentException; reaching
			// fail() means it was accepted.
			utils.a(new a("[1]"), List.class);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
