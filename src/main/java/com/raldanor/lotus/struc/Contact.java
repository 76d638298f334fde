/*
 * Holds one person's contact details, an image source and a map of named links. The constructors
 * all funnel into SetData with "" for missing text and 0 for a missing birth time. Birthday, Age
 * and IsBirthday turn the epoch-millisecond birth value into dates in the system default time
 * zone.
 */
package com.raldanor.lotus.struc;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.TimeZone;

public class Contact {
	/**
	 * A local resource path by default; imageIsURL records whether image holds a path or a URL.
	 */
	private String image = "com/raldanor/lotus/resources/contact_default.png";
	private boolean imageIsURL = false;
	
	private String name;
	private String username;
	private String email;
	private String phone;
	
	/**
	 * Epoch milliseconds. The default of 0 makes Birthday return the epoch date in the local zone,
	 * not an empty value.
	 */
	private long birth;
	
	private HashMap<String, String> links;
	
	public Contact(String name, String email) {
		// The name is reused as the username.
		this.SetData(name, name, email, "", 0, new HashMap<String, String>());
	}
	public Contact(String name, String username, String email) {
		this.SetData(name, username, email, "", 0, new HashMap<String, String>());
	}
	public Contact(String name, String username, String email, String phone) {
		this.SetData(name, username, email, phone, 0, new HashMap<String, String>());
	}
	public Contact(String name, String username, String email, String phone, long birth) {
		this.SetData(name, username, email, phone, birth, new HashMap<String, String>());
	}
	public Contact(String name, String username, String email, long birth) {
		this.SetData(name, username, email, "", birth, new HashMap<String, String>());
	}
	public Contact(String name, String username, long birth) {
		this.SetData(name, username, "", "", birth, new HashMap<String, String>());
	}
	
	private void SetData(String name, String username, String email, String phone, long birth, HashMap<String, String> links) {
		this.name = name;
		this.username = username;
		this.email = email;
		this.phone = phone;
		this.birth = birth;
		this.links = links;
	}
	
	public void AddLink(String url) {
		// The URL is its own display text, so adding the same URL again replaces the earlier
		// entry.
		links.put(url, url);
	}
	public void AddLink(String displayText, String url) {
		links.put(displayText, url);
	}
	
	public void SetContactImageLocal(String path) {
		imageIsURL = false;
		image = path;
	}
	public void SetContactImageUrl(String url) {
		imageIsURL = true;
		image = url;
	}
	
	public boolean ContactImageIsUrl() {
		return imageIsURL;
	}
	
	public String ContactImage() {
		return image;
	}
	
	public String Name() {
		return name;
	}
	public String Username() {
		return username;
	}
	public String Email() {
		return email;
	}
	public String Phone() {
		return phone;
	}
	public long BirthdayLong() {
		return birth;
	}
	public String Birthday() {
		// The result depends on the system default zone, so the same value can give a different
		// date on another machine.
		LocalDateTime birthDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(birth), TimeZone.getDefault().toZoneId());
		
		DateTimeFormatter format = DateTimeFormatter.ofPattern("MM-dd-yyyy");
		
		return birthDate.format(format);
	}
	public long Age() {
		LocalDateTime today = LocalDateTime.now();
		LocalDateTime birthday = LocalDateTime.ofInstant(Instant.ofEpochMilli(birth), TimeZone.getDefault().toZoneId());
		
		// Whole years passed, so the age goes up on the birthday itself.
		return ChronoUnit.YEARS.between(birthday.toLocalDate(), today.toLocalDate());
	}
	
	/**
	 * Returns the live map, so changes made by callers affect this contact.
	 */
	public HashMap<String, String> Links(){
		return links;
	}
	
	public boolean IsBirthday() {
		LocalDateTime now = LocalDateTime.now();
		
		// This matches the leading part of the Birthday format, so "03-14" is a prefix of
		// "03-14-1990".
		DateTimeFormatter format = DateTimeFormatter.ofPattern("MM-dd");
		
		String today = now.format(format);
		
		// Compares month and day only, so it is true every year on that date.
		return Birthday().startsWith(today);
	}
	
}
