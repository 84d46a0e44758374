/*
 * A plain holder that ArgsItemParser fills: one param or output with its name, type, default text
 * and vstruct flag.
 */
package FenvaTor.Args;

/**
 * One <param> or <output> of an .args file.
 */
public class ArgsItem
{
	public String name;
	/** The args type: float, int, color, point, vector, normal, string, matrix, struct... */
	public String type;
	/** The default value as written, e.g. "1 1 1"; null without one. */
	public String defaultValue;
	/** A vstruct plug: type "struct" or tagged "vstruct". */
	public boolean isVstructPlug;
}
