package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;

public class GameScreen extends State {


    private static final int GdxWidth = Gdx.graphics.getWidth();
    private static final int GdxHeight = Gdx.graphics.getHeight();
    private Stage stage_Map;
    private BorderImage[] CountiesImage;
    private ImprovedButton[] AddLives;
    private ImprovedButton DeleteBTN;
    private ImprovedTextButton[] BTNS;
    private ImprovedTextButton addLifeBTN, addCoinsBTN;
    private int coins, coinsToSubtract;
    private Label timeLeftLable;
    private boolean Net_QQ_loaded, WaitingNet, LoadCities, timeractivated, activated5, activated15, timeRequestDelayed;
    private CityButton[] cities;
    private Timer.Task LifeTimerTask, ServerTimerTask;
    private int max_lives, left_lives, Min_Difference, Sec_Difference, NetRetry, CurrentQQ;
    private long serverTime, serverTimeDifference;

    private String MinZero, SecZero;
    private String[][] Net_QQ_list, Net_Cities_list;

    private void Create_Countries() {
        CountiesImage = new BorderImage[23];
        CountiesImage[0] = AddCounty(0, 1593,1751,3.5f,497.8f);
        CountiesImage[1] = AddCounty(1, 2088,2233,3.1f,361.8f);
        CountiesImage[2] = AddCounty(2, 2644,2648,142.5f,400.1f);
        CountiesImage[3] = AddCounty(3, 512,1096,406.8f,138);
        CountiesImage[4] = AddCounty(4, 2030,1961,435.5f,386.1f);
        CountiesImage[5] = AddCounty(5, 1561,1388,686.8f,329.7f);
        CountiesImage[6] = AddCounty(6, 2155,1810,639.6f,622.7f);
        CountiesImage[7] = AddCounty(7, 1514,1132,677.6f,733.3f);
        CountiesImage[8] = AddCounty(8, 185,553,842,152.2f);
        CountiesImage[9] = AddCounty(9, 199,260,856.4f,67.5f);
        CountiesImage[10] = AddCounty(10, 900,805,863.45f,86.6f);
        CountiesImage[11] = AddCounty(11, 572,645,853.7f,165.8f);
        CountiesImage[12] = AddCounty(12, 1281,1304,917.6f,168.9f);
        CountiesImage[13] = AddCounty(13, 259,240,1047.7f,181.9f);
        CountiesImage[14] = AddCounty(14, 2777,2291,847.3f,470.1f);
        CountiesImage[15] = AddCounty(15, 113,232,1119.9f,278.9f);
        CountiesImage[16] = AddCounty(16, 64,115,1113,254.6f);
        CountiesImage[17] = AddCounty(17, 639,505,1133.5f,325.2f);
        CountiesImage[18] = AddCounty(18, 1042,1389,1140.35f,463.6f);
        CountiesImage[19] = AddCounty(19, 1630,944,975.5f,565.4f);
        CountiesImage[20] = AddCounty(20, 218,237,966.3f,574.2f);
        CountiesImage[21] = AddCounty(21, 1331,1743,952.6f,843.8f);
        CountiesImage[22] = AddCounty(22, 160,127,992.9f,1060.3f);
    }

    // Hides and disables two random wrong answers of the current question
    private void DeleteProp() {

        int correct = Integer.parseInt(Net_QQ_list[CurrentQQ][6]) - 1;
        int x = getRandomIntegerBetweenRange(0, 3);
        while (x == correct) {
            x = getRandomIntegerBetweenRange(0, 3);
        }
        int y = getRandomIntegerBetweenRange(0, 3);
        while (y == correct || y == x) {
            y = getRandomIntegerBetweenRange(0, 3);
        }
        BTNS[x].setVisible(false);
        BTNS[x].setDisabled(true);
        BTNS[y].setVisible(false);
        BTNS[y].setDisabled(true);
        DeleteBTN.setDisabled(true);
    }

    private int GetCoinsToSubtract() {
        Preferences preferences = Gdx.app.getPreferences("Coins");
        return preferences.getInteger("Coins", 0);
    }

