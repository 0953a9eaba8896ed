/*
 * Stand-in for the afinal multipart entity (MultipartEntity): addPart(name, file, isLast) adds one
 * file part; isLast closes the body.
 */
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MultipartEntity {

	final String boundary = "----afinal" + System.nanoTime();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private boolean closed;

	public void addPart(String name, File file, boolean isLast) {
		try {
			write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
					+ "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			HttpHandler.copy(new FileInputStream(file), out);
			write("\r\n");
			if (isLast) {
				close();
			}
		} catch (IOException ex) {
			throw new IllegalArgumentException("cannot read " + file, ex);
		}
	}

	byte[] body() throws IOException {
		close();
		return out.toByteArray();
	}

	private void close() throws IOException {
		if (!closed) {
			write("--" + boundary + "--\r\n");
			closed = true;
		}
	}

	private void write(String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
