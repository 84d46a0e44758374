/*
 * Checks that ScriptParser's procedure database finds definitions according to the file extension:
 * C-like bodies for cpp and osl, proc for tcl and mel, and nothing for rib. names joins the names
 * it finds with spaces, in the order they were found.
 */
package FenvaTor.ScriptParser;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The rules that find the procedures of each kind of script. */
public class ScriptParserTest
{
	private static String names(String text, String ext)
	{
		Vector<ProcDBItem> db = new ScriptParser(text, ext).getStructure().procDB;
		StringBuffer out = new StringBuffer();
		for (ProcDBItem item : db) out.append(item.name).append(' ');
		return out.toString().trim();
	}

	@Test
	public void cLikeDefinitionsAreFoundButNotPrototypesCallsOrControlStatements()
	{
		String cpp = "class A\n{\n    int f(int x) const;\n};\n\n"
			+ "A::A() : m(0)\n{\n}\n\n"
			+ "A::~A() {}\n\n"
			+ "static const char *A::name(int a,\n        float b) const\n{\n    if (a) {\n        return g(b);\n    }\n    while (b) { b--; }\n}\n";
		// The prototype inside the class, the if and while statements and the call g(b) are not
		// taken, and each name keeps its A:: qualifier.
		assertEquals("A::A A::~A A::name", names(cpp, "cpp"));
		ProcDBItem name = new ScriptParser(cpp, "cpp").getStructure().procDB.elementAt(2);
		// The span runs from the leading qualifiers to the closing brace, the last character,
		// while the name offset points at A::name.
		assertEquals(cpp.indexOf("static"), name.procOffset[0]);
		assertEquals(cpp.length() - 1, name.procOffset[1]);
		assertEquals(cpp.indexOf("A::name"), name.procNameOffset[0]);

		assertEquals("shade", names("surface shade(float Kd = 0.5,\n    color C = color(1, 0, 0))\n{\n    Ci = Kd * C;\n}\n", "osl"));
	}

	@Test
	public void tclAndMelProcsAreFoundAndOtherExtensionsGiveNone()
	{
		assertEquals("one two", names("proc one {a b} {\n  puts $a\n}\nproc two args { return }\n", "tcl"));
		assertEquals("make count", names("global proc string[] make(string $n) {\n}\nproc count() { }\n", "mel"));
		// Text shaped like a definition still yields nothing under rib.
		assertEquals("", names("def f():\n    pass\n", "rib"));
	}
}
