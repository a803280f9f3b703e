/*
 * Text button that shrinks by one ninth while pressed and accepts touches only where its texture
 * is not transparent. The constructor reads the texture's pixels into a Mask of per-pixel hit
 * flags. hit flips the touch y and asks the mask, whose scale ratios follow the actor size through
 * sizeChanged. draw captures the size once per press and restores it on release, and
 * drawBackground shifts the background by half the shrink so the button stays centred.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Array;

/**
 * ImprovedTextButton.java 文字按鈕，繼承TextButton。
 */
public class ImprovedTextButton extends TextButton {
    /**
     * Size before the press shrink; setSize also refreshes it, and draw restores it on release.
     */
    private float originalWidth;
    private float originalHeight;
    /**
     * One ninth of the original size, e.g. 90x45 gives 10x5; drawBackground offsets by half of it.
     */
    private float changeInWidth;
    private float changeInHeight;
    /**
     * True from the first frame a press is seen until release, so the size is captured and shrunk
     * once per press rather than every frame.
     */
    private boolean isTouchDown = false;
    private Mask mask;

    /**
     * 建構子:文字+樣式+材質，材質用來建立點擊遮罩。
     */
    public ImprovedTextButton(String text, TextButtonStyle style, Texture texture){  // 構造函數，建立點擊遮罩
        super(text, style);
        // Texture data must be prepared before its pixmap can be consumed.
        if(!texture.getTextureData().isPrepared()) texture.getTextureData().prepare();
        Pixmap pixmap = texture.getTextureData().consumePixmap();
        mask = new Mask(pixmap);
        mask.setScaledDimension(getWidth(), getHeight());

        // Mask has already copied the pixels into its own boolean array, so the pixmap can be
        // released here.
        pixmap.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {  // 處理點擊時，按鈕的形狀變換。
        super.draw(batch, parentAlpha);

        if(isPressed()) {
            if (!isTouchDown) {
                isTouchDown = true;
                originalWidth = getWidth();
                originalHeight = getHeight();
                changeInWidth = originalWidth / 9;
                changeInHeight = originalHeight / 9;
                // A disabled button still records its size but keeps it, and drawBackground
                // applies no offset in that case.
                if (!isDisabled()) {
                    setWidth(originalWidth - changeInWidth);
                    setHeight(originalHeight - changeInHeight);
                }
            }
        }
        else{
            if(isTouchDown){
                isTouchDown = false;
                setWidth(originalWidth);
                setHeight(originalHeight);
            }
        }
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {  // 繪製按鈕的背景，將座標點校正，使按鈕在縮小時不偏移。
        float changX = 0, changY = 0;
        if(isPressed() && !isDisabled()){
            // Half the shrink on each side, e.g. a 10x5 change moves the background by 5 and 2.5
            // so it stays centred in the old bounds.
            changX = changeInWidth / 2;
            changY = changeInHeight / 2;
        }
        super.drawBackground(batch, parentAlpha, x + changX, y + changY);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {  // 透過mask將點擊的座標對應到圖片素材。如果該座標的pixmap在該圖上的Alpha通道為0(透明)，則丟棄點擊事件。
        // Actor y grows upward while pixmap rows grow downward, so y is flipped before the lookup;
        // a transparent pixel returns null so the touch can reach actors behind.
        if (mask.hit(x, getHeight() - y)) {
            return super.hit(x, y, touchable);
        }
        return null;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.originalWidth = width;
        this.originalHeight = height;
    }

    @Override
    protected void sizeChanged() {
        // mask is assigned only after super(...) returns, so size changes made during the
        // superclass constructor find it null.
        if (mask != null) mask.setScaledDimension(getWidth(), getHeight());
    }

    static class Mask {  // 點擊遮罩，記錄每個像素是否可點擊。
        private int width;
        private int height;

        private float widthRatio;
        private float heightRatio;

        private boolean[][] maskData;

        public Mask(Pixmap pixmap){
            width = pixmap.getWidth();
            height = pixmap.getHeight();
            maskData = new boolean[width][height];

            // Keeps the low byte of each pixel, the alpha channel in RGBA8888; any non-zero alpha
            // counts as clickable.
            for (int x = 0; x < width; x++)
                for (int y = 0; y < height; y++)
                    maskData[x][y] = (pixmap.getPixel(x, y) & 255) != 0;
        }

        public boolean hit(float x, float y){
            try{
                // Ratios map actor units to pixels, e.g. a 90-pixel-wide texture on a 180-wide
                // button gives 0.5, so x=100 reads column 50.
                x *= widthRatio;
                y *= heightRatio;
                return maskData[(int)x][(int)y];
            }catch(ArrayIndexOutOfBoundsException e){
                // Touches that land outside the pixel grid count as misses.
                return false;
            }
        }

        public void setScaledDimension(float w, float h){
            widthRatio = width / w;
            heightRatio = height / h;
        }
    }
}
