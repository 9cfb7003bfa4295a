/**
 * This class provides a link to the native
 * segmentation method in the SegmentationFilter library.
 */
public class SegmentationFilter
{
	static {
		// Runs once when the class loads, and a missing library throws UnsatisfiedLinkError.
		System.loadLibrary("SegmentationFilter");	// load the native library
	}
	public native byte[] filter(byte[] input, byte[] colorLower, byte[] colorUpper, int width, int height);
}
