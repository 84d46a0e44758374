/*
 * Connects .cpp pattern-plugin sources to the devkit build and editor machinery. The constructor
 * registers both extension cases and installs RixPatternTokenizer, and the overrides name the
 * per-platform build scripts. getHelper and getSyntaxListenerClassName route the editor to
 * RixPatternHelp and RixPatternListener. File lookup falls back to the user's devkit include
 * directory.
 */
package FenvaTor.PixarDev.RixPlugins;

import Preferences.Preferences_2;

import Processes.ProcListener;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.PixarDev.AbstractDevkit.DevkitScriptHandler;

import UI_Text.KTextPane.KTextPane;

import Utilities.DevkitUtils;

import java.io.File;

public class RixPluginScriptHandler
        extends
            DevkitScriptHandler
        implements
            ProcListener {
    @Override
    public boolean canRunSelection() {
        // Selections from this script type cannot be run on their own.
        return false;
    }

    public RixPluginScriptHandler() {
        ext = new String[2];
        ext[0] = ".cpp";
        ext[1] = ".CPP";
        setTokenizer();
    }

    @Override
    protected void setTokenizer() {
        tokenizer = new RixPatternTokenizer();
    }

    @Override
    protected void setMakefileName_OSX() {
        compile_OSX = "Makefile.rixplugin_OSX";
    }

    @Override
    protected void setMakefileName_LIN() {
        compile_LIN = "Makefile.rixplugin_LINUX";
    }

    @Override
    protected void setMakefileName_WIN() {
        compile_WIN = "Build_rixplugin.bat";
    }

    @Override
    protected void setMakefileDSO_EXE_STR() {
        DSO_EXE_STR = "_RIX_PLUGIN_NAME_";
    }

    @Override
    public String getScriptName() {
        return "PxrDevkit";
    }

    @Override
    public KAbstractHelp getHelper(KTextPane textpane) {
        // The pane's current helper is registered before the lookup, and then the RixPatternHelp
        // instance for this pane is fetched by class name.
        KAbstractHelp.add(textpane.helper);
        return KAbstractHelp.getInstanceByName(RixPatternHelp.class.getName(),
                textpane);
    }

    @Override
    public String getSyntaxListenerClassName(KTextPane textpane) {
        return RixPatternListener.class.getName();
    }

    @Override
    public boolean canHandle(File file) {
        return DevkitUtils.getDevkitScriptType(file) != DevkitUtils.NOT_DEVKIT;
    }

    @Override
    public File convertSelectionToFile(String sel) {
        // Tries the base handler's resolution first. Only when that yields null is sel looked up
        // as a path relative to the configured user include directory.
        File f = super.convertSelectionToFile(sel);
        if (f != null)
            return f;
        // check the user's include directories
        String p = Preferences_2.get(Preferences_2.PATH_DEVKIT_USER_INCLUDE_DIRECTORIES);
        // A missing or blank preference means there is nowhere else to search, so the lookup ends
        // with null.
        if (p == null || p.trim().length() <= 0)
            return null;
        File userSrcDir = new File(p);
        f = new File(userSrcDir, sel);
        // The candidate is returned only if it exists on disk; otherwise the result is null.
        if (f.exists())
            return f;
        return null;
    }
}
