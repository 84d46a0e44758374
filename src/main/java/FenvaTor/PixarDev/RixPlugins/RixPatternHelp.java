/*
 * Builds the right-click popup for a text pane holding pattern-plugin C++ source; choosing an item
 * replaces the word before the caret with a code snippet. popupOnlineHelp assembles the menus from
 * the private builder methods, and each item's listener captures the clicked word (selection) and
 * the caret offset (insertWordAt). On click, the listener passes the snippet to insertParamStr,
 * which replaces the range from insertWordAt minus the word length up to insertWordAt. Option and
 * attribute snippets are read from template files under the working directory at click time.
 * Built-in variable and transform snippets come from RixShadingContextCalls, and utility-function
 * items come from RixShadingUtilsCalls and RixColorUtilsCalls.
 */
package FenvaTor.PixarDev.RixPlugins;

import UI_Desktop.Cutter;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Help.Url;
import FenvaTor.PixarDev.AbstractDevkit.DevkitHelp;
import FenvaTor.PixarDev.AbstractDevkit.DevkitTokenizer;

import UI_Text.KTextPane.KTextPane;

import Utilities.FileUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

/**
 * Help provider tied to one KTextPane; every builder and insertParamStr work on the inherited
 * textpane given to the constructor.
 */
public class RixPatternHelp
        extends
            DevkitHelp {
    public RixPatternHelp(KTextPane textpane) {
        super(textpane);
    }

    private DevkitTokenizer _devkitTok = new DevkitTokenizer();

    /**
     * Top-level order is Utility Functions, a separator, GetOption, GetAttribute, GetBuiltinVar,
     * Transform, a separator, then General Options. The general menu is filled first but added
     * last, so it always sits at the bottom.
     */
    @Override
    public void popupOnlineHelp(Point pnt, String selection, int insertWordAt, MouseEvent e) {
        KPopupMenu popup = super.getDefaultDevkitPopup("Find in header", selection, insertWordAt);

        // Add default menus
        JMenu defaultMenu = new JMenu("General Options");
        // The default items get the word's start and end offsets explicitly, for example word "Nn"
        // with the caret at 42 gives 40 and 42. Null slots in the returned array are skipped
        // rather than added.
        JComponent mi[] = getDefaultPopupItems(e, selection, insertWordAt - selection.length(), insertWordAt);
        for (int n = 0; n < mi.length; n++) {
            if (mi[n] != null) {
                defaultMenu.add(mi[n]);
            }
        }

        // UTILITY FUNCTIONS
        JMenu funcsmenu = getUtilFunc("Utility Functions", selection, insertWordAt);
        popup.add(funcsmenu);
        popup.add(new JSeparator());

        // GETTERS
        // opt
        JMenu optmenu = new JMenu("GetOption");
        // Each single-type entry only stores its template File; the file is read when the item is
        // clicked, so edits to a template show up on the next click without rebuilding the menu.
        KPopupMenuItem mi2 = getOption(floatOptFile, "float", selection, insertWordAt);
        if (mi2 != null) {
            optmenu.add(mi2);
        }
        mi2 = getOption(colorOptFile, "color", selection, insertWordAt);
        if (mi2 != null) {
            optmenu.add(mi2);
        }
        mi2 = getOption(stringOptFile, "string", selection, insertWordAt);
        if (mi2 != null) {
            optmenu.add(mi2);
        }
        // Integer options come in two variants, so they get a submenu with "user" and "standard"
        // items backed by two different template files.
        JMenu o = getOption(intUserOptFile, intNonUserOptFile, "int", selection, insertWordAt);
        if (o != null) {
            optmenu.add(o);
        }
        popup.add(optmenu);
        // attr
        JMenu attrmenu = new JMenu("GetAttribute");
        mi2 = getAttribute(floatAttrFile, "float", selection, insertWordAt);
        if (mi2 != null) {
            attrmenu.add(mi2);
        }
        // The point type has only a user-attribute template and appears as a plain item labelled
        // "point", unlike int, which gets a two-way submenu.
        mi2 = getAttribute(pointUserAttrFile, "point", selection, insertWordAt);
        if (mi2 != null) {
            attrmenu.add(mi2);
        }
        mi2 = getAttribute(colorAttrFile, "color", selection, insertWordAt);
        if (mi2 != null) {
            attrmenu.add(mi2);
        }
        mi2 = getAttribute(stringAttrFile, "string", selection, insertWordAt);
        if (mi2 != null) {
            attrmenu.add(mi2);
        }
        JMenu m = getAttribute(intUserAttrFile, intNonUserAttrFile, "int", selection, insertWordAt);
        if (m != null) {
            attrmenu.add(m);
        }
        popup.add(attrmenu);

        // BUILTIN VARIABLES
        JMenu builtinmenu = new JMenu("GetBuiltinVar");
        // Each built-in group is its own submenu, and each item inserts the matching
        // RixShadingContextCalls.GetBuiltinVar snippet over the clicked word.
        JMenu pm = getBuiltin_P(selection, insertWordAt);
        if (pm != null)
            builtinmenu.add(pm);
        JMenu nt = getBuiltin_NT(selection, insertWordAt);
        if (nt != null)
            builtinmenu.add(nt);
        JMenu vv = getBuiltin_VV(selection, insertWordAt);
        if (vv != null)
            builtinmenu.add(vv);
        JMenu pp = getBuiltin_Param(selection, insertWordAt);
        if (pp != null)
            builtinmenu.add(pp);
        JMenu ms = getBuiltin_Misc(selection, insertWordAt);
        if (ms != null)
            builtinmenu.add(ms);
        popup.add(builtinmenu);

        // TRANSFORMS
        JMenu transformmenu = getTransforms(selection, insertWordAt);
        if (transformmenu != null)
            popup.add(transformmenu);

        // add the default menu
        popup.add(new JSeparator());
        popup.add(defaultMenu);
        if (popup != null) {
            // Keeps the popup from taking keyboard focus on click, so the text pane keeps focus
            // and its selection while the snippet is inserted.
            popup.setRequestFocusEnabled(false);
            try {
                // The popup is placed at the mouse event's coordinates relative to the text pane.
                // Any failure while showing it is logged through Cutter.setLog instead of being
                // thrown.
                popup.show(textpane, e.getX(), e.getY());
            } catch (Exception ex) {
                Cutter.setLog("    Exception:RixPatternHelp.popupOnlineHelp()\n      " + ex.toString());
            }
        }
    }

    /**
     * Empty, so this helper offers no completion popup while typing.
     */
    @Override
    public void popupTypingCompletion(Point pnt, String s, int selWordAt, MouseEvent e) {
    }

    /**
     * Template paths are built when each instance is constructed, against FileUtils.getPWDFile().
     * The leading slash in the child string does not make the path absolute, because
     * java.io.File(parent, child) resolves an absolute child under the parent.
     */
    final File floatAttrFile = new File(FileUtils.getPWDFile(), "/Cutter_Help/ris/rixpattern/getattr/floatAttr.cpp");
    final File colorAttrFile = new File(FileUtils.getPWDFile(), "/Cutter_Help/ris/rixpattern/getattr/rgbAttr.cpp");
    final File stringAttrFile = new File(FileUtils.getPWDFile(), "/Cutter_Help/ris/rixpattern/getattr/stringAttr.cpp");
    final File intUserAttrFile = new File(FileUtils.getPWDFile(), "/Cutter_Help/ris/rixpattern/getattr/intUserAttr.cpp");
    final File intNonUserAttrFile = new File(FileUtils.getPWDFile(),
            "/Cutter_Help/ris/rixpattern/getattr/intNonUserAttr.cpp");
    final File pointUserAttrFile = new File(FileUtils.getPWDFile(),
            "/Cutter_Help/ris/rixpattern/getattr/pointUserAttr.cpp");
    final File floatOptFile = new File(FileUtils.getPWDFile(), "/Cutter_Help/ris/rixpattern/getopt/floatOpt.cpp");
    final File colorOptFile = new File(FileUtils.getPWDFile(), "/Cutter_Help/ris/rixpattern/getopt/rgbOpt.cpp");
    final File stringOptFile = new File(FileUtils.getPWDFile(), "/Cutter_Help/ris/rixpattern/getopt/stringOpt.cpp");
    final File intUserOptFile = new File(FileUtils.getPWDFile(), "/Cutter_Help/ris/rixpattern/getopt/intUserOpt.cpp");
    final File intNonUserOptFile = new File(FileUtils.getPWDFile(),
            "/Cutter_Help/ris/rixpattern/getopt/intNonUserOpt.cpp");

    /**
     * Three groups separated by JSeparators: scalar and vector helpers, color-space conversions
     * from RixColorUtilsCalls, then dot, cross and normalize helpers. Every builder call gets the
     * same sel and at, so all entries target the same word.
     */
    private JMenu getUtilFunc(String title, final String sel, final int at) {
        JMenu menu = new JMenu(title);
        RixShadingUtilsCalls rixutils = new RixShadingUtilsCalls(textpane);
        menu.add(rixutils.BoxStep(sel, at));
        menu.add(rixutils.Clamp(sel, at));
        menu.add(rixutils.DegreesToRadians(sel, at));
        menu.add(rixutils.Fractional(sel, at));
        menu.add(rixutils.GaussStep(sel, at));
        menu.add(rixutils.IsFinite(sel, at));
        menu.add(rixutils.LinearStep(sel, at));
        menu.add(rixutils.Max(sel, at));
        menu.add(rixutils.Min(sel, at));
        menu.add(rixutils.Mix(sel, at));
        menu.add(rixutils.RadiansToDegress(sel, at));
        menu.add(rixutils.Reflect(sel, at));
        menu.add(rixutils.Reflect2(sel, at));
        menu.add(rixutils.Refract(sel, at));
        menu.add(rixutils.SinCos(sel, at));
        menu.add(rixutils.SmoothMix(sel, at));
        menu.add(rixutils.SmoothStep(sel, at));
        menu.add(new JSeparator());
        RixColorUtilsCalls colorutils = new RixColorUtilsCalls(textpane);
        menu.add(colorutils.HsvToRgb(sel, at));
        menu.add(colorutils.RgbToHsv(sel, at));
        menu.add(colorutils.HslToRgb(sel, at));
        menu.add(colorutils.RgbToHsl(sel, at));
        menu.add(colorutils.XyzToRgb(sel, at));
        menu.add(colorutils.RgbToXyz(sel, at));
        menu.add(new JSeparator());
        menu.add(rixutils.AbsDot(sel, at));
        menu.add(rixutils.Dot(sel, at));
        menu.add(rixutils.Cross(sel, at));
        menu.add(rixutils.NormCopy(sel, at));
        menu.add(rixutils.Normalize(sel, at));
        return menu;
    }

    /**
     * Each listener computes its replacement range only when clicked. For example, sel "P" with at
     * 17 replaces offsets 16 to 17 with the GetBuiltinVar.P() snippet.
     */
    private JMenu getBuiltin_P(final String sel, final int at) {
        JMenu menu = new JMenu("Shading Point");
        KPopupMenuItem mi = new KPopupMenuItem("P Position");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.P(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("P Radius");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.PRadius(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("dPdu Derivative");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.DPdu(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("dPdv Derivative");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.DPdv(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("dPdtime Vector");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.DPdtime(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        return menu;
    }

    /**
     * Same pattern as getBuiltin_P: each item replaces the clicked word with a normal or tangent
     * snippet from GetBuiltinVar.
     */
    private JMenu getBuiltin_NT(final String sel, final int at) {
        JMenu menu = new JMenu("Normal & Tangent");
        KPopupMenuItem mi = new KPopupMenuItem("Shading Normal");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.Nn(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("Geometric Normal");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.Ngn(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("Shading Tangent");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.Tn(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        return menu;
    }

    /**
     * Two items: the view-vector snippet and its length snippet, each replacing the clicked word.
     */
    private JMenu getBuiltin_VV(final String sel, final int at) {
        JMenu menu = new JMenu("Viewing Vector");
        KPopupMenuItem mi = new KPopupMenuItem("View Vector");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.Vn(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("P-P Length");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.VLen(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        return menu;
    }

    /**
     * Inserts the U, V, Du or Dv built-in snippet over the clicked word.
     */
    private JMenu getBuiltin_Param(final String sel, final int at) {
        JMenu menu = new JMenu("UV Parameters");
        KPopupMenuItem mi = new KPopupMenuItem("U");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.U(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("V");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.V(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("Du");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.Du(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("Dv");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.Dv(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        return menu;
    }

    /**
     * Collects the built-ins that fit no other group: curvature, micropolygon size and the
     * primitive Id.
     */
    private JMenu getBuiltin_Misc(final String sel, final int at) {
        JMenu menu = new JMenu("Misc");
        KPopupMenuItem mi = new KPopupMenuItem("Curvature");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.Curvature(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("Micropolygon Size");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.MpSize(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("GPrim \"Id\"");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.GetBuiltinVar.Id(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        return menu;
    }

    /**
     * Transform snippets come from RixShadingContextCalls.Transform rather than GetBuiltinVar.
     * They cover P, Nn and Vn plus the HSV and RGB conversions, and each is inserted over the
     * clicked word like the built-ins.
     */
    private JMenu getTransforms(final String sel, final int at) {
        JMenu menu = new JMenu("Transform");
        KPopupMenuItem mi = new KPopupMenuItem("Surface Point \"P\"");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.Transform.P(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("Shading Normal \"Nn\"");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.Transform.Nn(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("View Vector \"Vn\"");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.Transform.Vn(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("HSV to RGB");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.Transform.HsvToRgb(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("RGB to HSV");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(RixShadingContextCalls.Transform.RgbToHsv(), at - sel.length(), at);
            }
        });
        menu.add(mi);
        return menu;
    }

    // RIXOPT & RIXATTR CALLS
    private KPopupMenuItem getOption(File srcfile, String datatype, final String sel, final int at) {
        // Returns a new item labelled with the data type. Its listener reads srcfile at click time
        // and inserts the whole file contents in place of the clicked word.
        KPopupMenuItem mi = new KPopupMenuItem(datatype);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(FileUtils.read(srcfile), at - sel.length(), at);
            }
        });
        return mi;
    }

    /**
     * Two-file form: a submenu named after the data type, whose "user" and "standard" items insert
     * the contents of userFile and nonUserFile respectively.
     */
    private JMenu getOption(File userFile, File nonUserFile, String datatype, final String sel, final int at) {
        JMenu menu = new JMenu(datatype);
        KPopupMenuItem mi = new KPopupMenuItem("\"user\"");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(FileUtils.read(userFile), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("standard");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(FileUtils.read(nonUserFile), at - sel.length(), at);
            }
        });
        menu.add(mi);
        return menu;
    }

    /**
     * Same structure as the single-file getOption; only the template files passed in by
     * popupOnlineHelp differ.
     */
    private KPopupMenuItem getAttribute(File srcfile, String datatype, final String sel, final int at) {
        KPopupMenuItem mi = new KPopupMenuItem(datatype);
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(FileUtils.read(srcfile), at - sel.length(), at);
            }
        });
        return mi;
    }

    /**
     * Same structure as the two-file getOption, fed with the integer attribute templates.
     */
    private JMenu getAttribute(File userFile, File nonUserFile, String datatype, final String sel, final int at) {
        JMenu menu = new JMenu(datatype);
        KPopupMenuItem mi = new KPopupMenuItem("\"user\"");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(FileUtils.read(userFile), at - sel.length(), at);
            }
        });
        menu.add(mi);
        mi = new KPopupMenuItem("standard");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertParamStr(FileUtils.read(nonUserFile), at - sel.length(), at);
            }
        });
        menu.add(mi);
        return menu;
    }

    /**
     * Selects begin to end and replaces that selection with str, so the clicked word is swapped
     * for the snippet. If begin equals end, for example an empty selection word, the snippet is
     * inserted at the caret. Exceptions such as out-of-range offsets are logged, not rethrown,
     * leaving the text unchanged.
     */
    private void insertParamStr(String str, int begin, int end) {
        try {
            textpane.setSelectionStart(begin);
            textpane.setSelectionEnd(end);
            textpane.replaceSelection(str);
        } catch (Exception e) {
            Cutter.setLog("    Exception:RixPatternHelp.insertParamStr()\n        " + e.toString());
        }
    }

    @Override
    protected void setDefaultDocURL() {
        // Default documentation page for this helper, taken from Url.ri.patternRef_html.
        defaultDocURL = Url.ri.patternRef_html;
    }
}
