/*
 * Runs each filter on a frame of a few pixels and compares the whole output array with values
 * worked out for those pixels. Frames are built with bytes so that values from 128 to 255 can be
 * written as ints.
 */
import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Tests the native filters through their Java classes, and the conversion
 * of Java strings to C strings.
 */
public class NativeFiltersTest
{
	/** Bytes from ints 0..255. */
	private static byte[] bytes(int... values)
	{
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		// Casting keeps the low eight bits, so 200 becomes the byte -56 and a filter reading it
		// unsigned sees 200 again.
		return b;
	}

	@Test
	public void yuv2rgbConvertsAndClamps()
	{
		byte[] frame = bytes(100, 128, 128, 255, 255, 255, 0, 0, 0);
		// Y 100 with U and V at 128 becomes grey 100. All 255 and all 0 test clamping to the ends
		// of 0 to 255.
		assertArrayEquals(bytes(100, 100, 100, 255, 120, 255, 0, 135, 0), new YUV2RGB().filter(frame, 3, 1));
		// The input frame must be unchanged, since filter returns a new array.
		assertArrayEquals(bytes(100, 128, 128, 255, 255, 255, 0, 0, 0), frame);
	}

	@Test
	public void segmentationCPaintsNearestClassColour()
	{
		byte[] frame = bytes(127, 56, 187, 16, 128, 128, 200, 128, 128);
		assertArrayEquals(bytes(210, 110, 0, 0, 0, 0, 190, 190, 190), new SegmentationC().filter(frame, 3, 1));
	}

	@Test
	public void segmentationFilterTakesFirstClassWithinBounds()
	{
		byte[] lower = bytes(0, 0, 0, 100, 100, 100);
		byte[] upper = bytes(150, 150, 150, 200, 200, 200);
		byte[] frame = bytes(120, 120, 120, 160, 100, 200, 150, 150, 150, 160, 99, 200);
		// Pixel 1 fits class 1 and pixel 2 fits class 2. Pixel 3 (150 each) fits both, and the
		// first class wins because the bounds are inclusive. Pixel 4 has U 99, below class 2's
		// 100, so it gets 0.
		assertArrayEquals(bytes(1, 2, 1, 0), new SegmentationFilter().filter(frame, lower, upper, 2, 2));
	}

	@Test
	public void segmentationCubeFilterIndexesByYUV()
	{
		byte[] cube = bytes(1, 2, 4, 8, 16, 32, 64, 128);
		byte[] frame = bytes(200, 10, 130, 0, 255, 0);
		// The expected values pick cube entry 5 for Y 200, U 10, V 130 and entry 2 for Y 0, U 255,
		// V 0.
		assertArrayEquals(bytes(32, 4), new SegmentationCubeFilter().filter(frame, cube, 2, 1));
	}

	@Test
	public void layerExtractionTakesOneChannel()
	{
		byte[] frame = bytes(1, 2, 3, 4, 5, 6);
		// Index 1 takes the second byte of each triple: 2 and 5.
		assertArrayEquals(bytes(2, 5), new LayerExtractionFilter().filter(frame, 2, 1, 1));
	}

	@Test
	public void thresholdingKeepsBoundsInclusive()
	{
		// 10 and 20 lie within the bounds and give 255; 9 and 21 give 0.
		assertArrayEquals(bytes(0, 255, 255, 0), new ThresholdingFilter().filter(bytes(9, 10, 20, 21), 2, 2, 10, 20));
	}

	@Test
	public void susanRespondsToDissimilarNeighbourhood()
	{
		byte[] image = bytes(100, 100, 100, 100, 200, 100, 100, 100, 100);
		assertArrayEquals(bytes(2, 2, 2, 2, 4, 2, 2, 2, 2), new SusanFilter().filter(image, 3, 3, 10, 5, 1));
		// Only the fifth argument differs from the call above, and it turns every output to 255.
		assertArrayEquals(bytes(255, 255, 255, 255, 255, 255, 255, 255, 255), new SusanFilter().filter(image, 3, 3, 10, 1000, 1));
	}

	@Test
	public void growFillsFromFirstClassedNeighbour()
	{
		byte[] image = new byte[176 * 2];
		image[5] = 1;
		image[7] = 2;
		byte[] grown = new GrowFilter().filter(image);
		// Frame rows are 176 bytes wide. Indexes 4 to 6 take class 1 and 7 to 8 take class 2,
		// while the next row changes only at 5 and 7.
		assertArrayEquals(bytes(0, 0, 0, 0, 1, 1, 1, 2, 2, 0), Arrays.copyOf(grown, 10));
		assertArrayEquals(bytes(0, 1, 0, 2, 0), Arrays.copyOfRange(grown, 176 + 4, 176 + 9));
	}

	@Test
	public void yMapIsGreyOfY()
	{
		assertArrayEquals(bytes(10, 10, 10, 40, 40, 40), new YMapRenderer().filter(bytes(10, 20, 30, 40, 50, 60)));
	}

	@Test
	public void histogramDrawsBarsToFullestBin()
	{
		// 4 x 4 pixels: Y of 12 below 128, 4 above
		byte[] frame = new byte[3 * 16];
		for (int i = 0; i < 4; i++)
			frame[3 * i] = (byte) 200;
		// The first four pixels have Y 200 and the other twelve have Y 0.
		byte[] bars = new HistogramRenderer().filter(frame, 4, 10, 0, 2);
		byte[] column = new byte[8];
		for (int y = 0; y < 4; y++) {
			column[y] = bars[3 * (4 * y)];
			column[4 + y] = bars[3 * (4 * y + 3) + 1];
		}
		assertArrayEquals(bytes(255, 255, 255, 255, 0, 0, 0, 255), column);
	}

	@Test
	public void convertsToZeroTerminatedBytes()
	{
		// The result is the string's bytes followed by a zero byte.
		assertArrayEquals(bytes('A', 'I', 'B', 'O', 0), new Java2CStringConverter().convert("AIBO"));
	}
}
