package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;

public class GameScreen extends State  {

    private  Stage stage_Map ,stage_TopBar ,stage_buttons,stage_moreCoins  ;

    private Timer.Task LifeTimerTask;

    private CityButton[] cities;

	private Image MoreCoinBack ;
    private ImprovedButton Close_CityInfo_BTN ,Close_MoreCoins_BTN,
            DeleteBTN,ChangeBTN,attack_Btn,
            attackFarCity_Btn,FarCountryAttack ,CountryAttack ,protect_Btn;

    private Image QQback ,ChangeColorBack, QQboxWhite, QQboxMap, QQboxMapcadre, QQboxColored ,FarCityIMG, ChangeColorBTN;
    private Label CityName, CountryName ,PlayerMapName
            ,LastAttackTime,LastAttacker,SelectionCountries ,SelectionPlayer,countryleft;

    private ImprovedTextButton QQbox ,TimerBack, addLifeBTN,
            CountrySelectionBTN , PlayerSelectionBTN ,ChercherBTN;

    private Image[] Steps;

    private long serverTime ,serverTimeDifference;

    private ScrollPane scrollPane_Country,scrollPane_Player;



    private  int CurrentCity,left_lives, max_lives;

    private int[][] Countrieslimits;

    private int[] My_cities;

    private String[][] Net_Cities_list;

    private ImprovedButton[]  AddLives;

    private  ImprovedTextButton[] BTNS;
    private Color[] timerColors;

    private  String[] CountiesFlags;

    private  boolean NeighborCity ,timeractivated , CountryAttacking , getCountryMap;



    private void AddLives() {
        Preferences prefs = Gdx.app.getPreferences("Timer");

        // A missing "lives" entry reads as max_lives, so the +1 overshoots and the clamp below
        // brings it back to max_lives.
        int temp = prefs.getInteger("lives", max_lives) + 1;

        // lives are full: stop the refill timer
        if (temp >= max_lives) {
            temp = max_lives;
            timeractivated = false;
            LifeTimerTask.cancel();
            addLifeBTN.setText("[#016dff]" + max_lives + "   [#ad8b2b]" + getArab("ممتلئ", 30));

        }

        // "lastPlay" moves forward even when lives end up full. A stored value of 0 means no
        // refill start has been saved yet.
        long test = prefs.getLong("lastPlay", 0);

        if (test == 0) {
            // The first refill is anchored to server time corrected by the stored difference, not
            // to the device clock.
            test = (serverTime + serverTimeDifference);

        } else {
            // Each later refill advances the anchor by exactly one period of 30 * 60 = 1800 units
            // of the same clock. This keeps the schedule from drifting with late timer ticks.
            test += 30 * 60;

        }

        // Both values are written and flushed together so the lives count and the refill anchor
        // stay consistent across restarts.
        prefs.putInteger("lives", temp);
        prefs.putLong("lastPlay", test);

        prefs.flush();

        left_lives = temp;


    }

    private void AddLivesSetVisible() {

        MoreCoinBack.setVisible(true);
        AddLives[0].setVisible(true);
        AddLives[1].setVisible(true);
        Close_MoreCoins_BTN.setVisible(true);

        // Only the more-coins stage receives input from here on. The map and top bar stay frozen
        // until another method replaces the processor.
        Gdx.input.setInputProcessor(stage_moreCoins);

    }

    private void BackFromQQ() {

        QQback.setVisible(false);
        QQbox.setVisible(false);
        for (int i = 0; i < BTNS.length; i++) {
            // Each answer button gets its default "btn.png" background back before it is hidden,
            // so the next question starts from the same look.
            BTNS[i].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btn.png", Texture.class)));
            BTNS[i].setVisible(false);
        }
        DeleteBTN.setVisible(false);
        ChangeBTN.setVisible(false);
        TimerBack.setVisible(false);
        attack_Btn.setVisible(false);
        protect_Btn.setVisible(false);
        countryleft.setVisible(false);
        attackFarCity_Btn.setVisible(false);

        // Reopens the panel of the same city. This also hands input back to stage_buttons.
        CityClicked(CurrentCity);
    }

