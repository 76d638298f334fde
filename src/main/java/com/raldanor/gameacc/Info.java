/*
 * Describes this accessories module to the engine by passing its id, display name and version
 * 1.0.1 to ModuleInfo.
 */
package com.raldanor.gameacc;

import com.raldanor.lotus.api.ModuleInfo;
import com.raldanor.lotus.struc.Version;

public class Info extends ModuleInfo {
	public Info() {
		super(
				"com.raldanor.lotus.gameacc",
				"Lotus Engine Game Accessories",
				new Version(1,0,1));
	}
}
