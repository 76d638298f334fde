package com.raldanor.lotus.api;

import com.raldanor.lotus.struc.Version;

/**
 * Identity of the engine or one of its modules: id, display name and version.
 */
public class ModuleInfo {
	private String id;
	private String name;
	private Version version;

	public ModuleInfo(String id, String name, Version version) {
		this.id = id;
		this.name = name;
		this.version = version;
	}

	public String ID() {
		return id;
	}
	public String Name() {
		return name;
	}
	public Version Version() {
		return version;
	}
}
