package com.raldanor.lotus;

import java.io.File;

/**
 * Static front for one shared SettingsFile. By default it is settings.dat in the working
 * directory, since the absolute path of an empty File is that directory.
 */
public class UserSettings {
    private static SettingsFile US = new SettingsFile(new File(new File("").getAbsolutePath() + "/settings.dat"));
    /**
     * Redirects every later get and set to the given file.
     */
    public static void SetSettingsFile(File file) {
        US.SetFile(file);
    }
    public static void SetString(String key, String value) {
        US.SetString(key, value);
    }
    public static void SetInt(String key, int value) {
        US.SetInt(key, value);
    }
    public static void SetFloat(String key, float value) {
        US.SetFloat(key,value);
    }
    public static void SetBoolean(String key, boolean value) {
        US.SetBoolean(key, value);
    }
    public static String GetString(String key) {
        return US.GetString(key);
    }
    public static int GetInt(String key) {
        return US.GetInt(key);
    }
    public static float GetFloat(String key) {
        return US.GetFloat(key);
    }
    public static boolean GetBoolean(String key) {
        return US.GetBoolean(key);
    }
    public static boolean Exists(String key) {
        return US.Exists(key);
    }
    public static File File() {
        return US.GetFile();
    }
    public static String[] Keys() { return US.Keys(); }
}
