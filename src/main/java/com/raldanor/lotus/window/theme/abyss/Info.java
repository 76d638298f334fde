/*
 * Declares the theme module's identifier, display name and version.
 */
package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.api.ModuleInfo;
import com.raldanor.lotus.struc.Version;

public class Info extends ModuleInfo{
    
    public Info(){
        super("com.raldanor.lotus.theme.abyss", "Lotus Engine Abyss Window Theme", new Version(1, 1, 0));
    }

}
