package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;

import java.net.URLEncoder;

public class GameScreen extends State {

    private int CurrentCity;

    // UI
    private Stage stage_Map, stage_TopBar, stage_buttons;

    private int coins;
    private int coinsToSubtract;

    private Image QQboxColored, QQboxWhite, QQboxMap, ChangeColorBTN, ChangeColorBack;
    private ImprovedButton attack_Btn, Close_CityInfo_BTN;
    private ImprovedTextButton ChercherBTN, CountrySelectionBTN, PlayerSelectionBTN, addCoinsBTN;
    private Label LastAttackTime, LastAttacker, PlayerMapName, SelectionCountries, SelectionPlayer;
    private ScrollPane scrollPane_Country, scrollPane_Player;
    private ImprovedList<String> list_county;
    private CityButton[] cities;

    private float[][] Coutrieszoom;
    private Vector3 WantedPos;
    private Vector3 stepping;
    private boolean movingCam;

    private int NetRetry;
    private String[][] Net_Cities_list;

    private boolean SelectingPlayerToSearch;
    private String SearchingPlayer;

    private boolean OtherPlayerWonCity;
    private boolean TestingWon;
    private boolean TestingCountryWon;
    private boolean NeighborCity;
    private boolean FarAttack;
    private boolean testCountryFlag;
    private boolean CountryAttacking;

    private boolean timeRequestDelayed;
    private boolean WaitingNet;

    private long serverTime;
    private long serverTimeDifference;
    private Timer.Task ServerTimerTask;



