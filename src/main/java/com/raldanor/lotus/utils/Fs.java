package com.raldanor.lotus.utils;

import com.raldanor.lotus.Lotus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.stream.Collectors;

/**
 * File system utils
 */

public class Fs {
    /**
     * Joins a path segment, adding '/' if it is missing. A leading '/' is still appended rather
     * than treated as absolute, e.g. ("/a", "b") gives "/a/b".
     */
    public static File FileUnite(File file, String location) {
        if (!location.startsWith("/")) {
            location = "/" + location;
        }
        return new File(file.getAbsolutePath() + location);
    }

    /**
     * Remove Folder Recursively from Disk
     *
     * @param directoryToBeDeleted Directory
     * @return Success
     */
    public static boolean RemoveFolder(File directoryToBeDeleted) {
        boolean fullyDelete = true;
        if (directoryToBeDeleted.isDirectory()) {
            File[] allContents = directoryToBeDeleted.listFiles();
            if (allContents != null) {
                for (File file : allContents) {
                    boolean deleted = RemoveFolder(file);
                    if (fullyDelete && !deleted) {
                        fullyDelete = false;
                    }
                }
            }
        }

        Remove(directoryToBeDeleted);
        return fullyDelete && !directoryToBeDeleted.exists();
    }

    /**
     * Get Folder Size
     *
     * @param directory Folder
     */
    public static long FolderSize(File directory) {
        return GetFolderSize(directory);
    }


    /**
     * Get Folder Size
     *
     * @param directory Folder
     * @return FolderSize
     */
    public static long GetFolderSize(File directory) {
        long length = 0;
        try {
            for (File file : directory.listFiles()) {
                if (file.isFile()) {
                    length += file.length();
                } else {
                    if (length <= 100000000000L) // stop descending into subfolders once the size passes this limit
                    {
                        length += GetFolderSize(file);
                    }
                }
            }
        } catch (Exception e) {
        }
        return length;
    }

    /**
     * Remove File from Disk
     *
     * @param file File To Delete
     */
    public static void Remove(File file) {
        file.delete();
    }

    /**
     * Remove File from disk on VM Exit
     *
     * @param file File To Delete
     */
    public static void RemoveOnVMClose(File file) {
        file.deleteOnExit();
    }

    /**
     * Writes an Object to Disk
     *
     * @param location Disk Location
     * @param value    Object
     */
    public static void WriteObject(File location, Object value) throws FileNotFoundException, IOException {
        CreateDirsForFile(location);
        File dir = location.getParentFile();
        dir.mkdirs();
        File file = location.getAbsoluteFile();
        ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
        outputStream.writeObject(value);
        outputStream.close();
    }

    /**
     * Reads an Object from DiskIO
     *
     * @param location Disk Location
     * @return Object
     */
    public static Object ReadObject(File location) {
        Object object = null;
        try {
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(location.getAbsoluteFile()));
            object = inputStream.readObject();
            inputStream.close();
            return object;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes plain text to DiskIO location
     *
     * @param location
     *            Disk location
     * @param text
     *            Text
     * @return Success/False
     */
    public static boolean WriteText(File location, String text) {
        try {
            CreateDirsForFile(location);
            FileWriter writer = new FileWriter(location);
            writer.write(text);
            writer.close();

            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Line endings are normalised to "\n" and a trailing newline is dropped, e.g. "a\r\nb\n" gives
     * "a\nb".
     */
    public static String ReadText(File location) {
        try {
            Path path = location.toPath();
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);

            return String.join("\n", lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads file as bytes
     *
     * @param location Location
     * @return Bytes
     */
    public static byte[] ReadBytes(File location) {
        try {
            Path path = Paths.get(location.getAbsolutePath());

            return Files.readAllBytes(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Unlike WriteText, this does not create missing parent directories.
     */
    public static void WriteBytes(File location, byte[] arr) {
        try {
            FileOutputStream outputStream = new FileOutputStream(location);
            outputStream.write(arr);
            outputStream.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates all directorys from this file path
     * @param location Location
     * @return Created Directorys (True=Yes, False=False)
     */
    public static boolean CreateDirsForFile(File location)
    {
        location = location.getAbsoluteFile();
        File parentDir = location.getParentFile();

        if (!parentDir.exists()) {
            parentDir.mkdirs();
            return true;
        }

        return false;
    }

    /**
     * Returns Resource File as String
     * @param fileName File Name
     * @return Content
     */
    public static String GetResourceFileAsString( String fileName )
    {
        fileName = "/" + fileName;
        InputStream is = Lotus.class.getResourceAsStream(fileName);
        InputStreamReader isr = new InputStreamReader(is);
        try (BufferedReader reader = new BufferedReader(isr)) {
            return reader.lines().collect(Collectors.joining(System.lineSeparator()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns Resource File as Bytes
     * @param fileName File Name
     * @return Content
     */
    public static byte[] GetResourceFileAsBytes( String fileName )
    {

        try
        {
            fileName = "/" + fileName;
            InputStream is = Lotus.class.getResourceAsStream(fileName);
            byte[] result = Tools.InputStreamToBytes(is);
            is.close();

            return result;
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }

    }

    /**
     * Returns Java .jar File Location
     * @return Java .jar File Location
     */
    public static String JarLocation()
    {
        //Get Current JarFile Location
        String jarFolder = Lotus.singleton.FileLocations().TempDir().getAbsoluteFile() + "/";
        try {
            jarFolder = new File(Lotus.class.getProtectionDomain().getCodeSource().getLocation()
                    .toURI().getPath()).getParentFile().getPath().replace('\\', '/');
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return jarFolder;
    }

    /**
     * Exports Jar Resource File to Location in file system
     * @param fileName Resource File Name
     * @param location Save Location
     * @return Success/False
     */
    public static boolean ExportIOResource( String fileName, String location )
    {
        fileName = "/" + fileName;
        try (InputStream is = Lotus.class.getResourceAsStream(fileName))
        {
            Files.copy( is, new File(location).toPath(), StandardCopyOption.REPLACE_EXISTING  );
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only picks an unused name of 24 random chars; the file is not created.
     */
    public static File FindAvailableTempFile()
    {
        File file = new File(Lotus.singleton.FileLocations().TempDir().getAbsoluteFile() + "/" + Tools.RandomSafeChars(24));

        while (file.exists())
        {
            file = new File(Lotus.singleton.FileLocations().TempDir().getAbsoluteFile() + "/" + Tools.RandomSafeChars(24));
        }

        return file;
    }

    public static String MD5Hash(File file) throws NoSuchAlgorithmException, IOException
    {
        MessageDigest md5Digest = MessageDigest.getInstance("MD5");
        return GetFileChecksum(md5Digest, file);
    }

    private static String GetFileChecksum(MessageDigest digest, File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        byte[] byteArray = new byte[1024];
        int bytesCount = 0;
        while ((bytesCount = fis.read(byteArray)) != -1) {
            digest.update(byteArray, 0, bytesCount);
        }
        fis.close();
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the first, giving two
            // digits with a leading zero, e.g. 0x0a gives "10a", then "0a".
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

}