    private String GetTimeDifference(String OldTime, String NewTime) {
        long oldtime = Long.parseLong(OldTime);
        long newtime = Long.parseLong(NewTime);
        String answer;

        int difference = (int) (newtime - oldtime);
        int Days = difference / 86400;
        int Hours = (difference % 86400) / 3600;
        int Mins = (difference % 3600) / 60;
        int Secs = (difference % 3600) % 60;
        String Days_N, Hours_N, Mins_N, Secs_N;

        if (Days == 1) {
            Days_N = "يوم";
        } else if (Days == 2) {
            Days_N = "يومين";
        } else if (Days < 11) {
            Days_N = Days + " أيام";
        } else {
            Days_N = Days + " يوم";
        }

        if (Hours == 1) {
            Hours_N = "ساعة";
        } else if (Hours == 2) {
            Hours_N = "ساعتين";
        } else if (Hours < 11) {
            Hours_N = Hours + " ساعات";
        } else {
            Hours_N = Hours + " ساعة";
        }

        if (Mins == 1) {
            Mins_N = "دقيقة";
        } else if (Mins == 2) {
            Mins_N = "دقيقتين";
        } else if (Mins < 11) {
            Mins_N = Mins + " دقائق";
        } else {
            Mins_N = Mins + " دقيقة";
        }

        if (Secs == 1) {
            Secs_N = "ثانية";
        } else if (Secs == 2) {
            Secs_N = "ثانيتين";
        } else if (Secs < 11) {
            Secs_N = Secs + " ثوان";
        } else {
            Secs_N = Secs + " ثانية";
        }

        if (Days > 0) {
            answer = Days_N;
            if (Hours > 0) {
                answer += " و " + Hours_N;
            }
        } else if (Hours > 0) {
            answer = Hours_N;
            if (Mins > 0) {
                answer += " و " + Mins_N;
            }
        } else if (Mins > 0) {
            answer = Mins_N;
            if (Secs > 0) {
                answer += " و " + Secs_N;
            }
        } else {
            answer = Secs_N;
        }
        // This timestamp marks a city that was never attacked
        if (OldTime.equals("1501840800")) {
            return "لم تهاجم من قبل";
        } else {
            return "منذ " + answer;
        }
    }

