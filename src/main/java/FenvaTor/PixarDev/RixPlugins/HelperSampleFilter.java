/*
 * Adds nothing to HelperBase, so a sample filter's input handling is entirely the base class's.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.Args.ArgsItemParser;

/**
 * A RixSampleFilter reads its inputs from its parameter list into its instance data, as HelperBase does.
 */
public class HelperSampleFilter extends HelperBase
{
	public HelperSampleFilter(ArgsItemParser.ArgsDB argsDB)
	{
		super(argsDB);
	}
}
