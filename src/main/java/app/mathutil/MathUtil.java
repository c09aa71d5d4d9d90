/*
 * Static numeric helpers: Euclidean distance, an equals-one test, rounding and array summing.
 */
package app.mathutil;

public class MathUtil {

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }

    public static float distance(int x1, int y1, int x2, int y2) {
        return (float) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }

    public static final boolean isOne(int val) {
        return val == 1;
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, and -2.4 gives -2.
     */
    public static int round(float d) {
        return (int) (d + (d < 0.0F ? -0.5F : 0.5F));
    }

    public static int sum(int[] array) {
        int sum = 0;
        // Sums in int, so an empty array gives 0 and an overflow wraps silently.
        for (int a : array) {
            sum += a;
        }
        return sum;
    }
}
