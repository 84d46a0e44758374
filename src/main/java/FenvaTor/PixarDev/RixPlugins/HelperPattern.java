/*
 * Generates a pattern's code. Each input is declared as a local const pointer and filled by
 * evalParam. Each output gets a pool array of numPts values, an out[] entry that points at it, and
 * a per-point assignment inside the shading loop.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.Args.ArgsItem;
import FenvaTor.Args.ArgsItemParser;

/**
 * A RixPattern reads its inputs from the shading context in ComputeOutputParams, and adds
 * _NUM_OUTPUTS_, _OUTPUT_SPECS_ (an OutputSpec and its values per output) and _SET_OUTPUTS_
 * (each output's value at shading point i).
 */
public class HelperPattern extends HelperBase
{
	public HelperPattern(ArgsItemParser.ArgsDB argsDB)
	{
		super(argsDB);
	}

	public String substitutions(String cppText)
	{
		StringBuilder specs = new StringBuilder(), sets = new StringBuilder();
		int n = 0;
		for (ArgsItem item : argsDB.outputs)
		{
			// n numbers the outputs in argsDB order, so the second output fills out[1].
			String type = getCppType(item), out = "\tout[" + n++ + "].";
			specs.append("\t" + type + " *" + item.name + " = pool.AllocForPattern<" + type + ">(sctx->numPts);\n"
				+ out + "paramId = k_" + item.name + ";\n" + out + "detail = k_RixSCVarying;\n" + out + "value = " + item.name + ";\n");
			sets.append("\t\t" + item.name + "[i] = " + getCppValue(item, null) + ";\n");
		}
		// The base substitutions run first, and these three placeholders are replaced after them.
		// With no outputs, _NUM_OUTPUTS_ becomes 0 and the other two become empty.
		return super.substitutions(cppText).replace("_NUM_OUTPUTS_", "" + n)
			.replace("_OUTPUT_SPECS_", specs).replace("_SET_OUTPUTS_", sets);
	}

	protected String readInput(ArgsItem item)
	{
		return "\t" + getCppType(item) + " const *" + item.name + ";\n" + evalParam(item, item.name);
	}
}
