/*
 * Splits command-line arguments into key and value pairs at "=" and keeps them in parallel arrays
 * indexed like the raw arguments. Arguments without "=" become keys with an empty value.
 */
package com.raldanor.lotus.struc;

public class CLIArgs {
	
	private String[] rawArgs;
	private String[] argsKeys;
	private String[] argsValues;
	
	public CLIArgs(String[] args) {
		rawArgs = args;
		
		argsKeys = new String[args.length];
		argsValues = new String[args.length];
		
		for(int i = 0; i < args.length; i++) {
			String entry = args[i];
			String key = "";
			String value = "";
			if(entry.contains("=")) {
				// Example: "a=b=c" splits into a, b and c, so the key is "a" and the value is "b".
				// "a=" yields only "a" because split drops trailing empty strings, so its value is
				// "".
				String[] vals = entry.split("\\=");
				key = vals.length > 0 ? vals[0] : "";
				value = vals.length > 1 ? vals[1] : "";
			}else {
				key = entry;
			}
			
			argsKeys[i] = key;
			argsValues[i] = value;
		}
	}
	
	public boolean Exists(String key) {
		boolean val = false;
		
		for(int i = 0; i < argsKeys.length; i++) {
			if(argsKeys[i].equals(key)) {
				val = true;
			}
		}
		
		return val;
	}
	/**
	 * If a key appears more than once, the last value wins; a missing key also returns "", so use
	 * Exists to tell the two cases apart.
	 */
	public String Get(String key) {
		String val = "";
		
		for(int i = 0; i < argsKeys.length; i++) {
			if(argsKeys[i].equals(key)) {
				val = argsValues[i];
			}
		}
		
		return val;
	}
	
	public String[] Raw(){
		return rawArgs;
	}
	public String[] Keys(){
		return argsKeys;
	}
	public String Key(int i) {
		return argsKeys[i];
	}
	
}
