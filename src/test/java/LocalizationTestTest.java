import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Tests the replay of a localization log by LocalizationTest, and the
 * Matrix and LogParser it rests on.
 */
public class LocalizationTestTest
{
	/**
	 * The robot at (0, -1000) facing +Y, markers 2 and 3 ahead of it, turning
	 * 5 thousandths of a radian between them; last, a marker not in the table.
	 */
	private static final String LOG = "Beacon 1803 983 2\nOdom 10 0 5\nBeacon 1803 -983 3\nOdom 0 50 0\n"
			+ "Beacon 1776 -1006 3\nOdom 0 50 0\nBeacon 1750 1030 2\nOdom 0 50 0\nBeacon 1000 0 9\n";

	@Test
	public void replaysLogToClient() throws Exception
	{
		File log = File.createTempFile("loc", ".log");
		log.deleteOnExit();
		Files.write(log.toPath(), LOG.getBytes());
		int port;
		// A free port is found, then closed so that the child process can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// run as a user does, so that the server closes when it is done
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "LocalizationTest", log.getPath(), Integer.toString(port))
				.inheritIO().start();

		List<int[]> packets = new ArrayList<>();
		// connect retries for up to 10 s while the child starts listening.
		try (Socket socket = connect(port)) {
			// A silent server fails the test after 10 s instead of hanging it.
			socket.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] packet = new byte[128];
			while (true) {
				try {
					// Closing the server ends the loop. A cut-off packet also ends it, because
					// readFully throws EOFException.
					in.readFully(packet);
				} catch (EOFException e) {
					break;
				}
				int[] ints = new int[32];
				// 128 bytes are read as 32 little-endian ints.
				ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(ints);
				packets.add(ints);
				// Each packet is answered with 4 zero bytes.
				out.write(new byte[4]);
			}
		}
		// The test waits for the server to exit before checking.
		server.waitFor();
		// The log has 9 lines, 5 Beacon and 4 Odom, and each gives one packet.
		assertEquals(9, packets.size());
		// the absolute fix: state, P, X, Y, theta, its variance, then the marker
		int[] fix = { 1, 129964, 0, 0, 129964, 0, -999, 0, 616, 3, 1803, -983 };
		for (int i = 0; i < fix.length; i++)
			assertEquals("int " + i, fix[i], packets.get(2)[i]);
		assertEquals(0, packets.get(6)[5]);
		assertEquals(-900, packets.get(6)[6]);
		// the unknown marker is skipped: not localized, not a marker
		assertEquals(0, packets.get(8)[0]);
		assertEquals(10, packets.get(8)[9]);
	}

	private static Socket connect(int port) throws Exception
	{
		for (int i = 0; i < 100; i++) {
			try {
				return new Socket("localhost", port);
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		fail("LocalizationTest did not listen on " + port);
		return null;
	}

	@Test
	public void matrixProductInverseKeepOperands() throws Exception
	{
		Matrix a = new Matrix(0);
		a.setElement(0, 0, 2);
		a.setElement(0, 1, 1);
		a.setElement(1, 0, 3);
		a.setElement(1, 1, 1);
		Matrix u = new Matrix(2);
		u.setElement(0, 0, 3);
		u.setElement(1, 0, 4);
		Matrix p = a.mul(u);
		assertEquals(10, p.getElement(0, 0), 0);
		assertEquals(13, p.getElement(1, 0), 0);
		Matrix i = new Matrix(1);
		// inv() times the matrix must give the identity within 1e-9.
		Matrix id = a.inv().mul(a);
		for (int r = 0; r < 2; r++)
			for (int c = 0; c < 2; c++)
				assertEquals(i.getElement(r, c), id.getElement(r, c), 1e-9);
		assertEquals(3, a.trans().getElement(0, 1), 0);
		assertEquals(1, a.sub(i).getElement(0, 0), 0);
		assertEquals(3, a.add(i).getElement(0, 0), 0);
		// operands stay as they were
		assertEquals(2, a.getElement(0, 0), 0);
		assertEquals(1, i.getElement(0, 0), 0);
		try {
			// The zero matrix has det 0, so inv throws.
			new Matrix(0).inv();
			fail("a singular matrix has no inverse");
		} catch (Exception expected) {
		}
	}

	@Test
	public void parsesEntriesOfThreeAndFourWords() throws Exception
	{
		// The input has a blank line and a tab-separated line with leading spaces, so it gives 2
		// entries.
		Vector log = new LogParser(new ByteArrayInputStream("Odom 10 -20 5\n\n  Ball\t300 -40\n".getBytes())).parse();
		assertEquals(2, log.size());
		LogObject odom = (LogObject) log.get(0), ball = (LogObject) log.get(1);
		assertEquals("Odom", odom.type);
		assertArrayEquals(new int[] { 10, -20, 5 }, new int[] { odom.par1, odom.par2, odom.par3 });
		assertEquals("Ball", ball.type);
		// A three-word entry leaves par3 at 0.
		assertArrayEquals(new int[] { 300, -40, 0 }, new int[] { ball.par1, ball.par2, ball.par3 });
	}
}
