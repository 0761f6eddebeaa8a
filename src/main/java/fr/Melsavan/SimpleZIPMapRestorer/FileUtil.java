/*
 * Creates the plugin's backup folder and deletes a file or a whole folder tree, children first so
 * each directory is already empty when it is removed.
 */
package fr.Melsavan.SimpleZIPMapRestorer;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	
	public static final String BACKUP_FOLDER = "plugins/SimpleZIPMapRestorer/backups";
	
	public static void createBackupFolder() {
		new File(BACKUP_FOLDER).mkdirs();
	}
	
	public static void delete(File file) throws IOException {
		File[] children = file.listFiles();
		if(children != null) {
			for(File child : children) { delete(child); }
		}
		// A file that is already gone passes, and only one that still exists after the delete
		// raises the error.
		if(!file.delete() && file.exists()) { throw new IOException("Couldn't delete "+file); }
	}
}
