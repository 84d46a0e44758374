/*
 * Records, per document path, when it was opened, saved and closed and how large its file was, and
 * appends these records as one session block to a per-platform text file of past sessions. The
 * file keeps only the newest MAX_SESSIONS blocks. The single shared instance holds a table keyed
 * by path, which opened, parent, saved and closed update, and writeToFile merges that table with
 * the file contents returned by readFromFile. getDBFromDisk parses the file back into session
 * objects holding document records, and cullNonExistingFiles narrows them to documents still on
 * disk. Writer and parser depend on the same fixed layout: separator lines, DATE and VERSION
 * lines, then seven-line item blocks.
 */
package Session;

import UI_Desktop.Cutter;
import UI_Desktop.Desktop.KAbstractDesktop;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KAbstractWindow;

import Utilities.DateTimeUtils;
import Utilities.EnvUtils;
import Utilities.FileUtils;
import Utilities.TextUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SessionManager
{
	/**
	 * Line that begins each document block inside a session; getDBFromDisk splits sessions on it
	 * to find the items.
	 */
	private static String ITEM_SEPARATOR		= "---";
	/**
	 * getSessionsAsStrings matches this against whole lines, so writers append the newline
	 * themselves.
	 */
	private static String SESSION_SEPARATOR 	= "===================================";	// No trailing "\n"!
	/**
	 * Cap on sessions kept in the file; when writeToFile rewrites the file, sessions beyond this
	 * count are dropped oldest first.
	 */
	public static int MAX_SESSIONS				= 50;
	private static String UNKNOWN_PATH			= "unknown";
	private static String UNKNOWN_TIME			= "unknown";
	private static String UNKNOWN_VERSION		= "unknown";
	private static String WINDOWS_SESSION_NAME	= "win_sessions.txt";
	private static String OSX_SESSION_NAME		= "osx_sessions.txt";
	private static String LINUX_SESSION_NAME	= "linux_sessions.txt";

	/**
	 * Record of one document in a session; toString emits seven labelled lines after
	 * ITEM_SEPARATOR in exactly the order DBItemFromString reads them back.
	 */
	public class DocDBItem
	{
		public String opened = UNKNOWN_PATH;
		public String closed = UNKNOWN_PATH;
		public long openedBytes = 0;
		public long closedBytes = 0;
		public int saved	 = 0;

		public String openedPath = UNKNOWN_PATH;
		public String closedPath = UNKNOWN_PATH;
		public String parentPath = null;	// When set, this is written out as the opened path.
		public String parent	 = UNKNOWN_PATH;
		public String child		 = UNKNOWN_PATH;

		public DocDBItem() { }
		/**
		 * Both paths start as the given path; closed later sets closedPath again.
		 */
		public DocDBItem(String path) { openedPath = path; closedPath = path; }

		public String toString()
		{
			// Items that never received a path yield null, and writeToFile skips them.
			if (openedPath.equals(UNKNOWN_PATH)) return null;
			StringBuffer buf = new StringBuffer();
			buf.append(ITEM_SEPARATOR).append("\n");
			if (parentPath == null) buf.append("openedPath: ").append(openedPath).append("\n");
			else buf.append("openedPath: ").append(parentPath).append("\n");
			buf.append("closedPath: ").append(closedPath).append("\n");
			buf.append("openedAt: ").append(opened).append("\n");
			buf.append("closedAt: ").append(closed).append("\n");
			buf.append("openedBytes: ").append(openedBytes).append("\n");
			buf.append("closedBytes: ").append(closedBytes).append("\n");
			buf.append("saved: ").append(saved).append("\n");
			return buf.toString();
		}
	}

	/**
	 * One session read back from disk: the header's date and version strings plus a Vector of
	 * DocDBItem records.
	 */
	public class SessionDBItem
	{
		public String date = null;
		public String version = null;
		public Vector docs = new Vector();
		public SessionDBItem(String date, String version) { this.date = date; this.version = version; }
	}

	private String date = "";	// The date of the session
	/**
	 * Keyed by the path string passed to opened, saved and closed; calling opened again for the
	 * same path replaces the entry, so its counters and timestamps start over.
	 */
	private Hashtable tableOfDBItems = new Hashtable();
	private static SessionManager instance = null;

	public static SessionManager getInstance()
	{
		if (instance == null)
		{
			instance = new SessionManager();
			instance.date = getTimeStamp();
		}
		return instance;
	}

	/**
	 * Collects the parent directory of every tracked document, taking openedPath unless it is
	 * UNKNOWN_PATH and then closedPath; order follows the Hashtable enumeration, and items with
	 * neither path add nothing.
	 */
	public File[] getCurrentDirectories()
	{
		if (tableOfDBItems.isEmpty()) return null;
		Vector v = new Vector();
		Enumeration e = tableOfDBItems.elements();
		while (e.hasMoreElements())
		{
			DocDBItem item = (DocDBItem)e.nextElement();
			String opened = item.openedPath;
			String closed = item.closedPath;
			String path = opened.equals(UNKNOWN_PATH) ? closed : opened;
			if (!path.equals(UNKNOWN_PATH)) v.addElement(new File(path).getParentFile());
		}
		if (tableOfDBItems.isEmpty()) return null;
		File[] out = new File[v.size()];
		for (int n = 0; n < v.size(); n++) out[n] = (File)v.elementAt(n);
		return out;
	}

	/**
	 * A path is recorded only when an open text window for it has a file; otherwise null is
	 * returned and the table is unchanged. openedBytes is the file's length at this moment.
	 */
	public DocDBItem opened(String path)
	{
		if (path == null || path.trim().length() == 0) return null;  // Can't handle null paths!
		DocDBItem item = new DocDBItem(path);
		item.opened = getTimeStamp();
		KAbstractWindow w = KAbstractDesktop.getWindowWithPath(path);
		File f = null;
		if (w != null && w instanceof KAbstractTextWindow)
		{
			KAbstractTextWindow win = (KAbstractTextWindow)w;
			f = win.getFile();
		}
		if (f != null)
		{
			item.openedBytes = f.length();
			tableOfDBItems.put(path, item);
			return item;
		}
		return null;
	}

	/**
	 * Blank arguments and untracked paths are ignored; once set, the parent is written out as the
	 * opened path.
	 */
	public void parent(String path, String parent)
	{
		if (path == null || path.trim().length() == 0) return;
		if (parent == null || parent.trim().length() == 0) return;
		Object obj = tableOfDBItems.get(path);
		if (obj == null) return;
		DocDBItem item = (DocDBItem)obj;
		item.parentPath = parent;
	}

	/**
	 * An untracked path is first routed through opened, so its record starts at this save; if
	 * opened returns null the save is not counted.
	 */
	public void saved(String path)
	{
		Object obj = tableOfDBItems.get(path);
		DocDBItem item = null;
		if (obj == null)
		{
			item = opened(path);
			if (path != null && item != null) tableOfDBItems.put(path, item);
		} else item = (DocDBItem)obj;
		if (item != null) ++item.saved;
	}

	/**
	 * Uses the same fallback as saved, then stamps the close time and takes closedBytes from the
	 * window's file; if no text window is open for the path, closedBytes keeps its previous value.
	 */
	public void closed(String path)
	{
		if (path == null) return;
		Object obj = tableOfDBItems.get(path);
		DocDBItem item = null;
		if (obj == null)
		{
			item = opened(path);
			if (item == null) return;
			tableOfDBItems.put(path, item);
		} else item = (DocDBItem)obj;
		item.closed = getTimeStamp();
		item.closedPath = path;
		KAbstractWindow w = KAbstractDesktop.getWindowWithPath(path);
		File f = null;
		if (w != null && w instanceof KAbstractTextWindow)
		{
			KAbstractTextWindow win = (KAbstractTextWindow)w;
			f = win.getFile();
		}
		if (f != null) item.closedBytes = f.length();
	}

	/**
	 * Builds "<weekday> <second date field> <month name> <third date field> at <time> <dt[2]>",
	 * where the first dot-separated date field is passed to getMonthOfYear as a month number and
	 * the time loses its last field, for example "10:15:30" becomes "10:15".
	 */
	private static String getTimeStamp()
	{
		String[] dt = DateTimeUtils.getDateTime();
		String dayStr = DateTimeUtils.getDayOfWeek(dt[0]);

		String month = UNKNOWN_TIME;
		String[] dateTok = TextUtils.tokenize(dt[0], '.');
		if (dateTok.length == 3)
		{
			month = DateTimeUtils.getMonthOfYear(Integer.parseInt(dateTok[0]));
		}

		// Drop the last ':'-separated field of the time.
		int last = dt[1].lastIndexOf(':');
		if (last != -1) dt[1] = dt[1].substring(0, last);

		return dayStr + " " + dateTok[1] + " " + month + " " + dateTok[2] + " at " + dt[1] + " " + dt[2];
	}

	/** Returns the platform-specific session file in "<PWD>/Cutter_Prefs", or null if the PWD is unknown. */
	private File getSessionFile()
	{
		File f = FileUtils.getPWDFile();
		if (f == null)
		{
			Cutter.setLog("    Error:Sessions.getSessionFile() - FileUtils.getPWDFile() returned null");
			return null;
		}
		// The Windows name is the fallback whenever neither Linux nor OSX is detected.
		String sessionFileName = WINDOWS_SESSION_NAME;
		if (EnvUtils.isLinuxEnvironment()) sessionFileName = LINUX_SESSION_NAME;
		else if (EnvUtils.isOSXEnvironment()) sessionFileName = OSX_SESSION_NAME;
		f = new File(f, "Cutter_Prefs");
		f = new File(f, sessionFileName);
		// A missing file is only logged; the File is still returned so callers can write to that
		// location.
		if (!f.exists()) Cutter.setLog("    Warning:Sessions.getSessionFile() - \"" + sessionFileName + "\" does not exist.");
		return f;
	}

	/** Returns the contents of the session file, or "" if the session file cannot be located. */
	public String readFromFile()
	{
		// Migration runs before every read, so an old shared sessions.txt is moved to the platform
		// name before that name is looked up.
		handleLegacyFile();
		File f = getSessionFile();
		if (f == null)
		{
			Cutter.setLog("    Error:Sessions.readFromFile() - FileUtils.getSessionFile() returned null");
			return "";
		}
		return FileUtils.read(f);
	}

	private void handleLegacyFile()
	{
		File f = FileUtils.getPWDFile();
		if (f != null && f.exists())
		{
			File prefDir = new File(f, "Cutter_Prefs");
			File oldDoc = new File(prefDir, "sessions.txt");

			String sessionFileName = WINDOWS_SESSION_NAME;
			if (EnvUtils.isLinuxEnvironment()) sessionFileName = LINUX_SESSION_NAME;
			else if (EnvUtils.isOSXEnvironment()) sessionFileName = OSX_SESSION_NAME;

			File newDoc = new File(prefDir, sessionFileName);
			// The old file is copied only when the platform file does not exist yet; when both
			// exist, the old one is deleted without merging its contents.
			if (oldDoc.exists() && (!newDoc.exists()))
			{
				FileUtils.copy(oldDoc, newDoc);
				Cutter.setLog("    Info:SessionManager.handleLegacyFile() - old sessions.txt copied to \"" + sessionFileName + "\"");
				oldDoc.delete();
			}
			if (oldDoc.exists() && newDoc.exists()) oldDoc.delete();
		}
	}

	/** Writes to the platform-specific session file in "Cutter_Prefs". */
	public void writeToFile()
	{
		// The whole file is rewritten: existing contents plus one new session block, then re-split
		// so that blank lines are dropped and the count is trimmed to MAX_SESSIONS.
		StringBuffer text = new StringBuffer();
		StringBuffer temp = new StringBuffer();

		String s = readFromFile();
		if (s != null && s.trim().length() > 0) text.append(s);

		Enumeration e = tableOfDBItems.elements();
		while (e.hasMoreElements())
		{
			DocDBItem item = (DocDBItem)e.nextElement();
			String txt = item.toString();
			if (txt != null) temp.append(txt);
		}

		if (temp.length() == 0) return;	// Nothing to write (e.g., maybe no docs were opened?)!
		// The new session goes last, so it is the newest and is never the one trimmed away.
		text.append(SESSION_SEPARATOR).append("\n");
		// The header takes a fresh timestamp at write time rather than the instance's date field.
		text.append("DATE: ").append(getTimeStamp()).append("\n");
		text.append("VERSION: ").append(Cutter.version).append("\n");
		text.append(temp);

		String[] sessions = getSessionsAsStrings(text.toString(), MAX_SESSIONS);
		if (sessions == null) return;
		text.setLength(0);
		for (int n = 0; n < sessions.length; n++)
		{
			// getSessionsAsStrings strips the separators, so one is put back before each session.
			text.append(SESSION_SEPARATOR).append("\n");
			text.append(sessions[n]);
		}
		File f = getSessionFile();
		if (f == null)
		{
			Cutter.setLog("    Error:Sessions.writeToFile() - Cannot write to sessions.txt. FileUtils.getSessionFile() returned null");
			return;
		}
		FileUtils.writeFile(f, text.toString());
	}

	/**
	 * Splits on newlines, drops blank lines, and starts a new session at each separator line; any
	 * text before the first separator counts as a session. Only the last max sessions are
	 * returned, so with 52 sessions and max 50, ignore is 2 and out holds sessions 3 through 52.
	 */
	public String[] getSessionsAsStrings(String text, int max)
	{
		if (text == null || text.trim().length() == 0) return null;

		String[] lines = TextUtils.tokenize(text, '\n');

		StringBuffer tmp = new StringBuffer();
		Vector listOfSessions = new Vector();
		for (int  n = 0; n < lines.length; n++)
		{
			String line = lines[n];
			if (line.equals(SESSION_SEPARATOR))
			{
				if (tmp.length() > 0) listOfSessions.addElement(tmp.toString());
				tmp.setLength(0);
			}
			else if (line.trim().length() > 0)
			{
				tmp.append(line).append("\n");
			}
		}
		if (tmp.length() > 0) listOfSessions.addElement(tmp.toString());	// This will add the last active session.

		int ignore = listOfSessions.size() - max;
		if (ignore < 0) ignore = 0;

		String[] out = new String[listOfSessions.size() - ignore];
		int i = 0;
		for (int n = 0; n < listOfSessions.size(); n++)
		{
			if (n >= ignore)
			{
				out[i++] = (String)listOfSessions.elementAt(n);
			}
		}
		return out;
	}

	/**
	 * Splits on the session separator, prints each block to standard output between markers, and
	 * returns null.
	 */
	public DocDBItem[] _parse(String text)
	{
		String[] blocks = TextUtils.tokenize(text, SESSION_SEPARATOR);
		System.out.println("blocks size = " + blocks.length);
		for (int n = 0; n < blocks.length; n++)
		{
			System.out.println(">>" + blocks[n] + "<<");
		}
		return null;
	}

	/**
	 * Returns null when the file is unreadable, blank or yields no sessions; otherwise one
	 * SessionDBItem per well-formed session, in file order.
	 */
	public SessionDBItem[] getDBFromDisk()
	{
		String str = readFromFile();
		if (str == null || str.trim().length() == 0) return null;	// Unable to read sessions or empty sessions file.
		String[] sessions = getSessionsAsStrings(str, MAX_SESSIONS);
		if (sessions.length == 0) return null;
		Vector listOfSessions = new Vector();
		for (int n = 0; n < sessions.length; n++)
		{
			// The first chopped block is the header, which must tokenize to exactly two lines,
			// DATE and VERSION, or the whole session is skipped.
			String[] blocks = TextUtils.chop(sessions[n], ITEM_SEPARATOR);	// This should block off DocDBItems.
			if (blocks.length == 0) continue;	// Something is wrong, skip this session.
			String[] lines = TextUtils.tokenize(blocks[0], '\n');
			if (lines.length != 2) continue;	// Something is wrong, skip this session.
			String dateStr = lines[0].trim();
			String versStr = lines[1].trim();
			// Substring 5 removes "DATE:" and substring 8 removes "VERSION:"; a missing label
			// gives the UNKNOWN value instead.
			dateStr = dateStr.startsWith("DATE:") ? dateStr.substring(5).trim() : UNKNOWN_TIME;
			versStr = versStr.startsWith("VERSION:") ? versStr.substring(8).trim() : UNKNOWN_VERSION;
			SessionDBItem sessionDBItem = new SessionDBItem(dateStr, versStr);
			for (int i = 1; i < blocks.length; i++)	// Skip first element, which included date and version.
			{
				DocDBItem dbItem = DBItemFromString(blocks[i]);
				if (dbItem != null) sessionDBItem.docs.addElement(dbItem);
			}
			listOfSessions.addElement(sessionDBItem);
		}
		SessionDBItem[] out = new SessionDBItem[listOfSessions.size()];
		for (int n = 0; n < listOfSessions.size(); n++) out[n] = (SessionDBItem)listOfSessions.elementAt(n);
		return out;
	}

	/**
	 * Needs exactly seven lines; each substring offset equals the length of its label including
	 * the colon, so "openedPath: /a/b" becomes "/a/b" after trimming.
	 */
	public DocDBItem DBItemFromString(String block)
	{
		String[] lines = TextUtils.tokenize(block, '\n');
		if (lines.length != 7)
		{
			Cutter.setLog("    Error:Session.DBItemFromString() - could not find 7 lines in\n" + block + "\n");
			return null;
		}
		DocDBItem out = new DocDBItem();
		out.openedPath = lines[0].substring(11).trim();	// "openedPath:"
		out.closedPath = lines[1].substring(11).trim();	// "closedPath:"
		out.opened = lines[2].substring(9).trim();		// "openedAt:"
		out.closed = lines[3].substring(9).trim();		// "closedAt:"
		out.openedBytes = Long.parseLong(lines[4].substring(12).trim());	// "openedBytes:"
		out.closedBytes = Long.parseLong(lines[5].substring(12).trim());	// "closedBytes:"
		out.saved = Integer.parseInt(lines[6].substring(6).trim());		// "saved:"
		return out;
	}

	/**
	 * Keeps a document only if its closedPath exists on disk now, drops sessions left with no
	 * documents, and returns null if the input is null or nothing survives. New SessionDBItem
	 * objects are built, but they hold the same DocDBItem objects as the input.
	 */
	public SessionDBItem[] cullNonExistingFiles(SessionDBItem[] inputDB)
	{
		if (inputDB == null) return null;

		Vector listOfSessions = new Vector();
		for (int n = 0; n < inputDB.length; n++)
		{
			SessionDBItem session = inputDB[n];
			Vector listOfDocDBItems = new Vector();
			boolean sessionIsValid = false;
			for (int i = 0; i < session.docs.size(); i++)
			{
				DocDBItem docItem = (DocDBItem)session.docs.elementAt(i);
				File f = new File(docItem.closedPath);
				if (f.exists())
				{
					listOfDocDBItems.addElement(docItem);
					sessionIsValid = true;
				}
			}
			if (sessionIsValid)
			{
				SessionDBItem temp = new SessionDBItem(session.date, session.version);
				for (int j = 0; j < listOfDocDBItems.size(); j++) temp.docs.addElement(listOfDocDBItems.elementAt(j));
				listOfSessions.addElement(temp);
			}
		}

		if (listOfSessions.size() == 0) return null;
		SessionDBItem[] outputDB = new SessionDBItem[listOfSessions.size()];
		for (int n = 0; n < outputDB.length; n++) outputDB[n] = (SessionDBItem)listOfSessions.elementAt(n);
		return outputDB;
	}

}
