/*
 * Stand-in for the AIBO robot (a device, not part of this project): it
 * listens on a port and, once the viewer has connected and Enter is pressed
 * here (time to set the viewer's Segmented control), sends it the records
 * of a file, one every 100 ms, then closes. A record is a raw camera frame
 * (3 x 176 x 144 bytes of Y, U, V) or, with "segmented", a class image
 * (176 x 144 bytes) followed by its 424 bytes of object data.
 * Run: java stubs/AIBORobot.java <port> <file> [segmented]
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class AIBORobot
{
	public static void main(String[] args) throws Exception
	{
		int size = args.length > 2 && args[2].equals("segmented") ? 176 * 144 + 424 : 3 * 176 * 144;
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
				Socket viewer = server.accept();
				DataInputStream in = new DataInputStream(new FileInputStream(args[1]))) {
			System.out.println("Viewer connected: press Enter to send");
			System.in.read();
			OutputStream out = viewer.getOutputStream();
			byte[] record = new byte[size];
			int sent = 0;
			while (true) {
				try {
					in.readFully(record);
				} catch (EOFException e) {
					break;
				}
				out.write(record);
				out.flush();
				sent++;
				Thread.sleep(100);
			}
			System.out.println("Sent " + sent + " records");
		}
	}
}
