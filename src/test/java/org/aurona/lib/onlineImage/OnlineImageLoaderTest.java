/*
 * Tests OnlineImageLoader against a local HTTP server on a free port: a 4 by 3 red PNG is served
 * for any path ending in /red.png, and every other path gets a 404 with no body. The listener
 * stores either the bitmap or the exception in result[0], which awaitResult polls while running
 * the main looper. A successful download must be fetched only once, then served from local storage
 * and found by OverlayRes.isImageResInLocal. A failed one must report an exception and leave
 * nothing that OverlayRes finds.
 */
package org.aurona.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.miribex.PhotoFeeling.resource.res.OverlayRes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.aurona.lib.resource.WBRes;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineImageLoaderTest {
    private HttpServer server;
    /**
     * Counts every request the server handles, so the first test can prove the second load never
     * reached the network.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Holds a Bitmap on success or an Exception on failure; null means no callback has come yet.
     */
    private final Object[] result = new Object[1];
    private final Context context = RuntimeEnvironment.getApplication();

    private final OnlineImageLoader.ImageLoadListener listener = new OnlineImageLoader.ImageLoadListener() {
        @Override
        public void imageLoaded(Bitmap bitmap) {
            result[0] = bitmap;
        }

        @Override
        public void imageLoadedError(Exception exception) {
            result[0] = exception;
        }
    };

    @Before
    public void startServer() throws IOException {
        Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port, which url reads back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                boolean found = exchange.getRequestURI().getPath().endsWith("/red.png");
                // Length -1 tells the server there is no body for the 404; for 200 the exact PNG
                // size is sent.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (found) {
                    out.write(body);
                }
                // Closing the body stream ends the exchange, for the 404 as well.
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String name) {
        // Every name sits under /material_pics/lidow/; only the end of the path decides between
        // 200 and 404.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/material_pics/lidow/" + name;
    }

    private void awaitResult() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; a callback that never comes leaves result[0] null,
        // and the following assert fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Describes the url as an online overlay image, so the test can ask whether the loader's
     * download is one OverlayRes finds locally.
     */
    private OverlayRes onlineOverlay(String url) {
        OverlayRes res = new OverlayRes();
        res.setImageType(WBRes.LocationType.ONLINE);
        res.setImageFileName(url);
        return res;
    }

    @Test
    public void downloadsOnceAndRecordsTheFileOverlayResFinds() throws InterruptedException {
        String url = url("red.png");
        assertFalse(onlineOverlay(url).isImageResInLocal(context));

        // null means the image was not stored yet and a download started; the bitmap arrives
        // through the listener.
        assertNull(new OnlineImageLoader().loadImage(context, url, listener));
        awaitResult();
        assertEquals(Color.RED, ((Bitmap) result[0]).getPixel(2, 1));
        assertTrue(onlineOverlay(url).isImageResInLocal(context));

        // The second load returns the bitmap at once; requests staying at 1 shows it came from the
        // stored copy.
        Bitmap cached = new OnlineImageLoader().loadImage(context, url, listener);
        assertEquals(4, cached.getWidth());
        assertEquals(1, requests.get());
    }

    @Test
    public void aFailedDownloadReportsTheErrorAndRecordsNothing() throws InterruptedException {
        String url = url("missing.png");
        assertNull(new OnlineImageLoader().loadImage(context, url, listener));
        awaitResult();
        assertTrue(result[0] instanceof Exception);
        // A 404 must not leave a stored file that would make the overlay count as local.
        assertFalse(onlineOverlay(url).isImageResInLocal(context));
    }
}
