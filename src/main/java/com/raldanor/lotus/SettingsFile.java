/*
 * Stores settings as key=value lines in a plain text file and reads them back. Each setter and
 * getter reads the whole file through Fs, and setters rewrite the whole file, so nothing is cached
 * between calls. Keys are lowercased before writing and matching, so lookups ignore case; typed
 * accessors convert through strings, with booleans stored as 1 or 0.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.utils.Fs;

import java.io.File;

public class SettingsFile
{
    // the file that will be played around with
    private File location = null;

    // the initilists
    public SettingsFile( File file )
    {
        // Resolved to an absolute path once, against the current working directory, so later
        // working-directory changes do not move the file.
        this.location = file.getAbsoluteFile();
    }

    public void SetFile( File file )
    {
        this.location = file.getAbsoluteFile();
    }

    // getterts and setters
    public void SetString( String key, String value )
    {
        key = key.toLowerCase();

        // check if its created
        if ( !location.exists() )
        {
            // A missing file is created empty so the read below succeeds.
            Fs.WriteText( location, "" );
        }

        // read the file
        String settings = Fs.ReadText( location );

        // Empty file: the single entry is written directly.
        if ( settings.equals( "" ) )
        {
            // just save the data
            Fs.WriteText( location, key + "=" + value + "\n" );
        }

        else
        {
            // read all and rewrite it
            String[] lines = settings.split( "\n" );
            boolean found = false;

            // split drops trailing empty strings, so the final newline adds no empty line. Every
            // line with the key is replaced, so duplicates all take the new value.
            for ( int i = 0; i < lines.length; i++ )
            {
                String line = lines[i];
                // The key is the text before the first '='.
                String lineKey = line.split( "=" )[0];

                if ( lineKey.equals( key ) )
                {
                    // replace on the lines
                    found = true;
                    lines[i] = key + "=" + value;
                }
            }

            String saveData = "";

            // save over settings
            for ( int i = 0; i < lines.length; i++ )
            {
                // Rebuilding each line keeps only the text between the first and second '='; e.g.
                // "url=a=b" is rewritten as "url=a". A line with no '=' makes index 1 throw
                // ArrayIndexOutOfBoundsException.
                String line = lines[i];
                String lineKey = line.split( "=" )[0];
                // keep trailing empty values so "key=" lines stay readable
                String lineVal = line.split( "=", -1 )[1];

                saveData = saveData + lineKey + "=" + lineVal + "\n";
            }

            // if not found add onto the data
            if ( !found )
            {
                // New keys are appended at the end.
                saveData = saveData + key + "=" + value + "\n";
            }

            Fs.WriteText( location, saveData );
        }
    }

    public void SetInt( String key, int value )
    {
        this.SetString( key, String.valueOf( value ) );
    }

    public void SetFloat( String key, float value )
    {
        this.SetString( key, String.valueOf( value ) );
    }

    public void SetBoolean( String key, boolean value )
    {
        // Stored as 1 or 0; GetBoolean reads only 1 as true.
        this.SetInt( key, ( value ) ? 1 : 0 );
    }

    // get the data

    public String GetString( String key )
    {
        key = key.toLowerCase();
        // A missing key returns the empty string.
        String value = "";

        // check if its created
        if ( !location.exists() )
        {
            Fs.WriteText( location, "" );
        }

        // read the file
        String settings = Fs.ReadText( location );

        if ( settings.equals( "" ) == false )
        {
            // read all lines
            String[] lines = settings.split( "\n" );

            for ( int i = 0; i < lines.length; i++ )
            {
                String line = lines[i];
                String lineKey = line.split( "=" )[0];
                // keep trailing empty values so "key=" lines stay readable
                String lineVal = line.split( "=", -1 )[1];

                // No break, so with duplicate keys the last line wins.
                if ( lineKey.equals( key ) )
                {
                    // take the matching value
                    value = lineVal;
                }
            }

        }

        return value;

    }

    public int GetInt( String key )
    {
        int value = 0;
        String lineVal = this.GetString( key );
        if ( !lineVal.equals( "" ) )
        {
            // An empty value yields 0; text that is not an integer, such as "1.5" stored by
            // SetFloat, makes parseInt throw NumberFormatException.
            value = Integer.parseInt( lineVal );
        }

        return value;
    }

    public float GetFloat( String key )
    {
        float value = 0f;
        String lineVal = this.GetString( key );
        if ( !lineVal.equals( "" ) )
        {
            value = Float.parseFloat( lineVal );
        }

        return value;
    }

    public boolean GetBoolean( String key )
    {
        boolean value = false;
        // Any stored integer other than 1, and a missing key, give false.
        value = ( this.GetInt( key ) == 1 ) ? true : false;

        return value;
    }

    /**
     * Unlike GetString, this reports true for a key stored with an empty value.
     */
    public boolean Exists( String key )
    {
        key = key.toLowerCase();
        boolean value = false;

        // check if its created
        if ( !location.exists() )
        {
            Fs.WriteText( location, "" );
        }

        // read the file
        String settings = Fs.ReadText( location );

        if ( settings.equals( "" ) == false )
        {
            // read all lines
            String[] lines = settings.split( "\n" );

            for ( int i = 0; i < lines.length; i++ )
            {
                String line = lines[i];
                String lineKey = line.split( "=" )[0];

                if ( lineKey.equals( key ) )
                {
                    // the key is present
                    value = true;
                }
            }

        }

        return value;
    }

    public File GetFile()
    {
        return location;
    }

    public String[] Keys()
    {
        // Unlike the other readers, does not create a missing file first; keys come back in file
        // order, duplicates included.
        String settings = Fs.ReadText( location );
        // An empty file gives an empty array rather than one empty key.
        String[] lines = settings.equals( "" ) ? new String[0] : settings.split( "\n" );
        String[] keys = new String[lines.length];

        for ( int i = 0; i < keys.length; i++ )
        {
            keys[i] = lines[i].split( "=" )[0];
        }

        return keys;
    }

}
