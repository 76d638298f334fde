/*
 * Gives static access to one shared SettingsFile, and each method passes its key and value
 * straight through to it.
 */
package com.raldanor.lotus;

import java.io.File;

public class UserSettings {
    /**
     * By default the store is settings.dat in the working directory, since an empty path resolves
     * to that directory. SetSettingsFile hands the new file to this same object, so every later
     * call goes through it.
     */
    private static SettingsFile settings = new SettingsFile(new File(new File("").getAbsolutePath() + "/settings.dat"));
    public static void SetSettingsFile(File file) {
        settings.SetFile(file);
    }
    public static void SetString(String key, String value) {
        settings.SetString(key, value);
    }
    public static void SetInt(String key, int value) {
        settings.SetInt(key, value);
    }
    public static void SetFloat(String key, float value) {
        settings.SetFloat(key,value);
    }
    public static void SetBoolean(String key, boolean value) {
        settings.SetBoolean(key, value);
    }
    public static String GetString(String key) {
        return settings.GetString(key);
    }
    public static int GetInt(String key) {
        return settings.GetInt(key);
    }
    public static float GetFloat(String key) {
        return settings.GetFloat(key);
    }
    public static boolean GetBoolean(String key) {
        return settings.GetBoolean(key);
    }
    public static boolean Exists(String key) {
        return settings.Exists(key);
    }
    public static File File() {
        return settings.GetFile();
    }
    public static String[] Keys() { return settings.Keys(); }
}
