/*
 * Builds the Docs menu from Url.docs.pages20. The base address comes from Url.docs.location, given
 * the preference id and the ris20 value.
 */
package UI_Tools.Rman.RIS;

import FenvaTor.Help.Url;

import Preferences.Preferences_2;

import UI_Components.KMenu;

/**
 * "Docs": the pages of the RenderMan 20 documentation, under its location preference.
 */
public class Ris20DocumentsMenu extends KMenu
{
	public Ris20DocumentsMenu()
	{
		super("Docs");
		addPages(Url.docs.location(Preferences_2.RIS20_DOCS_LOCATION, Url.docs.ris20), Url.docs.pages20);
	}
}
