package com.ralbelio.mapquiz.support;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.Bidi;

/**
 * Arabic text for a left-to-right BitmapFont: letters in their joined (presentation) forms, in
 * visual order, digits and Latin kept left to right. Shaping and reordering are ICU4J's.
 */
public class ArFont {
    /** The text typed so far, in logical order and unshaped: what the player means. */
    public String originalText = "";

    public String getText(String word) {
        try {
            String shaped = new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(word);
            return new Bidi(shaped, Bidi.RTL).writeReordered(Bidi.DO_MIRRORING);
        } catch (ArabicShapingException e) {
            return word;
        }
    }

    /** Adds a typed character (backspace removes the last one) and returns the whole text to show. */
    public String typing(char c) {
        if (c == '\b') {
            if (originalText.length() > 0) originalText = originalText.substring(0, originalText.length() - 1);
        } else if (c >= ' ' && c != 127) {
            originalText += c;
        }
        return getText(originalText);
    }
}
