package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;

public class GameScreen extends State {

    private String[][] Net_Cities_list;
    private int[][] Countrieslimits;
    private int[] My_cities;

    private CityButton[] cities;
    private Image OtherPlayerIMG, FarCityIMG;

    private Image QQboxColored, QQboxMap, ChangeColorBTN, QQboxWhite;

    private int CurrentCity, NetRetry, CityWon;

    private Label CityName, LastAttackTime, LastAttacker, PlayerMapName;

    private ImprovedButton attackFarCity_Btn, RestBTN, protect_Btn, Close_CityInfo_BTN;
    private ImprovedTextButton KeepBTN, addCoinsBTN;

    private boolean WaitingNet, RequestAds;
    private long serverTime, serverTimeDifference;
    private boolean CountryAttacking, testCountryFlag, timeRequestDelayed;
    private int coins, coinsToKeep, coinsToSubtract;
    private Timer.Task ServerTimerTask;

    private void SendBuyCoinsRequest() {
        WaitingNet = true;
        NetRetry = 9;
        NetLoading();
        try {
            Net.HttpResponseListener listener = new Net.HttpResponseListener() {
                @Override
                public void cancelled() {
                    setNetDownVisible(true);
                }

                @Override
                public void failed(Throwable t) {
                    setNetDownVisible(true);
                }

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse.getStatus().getStatusCode() == 200) {
                        String result = httpResponse.getResultAsString();
                        if (new JsonReader().parse(result).get("coins").get(0).getInt("id") == 1) {
                            coins = coins + mapquiz.coins_to_add;
                            addCoinsBTN.setText("[#ad8b2b]" + coins);
                        } else {
                            // add the coins anyway and remember them as a negative amount to subtract
                            SaveCoinsToSubtract(mapquiz.coins_to_add * -1);
                            coinsToSubtract = coinsToSubtract - mapquiz.coins_to_add;
                            coins = coins + mapquiz.coins_to_add;
                            addCoinsBTN.setText("[#ad8b2b]" + coins);
                        }
                        setNetDownVisible(false);
                        WaitingNet = false;
                        if (timeRequestDelayed) SendTimeRequest();
                    } else {
                        SaveCoinsToSubtract(mapquiz.coins_to_add * -1);
                        coinsToSubtract = coinsToSubtract - mapquiz.coins_to_add;
                        coins = coins + mapquiz.coins_to_add;
                        addCoinsBTN.setText("[#ad8b2b]" + coins);
                    }
                }
            };
            String url = "http://quiz-backend.example/mapquiz/addcoins.php?pack=" + mapquiz.pack + "&name=" + mapquiz.My_Name
                    + "&pass=" + mapquiz.pass + "&add=" + mapquiz.coins_to_add;
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    private void SendChangeColorRequest() {
        WaitingNet = true;
        NetRetry = 8;
        NetLoading();
        try {
            Net.HttpResponseListener listener = new Net.HttpResponseListener() {
                @Override
                public void cancelled() {
                    setNetDownVisible(true);
                }

                @Override
                public void failed(Throwable t) {
                    setNetDownVisible(true);
                }

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse.getStatus().getStatusCode() == 200) {
                        String result = httpResponse.getResultAsString();
                        if (new JsonReader().parse(result).get("changecolor").get(0).getInt("id") == 1) {
                            mapquiz.msg = "\u062a\u0645 \u062a\u063a\u064a\u064a\u0631 \u0627\u0644\u0644\u0648\u0646";
                            mapquiz.adHandler.ShowMsg();
                            SaveColorData();

                            Color c = new Color(mapquiz.r / 255f, mapquiz.g / 255f, mapquiz.b / 255f, 1f);
                            ChangeColorBTN.setColor(c);
                            for (int cc : My_cities) cities[cc - 1].setColor(c);
                            CityName.getStyle().fontColor = c;
                            QQboxMap.setColor(c);
                            QQboxColored.setColor(c);
                            Close_CityInfo_BTN.setColor(c);
                        } else {
                            mapquiz.msg = "\u062d\u062f\u062b \u062e\u0637\u0623, \u062d\u0627\u0648\u0644 \u0645\u062c\u062f\u062f\u0627";
                            mapquiz.adHandler.ShowMsg();
                        }
                        setNetDownVisible(false);
                        WaitingNet = false;
                        if (timeRequestDelayed) SendTimeRequest();
                    }
                }
            };
            String url = "http://quiz-backend.example/mapquiz/changecolor.php?pack=" + mapquiz.pack + "&playername="
                    + mapquiz.My_Name + "&r=" + mapquiz.r + "&g=" + mapquiz.g + "&b=" + mapquiz.b;
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    private void SendCountryWonRequest(int i) {
        WaitingNet = true;
        CityWon = i;
        NetRetry = 7;
        NetLoading();
        try {
            Net.HttpResponseListener listener = new Net.HttpResponseListener() {
                @Override
                public void cancelled() {
                    setNetDownVisible(true);
                }

                @Override
                public void failed(Throwable t) {
                    setNetDownVisible(true);
                }

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse.getStatus().getStatusCode() == 200) {
                        String result = httpResponse.getResultAsString();
                        if (new JsonReader().parse(result).get("countrywon").get(0).getString("state").equals("success")) {
                            Net_Cities_list[CurrentCity - 1][1] = "5";
                            testCountryFlag = true;
                            CancelCityClick();
                            SaveCountryNewSteps(mapquiz.CountryRang[CurrentCity - 1], 0, Net_Cities_list[CurrentCity - 1][2]);
                        }
                        setNetDownVisible(false);
                        WaitingNet = false;
                        if (timeRequestDelayed) SendTimeRequest();
                        RequestAds = true;
                    }
                }
            };
            // city range of the country
            int first = Countrieslimits[i][0] + 1;
            int last = Countrieslimits[i][1];
            String url = "http://quiz-backend.example/mapquiz/countrywon.php?pack=" + mapquiz.pack + "&attacker="
                    + mapquiz.My_Name + "&steps=" + Net_Cities_list[CurrentCity - 1][1] + "&first=" + first + "&last=" + last;
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    private void SendProtectRequest() {
        WaitingNet = true;
        NetRetry = 6;
        NetLoading();
        try {
            Net.HttpResponseListener listener = new Net.HttpResponseListener() {
                @Override
                public void cancelled() {
                    setNetDownVisible(true);
                }

                @Override
                public void failed(Throwable t) {
                    setNetDownVisible(true);
                }

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse.getStatus().getStatusCode() == 200) {
                        String result = httpResponse.getResultAsString();
                        JsonValue value = new JsonReader().parse(result).get("protected");
                        boolean ownsAllCities = value.get(0).getInt("ownedcities") == 1;
                        boolean protectState = value.get(0).getInt("protectstate") == 1;
                        int lostCity = value.get(0).getInt("lostcity");

                        serverTime = Long.parseLong(value.get(0).getString("servertime"));
                        serverTimeDifference = 0L;
                        ServerTimerTask.cancel();
                        Timer.schedule(ServerTimerTask, 1f, 1f);

                        if (!ownsAllCities) {
                            mapquiz.msg = "\u0644\u0644\u0623\u0633\u0641 \u0644\u0645 \u062a\u0639\u062f \u062a\u0633\u064a\u0637\u0631 \u0639\u0644\u0649 \u0643\u0644 \u0627\u0644\u0645\u062f\u0646 \u0641\u064a "
                                    + mapquiz.citiesname[CurrentCity - 1][1];
                            mapquiz.adHandler.ShowMsg();
                            if (lostCity != -1) cities[lostCity - 1].setColor(Color.GRAY);
                            protect_Btn.setVisible(false);
                            RefreshCityClicked();
                        } else if (!protectState) {
                            mapquiz.msg = "\u062e\u0644\u0644 \u0641\u064a \u0627\u0644\u0633\u0631\u0641\u0631, \u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627";
                            mapquiz.adHandler.ShowMsg();
                        } else {
                            Net_Cities_list[CurrentCity - 1][1] = "10";
                            CancelCityClick();
                            testCountryFlag = true;
                            // protection costs 10 coins
                            SaveCoinsToSubtract(10);
                            coinsToSubtract = coinsToSubtract + 10;
                            coins = coins - 10;
                            addCoinsBTN.setText("[#ad8b2b]" + coins);
                        }
                        setNetDownVisible(false);
                        WaitingNet = false;
                        if (timeRequestDelayed) SendTimeRequest();
                    }
                }
            };
            int country = mapquiz.CountryRang[CurrentCity - 1];
            int first = Countrieslimits[country][0] + 1;
            int last = Countrieslimits[country][1];
            String url = "http://quiz-backend.example/mapquiz/protectcountry.php?pack=" + mapquiz.pack + "&playername="
                    + mapquiz.My_Name + "&first=" + first + "&last=" + last;
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    private void SendTimeRequest() {
        if (!WaitingNet) {
            timeRequestDelayed = false;
            NetRetry = 5;
            NetLoading();
            try {
                Net.HttpResponseListener listener = new Net.HttpResponseListener() {
                    @Override
                    public void cancelled() {
                        setNetDownVisible(true);
                    }

                    @Override
                    public void failed(Throwable t) {
                        setNetDownVisible(true);
                    }

                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        if (httpResponse.getStatus().getStatusCode() == 200) {
                            String result = httpResponse.getResultAsString();
                            JsonValue value = new JsonReader().parse(result).get("time");
                            serverTime = Long.parseLong(value.get(0).getString("servertime"));
                            serverTimeDifference = 0L;
                            ServerTimerTask.cancel();
                            Timer.schedule(ServerTimerTask, 1f, 1f);
                            setNetDownVisible(false);
                            getSavedTimer();
                        }
                    }
                };
                Net.HttpRequest request = new Net.HttpRequest("GET");
                request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
                request.setUrl("http://quiz-backend.example/mapquiz/gettime.php");
                request.setTimeOut(6000);
                Gdx.net.sendHttpRequest(request, listener);
            } catch (Exception e) {
            }
        } else {
            // another request is running, ask for the time when it finishes
            timeRequestDelayed = true;
        }
    }

    private void SendWonRequest(int i) {
        WaitingNet = true;
        CityWon = i;
        NetRetry = 4;
        NetLoading();
        try {
            Net.HttpResponseListener listener = new Net.HttpResponseListener() {
                @Override
                public void cancelled() {
                    setNetDownVisible(true);
                }

                @Override
                public void failed(Throwable t) {
                    setNetDownVisible(true);
                }

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse.getStatus().getStatusCode() == 200) {
                        String result = httpResponse.getResultAsString();
                        JsonValue value = new JsonReader().parse(result).get("won");
                        if (value.get(0).getString("state").equals("success")) {
                            Net_Cities_list[CurrentCity - 1][0] = value.get(0).getString("id");
                            Net_Cities_list[CurrentCity - 1][1] = value.get(0).getString("steps");
                            Net_Cities_list[CurrentCity - 1][2] = value.get(0).getString("player");
                            Net_Cities_list[CurrentCity - 1][3] = value.get(0).getString("lastattack");
                            Net_Cities_list[CurrentCity - 1][4] = value.get(0).getString("servertime");
                            Net_Cities_list[CurrentCity - 1][5] = GetTimeDifference(Net_Cities_list[CurrentCity - 1][3],
                                    Net_Cities_list[CurrentCity - 1][4]);
                            Net_Cities_list[CurrentCity - 1][6] = value.get(0).getString("lastattacker");
                            Net_Cities_list[CurrentCity - 1][7] = "" + mapquiz.r;
                            Net_Cities_list[CurrentCity - 1][8] = "" + mapquiz.g;
                            Net_Cities_list[CurrentCity - 1][9] = "" + mapquiz.b;

                            if (Net_Cities_list[CurrentCity - 1][2].equals("\u0644\u0627 \u0623\u062d\u062f")) {
                                Net_Cities_list[CurrentCity - 1][1] = "2";
                            }
                            int steps = Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]);
                            testCountryFlag = true;

                            PlayerMapName.setText(getArab("\u0627\u0644\u0644\u0627\u0639\u0628: "
                                    + Net_Cities_list[CurrentCity - 1][2], 30));
                            LastAttackTime.setText(getArab("\u062a\u0648\u0642\u064a\u062a \u0622\u062e\u0631 \u0647\u062c\u0648\u0645: \u0627\u0644\u0622\u0646", 50));
                            LastAttackTime.setVisible(true);
                            LastAttacker.setText(getArab("\u0622\u062e\u0631 \u0645\u0647\u0627\u062c\u0645: "
                                    + Net_Cities_list[CurrentCity - 1][6], 50));
                            LastAttacker.setVisible(true);

                            Color c = new Color(mapquiz.r / 255f, mapquiz.g / 255f, mapquiz.b / 255f, 1f);
                            cities[CurrentCity - 1].setColor(c);
                            QQboxColored.setColor(c);
                            QQboxMap.setColor(c);
                            Close_CityInfo_BTN.setColor(c);

                            ThisIsMyCity();
                            SaveNewSteps(CurrentCity - 1, 0, Net_Cities_list[CurrentCity - 1][2]);
                            if (QQboxWhite.isVisible()) ShowSteps(steps, steps);
                        }
                        setNetDownVisible(false);
                        WaitingNet = false;
                        if (timeRequestDelayed) SendTimeRequest();
                        RequestAds = true;
                    }
                }
            };
            // city range of the country the city belongs to
            int first = Countrieslimits[mapquiz.CountryRang[i - 1]][0] + 1;
            int last = Countrieslimits[mapquiz.CountryRang[i - 1]][1];
            String url = "http://quiz-backend.example/mapquiz/citywon.php?pack=" + mapquiz.pack + "&city=" + i + "&attacker="
                    + mapquiz.My_Name + "&steps=" + Net_Cities_list[CurrentCity - 1][1] + "&first=" + first + "&last=" + last;
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    private void SetFarCityVisible(boolean b) {
        FarCityIMG.setVisible(b);
        attackFarCity_Btn.setVisible(b);
    }

    private void SetOtherPlayerVisible(boolean b) {
        OtherPlayerIMG.setVisible(b);
        RestBTN.setVisible(b);
        KeepBTN.setVisible(b);

        // make sure that city steps is in my range
        int farCity = Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]);
        int myCitySteps = getSavedSteps(CurrentCity - 1);
        int a = farCity;
        if (farCity > myCitySteps) a = myCitySteps;

        if (!CountryAttacking) coinsToKeep = a;

        KeepBTN.setText("" + a);
    }
}
