import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The main window of the vision viewer. It shows the camera frames of a
 * recording, or live from the robot, in the raw view and in five monitors,
 * each through a filter of its own.
 * Start it with "AIBOVision [recording]" or "AIBOVision host port".
 */
public class AIBOVision extends JFrame
{
	/**
	 * Size (in pixels) of a camera frame, and of the object data sent
	 * after each segmented frame.
	 */
	static final int FRAME_WIDTH = 176, FRAME_HEIGHT = 144, OBJECT_DATA_SIZE = 424;

	/** Playback and display flags, read by ScreenUpdater and FastRenderer. */
	static boolean segmented, playFlag, ffFlag, rewindFlag, freezeFlag, connected;
	/** Lock of the playback flags. */
	static Object flagLock = new Object();
	/** The open recording. */
	static RandomAccessFile dbin;
	/** The frames received from the robot, and the index of the newest. */
	static byte[][] buff = new byte[2][3 * FRAME_WIDTH * FRAME_HEIGHT];
	static int bufCounter;

	Renderer raw;
	ImageDisplay rawDisp = new ImageDisplay();
	Renderer[] monitor = new Renderer[5];
	ImageDisplay[] monitorDisp = new ImageDisplay[5];
	/** The raw renderer followed by the monitors. */
	private Renderer[] renderers = new Renderer[6];
	private ScreenUpdater updater;

	/**
	 * Build and show the window, and start its ScreenUpdater.
	 */
	public AIBOVision()
	{
		super("AIBOVision");
		AIBOFilter[] filters = { new YUV2RGB(), new SegmentationC() };
		int[] index = { 0, 1 };
		// Combo entry 0 is plain RGB, so each entry is one ahead of its place in filters. The flag
		// array below has filters.length + 1 entries to match.
		String[] filterNames = { "RGB", filters[0].getDescription(), filters[1].getDescription() };
		for (int i = 0; i < renderers.length; ++i) {
			// The raw view is drawn at twice the frame size and each monitor at frame size.
			renderers[i] = new Renderer(FRAME_WIDTH, FRAME_HEIGHT, i == 0 ? 2 : 1);
			renderers[i].setFilters(filters, index, new boolean[filters.length + 1]);
			renderers[i].setControlData(new byte[0]);
		}
		raw = renderers[0];
		rawDisp.draw(raw.getImage());

		JPanel monitors = new JPanel(new GridLayout(1, 5));
		for (int i = 0; i < 5; ++i) {
			// The lambdas need an effectively final copy of i.
			final int m = i;
			monitor[i] = renderers[i + 1];
			monitorDisp[i] = new ImageDisplay();
			monitorDisp[i].draw(monitor[i].getImage());
			// Monitors start off until their check box is ticked.
			monitorDisp[i].setEnabled(false);
			final JCheckBox enable = new JCheckBox("Monitor " + (i + 1));
			enable.addActionListener(e -> monitorDisp[m].setEnabled(enable.isSelected()));
			final JComboBox<String> filter = new JComboBox<>(filterNames);
			filter.addActionListener(e -> monitor[m].setSelectedFilter(filter.getSelectedIndex()));
			JPanel box = new JPanel(new BorderLayout());
			box.add(enable, BorderLayout.NORTH);
			box.add(filter, BorderLayout.CENTER);
			box.add(monitorDisp[i], BorderLayout.SOUTH);
			monitors.add(box);
		}

		JPanel controls = new JPanel();
		addButton(controls, new JButton("Open..."), e -> choose());
		addButton(controls, new JButton("Play"), e -> setFlags(true, false, false));
		addButton(controls, new JButton("Fast forward"), e -> setFlags(false, true, false));
		addButton(controls, new JButton("Rewind"), e -> setFlags(false, false, true));
		addButton(controls, new JButton("Stop"), e -> setFlags(false, false, false));
		final JToggleButton freeze = new JToggleButton("Freeze");
		addButton(controls, freeze, e -> freezeFlag = freeze.isSelected());
		final JToggleButton segment = new JToggleButton("Segmented");
		addButton(controls, segment, e -> setSegmented(segment.isSelected()));

		JPanel rawPanel = new JPanel();
		rawPanel.add(rawDisp);
		add(controls, BorderLayout.NORTH);
		add(rawPanel, BorderLayout.CENTER);
		add(monitors, BorderLayout.SOUTH);

		updater = new ScreenUpdater(this);
		updater.setFrameSize(3 * FRAME_WIDTH * FRAME_HEIGHT);
		updater.start();

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setVisible(true);
	}

