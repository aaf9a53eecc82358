package cmr.lib;

/**
 * The Version class provides information about the software such as version number, copyright,
 * description.
 * 
 */
public class Version {
	/** Description of the software. */
	public static final String description = "Example Ocean Toolkit Library.";
	/** Copyright of the software. */
	public static final String copyright = "Copyright(C) 1997-2003, Example Org, All rights reserved.";
	/** Curent version number of the software. */
	public static final String version = "3.000";
}
