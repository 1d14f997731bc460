/*
 * A mutable integer coordinate pair with value equality, so points can be compared and
 * deduplicated by position; a second equals variant compares after shifting the other point.
 */
package misc;

/** Точка, но произносится как Пойнт.
 */

public class Point
{
    public Point()
    {
    }
    public Point(int xx, int yy)
    {
        x=xx;
        y=yy;
    }
    public int x=0;
    public int y=0;
 
    /**
     * Depends only on x and y, matching equals; (1,2) gives 83*(83*7+1)+2 = 48308.
     */
    public int hashCode()
    {
        int hash = 7;
        hash = 83 * hash + x;
        hash = 83 * hash + y;
        return hash;
    }
    public boolean equals(Object obj) 
    {
        if (obj==null)
        { 
            return false; 
        }
        if (!(obj instanceof Point)) 
        {
            return false; 
        }
        Point o = (Point)obj;
        return (o.x==x) && (o.y==y);
    }
    /**
     * True when the other point moved by (movex,movey) lands on this one; this (3,4) against (1,4)
     * with movex 2 and movey 0 matches.
     */
    public boolean equals(Object obj, int movex, int movey) 
    {
        if (obj==null)
        { 
            return false; 
        }
        if (!(obj instanceof Point)) 
        {
            return false; 
        }
        Point o = (Point)obj;
        return (o.x+movex==x) && (o.y+movey==y);
    }
}
