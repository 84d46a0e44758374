/*
 * Lets the dialog load and store every panel the same way, without knowing each panel's type.
 */
package Preferences;

/**
 * A component that shows preferences and stores them back.
 */
public interface PreferencesReadWriter
{
	public void readFromPrefs();
	public void writeToPrefs();
}
