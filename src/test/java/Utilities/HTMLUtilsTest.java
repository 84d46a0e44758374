/*
 * Checks element 1 of the array HTMLUtils.reformat returns: split tags are joined, runs of spaces
 * in text collapse to one, body elements are tab-indented, the head keeps its own layout, and
 * blank or null input gives null instead of an array.
 */
package Utilities;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules of HTMLUtils.reformat. */
public class HTMLUtilsTest
{
	@Test
	public void aTagSplitOverLinesIsJoined()
	{
		assertEquals("<div class=\"x\">\n\t<p>a <b>b</b> c</p>\n</div>\n",
			HTMLUtils.reformat("<div\n class=\"x\">\n   <p>a <b>b</b>   c</p>\n</div>")[1]);
	}

	@Test
	public void theHeadIsLeftUntouched()
	{
		String head = "<html>\n<head>\n  <title>T</title>\n</head>";
		assertEquals(head + "<body>\n\t<p>x</p>\n</body>\n</html>\n",
			HTMLUtils.reformat(head + "\n<body>\n<p>x</p>\n</body>\n</html>\n")[1]);
	}

	@Test
	public void anUnclosedTagAtTheEndKeepsItsLines()
	{
		assertEquals("<p>one</p>\n<p>tail textmore\n", HTMLUtils.reformat("<p>one</p>\n<p>tail text\nmore\n")[1]);
	}

	@Test
	public void blankInputGivesNull()
	{
		assertNull(HTMLUtils.reformat(" \n\t"));
		assertNull(HTMLUtils.reformat(null));
	}
}