    private void CancelCityClick() {
        // The top bar is added first, so it sees each event before the map does.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage_TopBar);
        inputMultiplexer.addProcessor(stage_Map);
        Gdx.input.setInputProcessor(inputMultiplexer);

        SetWrongAnswerSceneVisible(false);


        SetOtherPlayerVisible(false);

SetFarCityVisible(false);

        ChangeColorBack.setVisible(false);
        ChangeColorBTN.setVisible(false);
        Close_CityInfo_BTN.setVisible(false);
        QQboxColored.setVisible(false);
        QQboxWhite.setVisible(false);
        QQboxMapcadre.setVisible(false);
        QQboxMap.setVisible(false);
        CityName.setVisible(false);
        CountryName.setVisible(false);
        PlayerMapName.setVisible(false);
        LastAttackTime.setVisible(false);
        LastAttacker.setVisible(false);
        FarCountryAttack.setVisible(false);
        CountryAttack.setVisible(false);

        for (int i = 0; i < Steps.length; i++) {
            Steps[i].setVisible(false);
        }
        attack_Btn.setVisible(false);
        protect_Btn.setVisible(false);
        countryleft.setVisible(false);
        scrollPane_Country.setVisible(false);
        scrollPane_Player.setVisible(false);
        CountrySelectionBTN.setVisible(false);
        PlayerSelectionBTN.setVisible(false);
        SelectionCountries.setVisible(false);
        SelectionPlayer.setVisible(false);
        ChercherBTN.setVisible(false);


    }

    /**
     * city is 1-based: every per-city array below is read at city - 1.
     */
    private void CityClicked(int city) {

        CurrentCity = city;

        int Start = Countrieslimits[mapquiz.CountryRang[city - 1]][0];
        int End = Countrieslimits[mapquiz.CountryRang[city - 1]][1];
        Color Mycolor = cities[city - 1].getColor();

        Gdx.input.setInputProcessor(stage_buttons);

        QQboxColored.setColor(Mycolor);
        QQboxColored.setVisible(true);
        QQboxWhite.setVisible(true);
        QQboxMapcadre.setVisible(true);

        Close_CityInfo_BTN.setColor(Mycolor);
        Close_CityInfo_BTN.setVisible(true);
        QQboxMap.setSize(getmapwidth(cities[city - 1].getWidth(), cities[city - 1].getHeight()), getMapHeight(cities[city - 1].getWidth(), cities[city - 1].getHeight()));
        QQboxMap.setPosition(QQboxMapcadre.getX(Align.center), QQboxMapcadre.getY(Align.center), Align.center);

        QQboxMap.setDrawable(cities[city - 1].getStyle().up);
        QQboxMap.setColor(Mycolor);
        QQboxMap.setVisible(true);

        // Label fonts depend on length: names under 15 characters use fonts[0], longer ones use
        // fonts[2].
        String MapName = getArab(mapquiz.citiesname[city - 1][0], 30);

        CityName.setText(MapName);
        if (MapName.length() < 15) {
            // A fresh style per call means the fontColor assignment below changes only this label.
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = mapquiz.fonts[0];
            CityName.setStyle(style);

        } else {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = mapquiz.fonts[2];
            CityName.setStyle(style);

        }
        CityName.getStyle().fontColor = Mycolor;

        CityName.setVisible(true);

        CountryName.setText(getArab(mapquiz.citiesname[city - 1][1], 30));
        CountryName.setVisible(true);

        PlayerMapName.setText(getArab("اللاعب: " + Net_Cities_list[city - 1][2], 30));
        PlayerMapName.setVisible(true);


        LastAttackTime.setText(getArab("توقيت آخر هجوم: " + Net_Cities_list[city - 1][5], 50));
        LastAttackTime.setVisible(true);

        LastAttacker.setText(getArab("آخر مهاجم: " + Net_Cities_list[city - 1][6], 50));

        // The last-attacker line stays hidden when column 6 holds the literal compared here.
        if (!Net_Cities_list[city - 1][6].equals("لا أحد"))
            LastAttacker.setVisible(true);

        // the player owns this city: offer the color change
        if (Net_Cities_list[city - 1][2].equals(mapquiz.My_Name)) {

            ChangeColorBack.setVisible(true);
            ChangeColorBTN.setColor(Mycolor);
            ChangeColorBTN.setVisible(true);


        }

        ShowSteps(Integer.parseInt(Net_Cities_list[city - 1][1]), getSavedSteps( city-1,Net_Cities_list[city-1][2]));

        // The owned-city table is built once, on the first click, and reused after that.
        if (My_cities == null) {
            CreateMyCitiesTable();
        }

        NeighborCity = containsNeighbor(My_cities, city);


        RefreshCityClicked();


    }

