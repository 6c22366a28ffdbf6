/*
 * Fetches a URL's body into a byte array using either HttpURLConnection or Apache HttpClient, and
 * both ask for gzip. A gzip-encoded body is inflated in full into a buffer; otherwise readBody
 * copies the raw stream, bounded by the declared content length when it is known. Each method
 * closes its streams in finally and lets exceptions reach the caller.
 */
package pw.mj.devkit.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 轻量级网络请求
 * 
 */
public class HttpLiteRequest {

	private static final int CONNECT_TIMEOUT = 3000;
	private static final int READ_TIMEOUT = 5000;
	private static final int BLOCK_SIZE = 4096;

	public static byte[] urlConnectionGet(String website) throws Exception {
		byte[] buffer = null;
		InputStream is = null;
		GZIPInputStream gzin = null;
		try {
			URL url = new URL(website);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// These q-values prefer gzip, accept identity and refuse any other encoding.
			conn.setRequestProperty("Accept-Encoding", "gzip;q=1.0, identity; q=0.5, *;q=0");

			conn.connect();

			is = conn.getInputStream();
			
			String responEncoding = conn.getContentEncoding();
			if (responEncoding != null && "gzip".equalsIgnoreCase(responEncoding)) {

				// The gzip loop ignores content length, because a declared length counts
				// compressed bytes, not inflated ones.
				gzin = new GZIPInputStream(is);
				ByteArrayBuffer bab = new ByteArrayBuffer(BLOCK_SIZE);
				byte[] tmp = new byte[BLOCK_SIZE];
				int len = 0;
				while ((len = gzin.read(tmp)) != -1) {
					bab.append(tmp, 0, len);
				}
				buffer = bab.toByteArray();
			} else {
				// getContentLength returns -1 when the header is absent, which makes readBody read
				// until the end of the stream.
				int contentLength = conn.getContentLength();
				// 一次read不一定读满，循环读取直到读满或流结束
				buffer = readBody(is, contentLength);
			}
		} finally {
			if (gzin != null) {
				gzin.close();
			}
			if (is != null) {
				is.close();
			}
		}
		return buffer;
	}

	public static byte[] urlHttpClientGet(String website) throws Exception {
		byte[] buffer = null;
		InputStream is = null;
		GZIPInputStream gzin = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(website);
			get.setHeader("Accept-Encoding", "gzip;q=1.0, identity; q=0.5, *;q=0");
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, READ_TIMEOUT);

			HttpResponse response = client.execute(get);

			// Only status 200 is read; any other status, including other 2xx codes, returns null.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();

				is = entity.getContent();

				// HttpClient reports a negative length when it is unknown, for example with
				// chunked transfer.
				long contentLength = entity.getContentLength();

				if (entity.getContentEncoding() != null && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
					gzin = new GZIPInputStream(is);
					ByteArrayBuffer bab = new ByteArrayBuffer(BLOCK_SIZE);
					byte[] tmp = new byte[BLOCK_SIZE];
					int len = 0;
					while ((len = gzin.read(tmp)) != -1) {
						bab.append(tmp, 0, len);
					}
					buffer = bab.toByteArray();
				} else {
					// 一次read不一定读满，循环读取直到读满或流结束
					buffer = readBody(is, contentLength);
				}
			}
		} finally {
			if (gzin != null) {
				gzin.close();
			}
			if (is != null) {
				is.close();
			}
		}
		return buffer;
	}

	private static byte[] readBody(InputStream is, long contentLength) throws IOException {
		ByteArrayBuffer bab = new ByteArrayBuffer(BLOCK_SIZE);
		byte[] tmp = new byte[BLOCK_SIZE];
		long remaining = contentLength;
		// A negative length means reading to the end of the stream; otherwise the loop stops once
		// remaining reaches 0, or returns a shorter body if the stream ends first. For a length of
		// 10000, the requests are at most 4096, 4096 and 1808 bytes.
		while (contentLength < 0 || remaining > 0) {
			// Capping each request at remaining leaves any bytes past the declared length unread.
			int toRead = contentLength < 0 ? BLOCK_SIZE : (int) Math.min(BLOCK_SIZE, remaining);
			int len = is.read(tmp, 0, toRead);
			if (len == -1) {
				break;
			}
			bab.append(tmp, 0, len);
			if (contentLength >= 0) {
				remaining -= len;
			}
		}
		// A declared length of zero returns an empty array without reading.
		return bab.toByteArray();
	}
}
