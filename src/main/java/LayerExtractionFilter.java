/**
 * Extract the given layer of the given byte array using simple filter.
 */
public class LayerExtractionFilter
{
	// Load the DLL containing the native implementation
	static
	{
		// Loaded once on class initialisation; if the native library cannot be found,
		// UnsatisfiedLinkError is thrown and the class cannot be used.
		System.loadLibrary("LayerExtractionFilter");
	}

	/**
	 * This method extracts the given layer of the image.
	 *
	 * @param value
	 *            Array of 8-bit values.
	 * @param width
	 *            Image width.
	 * @param height
	 *            Image height.
	 * @param layertToExtract
	 *            Layer to extract
	 * @return a new array with the extracted layer.
	 **/
	public native byte[] filter(byte[] value, int width, int height, int layertToExtract);
}
