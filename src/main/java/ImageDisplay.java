import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that shows the image made by a Renderer, sized to it.
 */
public class ImageDisplay extends JPanel
{
	/**
	 * The image shown.
	 */
	private Image image;

	/**
	 * Show the given image, resizing this panel to it.
	 */
	public void draw(Image img)
	{
		image = img;
		Dimension size = new Dimension(img.getWidth(this), img.getHeight(this));
		// The panel is relaid out only when the size changes; same-size frames just repaint.
		if (!size.equals(getPreferredSize())) {
			setPreferredSize(size);
			revalidate();
		}
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
