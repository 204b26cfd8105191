import javax.microedition.lcdui.Image;

/**
 * A furniture layer: a tile map of its own size, placed in the room with setPosition.
 */
public class FurnitureLayer extends Scene {

	public int columns;

	public FurnitureLayer(int columns, int rows, Image image, int tileWidth, int tileHeight) {
		super(columns, rows, image, tileWidth, tileHeight);
		this.columns = columns;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
