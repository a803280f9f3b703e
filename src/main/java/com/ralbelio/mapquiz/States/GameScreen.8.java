package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;

public class GameScreen extends State {
    /**
     * Read once when the class loads, so Gdx.graphics must already exist by then. A later resize
     * does not change these values or anything derived from them.
     */
    private static final int GdxHeight = Gdx.graphics.getHeight();
    private static final int GdxWidth = Gdx.graphics.getWidth();

    private Stage stage_Map;
    private Stage stage_TopBar;
    private Stage stage_buttons;
    private Stage stage_moreCoins;
    private Stage stage_NetDown;

    private CityButton [] cities;

    //countries limits for zoom
    private int [][] Countrieslimits;
    private float [][] Coutrieszoom;
    private void LoadZoomLimits(){

        // each row holds the first and the end index into cities for one zoom area
        Countrieslimits = new int[24][2];
        // Row 0 spans every city (0 to 339) for the full map. In rows 1 to 23 each start equals
        // the previous row's end, so together they cover the same 0 to 339 span with no gaps. Keep
        // this chain when adding or moving cities.
        Countrieslimits[0][0] = 0;
        Countrieslimits[0][1] = 339;

        Countrieslimits[1][0] = 0;
        Countrieslimits[1][1] = 13;

        Countrieslimits[2][0] = 13;
        Countrieslimits[2][1] = 29;

        Countrieslimits[3][0] = 29;
        Countrieslimits[3][1] = 77;

        Countrieslimits[4][0] = 77;
        Countrieslimits[4][1] = 100;

        Countrieslimits[5][0] = 100;
        Countrieslimits[5][1] = 122;

        Countrieslimits[6][0] = 122;
        Countrieslimits[6][1] = 149;

        Countrieslimits[7][0] = 149;
        Countrieslimits[7][1] = 166;

        Countrieslimits[8][0] = 166;
        Countrieslimits[8][1] = 176;

        Countrieslimits[9][0] = 176;
        Countrieslimits[9][1] = 192;

        Countrieslimits[10][0] = 192;
        Countrieslimits[10][1] = 198;

        Countrieslimits[11][0] = 198;
        Countrieslimits[11][1] = 212;

        Countrieslimits[12][0] = 212;
        Countrieslimits[12][1] = 224;

        Countrieslimits[13][0] = 224;
        Countrieslimits[13][1] = 242;

        Countrieslimits[14][0] = 242;
        Countrieslimits[14][1] = 248;

        Countrieslimits[15][0] = 248;
        Countrieslimits[15][1] = 261;

        Countrieslimits[16][0] = 261;
        Countrieslimits[16][1] = 268;

        Countrieslimits[17][0] = 268;
        Countrieslimits[17][1] = 273;

        Countrieslimits[18][0] = 273;
        Countrieslimits[18][1] = 280;

        Countrieslimits[19][0] = 280;
        Countrieslimits[19][1] = 291;

        Countrieslimits[20][0] = 291;
        Countrieslimits[20][1] = 312;

        Countrieslimits[21][0] = 312;
        Countrieslimits[21][1] = 318;

        Countrieslimits[22][0] = 318;
        Countrieslimits[22][1] = 336;

        Countrieslimits[23][0] = 336;
        Countrieslimits[23][1] = 339;

        //column 0 for x ,1 for y and 2 for zoom level
        Coutrieszoom = new float[24][3];
        // Row 0 uses int division, so an odd width drops the half (1081 / 2 = 540). The other rows
        // divide by a float, e.g. 1080 / 4.85F is about 222.7.
        Coutrieszoom[0][0] = GdxWidth / 2;
        Coutrieszoom[0][1] = GdxHeight / 2;
        Coutrieszoom[0][2] = 1;

        Coutrieszoom[1][0] = GdxWidth / 4.85F;
        Coutrieszoom[1][1] = GdxHeight / 1.71F;
        Coutrieszoom[1][2] = 0.3F;

        Coutrieszoom[2][0] = GdxWidth / 4.85F;
        Coutrieszoom[2][1] = GdxHeight / 1.37F;
        Coutrieszoom[2][2] = 0.34F;

        Coutrieszoom[3][0] = GdxWidth / 3.2F;
        Coutrieszoom[3][1] = GdxHeight / 1.37F;
        Coutrieszoom[3][2] = 0.42F;

        Coutrieszoom[4][0] = GdxWidth / 2.63F;
        Coutrieszoom[4][1] = GdxHeight / 1.2F;
        Coutrieszoom[4][2] = 0.18F;

        Coutrieszoom[5][0] = GdxWidth / 2.15F;
        Coutrieszoom[5][1] = GdxHeight / 1.45F;
        Coutrieszoom[5][2] = 0.32F;

        Coutrieszoom[6][0] = GdxWidth / 1.76F;
        Coutrieszoom[6][1] = GdxHeight / 1.44F;
        Coutrieszoom[6][2] = 0.22F;

        Coutrieszoom[7][0] = GdxWidth / 1.81F;
        Coutrieszoom[7][1] = GdxHeight / 2.04F;
        Coutrieszoom[7][2] = 0.3F;

        Coutrieszoom[8][0] = GdxWidth / 1.79F;
        Coutrieszoom[8][1] = GdxHeight / 2.87F;
        Coutrieszoom[8][2] = 0.24F;

        // These rows take x from a city button, so LoadZoomLimits must run after cities is filled
        // up to at least index 337; otherwise this throws.
        Coutrieszoom[9][0] = cities[186].getX();
        Coutrieszoom[9][1] = GdxHeight / 1.2834F;
        Coutrieszoom[9][2] = 0.085F;

        Coutrieszoom[10][0] = cities[195].getX();
        Coutrieszoom[10][1] = GdxHeight / 1.209F;
        Coutrieszoom[10][2] = 0.04F;

        Coutrieszoom[11][0] = GdxWidth / 1.6F;
        Coutrieszoom[11][1] = GdxHeight / 1.176F;
        Coutrieszoom[11][2] = 0.13F;

        Coutrieszoom[12][0] = cities[218].getX();
        Coutrieszoom[12][1] = GdxHeight / 1.29F;
        Coutrieszoom[12][2] = 0.11F;

        Coutrieszoom[13][0] = GdxWidth / 1.478F;
        Coutrieszoom[13][1] = GdxHeight / 1.218F;
        Coutrieszoom[13][2] = 0.2F;

        Coutrieszoom[14][0] = cities[245].getX();
        Coutrieszoom[14][1] = GdxHeight / 1.367F;
        Coutrieszoom[14][2] = 0.05F;

        Coutrieszoom[15][0] = GdxWidth / 1.466F;
        Coutrieszoom[15][1] = GdxHeight / 1.538F;
        Coutrieszoom[15][2] = 0.36F;

        Coutrieszoom[16][0] = cities[265].getX();
        Coutrieszoom[16][1] = GdxHeight / 1.533F;
        Coutrieszoom[16][2] = 0.04F;

        Coutrieszoom[17][0] = cities[270].getX();
        Coutrieszoom[17][1] = GdxHeight / 1.506F;
        Coutrieszoom[17][2] = 0.02F;

        Coutrieszoom[18][0] = cities[275].getX();
        Coutrieszoom[18][1] = GdxHeight / 1.575F;
        Coutrieszoom[18][2] = 0.09F;

        Coutrieszoom[19][0] = GdxWidth / 1.273F;
        Coutrieszoom[19][1] = GdxHeight / 1.714F;
        Coutrieszoom[19][2] = 0.22F;

        Coutrieszoom[20][0] = GdxWidth / 1.423F;
        Coutrieszoom[20][1] = GdxHeight / 2.089F;
        Coutrieszoom[20][2] = 0.18F;

        Coutrieszoom[21][0] = cities[315].getX();
        Coutrieszoom[21][1] = GdxHeight / 2.413F;
        Coutrieszoom[21][2] = 0.05F;

        Coutrieszoom[22][0] = GdxWidth / 1.467F;
        Coutrieszoom[22][1] = GdxHeight / 3.265F;
        Coutrieszoom[22][2] = 0.28F;

        Coutrieszoom[23][0] = cities[337].getX(16);
        Coutrieszoom[23][1] = GdxHeight / 66.0F;
        Coutrieszoom[23][2] = 0.03F;
    }

