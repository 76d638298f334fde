/*
 * Holds a major.minor.patch version with an optional build number, parsed from a dotted string or
 * given as ints. It compares two versions field by field from major down. A build of 0 means none:
 * toString always prints four parts, while DisplayName adds the build only when it is positive.
 * The NoPatch comparisons stop after minor.
 */
package com.raldanor.lotus.struc;

public class Version {
	private int major, minor, patch;

	private int build = 0;

	public Version(String v){
		String sections[] = v.split("\\.");

		major = Integer.parseInt(sections[0]);
		minor = Integer.parseInt(sections[1]);
		patch = Integer.parseInt(sections[2]);
		if(sections.length > 3) build = Integer.parseInt(sections[3]);
	}

	public Version(int major, int minor, int patch){
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	public Version(int major, int minor, int patch, int build){
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.build = build;
	}

	@Override
	public String toString(){
		return this.major + "." + this.minor + "." + this.patch + "." + this.build;
	}

	public String DisplayName(){
		String text = (String.valueOf(this.major) + "." + String.valueOf(this.minor) + "." + String.valueOf(this.patch));
		if(build > 0) text += (" build " + build);
		return text;
	}

	public int IMajor(){
		return this.major;
	}

	public int IMinor(){
		return this.minor;
	}

	public int IPatch(){
		return Integer.parseInt(String.valueOf(this.patch).replace(".", ""));
	}

	public float Patch(){
		return this.patch;
	}

	public boolean OlderThan(Version version){
		if(this.major < version.major) return false;
		else if(this.major > version.major) return true;

		if(this.minor < version.minor) return false;
		else if(this.minor > version.minor) return true;

		if(this.patch < version.patch) return false;
		else if(this.patch > version.patch) return true;

		// Builds matter only when major, minor and patch tie and at least one build is positive. A
		// missing build is set one above the other, so a version without a build counts as the
		// larger: this build 0 against 5 gives 6 against 5.
		if(this.build > 0 || version.build > 0){
			int tbuild = this.build;
			int obuild = version.build;

			if(this.build <= 0) tbuild = obuild + 1;
			if(version.build <= 0) obuild = tbuild + 1;

			return (tbuild > obuild);
		}

		return false;
	}

	public boolean YoungerThan(Version version){
		if(this.major > version.major) return false;
		else if(this.major < version.major) return true;

		if(this.minor > version.minor) return false;
		else if(this.minor < version.minor) return true;

		if(this.patch > version.patch) return false;
		else if(this.patch < version.patch) return true;

		if(this.build > 0 || version.build > 0){
			int tbuild = this.build;
			int obuild = version.build;

			if(this.build <= 0) tbuild = obuild + 1;
			if(version.build <= 0) obuild = tbuild + 1;

			return (tbuild < obuild);
		}

		return false;
	}

	/* Ignore Patch */

	public boolean OlderThanNoPatch(Version version){
		if(this.major < version.major) return false;
		else if(this.major > version.major) return true;

		if(this.minor < version.minor) return false;
		else if(this.minor > version.minor) return true;

		// Equal major and minor return false, whatever the patch and build.
		return false;
	}

	public boolean YoungerThanNoPatch(Version version){
		if(this.major > version.major) return false;
		else if(this.major < version.major) return true;

		if(this.minor > version.minor) return false;
		else if(this.minor < version.minor) return true;

		return false;
	}

}
