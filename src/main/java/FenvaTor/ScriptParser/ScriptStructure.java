/*
 * Holds the ProcDBItems that a ScriptParser adds, in the order they were found.
 */
package FenvaTor.ScriptParser;

import java.util.Vector;

/**
 * What a ScriptParser found in a script: its procedures, in text order.
 */
public class ScriptStructure
{
	public Vector<ProcDBItem> procDB = new Vector<ProcDBItem>();
}