	private static void addButton(JPanel panel, AbstractButton button, ActionListener action)
	{
		button.addActionListener(action);
		panel.add(button);
	}

	/**
	 * Set the playback flags; they stay as they are while no recording is open.
	 */
	private void setFlags(boolean play, boolean ff, boolean rewind)
	{
		// Without a recording, for instance while live, the playback buttons do nothing.
		if (dbin == null)
			return;
		synchronized (flagLock) {
			playFlag = play;
			ffFlag = ff;
			rewindFlag = rewind;
		}
	}

	/**
	 * Switch every renderer between segmented and raw frames.
	 */
	private void setSegmented(boolean on)
	{
		segmented = on;
		for (int i = 0; i < renderers.length; ++i)
			renderers[i].setState(on ? Renderer.SEGMENTED : Renderer.RAW);
		// A segmented frame is 1 byte per pixel (25344 bytes), a raw one 3 (76032).
		updater.setFrameSize(on ? FRAME_WIDTH * FRAME_HEIGHT : 3 * FRAME_WIDTH * FRAME_HEIGHT);
	}

	/**
	 * Let the user choose the recording to open.
	 */
	private void choose()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				open(chooser.getSelectedFile());
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage());
			}
		}
	}

	/**
	 * Open a recording and play it back from its start.
	 */
	void open(File file) throws IOException
	{
		RandomAccessFile previous = dbin;
		// The new file is opened before dbin changes. If opening throws, the previous recording
		// stays open and current.
		dbin = new RandomAccessFile(file, "r");
		// The updater is reset before the previous file is closed.
		updater.reset();
		if (previous != null)
			previous.close();
	}

	/**
	 * Receive the frames of the robot at host:port in a thread of its own.
	 * A segmented frame is followed by its object data.
	 */
	void connect(final String host, final int port)
	{
		new Thread(() -> {
			try (Socket socket = new Socket(host, port)) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				connected = true;
				int first;
				// a frame's kind is taken when its first byte arrives
				while ((first = in.read()) >= 0) {
					// The frame is read into the slot that bufCounter does not point at. The index
					// moves to it only once the frame is complete, so the newest index always
					// names a whole frame.
					int next = (bufCounter + 1) % buff.length;
					buff[next][0] = (byte) first;
					// The kind is fixed per record when its first byte arrives. A segmented record
					// is 176 * 144 = 25344 class bytes plus 424 bytes of object data; a raw record
					// is 3 * 25344 = 76032 bytes of Y, U, V.
					if (segmented) {
						in.readFully(buff[next], 1, FRAME_WIDTH * FRAME_HEIGHT - 1);
						byte[] objects = new byte[OBJECT_DATA_SIZE];
						in.readFully(objects);
						for (int i = 0; i < renderers.length; ++i)
							renderers[i].setControlData(objects);
					} else {
						in.readFully(buff[next], 1, buff[next].length - 1);
					}
					bufCounter = next;
					updater.draw();
				}
			} catch (IOException e) {
				// A stream that ends inside a frame throws EOFException from readFully and ends
				// here. A clean end at a first byte leaves the loop without a message.
				System.out.println("Connection to " + host + ":" + port + " ended: " + e);
			}
			// This is reached on both a clean and a failed end.
			connected = false;
		}).start();
	}

	public static void main(String[] args) throws IOException
	{
		AIBOVision vision = new AIBOVision();
		// One argument opens a recording, two connect live, and any other count just shows the
		// window. A port that is not a number throws NumberFormatException.
		if (args.length == 1)
			vision.open(new File(args[0]));
		else if (args.length == 2)
			vision.connect(args[0], Integer.parseInt(args[1]));
	}
}
