// Stand-in for the game's server, which can't be had here: its HTTP side, serving what the app's
// start downloads: the IP lookup (IpAddressUrl), the error-report sink (LoggerUrl), a help page
// (HelpUrl) and images, each a generated single-colour PNG placeholder (a lobby link's button
// carries its link's word, as the real server's button images do; so do the images named
// word-<word>.png).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

public final class HttpSide {
	public static final String IP_PATH = "/ip";
	public static final String LOG_PATH = "/log";
	public static final String HELP_PATH = "/help";
	public static final String IMAGE_PATH = "/img/";
	/** Under IMAGE_PATH: an image with its word on it, as the real server's images of things carry their names. */
	public static final String WORD = "word-";

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin-http");
		t.setDaemon(true);
		return t;
	});
	private final List<String> errorReports = Collections.synchronizedList(new ArrayList<String>());
	private final String host;

	HttpSide(String host, int port) throws IOException {
		this.host = host;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** An absolute URL on this side, as the game settings and lists name it. */
	public String url(String path) {
		return "http://" + host + ":" + port() + path;
	}

	/** Later jobs serve their files here: every request under pathPrefix goes to the handler. */
	public void serve(String pathPrefix, HttpHandler handler) {
		server.createContext(pathPrefix, handler);
	}

	/** The error reports received so far, each as its decoded form fields ("Data=...&VersionName=..."). */
	public List<String> errorReports() {
		synchronized (errorReports) {
			return new ArrayList<String>(errorReports);
		}
	}

	void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body = exchange.getRequestBody().readAllBytes();
		int status = 200;
		String type = "text/plain; charset=utf-8";
		byte[] reply;
		if (path.equals(IP_PATH)) {
			// ServerConnector.queryIpAddress wants a bare IPv4 address in the body.
			reply = "127.0.0.1".getBytes(StandardCharsets.US_ASCII);
		} else if (path.equals(LOG_PATH)) {
			// ErrorReporter posts form fields Data, Extra, VersionName, UserAgent; the reply is ignored.
			String fields = decodeForm(body.length > 0 ? new String(body, StandardCharsets.UTF_8) : query);
			errorReports.add(fields);
			System.out.println("[http] error report: " + fields.replace("\n", " / "));
			reply = "OK".getBytes(StandardCharsets.US_ASCII);
		} else if (path.equals(HELP_PATH)) {
			type = "text/html; charset=utf-8";
			// the link to the close page ends the app's help dialog (HelpWebViewClient)
			reply = ("<html><body><h1>Help</h1><p>Stand-in game server: no help content here.</p>"
					+ "<p><a href=\"" + HELP_PATH + "/close.aspx\">Close</a></p></body></html>")
					.getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith(IMAGE_PATH + "link-") && path.endsWith(".png")) {
			type = "image/png";
			reply = labelledPng(colourOf(path), 128, path.substring(IMAGE_PATH.length() + 5, path.length() - 4));
		} else if (path.startsWith(IMAGE_PATH + WORD) && path.endsWith(".png")) {
			// an image that carries its word ('__' between lines, '_' for a space); a locked thing's is grey
			String word = path.substring(IMAGE_PATH.length() + WORD.length(), path.length() - 4).replace("__", "\n")
					.replace('_', ' ');
			type = "image/png";
			reply = labelledPng(word.endsWith("locked") ? 0x505050 : colourOf(path), 128, word);
		} else if (path.endsWith(".png")) {
			type = "image/png";
			reply = png(colourOf(path), 64);
		} else {
			status = 404;
			reply = "not found".getBytes(StandardCharsets.US_ASCII);
		}
		reply(exchange, status, type, reply);
	}

	/** Sends the reply (and logs it). */
	static void reply(HttpExchange exchange, int status, String type, byte[] reply) throws IOException {
		System.out.println("[http] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** "a=1&b=x%20y" -> "a=1&b=x y" with each field's value URL-decoded. */
	private static String decodeForm(String form) throws UnsupportedEncodingException {
		if (form == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String field : form.split("&")) {
			sb.append(sb.length() > 0 ? "&" : "").append(URLDecoder.decode(field, "UTF-8"));
		}
		return sb.toString();
	}

	/** A stable colour per image path, so different images look different. */
	static int colourOf(String path) {
		int h = path.hashCode();
		return (h ^ (h >>> 8)) & 0xFFFFFF | 0x303030;
	}

	/** A size x size PNG filled with one RGB colour. */
	static byte[] png(int rgb, int size) throws IOException {
		return png(rgb, size, size);
	}

	/** A width x height PNG filled with one RGB colour, written by hand (8-bit truecolour, no filter). */
	static byte[] png(int rgb, int width, int height) throws IOException {
		return png(rgb, width, height, false);
	}

	/** The same with an alpha channel when alpha is set: rgb's top byte is then the colour's alpha. */
	static byte[] png(int rgb, int width, int height, boolean alpha) throws IOException {
		// each row: filter byte 0, then the pixels; written a row at a time, as large theme images are served at once
		int channels = alpha ? 4 : 3;
		byte[] row = new byte[1 + width * channels];
		for (int x = 0; x < width; x++) {
			row[1 + x * channels] = (byte) (rgb >> 16);
			row[2 + x * channels] = (byte) (rgb >> 8);
			row[3 + x * channels] = (byte) rgb;
			if (alpha) {
				row[4 + x * channels] = (byte) (rgb >>> 24);
			}
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
		for (int y = 0; y < height; y++) {
			deflate.write(row);
		}
		deflate.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(width);
		ihdr.writeInt(height);
		ihdr.write(new byte[] { 8, (byte) (alpha ? 6 : 2), 0, 0, 0 });
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		out.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return file.toByteArray();
	}

	/**
	 * A size x size PNG of one RGB colour with a word across its middle (a line each where the word holds '\n'),
	 * white or black as reads best.
	 */
	static byte[] labelledPng(int rgb, int size, String word) throws IOException {
		return labelledPng(rgb, size, size, word, size / 6);
	}

	/** The same, width x height, the word as large as fits (a button's word, as its art would carry it). */
	static byte[] labelledPng(int rgb, int width, int height, String word) throws IOException {
		return labelledPng(rgb, width, height, word, height / 2);
	}

	/** A width x height PNG, see-through but for its top right corner: a box of one colour, solidWidth x solidHeight, carrying the word. */
	static byte[] labelledTopPng(int rgb, int width, int height, int solidWidth, int solidHeight, String word) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.getGraphics().drawImage(labelledImage(rgb, solidWidth, solidHeight, word, solidHeight / 2), width - solidWidth, 0,
				null);
		return png(image);
	}

	/** A width x height PNG of one colour carrying the word in its top band, bandHeight high, over a text of the app's. */
	static byte[] labelledBandPng(int rgb, int width, int height, int bandHeight, String word) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		g.drawImage(labelledImage(rgb, width, bandHeight, word, bandHeight), 0, 0, null);
		g.dispose();
		return png(image);
	}

	private static byte[] labelledPng(int rgb, int width, int height, String word, int fontSize) throws IOException {
		return png(labelledImage(rgb, width, height, word, fontSize));
	}

	/** A width x height image of one RGB colour carrying the word, fontSize high at most, white or black as reads best. */
	static BufferedImage labelledImage(int rgb, int width, int height, String word, int fontSize) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		int grey = ((rgb >> 16 & 0xFF) * 3 + (rgb >> 8 & 0xFF) * 6 + (rgb & 0xFF)) / 10;
		g.setColor(grey > 140 ? Color.BLACK : Color.WHITE);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		String[] lines = word.split("\n");
		Font font = new Font(Font.SANS_SERIF, Font.BOLD, lines.length > 1 ? height / (lines.length + 2) : fontSize);
		while (widest(g, font, lines) > width - 8 && font.getSize() > 8) {
			font = font.deriveFont(font.getSize2D() - 1);
		}
		g.setFont(font);
		int lineHeight = g.getFontMetrics().getHeight(), top = (height - lineHeight * lines.length) / 2;
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], (width - g.getFontMetrics().stringWidth(lines[i])) / 2,
					top + i * lineHeight + g.getFontMetrics().getAscent());
		}
		g.dispose();
		return image;
	}

	/** The image as a PNG file. */
	static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		ImageIO.write(image, "png", file);
		return file.toByteArray();
	}

	private static int widest(Graphics2D g, Font font, String[] lines) {
		int widest = 0;
		for (String line : lines) {
			widest = Math.max(widest, g.getFontMetrics(font).stringWidth(line));
		}
		return widest;
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
