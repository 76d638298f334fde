/*
 * Supplies ModuleInfo with the Windows 9X theme's module identifier, display name and version
 * 1.3.4.
 */
package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.api.ModuleInfo;
import com.raldanor.lotus.struc.Version;

public class Info extends ModuleInfo {
	public Info() {
		super("com.raldanor.lotus.theme.windows9X",
				"Lotus Engine Windows 9X Window Theme", new Version(1, 3, 4));
	}
}
