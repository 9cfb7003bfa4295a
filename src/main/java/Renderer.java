/*
 * Turns camera frames into a scaled on-screen image, optionally overlaid with detected-object
 * boxes. A frame goes through render. In SEGMENTED state it colours one class byte per pixel and
 * then paints the data given to setControlData via drawObjectTraces. In RAW state it runs the
 * selected filter chain or the YUV-to-RGB filter and unpacks three bytes per pixel. Both paths
 * pack opaque ARGB ints into pix, copy them into the camera-sized workImage and scale that into
 * destination, which getImage hands out; setDimension and setZoomFactor replace destination, so an
 * image fetched earlier stops being updated.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.swing.JPanel;

public class Renderer {
  /**
   * Size of destination in pixels: the camera size times sizeRatio, truncated toward zero, e.g.
   * 175 x 144 at a factor of 1.5 gives 262 x 216.
   */
  private Dimension dimension;
  /**
   * Zoom factor applied to the scaled image and to every box and line coordinate read in
   * drawObjectTraces.
   */
  private float sizeRatio;
  /**
   * Holds RAW or SEGMENTED; any other value makes render do nothing.
   */
  private int state;
  /**
   * Only consulted in RAW state when no filter is selected; when false the incoming frame must
   * already hold three bytes per pixel.
   */
  private boolean convertYUV  = true;
  public static final int RAW       = 1;
  public static final int SEGMENTED = 0;
  private JPanel dummyObserver = new JPanel();
  
  private Graphics2D graphics;
  
  //indicates if this renderer is enabled or disabled
  private boolean enabled = true;

  //main components
  private Image rawImage;
  /**
   * Scaled output returned by getImage; each render paints over all of it, and setDimension and
   * setZoomFactor replace it with a new image.
   */
  private BufferedImage destination;
  /**
   * Camera-sized intermediate image that pix is copied into before scaling.
   */
  private BufferedImage workImage;
  private int width, height;	//size of the camera frame
  /**
   * One packed 0xAARRGGBB int per camera pixel, row by row, so its length is width*height.
   */
  private int[] pix;
  /**
   * filters holds the available filters, index maps a 1-based selection in filterIndex to a
   * position in filters, and bind[k] true means filter k runs right after filter k-1.
   */
  private AIBOFilter[] filters;
  private int[] index;
  private boolean[] bind;
  /**
   * 0 means no filter is selected; a value n selects filters[index[n-1]].
   */
  private int filterIndex = 0;
  private YUV2RGB rgbFilter;
  
  //stores the control data to be renderd
  private byte[] controlData;

/**
 * In SEGMENTED state frame must hold at least width*height class bytes; in RAW state the array
 * left after filtering must hold at least 3*width*height bytes in R, G, B order. Nothing happens
 * while disabled.
 */
