@echo off
rem Builds the RIX plug-in _RIX_PLUGIN_NAME_.dll from _RIX_PLUGIN_NAME_.cpp against the RenderMan
rem install in %RMANTREE%, with the Visual C++ compiler on the PATH.
rem File > Execute writes it beside the source and runs it.
cl /nologo /O2 /EHsc /MD /I"%RMANTREE%\include" /LD _RIX_PLUGIN_NAME_.cpp /Fe_RIX_PLUGIN_NAME_.dll /link /LIBPATH:"%RMANTREE%\lib" libprman.lib