    private void RefreshCityClicked(){
        WaitingNet=true;
        NetRetry=2;
        NetLoading();
        // read city info on click
        try {
            Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if(httpResponse.getStatus().getStatusCode()==200){
                        String responseAsString;
                        responseAsString = httpResponse.getResultAsString();

                        JsonReader jsonreader = new JsonReader();
                        JsonValue rootnode = jsonreader.parse(responseAsString);
                        JsonValue citynode = rootnode.get("Cities");
                        serverTime = Long.parseLong(citynode.get(0).getString("servertime"));
                        serverTimeDifference = 0;
                        ServerTimerTask.cancel();
                        Timer.schedule(ServerTimerTask,1,1);
                        boolean difffrentcolor;
                        if(Net_Cities_list[CurrentCity - 1][2].equals(citynode.get(0).getString("player"))){ // same player
                            if(!Net_Cities_list[CurrentCity - 1][7].equals(citynode.get(0).getString("r")) || !Net_Cities_list[CurrentCity - 1][8].equals(citynode.get(0).getString("g")) || !Net_Cities_list[CurrentCity - 1][9].equals(citynode.get(0).getString("b"))){difffrentcolor=true;}
                            else{difffrentcolor = false; }
                        } else {difffrentcolor = false;} // different player
                        Net_Cities_list[CurrentCity - 1][0] = citynode.get(0).getString("id");
                        Net_Cities_list[CurrentCity - 1][1] = citynode.get(0).getString("steps");
                        Net_Cities_list[CurrentCity - 1][2] = citynode.get(0).getString("player");
                        Net_Cities_list[CurrentCity - 1][3] = citynode.get(0).getString("lastattack");
                        Net_Cities_list[CurrentCity - 1][4] = citynode.get(0).getString("servertime");
                        Net_Cities_list[CurrentCity - 1][5] = GetTimeDifference(Net_Cities_list[CurrentCity - 1][3],Net_Cities_list[CurrentCity - 1][4]);
                        Net_Cities_list[CurrentCity - 1][6] = citynode.get(0).getString("lastattacker");
                        Net_Cities_list[CurrentCity - 1][7] = citynode.get(0).getString("r");
                        Net_Cities_list[CurrentCity - 1][8] = citynode.get(0).getString("g");
                        Net_Cities_list[CurrentCity - 1][9] = citynode.get(0).getString("b");
                        int color1 = Integer.parseInt(Net_Cities_list[CurrentCity - 1][7]);int color2 = Integer.parseInt(Net_Cities_list[CurrentCity - 1][8]);int color3 = Integer.parseInt(Net_Cities_list[CurrentCity - 1][9]);
                        Color colors = new Color(color1/255f,color2/255f,color3/255f,1f);

                        if(!Net_Cities_list[CurrentCity - 1][2].equals(mapquiz.My_Name)){testLostCity(CurrentCity);} // lost the city

                        if(Net_Cities_list[CurrentCity - 1][2].equals("لا أحد")){Net_Cities_list[CurrentCity - 1][1] = "2";} // unowned city needs 2 steps
                        int requiredSteps = Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]);
                        // only if the question select screen is visible
                        if(QQboxWhite.isVisible()){
                            ShowSteps(requiredSteps,getSavedSteps(CurrentCity-1, Net_Cities_list[CurrentCity - 1][2]));
                            testCountryFlag=true;
                            getLeftCities();
                            if(Net_Cities_list[CurrentCity - 1][2].equals(mapquiz.My_Name)){ // it is my city
                                ThisIsMyCity();
                                ChangeColorBack.setVisible(true);
                                ChangeColorBTN.setColor(colors);
                                ChangeColorBTN.setVisible(true);

                            }else { // the city is not mine
                                ChangeColorBack.setVisible(false);
                                ChangeColorBTN.setVisible(false);
                                if(requiredSteps>5) {
                                    CountryClicked(CurrentCity);
                                }else if(OtherPlayerWonCity) {
                                    CountryAttacking=false;
                                    SetOtherPlayerVisible(true);
                                }else if(getSavedWrongAnswer(CurrentCity-1) && getSavedSteps(CurrentCity-1)!=0){
                                    CountryAttacking=false;
                                    SetWrongAnswerSceneVisible(true);
                                }else if(!NeighborCity){
                                    CountryAttacking=false;
                                    SetFarCityVisible(true);
                                }else{CountryAttacking=false; attack_Btn.setVisible(true); }

                            }
                        }

                        PlayerMapName.setText(getArab("اللاعب: "+ Net_Cities_list[CurrentCity - 1][2],30));
                        LastAttackTime.setText(getArab("توقيت آخر هجوم: "+ Net_Cities_list[CurrentCity - 1][5],50));
                        if(QQboxWhite.isVisible()){LastAttackTime.setVisible(true);}
                        LastAttacker.setText(getArab("آخر مهاجم: "+ Net_Cities_list[CurrentCity - 1][6],50));
                        if(!Net_Cities_list[CurrentCity - 1][6].equals("لا أحد") && QQboxWhite.isVisible()){LastAttacker.setVisible(true);}
                        // update cities colors
                        cities[CurrentCity-1].setColor(colors);
                        // update question screen colors

                        QQboxColored.setColor(colors);
                        QQboxMap.setColor(colors);


                        Close_CityInfo_BTN.setColor(colors);

                        if(difffrentcolor) { // the owner changed color, so update all of the owner's cities
                            for (int i = 0; i < cities.length; i++) {
                                if (Net_Cities_list[i][2].equals(citynode.get(0).getString("player"))) {
                                    cities[i].setColor(colors);
                                }
                            }
                        }
                        if(TestingWon){
                            TestWon(CurrentCity,requiredSteps,getSavedSteps(CurrentCity-1));
                        }else if(TestingCountryWon){
                            TestCountryWon(mapquiz.CountryRang[CurrentCity - 1],requiredSteps,getSavedCountrySteps(mapquiz.CountryRang[CurrentCity - 1]));
                        }
                        setNetDownVisible(false);

                        JsonValue coinsnode = rootnode.get("Coins");
                        coins = coinsnode.get(0).getInt("coins");
                        addCoinsBTN.setText("[#ad8b2b]"+coins);
                        ResetCoinsToSubtract();
                        WaitingNet=false;
                        if(timeRequestDelayed){
                            SendTimeRequest();
                        }
                    }
                }

                public void failed(Throwable t) {
                    setNetDownVisible(true);
                }
                public void cancelled() {
                    setNetDownVisible(true);
                }
            };

            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            String link = "http://mapquiz-server.example/mapquiz/refreshcity.php?pack="+mapquiz.pack+"&versioncode=3&city="+CurrentCity+"&playername="+URLEncoder.encode(mapquiz.My_Name, "UTF-8")+"&lostcoins="+coinsToSubtract;
            request.setUrl(link);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, responseListener);
        } catch (Exception e){

        }
    }

    private void ResetCoinsToSubtract(){
        coinsToSubtract=0;
        Preferences prefs;
        prefs = Gdx.app.getPreferences("Coins");
        prefs.putInteger("Coins",0);
        prefs.flush();
    }

    private void SaveCoinsToSubtract(int cost){
        Preferences prefs;
        prefs = Gdx.app.getPreferences("Coins");
        prefs.putInteger("Coins",prefs.getInteger("Coins",0) + cost);
        prefs.flush();
    }

    private void SaveColorData() {
        Preferences prefs;
        prefs = Gdx.app.getPreferences("login");
        prefs.putInteger("r",mapquiz.r);
        prefs.putInteger("g",mapquiz.g);
        prefs.putInteger("b",mapquiz.b);
        prefs.flush();
    }

    private void SaveCountryNewSteps(int rang, Integer newvalue, String player){
        Preferences prefs;
        prefs = Gdx.app.getPreferences("Country"+rang);
        int valtoset;
        if (newvalue == null) valtoset = prefs.getInteger("steps", 0)+1;
        else valtoset = newvalue;
        prefs.putInteger("steps",valtoset);
        prefs.putString("CountryOwner",player);
        prefs.flush();
    }

    private void SaveCountryWrongAnswer(int rang, boolean newvalue){
        Preferences prefs;
        prefs = Gdx.app.getPreferences("Country"+rang);
        boolean valtoset;
        valtoset = newvalue;
        prefs.putBoolean("CountryWrongAnswer",valtoset);
        prefs.flush();
    }

    private void SaveNewSteps(int city, Integer newvalue, String player){
        Preferences prefs;
        prefs = Gdx.app.getPreferences("" + city);
        int valtoset;
        if (newvalue == null) valtoset = prefs.getInteger("steps", 0)+1;
        else valtoset = newvalue;
        prefs.putInteger("steps",valtoset);
        prefs.putString("CityOwner",player);
        prefs.flush();
    }

    private void SaveWrongAnswer(int city, boolean newvalue){
        Preferences prefs;
        prefs = Gdx.app.getPreferences("" + city);
        boolean valtoset;
        valtoset = newvalue;
        prefs.putBoolean("CityWrongAnswer",valtoset);
        prefs.flush();
    }

    private void SearchCountries(){
        scrollPane_Country.setVisible(false);
        scrollPane_Player.setVisible(false);
        CountrySelectionBTN.setVisible(false);
        PlayerSelectionBTN.setVisible(false);
        SelectionCountries.setVisible(false);
        SelectionPlayer.setVisible(false);
        ChercherBTN.setVisible(false);
        QQboxColored.setVisible(false);
        QQboxWhite.setVisible(false);
        Close_CityInfo_BTN.setVisible(false);

        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage_TopBar);
        multiplexer.addProcessor(stage_Map);
        Gdx.input.setInputProcessor(multiplexer);

        // searching for a country
        // camera movement per frame towards the selected country
        WantedPos = new Vector3();
        WantedPos.x = Coutrieszoom[list_county.getSelectedIndex()][0];
        WantedPos.y = Coutrieszoom[list_county.getSelectedIndex()][1];
        WantedPos.z = Coutrieszoom[list_county.getSelectedIndex()][2];

        stepping = new Vector3();
        stepping.x = (stage_Map.getCamera().position.x - WantedPos.x)/60f;
        stepping.y = (stage_Map.getCamera().position.y - WantedPos.y)/60f;
        stepping.z = (((OrthographicCamera) stage_Map.getCamera()).zoom - WantedPos.z)/60f;

        movingCam=true;

        for(CityButton button : cities){
            button.setVisible(true);
        }

    }

    private void SelectPlayerToSearch(){
        SelectingPlayerToSearch=true;
        scrollPane_Country.setVisible(false);
        scrollPane_Player.setVisible(false);
        CountrySelectionBTN.setVisible(false);
        PlayerSelectionBTN.setVisible(false);
        SelectionCountries.setVisible(false);
        SelectionPlayer.setVisible(false);
        ChercherBTN.setVisible(false);
        QQboxColored.setVisible(false);
        QQboxWhite.setVisible(false);
        Close_CityInfo_BTN.setVisible(false);

        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage_TopBar);
        multiplexer.addProcessor(stage_Map);
        Gdx.input.setInputProcessor(multiplexer);

    }

    private void SelectedPlayer(int city){
        SelectingPlayerToSearch=false;
        PlayerSelectionBTN.setText(getArab(Net_Cities_list[city-1][2],30));
        SearchingPlayer=Net_Cities_list[city-1][2];

        QQboxColored.setColor(Color.BLUE);

        CountrySelectionBTN.setVisible(true);
        PlayerSelectionBTN.setVisible(true);
        SelectionCountries.setVisible(true);
        SelectionPlayer.setVisible(true);
        ChercherBTN.setVisible(true);

        Close_CityInfo_BTN.setColor(Color.BLUE);
        Close_CityInfo_BTN.setVisible(true);
        QQboxColored.setVisible(true);
        QQboxWhite.setVisible(true);

        Gdx.input.setInputProcessor(stage_buttons);
    }

    private void SendAttackRequest() {
        WaitingNet=true;
        NetRetry=3;
        NetLoading();
        try {
            Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if(httpResponse.getStatus().getStatusCode()==200){
                        String responseAsString;
                        responseAsString = httpResponse.getResultAsString();

                        JsonReader jsonreader = new JsonReader();
                        JsonValue rootnode = jsonreader.parse(responseAsString);
                        JsonValue attacknode = rootnode.get("attack");
                        if(attacknode.get(0).getString("state").equals("success")) {
                            Net_Cities_list[CurrentCity-1][3] = attacknode.get(0).getString("lastattack");
                            Net_Cities_list[CurrentCity-1][4] = attacknode.get(0).getString("servertime");
                            Net_Cities_list[CurrentCity-1][5] = GetTimeDifference(Net_Cities_list[CurrentCity-1][3],Net_Cities_list[CurrentCity-1][4]);
                            Net_Cities_list[CurrentCity-1][6] = attacknode.get(0).getString("lastattacker");
                            PlayerMapName.setText(getArab("اللاعب: " + Net_Cities_list[CurrentCity - 1][2], 30)); // update city ui
                            LastAttackTime.setText(getArab("توقيت آخر هجوم: الآن", 50));
                            LastAttackTime.setVisible(true);
                            LastAttacker.setText(getArab("آخر مهاجم: " + Net_Cities_list[CurrentCity - 1][6], 50));
                            LastAttacker.setVisible(true);
                            if(FarAttack) {
                                FarAttack=false;
                                setQQScreenVisible();
                            }else{setQQScreenVisible();}
                            // minus lives , visual
                            MinusLives();
                            // update coins
                            JsonValue coinsnode = rootnode.get("Coins");
                            coins = coinsnode.get(0).getInt("coins");
                            addCoinsBTN.setText("[#ad8b2b]"+coins);
                            ResetCoinsToSubtract();
                        }

                        setNetDownVisible(false);
                        WaitingNet=false;
                        if(timeRequestDelayed){
                            SendTimeRequest();
                        }
                    }
                }

                public void failed(Throwable t) {
                    setNetDownVisible(true);
                }
                public void cancelled() {
                    setNetDownVisible(true);
                }
            };

            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            String link = "http://mapquiz-server.example/mapquiz/attack.php?pack="+mapquiz.pack+"&versioncode=3&city="+CurrentCity+"&attacker="+URLEncoder.encode(mapquiz.My_Name, "UTF-8")+"&lostcoins="+coinsToSubtract;
            request.setUrl(link);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, responseListener);
        } catch (Exception e){
            attack_Btn.setVisible(true);
        }
    }

}
