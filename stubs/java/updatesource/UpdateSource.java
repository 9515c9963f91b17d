/*
 * Stand-in for the update source the app asks for its newest version (the code names none): it
 * reports the newest release from the data file stubs/update.properties.
 */
package updatesource;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UpdateSource {
	public final int versionCode;
	public final String note;
	public final String url;

	private UpdateSource(int versionCode, String note, String url) {
		this.versionCode = versionCode;
		this.note = note;
		this.url = url;
	}

	/** The newest release, or null when the source cannot be read. */
	public static UpdateSource newest() {
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(
				System.getProperty("stubs.update", "stubs/update.properties")), StandardCharsets.UTF_8)) {
			data.load(in);
		} catch (Exception e) {
			return null;
		}
		return new UpdateSource(Integer.parseInt(data.getProperty("versionCode")), data.getProperty("note"),
				data.getProperty("url"));
	}
}
