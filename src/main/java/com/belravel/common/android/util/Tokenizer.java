/*
 * Splits a string into its non-empty tokens with StringTokenizer, on commas or on a caller-given
 * delimiter set, returning them in order in a new list.
 */
package com.belravel.common.android.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Tokenizer {

    /**
     * Runs of delimiters yield no empty tokens: "a,,b" gives [a, b], and "" gives an empty list.
     */
    public static ArrayList<String> tokenizeString(String str) {
        ArrayList<String> values = new ArrayList<String>();
        StringTokenizer list = new StringTokenizer(str, ",");
        while (list.hasMoreElements()) {
            values.add(list.nextToken());
        }

        return values;
    }

    public static ArrayList<String> tokenizeString(String str, String delim) {
        ArrayList<String> values = new ArrayList<String>();
        // Each character of delim is a separate delimiter, so ",;" splits "a;b,c" into [a, b, c].
        StringTokenizer list = new StringTokenizer(str, delim);
        while (list.hasMoreElements()) {
            values.add(list.nextToken());
        }

        return values;
    }

}
