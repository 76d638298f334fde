/*
 * Picks the Java executable to run. On Windows it first checks for jre/bin/javaw.exe relative to
 * the working directory, then the bin folder of the repository-installed JRE app. Otherwise, or if
 * none is found, it returns the bare command "java".
 */
package com.raldanor.lotus.utils;

import com.raldanor.lotus.OSPlatform;

import java.io.File;

public class Java {
    public static String FindJava()
    {
        OSPlatform os = new OSPlatform();
        String java = "java";
        if(os.IsWindows())
        {
            if(new File("jre/bin/javaw.exe").exists())
            {
                return new File("jre/bin/javaw.exe").getAbsolutePath();
            } else
            {
                String JREAppID = "com.raldanor.libraries:jre.17";
                if(ApplicationRepositoryAPI.IsAppInstalled(JREAppID))
                {
                    File loc = ApplicationRepositoryAPI.GetAppBinLocation(JREAppID);
                    File javaExe = new File(loc.getAbsolutePath() + "/bin/java.exe");
                    File javaw = new File(loc.getAbsolutePath() + "/bin/javaw.exe");

                    // javaw.exe is preferred over java.exe, and if neither exists the method falls
                    // through to "java".
                    if(javaw.exists()) { return javaw.getAbsolutePath(); }
                    if(javaExe.exists()) { return javaExe.getAbsolutePath(); }

                }
            }
        }
        return java;
    }
}
