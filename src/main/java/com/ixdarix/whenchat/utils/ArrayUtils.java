/*
 * Static helpers for null-tolerant equality and ordering, and for converting between primitive
 * long or int arrays and their boxed forms. Each conversion copies element by element into a new
 * array of the same length and leaves the input untouched.
 */
package com.ixdarix.whenchat.utils;

/**
 * 数组扩展实现类
 */
public class ArrayUtils {

    /**
     * 判断对象是否相等
     */
    public static boolean isEqual(Object source, Object target) {

        // The identity check covers two nulls and the same reference. Otherwise a null source
        // equals only a null target, and a non-null source decides through its own equals.
        return source == target || (source == null ? target == null : source.equals(target));
    }

    /**
     * long型数组转换为Long型
     *
     * @param source long型数组
     * @return Long型数组
     */
    public static Long[] boxLongs(long[] source) {

        Long[] target = new Long[source.length];
        for (int i=0;i<source.length;i++) {
            // Autoboxing never fails here, so any primitive array converts fully; an empty array
            // gives an empty result.
            target[i] = source[i];
        }
        return target;
    }

    /**
     * Long型转换为long型数组
     *
     * @param source Long型数组
     * @return long型数组
     */
    public static long[] unboxLongs(Long[] source) {

        long[] target = new long[source.length];
        for (int i=0;i<source.length;i++) {
            // Auto-unboxing throws NullPointerException on any null element, so callers must pass
            // arrays with no null entries; unboxIntegers below has the same rule.
            target[i] = source[i];
        }
        return target;
    }

    /**
     * int型数组转换为Integer型
     *
     * @param source int型数组
     * @return Integer型数组
     */
    public static Integer[] boxIntegers(int[] source) {

        Integer[] target = new Integer[source.length];
        for (int i=0;i<source.length;i++) {
            target[i] = source[i];
        }
        return target;
    }

    /**
     * Integer型转换为int型数组
     *
     * @param source Integer型数组
     * @return int型数组
     */
    public static int[] unboxIntegers(Integer[] source) {

        int[] target = new int[source.length];
        for (int i=0;i<source.length;i++) {
            target[i] = source[i];
        }
        return target;
    }

    /**
     * 忽略空值安全比较两个对象
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative value if o1 < o2;
     *         0 if o1 = o2;
     *         a positive value if o1 > o2;
     */
    public static <V> int compareNullSafe(V o1, V o2) {

        // Nulls sort first: (null, 5) gives -1, (5, null) gives 1, and (null, null) gives 0.
        if (o1 == null) {   // edge cases considered first
            return o2 == null ? 0 : -1;
        }
        if (o2 == null) {
            return 1;
        }
        // Both arguments are non-null here. The cast assumes o1 implements Comparable, and a
        // ClassCastException follows at runtime if it does not.
        @SuppressWarnings("unchecked")
        Comparable<V> c1 = (Comparable<V>) o1;
        return c1.compareTo(o2);
    }
}
