/*
 * Answers questions about installed apps by reading the JSON library at
 * SystemAppData/AppRepo/repo/libr.json. Each lookup rereads and reparses the whole file, so edits
 * on disk show up on the next call and nothing is cached between calls. Apps are matched by a full
 * ID of the form repo:id, built from each entry's "repo" and "id" fields and compared
 * case-insensitively. The matched entry's "folder", "bin" and "data" values are returned as Files,
 * and a full ID can be split into its two parts and turned into a launch URL.
 */
package com.raldanor.lotus.utils;

import com.raldanor.lotus.Lotus;

import java.io.File;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ApplicationRepositoryAPI {
    public static File GetRepoLocationFolder()
    {
        return new File(Lotus.singleton.FileLocations().SystemAppData().getAbsolutePath() + "/AppRepo");
    }

    public static File GetRepositorysFolder()
    {
        return new File(GetRepoLocationFolder().getAbsolutePath() + "/repo");
    }

    public static String ReadLibraryFile()
    {
        return Fs.ReadText( new File(GetRepositorysFolder().getAbsolutePath() + "/libr.json") );
    }

    /**
     * Throws ParseException for malformed JSON, and the cast assumes the top level of the file is
     * an object.
     */
    public static JSONObject LibraryJson() throws ParseException {
        JSONParser parser = new JSONParser();
        return (JSONObject) parser.parse(ReadLibraryFile());
    }

    public static boolean IsAppInstalled( String AppID )
    {
        try
        {
            boolean val = false;
            JSONObject obj = LibraryJson();
            JSONArray apps = (JSONArray) obj.get("apps");
            for(int i = 0; i < apps.size(); i++)
            {
                JSONObject app = (JSONObject) apps.get(i);
                String constructedID = ((String) app.get("repo")) + ":" + ((String) app.get("id"));
                // The comparison is case-insensitive: "Core:Editor" matches an entry with repo
                // "core" and id "editor". Setting i to the size ends the loop at the first match.
                if(constructedID.toLowerCase().equals(AppID.toLowerCase()))
                {
                    i = apps.size();
                    val = true;
                }
            }
            return val;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public static File GetAppLocation( String AppID )
    {
        // An unknown app or a failed read gives null, which these three lookups pass on as null
        // instead of a File.
        String val = GetParm(AppID, "folder");
        if(val == null) { return null; }
        return new File(val);
    }

    public static File GetAppBinLocation( String AppID )
    {
        String val = GetParm(AppID, "bin");
        if(val == null) { return null; }
        return new File(val);
    }

    public static File GetAppDatLocation( String AppID )
    {
        String val = GetParm(AppID, "data");
        if(val == null) { return null; }
        return new File(val);
    }

    public static String GetParm( String AppID, String Parameter )
    {
        String parm = null;
        try
        {
            JSONObject obj = LibraryJson();
            JSONArray apps = (JSONArray) obj.get("apps");
            for(int i = 0; i < apps.size(); i++)
            {
                JSONObject app = (JSONObject) apps.get(i);
                String constructedID = ((String) app.get("repo")) + ":" + ((String) app.get("id"));
                if(constructedID.toLowerCase().equals(AppID.toLowerCase()))
                {
                    i = apps.size();
                    // If the matched entry lacks the key, get returns null and toString throws,
                    // and the catch below leaves the result null.
                    parm = app.get(Parameter).toString();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return parm;
    }

    public static String[] BreakFullID( String AppID )
    {
    	// "core:editor" gives {"core","editor"}. Segments after a second colon are dropped, and an
    	// ID without any colon throws when args[1] is read.
    	String[] args = AppID.split(":");
    	String repo = args[0];
    	String appID = args[1];
    	return new String[] { repo, appID }; 
    }

    public static void LaunchAppApplication(String AppID)
    {
        final String[] dat = BreakFullID(AppID);
        Web.OpenURL("com.apprepo.remote://launchpad/run/" + dat[0] + "/" + dat[1]);
    }
}
