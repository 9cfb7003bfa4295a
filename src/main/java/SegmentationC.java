/**
 * This class provides a link to the native
 * segmentation method in the SegmentationC library.
 */
public class SegmentationC
implements AIBOFilter
{
	static {
		// Runs once at class load, and a missing library throws UnsatisfiedLinkError.
		System.loadLibrary("SegmentationC");	// load the native library
	}
	public native byte[] filter(byte[] input, int width, int height);
	public String getDescription() { return "SegmentationC"; }
}
