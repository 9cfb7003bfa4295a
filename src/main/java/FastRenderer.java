import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * This class is responsible to render a byte[] array, which is treated as an image.
 * It provides fast image rendering and zoom capabilities. It can also render
 * trace and control information in the Graphics. It needs to be given the image
 * size in the original buffer as well as the zoom factor used to scale the
 * rendered image.
 */
public class FastRenderer extends JPanel
{
	/**
	 * Image internal state.
	 * This value changes the way pixels are rendered :
	 * <li>if it equals RAW, the image is passed through the selected filter(s) and rendered as RGB ;
	 * <li>if it equals SEGMENTED, the image is handled as a segmented image.
	 */
	private int state = RAW;
	/**
	 * State representing a raw image.
	 */
	public static final int RAW = 1;
	/**
	 * Value representing a segmented image.
	 */
	public static final int SEGMENTED = 0;
	/**
	 * Dimension (in pixel) of the application.
	 */
	private Dimension appDimension;
	/**
	 * Dimension (in pixel) of the rendered image.
	 */
	private Dimension drawDimension;
	/**
	 * Graphics object from java package.
	 */
	private java.awt.Graphics2D graphics;
	/**
	 * Graphics object used to render the image.
	 */
	private java.awt.Graphics2D offgraph;
	/**
	 * Buffer with image displayed.
	 */
	private java.awt.image.BufferedImage offscreen;
	/**
	 * Toolkit used in this application.
	 */
	private java.awt.Toolkit toolkit;
	/**
	 * Drawing area where image is rendered.
	 */
	private JPanel container;
	/**
	 * Enabling flag of this class.
	 */
	private boolean enabled = true;
	/**
	 * Converted raw image.
	 */
	private java.awt.Image rawImage;
	/**
	 * Memory image source initialized with a static array (do not copy pixel information).
	 */
	private java.awt.image.MemoryImageSource source;
	/**
	 * Horizontal dimension (in camera pixels) of the drawn image.
	 */
	private int drawWidth;
	/**
	 * Vertical dimension (in camera pixels) of the drawn image.
	 */
	private int drawHeight;
	/**
	 * Sized (in pixel) image.
	 */
	private int pix[];
	/**
	 * Image filters to apply on the received image
	 */
	private AIBOFilter[] filters;
	/**
	 * Index array
	 */
	private int[] index;
	/** Flag to bind the filters or not */
	private boolean[] bind;
	/**
	 * Index of the AiboFilter applied to the image.
	 * Default filter is index 0 = byte to RGB conversion.
	 */
	private int filterIndex = 0;
	/**
	 * RGB filter (for later image processing).
	 */
	private YUV2RGB rgbFilter;
	/**
	 * Control buffer used to display graphically information in the graphics.
	 */
	private byte controlData[];
	/**
	 * Zoom factor of the application.
	 */
	private float zoomFactor;

