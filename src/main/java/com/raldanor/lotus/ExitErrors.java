/*
 * Holds integer exit codes, two small ones plus engine error codes written with Java digit
 * separators, so 1094_0001 equals 10940001.
 */
package com.raldanor.lotus;

public class ExitErrors {
	
	public static final int INSTANCEALREADYOPEN = 5;
	public static final int APPCONTROLLEDEXIT = 1;
	
	/**
	 * The last four digits group the codes by area: 00 for repeated initialisation, 01 for
	 * processes, 02 for threads, and 03 for textures.
	 */
	public static final int LOTUS_ERR_NA = 1094_0000;
	
	public static final int LOTUS_ERR_ALREADYINIT = 1094_0001;
	
	public static final int LOTUS_ERR_PROCESS_ALREADYINIT = 1094_0002;
	
	public static final int LOTUS_ERR_THREADMANAGER_ALREADYINIT = 1094_0003;
	
	public static final int LOTUS_ERR_WINDOWMANAGER_ALREADYINIT = 1094_0004;
	
	public static final int LOTUS_ERR_PROCESS_ADDFAILED = 1094_0101;
	
	public static final int LOTUS_ERR_THREADMANAGER_TOOMANYTHREADS = 1094_0201;
	
	public static final int LOTUS_ERR_TEXTUREENGINE_TOOMANYTEXTURES = 1094_0301;
	
	
}
