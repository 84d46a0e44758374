/*
 * Formats the current local time as three strings and parses the same "M.D.Y" date form back; no
 * field is zero-padded except minutes and seconds.
 */
package Utilities;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

public class DateTimeUtils
{
	/** {date "M.D.Y", time "h:m:s" on a 12 hour clock, "AM" or "PM"} for now. */
	public static String[] getDateTime()
	{
		LocalDateTime now = LocalDateTime.now();
		// Hours 0 and 12 both show as 12, so 0:30 gives "12:30:.." with "AM" and 13:05 gives
		// "1:05:.." with "PM".
		int hour = now.getHour() % 12 == 0 ? 12 : now.getHour() % 12;
		return new String[] {
			now.getMonthValue() + "." + now.getDayOfMonth() + "." + now.getYear(),
			hour + ":" + now.format(DateTimeFormatter.ofPattern("mm:ss")),
			now.getHour() < 12 ? "AM" : "PM" };
	}

	/** The day name of a "M.D.Y" date. */
	public static String getDayOfWeek(String date)
	{
		String[] tok = TextUtils.tokenize(date, '.');
		// Expects exactly month.day.year, as getDateTime produces it; the parts are reordered to
		// year, month, day for LocalDate.
		LocalDate d = LocalDate.of(Integer.parseInt(tok[2]), Integer.parseInt(tok[0]), Integer.parseInt(tok[1]));
		// Locale.US keeps the day name in English whatever the default locale is.
		return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
	}

	/** The name of a month numbered from 1. */
	public static String getMonthOfYear(int month)
	{
		// getMonths is 0-based, hence month - 1; 1 gives January.
		return new DateFormatSymbols(Locale.US).getMonths()[month - 1];
	}

	/** "M.D.Y h:m:s AM" for now. */
	public static String getDateStamp()
	{
		return String.join(" ", getDateTime());
	}
}
