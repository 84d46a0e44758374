/*
 * Builds one menu item per shading-utility call. Each passes DevkitCalls.item a label and a
 * template whose %s stands for the selection. The other arguments are fixed values for the user to
 * edit, such as 0.0f and 1.0f bounds, a 0.5f mix or Nn[i] as the second vector. Some templates
 * name variables the surrounding code must already declare: R, T, eta, sinValue and cosValue, and
 * Nn indexed by i inside a point loop.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.PixarDev.AbstractDevkit.DevkitCalls;

import UI_Text.KTextPane.KTextPane;

import javax.swing.JMenuItem;

/**
 * Menu items that insert a call of the RenderMan plug-in API's shading utilities (RixShadingUtils.h).
 */
public class RixShadingUtilsCalls extends DevkitCalls
{
	public RixShadingUtilsCalls(KTextPane textpane)
	{
		super(textpane);
	}

	/**
	 * The selection is the value being stepped, not the edge: the edge is the fixed 0.5f before
	 * it.
	 */
	public JMenuItem BoxStep(String sel, int at) { return item("BoxStep", "RixBoxStep(0.5f, %s)", sel, at); }
	public JMenuItem Clamp(String sel, int at) { return item("Clamp", "RixClamp(%s, 0.0f, 1.0f)", sel, at); }
	public JMenuItem DegreesToRadians(String sel, int at) { return item("DegreesToRadians", "RixDegreesToRadians(%s)", sel, at); }
	public JMenuItem Fractional(String sel, int at) { return item("Fractional", "RixFractional(%s)", sel, at); }
	/**
	 * In the step templates the selection goes last, after the two fixed edges 0.0f and 1.0f.
	 */
	public JMenuItem GaussStep(String sel, int at) { return item("GaussStep", "RixGaussStep(0.0f, 1.0f, %s)", sel, at); }
	public JMenuItem IsFinite(String sel, int at) { return item("IsFinite", "RixIsFinite(%s)", sel, at); }
	public JMenuItem LinearStep(String sel, int at) { return item("LinearStep", "RixLinearStep(0.0f, 1.0f, %s)", sel, at); }
	public JMenuItem Max(String sel, int at) { return item("Max", "RixMax(%s, 0.0f)", sel, at); }
	public JMenuItem Min(String sel, int at) { return item("Min", "RixMin(%s, 1.0f)", sel, at); }
	/**
	 * The selection is the first mix operand; 1.0f and the 0.5f weight are fixed.
	 */
	public JMenuItem Mix(String sel, int at) { return item("Mix", "RixMix(%s, 1.0f, 0.5f)", sel, at); }
	public JMenuItem RadiansToDegress(String sel, int at) { return item("RadiansToDegrees", "RixRadiansToDegrees(%s)", sel, at); }
	public JMenuItem Reflect(String sel, int at) { return item("Reflect", "RixReflect(%s, Nn[i])", sel, at); }
	/**
	 * Same call as Reflect, with R added as a third argument.
	 */
	public JMenuItem Reflect2(String sel, int at) { return item("Reflect2", "RixReflect(%s, Nn[i], R)", sel, at); }
	public JMenuItem Refract(String sel, int at) { return item("Refract", "RixRefract(%s, Nn[i], eta, T)", sel, at); }
	public JMenuItem SinCos(String sel, int at) { return item("SinCos", "RixSinCos(%s, &sinValue, &cosValue)", sel, at); }
	public JMenuItem SmoothMix(String sel, int at) { return item("SmoothMix", "RixSmoothMix(%s, 1.0f, 0.5f)", sel, at); }
	public JMenuItem SmoothStep(String sel, int at) { return item("SmoothStep", "RixSmoothStep(0.0f, 1.0f, %s)", sel, at); }
	/**
	 * These three vector templates carry no Rix prefix and pair the selection with Nn[i].
	 */
	public JMenuItem AbsDot(String sel, int at) { return item("AbsDot", "AbsDot(%s, Nn[i])", sel, at); }
	public JMenuItem Dot(String sel, int at) { return item("Dot", "Dot(%s, Nn[i])", sel, at); }
	public JMenuItem Cross(String sel, int at) { return item("Cross", "Cross(%s, Nn[i])", sel, at); }
	public JMenuItem NormCopy(String sel, int at) { return item("NormCopy", "NormalizeCopy(%s)", sel, at); }
	/**
	 * Here the selection becomes the object of a method call instead of an argument, while
	 * NormCopy wraps it in NormalizeCopy.
	 */
	public JMenuItem Normalize(String sel, int at) { return item("Normalize", "%s.Normalize()", sel, at); }
}
