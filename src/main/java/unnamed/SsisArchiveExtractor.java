package unnamed;

import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Puts the SSIS packages (*.dtsx) of an upload into one folder: every package of a zip archive,
 * whatever folder of the archive holds it, or the uploaded package itself. Each file keeps only its
 * own name, so the folder holds packages only and no entry can be written outside it.
 */
public class SsisArchiveExtractor {

	private final String archivePath;
	private final File destination;

	public SsisArchiveExtractor(String archivePath, File destination) {
		this.archivePath = archivePath;
		this.destination = destination;
	}

	/**
	 * @return the number of packages written
	 */
	public int extract() throws IOException {
		if (!destination.isDirectory() && !destination.mkdirs()) {
			throw new IOException("Cannot create " + destination);
		}
		File archive = new SaferFile(archivePath);
		if (archive.getName().toLowerCase().endsWith(".dtsx")) {
			Files.copy(archive.toPath(), new File(destination, archive.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return 1;
		}
		int count = 0;
		try (InputStream in = new FileInputStream(archive); ZipInputStream zip = new ZipInputStream(in)) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				String name = new File(entry.getName().replace('\\', '/')).getName();
				if (entry.isDirectory() || !name.toLowerCase().endsWith(".dtsx")) {
					continue;
				}
				Files.copy(zip, new File(destination, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
				count++;
			}
		}
		return count;
	}
}
