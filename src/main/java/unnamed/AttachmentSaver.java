package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Saves uploaded files into the temp folder under the application path, and copies, deletes
 * and zips files and folders for the exports.
 */
public class AttachmentSaver {

	private static final Logger logger = Logger.getLogger(AttachmentSaver.class);

	/**
	 * Start-up: the temp folder only stages uploads for the request that made them, so whatever
	 * an earlier run left in it is removed; the folder itself stays.
	 */
	public void save(String tempPath) {
		File[] files = new File(tempPath).listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (!FileUtils.deleteQuietly(file))
				logger.log(Priority.WARN, "Could not remove the staged upload " + file.getPath());
		}
	}

	/**
	 * Same as saveAttachment: returns the saved file's full path, or null.
	 */
	public String save(FormFile formFile, String appPath) {
		return saveAttachment(formFile, appPath);
	}

	/**
	 * Writes the uploaded file to appPath/temp/ under a time-stamped name and returns its full
	 * path; null when nothing was uploaded or the write failed.
	 */
	public String saveAttachment(FormFile formFile, String appPath) {
		if (formFile == null || formFile.getFileName() == null || formFile.getFileName().isEmpty())
			return null;
		try (InputStream in = formFile.getInputStream()) {
			return write(in, formFile.getFileName(), appPath);
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the attachment " + formFile.getFileName(), e);
			return null;
		}
	}

	/**
	 * Saves the first file of a multipart request to appPath/temp/ and returns its full path;
	 * null when the request holds no file or the write failed.
	 */
	public String saveFile(HttpServletRequest request, String appPath) {
		try {
			// Behind a Struts action the request's body was already read into the action's form.
			ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
			Object form = mapping == null || mapping.getAttribute() == null ? null : request.getAttribute(mapping.getAttribute());
			if (form instanceof ActionForm && ((ActionForm) form).getMultipartRequestHandler() != null)
				for (Object file : ((ActionForm) form).getMultipartRequestHandler().getFileElements().values()) {
					String saved = saveAttachment((FormFile) file, appPath);
					if (saved != null)
						return saved;
				}
			if (!ServletFileUpload.isMultipartContent(request))
				return null;
			List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
			try {
			for (FileItem item : items) {
				if (!item.isFormField() && item.getName() != null && !item.getName().isEmpty()) {
					try (InputStream in = item.getInputStream()) {
						return write(in, item.getName(), appPath);
					}
				}
			}
			} finally {
				for (FileItem item : items)
					item.delete();
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the uploaded file", e);
		}
		return null;
	}

	private String write(InputStream in, String uploadName, String appPath) throws IOException {
		// Browsers may send a full client path; only its last part is kept.
		String name = new File(uploadName.replace('\\', '/')).getName();
		File dir = new File(appPath, "temp");
		dir.mkdirs();
		File target = new File(dir, System.currentTimeMillis() + "_" + name);
		FileUtils.copyInputStreamToFile(in, target);
		return target.getPath();
	}

	/**
	 * Number of times text occurs in the file; 0 for a missing file or text.
	 */
	public int countOccurrences(String filePath, String text) {
		if (filePath == null || text == null || text.isEmpty() || !new File(filePath).isFile())
			return 0;
		int count = 0;
		try {
			String content = FileUtils.readFileToString(new File(filePath), StandardCharsets.UTF_8);
			for (int i = content.indexOf(text); i >= 0; i = content.indexOf(text, i + text.length()))
				count++;
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading " + filePath, e);
		}
		return count;
	}

	public void copyFolder(String srcFolder, String dstFolder) {
		try {
			File src = new File(srcFolder);
			if (src.isDirectory())
				FileUtils.copyDirectory(src, new File(dstFolder));
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while copying " + srcFolder + " to " + dstFolder, e);
		}
	}

	/**
	 * Deletes the folder and all it holds.
	 */
	public void deleteDirectory(String path) {
		FileUtils.deleteQuietly(new File(path));
	}

	public void deleteFolder(String path) {
		deleteDirectory(path);
	}

	/**
	 * Adds what the folder holds, sub-folders kept, with entry names relative to the folder.
	 */
	public void addDirectoryToZip(String folderPath, ZipOutputStream zos) throws IOException {
		addContents(new File(folderPath), "", zos, false);
	}

	public void addFolderToZip(String folderPath, ZipOutputStream zos) throws IOException {
		addContents(new File(folderPath), "", zos, false);
	}

	public void zipFolderContents(String folderPath, ZipOutputStream zos) throws IOException {
		addContents(new File(folderPath), "", zos, false);
	}

	public void saveAttachments(String folderPath, ZipOutputStream zos) throws IOException {
		addContents(new File(folderPath), "", zos, false);
	}

	/**
	 * Adds every file under the folder at the top of the zip, without folders.
	 */
	public void addFlatToZip(String folderPath, ZipOutputStream zos) throws IOException {
		addContents(new File(folderPath), "", zos, true);
	}

	public void addFolderEntriesToZip(String folderPath, ZipOutputStream zos) throws IOException {
		zipFolder(folderPath, zos, true);
	}

	/**
	 * Adds what the folder holds at the top of the zip (as the CATfX script import reads it back).
	 * Zip files in it are left out, since the zip being written may be one of them.
	 */
	public void zipFolder(String folderPath, ZipOutputStream zos) throws IOException {
		zipFolder(folderPath, zos, false);
	}

	private void zipFolder(String folderPath, ZipOutputStream zos, boolean flat) throws IOException {
		File folder = new File(folderPath);
		File[] files = folder.listFiles();
		if (files == null)
			return;
		String prefix = "";
		for (File file : files) {
			if (file.isDirectory())
				addContents(file, flat ? "" : prefix + file.getName() + "/", zos, flat);
			else if (!file.getName().toLowerCase().endsWith(".zip"))
				addEntry(file, prefix + file.getName(), zos);
		}
	}

	public void addFolder(String folderPath, ZipOutputStream zos) throws IOException {
		addToZip("", folderPath, zos);
	}

	public void addDirectory(String folderPath, ZipOutputStream zos) throws IOException {
		addToZip("", folderPath, zos);
	}

	public void addFile(String zipPath, String filePath, ZipOutputStream zos) throws IOException {
		addToZip(zipPath, filePath, zos);
	}

	/**
	 * Adds a file, or a folder with all it holds, under zipPath ("" for the top of the zip).
	 */
	public void addToZip(String zipPath, String filePath, ZipOutputStream zos) throws IOException {
		File file = new File(filePath);
		String prefix = zipPath == null || zipPath.isEmpty() ? "" : (zipPath.endsWith("/") ? zipPath : zipPath + "/");
		if (file.isDirectory())
			addContents(file, prefix + file.getName() + "/", zos, false);
		else
			addEntry(file, prefix + file.getName(), zos);
	}

	private void addContents(File folder, String prefix, ZipOutputStream zos, boolean flat) throws IOException {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				addContents(file, flat ? "" : prefix + file.getName() + "/", zos, flat);
			else
				addEntry(file, prefix + file.getName(), zos);
		}
	}

	private void addEntry(File file, String entryName, ZipOutputStream zos) throws IOException {
		zos.putNextEntry(new ZipEntry(entryName));
		try (FileInputStream in = new FileInputStream(file)) {
			IOUtils.copy(in, zos);
		}
		zos.closeEntry();
	}
}
