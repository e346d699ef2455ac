import java.io.InputStream;
import java.util.Vector;

public class Level
{
    public int width;
    public int height;
    public byte[] cells;
    public byte[] tileCodes;
    public GridPoint playerStart;
    public Vector itemPoints;
    public Vector enemyStarts;
    public int levelIndex;
    
    public Level()
    {
        this.levelIndex = -1;
        this.playerStart = new GridPoint();
    }
    
    public final int getWidth()
    {
        return this.width;
    }
    
    public final int getPixelWidth()
    {
        // Each cell spans 4 pixels, so a 20-cell-wide level is 80 pixels wide.
        return this.width * 4;
    }
    
    public final int getHeight()
    {
        return this.height;
    }
    
    public final int getPixelHeight()
    {
        return this.height * 4;
    }
    
    /**
     * Cells are stored row by row. With width 10, column 3 of row 2 reads index 23.
     * There is no bounds check, and before a load this returns 0.
     */
    public final byte getCell(final int column, final int row)
    {
        if (this.cells == null)
        {
            return 0;
        }
        return this.cells[row * this.width + column];
    }
    
    public final void setLevelIndex(final int levelIndex)
    {
        this.levelIndex = levelIndex;
    }
    
    public final boolean isBlocked(final int column, final int row)
    {
        final byte cell = this.getCell(column, row);
        // Only codes 1 and 2 count as blocked. Object codes 3 to 8 do not.
        return cell == 1 || cell == 2;
    }
    
    private boolean isBlockedAt(final int index)
    {
        return this.cells[index] == 1 || this.cells[index] == 2;
    }
    
    // Each 2x2 block of cells becomes one tile code: a bitmask of its blocked cells, offset by 3.
    private void packTileCodes()
    {
        int tile = 0;
        // Halving drops an odd last row or column, which gets no tile code.
        for (int row = 0; row < this.height >> 1; ++row)
        {
            for (int column = 0; column < this.width >> 1; ++column, ++tile)
            {
                int mask = 0;
                // This is the top-left cell of the block. With width 10, block (2, 1) starts at 4
                // + 20 = 24.
                final int topLeft = column * 2 + row * 2 * this.width;
                if (this.isBlockedAt(topLeft))
                {
                    mask |= 0x1;
                }
                if (this.isBlockedAt(topLeft + 1))
                {
                    mask |= 0x2;
                }
                final int bottomLeft = topLeft + this.width;
                if (this.isBlockedAt(bottomLeft))
                {
                    mask |= 0x4;
                }
                if (this.isBlockedAt(bottomLeft + 1))
                {
                    mask |= 0x8;
                }
                // Codes run from 3, with nothing blocked, to 18, with all four cells blocked.
                this.tileCodes[tile] = (byte)(mask + 3);
            }
        }
    }
    
    private void parseObjects()
    {
        // The row-by-row scan keeps item points and enemy starts in reading order. If several cells
        // hold 3, the last one becomes the start.
        for (int row = 0; row < this.height; ++row)
        {
            for (int column = 0; column < this.width; ++column)
            {
                GridPoint item = null;
                switch (this.getCell(column, row))
                {
                    case 3:
                    {
                        this.playerStart.setPosition(column, row);
                        break;
                    }
                    case 4:
                    {
                        this.enemyStarts.addElement(new GridPoint(column, row));
                        break;
                    }
                    case 5:
                    case 6:
                    {
                        item = new GridPoint(column, row);
                        item.setKind(0);
                        this.itemPoints.addElement(item);
                        break;
                    }
                    case 7:
                    case 8:
                    {
                        item = new GridPoint(column, row);
                        item.setKind(1);
                        this.itemPoints.addElement(item);
                        break;
                    }
                }
            }
        }
    }
    
    public final byte[] getTileCodes()
    {
        return this.tileCodes;
    }
    
    public final void load(final InputStream inputStream)
    {
        // Fresh vectors on every load, so a reload does not keep the previous level's objects.
        this.enemyStarts = new Vector();
        this.itemPoints = new Vector();
        // Any failure is swallowed, leaving the fields as far as they got.
        try
        {
            // Width and height are one byte each, so a side is at most 255 cells.
            this.width = inputStream.read();
            this.height = inputStream.read();
            this.cells = new byte[this.width * this.height];
            // The cells must be read before parsing objects, and the tile codes are sized before
            // they are packed.
            // A read may return fewer bytes than asked for, so read on until the cells are full
            // or the stream ends.
            int offset = 0;
            int count;
            while (offset < this.cells.length && (count = inputStream.read(this.cells, offset, this.cells.length - offset)) > 0)
            {
                offset += count;
            }
            this.parseObjects();
            this.tileCodes = new byte[(this.width >> 1) * (this.height >> 1)];
            this.packTileCodes();
        }
        catch (Exception ex) {}
    }
    
    public final void loadLevel()
    {
        InputStream resourceAsStream = null;
        try
        {
            // The resource name is "grid" plus the index, for example "grid3". A missing resource
            // leaves the level unchanged.
            resourceAsStream = this.getClass().getResourceAsStream("grid" + this.levelIndex);
            if (resourceAsStream != null)
            {
                this.load(resourceAsStream);
                resourceAsStream.close();
            }
        }
        catch (Exception ex) {}
    }
}
