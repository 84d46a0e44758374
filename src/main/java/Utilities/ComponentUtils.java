/*
 * Walks the parent chain upward from comp, without testing comp itself, and at each ancestor tests
 * its whole class hierarchy by a name suffix.
 */
package Utilities;

import java.awt.Component;

public class ComponentUtils
{
	/** The first ancestor of comp whose class, or a superclass of it, has a name ending with className. */
	public static Component getParentOfClass(Component comp, String className)
	{
		for (Component p = comp == null ? null : comp.getParent(); p != null; p = p.getParent())
		{
			// Suffix matching lets a simple name match a fully qualified one, but "Window" also
			// matches any class whose name ends in Window.
			for (Class c = p.getClass(); c != null; c = c.getSuperclass())
				if (c.getName().endsWith(className)) return p;
		}
		return null;
	}
}
