/*
 * Downloads one URL to a local file on a background thread and reports progress as strings through
 * a listener. The constructor stores the URL, path and listener. onPreExecute calls preExecute,
 * doInBackground fetches and writes the body, and each publishProgress value reaches
 * progressExecute through onProgressUpdate. Progress values are percentages; "-1" means a non-2xx
 * response or any exception, and "-2" means the server reported zero length.
 */
package pw.mj.devkit.net;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import pw.mj.devkit.log.MLog;

/**
 * 使用RandomAccessFile下载文件，分块读取文件流<br>
 * Progress为下载进度百分比，"-1"表示出错，"-2"表示文件长度为0<br>
 * 
 * @see RandomAccessFile
 */
public class HttpDownloadTask extends AsyncTask<String, String, String> {

	private static final String TAG = HttpDownloadTask.class.getName();

	private static final int CONNECT_TIMEOUT = 5000;

	private static final int READ_TIMEOUT = 10000;

	private static final int BLOCK_SIZE = 8192;

	private String webURL;
	private String savePath;

	private TaskProcessListener listener;

	public HttpDownloadTask(String url, String savePath,
			TaskProcessListener listener) {
		this.webURL = url;
		this.savePath = savePath;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.preExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// savePath must contain a slash; without one, lastIndexOf returns -1, substring
			// throws, and the catch reports "-1".
			String dir = savePath.substring(0, savePath.lastIndexOf("/"));
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			File saveFile = new File(savePath);
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}

			URL url = new URL(webURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			int resCode = conn.getResponseCode();
			// Only 2xx responses are read; other codes report "-1".
			if (resCode / 100 == 2) {
				int remoteFileLength = conn.getContentLength();
				if (remoteFileLength != 0) {
					// The "rwd" mode writes content changes to the device synchronously.
					RandomAccessFile raf = new RandomAccessFile(savePath, "rwd");
					// Preallocates the file to the server's length before writing from offset 0; an
					// unknown length (-1, e.g. chunked) empties it instead.
					raf.setLength(Math.max(remoteFileLength, 0));
					InputStream is = conn.getInputStream();

					byte[] buffer = new byte[BLOCK_SIZE];

					int total = 0;
					int startIndex = 0;

					raf.seek(startIndex);
					while (true) {
						// 读取数据
						int length = is.read(buffer);
						if (length == -1) {
							break;
						}
						raf.write(buffer, 0, length);
						total += length;
						if (remoteFileLength > 0) {
							// Multiplying by 100L makes the arithmetic long, so total * 100 cannot
							// overflow int on large files; for example, 4096 of 8192 bytes gives
							// "50".
							publishProgress(String.valueOf((total * 100L)
									/ remoteFileLength));
						}
					}
					// With an unknown length, "100" is reported once the body has ended.
					if (remoteFileLength < 0) {
						publishProgress("100");
					}
					is.close();
					raf.close();
				} else {
					publishProgress("-2");
				}
			} else {
				publishProgress("-1");
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString());
			publishProgress("-1");
		}
		// The result is always null, so the caller learns the outcome only through progress
		// values.
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// Only the first value is forwarded; every publishProgress call here passes exactly one.
		listener.progressExecute(values[0]);
	}

	public interface TaskProcessListener {

		public void preExecute();

		public void progressExecute(String value);

	}

}
