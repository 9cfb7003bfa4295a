/*
 * Paints a FastRenderer into an offscreen image to check its segmented view: a class image with
 * the ball's box drawn over it from 424 bytes of object data. It then checks that a larger
 * dimension accepts a frame of that size.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Tests FastRenderer, the panel that a caller's window holds.
 */
public class FastRendererTest
{
	@Test
	public void paintsSegmentedFrameWithTraces() throws Exception
	{
		FastRenderer renderer = new FastRenderer(176, 144, 176, 144, 1f);
		renderer.setState(FastRenderer.SEGMENTED);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream objects = new DataOutputStream(data);
		// the ball's box: found, x1 40, x2 100, y1 30, y2 90; nothing else
		for (int value : new int[] { 1, 40, 100, 30, 90 })
			objects.writeInt(value);
		objects.write(new byte[424 - 20]);
		renderer.setControlData(data.toByteArray());
		byte[] classes = new byte[176 * 144];
		Arrays.fill(classes, (byte) 0x04);
		renderer.draw(classes);

		// paint reads the static AIBOVision.segmented flag, so it is set only for this paint and
		// cleared in finally, which keeps it from leaking into other tests.
		AIBOVision.segmented = true;
		BufferedImage image = new BufferedImage(176, 144, BufferedImage.TYPE_INT_RGB);
		try {
			Graphics g = image.getGraphics();
			renderer.paint(g);
			g.dispose();
		} finally {
			AIBOVision.segmented = false;
		}
		assertEquals(0x0082be, image.getRGB(10, 10) & 0xffffff);
		// Pixel 40, 60 lies on the box's left edge x1 40, halfway between y1 30 and y2 90.
		assertEquals(0xffc800, image.getRGB(40, 60) & 0xffffff);
		// a larger frame after a larger dimension
		renderer.setDimension(352, 288);
		// 352 by 288 is twice the camera frame. The test passes if draw takes the larger array
		// without throwing.
		renderer.draw(new byte[352 * 288]);
	}
}
