/**
 * Compute and display the histogram of the returned imagery.
 */
public class HistogramRenderer
{
	// Load the DLL containing the native implementation
	static
	{
		// Runs once on class initialisation; if the library is missing, UnsatisfiedLinkError is
		// thrown.
		System.loadLibrary("HistogramRenderer");
	}

	/**
	 * Forward the histogram computation to the DLL
	 */
	public native byte[] filter(byte[] data, int width, int radius, int axis, int blocknum);

	/**
	 * Return this filter name.
	 */
	public String getDescription()
	{
	      return "HistogramRenderer";
	}
}