	/**
	 * Draw the image from the given stream of image
	 */
	public void draw(byte[] data)
	{
		// A disabled renderer drops the frame entirely, so pix and rawImage keep the last frame
		// that was drawn.
		if (!enabled)
			return;

		// In the segmented state each input byte is a class code for one pixel, not three colour
		// bytes.
		if (state == SEGMENTED)
		{
			// Reads drawWidth*drawHeight bytes, so data must be at least that long and pix must
			// match the current dimensions.
			for (int i=0;i<drawWidth*drawHeight;i++)
			{
				// Any byte that is not exactly one of the eight single-bit codes, including 0 and
				// combined bits, stays black.
				int R = 0, G = 0, B = 0;
				// The mask is needed because Java bytes are signed; without it 0x80 reads as -128
				// and never matches its case.
				switch(data[i]&0xFF)
				{
				case 0x01:	R = 210; G = 110; B = 0; break;
				case 0x02:	R = 190; G = 190; B = 0; break;
				case 0x04:	R = 0; G = 130; B = 190; break;
				case 0x08:	R = 190; G = 0; B = 130; break;
				case 0x10:	R = 190; G = 190; B = 190; break;
				case 0x20:	R = 0; G = 150; B = 0; break;
				case 0x40:	R = 200; G = 0; B = 0; break;
				case 0x80:	R = 0; G = 0; B = 200; break;
				}
				// Packs ARGB with alpha 255 so the pixel is opaque; R=210, G=110, B=0 gives
				// 0xFFD26E00.
				pix[i] = 255 << 24 | R << 16 | G << 8 | B;
			}
			// Create fixed  array image
			source = new java.awt.image.MemoryImageSource(drawWidth,drawHeight,pix,0,drawWidth);
			// rawImage is replaced every frame; paint scales it to drawDimension.
			rawImage = createImage(source);

			// repaint only schedules paint on the event thread; the drawing happens later.
			repaint();

			return;
		}

		// Both branches below replace this value, so the unfiltered input is never shown directly.
		byte outputData[] = data;

		// filterIndex is 1-based. 0 selects the RGB conversion, and n selects filters[index[n-1]].
		if (filterIndex != 0)
		{
			// Apply the filters to the received array of bytes
			outputData = filters[index[filterIndex-1]].filter(data, drawWidth, drawHeight);

			// Chaining runs the next filter in array order while bind[last+1] is true, so bind
			// needs a false entry before its end and filters must exist wherever bind is true.
			int last = index[filterIndex-1];
			// Apply next filter if there is a collection
			while (bind[last+1])
			{
				// Every chained filter gets the image size, not the previous output length, so all
				// filters must keep the same width and height.
				outputData = filters[last+1].filter(outputData, drawWidth, drawHeight);
				last++;
			}
		}
		else
			outputData = rgbFilter.filter(data, drawWidth, drawHeight);

		// Expects three bytes per pixel in R, G, B order, so outputData needs at least
		// 3*drawWidth*drawHeight bytes; pixel 2 reads bytes 6, 7 and 8.
		for (int i=0;i<drawWidth*drawHeight;i++)
		{
			int R = 0xFF & outputData[3*i];
			int G = 0xFF & outputData[3*i+1];
			int B = 0xFF & outputData[3*i+2];
			pix[i] = 255 << 24 | R << 16 | G << 8 | B;
		}
		// Create fixed  array image
		source = new java.awt.image.MemoryImageSource(drawWidth,drawHeight,pix,0,drawWidth);
		rawImage = createImage(source);

		repaint();

		return;
	}

	/**
	 * Returns the horizontal dimension of the FastRenderer. It is the available
	 * preferred width of this panel.
	 */
	public int getWidth()
	{
		// Overrides the Swing width with the fixed application size, whatever bounds the layout
		// actually gave this panel.
		return appDimension.width;
	}

	/**
	 * Returns the vertical dimension of the FastRenderer. It is the available
	 * preferred height of this panel.
	 */
	public int getHeight()
	{
		return appDimension.height;
	}

	/**
	 * Draw the object traces described by the control data.
	 */
	public void drawObjectTraces(Graphics g)
	{
		// Create readers to extract data from buffer
		java.io.ByteArrayInputStream bs = new java.io.ByteArrayInputStream(controlData);
		// DataInputStream reads big-endian ints. The layout is three single squares of 5 ints,
		// five double squares of 10 ints, four segments of 6 ints, then wx and wy: 91 ints, 364
		// bytes.
		java.io.DataInputStream ds = new java.io.DataInputStream(bs);
		try
		{
			// Read square field
			int sqValue = ds.readInt();
			// Coordinates are image pixels in the order left, right, top, bottom, not x, y, width,
			// height.
			int sl = ds.readInt();
			int sr = ds.readInt();
			int st = ds.readInt();
			int sb = ds.readInt();

			// Every field is read even when the flag is 0, which keeps the following records at
			// fixed offsets.
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				// The cast truncates toward zero; at zoom 1.5, sl=11 becomes 16, not 17.
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				g.setColor(java.awt.Color.orange);
				// Width and height are right-left and bottom-top, so a reversed pair gives a
				// negative size and drawRect draws nothing.
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				// Draw twice the square
				g.drawRect(nsl-1, nst-1, nsr-nsl+2, nsb-nst+2);
			}

			// Read square field
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				g.setColor(java.awt.Color.yellow);
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				// Draw twice the square
				g.drawRect(nsl-1, nst-1, nsr-nsl+2, nsb-nst+2);
			}

