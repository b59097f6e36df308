/*
 * Stand-in for the UI-recording tool that com.ralvavo.sdk.UiSupport reports to, which cannot be had:
 * it listens on 127.0.0.1:40303, takes the app's connection (one 0x00 byte, then the platform
 * report), asks where views are by their id and prints each reply. Frames both ways:
 * 0x08 0x26, u16 length, then s16 cmd and its fields; strings run to the frame's end.
 *
 * Alone: java -cp target/classes stub.recorder.Recorder <view-id>...   (then start UiSupport in the app)
 * In a test: Recorder r = new Recorder(); ...UiSupport Initialize...; r.accept(); r.where("login_now"); r.close();
 */
package stub.recorder;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class Recorder implements Closeable {
	public static final int PORT = 40303;
	static final int HEAD = 0x0826, PLATFORM_INFO = 1, QUERY_XY = 10, QUERY_XY_REPLY = 11;
	static final int WAIT = 10000;

	private final ServerSocket server;
	private Socket app;
	private DataInputStream in;
	private DataOutputStream out;
	private int serial;

	/** Binds the port: do it before the app starts UiSupport. */
	public Recorder() throws IOException {
		server = new ServerSocket(PORT, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(WAIT);
	}

	/** Waits for the app; returns the platform version it reports. */
	public String accept() throws IOException {
		app = server.accept();
		app.setSoTimeout(WAIT);
		in = new DataInputStream(app.getInputStream());
		out = new DataOutputStream(app.getOutputStream());
		if (in.readByte() != 0)
			throw new IOException("no greeting byte");
		byte[] f = frame();
		if (cmd(f) != PLATFORM_INFO)
			throw new IOException("no platform report");
		String version = new String(f, 3, f.length - 3);
		System.out.println("app connected: platform type " + f[2] + ", version " + version);
		return version;
	}

	/** Asks where the view with this id is on the app's screen; prints and returns "flag=..,x=..,y=..". */
	public String where(String viewId) throws IOException {
		int n = ++serial;
		byte[] id = viewId.getBytes();
		out.writeShort(HEAD);
		out.writeShort(4 + id.length);
		out.writeShort(QUERY_XY);
		out.writeShort(n);
		out.write(id);
		out.flush();
		byte[] f = frame();
		// scene reports may come in between
		while (cmd(f) != QUERY_XY_REPLY)
			f = frame();
		DataInputStream r = new DataInputStream(new ByteArrayInputStream(f, 2, f.length - 2));
		if (r.readShort() != n)
			throw new IOException("reply to another query");
		String reply = "flag=" + r.readUnsignedByte() + ",x=" + r.readShort() + ",y=" + r.readShort();
		System.out.println(viewId + ": " + reply);
		return reply;
	}

	private byte[] frame() throws IOException {
		if (in.readUnsignedShort() != HEAD)
			throw new IOException("bad frame");
		byte[] f = new byte[in.readUnsignedShort()];
		in.readFully(f);
		return f;
	}

	static int cmd(byte[] f) {
		return (short) (f[0] << 8 | f[1] & 0xff);
	}

	public void close() throws IOException {
		if (app != null)
			app.close();
		server.close();
	}

	public static void main(String[] args) throws IOException {
		Recorder r = new Recorder();
		// alone it waits for the app as long as it takes
		r.server.setSoTimeout(0);
		System.out.println("stand-in recorder on 127.0.0.1:" + PORT + ", waiting for the app");
		try {
			r.accept();
			for (String id : args)
				r.where(id);
		} finally {
			r.close();
		}
	}
}
