import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite cut from a sheet of equal frames, numbered row by row. It is painted with its top-left
 * corner at (x, y), showing the frame that the current index of its frame sequence names.
 */
public class AnimSprite {

	public int x;
	public int y;
	// frame size
	public int width;
	public int height;
	// index in the frame sequence
	public int frame;
	// true while the sprite walks its path; painting does not depend on it
	public boolean isWalking = true;
	private Image image;
	private int[] sequence;
	private int regionX;
	private int regionY;
	private int regionWidth;
	private int regionHeight;

	public AnimSprite(Image image, int frameWidth, int frameHeight) {
		setImage(image, frameWidth, frameHeight);
	}

	/**
	 * Swaps the sheet; the sequence becomes the new sheet's frames in order, at its first frame, and
	 * the collision box the whole frame.
	 */
	public void setImage(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		width = frameWidth;
		height = frameHeight;
		int count = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
		sequence = new int[count];
		for (int i = 0; i < count; i++)
			sequence[i] = i;
		frame = 0;
		setRegion(0, 0, frameWidth, frameHeight);
	}

	public void setFrameSequence(int[] sequence) {
		this.sequence = sequence;
		frame = 0;
	}

	public void setFrame(int index) {
		frame = index;
	}

	public void nextFrame() {
		frame = (frame + 1) % sequence.length;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	/** Sets the collision box, relative to the frame's top-left corner. */
	public void setRegion(int x, int y, int width, int height) {
		regionX = x;
		regionY = y;
		regionWidth = width;
		regionHeight = height;
	}

	public boolean collidesWith(AnimSprite other) {
		return isNear(other, 0);
	}

	/** True when the two collision boxes overlap or lie less than distance pixels apart. */
	public boolean isNear(AnimSprite other, int distance) {
		int left = x + regionX - distance;
		int top = y + regionY - distance;
		int otherLeft = other.x + other.regionX;
		int otherTop = other.y + other.regionY;
		return left < otherLeft + other.regionWidth && otherLeft < left + regionWidth + 2 * distance
				&& top < otherTop + other.regionHeight && otherTop < top + regionHeight + 2 * distance;
	}

	public void paint(Graphics g) {
		int columns = image.getWidth() / width;
		int index = sequence[frame];
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(x, y, width, height);
		g.drawImage(image, x - (index % columns) * width, y - (index / columns) * height, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
