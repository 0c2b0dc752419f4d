/*
 * Stand-in for the app's web servers (speed test upload and download, currency rates, public IP),
 * which can't be had here: a small HTTP server on 127.0.0.1. The app's URLs stay as written; runs
 * and tests send plain HTTP through it as a proxy (http.proxyHost / http.proxyPort), and it answers
 * by path from its input: the size of an upload, an image it makes, the rates of its data file,
 * and the caller's address.
 */
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public final class StandInWebServer implements HttpHandler {
    public static final File RATES = new File("stubs/webstandin/currency_rates.csv");

    private final HttpServer server;
    private final File ratesFile;

    public StandInWebServer(File ratesFile) throws IOException {
        this.ratesFile = ratesFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends this JVM's plain-HTTP traffic through this server. */
    public void proxyHttpThroughThis() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/plain";
        if (path.endsWith("/testApi.php")) {
            body = ("received " + readAll(exchange.getRequestBody()) + " bytes").getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".jpg")) {
            body = makeImage();
            type = "image/jpeg";
        } else if (path.endsWith("/currency.php")) {
            body = rates().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.startsWith("/ip")) {
            body = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static long readAll(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
            total += n;
        }
        return total;
    }

    /** A 640x480 colour gradient as JPEG. */
    private static byte[] makeImage() throws IOException {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                image.setRGB(x, y, (x * 255 / 640) << 16 | (y * 255 / 480) << 8 | ((x + y) & 0xff));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** {"status":1,"result":[{"short_code":..,"currency_value":..}]} from "CODE,value" lines. */
    private String rates() throws IOException {
        StringBuilder result = new StringBuilder();
        for (String line : Files.readAllLines(ratesFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split(",");
            if (fields.length == 2) {
                result.append(result.length() == 0 ? "" : ",").append("{\"short_code\":\"").append(fields[0].trim())
                        .append("\",\"currency_value\":\"").append(fields[1].trim()).append("\"}");
            }
        }
        return "{\"status\":1,\"result\":[" + result + "]}";
    }
}
