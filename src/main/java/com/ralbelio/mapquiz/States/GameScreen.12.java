package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;

public class GameScreen extends State {

    private Stage stage_Map, stage_TopBar, stage_buttons, stage_moreCoins, stage_NetDown;

    private ImprovedTextButton QQbox;
    private Image QQboxWhite, QQback, QQboxMapcadre, QQboxMap;
    private int CurrentQQ, CurrentCity;

    private int[] My_cities;

    private ImprovedTextButton[] BTNS;
    private ImprovedButton DeleteBTN, ChangeBTN, NetRetryBTN;
    private ImprovedTextButton addLifeBTN, TimerBack;

    private Image MoreCoinBack, MoreLivesBack, NetDownBackIMG, NetDownIMG, ChangeColorBTN;

    private BorderImage[] CountiesImage;
    private CityButton[] cities;

    private String[][] Net_Cities_list;
    private String[][] Net_QQ_list;

    private int left_lives, max_lives;

    private boolean LoadCities, movingCam, OtherPlayerWonCity, testCountryFlag, getCountryMap, activated15, activated5, timeractivated, CountryAttacking, RequestAds;


    private int time, Min_Difference, Sec_Difference;

    private long serverTime, serverTimeDifference;

    private String MinZero, SecZero, CountiesFlags[];


    private Color timerColors[];

    private Timer.Task myTimerTask, LifeTimerTask;


    // Reads the saved step count of a city and flags whether another player now owns it.
    private int getSavedSteps(int cityIndex, String owner) {
        OtherPlayerWonCity = false;
        // Each city has its own preferences file named by its 0-based index.
        Preferences preferences = Gdx.app.getPreferences("" + cityIndex);
        // Defaulting to the caller's owner means a city never saved is not flagged as taken.
        String savedOwner = preferences.getString("CityOwner", owner);
        int steps = preferences.getInteger("steps", 0);
        // A different owner counts only when some steps were saved.
        if (!savedOwner.equals(owner) && steps != 0) {
            OtherPlayerWonCity = true;
        }
        return steps;
    }

