/*
 * Serves album and artist image info over HTTP on a free loopback port. The colours come from the
 * catalogue JSON, loaded into two maps, plus any later added through artist() and album(). One
 * handler routes by path and counts each /album, /artist or well-formed /images request under
 * kind:name before the lookup, so asked() includes misses. The info URLs point back at this
 * server, where png() draws a square of the named colour and size on each request. close() clears
 * the setting only while it still names this server.
 */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the album/artist image web service that the app asks for album covers and artist
 * pictures (ml.dcxo.x.obwei.cleanup.ImageService, used by RequestSource and ArtistLookup): a tiny HTTP
 * server on 127.0.0.1 answering
 * <ul>
 * <li>{@code GET /album?artist=A&album=B} with {@code {"album": {"name", "artist", "image": [{"#text": url, "size": small|medium|large|extralarge}]}}},</li>
 * <li>{@code GET /artist?artist=A} with {@code {"artist": {"name", "image": [small, medium, large, extralarge]}}},</li>
 * <li>{@code GET /images/RRGGBB-size.png} with a solid-colour PNG made on the fly,</li>
 * </ul>
 * from its own catalogue file (stubs/host/image-catalogue.json) plus what a test adds. Unknown names get
 * 404. {@link #install()} points the app's setting (the system property {@value #SETTING}) at it.
 */
public final class ImageServer implements AutoCloseable {
    /** The app's setting that holds the service's root URL. */
    public static final String SETTING = "obwei.imageService";
    private static final String[] SIZES = {"small", "medium", "large", "extralarge"};
    private static final int[] PIXELS = {34, 64, 174, 300};

    private final HttpServer server;
    private final Map<String, Integer> artists = new ConcurrentHashMap<>();
    private final Map<String, Integer> albums = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> asked = new ConcurrentHashMap<>();

    /** Starts it with the catalogue next to this file (run from the project folder). */
    public static ImageServer start() throws IOException {
        return start(new File("stubs/host/image-catalogue.json"));
    }

    public static ImageServer start(File catalogue) throws IOException {
        return new ImageServer(catalogue);
    }

    private ImageServer(File catalogue) throws IOException {
        if (catalogue != null && catalogue.isFile()) {
            try (Reader reader = Files.newBufferedReader(catalogue.toPath(), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> artist : root.getAsJsonObject("artists").entrySet()) {
                    artist(artist.getKey(), Integer.parseInt(artist.getValue().getAsString(), 16));
                }
                for (JsonElement album : root.getAsJsonArray("albums")) {
                    JsonObject entry = album.getAsJsonObject();
                    album(entry.get("artist").getAsString(), entry.get("album").getAsString(),
                            Integer.parseInt(entry.get("colour").getAsString(), 16));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "image-service-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::answer);
        server.start();
    }

    /** Adds an artist picture of this colour (0xRRGGBB). */
    public ImageServer artist(String name, int rgb) {
        artists.put(name, rgb);
        return this;
    }

    /** Adds an album cover of this colour (0xRRGGBB). */
    public ImageServer album(String artist, String album, int rgb) {
        albums.put(artist + "\n" + album, rgb);
        return this;
    }

    /** Points the app's setting at this server. */
    public ImageServer install() {
        System.setProperty(SETTING, root());
        return this;
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How often info was asked: kind "album" (name "artist/album") or "artist", or "image" (the file name). */
    public int asked(String kind, String name) {
        AtomicInteger count = asked.get(kind + ":" + name);
        return count == null ? 0 : count.get();
    }

    /** The URL of the picture of this colour and size. */
    public String imageUrl(int rgb, String size) {
        return root() + "images/" + String.format("%06X", rgb & 0xFFFFFF) + "-" + size + ".png";
    }

    @Override
    public void close() {
        if (root().equals(System.getProperty(SETTING))) System.clearProperty(SETTING);
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/album")) {
                String artist = query.getOrDefault("artist", ""), album = query.getOrDefault("album", "");
                count("album", artist + "/" + album);
                Integer rgb = albums.get(artist + "\n" + album);
                if (rgb == null) send(exchange, 404, "application/json", error());
                else send(exchange, 200, "application/json", info("album", album, artist, rgb));
            } else if (path.equals("/artist")) {
                String artist = query.getOrDefault("artist", "");
                count("artist", artist);
                Integer rgb = artists.get(artist);
                if (rgb == null) send(exchange, 404, "application/json", error());
                else send(exchange, 200, "application/json", info("artist", artist, null, rgb));
            } else if (path.matches("/images/[0-9A-F]{6}-[a-z]+\\.png")) {
                String name = path.substring("/images/".length());
                count("image", name);
                int size = sizeIndex(name.substring(7, name.length() - 4));
                if (size < 0) send(exchange, 404, "text/plain", "no such size".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "image/png", png(Integer.parseInt(name.substring(0, 6), 16), PIXELS[size]));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void count(String kind, String name) {
        asked.computeIfAbsent(kind + ":" + name, key -> new AtomicInteger()).incrementAndGet();
    }

    private byte[] info(String kind, String name, String artist, int rgb) {
        JsonArray images = new JsonArray();
        for (String size : SIZES) {
            JsonObject image = new JsonObject();
            image.addProperty("#text", imageUrl(rgb, size));
            image.addProperty("size", size);
            images.add(image);
        }
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        if (artist != null) body.addProperty("artist", artist);
        body.add("image", images);
        JsonObject answer = new JsonObject();
        answer.add(kind, body);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error() {
        return "{\"error\":6,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
    }

    private static int sizeIndex(String size) {
        for (int i = 0; i < SIZES.length; i++) if (SIZES[i].equals(size)) return i;
        return -1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A square PNG of one colour: 8-bit RGB, each row filter 0. */
    static byte[] png(int rgb, int side) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + side * 3];
            for (int x = 0; x < side; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < side; y++) deflate.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(header);
        data.writeInt(side);
        data.writeInt(side);
        data.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(body.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
