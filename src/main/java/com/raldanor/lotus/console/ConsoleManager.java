/*
 * Queues text for standard output and echoes console input, both on background threads. Every
 * print or println adds its string to the shared dispatch list under that list's lock and starts a
 * new thread. That thread holds the same lock while it drains the list from the front.
 * GetAsyncInput starts at most one thread, which echoes each line read from standard input.
 */
package com.raldanor.lotus.console;

import java.util.ArrayList;
import java.util.Scanner;

public class ConsoleManager
{

    private Thread inputThread = null;
    private ArrayList<String> dispatch = new ArrayList<String>();
    
    public void Use()
    {

    }

    public void GetAsyncInput()
    {
        // A second call returns here, so only one reader thread is ever started.
        if (inputThread != null) { return; }

        inputThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Scanner sc = new Scanner(System.in);

                while (sc.hasNextLine())
                {
                    // The loop ends once standard input is closed.
                    System.out.println(sc.nextLine());
                }
            }
        });
        inputThread.start();
    }

    public void StartDispatch()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (dispatch)
                {
                    while (dispatch.size() > 0)
                    {
                        String str = dispatch.get(0);
                        // Each entry is preceded by a carriage return, which moves the cursor back
                        // to the start of the current line.
                        System.out.print("\r" + str);
                        dispatch.remove(0);
                    }
                }
            }
        }).start();        
    }
    
    public void print(int f) { print(String.valueOf(f)); }
    public void print(float f) { print(String.valueOf(f)); }
    public void print(double f) { print(String.valueOf(f)); }
    public void print(boolean f) { print(String.valueOf(f)); }
    public void print(String str)
    {
        synchronized (dispatch) { dispatch.add(str); }
        StartDispatch();
    }

    public void println(int f) { print(String.valueOf(f) + "\n"); }
    public void println(float f) { print(String.valueOf(f) + "\n"); }
    public void println(double f) { print(String.valueOf(f) + "\n"); }
    public void println(boolean f) { print(String.valueOf(f) + "\n"); }
    /**
     * The newline is appended before queueing, so text and newline stay in one list entry.
     */
    public void println(String str) { print(str + "\n"); }
    

    public void print(Object obj) { print(String.valueOf(obj)); }
    public void println(Object obj) { print(obj + "\n"); }

    public void flush()
    {
        System.out.flush();
    }
}
