/*
 * Builds the text of a RIS C++ plugin source file from an args file and opens it as a new editor
 * document. getInstance reads the args file and checks its shaderType. The private constructor
 * then picks a template and helper by type. That step loads the template text and a parsed args
 * database with vstruct plug items removed, then fills in the class name, source path and date
 * tokens. createDoc lets the helper apply type-specific substitutions and opens the result named
 * after the class.
 */
package FenvaTor.PixarDev.RixPlugins;

import UI_BBXT.BBxt;

import UI_Desktop.Cutter;

import FenvaTor.Args.ArgsItem;
import FenvaTor.Args.ArgsItemParser;
import FenvaTor.Args.ArgsTokenizer;

import Utilities.DateTimeUtils;
import Utilities.DialogUtils;
import Utilities.FileUtils;
import Utilities.TextUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;

public class RixCppWriter {
	protected static final int PATTERN_TYPE = 1;
	protected static final int BXDF_TYPE = 2;
	protected static final int INTEGRATOR_TYPE = 3;
	/**
	 * Keys and values are the same shader type name, and the table is only used for membership
	 * tests. It holds the tokenizer's known type names minus the four removed below.
	 */
	public static final Hashtable<String, String> ACCEPTABLE_SHADER_TYPES = new Hashtable<String, String>();
	static {
		for (int n = 0;  n < ArgsTokenizer.SHADER_TYPE_NAMES.length;  n++) {
			ACCEPTABLE_SHADER_TYPES.put(ArgsTokenizer.SHADER_TYPE_NAMES[n], ArgsTokenizer.SHADER_TYPE_NAMES[n]);
		}
		ACCEPTABLE_SHADER_TYPES.remove("displacement");
		ACCEPTABLE_SHADER_TYPES.remove("integrator");
		ACCEPTABLE_SHADER_TYPES.remove("light");
		ACCEPTABLE_SHADER_TYPES.remove("lightfilter");
	}
	public static final File PWD = FileUtils.getPWDFile();
	/**
	 * Resolved against the process working directory, so the templates are only found when the
	 * program runs from the folder holding Cutter_Help.
	 */
	public static final File RISROOT = new File(PWD, "/Cutter_Help/ris/rix_plugin");
	protected static final File PATTERN_TEMPLATE = new File(RISROOT, "template_pattern.cpp");
	protected static final File BXDF_TEMPLATE = new File(RISROOT, "template_bxdf.cpp");
	protected static final File DISPLAY_FILTER_TEMPLATE = new File(RISROOT, "template_displayfilter.cpp");
	protected static final File SAMPLE_FILTER_TEMPLATE = new File(RISROOT, "template_samplefilter.cpp");
	protected static final File PROJECTION_TEMPLATE = new File(RISROOT, "template_projection.cpp");
	private File argsFile;
	private String nodeType = null;
	private String argsText = null;
	private File cppTemplate = null;
	/**
	 * Starts as an empty string and is replaced in getDB by the template text. It becomes null
	 * when that read fails, which createDoc treats as a missing template.
	 */
	private String cppTextOut = "";
	private String cppClassName = "";
	private HelperBase helper = null;
	/**
	 * Returns null if something fails.
	 * A dialog explaining the problem is shown in that case.
	 */
	public static RixCppWriter getInstance(File argsFile) {
		if (!BBxt.isSaved()) BBxt.save();
		String argsText = FileUtils.read(argsFile);
		if (argsText == null) {
			String[] msg =
			{
			"An unknown error occurred trying to read,",
			"    \"" + argsFile.getPath() + "\"",
			};
			DialogUtils.showInfoMessage("Error: Cannot Read Args File", msg);
			return null;
		}
		// Text that is only whitespace counts as empty here.
		if (argsText.trim().length() == 0) {
			String[] msg =
			{
			"The args file,",
			"    \"" + argsFile.getPath() + "\"",
			"is empty!!",
			};
			DialogUtils.showInfoMessage("Error: Empty Args File", msg);
			return null;
		}
		ArgsTokenizer tok = new ArgsTokenizer();
		tok.setBuffer(argsText);
		String nodeType = tok.getShaderType();
		if (nodeType == null) {
			String[] msg =
			{
			"The args script does not specify a \"shaderType\".",
			"It should contain the following tags.",
			"    <shaderType>",
			"        <tag value=\"NODE_TYPE\"/>",
			"    </shaderType>",
			"  ",
			"Where \"NODE_TYPE\" is either",
			"    bxdf, displacement, displayfilter, integrator,\n" +
			"    light, lightfilter, pattern, projection or\n" +
			"    samplefilter.",
			};
			DialogUtils.showInfoMessage("Error: <shaderType> Not Defined", msg);
			return null;
		}
		// Catches types the tokenizer recognises but the table excludes, e.g. "integrator" or
		// "light".
		if (!ACCEPTABLE_SHADER_TYPES.containsKey(nodeType)) {
			String[] msg =
			{
			"C++ code can only be generated for <shaderType>",
			"    bxdf, displayfilter, lightfilter and pattern.",
			};
			DialogUtils.showInfoMessage("Error: Unsupported <shaderType>", msg);
			return null;
		}
		return new RixCppWriter(argsFile, argsText, nodeType);
	}
	private RixCppWriter(File argsFile, String argsText, String nodeType) {
		this.argsFile = argsFile;
		this.argsText = argsText;
		this.nodeType = nodeType;
		// This must run before commonSubstitutions, because getHelper, through getDB, loads the
		// template text and sets cppClassName. If nodeType matches none of getHelper's branches,
		// helper stays null and cppTextOut stays an empty string.
		helper = getHelper();
		commonSubstitutions();
	}
	/**
	 * Creates a C++ document.
	 * A dialog explaining the problem is shown if the template cannot be read.
	 */
	public boolean createDoc() {
		// Null here means FileUtils.read could not read cppTemplate during getDB.
		if (cppTextOut == null) {
			String[] msg =
			{
			"The template,",
			"    \"" + cppTemplate.getPath() + "\"",
			"that is used as the basis for the C++ code",
			"generator cannot be found.",
			};
			DialogUtils.showInfoMessage("Error: Missing C++ Template", msg);
			return false;
		}
		// The helper is null only when getHelper had no branch for nodeType. In that case the
		// document is still opened, with only the common substitutions applied.
		if (helper != null) {
			cppTextOut = helper.substitutions(cppTextOut);
		} else {
			Cutter.setLog("    Debug:RixCppWriter.RixCppWriter() - helper is null");
		}
		BBxt.newDocument(cppClassName + ".cpp", cppTextOut);
		return true;
	}
	/**
	 * Creates a new db.
	 */
	private ArgsItemParser.ArgsDB getDB() {
		String argsName = argsFile.getName();
		// Strips the read-only marker so it does not become part of the class name. For example
		// "foo.args [NOT EDITABLE]" becomes "foo.args" before the extension is removed.
		if (argsName.endsWith(" [NOT EDITABLE]")) {
			argsName = argsName.substring(0, argsName.length() - " [NOT EDITABLE]".length());
		}
		cppClassName = TextUtils.removeExtension(argsName);
		ArgsItemParser argsParser = new ArgsItemParser();
		ArgsItemParser.ArgsDB argsDB = argsParser.getDB(argsText);
		argsDB.setArgsFileName(cppClassName);
		cppTextOut = FileUtils.read(cppTemplate);
		// Removal goes through the iterator so the list can be changed while walking it. This way
		// vstruct plugs never reach the helper.
		Iterator<ArgsItem> iter = argsDB.inputs.iterator();
		while (iter.hasNext()) {
			ArgsItem item = iter.next();
			if (item.isVstructPlug) {
				Cutter.setLog("    Info:RixCppWriter.createDoc() - ignoring input vstuct \"" + item.name + "\"");
				iter.remove();
			}
		}
		iter = argsDB.outputs.iterator();
		while (iter.hasNext()) {
			ArgsItem item = iter.next();
			if (item.isVstructPlug) {
				Cutter.setLog("    Info:RixCppWriter.createDoc() - ignoring output vstuct \"" + item.name + "\"");
				iter.remove();
			}
		}
		return argsDB;
	}
	/**
	 * Text replacements that are common to all RIS C++ files.
	 */
	private void commonSubstitutions() {
		if (cppTextOut != null) {
			// The parentheses form a regex group around the literal token. quoteReplacement keeps
			// any '$' or '\' in the class name or path from being read as group references.
			cppTextOut = cppTextOut.replaceAll("(_CLASSNAME_)", Matcher.quoteReplacement(cppClassName));
			cppTextOut = cppTextOut.replaceAll("(_ARGS_SOURCE_PATH_)", Matcher.quoteReplacement("" + argsFile.getPath()));
			cppTextOut = cppTextOut.replaceAll("(_DATE_TIME_)", "" + DateTimeUtils.getDateStamp());
		}
	}
	/**
	 * Gets the proper helper for the shader type.
	 */
	private HelperBase getHelper() {
		HelperBase helper = null;
		ArgsItemParser.ArgsDB argsDB = null;
		// Each branch sets cppTemplate before calling getDB, because getDB reads that template.
		// Only these five types get a helper.
		if (nodeType.equals("pattern")) {
			cppTemplate = PATTERN_TEMPLATE;
			argsDB = getDB();
			helper = new HelperPattern(argsDB);
		}
		else if (nodeType.equals("bxdf")) {
			cppTemplate = BXDF_TEMPLATE;
			argsDB = getDB();
			helper = new HelperBxdf(argsDB);
		}
		else if (nodeType.equals("displayfilter")) {
			cppTemplate = DISPLAY_FILTER_TEMPLATE;
			argsDB = getDB();
			helper = new HelperDisplayFilter(argsDB);
		}
		else if (nodeType.equals("samplefilter")) {
			cppTemplate = SAMPLE_FILTER_TEMPLATE;
			argsDB = getDB();
			helper = new HelperSampleFilter(argsDB);
		}
		else if (nodeType.equals("projection")) {
			cppTemplate = PROJECTION_TEMPLATE;
			argsDB = getDB();
			helper = new HelperProjection(argsDB);
		}
		return helper;
	}
}
