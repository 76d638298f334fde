package com.raldanor.lotus.utils;

import com.raldanor.lotus.Lotus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileDownload {

	/**
	 * Starts at 100, so Progress reads 0/100 = 0 before any real size is known.
	 */
	protected float totalSize = 100;
	protected float downloadedBytes = 0;
	protected float progress = 0;
	protected File location;
	protected File tempFile = null;
	protected String url;
	protected boolean done = false;
	protected boolean useTempFile = true;

	public FileDownload(String url, File location)
    {
        this.location = location.getAbsoluteFile();
        this.url = url;
    }

    public FileDownload(String url, File location, File tempFile)
    { this.tempFile = tempFile.getAbsoluteFile(); this.location = location.getAbsoluteFile(); this.url = url; }

	public void Start() throws IOException
	{
		try
        {
            Download(useTempFile);
            if(useTempFile) { MoveContent(tempFile, location); }
            done = true;
        } catch (Exception e)
        {
            // On failure the temp file is deleted and the exception is rethrown. With temp files
            // turned off, tempFile is the target itself, so a partly written target is removed as
            // well.
            if(tempFile != null) { if(tempFile.exists()) { tempFile.delete(); }}
            throw e;
        }
	}

	public void UseTempFile(boolean use)
    { useTempFile = use; }

	protected final int BufferSize = 2048;

	protected void Download(boolean useTempFile) throws IOException
	{
	    if(this.url.toLowerCase().startsWith("smb://"))
        { LocalFileDownload(); return; }

        URL url = new URL(this.url);
        HttpURLConnection http = (HttpURLConnection)url.openConnection();
        http.setRequestMethod("GET");
        http.setDoOutput(true);
        http.connect();

		// The temp file is chosen only after connecting, so a connection failure leaves no file
		// behind.
		if(useTempFile)
        {
            if(!Lotus.singleton.Platform().IsMac()) {
                CreateTempFile();
            } else
            {
                CreateMacOSBundle();
            }

        } else { tempFile = new File(location.getAbsolutePath()); }

        BufferedInputStream bufferedInputStream = new BufferedInputStream(http.getInputStream());
        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
        // getContentLength returns -1 when the server sends no length, which makes Progress
        // negative until done is set.
        totalSize = http.getContentLength();

        //Download
        byte[] bucket = new byte[BufferSize];
        int numBytesRead;
        while( (numBytesRead = bufferedInputStream.read(bucket, 0, bucket.length)) != -1 )
        {
            fileOutputStream.write(bucket, 0, numBytesRead);
            downloadedBytes += numBytesRead;

            // Rewrites the plist after every read of up to 2048 bytes, so a 10,485,760-byte file
            // causes at least 5,120 plist writes.
            if(macOSBundle != null)
            { WriteMacOSBundle(); }
        }

        fileOutputStream.close();
        bufferedInputStream.close();
	}

	protected void LocalFileDownload() throws IOException
    {
        File file = new File(url.substring("smb://".length()));
        if(useTempFile) { CreateTempFile(); } else { tempFile = new File(location.getAbsolutePath()); }

        try (FileInputStream fin = new FileInputStream(file);
             FileOutputStream fout = new FileOutputStream(tempFile))
        {
            totalSize = file.length();
            downloadedBytes = 0;
            int r = 0;
            byte[] b = new byte[BufferSize];

            while((r = fin.read(b)) != -1)
            {
                downloadedBytes += r;
                fout.write(b, 0, r);
            }
        }
    }

    protected void MoveContent( File from, File to ) throws IOException
    {
        Path fileToMovePath = Paths.get(from.getAbsolutePath());
        Path targetPath = Paths.get(to.getAbsolutePath());

        // Overwrites any existing target. The bundle is removed only after the data file inside it
        // has been moved out.
        Files.move(fileToMovePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
        if(macOSBundle != null) { Fs.RemoveFolder(macOSBundle); }
    }

    protected void CreateTempFile() throws IOException
    {
        // A temp path passed to the constructor is kept as given. Otherwise the name is <millis><8
        // random chars>.download under LocalStorage/dl, retried until unused, and deleted when the
        // JVM exits.
        if(tempFile == null)
        {
            do
            {
                tempFile = new File(Lotus.singleton.FileLocations().LocalStorage().getAbsolutePath() + "/dl/" + System.currentTimeMillis() + Tools.RandomSafeChars(8) + ".download");
            } while (tempFile.exists());
            tempFile.deleteOnExit();
        }

        // mkdir creates only one level, so LocalStorage must already exist.
        if(!tempFile.getParentFile().exists())
        { tempFile.getParentFile().mkdir(); }
    }

    //MacOS File Bundle Stuff
    private File macOSBundle = null;
    private File macOSInfo_plist = null;
    private String macOSDL = null;
    private String macOSDLID = null;

    private void CreateMacOSBundle()
    {
        if(tempFile == null)
        {
            File baseLocation = Fs.FileUnite(Lotus.singleton.FileLocations().LocalStorage(), "dl");
            File downloadsFolder = Fs.FileUnite(Lotus.singleton.FileLocations().UserHome(), "Downloads");
            // Prefers the user's Downloads folder and falls back to LocalStorage/dl.
            if(downloadsFolder.exists()) { baseLocation = downloadsFolder; }

            do
            {
                tempFile = Fs.FileUnite(baseLocation, System.currentTimeMillis() + Tools.RandomSafeChars(8) + ".download");
            } while (tempFile.exists());
            tempFile.deleteOnExit();
        }

        if(!tempFile.getParentFile().exists())
        { tempFile.getParentFile().mkdir(); }

        // The chosen .download path becomes a directory, and the data file inside it is named
        // after the target, for example "app.zip" for the target /x/app.zip.
        tempFile.mkdir();
        macOSBundle = tempFile;
        macOSDL = location.getName();
        macOSInfo_plist = Fs.FileUnite(macOSBundle, "Info.plist");
        tempFile = Fs.FileUnite(macOSBundle, macOSDL);
        macOSDLID = Tools.RandomSafeChars(16);

        WriteMacOSBundle();
    }

    // Escapes text for use inside plist XML elements
    private static String EscapeXml(String text)
    {
        if(text == null) { return null; }
        // "&" is replaced first so that the "&" in entities added later is not escaped a second
        // time, for example "a<b" becomes "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private void WriteMacOSBundle()
    {
        if(macOSInfo_plist != null)
        {
            // Progress is rounded to two decimals (0.4567 becomes 0.46). The entry identifier is
            // the app ID, a ".", and the 16-char random ID chosen when the bundle was created.
            Fs.WriteText(macOSInfo_plist, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\"\n" +
                    "   \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n" +
                    "<plist version=\"1.0\">\n" +
                    "<dict>\n" +
                    "    <key>URL</key>\n" +
                    "    <string>"+ EscapeXml(url) +"</string>\n" +
                    "    <key>DownloadEntryIdentifier</key>\n" +
                    "    <string>" + Lotus.singleton.AppInfo().ID() + "." + macOSDLID + "</string>\n" +
                    "    <key>Path</key>\n" +
                    "    <string>"+ EscapeXml(macOSDL) +"</string>\n" +
                    "    <key>Progress</key>\n" +
                    "    <real>"+ (Math.round(Progress() * 100.0F)/100.0F) +"</real> <!-- Value between 0.0 and 1.0 -->\n" +
                    "</dict>\n" +
                    "</plist>");
        }
    }

	public String URL() { return this.url; }
	public File TempLocation() { return tempFile; }
	public File Location() { return location; }
	public Boolean IsDone() { return done; }
	public float TotalSize() { return totalSize; }
	public float CurrentSize() { return downloadedBytes; }
	/**
	 * Once done it returns 1 no matter what the counters hold.
	 */
	public float Progress() { if(!IsDone()) { return CurrentSize() / TotalSize(); } return 1; }
	/**
	 * Rounds the fraction, so 0.456 gives 46.
	 */
	public int Precentage() { return Math.round(Progress() * 100); }

}
