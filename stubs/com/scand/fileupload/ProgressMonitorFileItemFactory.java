// Stand-in for com.scand.fileupload.ProgressMonitorFileItemFactory (Scand upload progress
// add-on, not on Maven Central): an Apache commons-fileupload DiskFileItemFactory that counts
// the bytes of a multipart upload as they are stored, and keeps that count in the uploader's
// HTTP session (if it has one) under "FileUpload.Progress." + uploadId.
package com.scand.fileupload;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.FileCleaningTracker;

public class ProgressMonitorFileItemFactory extends DiskFileItemFactory
{
	private final Progress progress;

	public ProgressMonitorFileItemFactory(HttpServletRequest request, String uploadId)
	{
		super();
		progress = new Progress(request.getContentLengthLong());
		HttpSession session = request.getSession(false);
		if (session != null)
			session.setAttribute("FileUpload.Progress." + uploadId, progress);
	}

	@Override
	public FileItem createItem(String fieldName, String contentType, boolean isFormField, String fileName)
	{
		CountingItem item = new CountingItem(fieldName, contentType, isFormField, fileName,
				getSizeThreshold(), getRepository(), progress);
		item.setDefaultCharset(getDefaultCharset());
		FileCleaningTracker tracker = getFileCleaningTracker();
		if (tracker != null)
			tracker.track(item.tempFile(), item);
		return item;
	}

	/** Bytes of the upload stored so far, against the request's content length (-1 if unknown). */
	public static class Progress implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private final AtomicLong bytesRead = new AtomicLong();
		private final long totalBytes;

		Progress(long totalBytes)
		{
			this.totalBytes = totalBytes;
		}

		public long getBytesRead()
		{
			return bytesRead.get();
		}

		public long getTotalBytes()
		{
			return totalBytes;
		}
	}

	/** A DiskFileItem whose output stream adds every byte written to the shared Progress. */
	private static class CountingItem extends DiskFileItem
	{
		private static final long serialVersionUID = 1L;
		private final transient Progress progress;

		CountingItem(String fieldName, String contentType, boolean isFormField, String fileName,
				int sizeThreshold, File repository, Progress progress)
		{
			super(fieldName, contentType, isFormField, fileName, sizeThreshold, repository);
			this.progress = progress;
		}

		File tempFile()
		{
			return getTempFile();
		}

		@Override
		public OutputStream getOutputStream() throws IOException
		{
			return new FilterOutputStream(super.getOutputStream())
			{
				@Override
				public void write(int b) throws IOException
				{
					out.write(b);
					progress.bytesRead.incrementAndGet();
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException
				{
					out.write(b, off, len);
					progress.bytesRead.addAndGet(len);
				}
			};
		}
	}
}
