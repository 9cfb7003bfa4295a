/*
 * Stand-in for the robot-side viewer that receives the localization steps
 * of LocalizationTest (not part of this project). It connects to a host and
 * port, prints each 128-byte packet as one line of its 32 little-endian ints,
 * answers each with 4 bytes, and ends when the server closes.
 * Run: java stubs/LocalizationClient.java [host] [port]   (localhost 5000)
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LocalizationClient
{
	public static void main(String[] args) throws Exception
	{
		String host = args.length > 0 ? args[0] : "localhost";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 5000;
		try (Socket socket = new Socket(host, port)) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] packet = new byte[128];
			while (true) {
				try {
					in.readFully(packet);
				} catch (EOFException e) {
					return;
				}
				ByteBuffer ints = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
				StringBuilder line = new StringBuilder();
				for (int i = 0; i < 32; i++)
					line.append(i == 0 ? "" : " ").append(ints.getInt());
				System.out.println(line);
				out.write(new byte[4]);
			}
		}
	}
}
