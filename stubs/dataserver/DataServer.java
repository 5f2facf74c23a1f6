// Stand-in for the outline data server, which can't be had here: a small HTTP server for trying
// and testing the applet. Run from the project folder: java stubs/dataserver/DataServer.java [port]
// (default 8080). It serves, from the folder it is started in:
//   /<Database>/<OutlineName>?ReadEntries  the outline as XML, from stubs/data/<Database>/<OutlineName>.txt
//   /icons/<name>                          a blank 16x16 GIF placeholder
//   any other path                         that file, else 404
// An outline file holds one entry a line, one leading tab per level below the top, the fields
// label|url|icon|frame|flags (trailing ones may be left off; flags: e saved expanded, h hidden,
// p private). An entry is expandable when the next line is deeper.
package dataserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DataServer implements HttpHandler
{
    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Data server stand-in on port " + server.getAddress().getPort());
    }

    /** Starts serving the current folder on port (0: a free one). */
    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new DataServer());
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath().replace('+', ' ');
        byte[] body = null;
        String type = "application/octet-stream";

        if ("ReadEntries".equals(exchange.getRequestURI().getQuery())) {
            File outline = new File("stubs/data" + path + ".txt");
            if (outline.isFile()) {
                body = readEntries(new String(Files.readAllBytes(outline.toPath()), StandardCharsets.UTF_8).split("\r?\n"));
                type = "text/xml; charset=UTF-8";
            }
        } else if (path.startsWith("/icons/")) {
            ByteArrayOutputStream gif = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "gif", gif);
            body = gif.toByteArray();
            type = "image/gif";
        } else if (new File("." + path).isFile()) {
            body = Files.readAllBytes(new File("." + path).toPath());
            type = path.endsWith(".jnlp") ? "application/x-java-jnlp-file" : type;
        }
        if (body == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readEntries(String[] lines)
    {
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<outlinedata>\n");
        for (int i = 0; i < lines.length; i++) {
            int level = depth(lines[i]);
            if (lines[i].trim().length() == 0) {
                continue;
            }
            String[] fields = (lines[i].trim() + "|||||").split("\\|", -1);
            boolean expandable = i + 1 < lines.length && depth(lines[i + 1]) > level;
            xml.append("<outlineentry level=\"").append(level).append('"');
            attribute(xml, "label", fields[0]);
            attribute(xml, "url", fields[1]);
            attribute(xml, "icon", fields[2]);
            attribute(xml, "frame", fields[3]);
            xml.append(" type=\"url\" expandable=\"").append(expandable)
               .append("\" expanded=\"").append(fields[4].contains("e"))
               .append("\" hidden=\"").append(fields[4].contains("h"))
               .append("\" private=\"").append(fields[4].contains("p")).append("\"/>\n");
        }
        return xml.append("</outlinedata>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static int depth(String line)
    {
        int tabs = 0;
        while (tabs < line.length() && line.charAt(tabs) == '\t') {
            tabs++;
        }
        return tabs;
    }

    // Leaves out an empty field, which the panel reads as null.
    private static void attribute(StringBuffer xml, String name, String value)
    {
        if (value.length() > 0) {
            xml.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;")
                .replace("<", "&lt;").replace("\"", "&quot;")).append('"');
        }
    }
}
