package net.jscience.math;

/**
 * Stand-in for the fixed-point maths library that maze.MazeGenerator imports and that no registry
 * serves. It holds only the members createMaze calls: values are longs with 16 fraction bits.
 */
public class MathFP
{
    private static final int FRACTION = 16;
    private static final long ONE = 1L << FRACTION;

    public static long toFP(int i)
    {
        return (long) i << FRACTION;
    }

    /** Parses a decimal such as "0.555555". */
    public static long toFP(String s)
    {
        int dot = s.indexOf('.');
        long value = Long.parseLong(dot < 0 ? s : s.substring(0, dot)) << FRACTION;
        if (dot >= 0)
        {
            long digits = 0, scale = 1;
            for (int i = dot + 1; i < s.length() && scale < 1000000000000L; i++)
            {
                digits = digits * 10 + Character.digit(s.charAt(i), 10);
                scale *= 10;
            }
            value += (digits << FRACTION) / scale;
        }
        return value;
    }

    public static long add(long a, long b)
    {
        return a + b;
    }

    public static long mul(long a, long b)
    {
        return (a * b) >> FRACTION;
    }

    public static long div(long a, long b)
    {
        return (a << FRACTION) / b;
    }

    /** Rounds to the nearest multiple of 10 to the power of -digits, halves upward. */
    public static long round(long value, int digits)
    {
        long scale = 1;
        for (int i = 0; i < digits; i++) scale *= 10;
        long steps = (value * scale + ONE / 2) >> FRACTION;
        return (steps << FRACTION) / scale;
    }

    /** The whole part, cutting the fraction toward zero. */
    public static long toLong(long value)
    {
        return value / ONE;
    }
}
