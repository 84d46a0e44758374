/*
 * Adds nothing to HelperBase, so a projection's input handling is entirely the base class's.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.Args.ArgsItemParser;

/**
 * A RixProjection reads its inputs from its parameter list into its instance data, as HelperBase does.
 */
public class HelperProjection extends HelperBase
{
	public HelperProjection(ArgsItemParser.ArgsDB argsDB)
	{
		super(argsDB);
	}
}
