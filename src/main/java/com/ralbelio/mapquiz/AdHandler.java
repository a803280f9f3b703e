package com.ralbelio.mapquiz;

/**
 * What the platform does for the game: messages, the colour picker, ads and in-app purchases.
 * The launcher hands an implementation to mapquiz, which keeps it in mapquiz.adHandler.
 */
public interface AdHandler {
    /** Shows mapquiz.msg to the player. May be called from a network thread. */
    void ShowMsg();

    /**
     * Lets the player pick a colour: writes mapquiz.r/g/b (0-255), then sets mapquiz.colorchanged.
     * On Cancel it sets mapquiz.colorchanged too, with r/g/b left as they were.
     */
    void ShowColorPicker();

    void ShowAds();

    /** Starts a purchase; once paid: mapquiz.coins_to_add, then mapquiz.purchase_done. */
    void InAppBtn_Clicked(int code);
}
