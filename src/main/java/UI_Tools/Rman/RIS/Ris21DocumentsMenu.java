/*
 * Builds a Docs menu from the pages listed in Url.docs.pages21, rooted at the location that the
 * RIS21_DOCS_LOCATION preference and Url.docs.ris21 resolve to.
 */
package UI_Tools.Rman.RIS;

import FenvaTor.Help.Url;

import Preferences.Preferences_2;

import UI_Components.KMenu;

/**
 * "Docs": the pages of the RenderMan 21 documentation, under its location preference.
 */
public class Ris21DocumentsMenu extends KMenu
{
	public Ris21DocumentsMenu()
	{
		super("Docs");
		addPages(Url.docs.location(Preferences_2.RIS21_DOCS_LOCATION, Url.docs.ris21), Url.docs.pages21);
	}
}