    // Restores the life timers (15 min / 5 min bonus timers and the regular refill) from the saved preferences.
    private void getSavedTimer() {
        // Times here are in seconds: 900 is the 15 minute bonus, 300 the 5 minute bonus and 1800
        // one life. The server time plus the stored offset is used instead of the device clock.
        long now = serverTime + serverTimeDifference;
        Preferences preferences = Gdx.app.getPreferences("Timer");
        long start15 = preferences.getLong("15min", 0L);
        long start5 = preferences.getLong("5min", 0L);
        long lastPlay = preferences.getLong("lastPlay", 0L);
        left_lives = preferences.getInteger("lives", max_lives);
        boolean bonusTimerRunning;
        // The 15 minute timer takes precedence: while its start is non-zero, the 5 minute start is
        // not read at all.
        if (start15 != 0L) {
            long elapsed = now - start15;
            if (elapsed >= 900L) {
                preferences.putLong("15min", 0L);
                preferences.flush();
                bonusTimerRunning = false;
            } else {
                activated15 = true;
                // now minus remainingStart equals the seconds left, e.g. elapsed 120 leaves 780 s
                // to show.
                long remainingStart = now - (900L - elapsed);
                Min_Difference = getMinutesDifference(remainingStart, now);
                Sec_Difference = getSecondsDifference(remainingStart, now);
                // Pads the seconds to two digits, so 7 shows as "07".
                if (Sec_Difference < 10) {
                    SecZero = "0";
                } else {
                    SecZero = "";
                }
                if (Min_Difference < 10) {
                    MinZero = "0";
                } else {
                    MinZero = "";
                }
                addLifeBTN.getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("addlife2.png",
                        Texture.class)));
                addLifeBTN.setText("     [#ad8b2b]" + MinZero + Min_Difference + ":" + SecZero + Sec_Difference);
                timeractivated = true;
                bonusTimerRunning = true;
            }
        } else if (start5 == 0L) {
            bonusTimerRunning = false;
        } else {
            long elapsed = now - start5;
            if (elapsed >= 300L) {
                preferences.putLong("5min", 0L);
                preferences.flush();
                bonusTimerRunning = false;
            } else {
                activated5 = true;
                long remainingStart = now - (300L - elapsed);
                Min_Difference = getMinutesDifference(remainingStart, now);
                Sec_Difference = getSecondsDifference(remainingStart, now);
                if (Sec_Difference < 10) {
                    SecZero = "0";
                } else {
                    SecZero = "";
                }
                if (Min_Difference < 10) {
                    MinZero = "0";
                } else {
                    MinZero = "";
                }
                addLifeBTN.getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("addlife2.png",
                        Texture.class)));
                addLifeBTN.setText("     [#ad8b2b]" + MinZero + Min_Difference + ":" + SecZero + Sec_Difference);
                timeractivated = true;
                bonusTimerRunning = true;
            }
        }
        // With no play recorded and no bonus running, lives are full and the refill timer stays
        // off.
        if (lastPlay == 0L && !bonusTimerRunning) {
            timeractivated = false;
            addLifeBTN.setText("[#016dff]" + max_lives + "   [#ad8b2b]"
                    + getArab("\u0645\u0645\u062a\u0644\u0626", 30));
            left_lives = max_lives;
            preferences.putInteger("lives", left_lives);
            preferences.flush();
        } else if (!bonusTimerRunning) {
            // Refills gradually only while the elapsed time is inside the window set by max_lives
            // / 2 hours (integer division) plus 30 minutes at that last hour. Outside it, the else
            // branch restores all lives at once.
            if (getDaysDifference(lastPlay, now) <= 0 && getHoursDifference(lastPlay, now) <= max_lives / 2
                    && (getHoursDifference(lastPlay, now) != max_lives / 2 || getMinutesDifference(lastPlay, now) < 30)) {
                int missingLives = max_lives - left_lives;
                long elapsed = now - lastPlay;
                // one life is regained every 30 minutes
                int regained = 0;
                // Integer division by 1800 done by subtraction, e.g. elapsed 4000 gives regained 2
                // and leaves 400 s toward the next life.
                for (; elapsed >= 1800L; elapsed -= 1800L) {
                    regained++;
                }
                long remainingStart = now - (missingLives * 30 * 60 - (int) elapsed);
                Min_Difference = getMinutesDifference(remainingStart, now);
                if (Min_Difference >= 30) {
                    Min_Difference = Min_Difference - 30;
                }
                Sec_Difference = getSecondsDifference(remainingStart, now);
                left_lives += regained;
                if (left_lives >= max_lives) {
                    timeractivated = false;
                    left_lives = max_lives;
                    addLifeBTN.setText("[#016dff]" + max_lives + "   [#ad8b2b]"
                            + getArab("\u0645\u0645\u062a\u0644\u0626", 30));
                    // Resetting lastPlay to 0 sends the next load through the "no play recorded"
                    // path above.
                    preferences.putLong("lastPlay", 0L);
                    preferences.flush();
                } else {
                    timeractivated = true;
                    if (Sec_Difference < 10) {
                        SecZero = "0";
                    } else {
                        SecZero = "";
                    }
                    if (Min_Difference < 10) {
                        MinZero = "0";
                    } else {
                        MinZero = "";
                    }
                    addLifeBTN.setText("[#016dff]" + left_lives + "   [#ad8b2b]" + MinZero + Min_Difference + ":"
                            + SecZero + Sec_Difference);
                    // Advances lastPlay only by whole lives, so the leftover seconds (400 in the
                    // example above) still count toward the next life.
                    preferences.putLong("lastPlay", lastPlay + regained * 1800);
                    preferences.flush();
                }
                preferences.putInteger("lives", left_lives);
                preferences.flush();
            } else {
                timeractivated = false;
                addLifeBTN.setText("[#016dff]" + max_lives + "   [#ad8b2b]"
                        + getArab("\u0645\u0645\u062a\u0644\u0626", 30));
                left_lives = max_lives;
                preferences.putInteger("lives", left_lives);
                preferences.flush();
            }
        }
        if (timeractivated) {
            // Cancelled before rescheduling so the task runs on a single 1 second schedule, even
            // when this method is called again on resume.
            LifeTimerTask.cancel();
            Timer.schedule(LifeTimerTask, 1.0F, 1.0F);
            // The plain icon marks the regular refill and the alternate icon marks a running bonus
            // timer.
            if (!activated5 && !activated15) {
                addLifeBTN.getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("addlife.png",
                        Texture.class)));
            } else {
                addLifeBTN.getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("addlife2.png",
                        Texture.class)));
            }
        } else {
            LifeTimerTask.cancel();
        }
    }

    private boolean getSavedWrongAnswer(int cityIndex) {
        return Gdx.app.getPreferences("" + cityIndex).getBoolean("CityWrongAnswer", false);
    }

    private int getSecondsDifference(long start, long end) {
        // Keeps only the seconds part, e.g. 3725 s gives 5.
        return (int) (end - start) % 3600 % 60;
    }

    /**
     * A landscape image fills 90% of the frame width. A portrait one is narrowed by its aspect,
     * e.g. frame 200 and image 100x200 gives 90.
     */
    private float getmapwidth(float width, float height) {
        if (width > height) {
            return QQboxMapcadre.getWidth() * 0.9F;
        }
        return QQboxMapcadre.getWidth() * 0.9F * (width / height);
    }

    private void setNetDownVisible(boolean visible) {
        NetDownBackIMG.setVisible(visible);
        NetRetryBTN.setVisible(visible);
        NetDownIMG.setVisible(visible);
        if (visible) {
            // The network-down overlay takes all input, above every other stage.
            Gdx.input.setInputProcessor(stage_NetDown);
        } else if (!MoreCoinBack.isVisible() && !MoreLivesBack.isVisible()) {
            if (QQboxWhite.isVisible()) {
                Gdx.input.setInputProcessor(stage_buttons);
            } else {
                InputMultiplexer multiplexer = new InputMultiplexer();
                multiplexer.addProcessor(stage_TopBar);
                multiplexer.addProcessor(stage_Map);
                Gdx.input.setInputProcessor(multiplexer);
            }
        } else {
            Gdx.input.setInputProcessor(stage_moreCoins);
        }
    }

    // Shows the next question with its answer buttons and starts the answer timer.
    private void setQQScreenVisible() {
        if (CountryAttacking) {
            // CurrentCity is 1-based and CountryRang values are 1-based country numbers.
            SaveCountryWrongAnswer(mapquiz.CountryRang[CurrentCity - 1], true);
        }
        // The question is saved as wrong before it is answered, so it stays marked unless reset
        // later.
        SaveWrongAnswer(CurrentCity - 1, true);
        for (ImprovedTextButton button : BTNS) {
            button.setDisabled(false);
        }
        ChangeBTN.setDisabled(false);
        DeleteBTN.setDisabled(false);
        // Incremented before use, so the row shown is the one after the previous CurrentQQ.
        CurrentQQ++;
        QQback.setVisible(true);
        // Row layout: column 1 is the question, and columns 2 to BTNS.length + 1 are the answers.
        QQbox.setText(getArab(Net_QQ_list[CurrentQQ][1], 50));
        // Long questions get a quarter of the box height as top padding.
        if (QQbox.getText().length() > 150) {
            QQbox.padTop(QQbox.getHeight() / 4.0F);
        } else {
            QQbox.padTop(0.0F);
        }
        QQbox.setVisible(true);
        for (int i = 0; i < BTNS.length; i++) {
            BTNS[i].setText(getArab(Net_QQ_list[CurrentQQ][i + 2], 30));
            BTNS[i].setVisible(true);
        }
        DeleteBTN.setVisible(true);
        ChangeBTN.setVisible(true);
        TimerBack.setVisible(true);
        startTimer();
    }

    private void startTimer() {
        time = 15;
        TimerBack.setText("" + time);
        // timerColors is indexed by the remaining seconds, so it needs at least 16 entries.
        TimerBack.getLabel().setColor(timerColors[time]);
        TimerBack.setColor(timerColors[time]);
        Timer.schedule(myTimerTask, 1.0F, 1.0F);
    }

    // Removes the given city from the player's own cities, if present.
    private void testLostCity(int city) {
        // Only the first matching entry is removed. If the city is absent the array is left
        // unchanged.
        int index = 0;
        boolean found = false;
        for (int i = 0; i < My_cities.length; i++) {
            if (My_cities[i] == city) {
                index = i;
                found = true;
                break;
            }
        }
        if (found) {
            My_cities = contractArray(My_cities, index);
        }
    }

    @Override
    public void dispose() {
        stage_Map.dispose();
        stage_TopBar.dispose();
        stage_buttons.dispose();
        stage_moreCoins.dispose();
        stage_NetDown.dispose();

    }

    @Override
    public void handleInput() {
    }

    @Override
    public void render(SpriteBatch batch) {
        handleInput();
        cam.update();
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        batch.end();
        stage_Map.act();
        stage_Map.getBatch().begin();
        stage_Map.getBatch().end();
        stage_Map.draw();
        stage_TopBar.act();
        stage_TopBar.getBatch().begin();
        stage_TopBar.getBatch().end();
        stage_TopBar.draw();
        stage_buttons.act();
        stage_buttons.getBatch().begin();
        stage_buttons.getBatch().end();
        stage_buttons.draw();
        stage_moreCoins.act();
        stage_moreCoins.getBatch().begin();
        stage_moreCoins.getBatch().end();
        stage_moreCoins.draw();
        stage_NetDown.act();
        stage_NetDown.getBatch().begin();
        stage_NetDown.getBatch().end();
        stage_NetDown.draw();
        if (movingCam) {
            StepCam();
        }
        // Runs once per load, creating cities 1 to 339 before enabling map input and ads.
        if (LoadCities) {
            LoadCities = false;
            for (int i = 1; i < 340; i++) {
                Create_Cities(i);
            }
            LoadZoomLimits();
            Create_Countries();
            InputMultiplexer multiplexer = new InputMultiplexer();
            multiplexer.addProcessor(stage_TopBar);
            multiplexer.addProcessor(stage_Map);
            Gdx.input.setInputProcessor(multiplexer);
            mapquiz.adHandler.ShowAds();
        }
        if (mapquiz.BackPressed) {
            mapquiz.BackPressed = false;
            // Back closes the topmost layer in order: question, lives overlay, coins overlay,
            // otherwise the city selection.
            if (QQback.isVisible()) {
                myTimerTask.cancel();
                BackFromQQ();
            } else if (MoreLivesBack.isVisible()) {
                NoMoreLivesSetVisible(false);
            } else if (MoreCoinBack.isVisible()) {
                NoMoreCoinsSetVisible(false);
            } else {
                CancelCityClick();
            }
        }
        if (mapquiz.Resuming) {
            mapquiz.Resuming = false;
            // Resyncing time needs the cities to be created, so it is skipped before the first
            // load.
            if (cities != null) {
                SendTimeRequest();
            }
        }
        if (testCountryFlag) {
            testCountryFlag = false;
            int level = Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]);
            String flagName = CountiesFlags[mapquiz.CountryRang[CurrentCity - 1] - 1] + "_flag";
            // Levels above 5 show the closed flag, and the flag is visible only from level 5
            // upward.
            String textureName = level > 5 ? CountiesFlags[mapquiz.CountryRang[CurrentCity - 1] - 1] + "_flag_closed" : flagName;
            CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1]
                    .setDrawable(new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("countries/" + textureName
                    + ".png", Texture.class))));
            CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].setVisible(level > 4);
        }
        if (getCountryMap) {
            getCountryMap = false;
            Color color = cities[CurrentCity - 1].getColor();
            String colorName = CountiesFlags[mapquiz.CountryRang[CurrentCity - 1] - 1] + "_color";
            QQboxMap.setSize(getmapwidth(CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].getWidth(),
                    CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].getHeight()),
                    getMapHeight(CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].getWidth(),
                    CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].getHeight()));
            QQboxMap.setPosition(QQboxMapcadre.getX(1), QQboxMapcadre.getY(1), 1);
            QQboxMap.setDrawable(new TextureRegionDrawable(new TextureRegion(new Texture("countries/" + colorName + ".png"))));
            QQboxMap.setColor(color);
            QQboxMap.setVisible(true);
        }
        if (mapquiz.colorchanged) {
            mapquiz.colorchanged = false;
            Gdx.input.setInputProcessor(stage_buttons);
            // The chosen colour is stored as 0-255 components and converted to libGDX's 0-1 range.
            float red = mapquiz.r / 255.0F;
            float green = mapquiz.g / 255.0F;
            float blue = mapquiz.b / 255.0F;
            ChangeColorBTN.setColor(new Color(red, green, blue, 1.0F));
            SendChangeColorRequest();
        }
        // Both flags must be set, and both are cleared before the request so it is sent once.
        if (mapquiz.waiting_purchase && mapquiz.purchase_done) {
            mapquiz.waiting_purchase = false;
            mapquiz.purchase_done = false;
            SendBuyCoinsRequest();
        }
        if (RequestAds) {
            RequestAds = false;
            mapquiz.adHandler.ShowAds();
        }
    }

    @Override
    public void update(float dt) {
        handleInput();
    }
}
