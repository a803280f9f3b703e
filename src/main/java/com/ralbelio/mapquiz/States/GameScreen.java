package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;
import com.ralbelio.mapquiz.support.ArFont;

public class GameScreen extends State {

    /**
     * Read once when the class loads, so Gdx must already be initialized then, and a later window
     * resize does not change these values.
     */
    private static final int GdxWidth = Gdx.graphics.getWidth();
    private static final int GdxHeight = Gdx.graphics.getHeight();
    private ArFont arFont = new ArFont();
    //Map size
    private final float Size_factor = 1f;
    /**
     * The map fills 90% of the screen height, its width follows from a fixed aspect ratio, and
     * addX/addY center it. On a 1920x1080 screen: MapHeight 972, MapWidth ≈ 1263.4, addX ≈ 328.3,
     * addY 54.
     */
    private final float MapHeight = GdxHeight * 0.9f * Size_factor;
    private final float MapWidth = MapHeight * 1.2998047f;
    private final float addX = (GdxWidth - MapWidth) / 2f;
    private final float addY = (GdxHeight - MapHeight) / 2f;
    /**
     * Reference point for placing cities and countries, as fractions of the map size. On 1920x1080
     * it is Origin_X ≈ 456.4 and Origin_Y ≈ 510.6.
     */
    private final float Origin_X = addX + MapWidth * 0.101427495f;
    private final float Origin_Y = addY + MapHeight * 0.46972656f;
    private Vector3 prevDragPos;
    private Vector3 WantedPos;
    private int touches = 0;
    private int CurrentQQ = 0;
    private int propchoosed = 0;
    private int CurrentCity = 1;
    private boolean longpress = false;
    private boolean dragging = false;
    private boolean LoadCities = false;
    private boolean Net_QQ_loaded = false;
    private boolean SelectingPlayerToSearch = false;
    private boolean movingCam = false;
    private boolean OtherPlayerWonCity = false;
    private boolean TestingWon = false;
    private boolean TestingCountryWon = false;
    private boolean NeighborCity = false;
    private boolean FarAttack = false;
    private boolean testCountryFlag = false;
    private boolean getCountryMap = false;
    private boolean activated15 = false;
    private boolean activated5 = false;
    private boolean timeractivated = false;
    private boolean timeRequestDelayed = false;
    private boolean WaitingNet = false;
    private boolean CountryAttacking = false;
    private boolean RequestAds = false;
    private String[][] Net_Cities_list;
    private String[][] Net_QQ_list;
    private int[][] Countrieslimits;
    private String[] CountiesFlags;
    private String[] CountriesList;
    private float[][] Coutrieszoom;
    private int[] My_cities;
    private int time = 15;

    private int max_lives = 9;
    private int coins = 0;
    private int coinsToSubtract = 0;
    private int coinsToKeep = 0;
    private float cam_x = 0f;
    private int CamStepCount = 0;
    private final int CamStepMax = 60;
    private long serverTime = 0L;
    private long serverTimeDifference = 0L;
    private String limitesstring = "";
    private int Min_Difference, Sec_Difference, NetRetry;
    //QQ screen items
    private ImprovedTextButton QQbox;
    private Image QQboxColored;
    private Image MoreLivesBack;
    private Image NetDownBackIMG, NetDownIMG;
    private Label CityName, CountryName;
    private ImprovedButton ChangeBTN;
    private ImprovedButton RestBTN, NetRetryBTN, DeleteBTN;
    private ImprovedTextButton KeepBTN;
    private ImprovedButton attack_Btn, attackFarCity_Btn, protect_Btn, CountryAttack, FarCountryAttack;
    private Label countryleft;
    private CityButton[] cities;
    //Sounds
    private Sound btn_click_sound, city_click_sound, wait1_sound, wait2_sound, answer_correct_sound, answer_false_sound;
    private ImprovedButton ActivateTimeBTN;
    private ImprovedTextButton addCoinsBTN, addLifeBTN;
    private ImprovedTextButton TimerBack;
    private Vector3 stepping;
    private Label timeLeftLable, PlayerMapName;
    private Image ChangeColorBTN, ChangeColorBack, QQboxMap;
    private ImprovedTextButton MoreCoins_OK, MoreCoins_Later;
    private ImprovedButton Close_MoreCoins_BTN;
    private ImprovedButton[] AddLives;
    private ImprovedTextButton[] AddCoins;
    private Image MoreCoinBack, MoreCoinMSG;
    /**
     * Valid only because max_lives is declared above; fields initialize in source order.
     */
    private int left_lives = max_lives;
    private String SearchingPlayer = "", MinZero = "", SecZero = "";
    private Color[] timerColors;
    private Stage stage_Map, stage_TopBar, stage_buttons, stage_moreCoins, stage_NetDown;
    private Image QQboxWhite, QQboxMapcadre, WrongAnswerIMG;
    private Image FarCityIMG;
    private Label SelectionPlayer, SelectionCountries, LastAttacker, LastAttackTime;
    private Image OtherPlayerIMG, QQback;
    private int CityWon = 0;
    private ImprovedButton Close_CityInfo_BTN;
    private ImprovedList<String> list_county, list_player;
    private BorderImage[] CountiesImage;
    private Image[] Steps;
    private ScrollPane scrollPane_Player, scrollPane_Country;
    private ImprovedTextButton PlayerSelectionBTN, CountrySelectionBTN, ChercherBTN;
    private ImprovedTextButton[] BTNS;

