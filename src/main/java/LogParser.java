import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads a localization log: one entry a line, "type par1 par2 [par3]",
 * words separated by white space. Empty lines are skipped.
 */
public class LogParser
{
	private InputStream in;

	public LogParser(InputStream in)
	{
		this.in = in;
	}

	/**
	 * Return a Vector of LogObject, one for each entry of the log.
	 */
	public Vector parse() throws IOException
	{
		Vector log = new Vector();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		while ((line = reader.readLine()) != null) {
			// A blank or white-space-only line trims and splits to [""].
			String[] w = line.trim().split("\\s+");
			if (w[0].length() == 0)
				continue;
			// Any count of words other than 3 is read as 4. Two words throw
			// ArrayIndexOutOfBoundsException, and words past the fourth are ignored.
			if (w.length == 3)
				log.add(new LogObject(w[0], Integer.parseInt(w[1]), Integer.parseInt(w[2])));
			else
				log.add(new LogObject(w[0], Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
		}
		return log;
	}
}
