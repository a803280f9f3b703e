package com.ralbelio.mapquiz.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ArFontTest {
    @Test
    void shapesLettersInVisualOrderAndKeepsDigitsLeftToRight() {
        ArFont font = new ArFont();
        // ba-alef-ba: initial ba, final alef, isolated ba, drawn from the right.
        assertEquals("\ufe8f\ufe8e\ufe91", font.getText("باب"));
        assertEquals("12 \ufeac\ufee8\ufee3", font.getText("منذ 12"));
        assertEquals("(3)", font.getText("(3)"));
    }

    @Test
    void typingAddsAndBackspaceRemovesTheLastLetter() {
        ArFont font = new ArFont();
        font.typing('ب');
        font.typing('ا');
        assertEquals("\ufe8f\ufe8e\ufe91", font.typing('ب'));
        assertEquals("\ufe8e\ufe91", font.typing('\b'));
        assertEquals("با", font.originalText);
    }
}
