package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;

public class GameScreen extends State {

    /**
     * Read once, when the class is loaded, so Gdx.graphics must already exist by then, and later
     * resizes do not move anything laid out from these values.
     */
    private static final int GdxWidth = Gdx.graphics.getWidth(), GdxHeight = Gdx.graphics.getHeight();

    private Stage stage_buttons, stage_moreCoins, stage_NetDown;

    private int coins,coinsToSubtract;
    private Timer.Task myTimerTask;
    private int CityWon;
    ///----------------NeT DOWN----------------
    private Image NetDownBackIMG, NetDownIMG;
    private ImprovedButton NetRetryBTN;
    /**
     * The retry button resends whichever request this code names. Any value outside 1 to 9 makes
     * the retry only close the overlay.
     */
    private int NetRetry;//1=LoadCities,//2=Refresh,//3=Attack,//4=Won,//5=RequestTime,//6=Protect,//7=CountryWon,//8=ChangeColor,//9=BuyCoins

    /////----------QUESTION-----------------
    private int time;
    private Color[] timerColors;
    private Label timeLeftLable;
    private ImprovedTextButton[] BTNS;
    private Image QQback;
    private ImprovedTextButton QQbox;
    private ImprovedTextButton TimerBack;
    private ImprovedButton ChangeBTN, DeleteBTN;

    ///-----------------MORE COINS BUTTON ---------------
    private Image MoreCoinMSG, MoreCoinBack;
    private ImprovedButton Close_MoreCoins_BTN;
    private ImprovedTextButton addCoinsBTN, MoreCoins_OK, MoreCoins_Later;
    //In App Purchases---------------------------------------------
    private ImprovedTextButton[] AddCoins;
    private ImprovedButton[] AddLives;
    private ImprovedButton ActivateTimeBTN;
    private Image MoreLivesBack;

    /////---------- VARIBLES ----------------------

    private boolean activated5, activated15;
    private Sound btn_click_sound;

    private void LoadMoreCoinsStage() {
        MoreCoinBack = AddImage("no more coins.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f, GdxHeight / 2f, Align.center, false, stage_moreCoins);
        MoreCoinMSG = AddImage("no more coins msg.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f, GdxHeight / 2f, Align.center, false, stage_moreCoins);

        MoreCoins_OK = addImprovedTextButton("green btn.png", GdxWidth * 0.2f, GdxHeight * 0.1f, GdxWidth * 0.65f, GdxHeight * 0.34f, Align.center, mapquiz.fonts[8], stage_moreCoins);
        MoreCoins_OK.setVisible(false);
        MoreCoins_OK.setText(getArab("حسنا", 30));
        MoreCoins_OK.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                AddCoinsSetVisible();

            }
        });

