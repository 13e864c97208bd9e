/*
 * Compresses a response body by wrapping the real output stream in a gzip stream, handed out
 * either as the servlet stream or as a character writer over it. getOutputStream and getWriter
 * each create their gzip stream on the first call and return the same object on later calls, and
 * calling one after the other has been used fails, as the servlet API requires.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A response whose body is gzip-compressed; GZipServletFilter closes outputStream or writer, which
 * finishes the compressed body. The content length of the uncompressed body is not passed on.
 */
public class GzipResponseWrapper extends HttpServletResponseWrapper {

	public ServletOutputStream outputStream;
	public PrintWriter writer;

	public GzipResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		if (writer != null) {
			throw new IllegalStateException("getWriter() has already been called");
		}
		if (outputStream == null) {
			outputStream = new GzipStream(getResponse().getOutputStream());
		}
		return outputStream;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		// The writer owns a separate gzip stream and leaves outputStream null, so only an earlier
		// getOutputStream call trips this check.
		if (outputStream != null && writer == null) {
			throw new IllegalStateException("getOutputStream() has already been called");
		}
		if (writer == null) {
			// When no character encoding is set, the writer encodes as UTF-8.
			String encoding = getCharacterEncoding();
			writer = new PrintWriter(new OutputStreamWriter(new GzipStream(getResponse().getOutputStream()),
					encoding == null ? StandardCharsets.UTF_8.name() : encoding));
		}
		return writer;
	}

	@Override
	public void flushBuffer() throws IOException {
		if (writer != null) {
			writer.flush();
		} else if (outputStream != null) {
			outputStream.flush();
		}
	}

	/**
	 * Both length setters drop the value because it is the uncompressed size, which would not
	 * match the compressed bytes actually sent.
	 */
	@Override
	public void setContentLength(int length) {
	}

	@Override
	public void setContentLengthLong(long length) {
	}

	private static class GzipStream extends ServletOutputStream {
		private final ServletOutputStream target;
		private final GZIPOutputStream gzip;

		GzipStream(ServletOutputStream target) throws IOException {
			this.target = target;
			this.gzip = new GZIPOutputStream(target);
		}

		@Override
		public void write(int b) throws IOException {
			gzip.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			gzip.write(b, off, len);
		}

		@Override
		public void flush() throws IOException {
			gzip.flush();
		}

		@Override
		public void close() throws IOException {
			// Closing the gzip stream writes the gzip trailer and closes the underlying response
			// stream.
			gzip.close();
		}

		/**
		 * Readiness and the write listener go straight to the underlying stream for async output.
		 */
		@Override
		public boolean isReady() {
			return target.isReady();
		}

		@Override
		public void setWriteListener(WriteListener listener) {
			target.setWriteListener(listener);
		}
	}
}
