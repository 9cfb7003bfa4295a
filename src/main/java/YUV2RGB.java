/**
 * This class provides a link to the native
 * method in the YUV2RGB library. This method
 * is used to convert the YUV input image to RGB.
 */
public class YUV2RGB
implements AIBOFilter
{
	static {
		System.loadLibrary("YUV2RGB");	// load the native library
	}
	/**
	 * Renderer reads the result as interleaved RGB at 3 bytes per pixel.
	 */
	public native byte[] filter(byte[] y, int width, int height);
	public String getDescription() { return "YUV>RGB"; }
}
