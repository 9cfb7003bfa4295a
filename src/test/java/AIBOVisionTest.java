/*
 * Drives a single main window, built once before the tests, through its own buttons, check boxes
 * and filter lists, then checks the colour painted at one point of the raw view or a monitor.
 * Recordings are temporary files of flat YUV frames, and live frames come from a local server
 * socket that the window connects to. Each test puts back the controls it changed (Stop, RGB,
 * Monitor 1 and Segmented pressed again), because every test shares one window and its static
 * flags.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests the main window as main builds it, pressing its controls.
 * One window serves every test, since its ScreenUpdater runs for good.
 */
public class AIBOVisionTest
{
	private static final int PIXELS = 176 * 144;
	/**
	 * Shared by every test and never closed, so the state a test leaves behind is what the next
	 * one sees.
	 */
	private static AIBOVision vision;

	@BeforeClass
	public static void start()
	{
		vision = new AIBOVision();
	}

	@Test
	public void playsFastForwardsRewindsAndFreezes() throws Exception
	{
		// Two frames: Y 50 then Y 200, both with U and V at 128, which the RGB view shows as grey
		// 0x323232 and 0xc8c8c8.
		vision.open(recording(50, 128, 128, 200, 128, 128));
		// opening another recording closes the one before
		RandomAccessFile previous = AIBOVision.dbin;
		vision.open(recording(50, 128, 128, 200, 128, 128));
		// open closes the earlier file only after it has switched dbin and reset the updater.
		assertFalse(previous.getChannel().isOpen());
		press("Play");
		awaitShown(vision.rawDisp, 0xc8c8c8);
		press("Rewind");
		awaitShown(vision.rawDisp, 0x323232);
		// Fast forward while frozen must leave the Y 50 frame on screen, even after half a second.
		press("Freeze");
		press("Fast forward");
		Thread.sleep(500);
		awaitShown(vision.rawDisp, 0x323232);
		press("Freeze");
		press("Stop");
	}

	@Test
	public void monitorShowsSegmentationC() throws Exception
	{
		press("Monitor 1");
		List<JComboBox> filters = new ArrayList<>();
		find(vision.getContentPane(), JComboBox.class, filters);
		// Monitor 1's list is the first combo box found, because only the monitor boxes hold combo
		// boxes and they are added in order.
		filters.get(0).setSelectedItem("SegmentationC");
		vision.open(recording(127, 56, 187));
		press("Fast forward");
		// 0xd26e00 is the colour SegmentationC gives to Y 127, U 56, V 187 in NativeFiltersTest.
		awaitShown(vision.monitorDisp[0], 0xd26e00);
		press("Stop");
		filters.get(0).setSelectedItem("RGB");
		press("Monitor 1");
	}

	@Test
	public void showsLiveFrames() throws Exception
	{
		byte[] frame = new byte[3 * PIXELS];
		Arrays.fill(frame, (byte) 128);
		// Y 120 with U and V at 128 converts to grey 0x787878.
		for (int i = 0; i < PIXELS; i++)
			frame[3 * i] = 120;
		serve(frame);
		awaitShown(vision.rawDisp, 0x787878);
	}

	@Test
	public void showsSegmentedFramesWithTraces() throws Exception
	{
		// Pressed before serve, so the viewer already reads each record as a class image followed
		// by object data when its first byte arrives.
		press("Segmented");
		try {
			ByteArrayOutputStream record = new ByteArrayOutputStream();
			byte[] classes = new byte[PIXELS];
			Arrays.fill(classes, (byte) 0x20);
			record.write(classes);
			DataOutputStream objects = new DataOutputStream(record);
			// the ball's box: found, x1 40, x2 100, y1 30, y2 90; nothing else
			objects.writeInt(1);
			objects.writeInt(40);
			objects.writeInt(100);
			objects.writeInt(30);
			objects.writeInt(90);
			objects.write(new byte[424 - 20]);
			serve(record.toByteArray());
			// the raw view is zoomed twice
			awaitShown(vision.rawDisp, 0xffc800, 80, 120);
			awaitShown(vision.rawDisp, 0x009600, 10, 10);
		} finally {
			press("Segmented");
		}
	}

	/** A recording of flat frames, each of the Y, U, V given in turn. */
	private static File recording(int... yuv) throws IOException
	{
		File file = File.createTempFile("frames", ".yuv");
		file.deleteOnExit();
		try (OutputStream out = new FileOutputStream(file)) {
			// Each group of three ints gives one frame of PIXELS Y, U, V triples, so
			// recording(127, 56, 187) writes one frame of 76032 bytes.
			for (int f = 0; f < yuv.length; f += 3)
				for (int i = 0; i < PIXELS; i++)
					out.write(new byte[] { (byte) yuv[f], (byte) yuv[f + 1], (byte) yuv[f + 2] });
		}
		return file;
	}

	/** Let the window connect to a robot on this machine that sends the record. */
	private static void serve(byte[] record) throws IOException
	{
		// Port 0 lets the system choose a free port, and connect runs in its own thread, so accept
		// can wait for it here.
		try (ServerSocket robot = new ServerSocket(0)) {
			vision.connect("localhost", robot.getLocalPort());
			try (Socket viewer = robot.accept()) {
				// Closing the socket afterwards makes the viewer's read return end of stream,
				// which ends its receiving thread.
				viewer.getOutputStream().write(record);
			}
		}
	}

	private static void press(String text)
	{
		List<AbstractButton> buttons = new ArrayList<>();
		find(vision.getContentPane(), AbstractButton.class, buttons);
		for (AbstractButton button : buttons)
			if (text.equals(button.getText()))
				button.doClick();
	}

	private static <T> void find(Container container, Class<T> type, List<? super T> found)
	{
		// Searches depth first in the order the components were added.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				find((Container) c, type, found);
		}
	}

	private static void awaitShown(ImageDisplay display, int rgb) throws InterruptedException
	{
		awaitShown(display, rgb, 10, 10);
	}

	/** Wait up to 5 s for the display to show the colour at x, y. */
	private static void awaitShown(ImageDisplay display, int rgb, int x, int y) throws InterruptedException
	{
		int shown = 0;
		for (int i = 0; i < 50; i++) {
			// Paints the panel into an offscreen image sized to its preferred size, so the check
			// does not depend on the window being shown.
			BufferedImage image = new BufferedImage(display.getPreferredSize().width, display.getPreferredSize().height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			display.paint(g);
			g.dispose();
			// The mask drops the alpha byte so the value compares with plain 0xRRGGBB.
			shown = image.getRGB(x, y) & 0xffffff;
			if (shown == rgb)
				return;
			Thread.sleep(100);
		}
		// Fails after 50 tries of 100 ms, and compares hex strings so that the message shows both
		// colours.
		assertEquals(Integer.toHexString(rgb), Integer.toHexString(shown));
	}
}
