package com.ralbelio.mapquiz.support;

import com.badlogic.gdx.utils.CharArray;

/**
 * The characters ArFont can output, for the font generator.
 */
public class ArUtils {
    public static CharArray getAllChars() {
        CharArray chars = new CharArray();
        for (char c = '\u060c'; c <= '\u065f'; c++) chars.add(c);      // Arabic letters and marks
        for (char c = '\ufe70'; c <= '\ufefc'; c++) chars.add(c);      // their presentation forms
        return chars;
    }
}