public void render(byte[] frame) {
	if (enabled) {
		if (state == SEGMENTED) {
			int red, green, blue;
			for (int i = 0; i < width*height; ++i) {

				// Each class is a single bit, so 0 or a byte with several bits set matches no case
				// and is shown black.
				switch(0xFF & frame[i]) {
					case 1:		// orange	
						red = 210;
						green = 110;
						blue = 0;
						break;
					case 2:		// yellow
						red = 190;
						green = 190;
						blue = 0;
						break;
					case 4:		// cyan		
						red = 0;
						green = 130;
						blue = 190;
						break;
					case 8:		// pink		
						red = 200;
						green = 0;
						blue = 140;
						break;
					case 16:		// gray		
						red = 190;
						green = 190;
						blue = 190;
						break;
					case 32:		// green
						red = 0;
						green = 150;
						blue = 0;
						break;
					case 64:		// red
						red = 150;
						green = 0;
						blue = 0;
						break;
					case 128:		// blue
						red = 0;
						green = 0;
						blue = 170;
						break;
					default:		// black
						red = 0;
						green = 0;
						blue = 0;
				}
				
				// Opaque alpha plus the three channels; for example, orange 210, 110, 0 packs to
				// 0xFFD26E00.
				pix[i] = 0xff000000 | (red << 16) | (green << 8) | blue;
			}
			// render into workimage and blit it to destination raster
			workImage.setRGB(0, 0, width, height, pix, 0 , width);
			// Stretches the camera-sized image to dimension; it has to run before drawObjectTraces
			// or the boxes would be painted over.
			destination.getGraphics().drawImage(workImage, 0, 0, dimension.width, dimension.height, dummyObserver);
			// render the control data over the raw image
			drawObjectTraces(destination.getGraphics());
		}
		else if (state == RAW) {
			// Starts as the incoming frame itself; each filter's returned array becomes the input
			// of the next.
			byte[] working = frame;
			int red, green, blue;
			if (filterIndex != 0) {
				// apply the selected filter to the frame
				working = filters[index[filterIndex - 1]].filter(working, width, height);
				// apply the boundedly chained filters sequentially
				int temp = index[filterIndex - 1] + 1;
				// The chain continues through consecutive positions while bind marks them; for
				// example, selected position 2 with bind[3] true and bind[4] false runs filters 2
				// and 3.
				while (bind[temp]) {
					working = filters[temp].filter(working, width, height);
					++temp;
				}
			} else if (convertYUV) {
				// The YUV conversion is an alternative to the filter chain, so it is skipped
				// whenever a filter is selected.
				working = rgbFilter.filter(working, width, height);
			}

			for (int i = 0; i < width*height; ++i) {
				// Three interleaved bytes per pixel; masking with 0xFF turns the signed bytes into
				// 0 to 255.
				red = (0xFF & working[3*i]);
				green = (0xFF & working[3*i+1]);
				blue = (0xFF & working[3*i+2]);
				pix[i] = 0xff000000 | (red << 16) | (green << 8) | blue;
			}

			// render into workimage and blit it to destination raster
			workImage.setRGB(0, 0, width, height, pix, 0 , width);
			destination.getGraphics().drawImage(workImage, 0, 0, dimension.width, dimension.height, dummyObserver);
		}
	}
}


/**
 * Returns the zoomed width, not the camera width; getHeight likewise returns the zoomed height.
 */
public int getWidth() {
	return dimension.width;
}


public int getHeight() {
	return dimension.height;
}


/**
 * Reallocates every per-frame buffer for a new camera size while keeping the current zoom; later
 * frames must match the new width and height.
 */
public void setDimension(int inwidth, int inheight) {
	width = inwidth;
	height = inheight;
	pix = new int[width*height];
	dimension = new Dimension((int)(sizeRatio*width),(int)(sizeRatio*height));
	workImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	destination = new BufferedImage(dimension.width,dimension.height, BufferedImage.TYPE_INT_ARGB);
}


public void setState(int instate) {
	state = instate;
}


public void setConvertYUV2RGB(boolean inconvert)
{
	convertYUV = inconvert;
}

/**
 * Returns true if raw frames are converted from YUV to RGB
 * when no filter is selected.
 */
public boolean getConvertYUV2RGB() {
	return convertYUV;
}


/**
 * Returns the live destination image, which later renders keep drawing into until setDimension or
 * setZoomFactor replaces it.
 */
public BufferedImage getImage()
{
	return destination;
}


/**
 * Stored by reference and read only by drawObjectTraces, so it must be set before any SEGMENTED
 * render.
 */
public void setControlData(byte[] indata) {
	controlData = indata;
}


public void setEnabled(boolean b)
{
	enabled = b;
}


public boolean isEnabled() {
	return enabled;
}


/**
 * Rebuilds only dimension and destination; workImage and pix stay at camera size, so the zoom
 * never changes how frames are read.
 */
public void setZoomFactor(float factor) {
	sizeRatio = factor;
	dimension = new Dimension((int)(sizeRatio*width),(int)(sizeRatio*height));
	destination = new BufferedImage(dimension.width,dimension.height, BufferedImage.TYPE_INT_ARGB);
}

public float getZoomFactor() { return sizeRatio; }

/**
 * The arrays are kept by reference; index entries must be valid positions in filters, and bind
 * needs an entry at every position the chain loop in render tests.
 */
