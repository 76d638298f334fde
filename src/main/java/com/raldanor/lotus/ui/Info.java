/*
 * Describes the UI module to the engine: its ID, display name and version 1.0.2.
 */
package com.raldanor.lotus.ui;

import com.raldanor.lotus.api.ModuleInfo;
import com.raldanor.lotus.struc.Version;

public class Info extends ModuleInfo {

    public Info() {
        super("com.raldanor.lotus.ui", "Lotus Engine UI", new Version(1, 0, 2));
    }
    
}
