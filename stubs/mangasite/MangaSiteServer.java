/*
 * Stand-in for the manga site's server, which cannot be had here. It serves a catalog folder,
 * <catalog>/<manga name>/<chapter title>/<page image files>, on 127.0.0.1 only, computing every
 * answer from the folder at each request, in the JSON shapes MangaAnimeaSite reads (each value
 * under the empty key, see StringUtils):
 *   GET /search?q=<keyword>       [{"": "<manga name>"}, ...]  names containing the keyword, any case
 *   GET /manga/<name>             [{"": "<chapter title>"}, ...]  in chapter order
 *   GET /manga/<name>/<chapter>   [{"": "<name>/<chapter>/<page file>"}, ...]  in page order
 *   GET /_ml/<name>/<chapter>/<page file>   the image
 * An unknown manga, chapter or page gets a 404.
 * Run: java -cp target/classes mangasite.MangaSiteServer <catalog folder> <port>
 */
package mangasite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class MangaSiteServer {
    private final File catalog;
    private final HttpServer server;

    public MangaSiteServer(File catalog, int port) throws IOException {
        this.catalog = catalog.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's site address setting. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MangaSiteServer server = new MangaSiteServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at " + server.getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json";
        if (path.equals("/search")) {
            String query = exchange.getRequestURI().getRawQuery();
            String keyword = query == null || !query.startsWith("q=") ? ""
                    : URLDecoder.decode(query.substring(2), "UTF-8").toLowerCase(Locale.ROOT);
            StringBuilder json = new StringBuilder();
            for (File manga : list(catalog)) {
                if (manga.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
                    json.append(json.length() == 0 ? "" : ",").append(entry(manga.getName()));
                }
            }
            body = ("[" + json + "]").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/manga/")) {
            File folder = inside(path.substring("/manga/".length()));
            String[] parts = path.substring("/manga/".length()).split("/");
            if (folder != null && folder.isDirectory() && parts.length <= 2) {
                StringBuilder json = new StringBuilder();
                for (File item : list(folder)) {
                    String value = parts.length == 1 ? item.getName() : parts[0] + "/" + parts[1] + "/" + item.getName();
                    json.append(json.length() == 0 ? "" : ",").append(entry(value));
                }
                body = ("[" + json + "]").getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.startsWith("/_ml/")) {
            File page = inside(path.substring("/_ml/".length()));
            if (page != null && page.isFile()) {
                body = Files.readAllBytes(page.toPath());
                type = "image/" + page.getName().substring(page.getName().lastIndexOf('.') + 1);
            }
        }
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The file at relative inside the catalog, or null when it would leave it. */
    private File inside(String relative) throws IOException {
        File file = new File(catalog, relative).getCanonicalFile();
        return file.getPath().startsWith(catalog.getPath() + File.separator) && file.exists() ? file : null;
    }

    /** The folder's entries, numbers in numeric order ("2" before "10"), other names by name. */
    private static File[] list(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Comparator.comparing((File f) -> number(f.getName())).thenComparing(File::getName));
        return files;
    }

    private static double number(String name) {
        try {
            return Double.parseDouble(name);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private static String entry(String value) {
        return "{\"\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }
}
