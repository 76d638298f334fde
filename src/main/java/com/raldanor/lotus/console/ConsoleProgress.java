package com.raldanor.lotus.console;

public class ConsoleProgress
{
    /**
     * progress runs from 0 to 1. Cell i is filled when i < progress*60, so 0 fills none and 0.5
     * fills cells 0–29.
     */
    public static void Print(float progress)
    {
        String bar = ConsoleColor.CT_WHITE + "▐";
        int chars = 60;

        for (int i = 0; i < chars; i++)
        {
            if (i < progress * chars)
            {
                char filledChar = '█';
                bar += ConsoleColor.CT_GREEN + filledChar; 
            }
            else
            {
                char emptyChar = '░';
                bar += ConsoleColor.CT_WHITE + emptyChar;
            }
        }
        bar += ConsoleColor.CT_WHITE + "▌" + " " + Math.round(progress * 100) + "%";

        System.out.print(bar  + ConsoleColor.CT_RESET);
        // Carriage return so the next Print redraws over this bar.
        System.out.print("\r");
    }
}
