/*
 * Registers the ParseXL module with ModuleInfo under its id, display name and version.
 */
package com.raldanor.lotus.parseXL;

import com.raldanor.lotus.api.ModuleInfo;
import com.raldanor.lotus.struc.Version;

public class Info extends ModuleInfo{
    public Info(){
        super("com.raldanor.lotus.parsexl","Lotus Engine ParseXL API",new Version(1,0,3));
    }
}
