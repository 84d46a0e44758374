/*
 * Copies a bounds-checked slice of a Swing Segment into a new String, with offsets counted from
 * segment.offset.
 */
package Utilities;

import javax.swing.text.Segment;

public class SegmentUtils
{
	/** The characters [offset, offset+length) of the segment, or null for a range outside it. */
	public static String toString(Segment segment, int offset, int length)
	{
		if (offset < 0 || length < 0 || offset + length > segment.count) return null;
		return new String(segment.array, segment.offset + offset, length);
	}
}