			// Read square field
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				g.setColor(java.awt.Color.cyan);
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				// Draw twice the square
				g.drawRect(nsl-1, nst-1, nsr-nsl+2, nsb-nst+2);
			}

			// Read square field with its second square and mask
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			// A double square adds a second rectangle in the same order, then a mask value drawn
			// as text.
			int tsl = ds.readInt();
			int tsr = ds.readInt();
			int tst = ds.readInt();
			int tsb = ds.readInt();
			int mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				int ntsl = (int)(tsl * zoomFactor);
				int ntsr = (int)(tsr * zoomFactor);
				int ntst = (int)(tst * zoomFactor);
				int ntsb = (int)(tsb * zoomFactor);
				g.setColor(java.awt.Color.pink);
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.setColor(java.awt.Color.yellow);
				g.drawRect(ntsl, ntst, ntsr-ntsl, ntsb-ntst);
				// drawString takes a baseline, so the mask appears just above the inner
				// rectangle's bottom-left corner.
				g.drawString( Integer.toString(mask), ntsl, ntsb);
			}

			// Read square field with its second square and mask
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			tsl = ds.readInt();
			tsr = ds.readInt();
			tst = ds.readInt();
			tsb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				int ntsl = (int)(tsl * zoomFactor);
				int ntsr = (int)(tsr * zoomFactor);
				int ntst = (int)(tst * zoomFactor);
				int ntsb = (int)(tsb * zoomFactor);
				g.setColor(java.awt.Color.yellow);
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.setColor(java.awt.Color.pink);
				g.drawRect(ntsl, ntst, ntsr-ntsl, ntsb-ntst);
				g.drawString( Integer.toString(mask), ntsl, ntsb);
			}

			// Read square field with its second square and mask
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			tsl = ds.readInt();
			tsr = ds.readInt();
			tst = ds.readInt();
			tsb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				int ntsl = (int)(tsl * zoomFactor);
				int ntsr = (int)(tsr * zoomFactor);
				int ntst = (int)(tst * zoomFactor);
				int ntsb = (int)(tsb * zoomFactor);
				g.setColor(java.awt.Color.pink);
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.setColor(java.awt.Color.green);
				g.drawRect(ntsl, ntst, ntsr-ntsl, ntsb-ntst);
				g.drawString( Integer.toString(mask), ntsl, ntsb);
			}

			// Read square field with its second square and mask
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			tsl = ds.readInt();
			tsr = ds.readInt();
			tst = ds.readInt();
			tsb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				int ntsl = (int)(tsl * zoomFactor);
				int ntsr = (int)(tsr * zoomFactor);
				int ntst = (int)(tst * zoomFactor);
				int ntsb = (int)(tsb * zoomFactor);
				g.setColor(java.awt.Color.green);
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.setColor(java.awt.Color.pink);
				g.drawRect(ntsl, ntst, ntsr-ntsl, ntsb-ntst);
				g.drawString( Integer.toString(mask), ntsl, ntsb);
			}

			// Read square field with its second square and mask
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			tsl = ds.readInt();
			tsr = ds.readInt();
			tst = ds.readInt();
			tsb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				int ntsl = (int)(tsl * zoomFactor);
				int ntsr = (int)(tsr * zoomFactor);
				int ntst = (int)(tst * zoomFactor);
				int ntsb = (int)(tsb * zoomFactor);
				g.setColor(java.awt.Color.cyan);
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.setColor(java.awt.Color.pink);
				g.drawRect(ntsl, ntst, ntsr-ntsl, ntsb-ntst);
				g.drawString( Integer.toString(mask), ntsl, ntsb);
			}

			// Read square field with its second square and mask
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			tsl = ds.readInt();
			tsr = ds.readInt();
			tst = ds.readInt();
			tsb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				int ntsl = (int)(tsl * zoomFactor);
				int ntsr = (int)(tsr * zoomFactor);
				int ntst = (int)(tst * zoomFactor);
				int ntsb = (int)(tsb * zoomFactor);
				g.setColor(java.awt.Color.pink);
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.setColor(java.awt.Color.cyan);
				g.drawRect(ntsl, ntst, ntsr-ntsl, ntsb-ntst);
				g.drawString( Integer.toString(mask), ntsl, ntsb);
			}

			// Read 1st segment field
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				g.setColor(java.awt.Color.red.brighter());
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.drawString( Integer.toString(mask), nsl, nsb);
			}

			// Read 2nd segment field
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				g.setColor(java.awt.Color.red.brighter());
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.drawString( Integer.toString(mask), nsl, nsb);
			}

			// Read 3rd segment field
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				g.setColor(java.awt.Color.red.brighter());
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.drawString( Integer.toString(mask), nsl, nsb);
			}

			// Read 4th segment field
			sqValue = ds.readInt();
			sl = ds.readInt();
			sr = ds.readInt();
			st = ds.readInt();
			sb = ds.readInt();
			mask = ds.readInt();
			if (sqValue != 0)
			{
				// Draw this field into the graphics
				int nsl = (int)(sl * zoomFactor);
				int nsr = (int)(sr * zoomFactor);
				int nst = (int)(st * zoomFactor);
				int nsb = (int)(sb * zoomFactor);
				g.setColor(java.awt.Color.red.brighter());
				g.drawRect(nsl, nst, nsr-nsl, nsb-nst);
				g.drawString( Integer.toString(mask), nsl, nsb);
			}

			// These two ints come after all twelve records; a shorter buffer leaves the records
			// already drawn in place.
			int wx = ds.readInt();
			int wy = ds.readInt();
			g.setColor(java.awt.Color.white);
			// Using the scaled height as the baseline puts the text at the bottom edge of the
			// image area.
			g.drawString("WX: "+wx+" WY: "+wy, 0, drawDimension.height);

		}
		// A truncated control buffer stops the drawing
		catch (java.io.IOException ignored) {}
	}

	/**
	 * Set the data of the graphic information drawn over the image.
	 */
	public void setControlData(byte[] controlData)
	{
		// The array is stored as given and is read again on every paint.
		this.controlData = controlData;
	}

	/**
	 * Returns the container panel of current JPanel.
	 */
	public JPanel getContainer()
	{
		return container;
	}

	/**
	 * Paint the image and detected object if it is necessary.
	 */
	public void paint(java.awt.Graphics graphics)
	{
		// While disabled, paint draws nothing, not even a background.
		if (!enabled)
			return;

		// Without an image, the area is filled with the graphics' current colour.
		if (rawImage == null)
			graphics.fillRect(0, 0, drawDimension.width, drawDimension.height);
		else
			graphics.drawImage(rawImage, 0, 0, drawDimension.width, drawDimension.height, this);

		// Draw objects if necessary
		if (AIBOVision.segmented)
			drawObjectTraces(graphics);

		// Flushes window-system buffering so that each frame shows up immediately.
		toolkit.sync();
	}

	/**
	 * Allows to enable / disable image rendering for this object.
	 */
	public void setEnabled(boolean enabled)
	{
		// Overrides the Swing method without calling it, so only the rendering flag changes, not
		// the component's enabled state.
		this.enabled = enabled;
	}

	/**
	 * Flag to indicate if this class enable to render image or not.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Set the horizontal and vertical dimension of the captured image.
	 */
	public void setDimension(int drawWidth, int drawHeight)
	{
		this.drawWidth = drawWidth;
		this.drawHeight = drawHeight;
		// pix is reallocated, but rawImage still uses the old array until the next draw call with
		// data of the new size.
		pix = new int[drawWidth*drawHeight];
		// Uses the current zoom; 176x144 at zoom 2.0 gives 352x288.
		drawDimension = new Dimension((int)(zoomFactor * drawWidth), (int)(zoomFactor * drawHeight));
	}

	public Dimension getMinimumSize()
	{
		// Both the minimum and the preferred size are the fixed application size and do not depend
		// on the zoom.
		return appDimension;
	}

	public Dimension getPreferredSize()
	{
		return appDimension;
	}

	/**
	 * Returns alignment for X axis. Center the FastRenderer (center the image in the case)
	 * on this axis.
	 */
	public float getAlignmentX()
	{
		// 0.5 centres the panel in layouts that honour alignment, such as BoxLayout.
		return 0.5f;
	}

	/**
	 * Returns alignment for y axis. Center the FastRenderer (center the image in the case)
	 * on this axis.
	 */
	public float getAlignmentY()
	{
		return 0.5f;
	}

	/**
	 * Set the zoom factor used to scale the rendered image.
	 */
	public void setZoomFactor(float factor)
	{
		zoomFactor = factor;
		// Uses the stored image size; at zoom 1.5 a width of 176 becomes 264.
		drawDimension = new Dimension((int)(zoomFactor * drawWidth), (int)(zoomFactor * drawHeight));
	}

	/**
	 * Set the state of the image to be rendered.
	 */
	public void setState(int state)
	{
		// draw treats any value other than SEGMENTED (0) as raw.
		this.state = state;
	}

	/**
	 * Set the set of filters that can be applied to the renderer.
	 */
	public void setFilters(AIBOFilter[] filters, int[] index, boolean[] bind)
	{
		this.filters = filters;
		this.index = index;
		// The arrays are kept by reference. bind[i] true means filters[i] runs after filters[i-1].
		this.bind = bind;
	}

	/**
	 * Set the selected AiboFilter of this image renderer. Set the value 0
	 * to select RGB by default.
	 */
	public void setSelectedFilter(int index)
	{
		// Not range-checked: a nonzero value must be at most index.length, and setFilters must
		// have been called first.
		this.filterIndex = index;
	}

	/**
	 * Creates the renderer with the given application size, image size and zoom factor.
	 */
	public FastRenderer(int appWidth, int appHeight, int imageWidth, int imageHeight, float zoom)
	{
		super();
		// The zoom must be set before drawDimension is computed below.
		zoomFactor = zoom;

		// Set image dimension
		drawWidth = imageWidth;
		drawHeight = imageHeight;

		// Build panel container
		container = new JPanel();
		// Build border for the container
		container.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));

		// Get the toolkit
		toolkit = getToolkit();

		// Set the dimension of the application
		// It is now the preferred size of this class
		appDimension = new Dimension(appWidth, appHeight);
		drawDimension = new Dimension((int)(zoomFactor*drawWidth), (int)(zoomFactor*drawHeight));

		// Initialize image
		pix = new int[drawWidth*drawHeight];
		// Opaque black, so the panel shows black until the first frame arrives.
		int defaultValue = 255 << 24;
		for (int i=0;i<drawWidth*drawHeight;i++)
			pix[i] = defaultValue;

		// Create fixed  array image
		source = new java.awt.image.MemoryImageSource(drawWidth,drawHeight,pix,0,drawWidth);
		rawImage = createImage(source);

		// This filter is used whenever filterIndex is 0.
		rgbFilter = new YUV2RGB();

		// Create double buffering
		setDoubleBuffered(true);

		// Add this panel to its container
		container.add(this);
	}
}
