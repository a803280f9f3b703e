package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralbelio.mapquiz.mapquiz;

public class GameScreen extends State {


    /**
     * Both sizes are read once, when the class is first loaded, so the graphics backend must
     * already exist by then; they are not updated on resize, and every layout below is sized from
     * them.
     */
    private static final int GdxWidth = Gdx.graphics.getWidth();
    private static final int GdxHeight = Gdx.graphics.getHeight();

    private Stage stage_buttons;
    private Stage stage_TopBar;




    private int coins;
    private int coinsToSubtract;
    //إشتري (3) لمواصلة اللعب
    private int coinsToKeep;
    //الأرواح المتاحة
    private int max_lives;

    private int CurrentCity;

    private String[][] Net_Cities_list;

    //خطوات اللعب
    private Image[] Steps;

    private Image QQboxColored;
    private Image QQboxWhite;

    //هل من دولة مجاورة
    private boolean NeighborCity;
    //هل الهجوم /دفاع
    private boolean CountryAttacking;


    //-------------------Sound---------
    private Sound btn_click_sound;
    private Sound answer_correct_sound;
    private Sound answer_false_sound;
    private Sound city_click_sound;
    private Sound wait1_sound;
    private Sound wait2_sound;

    private void LoadSounds() {

        btn_click_sound = mapquiz.manager.get("sounds/btn_drop.mp3", Sound.class);
        answer_correct_sound = mapquiz.manager.get("sounds/answer_correct.mp3", Sound.class);
        answer_false_sound = mapquiz.manager.get("sounds/answer_false.mp3", Sound.class);
        city_click_sound = mapquiz.manager.get("sounds/city_clicked.mp3", Sound.class);
        wait1_sound = mapquiz.manager.get("sounds/btn1.mp3", Sound.class);
        wait2_sound = mapquiz.manager.get("sounds/btn2.mp3", Sound.class);

    }

    // عرض الخطوات
    private void LoadSteps(int s) {

        String str = "centralclosed.png";

        if (s == 0 || s == 9) {
            str = "borderclosed.png";

        }
        // Slots 0 and 9 use the border image and the rest use the central one, so Steps must hold
        // at least ten entries and s must lie between 0 and 9.
        Steps[s] = new Image(mapquiz.manager.get(str, Texture.class));
        Steps[s].setSize(GdxWidth * 0.7f / 10, GdxHeight * 0.05f);
        // The slots sit side by side, each one slot-width to the right of the last; with a width
        // of 1000, a slot is 70 wide and slot 3 is centred at x = 190 + 210 = 400.
        Steps[s].setPosition(GdxWidth * 0.19f + Steps[s].getWidth() * s, GdxHeight * 0.38f, Align.center);
        // The origin is set to the centre before rotating, so slot 9 turns in place and mirrors
        // slot 0 instead of swinging out of line.
        Steps[s].setOrigin(Steps[s].getWidth() / 2, Steps[s].getHeight() / 2);
        if (s == 9)
            Steps[s].setRotation(180f);

        // Slots start hidden and are added once; ShowSteps is expected to reveal them.
        Steps[s].setVisible(false);
        stage_buttons.addActor(Steps[s]);
    }




    // <--------Close_CityInfo_BTN--->
    private ImprovedButton Close_CityInfo_BTN;

    // <--------AddLife------------>
    //إدارة الأرواح (تنشيط، تقليل، زيادة)
    private ImprovedTextButton addLifeBTN;
    //إدارة العملات : تقليل /زيادة
    private ImprovedTextButton addCoinsBTN;

