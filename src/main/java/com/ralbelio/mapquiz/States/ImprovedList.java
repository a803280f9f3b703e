/*
 * A List that also draws a background behind rows that have no highlight of their own.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * ImprovedList.java 清單，繼承List。未選取的項目背後畫上non_selection。
 */
public class ImprovedList<T> extends List<T> {
    public ImprovedList(ListStyle style) {
        super(style);
    }

    @Override
    protected void drawSelection(Batch batch, Drawable drawable, float x, float y, float width, float height) {
        // List passes null for a row with no selection, pressed or hover drawable, and that row
        // gets non_selection instead; the cast holds because the constructor only takes this
        // subclass's style.
        super.drawSelection(batch, drawable != null ? drawable : ((ListStyle) getStyle()).non_selection, x, y, width, height);
    }

    public static class ListStyle extends List.ListStyle {
        public Drawable non_selection;
    }
}
