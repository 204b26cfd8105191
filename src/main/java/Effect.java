import javax.microedition.lcdui.Image;

/**
 * A furniture layer: a tile map of its own size, placed in the room with setPosition.
 */
public class Effect extends Scene {

	public int columns;

	public Effect(int columns, int rows, Image image, int tileWidth, int tileHeight) {
		super(columns, rows, image, tileWidth, tileHeight);
		this.columns = columns;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