        MoreCoins_Later = addImprovedTextButton("red button.png", GdxWidth * 0.2f, GdxHeight * 0.1f, GdxWidth * 0.35f, GdxHeight * 0.34f, Align.center, mapquiz.fonts[8], stage_moreCoins);
        MoreCoins_Later.setVisible(false);
        MoreCoins_Later.setText(getArab("لاحقا", 30));
        MoreCoins_Later.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                NoMoreCoinsSetVisible(false);

            }
        });

        Image TopBar = AddImage("topbar.png", GdxWidth, GdxWidth / 19f, 0, GdxHeight, Align.topLeft, true, stage_moreCoins);
        // The bar is fully transparent but still takes clicks. It acts as a tap area that closes
        // whichever popup is open.
        TopBar.getColor().a = 0f;
        TopBar.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (MoreLivesBack.isVisible())
                    NoMoreLivesSetVisible(false);
                else NoMoreCoinsSetVisible(false);
            }
        });

        AddCoins = new ImprovedTextButton[3];
        AddCoins[0] = addImprovedTextButton("buy.png", GdxWidth * 0.5f, GdxHeight * 0.2f, GdxWidth * 0.5f, GdxHeight * 0.74f, Align.center, mapquiz.fonts[8], stage_moreCoins);
        AddCoins[0].getStyle().fontColor = Color.GOLD;
        AddCoins[0].setText("10");
        AddCoins[0].setVisible(false);
        AddCoins[0].addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // The flag is set before the purchase call. Codes 1000, 1001 and 1002 belong to
                // the buttons labelled 10, 50 and 100.
                mapquiz.waiting_purchase = true;
                mapquiz.adHandler.InAppBtn_Clicked(1000);
            }
        });
        // Each button is placed from the previous one's Y, so they must be created in this order.
        // For example, if AddCoins[0] is 200 high, AddCoins[1] sits 120 lower, overlapping by 80.
        AddCoins[1] = addImprovedTextButton("buy.png", GdxWidth * 0.5f, GdxHeight * 0.2f, GdxWidth * 0.5f, AddCoins[0].getY() - AddCoins[0].getHeight() * 0.6f, Align.center, mapquiz.fonts[8], stage_moreCoins);
        AddCoins[1].getStyle().fontColor = Color.GOLD;
        AddCoins[1].setText("50");
        AddCoins[1].setVisible(false);
        AddCoins[1].addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                mapquiz.waiting_purchase = true;
                mapquiz.adHandler.InAppBtn_Clicked(1001);
            }
        });
        AddCoins[2] = addImprovedTextButton("buy.png", GdxWidth * 0.5f, GdxHeight * 0.2f, GdxWidth * 0.5f, AddCoins[1].getY() - AddCoins[1].getHeight() * 0.6f, Align.center, mapquiz.fonts[8], stage_moreCoins);
        AddCoins[2].getStyle().fontColor = Color.GOLD;
        AddCoins[2].setText("100");
        AddCoins[2].setVisible(false);
        AddCoins[2].addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                mapquiz.waiting_purchase = true;
                mapquiz.adHandler.InAppBtn_Clicked(1002);
            }
        });


        AddLives = new ImprovedButton[2];
        AddLives[0] = addImprovedButton("add5min.png", GdxWidth * 0.5f, GdxHeight * 0.2f, GdxWidth * 0.5f, GdxHeight * 0.61f, stage_moreCoins);
        AddLives[0].setVisible(false);
        AddLives[0].addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();

                // Only one timed activation may run at a time. The 5-minute option costs 10 coins
                // and the 15-minute option costs 20.
                if (!activated5 && !activated15) {//if neither of them is active
                    if (coins >= 10) {
                        // Every coin spend follows the same order: SaveCoinsToSubtract, then the
                        // running coinsToSubtract total, then the local balance, then the label.
                        // Keep these together so they do not drift apart.
                        SaveCoinsToSubtract(10);
                        coinsToSubtract+=10;

                        coins -= 10;
                        addCoinsBTN.setText("[#ad8b2b]" + coins);
                        activate15or5min("5min");
                        NoMoreCoinsSetVisible(false);

                    } else {
                        mapquiz.msg = "العملات المتبقية غير كافية";
                        mapquiz.adHandler.ShowMsg();

                        // When the balance is too low, the coin popup opens so the player can buy
                        // more.
                        NoMoreCoinsSetVisible(true);
                    }
                } else {
                    mapquiz.msg = "يجب إنتظار نهاية التفعيل القديم";
                    mapquiz.adHandler.ShowMsg();
                }
            }
        });
        // Stacked under AddLives[0] using the same 0.6-height step as the coin buttons.
        AddLives[1] = addImprovedButton("add15min.png", GdxWidth * 0.5f, GdxHeight * 0.2f, GdxWidth * 0.5f, AddLives[0].getY() - AddLives[0].getHeight() * 0.6f, stage_moreCoins);
        AddLives[1].setVisible(false);
        AddLives[1].addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();

                if (!activated5 && !activated15) {//if neither of them is active
                    if (coins >= 20) {
                        SaveCoinsToSubtract(20);
                        coinsToSubtract+=20;

                        coins -= 20;
                        addCoinsBTN.setText("[#ad8b2b]" + coins);
                        activate15or5min("15min");
                        NoMoreCoinsSetVisible(false);
                    } else {
                        mapquiz.msg = "العملات المتبقية غير كافية";
                        mapquiz.adHandler.ShowMsg();

                        NoMoreCoinsSetVisible(true);
                    }
                } else {
                    mapquiz.msg = "يجب إنتظار نهاية التفعيل القديم";
                    mapquiz.adHandler.ShowMsg();
                }
            }
        });
        MoreLivesBack = AddImage("no more lives.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f, GdxHeight / 2f, Align.center, false, stage_moreCoins);
        timeLeftLable = AddLabel(mapquiz.fonts[4], getArab("time", 30), Align.center, MoreLivesBack.getX() + MoreLivesBack.getWidth() * 0.25f, MoreLivesBack.getY() + MoreLivesBack.getHeight() * 0.46f, Align.center, false, stage_moreCoins);
        ActivateTimeBTN = addImprovedButton("activate time.png", GdxWidth / 4f, GdxHeight * 0.12f, GdxWidth / 2f, GdxHeight * 0.14f, stage_moreCoins);
        ActivateTimeBTN.setVisible(false);
        ActivateTimeBTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                NoMoreLivesSetVisible(false);
                AddLivesSetVisible();

            }
        });

        Close_MoreCoins_BTN = addImprovedButton("close.png", GdxWidth * 0.05f, GdxWidth * 0.05f, GdxWidth * 0.84f, GdxHeight * 0.815f, stage_moreCoins);
        // The colour is packed as RGBA8888, with the last byte FF meaning fully opaque.
        Close_MoreCoins_BTN.setColor(new Color(0x234B68FF));
        Close_MoreCoins_BTN.setVisible(false);
        Close_MoreCoins_BTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                if (MoreLivesBack.isVisible())
                    NoMoreLivesSetVisible(false);
                // This runs even when the lives popup was the one open, so both popups end up
                // closed.
                NoMoreCoinsSetVisible(false);
            }
        });

    }

    private void LoadNetDown() {
        // At 1.2 times the screen size and centred, the image spills 10% past every edge, so it
        // covers the whole screen. It is then dimmed to 80% alpha.
        NetDownBackIMG = AddImage("qqbox.png", GdxWidth * 1.2f, GdxHeight * 1.2f, GdxWidth * 0.5f, GdxHeight * 0.5f, Align.center, false, stage_NetDown);
        NetDownBackIMG.setColor(Color.DARK_GRAY);
        NetDownBackIMG.getColor().a = 0.8f;
        NetDownIMG = AddImage("netDown.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth * 0.5f, GdxHeight * 0.6f, Align.center, false, stage_NetDown);

        NetRetryBTN = addImprovedButton("netretry.png", GdxWidth / 4f, GdxHeight * 0.12f, GdxWidth * 0.5f, GdxHeight * 0.14f, stage_NetDown);
        NetRetryBTN.setVisible(false);
        NetRetryBTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // The overlay is hidden before resending, so a second failure can show it again.
                setNetDownVisible(false);
                switch (NetRetry) {
                    case 1:
                        LoadCitiesFromServer();
                        break;
                    case 2:
                        RefreshCityClicked();
                        break;
                    case 3:
                        SendAttackRequest();
                        break;
                    case 4:
                        // Codes 4 and 7 both resend using CityWon, so it must still hold the city
                        // from the failed request.
                        SendWonRequest(CityWon);
                        break;
                    case 5:
                        SendTimeRequest();
                        break;
                    case 6:
                        SendProtectRequest();
                        break;
                    case 7:
                        SendCountryWonRequest(CityWon);
                        break;
                    case 8:
                        SendChangeColorRequest();
                        break;
                    case 9:
                        SendBuyCoinsRequest();
                        break;
                }
            }
        });

    }

    private void LoadQQScreen() {
        QQback = AddImage("qqback.jpg", GdxWidth, GdxHeight, 0, 0, Align.bottomLeft, false, stage_buttons);
        QQbox = addImprovedTextButton("qq.png", GdxWidth * 0.7f, GdxHeight * 0.4f, GdxWidth * 0.5f, GdxHeight * 0.6f, Align.center, mapquiz.fonts[5], stage_buttons);
        QQbox.setVisible(false);
        // Disabled so the question box only displays text and does not act like a button.
        QQbox.setDisabled(true);
        BTNS = new ImprovedTextButton[4];
        // Answers 0 and 2 form the right column and answers 1 and 3 the left. On a 960-wide screen
        // the x positions are 480 ± 200, which gives 680 and 280. The upper row is at 0.25 and the
        // lower row at 0.13 of the height.
        BTNS[0] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f + GdxWidth / 4.8f, GdxHeight * 0.25f, Align.center, mapquiz.fonts[4], stage_buttons);
        BTNS[1] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f - GdxWidth / 4.8f, GdxHeight * 0.25f, Align.center, mapquiz.fonts[4], stage_buttons);
        BTNS[2] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f + GdxWidth / 4.8f, GdxHeight * 0.13f, Align.center, mapquiz.fonts[4], stage_buttons);
        BTNS[3] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f - GdxWidth / 4.8f, GdxHeight * 0.13f, Align.center, mapquiz.fonts[4], stage_buttons);
        for (int i = 0; i < BTNS.length; i++) {
            BTNS[i].setVisible(false);
            final int finalI = i;
            BTNS[i].addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // A listener added to a disabled button still receives clicks, so the check is
                    // needed here.
                    if (!BTNS[finalI].isDisabled()) {
                        btn_click_sound.play();
                        // All answers and both helper buttons are disabled before PropSelected
                        // runs, so a quick second tap cannot submit another answer.
                        for (ImprovedTextButton btn : BTNS) {
                            btn.setDisabled(true);
                        }
                        // ChangeBTN and DeleteBTN are assigned further down this method. That is
                        // fine because no click can arrive until the method has returned.
                        ChangeBTN.setDisabled(true);
                        DeleteBTN.setDisabled(true);
                        PropSelected(finalI);
                    }
                }
            });
        }
        DeleteBTN = addImprovedButton("deletebtn.png", GdxWidth / 5f, GdxHeight * 0.08f, GdxWidth / 2f + GdxWidth / 9f, GdxHeight * 0.35f, stage_buttons);
        DeleteBTN.setVisible(false);
        DeleteBTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!DeleteBTN.isDisabled()) {
                    btn_click_sound.play();
                    // Removing an answer costs 3 coins and changing the question costs 2. When the
                    // balance is short, only a message is shown and nothing is charged.
                    if (coins >= 3) {
                        SaveCoinsToSubtract(3);
                        coinsToSubtract+=3;
                        coins -= 3;
                        addCoinsBTN.setText("[#ad8b2b]" + coins);
                        DeleteProp();
                    } else {
                        mapquiz.msg = "العملات المتبقية غير كافية";
                        mapquiz.adHandler.ShowMsg();
                    }
                }
            }
        });

        ChangeBTN = addImprovedButton("changebtn.png", GdxWidth / 5f, GdxHeight * 0.08f, GdxWidth / 2f - GdxWidth / 9f, GdxHeight * 0.35f, stage_buttons);
        ChangeBTN.setVisible(false);
        ChangeBTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!ChangeBTN.isDisabled()) {
                    btn_click_sound.play();
                    if (coins >= 2) {
                        SaveCoinsToSubtract(2);
                        coinsToSubtract+=2;
                        coins -= 2;
                        addCoinsBTN.setText("[#ad8b2b]" + coins);
                        // The running countdown is cancelled before the question screen is shown
                        // again.
                        myTimerTask.cancel();
                        setQQScreenVisible();
                    } else {
                        mapquiz.msg = "العملات المتبقية غير كافية";
                        mapquiz.adHandler.ShowMsg();
                    }
                }
            }
        });
        // Must run before TimerBack below, which indexes timerColors.
        CreateTimerColors();

        TimerBack = addImprovedTextButton("timerback.png", GdxWidth * 0.08f, GdxWidth * 0.08f, GdxWidth * 0.1f, GdxHeight * 0.78f, Align.center, mapquiz.fonts[1], stage_buttons);
        TimerBack.setText("" + time);
        // The guard only allows indexes from 0 to 15. Any other time value leaves the default
        // colours in place.
        if (time > -1 && time < 16) {
            TimerBack.getLabel().setColor(timerColors[time]);
            TimerBack.setColor(timerColors[time]);
        }
        TimerBack.setVisible(false);
        TimerBack.setDisabled(true);
    }


}