public void setFilters(AIBOFilter[] inFilters, int[] inIndex, boolean[] inBind)
{
	filters = inFilters;
	index = inIndex;
	bind = inBind;
}


/**
 * 0 turns filtering off; any other value n must lie between 1 and index.length.
 */
public void setSelectedFilter(int inIndex) {
	filterIndex = inIndex;
}


/**
 * Sets up the same buffers as setDimension plus the YUV2RGB filter, whose first use loads its
 * native library.
 */
public Renderer(int inwidth, int inheight, float size) {
	sizeRatio = size;
	width = inwidth;
	height = inheight;
	
	dimension = new Dimension((int)(size*width),(int)(size*height));
	pix = new int[width*height];

	destination = new BufferedImage(dimension.width,dimension.height, BufferedImage.TYPE_INT_ARGB);
	workImage = new BufferedImage(width,height, BufferedImage.TYPE_INT_ARGB);
	rgbFilter = new YUV2RGB();
	
	// start in raw mode
	state = RAW;
}


/**
 * Reads controlData as big-endian ints in a fixed order and draws each object whose found flag is
 * non-zero; boxes arrive as x1, x2, y1, y2 and are scaled by sizeRatio. A full record is 96 ints
 * (384 bytes): three 5-int boxes, five 10-int box pairs, four 6-int labelled boxes, a 3-int pose
 * and a 4-int line.
 */
