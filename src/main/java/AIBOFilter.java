/**
 * A filter that the renderers can apply to a camera frame.
 */
public interface AIBOFilter
{
	/**
	 * Filter the given frame of width x height pixels and return a new array.
	 */
	public byte[] filter(byte[] input, int width, int height);

	/**
	 * Return this filter name.
	 */
	public String getDescription();
}
