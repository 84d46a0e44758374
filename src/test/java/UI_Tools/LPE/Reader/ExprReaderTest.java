/*
 * ExprReader.read turns a light path expression into one explanation line per token, joined with
 * newlines, and lines splits that back into an array. Each line starts with the token text. Tokens
 * shorter than four characters are padded to width four ("C   "), and longer ones are followed by
 * a single space. A leading "lpe:" produces no line. Unclosed brackets or quotes end the output
 * early, while malformed groups and counts produce a line that starts with "Error.".
 */
package UI_Tools.LPE.Reader;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A light path expression explained token by token. */
public class ExprReaderTest
{
	/**
	 * Every expression tested starts with C, so element 0 is always this line.
	 */
	private static final String CAMERA = "C   Light path evaluations begin at the Camera.";

	private static String[] lines(String lpe)
	{
		// String.split drops trailing empty strings, so a final newline in the output adds no
		// element.
		return ExprReader.read(lpe).split("\n");
	}

	@Test
	public void explainsEachTokenOfTheDenoiseExpressions()
	{
		assertArrayEquals(new String[] { CAMERA,
			"<.S'passthru'> Evaluate Specular scattering specific to the 'passthru' lpe group for all Reflection, Transmission and Refraction paths.",
			"*   Repeat the previous lpe event zero or more times.",
			"(   Begin grouping a sequence of lpe events.",
			"(   Begin grouping a sequence of lpe events.",
			"U2  Evaluate User material properties (lobe 2).",
			"L   Evaluate all geometric Light paths.",
			")   End grouping a sequence of lpe events.",
			"|   Evaluate either the previous lpe event or the next lpe event.",
			"O   Evaluate all emissive (glowing) Object light paths.",
			")   End grouping a sequence of lpe events." }, lines("C<.S'passthru'>*((U2L)|O)"));

		// The tokens are C ( D [DS] * [LO] ) | O, nine in all; the lpe: prefix adds nothing.
		String[] diffuse = lines("lpe:C(D[DS]*[LO])|O");
		assertEquals(9, diffuse.length);
		assertEquals("D   Evaluate all Diffuse scattering paths.", diffuse[2]);
		assertEquals("[DS] Evaluate any one of these events: Diffuse scattering, Specular scattering.", diffuse[3]);
		assertEquals("*   Repeat the previous lpe event zero or more times.", diffuse[4]);
		assertEquals("[LO] Evaluate any one of these events: geometric Light, emissive (glowing) Object.", diffuse[5]);
	}

	@Test
	public void unclosedBracketOrQuoteStopsWithThePartialTexts()
	{
		// The bracket is never closed, so reading stops after the "[" line and the rest of the
		// input gets no lines.
		assertArrayEquals(new String[] { CAMERA, "[   Begin regular expression." }, lines("C[DS*L"));
		// The quote after D is never closed, so only C and D are explained.
		assertArrayEquals(new String[] { CAMERA, "D   Evaluate all Diffuse scattering paths." }, lines("CD'key L"));
		// The quote inside the angle brackets is never closed, so everything from < to the end
		// becomes one token, explained without any group name.
		assertArrayEquals(new String[] { CAMERA, "<.S'key>L Evaluate Specular scattering for all Reflection, Transmission and Refraction paths." },
			lines("C<.S'key>L"));
	}

	@Test
	public void lobeDigitsGroupsAndTheMissingPeriod()
	{
		// Digits after an event letter are its lobe number, here the two-digit 12. The following S
		// starts a new token.
		assertArrayEquals(new String[] { CAMERA, "D12 Evaluate Diffuse (lobe 12) scattering path.", "S   Evaluate all Specular scattering paths." },
			lines("CD12S"));
		assertEquals("<L.'key'> Evaluate for the 'key' lpe group all geometric Light paths.", lines("C<L.'key'>")[1]);
		// Without the period the bracket still forms one token, but its line reports the error
		// together with the correct form.
		assertEquals("<L'key'> Error. There must be period between L token and the 'key' lpe group. For example <L.'key'>",
			lines("C<L'key'>")[1]);
	}

	@Test
	public void groupNamesStayWithTheEventAndCountsAreRead()
	{
		// The expected lines are: L with its bracketed group names as one token, then {1,3}, [^D],
		// {2,} and the bad count {x}, at indexes 1 to 5.
		String[] l = lines("CL['key' 'fill']{1,3}[^D]{2,}{x}");
		assertEquals("L['key' 'fill'] Evaluate all geometric Light paths specific to the ['key' 'fill'] regular expression.", l[1]);
		assertEquals("{1,3} Repeat the previous lpe event 1 to 3 times.", l[2]);
		assertEquals("[^D] Evaluate any event but these: Diffuse scattering.", l[3]);
		assertEquals("{2,} Repeat the previous lpe event at least 2 times.", l[4]);
		assertEquals("{x} Error. {x} is not a count such as {2} or {1,3}.", l[5]);
	}
}