public void drawObjectTraces(Graphics gr) {
	
	ByteArrayInputStream bain = new ByteArrayInputStream(controlData);
	DataInputStream din = new DataInputStream(bain);
	int x1, y1, x2, y2;
	int x3, y3, x4, y4;
	int found = 0;
	int centroidx;
	
	// Fields of an absent object are still read so the stream stays aligned with the next record;
	// data that ends early raises an IOException, leaving what was drawn and skipping the rest.
	try {
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			gr.setColor(Color.orange);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			// Drawing the box again one pixel larger on every side gives a two-pixel outline.
			gr.drawRect(x1 - 1, y1 - 1, x2 - x1 + 2, y2 - y1 + 2);
		}

		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			gr.setColor(Color.yellow);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.drawRect(x1 - 1, y1 - 1, x2 - x1 + 2, y2 - y1 + 2);
		}
		
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			gr.setColor(Color.cyan);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.drawRect(x1 - 1, y1 - 1, x2 - x1 + 2, y2 - y1 + 2);
		}
		
		// From here each record carries a second box as x3, x4, y3, y4 plus a number; the two box
		// colours differ per record.
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		x3 = din.readInt();
		x4 = din.readInt();
		y3 = din.readInt();
		y4 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			x3 = (int)(sizeRatio*x3);
			x4 = (int)(sizeRatio*x4);
			y3 = (int)(sizeRatio*y3);
			y4 = (int)(sizeRatio*y4);
			gr.setColor(Color.pink);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.setColor(Color.yellow);
			gr.drawRect(x3, y3, x4 - x3, y4 - y3);
			// The number's baseline sits on the bottom edge of the second box, at its left side.
			gr.drawString(Integer.toString(centroidx), x3, y4);
		}
		
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		x3 = din.readInt();
		x4 = din.readInt();
		y3 = din.readInt();
		y4 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			x3 = (int)(sizeRatio*x3);
			x4 = (int)(sizeRatio*x4);
			y3 = (int)(sizeRatio*y3);
			y4 = (int)(sizeRatio*y4);
			gr.setColor(Color.yellow);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.setColor(Color.pink);
			gr.drawRect(x3, y3, x4 - x3, y4 - y3);
			gr.drawString(Integer.toString(centroidx), x3, y4);
		}
		
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		x3 = din.readInt();
		x4 = din.readInt();
		y3 = din.readInt();
		y4 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			x3 = (int)(sizeRatio*x3);
			x4 = (int)(sizeRatio*x4);
			y3 = (int)(sizeRatio*y3);
			y4 = (int)(sizeRatio*y4);
			gr.setColor(Color.pink);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.setColor(Color.green);
			gr.drawRect(x3, y3, x4 - x3, y4 - y3);
			gr.drawString(Integer.toString(centroidx), x3, y4);
		}
		
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		x3 = din.readInt();
		x4 = din.readInt();
		y3 = din.readInt();
		y4 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			x3 = (int)(sizeRatio*x3);
			x4 = (int)(sizeRatio*x4);
			y3 = (int)(sizeRatio*y3);
			y4 = (int)(sizeRatio*y4);
			gr.setColor(Color.green);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.setColor(Color.pink);
			gr.drawRect(x3, y3, x4 - x3, y4 - y3);
			gr.drawString(Integer.toString(centroidx), x3, y4);
		}
		
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		x3 = din.readInt();
		x4 = din.readInt();
		y3 = din.readInt();
		y4 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			x3 = (int)(sizeRatio*x3);
			x4 = (int)(sizeRatio*x4);
			y3 = (int)(sizeRatio*y3);
			y4 = (int)(sizeRatio*y4);
			gr.setColor(Color.pink);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.setColor(Color.cyan);
			gr.drawRect(x3, y3, x4 - x3, y4 - y3);
			gr.drawString(Integer.toString(centroidx), x3, y4);
		}

		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		x3 = din.readInt();
		x4 = din.readInt();
		y3 = din.readInt();
		y4 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			x3 = (int)(sizeRatio*x3);
			x4 = (int)(sizeRatio*x4);
			y3 = (int)(sizeRatio*y3);
			y4 = (int)(sizeRatio*y4);
			gr.setColor(Color.cyan);
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.setColor(Color.pink);
			gr.drawRect(x3, y3, x4 - x3, y4 - y3);
			gr.drawString(Integer.toString(centroidx), x3, y4);
		}
		
		// Four records of one box plus a number, all in the same brighter red, the number at the
		// box's lower-left corner.
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			gr.setColor(Color.red.brighter());
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.drawString(Integer.toString(centroidx), x1, y2);
		}
		
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			gr.setColor(Color.red.brighter());
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.drawString(Integer.toString(centroidx), x1, y2);
		}
		
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			gr.setColor(Color.red.brighter());
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.drawString(Integer.toString(centroidx), x1, y2);
		}
		
		found = din.readInt();
		x1 = din.readInt();
		x2 = din.readInt();
		y1 = din.readInt();
		y2 = din.readInt();
		centroidx = din.readInt();
		if (found != 0) {
			x1 = (int)(sizeRatio*x1);
			x2 = (int)(sizeRatio*x2);
			y1 = (int)(sizeRatio*y1);
			y2 = (int)(sizeRatio*y2);
			gr.setColor(Color.red.brighter());
			gr.drawRect(x1, y1, x2 - x1, y2 - y1);
			gr.drawString(Integer.toString(centroidx), x1, y2);
		}
		
		// Three unscaled values, two positions and an angle, printed as text rather than drawn.
		x1 = din.readInt();
		x2 = din.readInt();
		// Divides by π, multiplies by 180 and divides by 1000, then truncates; for example, 1571
		// gives about 90.01, shown as 90.
		y1 = (int)(din.readInt()/Math.PI*180/1000);
		gr.setColor(Color.white);
		// The text baseline lies on the bottom edge of the zoomed image.
		gr.drawString("WX: " + x1 + " WY: " + x2 + " WTHETA: " + y1, 0, dimension.height);
		
		// The last record is a line in x1, y1, x2, y2 order, unlike the boxes, and has no found
		// flag, so it is drawn whenever reading gets this far.
		x1 = din.readInt();
		y1 = din.readInt();
		x2 = din.readInt();
		y2 = din.readInt();
		x1 = (int)(x1*sizeRatio);
		y1 = (int)(y1*sizeRatio);
		x2 = (int)(x2*sizeRatio);
		y2 = (int)(y2*sizeRatio);
		gr.setColor(Color.magenta);
		gr.drawLine(x1, y1, x2, y2);
	} catch (IOException e) { }

}


}
