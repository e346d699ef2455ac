/**
 * Stores a mutable column and row on a level grid plus an integer kind tag. Both constructors
 * leave kind at 0, and setPosition sets x and then y through the single-field setters.
 */
public class GridPoint
{
    public int x;
    public int y;
    public int kind;
    
    public GridPoint()
    {
        this.x = (this.y = 0);
    }
    
    public GridPoint(final int x, final int y)
    {
        this.x = x;
        this.y = y;
    }
    
    public final void setX(final int x)
    {
        this.x = x;
    }
    
    public final int getX()
    {
        return this.x;
    }
    
    public final void setY(final int y)
    {
        this.y = y;
    }
    
    public final int getY()
    {
        return this.y;
    }
    
    public final void setPosition(final int x, final int y)
    {
        this.setX(x);
        this.setY(y);
    }
    
    public final void setKind(final int kind)
    {
        this.kind = kind;
    }
    
    public final int getKind()
    {
        return this.kind;
    }
}
