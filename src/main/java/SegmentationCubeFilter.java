/**
 * This class provides a link to the native
 * segmentation method in the SegmentationCubeFilter library.
 */
public class SegmentationCubeFilter
{
	static {
		// Loaded once at class load, and fails with UnsatisfiedLinkError if absent.
		System.loadLibrary("SegmentationCubeFilter");	// load the native library
	}
	public native byte[] filter(byte[] input, byte[] colorCube,  int width, int height);
}
