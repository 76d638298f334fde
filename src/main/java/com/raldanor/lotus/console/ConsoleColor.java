/*
 * Holds ANSI escape sequences for styling terminal text. Each color constant is a Select Graphic
 * Rendition code: printed before text, it changes the style until CT_RESET restores the defaults.
 * Codes 30–37 set the text color and 40–47 the background color. The ";1" suffix adds the bold
 * attribute, which many terminals show as the bright variant. Clear wipes the screen.
 */
package com.raldanor.lotus.console;

public class ConsoleColor
{
    /**
     * Code 0 resets every attribute, colors and bold alike. ConsoleProgress prints it after its
     * bar.
     */
    public static final String CT_RESET = "\033[0m";
    public static final String CT_BLACK = "\033[30m";
    public static final String CT_RED = "\033[31m";
    public static final String CT_GREEN = "\033[32m";
    public static final String CT_YELLOW = "\033[33m";
    public static final String CT_BLUE = "\033[34m";
    public static final String CT_MAGENTA = "\033[35m";
    public static final String CT_CYAN = "\033[36m";
    public static final String CT_WHITE = "\033[37m";
    
    /**
     * These only add bold to the normal codes 30–37; they are not the separate 90–97 bright color
     * codes.
     */
    public static final String CT_BRIGHT_BLACK = "\033[30;1m";
    public static final String CT_BRIGHT_RED = "\033[31;1m";
    public static final String CT_BRIGHT_GREEN = "\033[32;1m";
    public static final String CT_BRIGHT_YELLOW = "\033[33;1m";
    public static final String CT_BRIGHT_BLUE = "\033[34;1m";
    public static final String CT_BRIGHT_MAGENTA = "\033[35;1m";
    public static final String CT_BRIGHT_CYAN = "\033[36;1m";
    public static final String CT_BRIGHT_WHITE = "\033[37;1m";
    
    public static final String CB_BLACK = "\033[40m";
    public static final String CB_RED = "\033[41m";
    public static final String CB_GREEN = "\033[42m";
    public static final String CB_YELLOW = "\033[43m";
    public static final String CB_BLUE = "\033[44m";
    public static final String CB_MAGENTA = "\033[45m";
    public static final String CB_CYAN = "\033[46m";
    public static final String CB_WHITE = "\033[47m";
    
    public static final String CB_BRIGHT_BLACK = "\033[40;1m";
    public static final String CB_BRIGHT_RED = "\033[41;1m";
    public static final String CB_BRIGHT_GREEN = "\033[42;1m";
    public static final String CB_BRIGHT_YELLOW = "\033[43;1m";
    public static final String CB_BRIGHT_BLUE = "\033[44;1m";
    public static final String CB_BRIGHT_MAGENTA = "\033[45;1m";
    public static final String CB_BRIGHT_CYAN = "\033[46;1m";
    public static final String CB_BRIGHT_WHITE = "\033[47;1m";

    /**
     * Moves the cursor to the top-left corner, then erases the whole display.
     */
    public static final String CLEAR_CHARACTER = "\033[H\033[2J";

    public static void Clear()
    {
        // Flushed at once so the clear takes effect before any later output.
        System.out.print(CLEAR_CHARACTER);
        System.out.flush();
    }
    
}
