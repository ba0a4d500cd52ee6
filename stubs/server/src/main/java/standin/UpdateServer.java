// Stand-in for the update server that CommandTool asks for its latest version (this machine has no network).
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Listens on 127.0.0.1 at the given port and answers every GET with the version line it was started
 * with: java -cp stubs/server/target/server-1.0.jar standin.UpdateServer PORT VERSION
 */
public final class UpdateServer {
    private UpdateServer() {
    }

    /** Port 0 takes a free port; the returned server tells which. */
    public static HttpServer start(int port, String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = (version + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Update server stand-in on 127.0.0.1:" + args[0] + " answers " + args[1]);
    }
}
