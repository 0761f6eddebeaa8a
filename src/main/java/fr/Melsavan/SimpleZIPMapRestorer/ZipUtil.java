/*
 * Writes a folder tree into a zip and extracts a zip into a folder. Both methods print I/O errors
 * and return normally, so callers cannot tell that a step failed.
 */
package fr.Melsavan.SimpleZIPMapRestorer;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.*;

public class ZipUtil {
	
	// Names start with the folder's, to extract into the world container.
	public static void zipFolder(File folder, File zip) {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			add(out, folder, folder.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static void add(ZipOutputStream out, File file, String name) throws IOException {
		if(file.isDirectory()) {
			// Directories get no entry of their own and only files are written, so an empty folder
			// is lost.
			for(File child : file.listFiles()) { add(out, child, name+"/"+child.getName()); }
		} else {
			out.putNextEntry(new ZipEntry(name));
			Files.copy(file.toPath(), out);
		}
	}
	
	public static void extract(File zip, File destination) {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for(ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				File file = new File(destination, entry.getName());
				// Parent folders are made for each entry because file entries can arrive without
				// entries for their directories.
				file.getParentFile().mkdirs();
				// Copies only the current entry's bytes and overwrites any file already there.
				if(!entry.isDirectory()) { Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING); }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
