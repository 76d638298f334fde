package com.raldanor.lotus.console;

import java.io.FileNotFoundException;
import java.io.PrintStream;

/**
 * PrintStream that writes to the file stream it wraps, with autoflush on, and repeats each
 * overridden println and printf call on a second console stream. Calls not overridden here, such
 * as print, reach only the file stream.
 */
public class ConsoleStream extends PrintStream
{
    
    public PrintStream consoleOutput = null;
    public PrintStream fileOutput = null;

    public ConsoleStream(PrintStream consoleOutput, PrintStream fileOutput) throws FileNotFoundException
    {
        super(fileOutput, true);

        this.consoleOutput = consoleOutput;
        this.fileOutput = fileOutput;
    }

    @Override
    public void println(){
        consoleOutput.println();
        super.println();
    }
    
    @Override
    public void println(Object output)
    {
        consoleOutput.println(output);
        super.println(output);
    }

    @Override
    public void println(String output)
    {
        consoleOutput.println(output);
        super.println(output);
    }

    @Override
    public PrintStream printf(String output, Object... variables)
    {
        // Returns this rather than the super result, so chained printf calls keep writing to both
        // streams.
        consoleOutput.printf(output, variables);
        super.printf(output, variables);

        return this;
    }
}