    // <--------Stage_TopBar------->
    private void LoadTopBar() {

        Image topbar = AddImage("topbar.png", GdxWidth, GdxWidth / 19f, 0, GdxHeight, Align.topLeft, true, stage_TopBar);
        topbar.setColor(new Color(0x11033FFF));
        // The alpha set in the colour above is replaced by 0.9, so the bar stays slightly
        // see-through.
        topbar.getColor().a = 0.9f;


        ImprovedButton globe = addImprovedButton("globe.png", GdxWidth / 20f, GdxWidth / 20f, GdxWidth * 0.85f, GdxHeight * 0.955f, stage_TopBar);
        // This replaces the y given to addImprovedButton, so the globe's top edge sits at 99.5% of
        // the screen height.
        globe.setY(GdxHeight * 0.995f, Align.top);
        globe.addListener(new ClickListener() {


            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // Input is switched to stage_buttons so that only the search panel receives
                // touches while it is open.
                Gdx.input.setInputProcessor(stage_buttons);
                QQboxColored.setColor(Color.BLUE);
                QQboxColored.setVisible(true);
                QQboxWhite.setVisible(true);
                Close_CityInfo_BTN.setColor(Color.BLUE);
                Close_CityInfo_BTN.setVisible(true);
                CountrySelectionBTN.setVisible(true);
                PlayerSelectionBTN.setVisible(true);
                SelectionCountries.setVisible(true);
                SelectionPlayer.setVisible(true);
                ChercherBTN.setVisible(true);


            }


        });