    private void CountryClicked(int city) {


        CountryAttacking = true;

        Color Mycolor = cities[city - 1].getColor();

        ShowSteps(Integer.parseInt(Net_Cities_list[city - 1][1]), getSavedCountrySteps(mapquiz.CountryRang[city - 1],Net_Cities_list[city-1][2]));
        String MapName = getArab(mapquiz.citiesname[city - 1][1], 30);

        CityName.setText(MapName);
        if (MapName.length() < 15) {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = mapquiz.fonts[0];
            CityName.setStyle(style);

        } else {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = mapquiz.fonts[2];
            CityName.setStyle(style);

        }
        CityName.getStyle().fontColor = Mycolor;

        CityName.setVisible(true);

        CountryName.setVisible(false);
        String txt = "يجب مهاجمة دفاعات " + mapquiz.citiesname[city - 1][1] + " قبل مهاجمة مدنها";
        countryleft.setText(getArab(txt, 100));

        countryleft.setVisible(true);


        getCountryMap = true;


        // A stored wrong answer blocks the country only while its saved step count is non-zero.
        // Exactly one of the three attack views is shown.
        if(getCountrySavedWrongAnswer(mapquiz.CountryRang[city-1]) && getSavedCountrySteps(mapquiz.CountryRang[city-1])!=0){

          SetWrongAnswerSceneVisible(true);
            CountryAttack.setVisible(false);
            FarCityIMG.setVisible(false);
            FarCountryAttack.setVisible(false);

        }else if(CountryNeighbor(city)){
            CountryAttack.setVisible(true);

        }else{
            FarCityIMG.setVisible(true);
            FarCountryAttack.setVisible(true);

        }

    }

    // true if any city bordering this country belongs to the player
    private boolean CountryNeighbor(int city) {

        int Start = Countrieslimits[mapquiz.CountryRang[city - 1]][0];
        int End = Countrieslimits[mapquiz.CountryRang[city - 1]][1];

        int[] Neighbor = new int[0];

        for (int j = Start; j < End; j++) {
            for (int i = 0; i < mapquiz.limits[j].length; i++) {
                if (mapquiz.limits[j][i] != 0) {
                    Neighbor = extendArray(Neighbor);
                    Neighbor[Neighbor.length - 1] = mapquiz.limits[j][i];
                    if (containsNeighbor(My_cities, mapquiz.limits[j][i]))
                        return true;
                }

            }

        }

        return false;
    }

    private void CreateCountiesFlagsArray() {

        String[] strings = new String[23];

        strings[0] = "mr";
        strings[1] = "mo";
        strings[2] = "al";
        strings[3] = "tn";
        strings[4] = "ly";
        strings[5] = "eg";
        strings[6] = "sd";
        strings[7] = "ss";
        strings[8] = "pl";
        strings[9] = "lb";
        strings[10] = "sy";
        strings[11] = "jr";
        strings[12] = "iq";
        strings[13] = "kw";
        strings[14] = "sa";
        strings[15] = "qa";
        strings[16] = "bh";
        strings[17] = "ae";
        strings[18] = "om";
        strings[19] = "ya";
        strings[20] = "dj";
        strings[21] = "so";
        strings[22] = "co";

        CountiesFlags = strings;


    }

    private void CreateMyCitiesTable() {

        My_cities = new int[0];

        for (int i = 0; i < Net_Cities_list.length; i++) {
            if (Net_Cities_list[i][2].equals(mapquiz.My_Name)) {

                My_cities = extendArray(My_cities);
                // Stored as 1-based city numbers, matching the argument of CityClicked.
                My_cities[My_cities.length - 1] = i + 1;
            }

        }

    }

    private void CreateTimerColors() {
        // Sixteen colors given as RGBA8888 ints. Entry 0, 0xFF0000FF, is opaque red.
        timerColors = new Color[16];
        timerColors[0] = new Color(0xFF0000FF);
        timerColors[1] = new Color(-14155521);
        timerColors[2] = new Color(-12254977);
        timerColors[3] = new Color(-9895681);
        timerColors[4] = new Color(-7470849);
        timerColors[5] = new Color(-5373697);
        timerColors[6] = new Color(-3800833);
        timerColors[7] = new Color(-2162433);
        timerColors[8] = new Color(-201391873);
        timerColors[9] = new Color(-738262785);
        timerColors[10] = new Color(-1560346369);
        timerColors[11] = new Color(1979646207);
        timerColors[12] = new Color(1375666431);
        timerColors[13] = new Color(620691711);
        timerColors[14] = new Color(150929663);
        timerColors[15] = new Color(16716031);
    }






}