    private Image QQboxWhite;

    private ImprovedTextButton [] BTNS;

    private Timer.Task myTimerTask;

    private int propchoosed ;

    private Runnable lightYellow,DarkYellow,ShowResponse;

    //coins
    private ImprovedTextButton [] AddCoins;
    private ImprovedButton [] AddLives;
    //coins

    private ImprovedTextButton MoreCoins_OK , MoreCoins_Later;
    private ImprovedButton Close_MoreCoins_BTN , ActivateTimeBTN;
    private Image MoreCoinMSG;
    private Image MoreCoinBack;
    private Image MoreLivesBack;
    private Image NetDownBackIMG;
    //time stuff

    private Label timeLeftLable;
    private Timer.Task LifeTimerTask;

    private long serverTime;
    private long serverTimeDifference;

    private boolean timeractivated,activated5,activated15;
    private int max_lives;
    private int left_lives;
    private int Min_Difference;
    private int Sec_Difference;
    //time stuff

    private void MinusLives(){

        // No life is taken while either the 5 or the 15 bonus is active.
        if (!activated15 && !activated5) {
            Preferences prefs = Gdx.app.getPreferences("Timer");
            // Falls back to max_lives when nothing has been stored yet.
            left_lives = prefs.getInteger("lives", max_lives);

            left_lives--;
            // Clamps at zero so repeated losses never store a negative count.
            if (left_lives <= 0) {
                left_lives = 0;
            }
            // Only the first loss after the timer stopped starts the countdown. Later losses keep
            // the running 29:59 countdown and the saved lastPlay.
            if (timeractivated == false) {
                prefs.putLong("lastPlay", serverTime + serverTimeDifference);
                Min_Difference = 29;
                Sec_Difference = 59;
                timeractivated = true;
                // Cancel first so the task starts from a clean schedule: first tick after 1 s,
                // then one every second.
                LifeTimerTask.cancel();
                Timer.schedule(LifeTimerTask, 1, 1);
            }
            // Both lives and any new lastPlay are written here, and flush persists them together.
            prefs.putInteger("lives", left_lives);
            prefs.flush();
        }

    }
    private void NetLoading(){
        NetDownBackIMG.setVisible(true);
        // Sends all input to this stage alone, so the map and buttons get no touches while it
        // shows.
        Gdx.input.setInputProcessor(stage_NetDown);
    }

