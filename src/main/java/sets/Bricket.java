/*
 * Holds a figure as up to 25 filled cells of a 5x5 grid, stored as offsets from the centre cell
 * and parsed from a space-separated text pattern. expose rotates those offsets by quarter turns,
 * scales them by a cell size and moves them to a chosen centre to produce pixel points. An
 * instance made with new has no filled cells, so createFromString supplies the shape expose works
 * on.
 */
package sets;

import java.util.Random;

import misc.Point;

/** Фигура из ячеек сетки 5x5, задаваемая строкой.
 */
public class Bricket
{
    protected static Random seed = new Random();
    int random(int i) { if (i<=0) return 0; return Math.abs(seed.nextInt()) % i; }

    /**
     * Slot column+line*5 holds the cell's offset from the centre (column-2, line-2), or null when
     * the cell is empty.
     */
    Point base[] = new Point[25];

    public static Bricket createFromString(String s)
    {
        Bricket b = new Bricket();
        int line=0, column=0;
        for (int i=0; i<s.length(); i++)
        {
            // A '-' ends the pattern early; a space starts the next grid row, and any other
            // character takes up a column, filled only when it is 'x'.
            if (s.charAt(i)=='-') break;
            if (s.charAt(i)==' ')
            {
                line++;
                column=0;
            }
            else
            {
                if (s.charAt(i)=='x') b.base[column+line*5] = new Point(column-2, line-2);
                column++;
            }
        }
        return b;
    }


    /** Принимает точку, и размер ячейки в пикселах, и вовзращает список пикселей
     * @param to - центр скобки
     * @param size - размер символа в пикселах
     * @param rotation - поворот (1, 2, 3 - на 90, 180, 270 градусов, иначе без поворота)
     */
    public Point[] expose(Point to, int size, int rotation)
    {
        // Filled slots are counted first so the result holds no nulls; points come out in slot
        // order, row by row.
        int l=0;
        for (int i=0; i<base.length; i++)
        {
            if (base[i] != null) l++;
        }

        Point a[] = new Point[l];

        switch (rotation)
        {
            // A quarter turn maps offset (x,y) to (-y,x); offset (1,0) with size 10 around (50,50)
            // becomes (50,60).
            case 1: // 90
            {
                l=0;
                for (int i=0; i<base.length; i++)
                {
                    if (base[i] != null)
                    {
                        a[l] = new Point(
                            -base[i].y*size + to.x,
                             base[i].x*size + to.y
                        );
                        l++;
                    }
                }
            } break;
            // A half turn negates both offsets.
            case 2: // 180
            {
                l=0;
                for (int i=0; i<base.length; i++)
                {
                    if (base[i] != null)
                    {
                        a[l] = new Point(
                            -base[i].x*size + to.x,
                            -base[i].y*size + to.y
                        );
                        l++;
                    }
                }
            } break;
            // Maps (x,y) to (y,-x), undoing case 1.
            case 3: // 270
            {
                l=0;
                for (int i=0; i<base.length; i++)
                {
                    if (base[i] != null)
                    {
                        a[l] = new Point(
                             base[i].y*size + to.x,
                            -base[i].x*size + to.y
                        );
                        l++;
                    }
                }
            } break;
            // Any other rotation value, including 0 and negatives, leaves offsets unrotated before
            // scaling and translation.
            default: // 0
            {
                l=0;
                for (int i=0; i<base.length; i++)
                {
                    if (base[i] != null)
                    {
                        a[l] = new Point(
                             base[i].x*size + to.x,
                             base[i].y*size + to.y
                        );
                        l++;
                    }
                }
            }
        }

        return a;
    }
}
