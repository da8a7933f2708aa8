package core.app.main.server;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * The LAN server a phone opens (from the QR code of the search screen) to type a search on the TV:
 * "/" serves an input form, and the text it sends (parameter {@code text}, GET or POST) goes to the
 * listener. Other paths are not found.
 */
public class LocalServer extends NanoHTTPD {
    /**
     * Only a default for callers; the constructor uses its own port argument and does not read
     * this.
     */
    public static int port = 8080;

    public final File rootDir;
    public boolean running;
    public ServerListener listener;

    public LocalServer(int port, File rootDir) {
        super(port);
        this.rootDir = rootDir;
    }

    @Override
    public void start(int timeout, boolean daemon) throws IOException {
        super.start(timeout, daemon);
        // Set only after super.start returns. If starting throws, running stays false.
        running = true;
    }

    @Override
    public void stop() {
        super.stop();
        running = false;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (Method.POST.equals(session.getMethod())) {
            try {
                // For POST, parseBody must run before getParameters so the form fields are
                // included. The map receives non-form content and is not used.
                session.parseBody(new HashMap<String, String>());
            } catch (IOException | ResponseException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
            }
        }
        String uri = session.getUri();
        if ("/".equals(uri) || "/index.html".equals(uri)) {
            String text = null;
            List<String> values = session.getParameters().get("text");
            if (values != null && !values.isEmpty()) {
                // Only the first text value counts, trimmed. Blank text sends nothing and returns
                // the empty form.
                text = values.get(0).trim();
            }
            boolean sent = text != null && !text.isEmpty();
            if (sent) {
                // Runs on the server's request thread, and listener must be set before any request
                // arrives.
                listener.onText(text);
            }
            return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page(sent ? text : null));
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    /** The input form; after a submit it also names the text sent. */
    static String page(String sent) {
        StringBuilder html = new StringBuilder()
                .append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>搜索 Search</title></head><body>")
                .append("<form method=\"post\" action=\"/\" accept-charset=\"utf-8\">")
                .append("<input type=\"text\" name=\"text\" placeholder=\"输入片名 / Title\" autofocus>")
                .append("<button type=\"submit\">搜索 Search</button></form>");
        if (sent != null) {
            // Escaped so the echoed text cannot add markup to the page.
            html.append("<p>已发送 Sent: ").append(escape(sent)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static String escape(String text) {
        // & must be replaced first. Otherwise the entities from later replacements would be
        // escaped again, and < would become &amp;lt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
