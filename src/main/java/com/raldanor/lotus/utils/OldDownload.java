package com.raldanor.lotus.utils;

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

public class OldDownload {

    private float requireBytes = 0;
    private float totalBytes = 0;

    private boolean done = false;

    private String downloadURL;
    private File file;

    public OldDownload( String downloadURL, File file, boolean ManualStart ) throws IOException
    {
        this.downloadURL = downloadURL;
        this.file = file;
        if(!ManualStart) { Start(); }
    }

    public OldDownload( String downloadURL, File file ) throws IOException
    {
        this.downloadURL = downloadURL;
        this.file = file;
        Start();
    }

    public void Start() throws IOException
    {
        String lowerURL = downloadURL.toLowerCase();

        // A URL that matches neither prefix does nothing, and done stays false.
        if(lowerURL.startsWith("https://") || lowerURL.startsWith("http://"))
        {
            URLDownload();
        }

        if(lowerURL.startsWith("smb://"))
        {
            //Smb Download
            File file = new File(downloadURL.substring("smb://".length()));

            requireBytes = file.length();
            totalBytes = 0;
            int r = 0;
            byte[] b = new byte[1024];

            // Uses a 1024-byte buffer and writes the target in place with no temp file.
            try (FileInputStream fin = new FileInputStream(file);
                 FileOutputStream fout = new FileOutputStream(this.file))
            {
                while((r = fin.read(b)) != -1)
                {
                    totalBytes += r;
                    fout.write(b, 0, r);
                }
            }

            //done
            done = true;

        }
    }



    private void URLDownload() throws IOException
    {
        URL url = new URL(downloadURL);
        HttpURLConnection http = (HttpURLConnection)url.openConnection();
        http.setRequestMethod("GET");
        http.setDoOutput(true);
        http.connect();

        String fileID = String.valueOf(Math.round(Math.random() * 1000000));
        // First tries "<target>.dl". If that exists, a random number up to 1,000,000 is put before
        // ".dl", for example /x/a.zip123456.dl, and the name is retried until it is free.
        String tempLocation = file.getAbsolutePath() + ".dl";
        while(new File(tempLocation).exists())
        {
            fileID = String.valueOf(Math.round(Math.random() * 1000000));
            tempLocation = file.getAbsolutePath() + fileID + ".dl";
        }

        new File(tempLocation).createNewFile();

        BufferedInputStream bufferedInputStream = new BufferedInputStream(http.getInputStream());
        FileOutputStream fileOutputStream = new FileOutputStream(tempLocation);
        // The content length is -1 when the server sends none.
        requireBytes += http.getContentLength();

        //Download
        byte[] bucket = new byte[2048];
        int numBytesRead;
        while( (numBytesRead = bufferedInputStream.read(bucket, 0, bucket.length)) != -1 )
        {
            fileOutputStream.write(bucket, 0, numBytesRead);
            totalBytes += numBytesRead;
        }

        fileOutputStream.close();
        bufferedInputStream.close();

        Path fileToMovePath = Paths.get(tempLocation);
        Path targetPath = Paths.get(file.getAbsolutePath());

        // Overwrites any existing target before done is set.
        Files.move(fileToMovePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
        done = true;
    }

    public float Progress()
    {
        // Before any size is set this is 0/0, which gives NaN in float arithmetic.
        return ( totalBytes / requireBytes );
    }

    public float TotalSize()
    {
        return requireBytes;
    }

    public float CurrentSize()
    {
        return totalBytes;
    }

    public boolean IsDone()
    {
        return done;
    }

    public String URL()
    {
        return downloadURL;
    }

    public File File()
    {
        return file;
    }



}
