package com.raldanor.lotus;

import com.raldanor.lotus.struc.Contact;
import com.raldanor.lotus.struc.Version;

import java.util.ArrayList;

//The Application info class is used as main credentials and location for the desired program.
public class ApplicationInfo {
	private String name = "UnKnownApp"; //This is the application display name of the users preferred designated name.
	private String id = "UnknownApplication"; //This is the CPL based application id.
	private Version version = new Version(1,0,0); //this is the version of the application.
	
	private ArrayList<Contact> authors; //This is the application's authors and their main point of contact data.
	
	//Constructors
	//Base Constructor
	public ApplicationInfo(String id, Version version, String displayName, ArrayList<Contact> authors) {
		// Every field is overwritten here, so the defaults above never reach an instance. authors
		// may be null, as both sample mains pass.
		this.id = id;
		this.version = version;
		this.name = displayName;
		
		this.authors = authors;
	}
	
	//Methods
	public String Name() {
		return this.name;
	}
	
	public String ID() {
		return this.id;
	}
	
	public Version Version() {
		return this.version;
	}
	
	/**
	 * Returns the stored list itself, which may be null.
	 */
	public ArrayList<Contact> Authors() {
		return this.authors;
	}
}
