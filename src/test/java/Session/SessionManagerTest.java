/*
 * Checks how SessionManager splits a sessions text into blocks, keeps only the newest
 * MAX_SESSIONS, reads the file under Cutter_Prefs in user.dir and drops documents whose files are
 * gone. It also pins down the TextUtils splitting those steps rely on and the ordering rules of
 * HashTableUtils. doc builds one document block with every field filled.
 */
package Session;

import static org.junit.jupiter.api.Assertions.*;

import Utilities.HashTableUtils;
import Utilities.TextUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the sessions rest on: the file format, the cap, and the splitting it needs. */
public class SessionManagerTest
{
	/**
	 * Starts each session block in the text.
	 */
	private static final String SEP = "===================================\n";

	private static String doc(String path)
	{
		return "---\nopenedPath: " + path + "\nclosedPath: " + path + "\nopenedAt: x\nclosedAt: y\nopenedBytes: 3\nclosedBytes: 4\nsaved: 2\n";
	}

	@Test
	public void keepsTheNewestFiftySessions()
	{
		StringBuffer text = new StringBuffer();
		// Builds 53 sessions, d0 to d52. Keeping 50 drops the three oldest, so the first one left
		// is d3, and the blank line inside its block is gone from the returned string.
		for (int n = 0; n < 53; n++) text.append(SEP).append("DATE: d" + n + "\n\nVERSION: 1\n");
		String[] sessions = SessionManager.getInstance().getSessionsAsStrings(text.toString(), SessionManager.MAX_SESSIONS);
		assertEquals(50, sessions.length);
		assertEquals("DATE: d3\nVERSION: 1\n", sessions[0]);
		// Blank text gives null, not an empty array.
		assertNull(SessionManager.getInstance().getSessionsAsStrings("  \n", 50));
	}

	@Test
	public void readsSessionsAndCullsMissingFilesAndBadBlocks(@TempDir Path home) throws Exception
	{
		System.setProperty("user.dir", home.toString());
		File kept = home.resolve("kept.rib").toFile();
		Files.writeString(kept.toPath(), "x");
		// Monday holds a file that exists, a missing file and a block with only openedPath;
		// Tuesday holds only a missing file.
		String text = SEP + "DATE: Monday\nVERSION: 1.0\n" + doc(kept.getPath()) + doc("/no/such/file") + "---\nopenedPath: broken\n"
			+ SEP + "DATE: Tuesday\nVERSION: 1.0\n" + doc("/gone/too");
		Files.createDirectories(home.resolve("Cutter_Prefs"));
		Files.writeString(home.resolve("Cutter_Prefs/linux_sessions.txt"), text);

		SessionManager sm = SessionManager.getInstance();
		SessionManager.SessionDBItem[] db = sm.getDBFromDisk();
		assertEquals(2, db.length);
		assertEquals("Monday", db[0].date);
		assertEquals(2, db[0].docs.size());	// the broken block is skipped

		// Culling drops Tuesday entirely, since none of its files exist, and leaves Monday with
		// only the file that exists.
		SessionManager.SessionDBItem[] culled = sm.cullNonExistingFiles(db);
		assertEquals(1, culled.length);
		assertEquals(1, culled[0].docs.size());
		SessionManager.DocDBItem item = (SessionManager.DocDBItem)culled[0].docs.elementAt(0);
		assertEquals(kept.getPath(), item.closedPath);
		// closedBytes and saved are parsed into numbers from the text that doc wrote.
		assertEquals(4, item.closedBytes);
		assertEquals(2, item.saved);
	}

	@Test
	public void splitsTextAsTheSessionsNeedIt()
	{
		assertArrayEquals(new String[] { "a", "b" }, TextUtils.tokenize("\na\n\nb\n", '\n'));
		// chop keeps the empty blocks that tokenize drops, including the empty one after a
		// trailing separator.
		assertArrayEquals(new String[] { "head\n", "\none\n", "" }, TextUtils.chop("head\n---\none\n---", "---"));
		assertArrayEquals(new String[] { "12", "15", "2026" }, TextUtils.tokenize("12.15.2026", '.'));
		assertNull(TextUtils.tokenize("  \t"));
	}

	@Test
	public void hashTableUtilsPairKeysWithValues()
	{
		Hashtable<String, String> t = new Hashtable<String, String>();
		t.put("k1", "zebra");
		t.put("k2", "apple");
		// Keys are ordered by their values, so k2 with "apple" comes before k1 with "zebra".
		assertArrayEquals(new String[] { "k2", "k1" }, HashTableUtils.getKeysByTheirSortedValues(t));
		assertEquals(2, HashTableUtils.getAllKeyValuePairs(t).length);
		// Each pair is the key and the value joined by four spaces.
		assertTrue(java.util.Arrays.asList(HashTableUtils.getAllKeyValuePairs(t)).contains("k1    zebra"));
		assertArrayEquals(new String[] { "k1" }, HashTableUtils.getAllValuesWithKey(t, "k1"));
		t.put("k3", "apple");
		// The tie between k2 and k3 is expected in key order, ahead of k1.
		assertArrayEquals(new String[] { "k2", "k3", "k1" }, HashTableUtils.getKeysByTheirSortedValues(t));
	}
}
