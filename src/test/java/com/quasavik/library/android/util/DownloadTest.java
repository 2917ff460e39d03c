/*
 * Exercises the download helpers under Robolectric against a loopback HttpServer that serves a
 * 3000-byte body, so dialogs, toasts, files on disk, started intents and installed packages can
 * all be inspected. Setup makes AsyncTask work run inline and binds the server to a free port.
 * Each test then calls OPDown, OPJump or BS.nfc, drains the main looper, and checks the result.
 * The server is stopped after each test so no port stays held.
 */
package com.quasavik.library.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.brilanex.open.android.resource.R;
import com.quasavik.library.BS;
import com.quasavik.library.TestSupport.TestActivity;
import com.quasavik.library.android.object.Bean;
import com.quasavik.library.android.util.down.OPDown;
import com.quasavik.library.android.util.down.OPJump;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    private final byte[] content = new byte[3000];
    private HttpServer server;
    private String url;

    @Before
    public void serveAFile() throws IOException {
        // Running each AsyncTask body on the submitting thread makes the download finish
        // synchronously, so one looper idle afterwards is enough to see its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BS.sdk.appSetting(activity, "downloads");
        content[2999] = 7;
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Contexts match by path prefix, so "/app.apk/chunked" lands here too, while "/missing"
        // matches no context and gets the server's 404.
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // "/app.apk" gives its length; any other path under it is sent chunked, with none
                exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/app.apk") ? content.length : 0);
                exchange.getResponseBody().write(content);
                exchange.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Registering a bare PackageInfo with the shadow package manager is enough for the code under
     * test to find the package installed.
     */
    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void downloadsWithProgressIntoTheFile() throws Exception {
        // The toast checked below is the title argument followed by 完成; the chunked case with
        // title 分块 shows the same pattern.
        new OPDown(activity).start(url + "/app.apk", new File(BS.dir, "d"), "app.apk", "下载");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.findViewById(R.id.progress) != null);
        // Draining the main looper delivers the posted completion, which must dismiss the progress
        // dialog and post the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(3000, Files.readAllBytes(new File(BS.dir, "d/app.apk").toPath()).length);

        new OPDown(activity).start(url + "/missing", BS.dir, "m.apk", "下载");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载文件失败,请检查网络是否正常", ShadowToast.getTextOfLatestToast());

        // Sent with no declared length, this checks that a chunked body is still saved in full.
        new OPDown(activity).start(url + "/app.apk/chunked", BS.dir, "c.apk", "分块");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分块完成", ShadowToast.getTextOfLatestToast());
        assertEquals(3000, new File(BS.dir, "c.apk").length());

        // A target the test cannot write a file into is expected to give the same toast as a
        // network failure.
        new OPDown(activity).start(url + "/app.apk", new File("/dev"), "full", "存满");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载文件失败,请检查网络是否正常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jumpOpensAnInstalledAppOrDownloadsAndInstallsIt() {
        Bean target = new Bean(activity, new Intent()).set("packageName", "com.other.app")
                .set("toActivityName", "com.other.app.Main").set("downurl", url + "/app.apk");
        // Nothing is installed under this package yet, so the call is expected to ask first;
        // confirming downloads the body to new.apk and starts an intent whose data is that file's
        // URI.
        new OPJump(target).toApk(false);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(BS.dir, "new.apk")), install.getData());
        assertEquals(3000, new File(BS.dir, "new.apk").length());
        assertEquals("开始安装应用。", ShadowToast.getTextOfLatestToast());

        // Once the package is present, the same target launches its toActivityName directly, with
        // no dialog.
        installed("com.other.app");
        new OPJump(target).toApk(false);
        assertEquals("com.other.app.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nfcReaderInstallsThePlugInThenLaunchesIt() throws Exception {
        // The raw resource is resolved by name; its bytes are expected to be copied verbatim into
        // nfc.apk when the offer is accepted.
        int raw = activity.getResources().getIdentifier("test_plugin", "raw", activity.getPackageName());
        BS.nfc.read(activity, 3, raw);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.ok).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("nfc reader plug-in package", new String(Files.readAllBytes(new File(BS.dir, "nfc.apk").toPath())));

        // With the reader package installed, the read starts its NFC activity for a result instead
        // of offering an install.
        installed("com.brilanex.open.read");
        BS.nfc.read(activity, 3, raw);
        assertEquals("com.brilanex.open.read.NFC",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