    private void Get_internet_QQ() {

        try {
            Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener(){

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if(httpResponse.getStatus().getStatusCode() == 200)
                    {
                        String Full_Status = httpResponse.getResultAsString();
                        JsonReader jsonReader = new JsonReader();
                        JsonValue jsonValue = jsonReader.parse(Full_Status);

                        jsonValue = jsonValue.get("Questions");
                        Net_QQ_list = new String[jsonValue.size][7];
                        for (int i = 0; i < jsonValue.size; i++) {
                            Net_QQ_list[i][0] = jsonValue.get(i).getString("id");
                            Net_QQ_list[i][1] = jsonValue.get(i).getString("ques");
                            Net_QQ_list[i][2] = jsonValue.get(i).getString("prop1");
                            Net_QQ_list[i][3] = jsonValue.get(i).getString("prop2");
                            Net_QQ_list[i][4] = jsonValue.get(i).getString("prop3");
                            Net_QQ_list[i][5] = jsonValue.get(i).getString("prop4");
                            Net_QQ_list[i][6] = jsonValue.get(i).getString("correct");
                        }
                        Net_QQ_loaded = true;
                        mapquiz.Net_QQ_loaded = true;
                        CurrentQQ = 0;
                        if (left_lives > 0 || activated5 || activated15) {
                            SendAttackRequest();
                        } else {
                            NoMoreLivesSetVisible(true);
                        }
                    }
                    else {
                        Net_QQ_loaded = false;
                        mapquiz.Net_QQ_loaded = false;
                    }

                }

                @Override
                public void failed(Throwable t) {
                    Net_QQ_loaded = false;
                    mapquiz.Net_QQ_loaded = false;
                }

                @Override
                public void cancelled() {
                    Net_QQ_loaded = false;
                    mapquiz.Net_QQ_loaded = false;
                }
            };
            final String url = "http://game-server.example/mapquiz/getqq.php?pack="+mapquiz.pack+"&versioncode=3";

            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            httpRequest.setUrl(url);
            httpRequest.setTimeOut(6000);
            Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
        } catch (Exception e) {
            Net_QQ_loaded = false;
            mapquiz.Net_QQ_loaded = false;
        }
    }

    private void LivesTimerUpdate() {
        Sec_Difference--;
        if (Sec_Difference < 0 && Min_Difference > 0) {
            Sec_Difference = 59;
            Min_Difference--;
        } else if (Sec_Difference < 0) {
            if (activated5 || activated15) {
                Preferences preferences = Gdx.app.getPreferences("Timer");
                if (activated5) {
                    activated5 = false;
                    preferences.putLong("5min", 0);
                    preferences.flush();
                    addLifeBTN.getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("addlife.png", Texture.class)));
                    timeractivated = false;
                } else if (activated15) {
                    activated15 = false;
                    preferences.putLong("15min", 0);
                    preferences.flush();
                    addLifeBTN.getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("addlife.png", Texture.class)));
                    timeractivated = false;
                }
                SendTimeRequest();
                return;
            } else {
                AddLives();
            }
            if (getLives() < max_lives) {
                Sec_Difference = 59;
                Min_Difference = 29;
            } else {
                timeractivated = false;
                LifeTimerTask.cancel();
            }
        }

        String leftlives = "";
        if (!(activated5 || activated15)) {
            leftlives = left_lives + "";
        } else {
            leftlives = " ";
        }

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

        if (!timeractivated) {
            addLifeBTN.setText("[#016dff]" + max_lives + "   [#ad8b2b]" + getArab("ممتلئ", 30));
        } else {
            addLifeBTN.setText("[#016dff]" + leftlives + "   [#ad8b2b]" + MinZero + Min_Difference + ":" + SecZero + Sec_Difference);
            timeLeftLable.setText(MinZero + Min_Difference + ":" + SecZero + Sec_Difference);
        }
    }

    private void LoadBackground() {
        Image image = new Image(mapquiz.manager.get("water.png", Texture.class));
        image.setSize(GdxWidth, GdxHeight);
        image.setPosition(0, 0);
        stage_Map.addActor(image);
    }

    private void LoadCitiesFromServer() {
        WaitingNet = true;
        NetRetry = 1;
        NetLoading();
        try {
            Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (httpResponse.getStatus().getStatusCode() == 200) {

                        String Full_Status = httpResponse.getResultAsString();
                        JsonReader jsonReader = new JsonReader();
                        JsonValue jsonValue = jsonReader.parse(Full_Status);

                        JsonValue jsonValue_Cities = jsonValue.get("Cities");
                        serverTime = Long.parseLong(jsonValue_Cities.get(0).getString("servertime"));
                        serverTimeDifference = 0;
                        ServerTimerTask.cancel();
                        Timer.schedule(ServerTimerTask, 1, 1);
                        Net_Cities_list = new String[jsonValue_Cities.size][10];

                        for (int i = 0; i < jsonValue_Cities.size; i++) {
                            Net_Cities_list[i][0] = jsonValue_Cities.get(i).getString("id");
                            Net_Cities_list[i][1] = jsonValue_Cities.get(i).getString("steps");
                            Net_Cities_list[i][2] = jsonValue_Cities.get(i).getString("player");
                            Net_Cities_list[i][3] = jsonValue_Cities.get(i).getString("lastattack");
                            Net_Cities_list[i][4] = jsonValue_Cities.get(i).getString("servertime");
                            Net_Cities_list[i][5] = GetTimeDifference(Net_Cities_list[i][3], Net_Cities_list[i][4]);
                            Net_Cities_list[i][6] = jsonValue_Cities.get(i).getString("lastattacker");
                            Net_Cities_list[i][7] = jsonValue_Cities.get(i).getString("r");
                            Net_Cities_list[i][8] = jsonValue_Cities.get(i).getString("g");
                            Net_Cities_list[i][9] = jsonValue_Cities.get(i).getString("b");
                            if (Net_Cities_list[i][2].equals("لا أحد")) {
                                Net_Cities_list[i][1] = "2";
                            }
                        }

                        //Load the coins value from the "Coins" entry and show it on the button
                        JsonValue jsonValue_Coins = jsonValue.get("Coins");
                        coins = jsonValue_Coins.get(0).getInt("coins");
                        addCoinsBTN.setText("[#ad8b2b]" + coins);
                        ResetCoinsToSubtract();
                        cities = new CityButton[339];
                        LoadCities = true;
                        setNetDownVisible(false);
                        getSavedTimer();
                        WaitingNet = false;
                        if (timeRequestDelayed) {
                            SendTimeRequest();
                        }
                    }

                }

                @Override
                public void failed(Throwable t) {
                    setNetDownVisible(true);
                }

                @Override
                public void cancelled() {
                    setNetDownVisible(true);
                }
            };
            final String url = "http://game-server.example/mapquiz/getcities.php?pack="+mapquiz.pack+"&versioncode=3" + "&playername=" + mapquiz.My_Name + "&lostcoins=" + coinsToSubtract;

            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            httpRequest.setUrl(url);
            httpRequest.setTimeOut(6000);
            Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
        } catch (Exception e) {
        }
    }

}
