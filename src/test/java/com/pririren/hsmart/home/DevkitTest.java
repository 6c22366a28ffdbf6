package com.pririren.hsmart.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import pw.mj.devkit.constant.Const;
import pw.mj.devkit.log.MLog;
import pw.mj.devkit.net.HttpDownloadTask;
import pw.mj.devkit.net.HttpLiteRequest;

public class DevkitTest extends AppTestCase {

    private static String utf8(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Test
    public void getsPlainAndGzippedBodiesBothWays() throws Exception {
        // The file on disk is the expected body, so each getter is compared with it as UTF-8 text.
        String script = new String(Files.readAllBytes(new File("stubs/www/config/dbScript.xml").toPath()), StandardCharsets.UTF_8);
        assertEquals(script, utf8(HttpLiteRequest.urlConnectionGet(base + "/config/dbScript.xml")));
        assertEquals(script, utf8(HttpLiteRequest.urlHttpClientGet(base + "/config/dbScript.xml")));
        // The news feed must contain a link built from base, whose port changes per run, so the
        // served body is checked only by its start and that link, then the two getters are
        // compared with each other.
        String news = utf8(HttpLiteRequest.urlConnectionGet(base + "/news/news.json"));
        assertTrue(news.startsWith("{\"news\":["));
        assertTrue(news.contains(base + "/news/1.png"));
        assertEquals(news, utf8(HttpLiteRequest.urlHttpClientGet(base + "/news/news.json")));
    }

    /** Runs a download and gives the progress values it reported. */
    private static List<String> download(String url, File target) throws Exception {
        List<String> progress = new ArrayList<>();
        new HttpDownloadTask(url, target.getPath(), new HttpDownloadTask.TaskProcessListener() {
            @Override
            public void preExecute() {
            }

            @Override
            public void progressExecute(String value) {
                progress.add(value);
            }
        }).execute("");
        // Stops waiting once 100, -1 or -2 appears; waitFor gives up after about 1000 rounds of 10
        // ms, so a hung task returns whatever was collected and the asserts fail.
        waitFor(() -> !progress.isEmpty() && (progress.contains("100") || progress.contains("-1") || progress.contains("-2")));
        return progress;
    }

    @Test
    public void downloadReportsProgressToAHundredOrItsFailure() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/hsmart.apk");
        List<String> progress = download(base + "/update/hsmart.apk", target);
        assertEquals("100", progress.get(progress.size() - 1));
        assertTrue(Files.readAllBytes(target.toPath()).length > 0);
        // A closed port and a missing file must each report -1 as their only value, and the empty
        // file -2.
        assertEquals(List.of("-1"), download("http://127.0.0.1:1/hsmart.apk", target));
        assertEquals(List.of("-1"), download(base + "/update/missing.apk", target));
        assertEquals(List.of("-2"), download(base + "/config/empty.xml", target));

        // The ?chunked variant must report 100 as its only value and write the same bytes as the
        // plain download.
        File chunked = new File(target.getParent(), "chunked.apk");
        assertEquals(List.of("100"), download(base + "/update/hsmart.apk?chunked", chunked));
        assertTrue(Arrays.equals(Files.readAllBytes(target.toPath()), Files.readAllBytes(chunked.toPath())));
    }

    @Test
    public void logTagsArePrefixedAndDebugFollowsTheSwitch() {
        MLog.i("Net", "info");
        MLog.d("Net", "debug");
        // The verbose call runs with DEBUG off, so only the info and debug lines are expected
        // under the prefixed tag MJ->Net; DEBUG is set back to true for the tests that follow.
        Const.DEBUG = false;
        MLog.v("Net", "verbose");
        Const.DEBUG = true;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MJ->Net");
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("debug", logs.get(1).msg);
    }

    @Test
    public void aNetworkChangeIsLogged() {
        // System.out is swapped for a buffer and restored in finally, so a failure cannot leave
        // later tests printing into it.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcasts reach receivers through the main looper, so it is idled before the
            // captured output is read.
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(out);
        }
        assertTrue(captured.toString().contains("收到网络变化" + ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
