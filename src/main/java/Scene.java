/*
 * Paints a grid of tile numbers at the offset (x, y), which a subclass can move, drawing each cell
 * from one frame of a sheet. setCell fills the grid and paint draws it, then puts back the
 * caller's clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The background tile map: cols x rows cells, each a tile of the sheet. Tile t of 1 or more draws
 * frame t - 1 of the sheet; 0 draws nothing.
 */
public class Scene {

	public int cols;
	public int rows;
	protected int x;
	protected int y;
	private Image image;
	private int tileWidth;
	private int tileHeight;
	private int[][] cells;

	public Scene(int cols, int rows, Image image, int tileWidth, int tileHeight) {
		this.cols = cols;
		this.rows = rows;
		this.image = image;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		cells = new int[rows][cols];
	}

	public void setCell(int col, int row, int tile) {
		cells[row][col] = tile;
	}

	public void paint(Graphics g) {
		int sheetColumns = image.getWidth() / tileWidth;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				// Cell value 6 on a sheet four tiles wide is frame 5, at column 1 and row 1, so
				// the sheet is shifted one tile left and one tile up.
				int tile = cells[row][col] - 1;
				if (tile < 0)
					continue;
				int cellX = x + col * tileWidth;
				int cellY = y + row * tileHeight;
				// clipRect only narrows the clip, so it is reset to the caller's before each tile.
				g.setClip(clipX, clipY, clipWidth, clipHeight);
				g.clipRect(cellX, cellY, tileWidth, tileHeight);
				g.drawImage(image, cellX - (tile % sheetColumns) * tileWidth, cellY - (tile / sheetColumns) * tileHeight,
						Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
