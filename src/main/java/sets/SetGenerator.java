package sets;

import java.io.IOException;

import maze.MazeGenerator;

/** Reads the brick sets from resources of package sets, with MazeGenerator's reader.
 */
public class SetGenerator extends MazeGenerator {

    /** Names of the sets, from a resource listing them split by white space.
     */
    public String[] getListSets(String name) throws IOException
    {
        // The maze list begins with "none" and "random", which are not sets.
        String mazes[] = getListOfMazes(name);
        String l[] = new String[mazes.length - 2];
        System.arraycopy(mazes, 2, l, 0, l.length);
        return l;
    }

    /** One Bricket for each shape of the resource: five rows of five cells, 'x' filled, '-' after
     * each shape.
     */
    public Bricket[] createSet(String name) throws IOException
    {
        String s = readResourceToMyfuckingString(name).toString();

        int length = 0;
        for (int i=0; i<s.length(); i++) if (s.charAt(i)=='-') length++;

        Bricket set[] = new Bricket[length];
        int index = 0;
        int start = 0;
        for (int i=0; i<s.length(); i++)
        {
            if (s.charAt(i)=='-')
            {
                // trim drops the line break left before the shape's first row
                set[index] = Bricket.createFromString(s.substring(start, i).trim());
                index++;
                start = i + 1;
            }
        }
        return set;
    }
}
