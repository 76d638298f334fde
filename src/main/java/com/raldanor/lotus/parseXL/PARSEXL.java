/*
 * Runs an external ParseXL jar in a separate Java process, either to read an Excel file into JSON
 * or to write JSON out as Excel. Installed finds the jar in app storage and records its path in
 * parseXLjar. ImportFile and SaveFile both call Installed first and go on only when it succeeds,
 * so the path is set before any process starts. Each operation uses a numbered JSON exchange file,
 * launches the jar with system properties that point at it, and reads the child's standard output
 * to judge success. It then deletes the file. The shared status string records each phase, and
 * showWindow decides whether the child is told to run without a window.
 */
package com.raldanor.lotus.parseXL;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.OSPlatform;
import com.raldanor.lotus.utils.FileDownload;
import com.raldanor.lotus.utils.Fs;
import com.raldanor.lotus.utils.Java;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class PARSEXL{
    public static String parseXLjar = "";
    /**
     * Builds a download of the jar into app storage through a temporary file; on macOS that file
     * lives in the user's Downloads folder instead of beside the target.
     */
    public static FileDownload DownloadObject(){
        File file = Fs.FileUnite(Lotus.singleton.FileLocations().AppStorage(), "com.raldanor.PARSEXL.jar");
        File tempFile = new File(file.getAbsolutePath()+".tmp");
        if(Lotus.singleton.Platform().IsMac()){
            tempFile = Fs.FileUnite(Fs.FileUnite(Lotus.singleton.FileLocations().UserHome(), "Downloads"),"ParseXL.jar.download");
        }
        FileDownload fileDownload = new FileDownload("https://downloads.example/libraries/PARSEXL.jar", file, tempFile);
        fileDownload.UseTempFile(true);
        return fileDownload;
    }
    public static boolean Installed(){
        // Only a successful check sets parseXLjar; when the jar is absent, the previous path is
        // left as it was.
        status="Checking Installation";
        File localFile = Fs.FileUnite(Lotus.singleton.FileLocations().AppStorage(), "com.raldanor.PARSEXL.jar");
        if(localFile.exists()){
            parseXLjar = localFile.getAbsolutePath();
            return true;
        }
        return false;
    }
    /**
     * Text of the last phase reached; once a run enters its launch step, the finally block leaves
     * this as "Cleaning up" rather than the outcome.
     */
    public static String status = "";
    /**
     * Holds the last successful import; it is replaced only when the child reports SAVED: and
     * parsing succeeds, and is otherwise left unchanged.
     */
    public static JSONObject importJSON;

    /**
     * When false, the child is started with -DnoWindow=true; otherwise -Dwin fills that slot.
     */
    private static boolean showWindow = false;
    public static void ShowWindow(){
        showWindow=true;
    }
    public static void HideWindow(){
        showWindow=false;
    }
    public static void ToggleWindow(){
        showWindow=!showWindow;
    }
    public static boolean WindowVisible(){
        return showWindow;
    }
    public static void ImportFile(File excelFile) throws IOException, ParseException{
        if(Installed()){
            OSPlatform os = new OSPlatform();
            status="Creating temp file";
            int i =0;
            String loc = new File("parseXL").getAbsolutePath();
            new File("parseXL").mkdirs();
            // Picks the first unused index: with loc+"0_load.json" and loc+"1_load.json" present,
            // i ends at 2.
            while(new File(loc+i+"_load.json").exists()){
                i++;
            }
            File saveToFile = new File(loc+i+"_load.json");
            // The empty file is created before launch, so later scans see the name as taken.
            saveToFile.createNewFile();

            try{
                status="Launching ParseXL";

                String extra = "-Dextra";
                // macOS gets -XstartOnFirstThread; on other platforms -Dextra fills the same slot
                // in the argument list.
                if(os.IsMac()){
                    extra = "-XstartOnFirstThread";
                }
                String windowSetting = "-Dwin";
                if(!showWindow){
                    windowSetting="-DnoWindow=true";
                }
            
            
                // run parseXL
                ProcessBuilder pb = new ProcessBuilder(Java.FindJava(),extra, "-DreadFile=" + excelFile.getAbsolutePath() , "-DsaveLoc=" + saveToFile.getAbsolutePath(),windowSetting, "-jar", parseXLjar);
                Process p = pb.start();
                status="Listening to ParseXL";
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = null;
                // Blocks until the child closes its standard output; only stdout is read, and its
                // lines are joined with the platform line separator.
                while ( (line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append(System.getProperty("line.separator"));
                }
                String result = builder.toString();
                reader.close();
                //handle reply
                if(result.contains("SAVED:")){
                    status="Reading returned data";
                    //successful and saved file
                    String fileContent ="";
                    BufferedReader br = new BufferedReader(new FileReader(saveToFile)); 
                    String st; 
                    // Lines are joined without separators, which still parses because line breaks
                    // between JSON tokens are only whitespace.
                    while ((st = br.readLine()) != null) 
                        fileContent+=st;
                    br.close();
                    status="Parsing JSON";
                    JSONParser parse = new JSONParser();
                    // A malformed file throws ParseException and a non-object top level makes the
                    // cast throw; either reaches the caller after cleanup.
                    importJSON = (JSONObject)parse.parse(fileContent);
                    System.out.println("Imported "+excelFile.getAbsolutePath());
                }else{
                    status="Fail";
                    System.out.println("Failed to read Excel File");
                }
            }finally{
                // Runs on success, failure and exceptions, so the exchange file is removed
                // whatever the child did.
                status="Cleaning up";
                Fs.Remove(saveToFile);
            }
        }else{
            System.out.println("parseXL is not installed");
        }
    }
    public static boolean SaveFile(String json) throws IOException{
        return SaveFile(json, false);
    }
    /**
     * Writes the given JSON to a numbered exchange file and has the jar turn it into Excel;
     * returns true only if the child prints EXCELEXPORTDONE, and returns false without launching
     * when the jar is absent.
     */
    public static boolean SaveFile(String json, boolean debug) throws IOException{
        if(Installed()){
            OSPlatform os = new OSPlatform();
            status="Creating temp file";
            int i =0;
            String loc = new File("parseXL").getAbsolutePath();
            new File("parseXL").mkdirs();
            while(new File(loc+i+"_write.json").exists()){
                i++;
            }

            File saveLocation = new File(loc+i+"_write.json");
            // The JSON is fully written and closed before the child starts, because the child
            // reads it through -DloadFile.
            FileWriter saveFile = new FileWriter(saveLocation);
            saveFile.write(json);
            saveFile.close();
            try{
                status="Launching ParseXL";

                String extra = "-Dextra";
                if(os.IsMac()){
                    extra = "-XstartOnFirstThread";
                }
                String windowSetting = "-Dwin";
                if(!showWindow){
                    windowSetting="-DnoWindow=true";
                }

                // run parseXL
                ProcessBuilder pb = new ProcessBuilder(Java.FindJava(),extra, "-DloadFile=" + saveLocation.getAbsolutePath(),windowSetting, "-jar", parseXLjar);
                Process p = pb.start();
                status="Listening to ParseXL";
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ( (line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append(System.getProperty("line.separator"));
                }
                String result = builder.toString();
                reader.close();
                //handle reply
                boolean success;
                if(result.contains("EXCELEXPORTDONE")){
                    System.out.println("SUCCESS");
                    status="SUCCESS";
                    success = true;
                }else{
                    status="Fail";
                    // On failure, the child's whole stdout is copied to standard error for
                    // diagnosis.
                    System.err.println(result);
                    System.out.println("Failed to Write Excel File");
                    success = false;
                }
                // The finally block runs after this value is chosen, so cleanup finishes before
                // the caller sees the result.
                return success;
            }finally{
                status="Cleaning up";
                // With debug set, the exchange file is kept and its path printed, so the JSON sent
                // to the child can be inspected.
                if(!debug){
                    Fs.Remove(saveLocation);
                }else{
                    System.out.println("File Saved to "+saveLocation.getAbsolutePath());
                }
            }
        }else{
            System.out.println("parseXL is not installed");
            return false;
        }
    }
}
