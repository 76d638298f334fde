/*
 * Builds a multipart/form-data POST body part by part over a single HttpURLConnection. The
 * constructor only configures the request. The first addFormField, addFilePart or finish opens the
 * output stream through Writer(). After that, text goes through the PrintWriter and file bytes go
 * straight to the raw stream, with flushes in between keeping them in order. finish writes the
 * closing boundary, sends the request and returns the response lines, or throws on a status other
 * than 200.
 */
package com.raldanor.lotus.struc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST over HttpURLConnection. Header fields are set before the first part is
 * written; finish closes the body and returns the response lines.
 */
public class MultipartUtility {
	private static final String LINE_FEED = "\r\n";
	/**
	 * Made from the current time, as "===<millis>===", and used for every delimiter in the body.
	 */
	private final String boundary;
	private final String charset;
	private HttpURLConnection httpConn;
	private OutputStream outputStream;
	/**
	 * Created lazily by Writer() and wrapping outputStream, so both write to the same body.
	 */
	private PrintWriter writer;

	public MultipartUtility(String requestURL, String charset) throws IOException {
		this.charset = charset;
		boundary = "===" + System.currentTimeMillis() + "===";
		httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(true);
		httpConn.setDoInput(true);
		httpConn.setRequestMethod("POST");
		httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	public void addHeaderField(String name, String value) {
		httpConn.setRequestProperty(name, value);
	}

	/**
	 * Opening the output stream starts the request, so every request property must be set before
	 * the first call here.
	 */
	private PrintWriter Writer() throws IOException {
		if (writer == null) {
			outputStream = httpConn.getOutputStream();
			writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
		}
		return writer;
	}

	public void addFormField(String name, String value) throws IOException {
		// Writer() ensures the field is set, so the lines after it can use writer directly.
		Writer().append("--" + boundary).append(LINE_FEED);
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
		writer.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
		writer.append(LINE_FEED).append(value).append(LINE_FEED);
		writer.flush();
	}

	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		String fileName = uploadFile.getName();
		Writer().append("--" + boundary).append(LINE_FEED);
		writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append(LINE_FEED);
		writer.append("Content-Type: " + URLConnectionGuess(fileName)).append(LINE_FEED);
		writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
		writer.append(LINE_FEED);
		// Without this flush, the part headers would still sit in the writer and end up after the
		// file bytes.
		writer.flush();
		// The file is copied raw to the connection stream, bypassing the charset encoder.
		Files.copy(uploadFile.toPath(), outputStream);
		outputStream.flush();
		// The CRLF ends the file data before the next boundary line.
		writer.append(LINE_FEED);
		writer.flush();
	}

	private static String URLConnectionGuess(String fileName) {
		String type = java.net.URLConnection.guessContentTypeFromName(fileName);
		// Falls back to the generic binary type when the JDK cannot guess one from the file name,
		// for instance for an unknown extension.
		return type == null ? "application/octet-stream" : type;
	}

	public List<String> finish() throws IOException {
		List<String> response = new ArrayList<String>();
		// The closing delimiter is "--boundary--"; with no parts added, the body is this line
		// alone.
		Writer().append("--" + boundary + "--").append(LINE_FEED);
		// Closing the writer closes the body stream, which must happen before the response is
		// read.
		writer.close();

		int status = httpConn.getResponseCode();
		// Only 200 counts as success; a 201 or 204 also throws here.
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("Server returned non-OK status: " + status);
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset))) {
			String line;
			while ((line = reader.readLine()) != null) {
				response.add(line);
			}
		}
		httpConn.disconnect();
		return response;
	}
}