    private void NoMoreCoinsSetVisible(boolean yes) {
        // The purchase buttons are hidden whether the dialog opens or closes.
        AddCoins[0].setVisible(false);
        AddCoins[1].setVisible(false);
        AddCoins[2].setVisible(false);
        AddLives[0].setVisible(false);
        AddLives[1].setVisible(false);
        MoreCoins_Later.setVisible(yes);
        MoreCoins_OK.setVisible(yes);
        MoreCoinBack.setVisible(yes);
        MoreCoinMSG.setVisible(yes);
        Close_MoreCoins_BTN.setVisible(yes);
        if (yes) {
            Gdx.input.setInputProcessor(stage_moreCoins);
        } else {
            // On close, input goes back to the answer buttons if a question is showing. Otherwise
            // it goes to the top bar and the map, with the top bar handling events first.
            if (QQboxWhite.isVisible()) {
                Gdx.input.setInputProcessor(stage_buttons);
            } else {
                InputMultiplexer multiplexer1 = new InputMultiplexer();
                multiplexer1.addProcessor(stage_TopBar);
                multiplexer1.addProcessor(stage_Map);
                Gdx.input.setInputProcessor(multiplexer1);
            }
        }
    }

    private void NoMoreLivesSetVisible(boolean yes) {

        MoreLivesBack.setVisible(yes);
        timeLeftLable.setVisible(yes);
        // This close button and stage_moreCoins are shared with the more coins dialog.
        Close_MoreCoins_BTN.setVisible(yes);
        ActivateTimeBTN.setVisible(yes);

        if (yes) {
            Gdx.input.setInputProcessor(stage_moreCoins);
        } else {
            if (QQboxWhite.isVisible()) {
                Gdx.input.setInputProcessor(stage_buttons);
            } else if (MoreCoinBack.isVisible()) {
                // the more coins dialog is still open, keep its close button
                Close_MoreCoins_BTN.setVisible(true);
            } else {
                InputMultiplexer multiplexer1 = new InputMultiplexer();
                multiplexer1.addProcessor(stage_TopBar);
                multiplexer1.addProcessor(stage_Map);
                Gdx.input.setInputProcessor(multiplexer1);
            }
        }
    }


    private void PropSelected(final int index) {
        // Stops the question timer so it cannot fire while the choice plays out.
        myTimerTask.cancel();
        propchoosed = index;
        // Dark at once. The sequence below then switches light and dark six times each and runs
        // ShowResponse after 0.5 s + 12 × 0.1 s = 1.7 s.
        BTNS[index].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btnyellowdark.png", Texture.class)));
        // blink the chosen button before showing the response
        BTNS[index].addAction(Actions.sequence(Actions.delay(0.5F), Actions.run(lightYellow), Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(ShowResponse)));
    }
}
