/*
 * Adds nothing to HelperBase, so a display filter's input handling is entirely the base class's.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.Args.ArgsItemParser;

/**
 * A RixDisplayFilter reads its inputs from its parameter list into its instance data, as HelperBase does.
 */
public class HelperDisplayFilter extends HelperBase
{
	public HelperDisplayFilter(ArgsItemParser.ArgsDB argsDB)
	{
		super(argsDB);
	}
}
