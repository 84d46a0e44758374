/*
 * Turns the parsed inputs and outputs into C++ text and pastes it into a template by plain string
 * replacement, replacing every occurrence of each placeholder. Outputs come before inputs in both
 * the id enum and the parameter table, so each k_ id equals its row in the table. Subclasses can
 * change how a member is declared or an input is read. getCppType and getCppValue map args types
 * and defaults to C++.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.Args.ArgsItem;
import FenvaTor.Args.ArgsItemParser;

/**
 * Fills a C++ template's parameter placeholders from a parsed .args file:
 * _PARAM_IDS_ (an enum entry per output, then per input), _PARAM_TABLE_ (the RixSCParamInfo
 * table), _MEMBERS_ (a member per input) and _READ_INPUTS_ (each input read). By default the
 * inputs are read as the filters and projections read them: from the RixParameterList "plist"
 * into the instance data "data".
 */
public class HelperBase
{
	/** An args type, its RixSCType and its C++ type; other types are read as float. */
	private static final String[][] TYPES =
	{
		{ "float", "k_RixSCFloat", "RtFloat" },
		{ "int", "k_RixSCInteger", "RtInt" },
		{ "color", "k_RixSCColor", "RtColorRGB" },
		{ "point", "k_RixSCPoint", "RtPoint3" },
		{ "vector", "k_RixSCVector", "RtVector3" },
		{ "normal", "k_RixSCNormal", "RtNormal3" },
		{ "string", "k_RixSCString", "RtConstString" },
		{ "matrix", "k_RixSCMatrix", "RtMatrix4x4" },
	};
	protected ArgsItemParser.ArgsDB argsDB;

	protected HelperBase(ArgsItemParser.ArgsDB argsDB)
	{
		this.argsDB = argsDB;
	}

	public String substitutions(String cppText)
	{
		StringBuilder ids = new StringBuilder(), table = new StringBuilder();
		StringBuilder members = new StringBuilder(), reads = new StringBuilder();
		// Example: output result (color) and input gain (float, default 1) give ids k_result then
		// k_gain, the member RtFloat gain, and the reads data->gain = 1 then
		// plist->EvalParam(k_gain, 0, &data->gain).
		for (ArgsItem item : argsDB.outputs)
		{
			ids.append("\tk_" + item.name + ",\n");
			table.append("\t\tRixSCParamInfo(\"" + item.name + "\", " + getType(item)[1] + ", k_RixSCOutput),\n");
		}
		for (ArgsItem item : argsDB.inputs)
		{
			ids.append("\tk_" + item.name + ",\n");
			table.append("\t\tRixSCParamInfo(\"" + item.name + "\", " + getType(item)[1] + "),\n");
			members.append("\t" + getMember(item) + ";\n");
			reads.append(readInput(item));
		}
		return cppText.replace("_PARAM_IDS_", ids).replace("_PARAM_TABLE_", table)
			.replace("_MEMBERS_", members).replace("_READ_INPUTS_", reads);
	}

	/** The declaration of the member that holds an input. */
	protected String getMember(ArgsItem item)
	{
		return getCppType(item) + " " + item.name;
	}

	protected String readInput(ArgsItem item)
	{
		// The member is first set to the args default, then passed to EvalParam at index 0.
		return "\tdata->" + item.name + " = " + getCppValue(item, item.defaultValue) + ";\n"
			+ "\tplist->EvalParam(k_" + item.name + ", 0, &data->" + item.name + ");\n";
	}

	/** Evaluates an input over the shading points of "sctx" into the pointer named target. */
	protected String evalParam(ArgsItem item, String target)
	{
		String type = getCppType(item);
		// The last argument is printed by Java as true for every type but strings, and as false
		// for strings.
		return "\t" + type + " const " + item.name + "Default = " + getCppValue(item, item.defaultValue) + ";\n"
			+ "\tsctx->EvalParam(k_" + item.name + ", -1, &" + target + ", &" + item.name + "Default, "
			+ !type.equals("RtConstString") + ");\n";
	}

	protected static String getCppType(ArgsItem item)
	{
		return getType(item)[2];
	}

	/** The C++ value of an args value; zero, or an empty string, without one. */
	protected static String getCppValue(ArgsItem item, String value)
	{
		String type = getCppType(item);
		// Backslashes and double quotes in the default are escaped so the C++ string literal stays
		// valid; no default gives "".
		if (type.equals("RtConstString")) return "\"" + ((value == null) ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
		String[] values = (value == null || value.trim().length() == 0) ? new String[] { "0" } : value.trim().split("[\\s,]+");
		int count = type.equals("RtMatrix4x4") ? 16 : (type.equals("RtFloat") || type.equals("RtInt")) ? 1 : 3;
		// A float or int takes the first value exactly as written, with no conversion.
		if (count == 1) return values[0];
		StringBuilder out = new StringBuilder(type + "(");
		// When the number of values differs from the type's size, the first value fills every
		// slot: color "0.5" gives RtColorRGB(0.5, 0.5, 0.5), no default gives RtColorRGB(0, 0, 0),
		// and "1 0.5 0" gives RtColorRGB(1, 0.5, 0).
		for (int n = 0; n < count; n++) out.append((n > 0 ? ", " : "") + values[(values.length == count) ? n : 0]);
		return out + ")";
	}

	private static String[] getType(ArgsItem item)
	{
		for (String[] t : TYPES) if (t[0].equals(item.type)) return t;
		// Unknown types, struct included, and a null type fall back to the float row.
		return TYPES[0];
	}
}
