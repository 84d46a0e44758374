/*
 * Declares each input as a const pointer member named m_ plus the input's name, and fills that
 * member through evalParam.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.Args.ArgsItem;
import FenvaTor.Args.ArgsItemParser;

/**
 * A Bxdf's RixBsdf reads its inputs from the shading context in its constructor into its
 * members, pointers named "m_" + the input's name.
 */
public class HelperBxdf extends HelperBase
{
	public HelperBxdf(ArgsItemParser.ArgsDB argsDB)
	{
		super(argsDB);
	}

	protected String getMember(ArgsItem item)
	{
		// An input named roughness gives "<type> const *m_roughness", with no trailing semicolon.
		return getCppType(item) + " const *m_" + item.name;
	}

	protected String readInput(ArgsItem item)
	{
		return evalParam(item, "m_" + item.name);
	}
}
