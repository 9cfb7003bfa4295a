/**
 * This class provides a link to the native
 * thresholding method in the ThresholdingFilter library.
 */
public class ThresholdingFilter
{
	static {
		// Runs at class load, and fails with UnsatisfiedLinkError if missing.
		System.loadLibrary("ThresholdingFilter");	// load the native library
	}
	public native byte[] filter(byte[] input, int width, int height, int param1, int param2);
}
