/*
 * Stands in for the WiFi LED controllers and the single-colour controllers on loopback, so that the
 * app's code can run without devices. It is a device stand-in written from the app's own code (the
 * frames the app sends and the layout in which the app reads each reply); it copies no firmware.
 *
 * What it plays:
 * - UDP port udpPort on each controller's IP (127.0.0.1, 127.0.0.2, ...) and on 0.0.0.0 (for the
 *   loopback broadcast): the AT handshake ("HF-A11ASSISTHREAD" is answered "IP,MAC,module"), AT+WAP
 *   ("+ok=11BGN,SSID,CH1"), AT+WSCAN (header row and rows "Ch,SSID,BSSID,Security,Indicator", one
 *   datagram each) and the AT settings (AT+WAP=, AT+WAKEY=, AT+WMODE=, AT+WSSSID=, AT+WSKEY=, AT+Z),
 *   which are kept and answered "+ok". A broadcast is answered for every controller, each answer
 *   sent from that controller's own socket.
 * - TCP port 8899 on each controller's IP: frames 55 AA 5A A5 7E | frame no | type[3] | src[2] |
 *   dst[2] | zone[2] | cmd | len | packet | data | crc | 7E. Every frame is answered with the same
 *   frame number and cmd + 0x80; the packet byte of a reply is 0, since the app reads bytes 16-17 as
 *   one little-endian length. The reply carries the type and zone of the unit that answers, and as
 *   dst that unit's own address (the app copies the reply's dst into its desAddress). The app
 *   neither computes nor checks the crc byte; replies carry 00.
 * - UDP port 6455 on singlecolor.address (a broadcast address binds 0.0.0.0): frames AA EE | frame
 *   no | addr[3] | type | len | data | crc16 hi lo (over frame no..data) | EA, answered with type +
 *   0x80.
 *
 * Controller specs (one string per controller; the n-th plays 127.0.0.(n+1)):
 *   TYPE[:LAMP,LAMP,...][/SSID]
 *   TYPE is 4 or 6 hex digits: the first two device type bytes, and optionally the third (flags:
 *   0x80 timers, 0x40 loops, 0x03 custom-mode query), which defaults to C3 (83 for a relay and its
 *   lamps: timers and the custom-mode query, no loop lists, since the app queries none for them).
 *   Two digits name a family's usual model: C0 -> C00C, 41 -> 4114, 42 -> 4231, 44 -> 4431.
 *   LAMPs (WiFi-Relay, type C0..: its sub-lamps in zones 1, 2, ...) are TYPE[=NAME].
 *   Examples: "4114" (WiFi-CV4 RGBW), "4231C3/Spi", "C0:0101,0113", "C00C:0101=Desk,0113/Halo-Relay".
 *   Defaults: "4114/Halo-CV4" and "C00C:0101,0113/Halo-Relay".
 *
 * Run alone: java stubs/ControllerStandIn.java [udpPort] [spec ...]  (udpPort defaults to the
 * system property udp.port, else 48898; the app binds 48899 itself).
 * In-process: new ControllerStandIn(48898, specs...).start(); ... stop();
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class ControllerStandIn {
	public static final int TCP_PORT = 8899;
	public static final int SINGLE_COLOR_PORT = 6455;
	public static final String[] DEFAULT_SPECS = {"4114/Halo-CV4", "C00C:0101,0113/Halo-Relay"};
	public static final String MODULE = "HALO-STANDIN";
	static final byte[] HEAD = {0x55, (byte) 0xAA, 0x5A, (byte) 0xA5, 0x7E};
	static final byte SUCCESS = 0x01, WRONG_VALUE = 0x05, WRONG_STATE = 0x06, NOT_SUPPORTED = 0x07;

	public final int udpPort;
	public final List<Controller> controllers = new ArrayList<>();
	public final SingleColor singleColor = new SingleColor();
	/** The address the single-colour device listens on; read at start(). */
	public String singleColorAddress = System.getProperty("singlecolor.address", "127.0.0.1");
	/** Networks every controller sees in AT+WSCAN, besides the other controllers' own APs. */
	public final List<String[]> networks = new CopyOnWriteArrayList<>();
	/** Prints each frame and AT line to stderr. */
	public volatile boolean verbose;

	private final List<AutoCloseable> open = new CopyOnWriteArrayList<>();
	private final List<Thread> threads = new CopyOnWriteArrayList<>();
	private volatile boolean running;

	public ControllerStandIn(int udpPort, String... specs) {
		this.udpPort = udpPort;
		if (specs == null || specs.length == 0) {
			specs = DEFAULT_SPECS;
		}
		for (int i = 0; i < specs.length; i++) {
			controllers.add(new Controller(this, "127.0.0." + (i + 1), i, specs[i]));
		}
		networks.add(new String[]{"6", "Halo-Home", "02:00:5e:00:53:01", "WPA2PSK/AES", "80"});
	}

	public Controller controller(int index) {
		return controllers.get(index);
	}

	public Controller controller(String ip) {
		for (Controller c : controllers) {
			if (c.ip.equals(ip)) {
				return c;
			}
		}
		return null;
	}

	public synchronized void start() throws IOException {
		if (running) {
			return;
		}
		running = true;
		try {
			for (Controller c : controllers) {
				DatagramSocket ds = udp(new InetSocketAddress(c.ip, udpPort));
				c.udp = ds;
				loop("udp " + c.ip, () -> receiveAt(ds, c));
				ServerSocket ss = new ServerSocket();
				ss.setReuseAddress(true);
				ss.bind(new InetSocketAddress(c.ip, TCP_PORT));
				open.add(ss);
				loop("tcp " + c.ip, () -> accept(ss, c));
			}
			DatagramSocket any = udp(new InetSocketAddress("0.0.0.0", udpPort));
			loop("udp broadcast", () -> receiveAt(any, null));
			String a = singleColorAddress;
			boolean broadcast = a.endsWith(".255");
			DatagramSocket sc = udp(new InetSocketAddress(broadcast ? "0.0.0.0" : a, SINGLE_COLOR_PORT));
			loop("single colour", () -> receiveSingleColor(sc));
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	public synchronized void stop() {
		running = false;
		for (AutoCloseable c : open) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
		open.clear();
		// A socket's port is freed only once the thread blocked on it has left, and the next
		// start binds it again at once.
		for (Thread t : threads) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		threads.clear();
	}

	private DatagramSocket udp(InetSocketAddress at) throws IOException {
		DatagramSocket s = new DatagramSocket(null);
		s.setReuseAddress(true);
		s.setBroadcast(true);
		s.bind(at);
		open.add(s);
		return s;
	}

	private interface Body {
		void run() throws IOException;
	}

	private void loop(String name, Body body) {
		Thread t = new Thread(() -> {
			try {
				body.run();
			} catch (IOException e) {
				if (running) {
					System.err.println("stand-in " + name + ": " + e);
				}
			}
		}, "stand-in " + name);
		t.setDaemon(true);
		threads.add(t);
		t.start();
	}

	private void log(String s) {
		if (verbose) {
			System.err.println(s);
		}
	}

	// ---------------------------------------------------------------- UDP AT commands

	private void receiveAt(DatagramSocket s, Controller only) throws IOException {
		byte[] buf = new byte[2048];
		while (running) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			s.receive(p);
			String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1);
			for (String line : text.split("\r?\n")) {
				if (line.trim().isEmpty()) {
					continue;
				}
				for (Controller c : only != null ? Collections.singletonList(only) : controllers) {
					log(c.ip + " <udp " + line.trim());
					for (String reply : c.at(line.trim())) {
						byte[] b = reply.getBytes(StandardCharsets.ISO_8859_1);
						c.udp.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
					}
				}
			}
		}
	}

	// ---------------------------------------------------------------- TCP lamp frames

	private void accept(ServerSocket ss, Controller c) throws IOException {
		while (running) {
			Socket s = ss.accept();
			open.add(s);
			loop("conn " + c.ip, () -> serve(s, c));
		}
	}

	private void serve(Socket s, Controller c) throws IOException {
		try (Socket sock = s) {
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			byte[] buf = new byte[8192];
			int n = 0;
			for (;;) {
				int r = in.read(buf, n, buf.length - n);
				if (r < 0) {
					return;
				}
				n += r;
				for (;;) {
					int h = indexOf(buf, n, HEAD);
					if (h != 0) {
						// keep a head cut off at the end of the buffer
						int drop = h > 0 ? h : Math.max(0, n - (HEAD.length - 1));
						System.arraycopy(buf, drop, buf, 0, n - drop);
						n -= drop;
						if (h < 0) {
							break;
						}
					}
					if (n < 18) {
						break;
					}
					int total = (buf[16] & 0xFF) + 20;
					if (n < total) {
						break;
					}
					if (buf[total - 1] != 0x7E) {
						System.arraycopy(buf, 1, buf, 0, n - 1);
						n--;
						continue;
					}
					byte[] frame = Arrays.copyOf(buf, total);
					System.arraycopy(buf, total, buf, 0, n - total);
					n -= total;
					byte[] reply;
					synchronized (c) {
						c.frames.add(frame);
						reply = c.handle(frame);
					}
					CountDownLatch hold = c.hold;
					if (hold != null && (frame[15] & 0xFF) == c.heldCmd) {
						try {
							hold.await();
						} catch (InterruptedException e) {
							return;
						}
					}
					log(c.ip + " <tcp " + hex(frame) + "\n" + c.ip + " >tcp " + hex(reply));
					out.write(reply);
					out.flush();
				}
				if (n == buf.length) {
					n = 0;
				}
			}
		} finally {
			open.remove(s);
		}
	}

	static int indexOf(byte[] b, int n, byte[] pat) {
		outer:
		for (int i = 0; i + pat.length <= n; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (b[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A reply frame: packet 0, crc 00. */
	static byte[] frame(int frameNo, byte[] type, byte[] src, byte[] dst, int zone, int cmd, byte[] data) {
		byte[] f = new byte[data.length + 20];
		System.arraycopy(HEAD, 0, f, 0, 5);
		f[5] = (byte) frameNo;
		System.arraycopy(type, 0, f, 6, 3);
		System.arraycopy(src, 0, f, 9, 2);
		System.arraycopy(dst, 0, f, 11, 2);
		int mask = zone >= 1 && zone <= 16 ? 1 << (zone - 1) : 0;
		f[13] = (byte) mask;
		f[14] = (byte) (mask >> 8);
		f[15] = (byte) cmd;
		f[16] = (byte) data.length;
		f[17] = 0;
		System.arraycopy(data, 0, f, 18, data.length);
		f[f.length - 1] = 0x7E;
		return f;
	}

	/** Zone of a request: one plus the lowest set bit of the little-endian zone mask; 0 if none. */
	static int zoneOf(byte[] f) {
		int mask = (f[13] & 0xFF) | (f[14] & 0xFF) << 8;
		return mask == 0 ? 0 : Integer.numberOfTrailingZeros(mask) + 1;
	}

	// ---------------------------------------------------------------- single colour

	private void receiveSingleColor(DatagramSocket s) throws IOException {
		byte[] buf = new byte[2048];
		while (running) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			s.receive(p);
			byte[] d = Arrays.copyOf(p.getData(), p.getLength());
			int i = 0;
			while (i + 11 <= d.length) {
				if ((d[i] & 0xFF) != 0xAA || (d[i + 1] & 0xFF) != 0xEE) {
					i++;
					continue;
				}
				int total = (d[i + 7] & 0xFF) + 11;
				if (i + total > d.length || (d[i + total - 1] & 0xFF) != 0xEA) {
					i++;
					continue;
				}
				byte[] f = Arrays.copyOfRange(d, i, i + total);
				i += total;
				byte[] reply;
				synchronized (singleColor) {
					singleColor.frames.add(f);
					reply = singleColor.handle(f);
				}
				log("single colour <" + hex(f) + (reply == null ? "" : "\nsingle colour >" + hex(reply)));
				if (reply != null) {
					s.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				}
			}
		}
	}

	public static int crc16(byte[] b, int from, int to) {
		int crc = 0xFFFF;
		for (int i = from; i < to; i++) {
			int v = b[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				boolean x = ((crc >> 15) ^ (v >> 7)) != 0;
				crc = (crc << 1) & 0xFFFF;
				if (x) {
					crc ^= 0x1021;
				}
				v = (v << 1) & 0xFF;
			}
		}
		return crc;
	}

	// ---------------------------------------------------------------- helpers

	public static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	static byte[] unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/** onRelay: the type of a relay's lamp. */
	static byte[] type(String hex, boolean onRelay) {
		hex = hex.toUpperCase();
		if (hex.length() == 2) {
			// a family alone: its usual model
			hex = hex + ("C0".equals(hex) ? "0C" : "41".equals(hex) || "01".equals(hex) ? "14" : "31");
		}
		if (!hex.matches("[0-9A-F]{4}([0-9A-F]{2})?")) {
			throw new IllegalArgumentException("device type must be 2, 4 or 6 hex digits: " + hex);
		}
		// a relay and its lamps have no loop lists (the app queries none for them): no 0x40 flag
		return unhex(hex.length() == 4 ? hex + (onRelay || hex.startsWith("C0") ? "83" : "C3") : hex);
	}

	static String text(byte[] b, int from, int len) {
		int end = from;
		while (end < from + len && end < b.length && b[end] != 0) {
			end++;
		}
		return new String(b, from, end - from, StandardCharsets.UTF_8);
	}

	static byte[] padded(String s, int len) {
		return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), len);
	}

	static int bcd(byte b) {
		return (b >> 4 & 0x0F) * 10 + (b & 0x0F);
	}

	/** Channels a lamp type drives, from its first two type bytes (the app's codes). */
	public static int channels(byte[] type) {
		switch (hex(Arrays.copyOf(type, 2))) {
			case "4411": return 240;
			case "0101": case "4101": case "4211": return 1;
			case "0102": case "4102": case "0112": case "4112": return 2;
			case "0103": case "4103": case "0113": case "4113": case "0123": case "4123":
			case "4231": case "4431": case "0231": case "0431": return 3;
			case "0104": case "4104": case "0114": case "4114": return 4;
			case "0105": case "0115": return 5;
			case "0108": return 8;
			case "010B": return 12;
			case "010C": return 16;
			case "010D": return 24;
			default: return 3;
		}
	}

	/** Channels of a custom-mode step: a DIMm SPI/DMX step holds all 240 lamps, as the app's mode tab does. */
	public static int customChannels(byte[] type) {
		String t = hex(Arrays.copyOf(type, 2));
		return "4211".equals(t) || "4411".equals(t) ? 240 : Math.min(channels(type), 24);
	}

	// ---------------------------------------------------------------- state

	/** What a lamp shows now; a scene is a copy of it. */
	public static class Running {
		public boolean on = true;
		public boolean playing = true;
		/** 0 static; 1-32 mode; 0x81-0x84 custom; 0xC1-0xC4 loop; else the setMode value. */
		public int pattern;
		public int modeType;
		public int brightness = 255;
		public int speed = 5;
		public int colourSwitch;
		public int saturation = 255;
		public int colourTemperature;
		public int wholeBrightness = 255;
		public int internalStatus;
		public int[] channels = new int[240];

		public Running copy() {
			Running r = new Running();
			r.on = on;
			r.playing = playing;
			r.pattern = pattern;
			r.modeType = modeType;
			r.brightness = brightness;
			r.speed = speed;
			r.colourSwitch = colourSwitch;
			r.saturation = saturation;
			r.colourTemperature = colourTemperature;
			r.wholeBrightness = wholeBrightness;
			r.internalStatus = internalStatus;
			r.channels = channels.clone();
			return r;
		}
	}

	/** A controller itself (root) or one lamp of a WiFi-Relay: everything a lamp command sets. */
	public static class Unit {
		public byte[] type;
		public int zone;
		public final byte[] address;
		public String name;
		public int icon;
		public int rowColumn;
		public Running now = new Running();
		public final Map<Integer, Running> scenes = new TreeMap<>();
		public int lastScene;
		public int multiSwitch;
		public byte[] staticColours = new byte[48];
		/** Index 1-16: [index, r, g, b, ...] as the app sets them (1, 2, 4 or 8 colours). */
		public final byte[][] dynamicColours = new byte[17][];
		/** Index 1-4: step -> [(total << 4) | mode, step, hold[3], fade[3], channels...]. */
		public final List<TreeMap<Integer, byte[]>> customSteps = new ArrayList<>();
		public final int[] customTotal = new int[5];
		public byte[] commonPatterns = new byte[65];
		public byte[] bigLoop = new byte[32];
		/** Index 1-4: [(items << 4) | loop, 4 bytes per item] (33 bytes). */
		public final byte[][] loops = new byte[5][];
		public int onFade = 3, offFade = 3, totalLength = 170, rgbOrder, chipType = 0x13, dmxAddress = 1;
		public boolean highPwm, gamma = true;
		public byte[] timeBase = {0x64, 0x0A, 0x04};
		public byte[] colourLength = new byte[20];
		public byte[] tripLength = {100, 0, 100, 0};
		public byte[] background = new byte[12];

		Unit(byte[] type, int zone, byte[] address, String name) {
			this.type = type;
			this.zone = zone;
			this.address = address;
			this.name = name;
			for (int i = 0; i < 16; i++) {
				// sixteen hues round the colour wheel
				int rgb = java.awt.Color.HSBtoRGB(i / 16f, 1f, 1f);
				staticColours[i * 3] = (byte) (rgb >> 16);
				staticColours[i * 3 + 1] = (byte) (rgb >> 8);
				staticColours[i * 3 + 2] = (byte) rgb;
			}
			for (int i = 1; i <= 16; i++) {
				int colours = i <= 4 ? 1 : i <= 8 ? 2 : i <= 12 ? 4 : 8;
				byte[] d = new byte[1 + colours * 3];
				d[0] = (byte) i;
				for (int k = 0; k < colours; k++) {
					System.arraycopy(staticColours, ((i + k * 3) % 16) * 3, d, 1 + k * 3, 3);
				}
				dynamicColours[i] = d;
			}
			// a few patterns to start with: static colours 1-2, dynamic colours 1, 5 and 9 jumping, flashing, fading
			byte[] patterns = {1, 0x00, 2, 0x00, 0x41, 0x01, 0x45, 0x02, 0x49, 0x03};
			commonPatterns[0] = (byte) (patterns.length / 2);
			System.arraycopy(patterns, 0, commonPatterns, 1, patterns.length);
			Arrays.fill(bigLoop, (byte) 3);
			customSteps.add(null);
			for (int m = 1; m <= 4; m++) {
				customSteps.add(new TreeMap<>());
				resetCustom(m);
			}
			for (int i = 0; i < 10; i++) {
				colourLength[i * 2] = 10;
			}
			Arrays.fill(now.channels, 255);
		}

		void resetCustom(int mode) {
			byte[] d = new byte[8 + customChannels(type)];
			d[0] = (byte) (1 << 4 | mode);
			d[1] = 1;
			d[2] = 10;
			d[5] = 10;
			Arrays.fill(d, 8, d.length, (byte) 255);
			customSteps.get(mode).clear();
			customSteps.get(mode).put(1, d);
			customTotal[mode] = 1;
		}

		int family() {
			return type[0] & 0xFF;
		}

		byte[] commonParam() {
			if (family() == 0x42) {
				return new byte[]{(byte) onFade, (byte) offFade, (byte) totalLength, (byte) (totalLength >> 8), (byte) rgbOrder, (byte) chipType};
			}
			if (family() == 0x44) {
				return new byte[]{(byte) onFade, (byte) offFade, (byte) totalLength, (byte) (totalLength >> 8), (byte) rgbOrder};
			}
			return new byte[]{(byte) onFade, (byte) offFade, (byte) (highPwm ? 1 : 0), (byte) (gamma ? 1 : 0)};
		}

		public String toString() {
			return "zone " + zone + " " + hex(type) + " \"" + name + "\"";
		}
	}

	/** One WiFi controller: its module (AT) state, its root unit, and a relay's lamps. */
	public static class Controller {
		public final ControllerStandIn standIn;
		public final String ip;
		public final String mac;
		public volatile String apMode = "11BGN", ssid, apChannel = "CH1", apKey = "WPA2PSK,AES,12345678";
		public volatile String wifiMode = "AP", staSsid = "", staKey = "OPEN,NONE";
		public volatile boolean fapsta;
		public volatile int restarts;
		public final Unit root;
		public final List<Unit> lamps = new CopyOnWriteArrayList<>();
		/** normal, advanced, super */
		public final String[] passwords = {"12345678", "12345678", "12345678"};
		/** index -> the 8 bytes the app set: [index, flags, days, BCD hh mm hh mm, event] */
		public final TreeMap<Integer, byte[]> timers = new TreeMap<>();
		/** As the app set it: BCD yy mm dd, weekday, BCD hh mm ss; null until set. */
		public volatile byte[] clock;
		public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
		/** While set, replies to heldCmd wait until it counts down: a test's way to make this controller answer late. */
		public volatile CountDownLatch hold;
		public volatile int heldCmd;
		public final List<String> atCommands = new CopyOnWriteArrayList<>();
		DatagramSocket udp;

		Controller(ControllerStandIn standIn, String ip, int index, String spec) {
			this.standIn = standIn;
			this.ip = ip;
			this.mac = String.format("02AB5E0000%02X", index + 1);
			String s = spec.trim();
			int slash = s.indexOf('/');
			ssid = slash >= 0 ? s.substring(slash + 1) : "Halo-" + (index + 1);
			s = slash >= 0 ? s.substring(0, slash) : s;
			int colon = s.indexOf(':');
			root = new Unit(type(colon >= 0 ? s.substring(0, colon) : s, false), 1, new byte[2], "Controller" + (index + 1));
			if (colon >= 0) {
				String[] ls = s.substring(colon + 1).split(",");
				for (int z = 1; z <= ls.length; z++) {
					String[] tn = ls[z - 1].trim().split("=", 2);
					lamps.add(new Unit(type(tn[0], true), z, lampAddress(z), tn.length > 1 ? tn[1] : "Lamp" + z));
				}
			}
		}

		static byte[] lampAddress(int zone) {
			return new byte[]{(byte) zone, 0x00};
		}

		public boolean isRelay() {
			return (root.type[0] & 0xFF) == 0xC0;
		}

		public Unit lamp(int zone) {
			for (Unit u : lamps) {
				if (u.zone == zone) {
					return u;
				}
			}
			return null;
		}

		/** The AP password set by AT+WAKEY= ("" when open). */
		public String apPassword() {
			String[] f = apKey.split(",");
			return f.length >= 3 ? f[f.length - 1] : "";
		}

		/** The frames received with this command code. */
		public List<byte[]> frames(int cmd) {
			List<byte[]> l = new ArrayList<>();
			synchronized (frames) {
				for (byte[] f : frames) {
					if ((f[15] & 0xFF) == cmd) {
						l.add(f);
					}
				}
			}
			return l;
		}

		public List<String> framesHex() {
			List<String> l = new ArrayList<>();
			synchronized (frames) {
				for (byte[] f : frames) {
					l.add(hex(f));
				}
			}
			return l;
		}

		/** The clock as the app set it: year (2 digits), month, day, weekday, hour, minute, second. */
		public int[] clockValues() {
			byte[] c = clock;
			if (c == null) {
				return null;
			}
			int[] v = new int[7];
			for (int i = 0; i < 7; i++) {
				v[i] = i == 3 ? c[i] : bcd(c[i]);
			}
			return v;
		}

		// ------------------------------------------------ AT

		List<String> at(String line) {
			atCommands.add(line);
			List<String> out = new ArrayList<>();
			String cmd = line, arg = null;
			int eq = line.indexOf('=');
			if (line.startsWith("AT+") && eq > 0) {
				cmd = line.substring(0, eq);
				arg = line.substring(eq + 1);
			}
			switch (cmd) {
				case "HF-A11ASSISTHREAD":
					out.add(ip + "," + mac + "," + MODULE);
					break;
				case "+ok":
				case "AT+Q":
					break;
				case "AT+WAP":
					if (arg == null) {
						out.add("+ok=" + apMode + "," + ssid + "," + apChannel);
					} else {
						String[] f = arg.split(",", 3);
						if (f.length == 3) {
							apMode = f[0];
							ssid = f[1];
							apChannel = f[2];
							out.add("+ok");
						} else {
							out.add("+ERR=-4");
						}
					}
					break;
				case "AT+WAKEY":
					if (arg != null) {
						apKey = arg;
					}
					out.add(arg != null ? "+ok" : "+ok=" + apKey);
					break;
				case "AT+WMODE":
					if (arg != null) {
						wifiMode = arg;
					}
					out.add(arg != null ? "+ok" : "+ok=" + wifiMode);
					break;
				case "AT+WSSSID":
					if (arg != null) {
						staSsid = arg;
					}
					out.add(arg != null ? "+ok" : "+ok=" + staSsid);
					break;
				case "AT+WSKEY":
					if (arg != null) {
						staKey = arg;
					}
					out.add(arg != null ? "+ok" : "+ok=" + staKey);
					break;
				case "AT+FAPSTA":
					fapsta = "on".equalsIgnoreCase(arg);
					out.add("+ok");
					break;
				case "AT+Z":
					restarts++;
					out.add("+ok");
					break;
				case "AT+WSLK":
					out.add("+ok=" + (staSsid.isEmpty() || !"STA".equals(wifiMode) ? "Disconnected" : staSsid));
					break;
				case "AT+WANN":
					out.add("+ok=DHCP," + ip + ",255.0.0.0,127.0.0.1");
					break;
				case "AT+VER":
					out.add("+ok=" + MODULE);
					break;
				case "AT+WSCAN":
					out.add("+ok=");
					out.add("Ch,SSID,BSSID,Security,Indicator");
					for (String[] n : standIn.networks) {
						out.add(String.join(",", n));
					}
					for (Controller c : standIn.controllers) {
						if (c != this) {
							String ch = c.apChannel.replaceAll("\\D", "");
							out.add((ch.isEmpty() ? "1" : ch) + "," + c.ssid + "," + c.mac.replaceAll("(..)(?!$)", "$1:").toLowerCase()
									+ "," + (c.apKey.startsWith("OPEN") ? "OPEN/NONE" : "WPA2PSK/AES") + ",100");
						}
					}
					break;
				default:
					if (line.startsWith("AT+")) {
						out.add("+ERR=-2");
					}
					break;
			}
			return out;
		}

		// ------------------------------------------------ TCP frames

		/** Commands a WiFi-Relay answers itself, whatever the zone. */
		static boolean relayLevel(int cmd) {
			switch (cmd) {
				case 0x70: case 0x72: case 0x32: case 0x73: case 0x34: case 0x3A: case 0x3B: case 0x7B:
					return true;
				default:
					return false;
			}
		}

		byte[] handle(byte[] f) {
			int cmd = f[15] & 0xFF;
			int len = f[16] & 0xFF;
			int packet = f[17] & 0xFF;
			byte[] d = Arrays.copyOfRange(f, 18, 18 + len);
			byte[] reqType = Arrays.copyOfRange(f, 6, 9);
			int zone = zoneOf(f);
			Unit u = root;
			byte[] out;
			if (cmd == 0x30) {
				// type and zone setting: the type to take is in the header
				if (isRelay() && (reqType[0] & 0xFF) != 0xC0) {
					if (zone < 1 || zone > 16 || reqType[0] == 0) {
						out = new byte[]{WRONG_VALUE};
					} else {
						u = lamp(zone);
						if (u == null) {
							u = new Unit(reqType.clone(), zone, lampAddress(zone), "Lamp" + zone);
							lamps.add(u);
						} else {
							retype(u, reqType);
						}
						out = new byte[]{SUCCESS};
					}
				} else if (reqType[0] == 0) {
					out = new byte[]{WRONG_STATE};
				} else {
					retype(root, reqType);
					root.zone = zone == 0 ? 1 : zone;
					out = new byte[]{SUCCESS};
				}
			} else {
				if (isRelay() && !relayLevel(cmd) && (reqType[0] & 0xFF) != 0xC0 && lamp(zone) != null) {
					u = lamp(zone);
				}
				out = apply(u, cmd, d, packet);
			}
			return frame(f[5], u.type, Arrays.copyOfRange(f, 9, 11), u.address, u.zone, cmd + 0x80, out);
		}

		private void retype(Unit u, byte[] t) {
			boolean same = Arrays.equals(Arrays.copyOf(u.type, 2), Arrays.copyOf(t, 2));
			u.type = t.clone();
			if (!same) {
				for (int m = 1; m <= 4; m++) {
					u.resetCustom(m);
				}
			}
		}

		private byte[] apply(Unit u, int cmd, byte[] d, int packet) {
			Running now = u.now;
			switch (cmd) {
				case 0x01: // static colour, channels 1-5: c1..c5, whole brightness, internal status
					if (d.length < 7) {
						return new byte[]{WRONG_VALUE};
					}
					for (int i = 0; i < 5; i++) {
						now.channels[i] = d[i] & 0xFF;
					}
					now.wholeBrightness = d[5] & 0xFF;
					now.internalStatus = d[6] & 0xFF;
					now.pattern = 0;
					return ok();
				case 0x02: // static colour, 8-24 channels (packets of len channels)
					for (int i = 0; i < d.length && packet * d.length + i < now.channels.length; i++) {
						now.channels[packet * d.length + i] = d[i] & 0xFF;
					}
					now.pattern = 0;
					return ok();
				case 0x03: // common pattern: mode, brightness, speed
					if (d.length < 3) {
						return new byte[]{WRONG_VALUE};
					}
					now.pattern = d[0] & 0xFF;
					now.brightness = d[1] & 0xFF;
					now.speed = d[2] & 0xFF;
					return ok();
				case 0x04: { // scene: 1 recall / 2 remember, index
					if (d.length < 2) {
						return new byte[]{WRONG_VALUE};
					}
					int idx = d[1] & 0xFF;
					if (d[0] == 2) {
						u.scenes.put(idx, now.copy());
						return ok();
					}
					Running saved = u.scenes.get(idx);
					if (d[0] != 1 || saved == null) {
						return new byte[]{WRONG_VALUE};
					}
					u.now = saved.copy();
					u.lastScene = idx;
					return ok();
				}
				case 0x05: // mode: mode number, internal value (0, 0x81.. custom, 0xC1.. loop, ...)
					if (d.length < 2) {
						return new byte[]{WRONG_VALUE};
					}
					now.modeType = d[0] & 0xFF;
					now.pattern = d[0] != 0 ? d[0] & 0xFF : d[1] & 0xFF;
					return ok();
				case 0x06:
					now.speed = last(d);
					return ok();
				case 0x07:
					now.brightness = last(d);
					return ok();
				case 0x08:
					now.colourSwitch = last(d);
					return ok();
				case 0x09:
					now.saturation = last(d);
					return ok();
				case 0x0D:
					now.colourTemperature = last(d);
					return ok();
				case 0x0A: // 0 on, 1 off
					now.on = d.length > 0 && d[0] == 0;
					return ok();
				case 0x4A:
					return new byte[]{(byte) (now.on ? 0 : 1)};
				case 0x0B:
					u.multiSwitch = d.length < 2 ? 0 : (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
					return ok();
				case 0x4B:
					return new byte[]{(byte) u.multiSwitch, (byte) (u.multiSwitch >> 8)};
				case 0x0C: // 0 play, 1 stop
					now.playing = d.length > 0 && d[0] == 0;
					return ok();
				case 0x10:
					u.commonPatterns = Arrays.copyOf(d, Math.max(65, d.length));
					return ok();
				case 0x50:
					return u.commonPatterns.clone();
				case 0x11: { // loop: (items << 4) | loop, 4 bytes per item
					int idx = d.length > 0 ? d[0] & 0x0F : 0;
					if (idx < 1 || idx > 4) {
						return new byte[]{WRONG_VALUE};
					}
					u.loops[idx] = Arrays.copyOf(d, Math.max(33, d.length));
					return ok();
				}
				case 0x51: {
					int idx = d.length > 0 ? d[0] & 0xFF : 0;
					if (idx < 1 || idx > 4) {
						return new byte[]{WRONG_VALUE};
					}
					if (u.loops[idx] == null) {
						byte[] empty = new byte[33];
						empty[0] = (byte) idx;
						return empty;
					}
					return u.loops[idx].clone();
				}
				case 0x12:
					u.bigLoop = Arrays.copyOf(d, Math.max(32, d.length));
					return ok();
				case 0x52:
					return u.bigLoop.clone();
				case 0x1A:
					u.staticColours = Arrays.copyOf(d, 48);
					return ok();
				case 0x5A:
					return u.staticColours.clone();
				case 0x1B: { // dynamic colours: index 1-16, r g b ...
					int idx = d.length > 0 ? d[0] & 0xFF : 0;
					if (idx < 1 || idx > 16) {
						return new byte[]{WRONG_VALUE};
					}
					u.dynamicColours[idx] = d.clone();
					return ok();
				}
				case 0x5B: {
					int idx = d.length > 0 ? d[0] & 0xFF : 0;
					if (idx < 1 || idx > 16) {
						return new byte[]{WRONG_VALUE};
					}
					int colours = idx <= 4 ? 1 : idx <= 8 ? 2 : idx <= 12 ? 4 : 8;
					byte[] r = Arrays.copyOf(u.dynamicColours[idx], 1 + colours * 3);
					r[0] = (byte) idx;
					return r;
				}
				case 0x1C: { // custom step: (total << 4) | mode, step, hold[3], fade[3], channels
					int mode = d.length >= 8 ? d[0] & 0x0F : 0;
					int total = d.length >= 8 ? (d[0] & 0xF0) >> 4 : 0;
					int step = d.length >= 8 ? d[1] & 0xFF : 0;
					if (mode < 1 || mode > 4 || step < 1 || step > total) {
						return new byte[]{WRONG_VALUE};
					}
					TreeMap<Integer, byte[]> steps = u.customSteps.get(mode);
					steps.tailMap(total, false).clear();
					steps.put(step, d.clone());
					u.customTotal[mode] = total;
					return ok();
				}
				case 0x5C: {
					int mode = d.length >= 2 ? d[0] & 0xFF : 0;
					int step = d.length >= 2 ? d[1] & 0xFF : 0;
					if (mode < 1 || mode > 4) {
						return new byte[]{WRONG_VALUE};
					}
					byte[] s = u.customSteps.get(mode).get(step);
					if (s == null) {
						s = new byte[8 + customChannels(u.type)];
					}
					s = s.clone();
					s[0] = (byte) (u.customTotal[mode] << 4 | mode);
					s[1] = (byte) step;
					return s;
				}
				case 0x20: // common parameter: 4 bytes (CV4, relay lamps), 6 (SPI), 5 (DMX)
					if (d.length < 4) {
						return new byte[]{WRONG_VALUE};
					}
					u.onFade = d[0] & 0xFF;
					u.offFade = d[1] & 0xFF;
					if (d.length == 4) {
						u.highPwm = d[2] == 1;
						u.gamma = d[3] == 1;
					} else {
						u.totalLength = (d[2] & 0xFF) | (d[3] & 0xFF) << 8;
						u.rgbOrder = d[4] & 0xFF;
						if (d.length >= 6) {
							u.chipType = d[5] & 0xFF;
						}
					}
					return ok();
				case 0x60:
					return u.commonParam();
				case 0x21:
					u.timeBase = Arrays.copyOf(d, 3);
					return ok();
				case 0x61:
					return u.timeBase.clone();
				case 0x22:
					u.colourLength = Arrays.copyOf(d, 20);
					return ok();
				case 0x62:
					return u.colourLength.clone();
				case 0x23:
					u.tripLength = Arrays.copyOf(d, 4);
					return ok();
				case 0x63:
					return u.tripLength.clone();
				case 0x24:
					u.background = Arrays.copyOf(d, 12);
					return ok();
				case 0x64:
					return u.background.clone();
				case 0x2A:
					u.totalLength = d.length == 0 ? 0 : (d[0] & 0xFF) | (d.length > 1 ? (d[1] & 0xFF) << 8 : 0);
					return ok();
				case 0x6A:
					return new byte[]{(byte) u.totalLength, (byte) (u.totalLength >> 8)};
				case 0x2B:
					u.chipType = last(d);
					return ok();
				case 0x6B:
					return new byte[]{(byte) u.chipType};
				case 0x2C:
					u.rgbOrder = last(d);
					return ok();
				case 0x6C:
					return new byte[]{(byte) u.rgbOrder};
				case 0x2D:
					u.dmxAddress = d.length == 0 ? 0 : (d[0] & 0xFF) | (d.length > 1 ? (d[1] & 0xFF) << 8 : 0);
					return ok();
				case 0x6D:
					return new byte[]{(byte) u.dmxAddress, (byte) (u.dmxAddress >> 8)};
				case 0x70: // type and zone: all in the header
					return new byte[0];
				case 0x31: // row/column, icon, name[14]
					if (d.length < 2) {
						return new byte[]{WRONG_VALUE};
					}
					u.rowColumn = d[0] & 0xFF;
					u.icon = d[1] & 0xFF;
					u.name = text(d, 2, 14);
					return ok();
				case 0x71: {
					byte[] r = new byte[16];
					r[0] = (byte) u.rowColumn;
					r[1] = (byte) u.icon;
					System.arraycopy(padded(u.name, 14), 0, r, 2, 14);
					return r;
				}
				case 0x32: // normal, advanced, super: 8 bytes each
					if (d.length < 24) {
						return new byte[]{WRONG_VALUE};
					}
					for (int i = 0; i < 3; i++) {
						passwords[i] = text(d, i * 8, 8);
					}
					return ok();
				case 0x72: {
					byte[] r = new byte[24];
					for (int i = 0; i < 3; i++) {
						System.arraycopy(padded(passwords[i], 8), 0, r, i * 8, 8);
					}
					return r;
				}
				case 0x73: { // lamp parameter: zone, type[3], lamp address[2], row/column, icon, name[14]
					int z = d.length > 0 ? d[0] & 0xFF : 0;
					byte[] r = new byte[22];
					r[0] = (byte) z;
					Unit l = isRelay() ? lamp(z) : null;
					if (l != null) {
						System.arraycopy(l.type, 0, r, 1, 3);
						System.arraycopy(l.address, 0, r, 4, 2);
						r[6] = (byte) l.rowColumn;
						r[7] = (byte) l.icon;
						System.arraycopy(padded(l.name, 14), 0, r, 8, 14);
					}
					return r;
				}
				case 0x34: { // delete the lamp in a zone
					Unit l = d.length > 0 ? lamp(d[0] & 0xFF) : null;
					if (l == null) {
						return new byte[]{WRONG_VALUE};
					}
					lamps.remove(l);
					return ok();
				}
				case 0x3A:
					if (d.length < 7) {
						return new byte[]{WRONG_VALUE};
					}
					clock = Arrays.copyOf(d, 7);
					return ok();
				case 0x3B: { // timer: a row without the "next" bit ends the list
					if (d.length < 8) {
						return new byte[]{WRONG_VALUE};
					}
					int idx = d[0] & 0xFF;
					if ((d[1] & 0x01) == 0) {
						timers.tailMap(idx, true).clear();
					} else {
						timers.put(idx, Arrays.copyOf(d, 8));
					}
					return ok();
				}
				case 0x7B: {
					int idx = d.length > 0 ? d[0] & 0xFF : 0;
					byte[] t = timers.get(idx);
					if (t == null) {
						t = new byte[8];
						t[0] = (byte) idx;
					}
					return t.clone();
				}
				case 0x7F: { // switch (0 on), scene/timer status, progress, pattern, then by pattern
					int status = (u.lastScene & 0x0F) | (timers.isEmpty() ? 0 : 0x80);
					byte[] head = {(byte) (now.on ? 0 : 1), (byte) status, 0, (byte) now.pattern};
					if (now.pattern == 0) {
						int n = Math.min(channels(u.type), 240);
						byte[] r = Arrays.copyOf(head, 4 + n);
						for (int i = 0; i < n; i++) {
							r[4 + i] = (byte) now.channels[i];
						}
						return r;
					}
					if (now.pattern >= 1 && now.pattern <= 32) {
						byte[] r = Arrays.copyOf(head, 5);
						r[4] = (byte) now.speed;
						return r;
					}
					return head;
				}
				default:
					return new byte[]{NOT_SUPPORTED};
			}
		}

		private static byte[] ok() {
			return new byte[]{SUCCESS};
		}

		private static int last(byte[] d) {
			return d.length == 0 ? 0 : d[d.length - 1] & 0xFF;
		}

		public String toString() {
			return ip + " " + hex(root.type) + " \"" + ssid + "\" " + lamps;
		}
	}

	/** The single-colour controller: one device, lamps 1..lampCount. */
	public static class SingleColor {
		public final byte[] address = {0x12, 0x34, 0x56};
		public int lampCount = 4;
		public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
		/** Each lamp test: {1 single colour / 2 colour temperature, lamp mask}. */
		public final List<int[]> lampTests = new CopyOnWriteArrayList<>();
		/** The last light setting (14 bytes, LightSettingInfo's layout). */
		public byte[] lightSetting;
		/** Lamp masks of groups one to four. */
		public final int[] groups = {0x0F, 0x00, 0x0F, 0x00};
		/** Brightness of the main lamps 1-8. */
		public final int[] brightness = {255, 255, 255, 255, 255, 255, 255, 255};
		public final List<byte[]> timings = new CopyOnWriteArrayList<>();
		public byte[] clock;

		int lampMask() {
			return (1 << Math.min(lampCount, 8)) - 1;
		}

		byte[] handle(byte[] f) {
			int len = f[7] & 0xFF;
			int crc = crc16(f, 2, 8 + len);
			if ((f[8 + len] & 0xFF) != (crc >> 8) || (f[9 + len] & 0xFF) != (crc & 0xFF)) {
				return null;
			}
			byte[] to = Arrays.copyOfRange(f, 3, 6);
			if (!Arrays.equals(to, new byte[3]) && !Arrays.equals(to, address)) {
				return null;
			}
			byte[] d = Arrays.copyOfRange(f, 8, 8 + len);
			byte[] out;
			switch (f[6]) {
				case 17: // device scan
					out = address.clone();
					break;
				case 18: // lamp scan: count, mask
					out = new byte[]{(byte) lampCount, (byte) lampMask()};
					break;
				case 19: // lamp test: kind, lamp mask
					lampTests.add(new int[]{d.length > 0 ? d[0] : 0, d.length > 1 ? d[1] & lampMask() : 0});
					out = new byte[]{SUCCESS};
					break;
				case 20:
					if (d.length < 14) {
						out = new byte[]{WRONG_VALUE};
						break;
					}
					lightSetting = d.clone();
					setLights(d);
					out = new byte[]{SUCCESS};
					break;
				case 21:
					timings.add(d.clone());
					out = new byte[]{SUCCESS};
					break;
				case 22:
					clock = d.clone();
					out = new byte[]{SUCCESS};
					break;
				case 23: // distribution: lamp masks of groups one to four
					out = new byte[4];
					for (int i = 0; i < 4; i++) {
						out[i] = (byte) (groups[i] & lampMask());
					}
					break;
				case 24: // brightness of each lamp
					out = new byte[Math.min(lampCount, 8)];
					for (int i = 0; i < out.length; i++) {
						out[i] = (byte) brightness[i];
					}
					break;
				default:
					out = new byte[]{NOT_SUPPORTED};
					break;
			}
			byte[] r = new byte[out.length + 11];
			r[0] = (byte) 0xAA;
			r[1] = (byte) 0xEE;
			r[2] = f[2];
			System.arraycopy(address, 0, r, 3, 3);
			r[6] = (byte) (f[6] + 0x80);
			r[7] = (byte) out.length;
			System.arraycopy(out, 0, r, 8, out.length);
			int c = crc16(r, 2, 8 + out.length);
			r[8 + out.length] = (byte) (c >> 8);
			r[9 + out.length] = (byte) c;
			r[10 + out.length] = (byte) 0xEA;
			return r;
		}

		private void setLights(byte[] d) {
			groups[0] = d[1] & 0xFF;
			groups[1] = d[3] & 0xFF;
			groups[2] = d[6] & 0xFF;
			groups[3] = d[10] & 0xFF;
			int op = d[0] & 0xF0;
			for (int g = 0; g < 2; g++) {
				if ((d[0] & (1 << g)) == 0) {
					continue;
				}
				for (int lamp = 0; lamp < 8; lamp++) {
					if ((groups[g] & (1 << lamp)) != 0) {
						brightness[lamp] = op == 0x20 ? 0 : d[2 + g * 2] & 0xFF;
					}
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("udp.port", 48898);
		List<String> specs = new ArrayList<>(Arrays.asList(args));
		if (!specs.isEmpty() && specs.get(0).matches("\\d+")) {
			port = Integer.parseInt(specs.remove(0));
		}
		boolean verbose = specs.remove("-v");
		ControllerStandIn s = new ControllerStandIn(port, specs.toArray(new String[0]));
		s.verbose = verbose;
		s.start();
		for (Controller c : s.controllers) {
			System.out.println("stand-in " + c + ": udp " + port + ", tcp " + TCP_PORT);
		}
		System.out.println("stand-in single colour: udp " + s.singleColorAddress + ":" + SINGLE_COLOR_PORT);
		Thread.currentThread().join();
	}
}
