/**
 * This class provides a link to the native
 * SUSAN filter method in the SusanFilter library.
 */
public class SusanFilter 
{
	static {
		// Loaded once at class load, and a missing library throws UnsatisfiedLinkError.
		System.loadLibrary("SusanFilter");	// load the native library
	}
	public native byte[] filter(byte[] input, int width, int height, int param1, int param2, int param3);
}
