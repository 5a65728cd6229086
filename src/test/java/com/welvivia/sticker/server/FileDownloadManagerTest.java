/*
 * Tests a download task against a local HTTP server that answers every path with the same
 * 3000-byte body and FileName and FileSize headers. Each fetch builds a Robolectric activity and a
 * horizontal progress dialog, then runs the download into a fresh temp folder. It then waits for
 * background work and reads the path handed to the callback from results, which gathers one entry
 * per fetch within a test.
 */
package com.welvivia.sticker.server;

import android.app.Activity;
import android.app.ProgressDialog;

import com.him.devv.camera.effects.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class FileDownloadManagerTest extends AppTestCase {

    HttpServer server;
    byte[] body = new byte[3000];
    File dir;
    List<String> results = new ArrayList<String>();

    /** Serves body under the FileName that the request path names; "/none" sends no FileName. */
    @Before
    public void serve() throws Exception {
        // The cast wraps every 256 bytes, so index 256 holds 0 again and the body is not a
        // constant fill.
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) i;
        dir = Files.createTempDirectory("downloads").toFile();
        // Port 0 lets the system pick a free port, which fetch reads back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            if (!name.equals("none"))
                exchange.getResponseHeaders().add("FileName", name.replace("_", "/"));
            exchange.getResponseHeaders().add("FileSize", "" + body.length);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    ProgressDialog fetch(String name) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        // The directory path is given with a trailing separator.
        new FileDownloadManager(results::add, dir.getPath() + "/", progress, activity, activity)
                .execute("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
        // Results and progress are read only after this wait returns.
        finishBackgroundWork();
        return progress;
    }

    @Test
    public void theFileLandsUnderItsHeaderNameWithProgress() throws Exception {
        ProgressDialog progress = fetch("pack.zip");
        File file = new File(dir, "pack.zip");
        assertEquals(List.of(file.getPath()), results);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void aNameThatLeavesTheFolderOrNoNameGivesNull() throws Exception {
        fetch(".._escape.zip");
        // Nothing may be written beside the temp folder, in its parent.
        assertFalse(new File(dir.getParentFile(), "escape.zip").exists());
        fetch("none");
        // Results are not cleared between fetches, so both calls land here, each reporting null.
        assertEquals(2, results.size());
        assertNull(results.get(0));
        assertNull(results.get(1));
    }
}
