/*
 * Static helpers for random integers, sentence endings, array and collection conversion, and vowel
 * tests; no method keeps state between calls.
 */
package com.bradero.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class MiscUtils {

    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // Both bounds are inclusive: min 3 and max 5 give nextInt(3) + 3, so the result is 3, 4 or
        // 5.
        return rand.nextInt((max - min) + 1) + min;
    }


    public static String ensureSentenceEnd(String sentence) {
        if (TextUtils.isEmpty(sentence)) {
            sentence = " ";
        } else {
            sentence = sentence.trim();

            // Whitespace-only input trims to "" and takes the else branch, giving " ". \p{Punct}
            // covers ASCII punctuation only, so "Hello" becomes "Hello. " and "Hi!" becomes "Hi!
            // ".
            if (sentence.length() > 0 && !Pattern.matches("\\p{Punct}", (sentence.substring(sentence.length() - 1)))) {
                sentence += ". ";
            } else {
                sentence += " ";
            }
        }
        return sentence;
    }

    /**
     * Concatenates two arrays.
     *
     * @param a Array 1
     * @param b Array 2
     * @param <T> Item class
     *
     * @return Concatenated array
     */
    public static <T> T[] concatArrays(T[] a, T[] b) {
        // The result keeps the runtime array type of a, with b's items placed after a's.
        T[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public static <T> List<T> castAll(Class<? extends T> type, Collection<?> coll) {
        List<T> result = new ArrayList<T>(coll.size());
        for (Object o : coll) {
            // Throws ClassCastException at the first element that is not an instance of type; null
            // elements pass through as null.
            result.add(type.cast(o));
        }
        return result;
    }

    public static boolean isVowel(char c) {
        return "AEIOUaeiou".indexOf(c) >= 0;
    }

    public static Integer[] toIntegerArray(int[] anArray) {
        Integer[] retArray = new Integer[anArray.length];
        for (int i = 0; i < anArray.length; i++) {
            retArray[i] = anArray[i];
        }
        return retArray;
    }

    public static int[] toIntArray(Set<String> hourList) {
        int pos = 0;
        int[] intArray = new int[hourList.size()];
        for (String str : hourList) {
            // Throws NumberFormatException for a non-numeric string; positions follow the set's
            // iteration order.
            intArray[pos] = Integer.valueOf(str);
            pos += 1;
        }

        return intArray;
    }
}
