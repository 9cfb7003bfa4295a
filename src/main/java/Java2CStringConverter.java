/**
 * This class aims at converting java String on string object C-based.
 * A C-based string is a byte[] array where the last byte is set to
 * 0 to indicate the end of the array.
 *
 */
public class Java2CStringConverter
{
	/**
	 * Convert the java string into C-based ones.
	 */
	public byte[] convert(String toConvert)
	{
		// getBytes uses the platform default charset, so non-ASCII characters may become several
		// bytes or be replaced.
		byte[] bytes = toConvert.getBytes();
		byte[] result = new byte[bytes.length+1];
		System.arraycopy(bytes, 0, result, 0, bytes.length);
		result[result.length-1] = 0;
		return result;
	}
}
