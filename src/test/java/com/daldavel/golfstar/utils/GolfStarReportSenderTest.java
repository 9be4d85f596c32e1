/*
 * Exercises GolfStarReportSender's Unity entry points with a temporary folder as the log
 * directory. init passes the save, save-count, send and server settings along with fixed player
 * and device fields, which reappear as the HEAD lines of every saved log. The tests check that a
 * report is saved as one log file and that InitFromUnity trims old logs. They also check that it
 * uploads a log to a local HttpServer and deletes the file only when the server answers bResult
 * true. Finally, ACRA crashes and the exception TestFromUnity catches are saved the same way.
 */
package com.daldavel.golfstar.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GolfStarReportSenderTest {

	private static final String HEAD = "UID=u1\nNICKNAME=nick\nDEVICEMODEL=model\nOSVERSION=15\nCLIENTVERSION=1.0\nPACKAGENAME=pkg\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call re-runs InitFromUnity, so a test can change the settings partway through, as the
	 * save-off and upload tests do.
	 */
	private void init(String save, String saveCount, String send, String server) {
		GolfStarReportSender.InitFromUnity(save, saveCount, send, "1", "true", server,
				"u1", "nick", "model", "15", "1.0", "pkg", folder.getRoot().getPath() + File.separator);
	}

	/**
	 * Sorting puts the timestamped names oldest first.
	 */
	private String[] logs() {
		String[] names = folder.getRoot().list();
		Arrays.sort(names);
		return names;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
	}

	private void write(String name, String text) throws IOException {
		Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void sendFromUnitySavesOneLogUnlessSavingIsOff() throws IOException {
		init("true", "100", "false", "");
		GolfStarReportSender.SendFromUnity("error", "boom", "at Game.Update()");

		String[] logs = logs();
		assertEquals(1, logs.length);
		assertTrue(logs[0], logs[0].matches("log\\d{17}\\.txt"));
		assertEquals(HEAD + "LOGTYPE=error\nTEXT=boom\nSTACK_TRACE=at Game.Update()", read(logs[0]));

		// The first file is removed so the check after it counts only what a report writes while
		// saving is off.
		new File(folder.getRoot(), logs[0]).delete();
		init("false", "100", "false", "");
		GolfStarReportSender.SendFromUnity("error", "boom", "");
		assertEquals(0, logs().length);
	}

	@Test
	public void initTrimsTheSavedLogsToTheSaveCountOldestFirst() throws IOException {
		for (String name : new String[] { "log20240104000000.txt", "log20240101000000.txt", "log20240103000000.txt", "log20240102000000.txt" }) {
			write(name, name);
		}
		init("true", "2", "false", "");
		// With a save count of 2, the two oldest logs, 0101 and 0102, are deleted and the two
		// newest remain.
		assertArrayEquals(new String[] { "log20240103000000.txt", "log20240104000000.txt" }, logs());
	}

	@Test
	public void initUploadsLogsAndDeletesOnlyThoseTheServerAccepted() throws Exception {
		final List<String> packets = new ArrayList<String>();
		// The answer is a one-element array so the anonymous handler sees the change the test
		// makes to it later.
		final String[] answer = { "{\"bResult\":true}" };
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/report", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				// The request body is a form with a single Packet field, whose URL-decoded value
				// is the JSON packet.
				packets.add(URLDecoder.decode(form.substring("Packet=".length()), "UTF-8"));
				byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
			// The first log's trace has a Java frame at Ball.java:42. The second log starts with a
			// frame at /Assets/Club.cs:17 and has a Java frame after it.
			write("log20240101000000.txt", "TEXT=x\nSTACK_TRACE=java.lang.X\n\tat com.game.Ball.hit(Ball.java:42)\n");
			write("log20240102000000.txt", "STACK_TRACE=at Swing () in /Assets/Club.cs:17\n\tat Ball.hit(Ball.java:3)\n");

			init("true", "100", "true", url);
			// Only the oldest log is sent on this init, and its source file and line, Ball.java
			// and 42, come from its stack frame.
			assertEquals(1, packets.size());
			JSONObject packet = new JSONObject(packets.get(0));
			assertEquals("1001", packet.getString("eOpcode"));
			JSONObject operand = packet.getJSONObject("aOperand");
			assertEquals("u1", operand.getString("strUID"));
			assertEquals("Ball.java", operand.getString("strSourceFile"));
			assertEquals("42", operand.getString("nLine"));
			// The server accepted the first log, so its file is gone and only the second remains.
			assertArrayEquals(new String[] { "log20240102000000.txt" }, logs());

			answer[0] = "{\"bResult\":false}";
			// With bResult false, the second log is sent with Club.cs and 17 taken from its first
			// frame, and it stays on disk.
			init("true", "100", "true", url);
			assertEquals(2, packets.size());
			operand = new JSONObject(packets.get(1)).getJSONObject("aOperand");
			assertEquals("Club.cs", operand.getString("strSourceFile"));
			assertEquals("17", operand.getString("nLine"));
			assertArrayEquals(new String[] { "log20240102000000.txt" }, logs());
		} finally {
			// stop(0) closes the server at once, even when an assertion above has failed.
			server.stop(0);
		}
	}

	@Test
	public void aCrashReportedThroughAcraIsSaved() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		init("true", "100", "false", "");

		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("club broke"));
		// ACRA sends on its own thread.
		for (int i = 0; i < 100 && logs().length == 0; i++) {
			Thread.sleep(100);
		}
		String report = read(logs()[0]);
		// A crash report has DATETIME right after HEAD, where a Unity report goes on with LOGTYPE.
		assertTrue(report, report.startsWith(HEAD + "DATETIME="));
		assertTrue(report, report.contains("\nSTACK_TRACE=java.lang.IllegalStateException: club broke"));
	}

	@Test
	public void testFromUnitySavesACaughtExceptionOrThrowsToTheCaller() throws IOException {
		init("true", "100", "false", "");
		// With "0" a division by zero is caught and saved; with "2" a NullPointerException is
		// thrown to the caller.
		GolfStarReportSender.TestFromUnity("0");
		String report = read(logs()[0]);
		assertTrue(report, report.contains("TEXT=/ by zero\nSTACK_TRACE=java.lang.ArithmeticException"));

		assertThrows(NullPointerException.class, () -> GolfStarReportSender.TestFromUnity("2"));
	}
}