        addLifeBTN = addImprovedTextButton("addlife.png", GdxWidth / 5.5f, GdxHeight / 10f, GdxWidth * 0.05f, GdxHeight * 0.9f, Align.bottomLeft, mapquiz.fonts[8], stage_TopBar);
        // max_lives is read only here, so it must be set before LoadTopBar runs, and later changes
        // need a new setText.
        addLifeBTN.setText("[#016dff]" + max_lives + "   [#ad8b2b]29:59");
        addLifeBTN.getLabel().setAlignment(Align.left);
        addLifeBTN.padLeft(addLifeBTN.getWidth() * 0.15f);
        addLifeBTN.addListener(new ClickListener() {


            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                AddLivesSetVisible();
            }


        });

        // This is placed relative to addLifeBTN's right edge, so addLifeBTN must be created first.
        addCoinsBTN = addImprovedTextButton("addcoins.png", GdxWidth / 5.5f, GdxHeight / 10f, addLifeBTN.getX(Align.right) + GdxWidth * 0.05f, GdxHeight * 0.9f, Align.bottomLeft, mapquiz.fonts[8], stage_TopBar);
        addCoinsBTN.setText("[#ad8b2b]10");
        addCoinsBTN.padLeft(addCoinsBTN.getWidth() * 0.21f);
        addCoinsBTN.addListener(new ClickListener() {


            @Override
            public void clicked(InputEvent event, float x, float y) {

                btn_click_sound.play();
                AddCoinsSetVisible();


            }


        });


    }


    private Image WrongAnswerIMG;
    private Image OtherPlayerIMG;

    //مكانك الحالي خطأ
    private ImprovedButton RestBTN;
    //الاحتفاظ بالقرعة
    private ImprovedTextButton KeepBTN;

    // بطاقة مكانك الحالي خطأ
    private void LoadWrongAnswerScene() {


        WrongAnswerIMG = AddImage("wronganswer.png", GdxWidth * 0.6f, GdxHeight * 0.3f, GdxWidth * 0.485f, GdxHeight * 0.22f, Align.center, false, stage_buttons);
        OtherPlayerIMG = AddImage("otherplayer.png", GdxWidth * 0.6f, GdxHeight * 0.3f, GdxWidth * 0.485f, GdxHeight * 0.22f, Align.center, false, stage_buttons);


        // restartBTN
        RestBTN = addImprovedButton("restart.png", GdxWidth / 4f, GdxHeight * 0.12f, GdxWidth * 0.65f, GdxHeight * 0.14f, stage_buttons);
        RestBTN.setVisible(false);
        RestBTN.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // CountryAttacking picks the flow: the city flow resets its own saved steps, and
                // the country flow resets the entry keyed by mapquiz.CountryRang.
                if (!CountryAttacking) {

                    SetWrongAnswerSceneVisible(false);
                    SetOtherPlayerVisible(false);

                    if (NeighborCity)
                        attack_Btn.setVisible(true);
                    else
                        SetFarCityVisible(true);

                    // CurrentCity counts from 1, so every array lookup here uses CurrentCity - 1.
                    SaveWrongAnswer(CurrentCity - 1, false);

                    //عندك الاحتمال ان تظل في مكاتك فتنتقل للمركز  0

                    SaveNewSteps(CurrentCity - 1, 0, Net_Cities_list[CurrentCity - 1][2]);
                    ShowSteps(Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]), 0);

                } else {
                    SetWrongAnswerSceneVisible(false);
                    if (CountryNeighbor(CurrentCity))
                        CountryAttack.setVisible(true);
                    else {
                        FarCityIMG.setVisible(true);

                        FarCountryAttack.setVisible(true);
                    }
                    SaveCountryWrongAnswer(mapquiz.CountryRang[CurrentCity - 1]   , false);
                    SaveCountryNewSteps(mapquiz.CountryRang[CurrentCity - 1],0  ,Net_Cities_list[CurrentCity - 1][2]);
                    ShowSteps(Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]), 0);
                }


            }
        });

        // KeepBTN
        KeepBTN = addImprovedTextButton("keep.png", GdxWidth / 4f, GdxHeight * 0.12f, GdxWidth * 0.35f, GdxHeight * 0.14f, Align.center, mapquiz.fonts[7], stage_buttons);
        KeepBTN.setText("3");
        KeepBTN.getStyle().fontColor = Color.GOLD;
        // The large left padding pushes the price text toward the right edge of the button art.
        KeepBTN.pad(0, KeepBTN.getWidth() * 0.75f, 0, 0);
        KeepBTN.setVisible(false);
        KeepBTN.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();

                // Keeping the result costs coinsToKeep; without enough coins, nothing changes
                // except that the no-coins prompt is shown.
                if (coins >= coinsToKeep) {

                    SetWrongAnswerSceneVisible(false);
                    SetOtherPlayerVisible(false);
                    if (!CountryAttacking) {
                        if (NeighborCity)
                            attack_Btn.setVisible(true);
                        else
                            SetFarCityVisible(true);

                        SaveWrongAnswer(CurrentCity - 1, false);
                        // Unlike restart, this saves the current steps again and checks for a win
                        // instead of going back to 0.
                        SaveNewSteps(CurrentCity - 1, getSavedSteps(CurrentCity - 1), Net_Cities_list[CurrentCity - 1][2]);
                        TestWon(CurrentCity, (Integer.parseInt(Net_Cities_list[CurrentCity - 1][1])), getSavedSteps(CurrentCity - 1));

                    } else {

                        if (CountryNeighbor(CurrentCity))
                            CountryAttack.setVisible(true);
                        else {
                            FarCityIMG.setVisible(true);

                            FarCountryAttack.setVisible(true);
                        }
                        SaveCountryWrongAnswer(mapquiz.CountryRang[CurrentCity - 1], false);

                    }
                    System.out.println("coinsToKeep:" + coinsToKeep);
                    SaveCoinsToSubtract(coinsToKeep);
                    // The charge is saved, added to the running coinsToSubtract and taken off the
                    // local balance; with 10 coins and coinsToKeep 3, the label then shows 7.
                    coinsToSubtract = coinsToSubtract + coinsToKeep;
                    coins = coins - coinsToKeep;
                    addCoinsBTN.setText("[#ad8b2b]" + coins);

                } else {
                    NoMoreCoinsSetVisible(true);


                }
            }


        });

    }

    private Image FarCityIMG;

    //جاري الهجوم
    private ImprovedButton FarCountryAttack;
    private ImprovedButton CountryAttack;

    private ImprovedButton attack_Btn;




    private Label SelectionCountries;
    private Label SelectionPlayer;

    private ImprovedTextButton CountrySelectionBTN;
    private ImprovedTextButton PlayerSelectionBTN;

    private ScrollPane scrollPane_Country;
    private ScrollPane scrollPane_Player;

    private ImprovedList<String> list_county;
    private ImprovedList<String> list_player;

    private ImprovedTextButton ChercherBTN;

    private String[] CountriesList;
    private void LoadSelectionScene() {


        // CountriesList must be filled before addImprovedList reads it further down.
        LoadCountriesList();


        SelectionCountries = AddLabel(mapquiz.fonts[4], getArab("الدولة", 30), Align.center, GdxWidth * 0.50f, GdxHeight * 0.75f
                , Align.bottom, false, stage_buttons);
        SelectionPlayer = AddLabel(mapquiz.fonts[4], getArab("اللاعب", 30), Align.center, GdxWidth * 0.50f, GdxHeight * 0.50f
                , Align.bottom, false, stage_buttons);

        CountrySelectionBTN = addImprovedTextButton("scrollpan.png", GdxWidth * 0.5f, GdxHeight * 0.1f,
                GdxWidth * 0.5f, SelectionCountries.getY(Align.bottom) - SelectionCountries.getHeight() * 0.7f
                , Align.center, mapquiz.fonts[2], stage_buttons);
        CountrySelectionBTN.setText(getArab("كل الدول", 30));
        CountrySelectionBTN.align(Align.center);
        CountrySelectionBTN.setVisible(false);
        CountrySelectionBTN.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opening one dropdown hides the other, so at most one list is visible at a time.
                if (!scrollPane_Country.isVisible()) {
                    scrollPane_Country.setVisible(true);
                    scrollPane_Player.setVisible(false);

                } else
                    scrollPane_Country.setVisible(false);

            }
        });


        PlayerSelectionBTN = addImprovedTextButton("scrollpan.png", GdxWidth * 0.5f, GdxHeight * 0.1f,
                GdxWidth * 0.5f, SelectionPlayer.getY(Align.bottom) - SelectionPlayer.getHeight() * 0.7f
                , Align.center, mapquiz.fonts[2], stage_buttons);
        PlayerSelectionBTN.setText(getArab("كل اللاعبين", 30));
        PlayerSelectionBTN.align(Align.center);
        PlayerSelectionBTN.setVisible(false);
        PlayerSelectionBTN.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!scrollPane_Player.isVisible()) {
                    scrollPane_Player.setVisible(true);
                    scrollPane_Country.setVisible(false);

                } else
                    scrollPane_Player.setVisible(false);

            }
        });


        ChercherBTN = addImprovedTextButton("green btn.png", GdxWidth * 0.2f, GdxHeight * 0.1f,
                GdxWidth * 0.5f, GdxHeight * 0.14f, Align.center, mapquiz.fonts[8], stage_buttons);

        ChercherBTN.setText(getArab("بحث", 30));
        ChercherBTN.setVisible(false);
        ChercherBTN.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();

                SearchCountries();

            }
        });

        list_county = addImprovedList(CountriesList);
        // The list's y is the button's y minus 40% of the screen height, so it opens below its
        // button.
        scrollPane_Country = addScrollPane(list_county,
                CountrySelectionBTN.getY() - GdxHeight * 0.4f, stage_buttons);
        scrollPane_Country.addListener(new ActorGestureListener() {

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // A tap copies the selected entry into the button and closes the list.
                CountrySelectionBTN.setText(list_county.getSelected());
                scrollPane_Country.setVisible(false);

            }
        });


        list_player = addImprovedList(new String[]{getArab("كل اللاعبين", 30)
                , getArab("أنا فقط", 30)
                , getArab("أنا والمجاورين لي", 30)
                , getArab("المجاورين لي", 30)
                , getArab("إختر لاعب معين", 30)});
        scrollPane_Player = addScrollPane(list_player,
                PlayerSelectionBTN.getY() - GdxHeight * 0.4f, stage_buttons);
        scrollPane_Player.addListener(new ActorGestureListener() {

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                PlayerSelectionBTN.setText(list_player.getSelected());
                scrollPane_Player.setVisible(false);
                // Index 4 is the last entry in the array above ("choose a specific player"), so
                // reordering that array changes which choice opens SelectPlayerToSearch.
                if (list_player.getSelectedIndex() == 4) {
                    SelectPlayerToSearch();
                }
            }
        });






    }
}