    private Timer.Task LifeTimerTask = new Timer.Task() {
        @Override
        public void run() {
            LivesTimerUpdate();
        }
    };

    private Runnable lightYellow = new Runnable() {
        @Override
        public void run() {
            wait1_sound.play();
            BTNS[propchoosed].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btnyellowlight2.png", Texture.class)));
        }
    };

    private Runnable DarkYellow = new Runnable() {
        @Override
        public void run() {
            wait2_sound.play();
            BTNS[propchoosed].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btnyellowdark.png", Texture.class)));
        }
    };

    // Colors the chosen answer, saves progress on a right answer, then leaves the question screen
    private Runnable ShowResponse = new Runnable() {
        @Override
        public void run() {
            // Column 6 holds the right answer as a 1-based number, while propchoosed is a 0-based
            // index into BTNS. That is why the code adds 1 here and subtracts 1 below. A
            // non-numeric value throws NumberFormatException.
            int rightAnswer = Integer.parseInt(Net_QQ_list[CurrentQQ][6]);
            boolean correct = rightAnswer == propchoosed + 1;
            BTNS[propchoosed].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get(correct ? "btngreen.png" : "btnred.png", Texture.class)));
            if (!correct) {
                answer_false_sound.play();
                BTNS[rightAnswer - 1].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btngreen.png", Texture.class)));
            } else {
                answer_correct_sound.play();
                if (CountryAttacking) {
                    // CurrentCity is 1-based and the server rows are 0-based.
                    SaveCountryNewSteps(mapquiz.CountryRang[CurrentCity - 1], null, Net_Cities_list[CurrentCity - 1][2]);
                    SaveCountryWrongAnswer(mapquiz.CountryRang[CurrentCity - 1], false);
                    TestingCountryWon = true;
                } else {
                    SaveNewSteps(CurrentCity - 1, null, Net_Cities_list[CurrentCity - 1][2]);
                    SaveWrongAnswer(CurrentCity - 1, false);
                    TestingWon = true;
                }
            }
            // The 2 second delay keeps the green/red result on screen before leaving the question.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    BackFromQQ();
                }
            }, 2f);
        }
    };

    private Timer.Task myTimerTask = new Timer.Task() {
        @Override
        public void run() {
            TickTimer();
        }
    };

    private Timer.Task ServerTimerTask = new Timer.Task() {
        @Override
        public void run() {
            // Counts runs of this task, so its unit is whatever interval the task is scheduled
            // with.
            serverTimeDifference++;
        }
    };

    GameScreen(GameStateManager gsm) {
        super(gsm);

        // All stages are created before the loaders run, since AddImage and AddLabel add each
        // actor straight to the stage they are given.
        stage_Map = new Stage();
        stage_TopBar = new Stage();
        stage_buttons = new Stage();
        stage_moreCoins = new Stage();
        stage_NetDown = new Stage();

        coinsToSubtract = GetCoinsToSubtract();

        LoadBackground();

        LoadSounds();

        LoadTopBar();

        LoadCityinfo();

        LoadSelectionScene();

        LoadWrongAnswerScene();

        LoadQQScreen();

        LoadMoreCoinsStage();

        LoadNetDown();

        CreateCountiesFlagsArray();

        LoadCitiesFromServer();


        stage_Map.addListener(new ActorGestureListener() {
            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                // Spreading the fingers lowers zoom, which zooms in; a 200 px spread takes 0.02
                // off. Setting longpress keeps a pinch from counting as a city tap.
                if (!movingCam) {
                    longpress = true;
                    ((OrthographicCamera) stage_Map.getCamera()).zoom -= (distance - initialDistance) / 10000f;

                    if (((OrthographicCamera) stage_Map.getCamera()).zoom < 0.01f) {
                        ((OrthographicCamera) stage_Map.getCamera()).zoom = 0.01f;
                    } else if (((OrthographicCamera) stage_Map.getCamera()).zoom > 1f) {
                        ((OrthographicCamera) stage_Map.getCamera()).zoom = 1;
                    }

                    // At zoom z the view is GdxWidth*z wide, so the camera center is kept within
                    // half that of each edge. At 1920 px and zoom 0.5, x stays in [480, 1440]. At
                    // zoom 1 both limits meet at the center, locking the camera. The clamp follows
                    // the zoom change because zooming out widens the view.
                    float LimitX1 = GdxWidth * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2f;
                    float LimitX2 = GdxWidth - GdxWidth * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2f;
                    float LimitY1 = GdxHeight * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2f;
                    float LimitY2 = GdxHeight - GdxHeight * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2f;

                    if (stage_Map.getCamera().position.x < LimitX1) {
                        stage_Map.getCamera().position.x = LimitX1;
                    } else if (stage_Map.getCamera().position.x > LimitX2) {
                        stage_Map.getCamera().position.x = LimitX2;
                    }

                    if (stage_Map.getCamera().position.y < LimitY1) {
                        stage_Map.getCamera().position.y = LimitY1;
                    } else if (stage_Map.getCamera().position.y > LimitY2) {
                        stage_Map.getCamera().position.y = LimitY2;
                    }
                }
            }
        });

        stage_Map.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touches++;
                return true;
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Only single-finger drags pan; a second finger means a pinch, handled by the zoom
                // listener.
                if (touches < 2 && !movingCam) {
                    dragging = true;
                    float screenX = Gdx.input.getX(pointer);
                    float screenY = Gdx.input.getY(pointer);

                    // The first drag event starts from the current point, so the delta is zero and
                    // the map does not jump.
                    if (prevDragPos == null) {
                        prevDragPos = new Vector3(screenX, screenY, 0);
                    }

                    // Signs are reversed so the map follows the finger. Screen Y grows downward
                    // while camera Y grows upward.
                    float deltaX = prevDragPos.x - screenX;
                    float deltaY = screenY - prevDragPos.y;
                    float zoom = ((OrthographicCamera) stage_Map.getCamera()).zoom;
                    // Scaling by zoom keeps the map moving at finger speed when zoomed in.
                    deltaX *= zoom;
                    deltaY *= zoom;
                    stage_Map.getCamera().position.add(deltaX, deltaY, 0);

                    prevDragPos.set(screenX, screenY, 0);

                    float LimitX1 = GdxWidth * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2f;
                    float LimitX2 = GdxWidth - GdxWidth * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2f;
                    float LimitY1 = GdxHeight * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2f;
                    float LimitY2 = GdxHeight - GdxHeight * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2f;

                    if (stage_Map.getCamera().position.x < LimitX1) {
                        stage_Map.getCamera().position.x = LimitX1;
                    } else if (stage_Map.getCamera().position.x > LimitX2) {
                        stage_Map.getCamera().position.x = LimitX2;
                    }

                    if (stage_Map.getCamera().position.y < LimitY1) {
                        stage_Map.getCamera().position.y = LimitY1;
                    } else if (stage_Map.getCamera().position.y > LimitY2) {
                        stage_Map.getCamera().position.y = LimitY2;
                    }

                }
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touches--;
                // Cleared so the next drag starts from its own first point.
                prevDragPos = null; // Clear previous drag position when touch is released
                dragging = false;
            }
        });
    }

    private void AddCity2(final int i, float Tw, float Th, float Tox, float Toy) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("cities/" + i + ".png", Texture.class)));
        final CityButton city = new CityButton(style, mapquiz.manager.get("cities/" + i + ".png", Texture.class));
        // Size is the texture's own Tw/Th scaled to the map size. Tw = 1043.673 on a 1263.4-wide
        // map gives a width of 126.34.
        city.setSize(MapWidth * 1.0f * (Tw / 10436.73f), MapHeight * 1.0f * (Th / 6732.8f));
        city.setPosition(Origin_X - ((135f - Tox) / (Tw / 7.84127F)) * city.getWidth(), Origin_Y + ((481f - Toy) / (Th / 6.0575f)) * city.getHeight());

        // Columns 7 to 9 hold 0-255 color channels, scaled to 0-1. For example, 255,128,0 becomes
        // 1, ~0.502, 0.
        int R = Integer.parseInt(Net_Cities_list[i - 1][7]);
        int G = Integer.parseInt(Net_Cities_list[i - 1][8]);
        int B = Integer.parseInt(Net_Cities_list[i - 1][9]);
        city.setColor(new Color(R / 255f, G / 255f, B / 255f, 1));

        stage_Map.addActor(city);

        city.addListener(new ActorGestureListener() {

            @Override
            public boolean handle(Event e) {
                // The transparency feedback is shown only for a single touch that is not part of a
                // drag.
                if (touches < 2 && !dragging) {
                    city.GetTransparent();
                }
                return super.handle(e);
            }

            @Override
            public boolean longPress(Actor actor, float x, float y) {
                longpress = true;
                return super.longPress(actor, x, y);
            }

            public void tap(InputEvent object, float x, float y, int count, int button) {
                // A tap opens the city only if it was not a long press and the camera has not
                // moved since touchDown recorded cam_x, so a drag that ends on a city does
                // nothing.
                if (!longpress && (stage_Map.getCamera().position.x == cam_x)) {
                    if (SelectingPlayerToSearch) {
                        SelectedPlayer(i);
                    } else {
                        city_click_sound.play();
                        CityClicked(i);
                    }
                }
                super.tap(object, x, y, count, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }

            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Resets the flag that a long press or a pinch set during the previous gesture.
                longpress = false;
                cam_x = stage_Map.getCamera().position.x;
                limitesstring = limitesstring + i + ", ";
                super.touchDown(event, x, y, pointer, button);
            }

        });
        // Stored at i-1 because i is 1-based; cities must hold at least i entries.
        cities[i - 1] = city;
    }

    private BorderImage AddCounty(int i, float Tw, float Th, float Tox, float Toy) {
        // Same placement formula as AddCity2, so a country overlay lines up with the city art
        // drawn with the same Tw/Th/Tox/Toy.
        float x = Origin_X - ((135f - Tox) / (Tw / 7.84127F)) * (MapWidth * 1.0f * (Tw / 10436.73f));
        float y = Origin_Y + ((481f - Toy) / (Th / 6.0575f)) * (MapHeight * 1.0f * (Th / 6732.8f));
        String Flag = CountiesFlags[i] + "_flag";
        final BorderImage Cti;

        // Closed flag once the country's value is above 5
        if (Integer.parseInt(Net_Cities_list[Countrieslimits[i + 1][0]][1]) > 5) {
            Flag = CountiesFlags[i] + "_flag" + "_closed";
        }

        Cti = new BorderImage(mapquiz.manager.get("countries/" + Flag + ".png", Texture.class));
        Cti.setSize(MapWidth * 1.0f * (Tw / 10436.73f), MapHeight * 1.0f * (Th / 6732.8f));
        Cti.setPosition(x, y);
        // Partly transparent so the cities underneath stay visible.
        Cti.getColor().a = 0.6f;

        if (Integer.parseInt(Net_Cities_list[Countrieslimits[i + 1][0]][1]) < 5) {
            Cti.setVisible(false);
        }

        stage_Map.addActor(Cti);
        return Cti;
    }

    private void AddCoinsSetVisible() {

        MoreCoins_Later.setVisible(false);
        MoreCoins_OK.setVisible(false);
        MoreCoinBack.setVisible(true);
        MoreCoinMSG.setVisible(false);
        AddLives[0].setVisible(false);
        AddLives[1].setVisible(false);
        AddCoins[0].setVisible(true);
        AddCoins[1].setVisible(true);
        AddCoins[2].setVisible(true);
        Close_MoreCoins_BTN.setVisible(true);

        // From here only the coins panel receives input; the map and other stages get no touches
        // until the input processor is set again.
        Gdx.input.setInputProcessor(stage_moreCoins);
    }

    private Image AddImage(String Img, float Width, float Height, float x, float y, int Pos, boolean Visible, Stage StageActor) {
        Image image = new Image();
        // With a null name the image is empty but is still sized, placed and added.
        if (Img != null) {
            image = new Image(mapquiz.manager.get(Img, Texture.class));
        }
        image.setSize(Width, Height);
        // Pos is an alignment, telling which corner or center of the image x,y refers to.
        image.setPosition(x, y, Pos);
        image.setVisible(Visible);
        StageActor.addActor(image);
        return image;
    }

    private Label AddLabel(BitmapFont Font, String Text, int Center, float x, float y, int Pos, boolean Visible, Stage StageActor) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Font;
        Label bl = new Label(Text, style);
        bl.setAlignment(Center);
        bl.setPosition(x, y, Pos);
        bl.setVisible(Visible);
        StageActor.addActor(bl);
        return bl;
    }

}
