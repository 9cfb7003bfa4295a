/**
 * This class provides a link to the native
 * method in the YMapRenderer library.
 */
public class YMapRenderer
{
	static {
		// Loaded once when the class loads, or it throws UnsatisfiedLinkError.
		System.loadLibrary("YMapRenderer");	// load the native library
	}
	public native byte[] filter(byte[] input);
	public String getDescription() { return "YMapRenderer"; }
}
