/*
 * Unboxes an Integer array into a new int array of the same length; a null element throws
 * NullPointerException.
 */
package cn.evtelix.support;

/**
 * Integer 工具
 */
public class IntegerUtils {

    public static int[] integerArray2Int(Integer[] array) {
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }
}
