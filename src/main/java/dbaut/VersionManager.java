package dbaut;

/**
 * The build's year and maker, shown in the copyright line.
 */
public class VersionManager {
	public static String getBuildYear() {
		return "2026";
	}

	public static String getCompanyName() {
		return "Query Tool Developers";
	}
}
