package com.raldanor.lotus.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Contains methods and shortcuts that return user friendly strings.
 */
public class TextShorts {
	
	/**
	 * UppercaseWord changes a string to capitalize the entered word.
	 * @param dat is the string to capitalize, converts "FRUITS" to "Fruits".
	 * @return returns the upper cased word.
	 */
	public static String UppercaseWord(String dat) {
		// An empty string is returned unchanged. A single character is just uppercased. Longer
		// words get their first letter uppercased and the rest lowercased.
		if(!dat.equals("")) {
			if(dat.length() > 1) {
				String letter = dat.substring(0,1).toUpperCase();
				String rest = dat.substring(1).toLowerCase();
				return letter + rest;
			} else {
				return dat.toUpperCase();
			}
		}else
			return dat;
	}
	
	/**
	 * Splits on single spaces only, so "a  b" becomes "A  B" and the run of spaces is kept.
	 */
	public static String UppercaseWords(String dat) {
		String built = "";
		String[] broken = dat.split(" ");
		for(int i = 0; i < broken.length; i++) {
			String word = broken[i];
			built += UppercaseWord(word) + " ";
		}
		// Drops the one trailing space that the loop appends after the last word.
		return built.substring(0, built.length()-1);
	}
	
	
	/**
	 * Uses decimal units (1000, not 1024) with integer division, so the result is truncated. The
	 * check is strict, so exactly 1000 stays in the lower unit. Example: 1500000 becomes 1500 KBs,
	 * then "1 MBs".
	 */
	public static String SizeToText(long size) {
		String suffix = " Bytes";
		if(size > 1000) {
			size = Math.round(size / 1000);
			suffix = " KBs";
			if(size > 1000) {
				size = Math.round(size / 1000);
				suffix = " MBs";
				if(size > 1000) {
					size = Math.round(size / 1000);
					suffix = " GBs";
				}
			}
		}
		return size + suffix;
	}
	
	public static String SizeToTextFrac(double size) {
		String suffix = " Bytes";
		if(size > 1000) {
			// Dividing by 100, rounding, then dividing by 10 keeps one decimal place of the next
			// unit. Example: 1536 becomes round(15.36) / 10, which is "1.5 KBs".
			size = Math.round(size / 100.0) / 10.0;
			suffix = " KBs";
			if(size > 1000) {
				size = Math.round(size / 100.0) / 10.0;
				suffix = " MBs";
				if(size > 1000) {
					size = Math.round(size / 100.0) / 10.0;
					suffix = " GBs";
				}
			}
		}
		// Removes a trailing ".0" so whole values print without a decimal.
		String text = String.valueOf(size);
		if (text.endsWith(".0"))
			text = text.substring(0, text.length()-2);
		
		return text + suffix;
	}
	
	public static String MSToDate(long ms) {
		return MSToDate(ms, "MM-dd-yyyy");
	}
	
	public static String MSToRegDate(long ms) {
		return MSToDate(ms, "dd-MM-yyyy");
	}
	
	/**
	 * Converts using the system default time zone, so the same ms can give different dates on
	 * different machines. An invalid pattern throws IllegalArgumentException.
	 */
	public static String MSToDate(long ms, String pattern) {
		LocalDateTime dateObj = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDateTime();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
		return dateObj.format(formatter);
	}
	
	/**
	 * Large or tiny values print in exponent form (1.0E7), which does not end in ".0" and is kept
	 * as is.
	 */
	public static String NumberToString(double number) {
		String dat = String.valueOf(number);
		if (dat.endsWith(".0"))
			dat = dat.substring(0, dat.length()-2);
		return dat;
	}
	
	public static String RemoveWhiteSpaceTail(String string) {
		// Trims leading and trailing whitespace only. Interior spaces stay.
		return string.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
	}
	
	/**
	 * Removes newlines, carriage returns and tabs everywhere, not just at the ends, so "a\nb"
	 * becomes "ab".
	 */
	public static String StrictCleanUp(String string) {
		String str = string.replaceAll("\n", "");
		str = str.replaceAll("\r", "");
		str = str.replaceAll("\t", "");
		str = RemoveWhiteSpaceTail(str);
		return str;
	}
	
	public static String StackTraceToString(Throwable exception) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);
		return sw.toString();
	}
	
	/**
	 * Gets the name of the entered class.
	 * @param c is the class that we want a name from.
	 * @return Returns a canonical name of the class.
	 */
	public static String ClassID(Class<?> c) {
		return c.getCanonicalName();
	}
	
}
