/*
 * Stand-in for the game's update server, which cannot be had: serves update.xml and the files it
 * names from a folder, under /update/ of the stand-in game server (GameServer.updates). The
 * client's first update.xml (assets/update.xml) names http://127.0.0.1:8080/update/.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

final class UpdateFiles implements HttpHandler {
	static final String CTX = "/update/";

	private final File dir;

	UpdateFiles(File dir) {
		this.dir = dir;
	}

	/** The file at the path under the folder; 404 when there is none. */
	@Override
	public void handle(HttpExchange ex) throws IOException {
		File f = new File(dir, ex.getRequestURI().getPath().substring(CTX.length()));
		if (!f.isFile() || !f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = Files.readAllBytes(f.toPath());
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
