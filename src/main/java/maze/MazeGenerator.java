/*
 * Builds wall layouts as arrays of pixel-position points, one per wall cell of size csize.
 * createMaze returns an empty array for "none" and random walls in the bottom rows for "random".
 * For any other name it reads a text resource whose rows of 'x' and other characters are stretched
 * to the field's cell grid. The resource reader turns line breaks and runs of spaces into single
 * spaces and adds a trailing space, and both the grid parser and getListOfMazes depend on that
 * space to end each row or name. getListOfMazes puts the two built-in names in front of the names
 * read from a list resource.
 */
package maze;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import misc.Point;

import net.jscience.math.MathFP;

/** Класс для генерации разных лабиринтов. 
 */

public class MazeGenerator {
    /**
     * Shared generator behind random, used for every random maze.
     */
    protected static Random seed = new Random();
    /**
     * Returns a value in 0..i-1 as the remainder of a random int after Math.abs; any i of zero or
     * below yields 0, so random(2*w/3) still returns a value for very narrow fields.
     */
    public static int random(int i) { if (i<=0) return 0; return Math.abs(seed.nextInt()) % i; }

    /** Метод генерации лабиринтов по строке.
     *
     * @param name имя лабиринта
     * @param w ширина
     * @param h высота
     * @param csize размер одной ячейки
     * @param randomRows сколько рядов ячеек в случайных лабиринтах
     */
    public Point[] createMaze(String name, int w, int h, int csize, int randomRows) throws IOException
    {
        // From here on w and h count cells, not pixels; for example w=640 with csize=32 gives 20
        // cells, and any remainder is dropped by integer division.
        w/=csize;
        h/=csize;

        if (name.equals("none")) 
        {
            return new Point[0];
        }
        if (name.equals("random")) 
        {
            return randomMaze(w, h, csize, randomRows);
        }
        
        // The text arrives with every row ended by a single space, so each space marks the end of
        // one row.
        StringBuffer sb = readResourceToMyfuckingString(name);

        // find how many rows and columns
        String s = sb.toString();
        int rows=0;
        int columns=-1;
        {
            s = sb.toString();
            int cc=0;
            // A row's width is the number of non-space characters before its space; the first row
            // fixes the width, and a later row of another width aborts with
            // IllegalArgumentException.
            for (int i=0; i<s.length(); i++)
            {
                if (s.charAt(i)!=' ') cc++;
                else
                {
                    if (columns<0) columns=cc; 
                    else if (cc!=columns) throw new IllegalArgumentException(""+cc+" != "+columns);
                    rows++;
                    cc=0;
                }
            }
        }
        System.out.println("Maze "+name+" have "+columns+" columns and "+rows+" rows");
        // Indexed [column][row]; cells start at 0, so only walls need marking.
        int grid[][] = new int[columns][rows];
        
        int total=0;
        {
            int x=0, y=0;
            for (int i=0; i<s.length(); i++)
            {
                if (s.charAt(i)!=' ')
                {
                    // Only 'x' is a wall; every other non-space character is open, and total
                    // counts walls to size the output.
                    if (s.charAt(i)=='x')
                    {
                        grid[x][y]=1;
                        total++;
                    }
                    else grid[x][y]=0;
                    x++;
                }
                else
                {
                    y++;
                    x=0;
                }
            }
        }

        // linear map
        long wscale = MathFP.div(MathFP.toFP(w), MathFP.toFP(columns)); 
        // wscale and hscale are fixed-point ratios of field cells to text cells; with w=20 over 10
        // columns and h=10 over 5 rows both are 2.
        long hscale = MathFP.div(MathFP.toFP(h), MathFP.toFP(rows)); 

        // count total
        long size;
        {
            // The expected wall count after stretching is wscale*hscale*total; continuing the
            // example, 7 walls give 2*2*7=28, and this sum plus a small offset is rounded and
            // converted to the array length.
            long nwTotal = MathFP.mul(
                MathFP.mul(wscale, hscale), MathFP.toFP(total));

            long r = MathFP.round(MathFP.add(nwTotal, MathFP.toFP("0.555555")), 8);
            size = MathFP.toLong(r);
            System.out.println(size);
        }

        // This length is only an estimate: the fill below stops once the array is full, and unused
        // slots are padded, so the returned length equals size.
        Point[] mazePoints = new Point[(int)size];
        
        // generate...
        {
            int i=-1;
            // Walks every field cell column by column and maps it back to its text cell by
            // dividing by the scale, so with wscale 2 field column 4 maps to text column 2; the
            // checks guard against an index past the grid and against more hits than the estimated
            // size.
            for (int x=0; x<w; x++)
            {
                for (int y=0; y<h; y++)
                {
                    int xx = (int)MathFP.toLong(MathFP.div(MathFP.toFP(x), wscale));
                    int yy = (int)MathFP.toLong(MathFP.div(MathFP.toFP(y), hscale));
                    if (xx<columns && yy<rows && grid[xx][yy]==1  && i+1<mazePoints.length)
                    {
                        i++;
                        // Cell indices are multiplied back by csize to give pixel positions.
                        mazePoints[i] = new Point(x*csize, y*csize);
                    }
                }
            }
            // drop others
            for (int j=i+1; j<mazePoints.length; j++)
            {
                // Leftover slots get a point at (-100,-100), outside the non-negative cell range,
                // so callers meet no null entries.
                mazePoints[j] = new Point(-100, -100);
            }
            System.out.println(i);
        }

        return mazePoints;
    }

