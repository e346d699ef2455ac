import java.io.InputStream;
import java.util.Vector;

public class Level
{
    public int width;
    public int height;
    public byte[] cells;
    public byte[] tileCodes;
    public GridPoint playerStart;
    public Vector portals;
    public Vector specialPoints;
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
     * n is the column and n2 the row, stored row by row. With width 10, (3, 2) reads index 23.
     * There is no bounds check, and before a load this returns 0.
     */
    public final byte getCell(final int n, final int n2)
    {
        if (this.cells == null)
        {
            return 0;
        }
        return this.cells[n2 * this.width + n];
    }
    
    public final void setLevelIndex(final int levelIndex)
    {
        this.levelIndex = levelIndex;
    }
    
    public final boolean isBlocked(final int n, final int n2)
    {
        final byte cell = this.getCell(n, n2);
        // Only codes 1 and 2 count as blocked. Object codes 3 to 8 do not.
        return cell == 1 || cell == 2;
    }
    
    private boolean isBlockedAt(final int n)
    {
        return this.cells[n] == 1 || this.cells[n] == 2;
    }
    
    // Each 2x2 block of cells becomes one tile code: a bitmask of its blocked cells, offset by 3.
    private void packTileCodes()
    {
        int n = 0;
        // Halving drops an odd last row or column, which gets no tile code.
        for (int n2 = 0; n2 < this.height >> 1; ++n2)
        {
            for (int n3 = 0; n3 < this.width >> 1; ++n3, ++n)
            {
                int n4 = 0;
                // This is the top-left cell of the block. With width 10, block (2, 1) starts at 4
                // + 20 = 24.
                final int n5 = 0 + n3 * 2 + n2 * 2 * this.width;
                if (this.isBlockedAt(n5))
                {
                    n4 |= 0x1;
                }
                if (this.isBlockedAt(n5 + 1))
                {
                    n4 |= 0x2;
                }
                final int n6 = n5 + this.width;
                if (this.isBlockedAt(n6))
                {
                    n4 |= 0x4;
                }
                if (this.isBlockedAt(n6 + 1))
                {
                    n4 |= 0x8;
                }
                // Codes run from 3, with nothing blocked, to 18, with all four cells blocked.
                this.tileCodes[n] = (byte)(n4 + 3);
            }
        }
    }
    
    private void parseObjects()
    {
        // The row-by-row scan keeps portals and special points in reading order. If several cells
        // hold 3, the last one becomes the start.
        for (int n = 0; n < this.height; ++n)
        {
            for (int n2 = 0; n2 < this.width; ++n2)
            {
                GridPoint gridPoint2 = null;
                switch (this.getCell(n2, n))
                {
                    case 3:
                    {
                        this.playerStart.setPosition(n2, n);
                        break;
                    }
                    case 4:
                    {
                        final GridPoint gridPoint = new GridPoint(n2, n);
                        this.specialPoints.addElement(gridPoint);
                        break;
                    }
                    case 5:
                    case 6:
                    {
                        gridPoint2 = new GridPoint(n2, n);
                        gridPoint2.setKind(0);
                        this.portals.addElement(gridPoint2);
                        break;
                    }
                    case 7:
                    case 8:
                    {
                        gridPoint2 = new GridPoint(n2, n);
                        gridPoint2.setKind(1);
                        this.portals.addElement(gridPoint2);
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
        this.specialPoints = new Vector();
        this.portals = new Vector();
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
            resourceAsStream = this.getClass().getResourceAsStream(new StringBuffer().append("grid").append(this.levelIndex).toString());
            if (resourceAsStream != null)
            {
                this.load(resourceAsStream);
                resourceAsStream.close();
            }
        }
        catch (Exception ex) {}
    }
}
