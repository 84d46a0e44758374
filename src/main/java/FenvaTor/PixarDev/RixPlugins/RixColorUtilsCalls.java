/*
 * Builds one menu item per colour-space conversion. Each item passes DevkitCalls.item a label, a
 * template whose %s stands for the selection, the selection and the offset at. The six methods
 * differ only in the Rix call they name.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.PixarDev.AbstractDevkit.DevkitCalls;

import UI_Text.KTextPane.KTextPane;

import javax.swing.JMenuItem;

/**
 * Menu items that insert a colour-space conversion of the RenderMan plug-in API (RixColorUtils.h).
 */
public class RixColorUtilsCalls extends DevkitCalls
{
	public RixColorUtilsCalls(KTextPane textpane)
	{
		super(textpane);
	}

	/**
	 * Label and call name match, so HsvToRgb wraps the selection as RixHsvToRgb(%s).
	 */
	public JMenuItem HsvToRgb(String sel, int at) { return item("HsvToRgb", "RixHsvToRgb(%s)", sel, at); }
	public JMenuItem RgbToHsv(String sel, int at) { return item("RgbToHsv", "RixRgbToHsv(%s)", sel, at); }
	public JMenuItem HslToRgb(String sel, int at) { return item("HslToRgb", "RixHslToRgb(%s)", sel, at); }
	public JMenuItem RgbToHsl(String sel, int at) { return item("RgbToHsl", "RixRgbToHsl(%s)", sel, at); }
	public JMenuItem XyzToRgb(String sel, int at) { return item("XyzToRgb", "RixXyzToRgb(%s)", sel, at); }
	public JMenuItem RgbToXyz(String sel, int at) { return item("RgbToXyz", "RixRgbToXyz(%s)", sel, at); }
}