    /** Метод получения списка всех лабиринтов, в виде строк имен ресурсов.
     */
    public String[] getListOfMazes(String name) throws IOException
    {
        StringBuffer sb = readResourceToMyfuckingString(name);

        // After normalisation every name is followed by one space, so counting spaces counts
        // names; two more slots hold "none" and "random".
        int length = 0;
        for (int i=0; i<sb.length(); i++) if (sb.charAt(i)==' ') length++;
        length++;
        length++;

        String l[] = new String[length];
        l[0] = "none";
        l[1] = "random";
        int thisS = 0;
        int lastS = 0;
        int index = 1;
        String s = sb.toString();
        // Each space closes a name: the text from the previous space up to this one is cut,
        // trimmed of its leading separator, and stored after the built-ins; for "a b " the result
        // is none, random, a, b.
        for (int i=0; i<s.length(); i++) {
            if (s.charAt(i)==' ')
            {
                index++;
                thisS = i;
                l[index] = (s.substring(lastS, thisS)).trim();
                lastS = thisS;
            }
        }
        return l;
    }

    private Point[] randomMaze(int w, int h, int size, int randomRows)
    {
        int rowsLengths[] = new int[randomRows];
        int totalLength = 0;
        for (int i=0; i<rowsLengths.length; i++)
        {
            // Each row contributes between 2*w/3 and 4*w/3-1 points; for w=30 that is 20 to 39,
            // and the sum sets how many random points are drawn.
            int j = random(2*w/3) + 2*w/3;
            totalLength+=j;
            rowsLengths[i] = j;
        }

        Point result[] = new Point[totalLength];
        for (int i=0; i<result.length; i++)
        {
            // x is any column and y one of the bottom randomRows rows, from h-1 up to
            // h-randomRows; positions are drawn independently, so repeats are likely.
            result[i] = new Point(
                random(w)*size,
                (h - random(randomRows)-1)*size
            );
        }

        // Duplicates are dropped, so the result can be shorter than totalLength.
        result = removeDuplicates(result);

        return result;
    }

    protected StringBuffer readResourceToMyfuckingString(String name) throws IOException
    {
        InputStream is=null;
        try {
            is = this.getClass().getResourceAsStream(name);
            InputStreamReader ir = new InputStreamReader(is);
            StringBuffer sb = new StringBuffer();
            
            // Reads one character at a time until end of stream, decoding with the platform
            // default charset.
            while(true) { int i = ir.read(); if (i<0) break; sb.append((char)i); }
            
            String s = sb.toString();
            
            // line breaks become separators, runs of spaces are collapsed
            s = s.replace('\r', ' ');
            s = s.replace('\n', ' ');
            sb = new StringBuffer(s);
            
            // Collapses each run of spaces to one; after a deletion i steps back so the same
            // position is checked again against its new neighbour.
            for (int i=0; i<sb.length()-1; i++)
            {
                if (sb.charAt(i)==' ' && sb.charAt(i+1)==' ')
                {
                    sb.deleteCharAt(i);
                    i--;
                }
            }
            if (sb.charAt(sb.length()-1)==' ' && sb.charAt(sb.length()-2)==' ')
            {
                sb.deleteCharAt(sb.length()-1);
            }
            // Guarantees a trailing space so the last row or name ends like the others, since both
            // parsers only finish an entry on a space.
            if (sb.charAt(sb.length()-1)!=' ') sb = sb.append(' ');
            
            return sb;
        }
        finally 
        {
            // The stream is closed whether reading succeeds or throws.
            if (is!=null)
            {
                is.close();
            }
        }
    }

    private Point[] removeDuplicates(Point[] result) {
        int nulled=0;

        // The first pass keeps the earliest copy of each position and nulls every later equal one,
        // comparing coordinates through Point.equals; the work grows with the square of the array
        // length.
        for (int i=0; i<result.length; i++)   
        {            
            Point point = result[i];             
            if (point != null) {               
                for (int j=i+1; j<result.length; j++)   {
                    Point point1 = result[j];
                    if (point1 != null) {
                        if (point.equals(point1)) 
                        {                     
                            result[j] = null;
                            nulled++;
                        }
                    }
                }               
            }                   
        }
        
        // Input from randomMaze holds no nulls, so every null now marks a removed duplicate and
        // result.length-nulled is exactly the number of survivors, copied in their original order.
        Point p[] = new Point[result.length-nulled];        
        int q=-1;                     
        for (int i=0; i<result.length; i++)                     
        {                                                       
            Point point = result[i];                            
            if (point!=null)                                    
            {                                                   
                q++;                                                
                p[q]=point;                                         
            }                                                   
        }                                                     
        
        return p;
    }
}
