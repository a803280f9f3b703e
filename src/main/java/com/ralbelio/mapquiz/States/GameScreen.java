/*
 * Runs the main map screen of a quiz-conquest game. It loads city ownership from a server, builds
 * one tappable, tinted button per city on a pannable, pinch-zoomable map, and lets the player
 * attack a city or a country's defenses by answering timed four-choice questions. Content sits on
 * five Stages that render draws in a fixed order, and input goes to one Stage, or to the top bar
 * and map together, as panels open and close. Network replies mostly update the city table and set
 * flags that render acts on in the next frame. A typical attack runs CityClicked,
 * RefreshCityClicked, SendAttackRequest, setQQScreenVisible, PropSelected, ShowResponse,
 * BackFromQQ and then CityClicked again, where TestWon may send SendWonRequest; step counts,
 * wrong-answer marks, lives, bonus timers and unreported coin spending are kept in Preferences
 * between these calls.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;
import com.ralbelio.mapquiz.support.ArFont;
import java.net.URLEncoder;

/**
 * A game state whose constructor builds every panel hidden and starts the first cities request;
 * the city actors themselves are created later by render, once that request has answered.
 */
public class GameScreen extends State {

    /**
     * Both sizes are read once, when the class is initialized. Every layout value below derives
     * from them, so a later window resize does not move or rescale any actor.
     */
    private static final int GdxWidth = Gdx.graphics.getWidth();
    private static final int GdxHeight = Gdx.graphics.getHeight();
    /**
     * Used by getArabLine, which passes each word of every shown Arabic string through
     * arFont.getText after reversing the word order.
     */
    private ArFont arFont = new ArFont();
    //Map size
    private final float Size_factor = 1f;
    /**
     * The map fills 90% of the screen height (Size_factor is 1), and its width follows from that
     * height by a fixed ratio; on a 1080 px high screen the map is 972 px high and about 1263.4 px
     * wide.
     */
    private final float MapHeight = GdxHeight * 0.9f * Size_factor;
    private final float MapWidth = MapHeight * 1.2998047f;
    /**
     * addX and addY are the margins that center the map on screen; on a 1920 by 1080 screen they
     * are about 328.3 and 54. A map wider than the screen would give a negative addX.
     */
    private final float addX = (GdxWidth - MapWidth) / 2f;
    private final float addY = (GdxHeight - MapHeight) / 2f;
    /**
     * Origin_X and Origin_Y are where city 1 is placed: AddCity2 subtracts 135 and 481 from the
     * offsets it gets, and city 1 is added with exactly those values, so its offset is zero and
     * every other city is placed relative to this point.
     */
    private final float Origin_X = addX + MapWidth * 0.101427495f;
    private final float Origin_Y = addY + MapHeight * 0.46972656f;
    /**
     * Screen position of the pointer at the previous drag event. It is null between drags, so the
     * first drag event of a gesture stores the position and moves the camera by zero.
     */
    private Vector3 prevDragPos;
    /**
     * Target camera x, y and zoom (in z) of the scripted move started by SearchCountries; StepCam
     * snaps to it on the last frame.
     */
    private Vector3 WantedPos;
    /**
     * Number of pointers currently down on stage_Map, raised in touchDown and lowered in touchUp.
     * Panning and city highlighting only react while it is below 2, so a pinch does not also pan.
     */
    private int touches = 0;
    /**
     * Index of the question row last shown. Get_internet_QQ sets it to -1 and setQQScreenVisible
     * increments before reading, so the rows are used in order and wrap around.
     */
    private int CurrentQQ = 0;
    /**
     * 0-based index of the answer button the player picked; ShowResponse compares propchoosed + 1
     * with the 1-based correct-answer column.
     */
    private int propchoosed = 0;
    /**
     * 1-based number of the city the panel shows. Net_Cities_list, cities and the per-city
     * Preferences are all indexed with CurrentCity - 1.
     */
    private int CurrentCity = 1;
    /**
     * Set by a long press on a city or by a pinch, and cleared on every city touchDown; while it
     * is set, a tap does not open the city.
     */
    private boolean longpress = false;
    /**
     * True while a single-finger drag is moving the camera; it stops city highlighting during the
     * drag and is cleared on touchUp.
     */
    private boolean dragging = false;
    /**
     * Set by the cities reply; render builds all city actors, the zoom table and the country
     * outlines on the next frame and clears it, so this runs once per reply.
     */
    private boolean LoadCities = false;
    /**
     * Whether the question list is loaded; the attack buttons fetch questions first when it is
     * false.
     */
    private boolean Net_QQ_loaded = false;
    /**
     * While true, a city tap picks that city's owner for the player filter instead of opening the
     * city panel.
     */
    private boolean SelectingPlayerToSearch = false;
    /**
     * True during the 60-frame camera move started by SearchCountries. Pinch and drag check it
     * directly, and a city tap is refused because the camera x keeps changing.
     */
    private boolean movingCam = false;
    /**
     * Kept between the pinch's touchDown and its zoom events, so each zoom event computes from the
     * starting value instead of compounding on the previous event.
     */
    private float zoomAtPinchStart = 1; // the camera zoom when the fingers went down
    /**
     * Set by getSavedSteps(int, String) when the city's stored owner differs from the current
     * owner while saved steps are non-zero; RefreshCityClicked reads it right after that call to
     * choose the other-player scene.
     */
    private boolean OtherPlayerWonCity = false;
    /**
     * Set by a correct city answer. The next RefreshCityClicked reply compares saved steps with
     * the fresh required steps through TestWon, which clears it.
     */
    private boolean TestingWon = false;
    /**
     * Country counterpart of TestingWon: set by a correct answer during a country attack and
     * checked by TestCountryWon in the next RefreshCityClicked reply.
     */
    private boolean TestingCountryWon = false;
    /**
     * Computed in CityClicked by containsNeighbor; decides whether the normal attack button or the
     * paid far-attack choice is shown.
     */
    private boolean NeighborCity = false;
    /**
     * Set by the far-attack buttons after charging coins and cleared when the attack reply
     * succeeds.
     */
    private boolean FarAttack = false;
    /**
     * Asks render to redraw the flag of CurrentCity's country from its current step count on the
     * next frame.
     */
    private boolean testCountryFlag = false;
    /**
     * Asks render to load the country's outline texture into QQboxMap on the next frame.
     */
    private boolean getCountryMap = false;
    /**
     * True while the paid 15-minute or 5-minute timer runs. During either one MinusLives takes no
     * life and the attack buttons allow attacking with zero lives.
     */
    private boolean activated15 = false;
    private boolean activated5 = false;
    /**
     * True while LifeTimerTask is counting down, either to the next regained life or to the end of
     * a paid timer.
     */
    private boolean timeractivated = false;
    /**
     * Set when SendTimeRequest is asked while another request is in flight; that request's reply
     * calls SendTimeRequest once it has cleared WaitingNet.
     */
    private boolean timeRequestDelayed = false;
    /**
     * True from the start of a request other than the time request until its successful reply;
     * SendTimeRequest waits while it is set.
     */
    private boolean WaitingNet = false;
    /**
     * True when the current attack targets the defenses of CurrentCity's country instead of the
     * city. ShowResponse and the Restart and Keep buttons use it to choose between the country and
     * the city Preferences.
     */
    private boolean CountryAttacking = false;
    /**
     * Set by a successful city or country win reply; render shows an ad on the next frame and
     * clears it.
     */
    private boolean RequestAds = false;
    /**
     * One row per city, built by the cities reply: 0 id, 1 steps needed, 2 owner name, 3 last
     * attack time, 4 server time, 5 formatted time since the last attack, 6 last attacker, 7 to 9
     * red, green and blue from 0 to 255, all as strings.
     */
    private String[][] Net_Cities_list;
    /**
     * One row per question: 0 id, 1 question text, 2 to 5 the four answers, 6 the number (1 to 4)
     * of the correct answer.
     */
    private String[][] Net_QQ_list;
    /**
     * Row 0 covers all cities and rows 1 to 23 one country each; column 0 is the first 0-based
     * city index and column 1 the index just past the last.
     */
    private int[][] Countrieslimits;
    /**
     * File-name prefix of each country's flag and outline images; index is the Countrieslimits row
     * minus one.
     */
    private String[] CountiesFlags;
    /**
     * The 24 names shown in the country list; the selected index is used directly as a
     * Countrieslimits and Coutrieszoom row.
     */
    private String[] CountriesList;
    /**
     * Camera target per country-list row: column 0 x, column 1 y, column 2 zoom.
     */
    private float[][] Coutrieszoom;
    /**
     * 1-based numbers of the cities the player owns. CityClicked builds it on first use; TestWon
     * adds to it and removeLostCity removes from it.
     */
    private int[] My_cities;
    /**
     * Seconds left to answer, counting down from 15; it also indexes timerColors, which has 16
     * entries.
     */
    private int time = 15;

    /**
     * At one life per 30 minutes, the nine lives refill in 4 h 30 min, which getSavedTimer tests
     * through max_lives / 2.
     */
    private int max_lives = 9;
    /**
     * Coin balance on screen. Server replies overwrite it, and spending lowers it locally until
     * the next reply.
     */
    private int coins = 0;
    /**
     * Coins spent since the last server balance. It mirrors the "Coins" preference, goes out as
     * lostcoins with the next request, and is zeroed when a reply returns the new balance.
     */
    private int coinsToSubtract = 0;
    /**
     * Price shown on the Keep button, set by whichever of the wrong-answer and other-player scenes
     * was shown or hidden last.
     */
    private int coinsToKeep = 0;
    /**
     * Camera x at the moment a city was touched; the tap only opens the city if the camera x is
     * still the same, which a drag prevents.
     */
    private float cam_x = 0f;
    private int CamStepCount = 0;
    /**
     * The search move takes 60 frames: SearchCountries divides the distance by this and StepCam
     * counts up to it.
     */
    private final int CamStepMax = 60;
    /**
     * serverTime is the last time reported by the server, in seconds, and serverTimeDifference
     * counts the seconds since then through ServerTimerTask; their sum is the current time used
     * for lives and timers.
     */
    private long serverTime = 0L;
    private long serverTimeDifference = 0L;
    private String limitesstring = "";
    /**
     * Min_Difference and Sec_Difference are the countdown shown on the lives button. NetRetry
     * tells the retry button which request to repeat, from 1 to 9.
     */
    private int Min_Difference, Sec_Difference, NetRetry;
    //QQ screen items
    private ImprovedTextButton QQbox;
    private Image QQboxColored;
    private Image MoreLivesBack;
    private Image NetDownBackIMG, NetDownIMG;
    private Label CityName, CountryName;
    /**
     * Buys a different question for 2 coins.
     */
    private ImprovedButton ChangeBTN;
    /**
     * DeleteBTN hides two wrong answers for 3 coins; RestartBTN and KeepBTN are shared by the
     * wrong-answer and other-player scenes.
     */
    private ImprovedButton RestartBTN, NetRetryBTN, DeleteBTN;
    private ImprovedTextButton KeepBTN;
    private ImprovedButton attack_Btn, attackFarCity_Btn, protect_Btn, CountryAttack, FarCountryAttack;
    private Label countryleft;
    /**
     * One button per city, 339 in all, indexed by city number minus one; the array is allocated by
     * the cities reply and filled by render.
     */
    private CityButton[] cities;
    //Sounds
    private Sound btn_click_sound, city_click_sound, wait1_sound, wait2_sound, answer_correct_sound, answer_false_sound;
    private ImprovedButton ActivateTimeBTN;
    private ImprovedTextButton addCoinsBTN, addLifeBTN;
    private ImprovedTextButton TimerBack;
    private Vector3 stepping;
    private Label timeLeftLable, PlayerMapName;
    private Image ChangeColorBTN, ChangeColorBack, QQboxMap;
    private Texture CountryMapTexture; // the country map last shown in QQboxMap, freed when replaced
    private ImprovedTextButton MoreCoins_OK, MoreCoins_Later;
    private ImprovedButton Close_MoreCoins_BTN;
    private ImprovedButton[] AddLives;
    private ImprovedTextButton[] AddCoins;
    private Image MoreCoinBack, MoreCoinMSG;
    /**
     * Lives left, refreshed from the "Timer" preference by MinusLives, getLives and getSavedTimer.
     */
    private int left_lives = max_lives;
    /**
     * SearchingPlayer is the owner chosen for the player filter; MinZero and SecZero hold the
     * padding that makes 9 minutes show as 09.
     */
    private String SearchingPlayer = "", MinZero = "", SecZero = "";
    private Color[] timerColors;
    /**
     * render draws these in this order, so stage_NetDown is on top and stage_Map underneath
     * everything.
     */
    private Stage stage_Map, stage_TopBar, stage_buttons, stage_moreCoins, stage_NetDown;
    private Image QQboxWhite, QQboxMapcadre, WrongAnswerIMG;
    private Image FarCityIMG;
    private Label SelectionPlayer, SelectionCountries, LastAttacker, LastAttackTime;
    private Image OtherPlayerIMG, QQback;
    /**
     * Argument kept for the retry button: a city number after SendWonRequest, a country row after
     * SendCountryWonRequest.
     */
    private int CityWon = 0;
    private ImprovedButton Close_CityInfo_BTN;
    /**
     * Country and player filter lists of the search panel, shown in scroll panes.
     */
    private ImprovedList<String> list_county, list_player;
    /**
     * Translucent country outlines over the map, indexed by Countrieslimits row minus one.
     */
    private BorderImage[] CountiesImage;
    /**
     * Ten step markers under the city panel; ShowSteps shows the first ones and always uses index
     * 9 as the closing end piece.
     */
    private Image[] Steps;
    private ScrollPane scrollPane_Player, scrollPane_Country;
    private ImprovedTextButton PlayerSelectionBTN, CountrySelectionBTN, ChercherBTN;
    /**
     * The four answer buttons; BTNS[i] shows Net_QQ_list column i + 2 and is answer number i + 1.
     */
    private ImprovedTextButton[] BTNS;

    /**
     * Runs LivesTimerUpdate; every place that schedules it, once per second, cancels it first so
     * the countdown restarts from one schedule.
     */
    private Timer.Task LifeTimerTask = new Timer.Task() {
        @Override
        public void run() {
            LivesTimerUpdate();
        }
    };

    /**
     * lightYellow and DarkYellow each play a tick and swap the chosen button's image; PropSelected
     * alternates them to make the button blink.
     */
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

    // Shows the next question; network replies post it so that it runs on the render thread.
    private Runnable ShowQQScreen = new Runnable() {
        @Override
        public void run() {
            setQQScreenVisible();
        }
    };

    // Colors the chosen answer, saves progress on a right answer, then leaves the question screen
    private Runnable ShowResponse = new Runnable() {
        @Override
        public void run() {
            // Column 6 holds the correct answer from 1 to 4 and propchoosed is 0-based, so picking
            // BTNS[1] is right when the column is "2".
            int rightAnswer = Integer.parseInt(Net_QQ_list[CurrentQQ][6]);
            boolean correct = rightAnswer == propchoosed + 1;
            // The picked button turns green or red; after a wrong answer the correct button also
            // turns green, so both show until BackFromQQ resets them.
            BTNS[propchoosed].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get(correct ? "btngreen.png" : "btnred.png", Texture.class)));
            if (!correct) {
                answer_false_sound.play();
                BTNS[rightAnswer - 1].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btngreen.png", Texture.class)));
            } else {
                answer_correct_sound.play();
                // A correct answer adds one step (null means increment), stores the current owner
                // with it, clears the wrong-answer mark that setQQScreenVisible set, and flags the
                // win test for the next refresh.
                if (CountryAttacking) {
                    SaveCountryNewSteps(mapquiz.CountryRang[CurrentCity - 1], null, Net_Cities_list[CurrentCity - 1][2]);
                    SaveCountryWrongAnswer(mapquiz.CountryRang[CurrentCity - 1], false);
                    TestingCountryWon = true;
                } else {
                    SaveNewSteps(CurrentCity - 1, null, Net_Cities_list[CurrentCity - 1][2]);
                    SaveWrongAnswer(CurrentCity - 1, false);
                    TestingWon = true;
                }
            }
            // After two seconds the question screen closes; BackFromQQ reopens the city, whose
            // refresh runs the win test with fresh required steps.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    BackFromQQ();
                }
            }, 2f);
        }
    };

    /**
     * Runs TickTimer once per second while a question is shown; startTimer schedules it, and
     * PropSelected, ChangeBTN, back and the timeout cancel it.
     */
    private Timer.Task myTimerTask = new Timer.Task() {
        @Override
        public void run() {
            TickTimer();
        }
    };

    /**
     * Adds one second to serverTimeDifference. Every reply that carries a server time resets the
     * difference to 0 and reschedules this task, so the sum stays close to server time.
     */
    private Timer.Task ServerTimerTask = new Timer.Task() {
        @Override
        public void run() {
            serverTimeDifference++;
        }
    };

    /**
     * Stages are created before the loaders because every loader adds actors to them. Each panel
     * is built hidden, and LoadCitiesFromServer goes last: it shows the loading cover and gives
     * input to stage_NetDown until the reply arrives.
     */
    GameScreen(GameStateManager gsm) {
        super(gsm);

        stage_Map = new Stage();
        stage_TopBar = new Stage();
        stage_buttons = new Stage();
        stage_moreCoins = new Stage();
        stage_NetDown = new Stage();

        // Spending saved before the app was last closed is picked up here, so the first request
        // reports it as lostcoins.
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

        // Flag prefixes are needed before render builds the country outlines, which happens after
        // the cities reply.
        CreateCountiesFlagsArray();

        LoadCitiesFromServer();


        // Pinch zoom for the whole map. It ignores input while the scripted search move runs, so
        // the user cannot fight the move.
        stage_Map.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                zoomAtPinchStart = ((OrthographicCamera) stage_Map.getCamera()).zoom;
            }

            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                // Spreading the fingers lowers zoom, which zooms in; a 200 px spread since the
                // fingers went down takes 0.02 off the zoom they found. Setting longpress keeps a
                // pinch from counting as a city tap.
                if (!movingCam) {
                    longpress = true;
                    ((OrthographicCamera) stage_Map.getCamera()).zoom = zoomAtPinchStart - (distance - initialDistance) / 10000f;

                    // Zoom stays between 0.01 and 1; at 1 the camera shows an area the size of the
                    // screen.
                    if (((OrthographicCamera) stage_Map.getCamera()).zoom < 0.01f) {
                        ((OrthographicCamera) stage_Map.getCamera()).zoom = 0.01f;
                    } else if (((OrthographicCamera) stage_Map.getCamera()).zoom > 1f) {
                        ((OrthographicCamera) stage_Map.getCamera()).zoom = 1;
                    }

                    // The limits keep the view inside the screen-sized world: the camera center
                    // stays half a visible width from each edge. With a 1000 px wide screen at
                    // zoom 0.5 the x range is 250 to 750; at zoom 1 both limits are 500, which
                    // pins the camera to the center.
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

        // Counts pointers and pans the camera with one finger.
        stage_Map.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touches++;
                // Returning true makes the stage send the later drag and up events of this pointer
                // to this listener.
                return true;
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (touches < 2 && !movingCam) {
                    dragging = true;
                    // Raw screen coordinates come from Gdx.input because the listener's x and y
                    // are in map coordinates, which shift as the camera moves during the drag.
                    float screenX = Gdx.input.getX(pointer);
                    float screenY = Gdx.input.getY(pointer);

                    if (prevDragPos == null) {
                        prevDragPos = new Vector3(screenX, screenY, 0);
                    }

                    // Dragging right moves the camera left. Screen y grows downward, so the y
                    // delta is reversed. Scaling by zoom keeps the map under the finger: at zoom
                    // 0.5 a 100 px drag moves the camera 50 units.
                    float deltaX = prevDragPos.x - screenX;
                    float deltaY = screenY - prevDragPos.y;
                    float zoom = ((OrthographicCamera) stage_Map.getCamera()).zoom;
                    deltaX *= zoom;
                    deltaY *= zoom;
                    stage_Map.getCamera().position.add(deltaX, deltaY, 0);

                    prevDragPos.set(screenX, screenY, 0);

                    // The same clamp as in the zoom handler, so a drag cannot scroll past the
                    // screen-sized world.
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
                // Clearing the last position means the next drag starts with zero movement instead
                // of jumping from where this one ended.
                prevDragPos = null; // Clear previous drag position when touch is released
                dragging = false;
            }
        });
    }

    /**
     * Adds city i (1 to 339). Tw and Th are its size in the units of the divisors below; on a 1080
     * px high screen city 1 (494 by 1052) becomes about 59.8 by 151.9 px. In the position, Tw and
     * Th cancel out: x is Origin_X minus (135 - Tox) times MapWidth times 7.84127 / 10436.73, so
     * city 2 (Tox 102.8) sits about 30.6 px left of Origin_X, and city 2's Toy of 483.8 puts it
     * about 2.4 px below Origin_Y.
     */
    private void AddCity2(final int i, float Tw, float Th, float Tox, float Toy) {
        Button.ButtonStyle style = new Button.ButtonStyle();
        // The image is read from the asset manager as "cities/<number>.png", so every city image
        // must be loaded before the cities reply arrives.
        style.up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("cities/" + i + ".png", Texture.class)));
        final CityButton city = new CityButton(style, mapquiz.manager.get("cities/" + i + ".png", Texture.class));
        city.setSize(MapWidth * (Tw / 10436.73f), MapHeight * (Th / 6732.8f));
        city.setPosition(Origin_X - ((135f - Tox) / (Tw / 7.84127F)) * city.getWidth(), Origin_Y + ((481f - Toy) / (Th / 6.0575f)) * city.getHeight());

        // The server sends the color as three 0-255 strings; dividing by 255 gives the 0-1
        // channels Color expects.
        int R = Integer.parseInt(Net_Cities_list[i - 1][7]);
        int G = Integer.parseInt(Net_Cities_list[i - 1][8]);
        int B = Integer.parseInt(Net_Cities_list[i - 1][9]);
        city.setColor(new Color(R / 255f, G / 255f, B / 255f, 1));

        stage_Map.addActor(city);

        city.addListener(new ActorGestureListener() {

            @Override
            public boolean handle(Event e) {
                // Runs for every event reaching the city, so GetTransparent is called on touch as
                // long as only one finger is down and no drag is moving the camera.
                if (touches < 2 && !dragging) {
                    city.GetTransparent();
                }
                return super.handle(e);
            }

            @Override
            public boolean longPress(Actor actor, float x, float y) {
                // Marks the gesture as a long press so the tap that follows it does not open the
                // city.
                longpress = true;
                return super.longPress(actor, x, y);
            }

            public void tap(InputEvent object, float x, float y, int count, int button) {
                // A tap opens the city only if no long press or pinch happened since touchDown and
                // the camera x equals the value stored at touchDown, which any drag changes. In
                // player-selection mode the tap picks the owner instead.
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
                // Each new touch clears longpress and stores the camera x that the tap compares
                // against.
                longpress = false;
                cam_x = stage_Map.getCamera().position.x;
                limitesstring = limitesstring + i + ", ";
                super.touchDown(event, x, y, pointer, button);
            }

        });
        // Stored by city number minus one, the same index CityClicked and the zoom table use.
        cities[i - 1] = city;
    }

    /**
     * Adds the outline of country i (0 to 22) with the same size and position formula as AddCity2.
     * It reads the steps of the country's first city from Countrieslimits row i + 1, because row 0
     * covers all cities; for i = 0 that is row 1, city index 0.
     */
    private BorderImage AddCounty(int i, float Tw, float Th, float Tox, float Toy) {
        float x = Origin_X - ((135f - Tox) / (Tw / 7.84127F)) * (MapWidth * (Tw / 10436.73f));
        float y = Origin_Y + ((481f - Toy) / (Th / 6.0575f)) * (MapHeight * (Th / 6732.8f));
        String Flag = CountiesFlags[i] + "_flag";
        final BorderImage countryImage;

        // Closed flag once the country's value is above 5
        if (Integer.parseInt(Net_Cities_list[Countrieslimits[i + 1][0]][1]) > 5) {
            Flag = CountiesFlags[i] + "_flag" + "_closed";
        }

        countryImage = new BorderImage(mapquiz.manager.get("countries/" + Flag + ".png", Texture.class));
        countryImage.setSize(MapWidth * (Tw / 10436.73f), MapHeight * (Th / 6732.8f));
        countryImage.setPosition(x, y);
        // Alpha 0.6 keeps the cities under the outline visible.
        countryImage.getColor().a = 0.6f;

        // Below 5 the outline is hidden, above 5 it shows the closed flag, and at exactly 5 it
        // shows the open flag; render's testCountryFlag branch applies the same thresholds later.
        if (Integer.parseInt(Net_Cities_list[Countrieslimits[i + 1][0]][1]) < 5) {
            countryImage.setVisible(false);
        }

        stage_Map.addActor(countryImage);
        return countryImage;
    }

    /**
     * Switches the coins dialog from the "not enough coins" message to the three purchase buttons
     * and gives input to stage_moreCoins.
     */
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

        Gdx.input.setInputProcessor(stage_moreCoins);
    }

    /**
     * A null Img gives an empty Image whose drawable is set later; QQboxMap is created this way.
     * Pos is the alignment used to place the point (x, y) on the image.
     */
    private Image AddImage(String Img, float Width, float Height, float x, float y, int Pos, boolean Visible, Stage StageActor) {
        Image image = new Image();
        if (Img != null) {
            image = new Image(mapquiz.manager.get(Img, Texture.class));
        }
        image.setSize(Width, Height);
        image.setPosition(x, y, Pos);
        image.setVisible(Visible);
        StageActor.addActor(image);
        return image;
    }

    /**
     * Each label gets its own LabelStyle, so later changes to one label's font color do not reach
     * the others.
     */
    private Label AddLabel(BitmapFont Font, String Text, int textAlign, float x, float y, int Pos, boolean Visible, Stage StageActor) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Font;
        Label label = new Label(Text, style);
        label.setAlignment(textAlign);
        label.setPosition(x, y, Pos);
        label.setVisible(Visible);
        StageActor.addActor(label);
        return label;
    }


    /**
     * Adds one life to the stored count, up to max_lives. Not the AddLives field, which holds the
     * two timer buttons.
     */
    private void AddLives() {
        Preferences prefs = Gdx.app.getPreferences("Timer");

        int lives = prefs.getInteger("lives", max_lives) + 1;

        // lives are full: stop the refill timer
        if (lives >= max_lives) {
            lives = max_lives;
            timeractivated = false;
            LifeTimerTask.cancel();
            addLifeBTN.setText("[#016dff]" + max_lives + "   [#ad8b2b]" + getArab("ممتلئ", 30));

        }

        long lastPlay = prefs.getLong("lastPlay", 0);

        // With no stored start time the current server time is used; otherwise lastPlay moves
        // forward 30 minutes so the next life is measured from when this one was earned rather
        // than from now.
        if (lastPlay == 0) {
            lastPlay = (serverTime + serverTimeDifference);

        } else {
            lastPlay += 30 * 60;

        }

        prefs.putInteger("lives", lives);
        prefs.putLong("lastPlay", lastPlay);

        prefs.flush();

        // Keeps the on-screen count in step with the stored one.
        left_lives = lives;


    }

    /**
     * Opens the timer purchase buttons on top of the coins background; AddCoinsSetVisible and
     * NoMoreCoinsSetVisible hide them again.
     */
    private void AddLivesSetVisible() {

        MoreCoinBack.setVisible(true);
        AddLives[0].setVisible(true);
        AddLives[1].setVisible(true);
        Close_MoreCoins_BTN.setVisible(true);

        Gdx.input.setInputProcessor(stage_moreCoins);

    }

    /**
     * Closes the question screen. The answer images are reset to btn.png because the blink and the
     * response replaced them, and the action buttons are hidden because CityClicked and its
     * refresh decide again which to show.
     */
    private void BackFromQQ() {

        QQback.setVisible(false);
        QQbox.setVisible(false);
        for (int i = 0; i < BTNS.length; i++) {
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

        // Reopening the city fetches its fresh row; that reply runs the win test set by a correct
        // answer.
        CityClicked(CurrentCity);
    }

    /**
     * Closes the city panel, the search panel and every scene on stage_buttons, and gives input
     * back to the top bar and the map; the top bar is added first, so it gets each event before
     * the map.
     */
    private void CancelCityClick() {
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
     * Fills the city panel from the cached row and gives it input, then RefreshCityClicked fetches
     * the current row and decides which action button to show. No action button is shown here.
     */
    private void CityClicked(int city) {

        CurrentCity = city;

        Color cityColor = cities[city - 1].getColor();

        // Only the panel gets input, so the map behind it cannot be tapped while it is open.
        Gdx.input.setInputProcessor(stage_buttons);

        QQboxColored.setColor(cityColor);
        QQboxColored.setVisible(true);
        QQboxWhite.setVisible(true);
        QQboxMapcadre.setVisible(true);

        Close_CityInfo_BTN.setColor(cityColor);
        Close_CityInfo_BTN.setVisible(true);
        // getmapwidth and getMapHeight fit the city image into 90% of the frame while keeping its
        // proportions.
        QQboxMap.setSize(getmapwidth(cities[city - 1].getWidth(), cities[city - 1].getHeight()), getMapHeight(cities[city - 1].getWidth(), cities[city - 1].getHeight()));
        QQboxMap.setPosition(QQboxMapcadre.getX(Align.center), QQboxMapcadre.getY(Align.center), Align.center);

        // The panel shows the same image region as the city button, tinted with the city color.
        QQboxMap.setDrawable(cities[city - 1].getStyle().up);
        QQboxMap.setColor(cityColor);
        QQboxMap.setVisible(true);

        String MapName = getArab(mapquiz.citiesname[city - 1][0], 30);

        CityName.setText(MapName);
        // The length is measured on the prepared text returned by getArab; names of 15 characters
        // or more use fonts[2].
        if (MapName.length() < 15) {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = mapquiz.fonts[0];
            CityName.setStyle(style);

        } else {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = mapquiz.fonts[2];
            CityName.setStyle(style);

        }
        // The style was just replaced, so the color has to be set on the new style after setStyle.
        CityName.getStyle().fontColor = cityColor;

        CityName.setVisible(true);

        CountryName.setText(getArab(mapquiz.citiesname[city - 1][1], 30));
        CountryName.setVisible(true);

        PlayerMapName.setText(getArab("اللاعب: " + Net_Cities_list[city - 1][2], 30));
        PlayerMapName.setVisible(true);


        LastAttackTime.setText(getArab("توقيت آخر هجوم: " + Net_Cities_list[city - 1][5], 50));
        LastAttackTime.setVisible(true);

        LastAttacker.setText(getArab("آخر مهاجم: " + Net_Cities_list[city - 1][6], 50));

        // The last attacker line only appears when the column holds a name other than "لا أحد",
        // the value the reply uses when there is none.
        if (!Net_Cities_list[city - 1][6].equals("لا أحد"))
            LastAttacker.setVisible(true);

        // the player owns this city: offer the color change
        if (Net_Cities_list[city - 1][2].equals(mapquiz.My_Name)) {

            ChangeColorBack.setVisible(true);
            ChangeColorBTN.setColor(cityColor);
            ChangeColorBTN.setVisible(true);


        }

        // getSavedSteps with the owner also sets OtherPlayerWonCity, which the refresh reply
        // reads.
        ShowSteps(Integer.parseInt(Net_Cities_list[city - 1][1]), getSavedSteps( city-1,Net_Cities_list[city-1][2]));

        // The list of owned cities is built from the cached table on the first city opened and
        // then kept up to date by TestWon and removeLostCity.
        if (My_cities == null) {
            CreateMyCitiesTable();
        }

        // With no owned cities containsNeighbor returns true, so a player who owns nothing can
        // attack any city directly.
        NeighborCity = containsNeighbor(My_cities, city);


        RefreshCityClicked();


    }

    /**
     * Shows the panel for the defenses of the country that city belongs to; RefreshCityClicked
     * calls it when the city needs more than 5 steps.
     */
    private void CountryClicked(int city) {


        // From here on, a correct answer adds to the country's step count instead of the city's,
        // until the refresh sets this back to false.
        CountryAttacking = true;

        Color cityColor = cities[city - 1].getColor();

        // The overload with an owner zeroes the country's stored steps if the owner recorded with
        // them differs from the current one.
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
        CityName.getStyle().fontColor = cityColor;

        CityName.setVisible(true);

        CountryName.setVisible(false);
        // Tells the player that the country's defenses must be attacked before its cities.
        countryleft.setText(getArab("يجب مهاجمة دفاعات " + mapquiz.citiesname[city - 1][1] + " قبل مهاجمة مدنها", 100));

        countryleft.setVisible(true);


        // The outline texture is loaded by render on the next frame, since it needs a new Texture
        // instead of an asset-manager image.
        getCountryMap = true;


        // The wrong-answer scene only appears when the last country question was not answered
        // correctly and some steps are saved; with zero steps there is nothing to keep, so the
        // attack choice is shown directly.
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

        // Start and End are the country's 0-based city range; mapquiz.limits[j] lists the 1-based
        // neighbor numbers of city j + 1, and zero entries are skipped. For each neighbor n,
        // containsNeighbor asks whether n appears in the neighbor list of a city the player owns;
        // with no owned cities it returns true at the first non-zero neighbor.
        int Start = Countrieslimits[mapquiz.CountryRang[city - 1]][0];
        int End = Countrieslimits[mapquiz.CountryRang[city - 1]][1];

        for (int j = Start; j < End; j++) {
            for (int i = 0; i < mapquiz.limits[j].length; i++) {
                if (mapquiz.limits[j][i] != 0) {
                    if (containsNeighbor(My_cities, mapquiz.limits[j][i]))
                        return true;
                }

            }

        }

        return false;
    }

    /**
     * Prefixes for "countries/<prefix>_flag.png", "_flag_closed.png" and "_color.png". Their order
     * must match Countrieslimits rows 1 to 23 and CountriesList entries 1 to 23.
     */
    private void CreateCountiesFlagsArray() {

        CountiesFlags = new String[23];

        CountiesFlags[0] = "mr";
        CountiesFlags[1] = "mo";
        CountiesFlags[2] = "al";
        CountiesFlags[3] = "tn";
        CountiesFlags[4] = "ly";
        CountiesFlags[5] = "eg";
        CountiesFlags[6] = "sd";
        CountiesFlags[7] = "ss";
        CountiesFlags[8] = "pl";
        CountiesFlags[9] = "lb";
        CountiesFlags[10] = "sy";
        CountiesFlags[11] = "jr";
        CountiesFlags[12] = "iq";
        CountiesFlags[13] = "kw";
        CountiesFlags[14] = "sa";
        CountiesFlags[15] = "qa";
        CountiesFlags[16] = "bh";
        CountiesFlags[17] = "ae";
        CountiesFlags[18] = "om";
        CountiesFlags[19] = "ya";
        CountiesFlags[20] = "dj";
        CountiesFlags[21] = "so";
        CountiesFlags[22] = "co";


    }

    /**
     * Rebuilds My_cities from the owner column, storing 1-based city numbers in map order.
     */
    private void CreateMyCitiesTable() {

        My_cities = new int[0];

        for (int i = 0; i < Net_Cities_list.length; i++) {
            if (Net_Cities_list[i][2].equals(mapquiz.My_Name)) {

                My_cities = extendArray(My_cities);
                // extendArray leaves a 0 in the new slot, so it is filled right away.
                My_cities[My_cities.length - 1] = i + 1;
            }

        }

    }

    /**
     * Indexed by seconds left, 0 to 15; startTimer reads entry 15 and TickTimer reads each lower
     * entry as time falls.
     */
    private void CreateTimerColors() {
        timerColors = new Color[16];
        timerColors[0] = new Color(0xFF0000FF);
        timerColors[1] = new Color(0xff2800ff);
        timerColors[2] = new Color(0xff4500ff);
        timerColors[3] = new Color(0xff6900ff);
        timerColors[4] = new Color(0xff8e00ff);
        timerColors[5] = new Color(0xffae00ff);
        timerColors[6] = new Color(0xffc600ff);
        timerColors[7] = new Color(0xffdf00ff);
        timerColors[8] = new Color(0xf3ff00ff);
        timerColors[9] = new Color(0xd3ff00ff);
        timerColors[10] = new Color(0xa2ff00ff);
        timerColors[11] = new Color(0x75ff00ff);
        timerColors[12] = new Color(0x51ff00ff);
        timerColors[13] = new Color(0x24ff00ff);
        timerColors[14] = new Color(0x08ff00ff);
        timerColors[15] = new Color(0x00ff10ff);
    }

    // Adds the city with the given number. The city table below is a fixed lookup in which each
    // number from 1 to 339 selects one hard-coded AddCity2 call. Nothing in it is computed at run
    // time.
    private void Create_Cities(int i) {

        // render calls this for 1 through 339 once per cities reply; any other number falls to
        // default and adds nothing.
        switch (i) {
            case 1:
                // City 1's offsets equal the 135 and 481 that AddCity2 subtracts, so it lands
                // exactly on Origin_X, Origin_Y.
                AddCity2(1, 494, 1052, 135, 481);
                break;
            case 2:
                AddCity2(2, 365, 321, 102.8f, 483.8f);
                break;
            case 3:
                AddCity2(3, 294, 436, 73.8f, 489.6f);
                break;
            case 4:
                AddCity2(4, 163, 179, 75.3f, 497.8f);
                break;
            case 5:
                AddCity2(5, 224, 235, 59.1f, 489.1f);
                break;
            case 6:
                AddCity2(6, 344, 333, 38.8f, 467.1f);
                break;
            case 7:
                AddCity2(7, 504, 436, 12.5f, 474);
                break;
            case 8:
                AddCity2(8, 38, 71, 20.4f, 427.5f);
                break;
            case 9:
                AddCity2(9, 379, 268, 3.5f, 392.9f);
                break;
            case 10:
                AddCity2(10, 311, 299, 12.6f, 402.3f);
                break;
            case 11:
                AddCity2(11, 609, 363, 76.6f, 445.4f);
                break;
            case 12:
                AddCity2(12, 1030, 799, 49.7f, 412.2f);
                break;
            case 13:
                AddCity2(13, 1084, 847, 68.5f, 348.5f);
                break;
            case 14:
                AddCity2(14, 664, 536, 3.1f, 361.8f);
                break;
            case 15:
                AddCity2(15, 459, 553, 37.9f, 278.1f);
                break;
            case 16:
                AddCity2(16, 806, 649, 78, 240.3f);
                break;
            case 17:
                AddCity2(17, 692, 452, 113.3f, 167.6f);
                break;
            case 18:
                AddCity2(18, 374, 307, 123.2f, 123.9f);
                break;
            case 19:
                AddCity2(19, 198, 273, 129.9f, 101.9f);
                break;
            case 20:
                AddCity2(20, 278, 231, 151.5f, 85.4f);
                break;
            case 21:
                AddCity2(21, 74, 66, 155.3f, 60.9f);
                break;
            case 22:
                AddCity2(22, 232, 217, 165.7f, 110.4f);
                break;
            case 23:
                AddCity2(23, 412, 652, 180, 143.8f);
                break;
            case 24:
                AddCity2(24, 182, 165, 168, 65.5f);
                break;
            case 25:
                AddCity2(25, 206, 143, 175, 41);
                break;
            case 26:
                AddCity2(26, 236, 194, 182.6f, 25);
                break;
            case 27:
                AddCity2(27, 333, 268, 195, 54.6f);
                break;
            case 28:
                AddCity2(28, 322, 266, 195.9f, 78.6f);
                break;
            case 29:
                AddCity2(29, 399, 580, 218.8f, 101.7f);
                break;
            case 30:
                AddCity2(30, 733, 590, 142.5f, 251);
                break;
            case 31:
                AddCity2(31, 821, 613, 186, 187.2f);
                break;
            case 32:
                AddCity2(32, 237, 340, 255.5f, 92);
                break;
            case 33:
                AddCity2(33, 190, 194, 247.7f, 41.9f);
                break;
            case 34:
                AddCity2(34, 96, 87, 261.8f, 16.2f);
                break;
            case 35:
                AddCity2(35, 130, 99, 266, 10.8f);
                break;
            case 36:
                AddCity2(36, 139, 192, 265.7f, 38.7f);
                break;
            case 37:
                AddCity2(37, 185, 123, 275.1f, 18);
                break;
            case 38:
                AddCity2(38, 176, 196, 275.8f, 46.4f);
                break;
            case 39:
                AddCity2(39, 275, 256, 292, 42.6f);
                break;
            case 40:
                AddCity2(40, 154, 123, 287.7f, 7.4f);
                break;
            case 41:
                AddCity2(41, 112, 106, 282.2f, 0.8f);
                break;
            case 42:
                AddCity2(42, 133, 115, 295.5f, -3.1f);
                break;
            case 43:
                AddCity2(43, 139, 75, 304.3f, 4.6f);
                break;
            case 44:
                AddCity2(44, 144, 95, 309.3f, -3.6f);
                break;
            case 45:
                AddCity2(45, 180, 74, 310.8f, -16.9f);
                break;
            case 46:
                AddCity2(46, 135, 60, 324.4f, -16.5f);
                break;
            case 47:
                AddCity2(47, 191, 169, 319.2f, 7.4f);
                break;
            case 48:
                AddCity2(48, 146, 135, 337.6f, -3.7f);
                break;
            case 49:
                AddCity2(49, 37, 29, 332.4f, -24.4f);
                break;
            case 50:
                AddCity2(50, 114, 54, 335.8f, -22.9f);
                break;
            case 51:
                AddCity2(51, 120, 74, 345, -19.5f);
                break;
            case 52:
                AddCity2(52, 146, 110, 355.2f, -13.1f);
                break;
            case 53:
                AddCity2(53, 152, 105, 350.8f, -1.5f);
                break;
            case 54:
                AddCity2(54, 156, 155, 362.2f, 2.4f);
                break;
            case 55:
                AddCity2(55, 137, 68, 372.7f, -21);
                break;
            case 56:
                AddCity2(56, 103, 119, 377.8f, -4.4f);
                break;
            case 57:
                AddCity2(57, 96, 82, 387.3f, -10);
                break;
            case 58:
                AddCity2(58, 148, 108, 386.2f, -18.7f);
                break;
            case 59:
                AddCity2(59, 71, 78, 402.9f, -23.5f);
                break;
            case 60:
                AddCity2(60, 130, 91, 409.2f, -18);
                break;
            case 61:
                AddCity2(61, 137, 111, 397.6f, -8.5f);
                break;
            case 62:
                AddCity2(62, 135, 107, 403.9f, -3);
                break;
            case 63:
                AddCity2(63, 222, 120, 384.6f, 7.1f);
                break;
            case 64:
                AddCity2(64, 174, 299, 400.5f, 41.7f);
                break;
            case 65:
                AddCity2(65, 135, 240, 390.5f, 40.4f);
                break;
            case 66:
                AddCity2(66, 260, 183, 362.1f, 24.8f);
                break;
            case 67:
                AddCity2(67, 258, 284, 339.2f, 38.5f);
                break;
            case 68:
                AddCity2(68, 331, 269, 352.4f, 55.4f);
                break;
            case 69:
                AddCity2(69, 365, 462, 321.3f, 73.7f);
                break;
            case 70:
                AddCity2(70, 366, 310, 305.7f, 77.5f);
                break;
            case 71:
                AddCity2(71, 354, 569, 277.4f, 126.5f);
                break;
            case 72:
                AddCity2(72, 1211, 1803, 191.9f, 400.1f);
                break;
            case 73:
                AddCity2(73, 391, 599, 315.8f, 167.5f);
                break;
            case 74:
                AddCity2(74, 530, 385, 365.8f, 95);
                break;
            case 75:
                AddCity2(75, 838, 746, 332.7f, 181.5f);
                break;
            case 76:
                AddCity2(76, 756, 868, 379, 286.5f);
                break;
            case 77:
                AddCity2(77, 1427, 1415, 297.6f, 398.4f);
                break;
            case 78:
                AddCity2(78, 117, 107, 417.9f, -16.8f);
                break;
            case 79:
                AddCity2(79, 123, 130, 429.7f, -16.9f);
                break;
            case 80:
                AddCity2(80, 154, 100, 432.5f, -26.5f);
                break;
            case 81:
                AddCity2(81, 101, 90, 440.3f, -22.4f);
                break;
            case 82:
                AddCity2(82, 46, 34, 447.5f, -25.5f);
                break;
            case 83:
                AddCity2(83, 57, 59, 447.2f, -19.3f);
                break;
            case 84:
                AddCity2(84, 101, 116, 453, -16.9f);
                break;
            case 85:
                AddCity2(85, 101, 101, 440.7f, -8.2f);
                break;
            case 86:
                AddCity2(86, 107, 152, 430.1f, 5.3f);
                break;
            case 87:
                AddCity2(87, 118.5f, 128, 419, 1.8f);
                break;
            case 88:
                AddCity2(88, 137.5f, 177, 419.3f, 26.5f);
                break;
            case 89:
                AddCity2(89, 130, 173, 435.9f, 17);
                break;
            case 90:
                AddCity2(90, 68, 149, 450, 6.9f);
                break;
            case 91:
                AddCity2(91, 73, 53, 455.1f, 6);
                break;
            case 92:
                AddCity2(92, 125, 75, 450.2f, 15);
                break;
            case 93:
                AddCity2(93, 200, 171, 442.9f, 38.4f);
                break;
            case 94:
                AddCity2(94, 158, 193, 428.4f, 36.5f);
                break;
            case 95:
                AddCity2(95, 193, 101, 416, 40);
                break;
            case 96:
                AddCity2(96, 150, 171, 407.2f, 56.9f);
                break;
            case 97:
                AddCity2(97, 286, 252, 410.9f, 78.6f);
                break;
            case 98:
                AddCity2(98, 151, 152, 435.6f, 59.8f);
                break;
            case 99:
                AddCity2(99, 229, 245, 443.2f, 85);
                break;
            case 100:
                AddCity2(100, 389, 476, 420.9f, 138.8f);
                break;
            case 101:
                AddCity2(101, 146, 135, 470.4f, 84.3f);
                break;
            case 102:
                AddCity2(102, 162, 100, 477.2f, 86.2f);
                break;
            case 103:
                AddCity2(103, 57, 72, 493, 85.5f);
                break;
            case 104:
                AddCity2(104, 114, 91, 497.2f, 83.5f);
                break;
            case 105:
                AddCity2(105, 197, 125, 499.8f, 93.2f);
                break;
            case 106:
                AddCity2(106, 403, 460, 502.5f, 156.3f);
                break;
            case 107:
                AddCity2(107, 344, 411, 546.9f, 177.8f);
                break;
            case 108:
                AddCity2(108, 831, 625, 585.8f, 213.2f);
                break;
            case 109:
                AddCity2(109, 181, 236, 608.8f, 116.6f);
                break;
            case 110:
                AddCity2(110, 182, 266, 615.2f, 116);
                break;
            case 111:
                AddCity2(111, 102, 286, 631.9f, 115.2f);
                break;
            case 112:
                AddCity2(112, 173, 327, 641.5f, 122);
                break;
            case 113:
                AddCity2(113, 283, 613, 658.55f, 187.2f);
                break;
            case 114:
                AddCity2(114, 745, 1055, 596.75f, 386.1f);
                break;
            case 115:
                AddCity2(115, 1006, 735, 468.85f, 332.6f);
                break;
            case 116:
                AddCity2(116, 611, 561, 519, 236.9f);
                break;
            case 117:
                AddCity2(117, 302, 217, 511.2f, 231.3f);
                break;
            case 118:
                AddCity2(118, 365, 251, 468.3f, 247.6f);
                break;
            case 119:
                AddCity2(119, 784, 487, 443.4f, 231.9f);
                break;
            case 120:
                AddCity2(120, 271, 500, 436.9f, 276.1f);
                break;
            case 121:
                AddCity2(121, 344, 579, 435.5f, 176.9f);
                break;
            case 122:
                AddCity2(122, 436, 579, 473.1f, 179.4f);
                break;
            case 123:
                AddCity2(123, 724, 590, 686.8f, 197.6f);
                break;
            case 124:
                AddCity2(124, 66, 150, 767, 133);
                break;
            case 125:
                AddCity2(125, 162, 240, 767.5f, 143.7f);
                break;
            case 126:
                AddCity2(126, 129, 95, 779.3f, 117.1f);
                break;
            case 127:
                AddCity2(127, 72, 86, 785.9f, 127.3f);
                break;
            case 128:
                AddCity2(128, 61, 83, 786.6f, 137.1f);
                break;
            case 129:
                AddCity2(129, 70, 73, 790.8f, 138.6f);
                break;
            case 130:
                AddCity2(130, 135, 145, 793.3f, 127.3f);
                break;
            case 131:
                AddCity2(131, 77, 57, 798, 112.6f);
                break;
            case 132:
                AddCity2(132, 132, 147, 794.3f, 136.6f);
                break;
            case 133:
                AddCity2(133, 93, 87, 793.5f, 147.1f);
                break;
            case 134:
                AddCity2(134, 46, 49, 810.4f, 117.4f);
                break;
            case 135:
                AddCity2(135, 134, 138, 802.3f, 136.3f);
                break;
            case 136:
                AddCity2(136, 127, 197, 804.1f, 167);
                break;
            case 137:
                AddCity2(137, 294, 272, 815.9f, 153.6f);
                break;
            case 138:
                AddCity2(138, 287, 332, 816.9f, 197.6f);
                break;
            case 139:
                AddCity2(139, 778, 1038, 786.9f, 329.7f);
                break;
            case 140:
                AddCity2(140, 590, 393, 730, 197.6f);
                break;
            case 141:
                AddCity2(141, 166, 113, 770.5f, 166.3f);
                break;
            case 142:
                AddCity2(142, 194, 102, 769.5f, 172.6f);
                break;
            case 143:
                AddCity2(143, 296, 171, 751.65f, 199);
                break;
            case 144:
                AddCity2(144, 123, 117, 784.4f, 217.5f);
                break;
            case 145:
                AddCity2(145, 130, 117, 794.75f, 234);
                break;
            case 146:
                AddCity2(146, 127, 160, 805.4f, 257.1f);
                break;
            case 147:
                // A 10 by 12 entry becomes only about 1.2 px wide on a 1263.4 px wide map, so it
                // is reachable only after zooming in.
                AddCity2(147, 10, 12, 816.1f, 244.8f);
                break;
            case 148:
                AddCity2(148, 271, 458, 793.6f, 329.7f);
                break;
            case 149:
                AddCity2(149, 1018, 801, 691.75f, 329.6f);
                break;
            case 150:
                AddCity2(150, 990, 776, 691.6f, 452.1f);
                break;
            case 151:
                AddCity2(151, 492, 828, 803.9f, 465.95f);
                break;
            case 152:
                AddCity2(152, 700, 684, 825.4f, 442.2f);
                break;
            case 153:
                AddCity2(153, 362, 346, 842.3f, 494.9f);
                break;
            case 154:
                AddCity2(154, 356, 201, 799.8f, 482.2f);
                break;
            case 155:
                AddCity2(155, 384, 405, 831.6f, 537.2f);
                break;
            case 156:
                AddCity2(156, 237, 255, 813.3f, 518.4f);
                break;
            case 157:
                AddCity2(157, 373, 295, 819.6f, 554.2f);
                break;
            case 158:
                AddCity2(158, 267, 431, 824.2f, 606.3f);
                break;
            case 159:
                AddCity2(159, 219, 426, 798.5f, 551.5f);
                break;
            case 160:
                AddCity2(160, 693, 708, 723.3f, 565.65f);
                break;
            case 161:
                AddCity2(161, 670, 448, 728.3f, 609);
                break;
            case 162:
                AddCity2(162, 350, 472, 694.9f, 605.8f);
                break;
            case 163:
                AddCity2(163, 366, 579, 659.3f, 622.7f);
                break;
            case 164:
                AddCity2(164, 269, 380, 651.6f, 579.6f);
                break;
            case 165:
                AddCity2(165, 303, 493, 639.6f, 550.6f);
                break;
            case 166:
                AddCity2(166, 519, 1094, 667.2f, 555);
                break;
            case 167:
                AddCity2(167, 409, 558, 789.1f, 638.55f);
                break;
            case 168:
                AddCity2(168, 614, 489, 776.9f, 684.9f);
                break;
            case 169:
                AddCity2(169, 530, 323, 803.4f, 733);
                break;
            case 170:
                AddCity2(170, 329, 349, 770.4f, 733.3f);
                break;
            case 171:
                AddCity2(171, 603, 329, 713.1f, 716.8f);
                break;
            case 172:
                AddCity2(172, 394, 275, 751.2f, 686.5f);
                break;
            case 173:
                AddCity2(173, 273, 415, 754.7f, 657);
                break;
            case 174:
                AddCity2(174, 258, 314, 736.3f, 666.6f);
                break;
            case 175:
                AddCity2(175, 377, 285, 709.6f, 641.5f);
                break;
            case 176:
                AddCity2(176, 582, 493, 677.6f, 666.6f);
                break;
            case 177:
                AddCity2(177, 46, 62, 859.8f, 71.6f);
                break;
            case 178:
                AddCity2(178, 47, 48, 855.6f, 73.8f);
                break;
            case 179:
                AddCity2(179, 38, 44, 860.4f, 77.8f);
                break;
            case 180:
                AddCity2(180, 37, 41, 859.9f, 83.5f);
                break;
            case 181:
                AddCity2(181, 37, 41, 856.8f, 78.8f);
                break;
            case 182:
                AddCity2(182, 44, 77, 852.65f, 83);
                break;
            case 183:
                AddCity2(183, 51, 46, 855.6f, 85.5f);
                break;
            case 184:
                AddCity2(184, 45, 55, 851.5f, 90.1f);
                break;
            case 185:
                AddCity2(185, 83, 68, 854, 93.5f);
                break;
            case 186:
                AddCity2(186, 51, 34, 854.7f, 96.4f);
                break;
            case 187:
                // City 187 is stored at cities[186], whose x is the camera target for country-list
                // row 9 in LoadZoomLimits.
                AddCity2(187, 29, 41, 850.1f, 93.7f);
                break;
            case 188:
                AddCity2(188, 53, 56, 849.15f, 98.95f);
                break;
            case 189:
                AddCity2(189, 76, 89, 842, 110.1f);
                break;
            case 190:
                AddCity2(190, 84, 80, 852.65f, 105.55f);
                break;
            case 191:
                AddCity2(191, 78, 79, 850.8f, 110.5f);
                break;
            case 192:
                AddCity2(192, 165, 305, 842.5f, 152.2f);
                break;
            case 193:
                AddCity2(193, 71, 83, 856.4f, 66.6f);
                break;
            case 194:
                AddCity2(194, 74, 71, 859.4f, 67.5f);
                break;
            case 195:
                AddCity2(195, 131, 173, 864.8f, 58.2f);
                break;
            case 196:
                AddCity2(196, 84, 113, 861, 55.7f);
                break;
            case 197:
                AddCity2(197, 10, 8, 862.65f, 46.5f);
                break;
            case 198:
                AddCity2(198, 105, 86, 865.4f, 39);
                break;
            case 199:
                AddCity2(199, 60, 103, 869.1f, 26.6f);
                break;
            case 200:
                AddCity2(200, 76, 116, 866.7f, 11);
                break;
            case 201:
                AddCity2(201, 286, 148, 873.5f, 20.7f);
                break;
            case 202:
                AddCity2(202, 142, 166, 873.7f, 8.5f);
                break;
            case 203:
                AddCity2(203, 283, 242, 880.1f, 5.3f);
                break;
            case 204:
                AddCity2(204, 236, 244, 905, 10.1f);
                break;
            case 205:
                AddCity2(205, 388, 291, 928.9f, 2);
                break;
            case 206:
                AddCity2(206, 274, 386, 925.5f, 41.1f);
                break;
            case 207:
                AddCity2(207, 535, 361, 873.1f, 65.7f);
                break;
            case 208:
                AddCity2(208, 328, 244, 868.4f, 77);
                break;
            case 209:
                AddCity2(209, 24, 18, 874.3f, 57);
                break;
            case 210:
                AddCity2(210, 107, 148, 867.4f, 85.6f);
                break;
            case 211:
                AddCity2(211, 154, 144, 876.9f, 86.6f);
                break;
            case 212:
                AddCity2(212, 60, 126, 863.45f, 78.5f);
                break;
            case 213:
                AddCity2(213, 442, 263, 870.4f, 102.5f);
                break;
            case 214:
                AddCity2(214, 73, 89, 863.7f, 89.9f);
                break;
            case 215:
                AddCity2(215, 39, 39, 864.9f, 90.6f);
                break;
            case 216:
                AddCity2(216, 44, 41, 866.2f, 92.1f);
                break;
            case 217:
                AddCity2(217, 56, 80, 863.3f, 102.75f);
                break;
            case 218:
                AddCity2(218, 247, 109, 869.5f, 107.5f);
                break;
            case 219:
                AddCity2(219, 207, 125, 865.6f, 114);
                break;
            case 220:
                AddCity2(220, 45, 61, 863.8f, 110);
                break;
            case 221:
                AddCity2(221, 112, 104, 860.4f, 126.3f);
                break;
            case 222:
                AddCity2(222, 101, 62, 859, 130.5f);
                break;
            case 223:
                AddCity2(223, 105, 227, 853.7f, 164.8f);
                break;
            case 224:
                AddCity2(224, 355, 315, 859.5f, 165.8f);
                break;
            case 225:
                AddCity2(225, 230, 114, 977.8f, -28.7f);
                break;
            case 226:
                AddCity2(226, 409, 344, 958.4f, 17.8f);
                break;
            case 227:
                AddCity2(227, 229, 309, 993.9f, 5.2f);
                break;
            case 228:
                AddCity2(228, 203, 196, 993.2f, 24.5f);
                break;
            case 229:
                AddCity2(229, 236, 325, 1014.3f, 29.3f);
                break;
            case 230:
                AddCity2(230, 227, 336, 1009.5f, 68.6f);
                break;
            case 231:
                AddCity2(231, 326, 366, 980.2f, 57.4f);
                break;
            case 232:
                AddCity2(232, 729, 726, 917.6f, 131.7f);
                break;
            case 233:
                AddCity2(233, 45, 43, 1009.1f, 64.2f);
                break;
            case 234:
                AddCity2(234, 183, 171, 1002.5f, 91.5f);
                break;
            case 235:
                AddCity2(235, 147, 105, 992.3f, 90.4f);
                break;
            case 236:
                AddCity2(236, 257, 389, 985.2f, 149.8f);
                break;
            case 237:
                AddCity2(237, 180, 177, 1012.8f, 113.3f);
                break;
            case 238:
                AddCity2(238, 384, 410, 1002.7f, 168.9f);
                break;
            case 239:
                AddCity2(239, 264, 329, 1048.4f, 166.9f);
                break;
            case 240:
                AddCity2(240, 189, 232, 1034.1f, 132.5f);
                break;
            case 241:
                AddCity2(241, 202, 264, 1044.25f, 116.7f);
                break;
            case 242:
                AddCity2(242, 274, 247, 1014.35f, 96.1f);
                break;
            case 243:
                AddCity2(243, 240, 174, 1047.7f, 170.8f);
                break;
            case 244:
                AddCity2(244, 137, 118, 1063.2f, 181.9f);
                break;
            case 245:
                AddCity2(245, 27, 24, 1069.7f, 164.8f);
                break;
            case 246:
                AddCity2(246, 15, 17, 1072.4f, 164);
                break;
            case 247:
                AddCity2(247, 18, 13, 1072, 161.9f);
                break;
            case 248:
                AddCity2(248, 71, 26, 1069.9f, 161.5f);
                break;
            case 249:
                AddCity2(249, 937, 554, 851.5f, 192.2f);
                break;
            case 250:
                AddCity2(250, 1133, 713, 902.7f, 208.8f);
                break;
            case 251:
                AddCity2(251, 1415, 1731, 1021.9f, 453.5f);
                break;
            case 252:
                AddCity2(252, 838, 1196, 971.9f, 403.8f);
                break;
            case 253:
                AddCity2(253, 545, 363, 999.9f, 457.1f);
                break;
            case 254:
                AddCity2(254, 233, 273, 965.3f, 470.1f);
                break;
            case 255:
                AddCity2(255, 416, 498, 961.8f, 445.7f);
                break;
            case 256:
                AddCity2(256, 165, 199, 951.9f, 401.4f);
                break;
            case 257:
                AddCity2(257, 666, 831, 915.7f, 430.1f);
                break;
            case 258:
                AddCity2(258, 456, 402, 962.4f, 277.6f);
                break;
            case 259:
                AddCity2(259, 768, 531, 921.8f, 260.7f);
                break;
            case 260:
                AddCity2(260, 705, 717, 884.3f, 328.2f);
                break;
            case 261:
                AddCity2(261, 741, 661, 847.3f, 279.2f);
                break;
            case 262:
                AddCity2(262, 104, 180, 1119.9f, 278.9f);
                break;
            case 263:
                AddCity2(263, 53, 97, 1127.6f, 278.7f);
                break;
            case 264:
                AddCity2(264, 25, 34, 1131.1f, 264.9f);
                break;
            case 265:
                AddCity2(265, 22, 31, 1128.7f, 260);
                break;
            case 266:
                AddCity2(266, 19, 44, 1130.6f, 260);
                break;
            case 267:
                AddCity2(267, 85, 59, 1123.2f, 255.6f);
                break;
            case 268:
                AddCity2(268, 62, 50, 1123.2f, 249.2f);
                break;
            case 269:
                AddCity2(269, 53, 89, 1114.5f, 254.6f);
                break;
            case 270:
                AddCity2(270, 21, 17, 1115.4f, 241);
                break;
            case 271:
                AddCity2(271, 26, 32, 1113, 242.3f);
                break;
            case 272:
                AddCity2(272, 16, 9, 1115.3f, 238.5f);
                break;
            case 273:
                AddCity2(273, 13, 15, 1117, 238.3f);
                break;
            case 274:
                AddCity2(274, 588, 383, 1133.5f, 325.2f);
                break;
            case 275:
                AddCity2(275, 164, 107, 1190.5f, 278.2f);
                break;
            case 276:
                AddCity2(276, 143, 123, 1196.8f, 275.9f);
                break;
            case 277:
                AddCity2(277, 80, 29, 1198.4f, 261.5f);
                break;
            case 278:
                AddCity2(278, 58, 59, 1200, 261.7f);
                break;
            case 279:
                AddCity2(279, 73, 186, 1204, 272.7f);
                break;
            case 280:
                AddCity2(280, 58, 118, 1207.7f, 271.5f);
                break;
            case 281:
                AddCity2(281, 60, 175, 1209.6f, 263.1f);
                break;
            case 282:
                AddCity2(282, 117, 211, 1198.9f, 303.4f);
                break;
            case 283:
                AddCity2(283, 226, 329, 1194.5f, 343);
                break;
            case 284:
                AddCity2(284, 195, 218, 1209.6f, 304.4f);
                break;
            case 285:
                AddCity2(285, 129, 93, 1228.1f, 311.3f);
                break;
            case 286:
                AddCity2(286, 301, 346, 1213.9f, 360.8f);
                break;
            case 287:
                AddCity2(287, 156, 134, 1243.7f, 320.8f);
                break;
            case 288:
                AddCity2(288, 220, 190, 1239.3f, 346.5f);
                break;
            case 289:
                AddCity2(289, 235, 350, 1243.6f, 382.5f);
                break;
            case 290:
                AddCity2(290, 405, 436, 1197.35f, 411);
                break;
            case 291:
                AddCity2(291, 725, 624, 1140.35f, 463.6f);
                break;
            case 292:
                AddCity2(292, 248, 129, 990.8f, 464.7f);
                break;
            case 293:
                AddCity2(293, 378, 230, 1009, 483.4f);
                break;
            case 294:
                AddCity2(294, 1080, 943, 1045, 565.4f);
                break;
            case 295:
                AddCity2(295, 392, 537, 1109.3f, 498.4f);
                break;
            case 296:
                AddCity2(296, 416, 281, 1031.5f, 531.5f);
                break;
            case 297:
                AddCity2(297, 290, 228, 1016.5f, 512.3f);
                break;
            case 298:
                AddCity2(298, 188, 137, 1016.5f, 527.3f);
                break;
            case 299:
                AddCity2(299, 295, 188, 1024.5f, 547.1f);
                break;
            case 300:
                AddCity2(300, 250, 196, 998.1f, 554.4f);
                break;
            case 301:
                AddCity2(301, 92, 37, 1013, 552.7f);
                break;
            case 302:
                AddCity2(302, 174, 176, 993, 553.6f);
                break;
            case 303:
                AddCity2(303, 105, 98, 1012.6f, 534);
                break;
            case 304:
                AddCity2(304, 139, 103, 1000.6f, 529.6f);
                break;
            case 305:
                AddCity2(305, 178, 132, 998.1f, 521.3f);
                break;
            case 306:
                AddCity2(306, 62, 79, 998.1f, 514.5f);
                break;
            case 307:
                AddCity2(307, 212, 180, 998.6f, 506.4f);
                break;
            case 308:
                AddCity2(308, 40, 47, 1007.9f, 494.4f);
                break;
            case 309:
                AddCity2(309, 112, 163, 998.9f, 489.5f);
                break;
            case 310:
                AddCity2(310, 138, 164, 985.4f, 489.5f);
                break;
            case 311:
                AddCity2(311, 91, 74, 994.2f, 499.9f);
                break;
            case 312:
                AddCity2(312, 168, 308, 981.5f, 530.5f);
                break;
            case 313:
                AddCity2(313, 125, 127, 966.3f, 574.2f);
                break;
            case 314:
                AddCity2(314, 76, 67, 980.5f, 573.2f);
                break;
            case 315:
                AddCity2(315, 114, 52, 976.5f, 566.8f);
                break;
            case 316:
                AddCity2(316, 36, 13, 985.4f, 561.2f);
                break;
            case 317:
                AddCity2(317, 145, 130, 970.2f, 560.7f);
                break;
            case 318:
                AddCity2(318, 97, 116, 981.6f, 554.2f);
                break;
            case 319:
                AddCity2(319, 206, 237, 980.4f, 601);
                break;
            case 320:
                AddCity2(320, 359, 277, 991, 621);
                break;
            case 321:
                AddCity2(321, 315, 287, 1014.2f, 637.8f);
                break;
            case 322:
                AddCity2(322, 398, 252, 1036.1f, 606.9f);
                break;
            case 323:
                AddCity2(323, 282, 209, 1051.2f, 637.8f);
                break;
            case 324:
                AddCity2(324, 327, 483, 1084.2f, 630.5f);
                break;
            case 325:
                AddCity2(325, 343, 231, 1061.5f, 650.5f);
                break;
            case 326:
                AddCity2(326, 406, 438, 1044.8f, 715.7f);
                break;
            case 327:
                AddCity2(327, 302, 397, 1028.2f, 734.5f);
                break;
            case 328:
                AddCity2(328, 237, 298, 1012.57f, 740.27f);
                break;
            case 329:
                AddCity2(329, 258, 227, 1020.5f, 762.5f);
                break;
            case 330:
                AddCity2(330, 48, 29, 1023.58f, 766.2f);
                break;
            case 331:
                AddCity2(331, 316, 337, 985.78f, 793.98f);
                break;
            case 332:
                AddCity2(332, 300, 320, 976.18f, 777.25f);
                break;
            case 333:
                AddCity2(333, 267, 221, 982.22f, 739);
                break;
            case 334:
                AddCity2(334, 283, 400, 952.6f, 782.2f);
                break;
            case 335:
                AddCity2(335, 276, 214, 959.94f, 801.75f);
                break;
            case 336:
                AddCity2(336, 288, 387, 952.83f, 843.8f);
                break;
            case 337:
                AddCity2(337, 35, 71, 992.9f, 1050.9f);
                break;
            case 338:
                // City 338, at cities[337], gives the right edge used as the x target of the last
                // country-list row.
                AddCity2(338, 28, 17, 999.4f, 1060);
                break;
            case 339:
                AddCity2(339, 40, 40, 1008.18f, 1060.3f);
                break;
            default:
                break;
        }
    }


    /**
     * Needs Countrieslimits, which LoadZoomLimits fills, so render calls it after LoadZoomLimits.
     * The four numbers have the same meaning as in AddCity2.
     */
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

        // The correct column is 1-based, so subtracting one gives its button index.
        int correct = Integer.parseInt(Net_QQ_list[CurrentQQ][6]) - 1;
        // Rejection sampling: x is redrawn until it is a wrong answer, and y until it is a wrong
        // answer other than x. With the correct answer at index 2, x comes from 0, 1 or 3 and y
        // from the two left.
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
        // One use per question; setQQScreenVisible enables it again.
        DeleteBTN.setDisabled(true);
    }

    /**
     * Reads the spending saved by SaveCoinsToSubtract but not yet reported to the server; 0 when
     * nothing is saved.
     */
    private int GetCoinsToSubtract() {
        Preferences preferences = Gdx.app.getPreferences("Coins");
        return preferences.getInteger("Coins", 0);
    }

    /**
     * Both arguments are numeric strings in seconds; the difference is cut to int and split into
     * days, hours, minutes and seconds, each with its Arabic counting form.
     */
    private String GetTimeDifference(String OldTime, String NewTime) {
        long oldtime = Long.parseLong(OldTime);
        long newtime = Long.parseLong(NewTime);
        String answer;

        int difference = (int) (newtime - oldtime);
        int Days = difference / 86400;
        int Hours = (difference % 86400) / 3600;
        int Mins = (difference % 3600) / 60;
        // (d % 3600) % 60 equals d % 60, the seconds within the minute. For 3725 s: 0 days, 1
        // hour, 2 minutes, 5 seconds.
        int Secs = (difference % 3600) % 60;
        String Days_N, Hours_N, Mins_N, Secs_N;

        // The same grammar is used for every unit: a word alone for 1, the dual word for 2, the
        // number with the plural for 3 to 10, and the number with the singular from 11 on.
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

        // Only the largest non-zero unit is shown, plus the next one if it is non-zero; 3725 s
        // gives the hour and the two minutes, and a zero difference falls through to "0 ثوان".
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

    /**
     * Loads the whole question list. The attack buttons call it when questions are missing, and on
     * success it goes straight on with the attack; a failure only clears the flags, so the player
     * presses attack again.
     */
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
                        // Seven columns per question; the correct-answer column is still a string
                        // here and is parsed when used.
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
                        CurrentQQ = -1; // the first question shown is row 0
                        // The same lives rule as the attack buttons, because this reply continues
                        // an attack that was pressed before the questions arrived.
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
            // The question request is sent with the game pack and a 6 second timeout; the reply
            // arrives later on the listener.
            Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
        } catch (Exception e) {
            Net_QQ_loaded = false;
            mapquiz.Net_QQ_loaded = false;
        }
    }

    /**
     * Called once per second. A seconds underflow with minutes left wraps to 59; an underflow at
     * 0:00 ends the countdown.
     */
    private void LivesTimerUpdate() {
        Sec_Difference--;
        if (Sec_Difference < 0 && Min_Difference > 0) {
            Sec_Difference = 59;
            Min_Difference--;
        } else if (Sec_Difference < 0) {
            // A finished paid timer clears its preference, restores the normal button image and
            // asks for the server time, whose reply runs getSavedTimer to work out the regular
            // refill; return skips the label update below.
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
                // The regular countdown ended, so one life is earned.
                AddLives();
            }
            // getLives re-reads the stored count; while lives are still missing a new 29:59
            // countdown starts for the next one.
            if (getLives() < max_lives) {
                Sec_Difference = 59;
                Min_Difference = 29;
            } else {
                timeractivated = false;
                LifeTimerTask.cancel();
            }
        }

        String leftlives = "";
        // During a paid timer the life count is hidden and only the time is shown.
        if (!(activated5 || activated15)) {
            leftlives = left_lives + "";
        } else {
            leftlives = " ";
        }

        // Pads single digits so 4 minutes 7 seconds shows as 04:07.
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
        // Added first to stage_Map, so it is drawn under every city.
        Image image = new Image(mapquiz.manager.get("water.png", Texture.class));
        image.setSize(GdxWidth, GdxHeight);
        image.setPosition(0, 0);
        stage_Map.addActor(image);
    }

    /**
     * Sets up the loading cover and retry code 1, then asks for every city row; the reply fills
     * the city table, the coin balance and the lives state.
     */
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
                        // The server time of the first row also becomes the base for all later
                        // timing.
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
                            // The time since the last attack is formatted once here and shown by
                            // CityClicked without recomputing.
                            Net_Cities_list[i][5] = GetTimeDifference(Net_Cities_list[i][3], Net_Cities_list[i][4]);
                            Net_Cities_list[i][6] = jsonValue_Cities.get(i).getString("lastattacker");
                            Net_Cities_list[i][7] = jsonValue_Cities.get(i).getString("r");
                            Net_Cities_list[i][8] = jsonValue_Cities.get(i).getString("g");
                            Net_Cities_list[i][9] = jsonValue_Cities.get(i).getString("b");
                            // A city with the "لا أحد" owner value always needs 2 steps, whatever
                            // the server sent.
                            if (Net_Cities_list[i][2].equals("لا أحد")) {
                                Net_Cities_list[i][1] = "2";
                            }
                        }

                        //Load the coins value from the "Coins" entry and show it on the button
                        JsonValue jsonValue_Coins = jsonValue.get("Coins");
                        coins = jsonValue_Coins.get(0).getInt("coins");
                        addCoinsBTN.setText("[#ad8b2b]" + coins);
                        // The returned balance already includes the reported spending, so the
                        // pending amount is cleared.
                        ResetCoinsToSubtract();
                        // Only the array is made here; render creates the actors on the next frame
                        // when LoadCities is set.
                        cities = new CityButton[339];
                        LoadCities = true;
                        setNetDownVisible(false);
                        // Needs the server time set above, because it measures the lives timers
                        // against it.
                        getSavedTimer();
                        WaitingNet = false;
                        // A time request that was waiting on this one is sent now.
                        if (timeRequestDelayed) {
                            SendTimeRequest();
                        }
                    } else setNetDownVisible(true); // not OK, e.g. -1 when the connection broke: failed too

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
            // The request carries the URL-encoded player name and the pending spending as
            // lostcoins.
            final String url = "http://game-server.example/mapquiz/getcities.php?pack="+mapquiz.pack+"&versioncode=3" + "&playername=" + URLEncoder.encode(mapquiz.My_Name, "UTF-8") + "&lostcoins=" + coinsToSubtract;

            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            httpRequest.setUrl(url);
            httpRequest.setTimeOut(6000);
            Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
        } catch (Exception e) {
        }
    }

    // The city info panel and the attack, far attack, protect and country attack buttons, all on
    // stage_buttons and hidden until shown.


	private void LoadCityinfo() {

		// The white back and the dashed outline share size and center; CityClicked tints the
		// outline. Other methods test QQboxWhite's visibility to know whether the city panel is
		// open.
		QQboxWhite = AddImage("cityinfoback.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f,
				GdxHeight / 2f, Align.center, false, stage_buttons);
		QQboxColored = AddImage("dashed line.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f,
				GdxHeight / 2f, Align.center, false, stage_buttons);

		QQboxMapcadre = AddImage("map_cadre.png", Gdx.graphics.getWidth() * 0.15f,
				Gdx.graphics.getWidth() * 0.15f, Gdx.graphics.getWidth() / 6f, Gdx.graphics.getHeight() / 1.8f,
				Align.bottomLeft, false, stage_buttons);

		// Created empty; CityClicked gives it the city image and render gives it the country
		// outline.
		QQboxMap = AddImage(null, Gdx.graphics.getWidth() * 0.15f, Gdx.graphics.getWidth() * 0.15f,
				Gdx.graphics.getWidth() / 6f, Gdx.graphics.getHeight() / 1.8f,
				Align.bottomLeft, false, stage_buttons);


		// adding the change color button for the map
		ChangeColorBack = new Image(new Texture("ui/backcolorpick.png"));
		ChangeColorBack.setSize(QQboxMapcadre.getWidth() * 0.5f, QQboxMapcadre.getWidth() * 0.5f);
		// The color button sits just under the map frame: its top edge meets the frame's bottom,
		// centered.
		ChangeColorBack.setPosition(QQboxMapcadre.getX(Align.center), QQboxMapcadre.getY(), Align.top);
		ChangeColorBack.setVisible(false);
		stage_buttons.addActor(ChangeColorBack);

		ChangeColorBTN = new Image(new Texture("ui/choosedcolor.png"));
		ChangeColorBTN.setSize(ChangeColorBack.getWidth(), ChangeColorBack.getHeight());
		ChangeColorBTN.setPosition(ChangeColorBack.getX(), ChangeColorBack.getY());
		ChangeColorBTN.setVisible(false);
		ChangeColorBTN.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btn_click_sound.play();

				// Input is switched off while the color picker shows; render gives it back to
				// stage_buttons when mapquiz.colorchanged is set.
				Gdx.input.setInputProcessor(null);
				mapquiz.adHandler.ShowColorPicker();
			}
		});
		stage_buttons.addActor(ChangeColorBTN);


		CityName = AddLabel(mapquiz.fonts[0], "test", Align.right, Gdx.graphics.getWidth() * 0.82f,
				Gdx.graphics.getHeight() * 0.78f, Align.right, false, stage_buttons);

		CountryName = AddLabel(mapquiz.fonts[3], "test", Align.right, Gdx.graphics.getWidth() * 0.82f,
				Gdx.graphics.getHeight() * 0.68f, Align.right, false, stage_buttons);

		PlayerMapName = AddLabel(mapquiz.fonts[3], "test", Align.right, Gdx.graphics.getWidth() * 0.82f,
				Gdx.graphics.getHeight() * 0.60f, Align.right, false, stage_buttons);

		LastAttackTime = AddLabel(mapquiz.fonts[3], "test", Align.right, Gdx.graphics.getWidth() * 0.82f,
				Gdx.graphics.getHeight() * 0.52f, Align.right, false, stage_buttons);

		LastAttacker = AddLabel(mapquiz.fonts[3], "test", Align.right, Gdx.graphics.getWidth() * 0.82f,
				Gdx.graphics.getHeight() * 0.44f, Align.right, false, stage_buttons);


		// load the step slots

		Steps = new Image[10];

		// Ten step images are created, indices 0 to 9.
		for (int i = 0; i < Steps.length; i++) {
			LoadSteps(i);
		}


		// ATTACK
		attack_Btn = addImprovedButton("attack.png", GdxWidth / 4f, GdxHeight * 0.12f,
				GdxWidth / 2f, GdxHeight * 0.14f, stage_buttons);
		attack_Btn.setVisible(false);
		attack_Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btn_click_sound.play();

				// Without questions the request is made first, and its reply continues the attack.
				if(Net_QQ_loaded) {
					// check for the number of the user lives
					// or timed buttons

					if(left_lives > 0 || activated5 || activated15) {
						SendAttackRequest();
					} else {
						// warning the player that he is out of lives
						NoMoreLivesSetVisible(true);
					}
				} else {
					// load the questions and answers form the internet to set up the Connected Question.
					Get_internet_QQ();
				}
			}
		});


		// ATTACK FAR CITY

		// the image for the far city
		FarCityIMG = AddImage("far city.png", GdxWidth * 0.6f, GdxHeight * 0.3f,
				GdxWidth * 0.485f, GdxHeight * 0.22f, Align.center, false, stage_buttons);

		// Uses the same size and place as the attack button; only one of the action buttons is
		// shown at a time.
		attackFarCity_Btn = addImprovedButton("attack_long.png", GdxWidth / 4f, GdxHeight * 0.12f,
				GdxWidth / 2f, GdxHeight * 0.14f, stage_buttons);
		attackFarCity_Btn.setVisible(false);

		attackFarCity_Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btn_click_sound.play();

				// Lives are checked before coins, so a player without lives is not charged.
				if(left_lives > 0 || activated5 || activated15) {

					// take the money if the far city found
					if(coins >= 5) {

						// for saving data set in the game
						SaveCoinsToSubtract(5);
						coinsToSubtract += 5;

						coins -= 5;
						addCoinsBTN.setText("[#ad8b2b]" + coins);

						SetFarCityVisible(false);
						FarAttack = true;


						if(Net_QQ_loaded) {
							SendAttackRequest();
						} else {
							// if there are no Questions then load them again
							Get_internet_QQ();
						}

					} else {
						// warning the player that he have not enough coins.
						NoMoreCoinsSetVisible(true);
					}

				} else {
					// set visible to no more lives
					NoMoreLivesSetVisible(true);
				}
			}
		});


		// PROTECT

		protect_Btn = addImprovedButton("protect.png", GdxWidth / 4f, GdxHeight * 0.12f,
				GdxWidth / 2f, GdxHeight * 0.14f, stage_buttons);
		protect_Btn.setVisible(false);

		protect_Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// complete city conquest check

				if(protect_Btn.isDisabled()) {
					// warn the player that he must conquer all the cities 

					mapquiz.msg = "يجب عليك إمتلاك جميع المدن في " + mapquiz.citiesname[CurrentCity - 1][1];
					mapquiz.adHandler.ShowMsg();
				} else {

					btn_click_sound.play();

					// The 10 coins are only checked here; SendProtectRequest takes them after the
					// server confirms.
					if(coins < 10) {
						// set visible to No coins

						NoMoreCoinsSetVisible(true);
					} else {

						// send protection to server
						SendProtectRequest();	    
					}
				}

			}
		});


		// country attack button
		CountryAttack = addImprovedButton("country attack.png", GdxWidth / 4f, GdxHeight * 0.12f,
				GdxWidth / 2f, GdxHeight * 0.14f, stage_buttons);
		CountryAttack.setVisible(false);

		CountryAttack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				btn_click_sound.play();
				// check for player lives
				if(Net_QQ_loaded) {
					if(left_lives > 0 || activated5 || activated15) {

						SendAttackRequest();
					} else {
						// warning the player that he is out of lives
						NoMoreLivesSetVisible(true);
					}
				} else {
					// load the questions and answers form the internet to set up the Connected Question.
					Get_internet_QQ();
				}
			}
		});


		// country far attack
		FarCountryAttack = addImprovedButton("far country attack.png", GdxWidth / 4f, GdxHeight * 0.12f,
				GdxWidth / 2f, GdxHeight * 0.14f, stage_buttons);
		FarCountryAttack.setVisible(false);

		FarCountryAttack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btn_click_sound.play();

				// Country far attack costs 7 coins instead of the 5 of a far city attack; the
				// order of the lives and coins checks is the same.
				if(left_lives > 0 || activated5 || activated15) {

					// take the money if the far city found
					if(coins >= 7) {

						// for saving data set in the game
						SaveCoinsToSubtract(7);

						coinsToSubtract += 7;
						coins -= 7;
						addCoinsBTN.setText("[#ad8b2b]" + coins);

						SetFarCityVisible(false);
						FarAttack = true;


						if(Net_QQ_loaded) {
							SendAttackRequest();
						} else {
							// if there are no Questions then load them again
							Get_internet_QQ();
						}

					} else {
						// warning the player that he have not enough coins.
						NoMoreCoinsSetVisible(true);
					}

				} else {
					// set visible to no more lives
					NoMoreLivesSetVisible(true);
				}
			}
		});


		// The placeholder text is replaced by CountryClicked, ThisIsMyCity or getLeftCities before
		// it is shown.
		countryleft = AddLabel(mapquiz.fonts[2], "2/7",  Align.center, GdxWidth / 2f, GdxHeight * 0.06f, Align.center, false, stage_buttons);

		// close button
		Close_CityInfo_BTN = addImprovedButton("close.png", GdxWidth * 0.05f,
				GdxWidth * 0.05f, GdxWidth * 0.84f, GdxHeight * 0.815f, stage_buttons);
		Close_CityInfo_BTN.setColor(new Color(0x234b68ff));
		Close_CityInfo_BTN.setVisible(false);
		Close_CityInfo_BTN.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btn_click_sound.play();

				CancelCityClick();
			}
		});


		// invisible top bar that closes the city info when clicked
		Image bar = AddImage("topbar.png", GdxWidth, GdxWidth / 19f, 0, GdxHeight, Align.topLeft, true, stage_buttons);
		// Alpha 0 hides the strip, but it stays visible to input, so tapping the top of the screen
		// closes the city panel.
		bar.getColor().a = 0;
		bar.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CancelCityClick();
			}
		});

	}


	/**
	 * Entry 0 is all countries and entries 1 to 23 follow the same order as CountiesFlags 0 to 22.
	 */
	private void LoadCountriesList() {
		CountriesList = new String[24];

		CountriesList[0] = getArab("كل الدول", 30);
		CountriesList[1] = getArab("موريتانيا", 30);
		CountriesList[2] = getArab("المغرب", 30);
		CountriesList[3] = getArab("الجزائر", 30);
		CountriesList[4] = getArab("تونس", 30);
		CountriesList[5] = getArab("ليبيا", 30);
		CountriesList[6] = getArab("مصر", 30);
		CountriesList[7] = getArab("السودان", 30);
		CountriesList[8] = getArab("جنوب السودان", 30);
		CountriesList[9] = getArab("فلسطين", 30);
		CountriesList[10] = getArab("لبنان", 30);
		CountriesList[11] = getArab("سوريا", 30);
		CountriesList[12] = getArab("الأردن", 30);
		CountriesList[13] = getArab("العراق", 30);
		CountriesList[14] = getArab("الكويت", 30);
		CountriesList[15] = getArab("السعودية", 30);
		CountriesList[16] = getArab("قطر", 30);
		CountriesList[17] = getArab("البحرين", 30);
		CountriesList[18] = getArab("الإمارات", 30);
		CountriesList[19] = getArab("عمان", 30);
		CountriesList[20] = getArab("اليمن", 30);
		CountriesList[21] = getArab("جيبوتي", 30);
		CountriesList[22] = getArab("الصومال", 30);
		CountriesList[23] = getArab("جزر القمر", 30);
	}


    /**
     * Every dialog about coins, lives and purchases lives on stage_moreCoins, which draws above
     * the city panel.
     */
    private void LoadMoreCoinsStage() {
        MoreCoinBack = AddImage("no more coins.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f, GdxHeight / 2f, Align.center, false, stage_moreCoins);
        MoreCoinMSG = AddImage("no more coins msg.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f, GdxHeight / 2f, Align.center, false, stage_moreCoins);

        MoreCoins_OK = addImprovedTextButton("green btn.png", GdxWidth * 0.2f, GdxHeight * 0.1f, GdxWidth * 0.65f, GdxHeight * 0.34f, Align.center, mapquiz.fonts[8], stage_moreCoins);
        MoreCoins_OK.setVisible(false);
        MoreCoins_OK.setText(getArab("حسنا", 30));
        MoreCoins_OK.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // The OK button leads from the "not enough coins" message to the purchase buttons.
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

        // A transparent strip at the top closes whichever dialog is open: the lives dialog if
        // shown, otherwise the coins dialog.
        Image TopBar = AddImage("topbar.png", GdxWidth, GdxWidth / 19f, 0, GdxHeight, Align.topLeft, true, stage_moreCoins);
        TopBar.getColor().a = 0f;
        TopBar.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (MoreLivesBack.isVisible())
                    NoMoreLivesSetVisible(false);
                else NoMoreCoinsSetVisible(false);
            }
        });

        AddCoins = new ImprovedTextButton[3];
        // The three buy buttons are 0.2 screen heights tall with centers 0.22 apart: 0.74, 0.52
        // and 0.30 of the height.
        AddCoins[0] = addImprovedTextButton("buy.png", GdxWidth * 0.5f, GdxHeight * 0.2f, GdxWidth * 0.5f, GdxHeight * 0.74f, Align.center, mapquiz.fonts[8], stage_moreCoins);
        AddCoins[0].getStyle().fontColor = Color.GOLD;
        AddCoins[0].setText("10");
        AddCoins[0].setVisible(false);
        AddCoins[0].addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // Each buy button passes its own id to the ad handler; render sends the buy
                // request once purchase_done is also set.
                mapquiz.waiting_purchase = true;
                mapquiz.adHandler.InAppBtn_Clicked(1000);
            }
        });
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

                // Only one paid timer can run at a time.
                if (!activated5 && !activated15) {//if neither of them is active
                    if (coins >= 10) {
                        SaveCoinsToSubtract(10);
                        coinsToSubtract+=10;

                        coins -= 10;
                        addCoinsBTN.setText("[#ad8b2b]" + coins);
                        // activate15or5min stores the start time and starts the countdown; the
                        // charge is reported with the next request.
                        activate15or5min("5min");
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
        // Placed the same way as the buy buttons: centered at 0.61 and 0.39 of the screen height.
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
        // The countdown label sits at fixed fractions of the lives dialog image.
        timeLeftLable = AddLabel(mapquiz.fonts[4], getArab("time", 30), Align.center, MoreLivesBack.getX() + MoreLivesBack.getWidth() * 0.25f, MoreLivesBack.getY() + MoreLivesBack.getHeight() * 0.46f, Align.center, false, stage_moreCoins);
        ActivateTimeBTN = addImprovedButton("activate time.png", GdxWidth / 4f, GdxHeight * 0.12f, GdxWidth / 2f, GdxHeight * 0.14f, stage_moreCoins);
        ActivateTimeBTN.setVisible(false);
        ActivateTimeBTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // Replaces the "no more lives" message with the two timer purchase buttons.
                NoMoreLivesSetVisible(false);
                AddLivesSetVisible();

            }
        });

        Close_MoreCoins_BTN = addImprovedButton("close.png", GdxWidth * 0.05f, GdxWidth * 0.05f, GdxWidth * 0.84f, GdxHeight * 0.815f, stage_moreCoins);
        Close_MoreCoins_BTN.setColor(new Color(0x234B68FF));
        Close_MoreCoins_BTN.setVisible(false);
        Close_MoreCoins_BTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // Closes the lives dialog if it is open and always the coins dialog, so both paths
                // go through one button.
                if (MoreLivesBack.isVisible())
                    NoMoreLivesSetVisible(false);
                NoMoreCoinsSetVisible(false);
            }
        });

    }

    private void LoadNetDown() {
        // The dark cover is larger than the screen so it covers every edge; NetLoading shows it
        // alone while a request runs, and the retry image and button appear only on failure.
        NetDownBackIMG = AddImage("qqbox.png", GdxWidth * 1.2f, GdxHeight * 1.2f, GdxWidth * 0.5f, GdxHeight * 0.5f, Align.center, false, stage_NetDown);
        NetDownBackIMG.setColor(Color.DARK_GRAY);
        NetDownBackIMG.getColor().a = 0.8f;
        NetDownIMG = AddImage("netDown.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth * 0.5f, GdxHeight * 0.6f, Align.center, false, stage_NetDown);

        NetRetryBTN = addImprovedButton("netretry.png", GdxWidth / 4f, GdxHeight * 0.12f, GdxWidth * 0.5f, GdxHeight * 0.14f, stage_NetDown);
        NetRetryBTN.setVisible(false);
        NetRetryBTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                setNetDownVisible(false);
                // NetRetry was set by the last request started, so the retry button repeats that
                // request.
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
        // A full-screen back hides the map while the question is shown.
        QQback = AddImage("qqback.jpg", GdxWidth, GdxHeight, 0, 0, Align.bottomLeft, false, stage_buttons);
        QQbox = addImprovedTextButton("qq.png", GdxWidth * 0.7f, GdxHeight * 0.4f, GdxWidth * 0.5f, GdxHeight * 0.6f, Align.center, mapquiz.fonts[5], stage_buttons);
        QQbox.setVisible(false);
        QQbox.setDisabled(true);
        BTNS = new ImprovedTextButton[4];
        // Answers 1 and 3 are on the right and answers 2 and 4 on the left, with answers 1 and 2
        // in the upper row.
        BTNS[0] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f + GdxWidth / 4.8f, GdxHeight * 0.25f, Align.center, mapquiz.fonts[4], stage_buttons);
        BTNS[1] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f - GdxWidth / 4.8f, GdxHeight * 0.25f, Align.center, mapquiz.fonts[4], stage_buttons);
        BTNS[2] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f + GdxWidth / 4.8f, GdxHeight * 0.13f, Align.center, mapquiz.fonts[4], stage_buttons);
        BTNS[3] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f - GdxWidth / 4.8f, GdxHeight * 0.13f, Align.center, mapquiz.fonts[4], stage_buttons);
        for (int i = 0; i < BTNS.length; i++) {
            BTNS[i].setVisible(false);
            final int finalI = i;
            BTNS[i].addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // After the first pick every answer, the change and the delete buttons are
                    // disabled, so a question takes one pick only.
                    if (!BTNS[finalI].isDisabled()) {
                        btn_click_sound.play();
                        for (ImprovedTextButton btn : BTNS) {
                            btn.setDisabled(true);
                        }
                        ChangeBTN.setDisabled(true);
                        DeleteBTN.setDisabled(true);
                        PropSelected(finalI);
                    }
                }
            });
        }
        // The delete button sits to the right of center and the change button to the left, both
        // above the answers.
        DeleteBTN = addImprovedButton("deletebtn.png", GdxWidth / 5f, GdxHeight * 0.08f, GdxWidth / 2f + GdxWidth / 9f, GdxHeight * 0.35f, stage_buttons);
        DeleteBTN.setVisible(false);
        DeleteBTN.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!DeleteBTN.isDisabled()) {
                    btn_click_sound.play();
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
                        // The running countdown is cancelled before the next question, because
                        // startTimer schedules it again.
                        myTimerTask.cancel();
                        setQQScreenVisible();
                    } else {
                        mapquiz.msg = "العملات المتبقية غير كافية";
                        mapquiz.adHandler.ShowMsg();
                    }
                }
            }
        });
        CreateTimerColors();

        TimerBack = addImprovedTextButton("timerback.png", GdxWidth * 0.08f, GdxWidth * 0.08f, GdxWidth * 0.1f, GdxHeight * 0.78f, Align.center, mapquiz.fonts[1], stage_buttons);
        TimerBack.setText("" + time);
        // The range check guards the timerColors index, which only covers 0 to 15.
        if (time > -1 && time < 16) {
            TimerBack.getLabel().setColor(timerColors[time]);
            TimerBack.setColor(timerColors[time]);
        }
        TimerBack.setVisible(false);
        // Disabled so it only displays the countdown.
        TimerBack.setDisabled(true);
    }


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

        // The two end markers use the border image and the others the central one; ShowSteps
        // builds file names from "border" or "central" plus "open.png" or "closed.png".
        String str = "centralclosed.png";

        if (s == 0 || s == 9) {
            str = "borderclosed.png";

        }
        Steps[s] = new Image(mapquiz.manager.get(str, Texture.class));
        Steps[s].setSize(GdxWidth * 0.7f / 10, GdxHeight * 0.05f);
        // Initial positions run left to right; ShowSteps changes each x to center the markers that
        // are in use.
        Steps[s].setPosition(GdxWidth * 0.19f + Steps[s].getWidth() * s, GdxHeight * 0.38f, Align.center);
        Steps[s].setOrigin(Steps[s].getWidth() / 2, Steps[s].getHeight() / 2);
        // Turning the last end piece 180° around its center lets one border image close both ends.
        if (s == 9)
            Steps[s].setRotation(180f);

        Steps[s].setVisible(false);
        stage_buttons.addActor(Steps[s]);
    }

    // <--------Stage_TopBar------->
    private void LoadTopBar() {

        // The bar is W/19 tall and hangs from the top edge.
        Image topbar = AddImage("topbar.png", GdxWidth, GdxWidth / 19f, 0, GdxHeight, Align.topLeft, true, stage_TopBar);
        topbar.setColor(new Color(0x11033FFF));
        topbar.getColor().a = 0.9f;


        // The globe opens the search panel on stage_buttons with the country and player filters.
        ImprovedButton globe = addImprovedButton("globe.png", GdxWidth / 20f, GdxWidth / 20f, GdxWidth * 0.85f, GdxHeight * 0.955f, stage_TopBar);
        globe.setY(GdxHeight * 0.995f, Align.top);
        globe.addListener(new ClickListener() {


            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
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
        // The colored tags mark the life count and the countdown; getSavedTimer and
        // LivesTimerUpdate rewrite the text.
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

        // Placed right of the lives button with a 5% gap; the cities reply writes the real
        // balance.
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

    // بطاقة مكانك الحالي خطأ
    private void LoadWrongAnswerScene() {


        // Both scene images share one spot; SetWrongAnswerSceneVisible and SetOtherPlayerVisible
        // show one of them with the same Restart and Keep buttons.
        WrongAnswerIMG = AddImage("wronganswer.png", GdxWidth * 0.6f, GdxHeight * 0.3f, GdxWidth * 0.485f, GdxHeight * 0.22f, Align.center, false, stage_buttons);
        OtherPlayerIMG = AddImage("otherplayer.png", GdxWidth * 0.6f, GdxHeight * 0.3f, GdxWidth * 0.485f, GdxHeight * 0.22f, Align.center, false, stage_buttons);


        // restartBTN
        RestartBTN = addImprovedButton("restart.png", GdxWidth / 4f, GdxHeight * 0.12f, GdxWidth * 0.65f, GdxHeight * 0.14f, stage_buttons);
        RestartBTN.setVisible(false);
        RestartBTN.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // Restarting a city sets its saved steps to 0 and clears the wrong mark, then
                // offers the attack again.
                if (!CountryAttacking) {

                    SetWrongAnswerSceneVisible(false);
                    SetOtherPlayerVisible(false);

                    if (NeighborCity)
                        attack_Btn.setVisible(true);
                    else
                        SetFarCityVisible(true);

                    SaveWrongAnswer(CurrentCity - 1, false);

                    //عندك الاحتمال ان تظل في مكاتك فتنتقل للمركز  0

                    SaveNewSteps(CurrentCity - 1, 0, Net_Cities_list[CurrentCity - 1][2]);
                    // Zero saved steps, so every marker but those of an owned city shows closed.
                    ShowSteps(Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]), 0);

                } else {
                    SetWrongAnswerSceneVisible(false);
                    SetOtherPlayerVisible(false);
                    if (CountryNeighbor(CurrentCity))
                        CountryAttack.setVisible(true);
                    else {
                        FarCityIMG.setVisible(true);

                        FarCountryAttack.setVisible(true);
                    }
                    SaveCountryWrongAnswer(mapquiz.CountryRang[CurrentCity - 1]   , false);
                    // The country restart resets the country's steps and owner record the same
                    // way.
                    SaveCountryNewSteps(mapquiz.CountryRang[CurrentCity - 1],0  ,Net_Cities_list[CurrentCity - 1][2]);
                    ShowSteps(Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]), 0);
                }


            }
        });

        // KeepBTN
        KeepBTN = addImprovedTextButton("keep.png", GdxWidth / 4f, GdxHeight * 0.12f, GdxWidth * 0.35f, GdxHeight * 0.14f, Align.center, mapquiz.fonts[7], stage_buttons);
        KeepBTN.setText("3");
        KeepBTN.getStyle().fontColor = Color.GOLD;
        // Padding leaves the price in the right quarter of the image.
        KeepBTN.pad(0, KeepBTN.getWidth() * 0.75f, 0, 0);
        KeepBTN.setVisible(false);
        KeepBTN.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();

                // coinsToKeep was set when the scene was shown, from the smaller of required and
                // saved steps.
                if (coins >= coinsToKeep) {

                    SetWrongAnswerSceneVisible(false);
                    SetOtherPlayerVisible(false);
                    if (!CountryAttacking) {
                        if (NeighborCity)
                            attack_Btn.setVisible(true);
                        else
                            SetFarCityVisible(true);

                        SaveWrongAnswer(CurrentCity - 1, false);
                        // Rewrites the same step count with the current owner, so the next
                        // getSavedSteps with the owner no longer sets OtherPlayerWonCity; TestWon
                        // then checks whether the kept steps already win the city.
                        SaveNewSteps(CurrentCity - 1, getSavedSteps(CurrentCity - 1), Net_Cities_list[CurrentCity - 1][2]);
                        TestWon(CurrentCity, (Integer.parseInt(Net_Cities_list[CurrentCity - 1][1])), getSavedSteps(CurrentCity - 1));

                    } else {

                        if (CountryNeighbor(CurrentCity))
                            CountryAttack.setVisible(true);
                        else {
                            FarCityIMG.setVisible(true);

                            FarCountryAttack.setVisible(true);
                        }
                        // For a country, keeping only clears the wrong mark; the saved country
                        // steps stay as they are.
                        SaveCountryWrongAnswer(mapquiz.CountryRang[CurrentCity - 1], false);

                    }
                    System.out.println("coinsToKeep:" + coinsToKeep);
                    // The charge is saved before the local totals change, like every other
                    // purchase on this screen.
                    SaveCoinsToSubtract(coinsToKeep);
                    coinsToSubtract = coinsToSubtract + coinsToKeep;
                    coins = coins - coinsToKeep;
                    addCoinsBTN.setText("[#ad8b2b]" + coins);

                } else {
                    NoMoreCoinsSetVisible(true);


                }
            }


        });

    }
    private void LoadSelectionScene() {


        // The country list must exist before addImprovedList builds the list from it.
        LoadCountriesList();


        SelectionCountries = AddLabel(mapquiz.fonts[4], getArab("الدولة", 30), Align.center, GdxWidth * 0.50f, GdxHeight * 0.75f
                , Align.bottom, false, stage_buttons);
        SelectionPlayer = AddLabel(mapquiz.fonts[4], getArab("اللاعب", 30), Align.center, GdxWidth * 0.50f, GdxHeight * 0.50f
                , Align.bottom, false, stage_buttons);

        // Each selection button sits 0.7 label heights below its label's bottom.
        CountrySelectionBTN = addImprovedTextButton("scrollpan.png", GdxWidth * 0.5f, GdxHeight * 0.1f,
                GdxWidth * 0.5f, SelectionCountries.getY(Align.bottom) - SelectionCountries.getHeight() * 0.7f
                , Align.center, mapquiz.fonts[2], stage_buttons);
        CountrySelectionBTN.setText(getArab("كل الدول", 30));
        CountrySelectionBTN.align(Align.center);
        CountrySelectionBTN.setVisible(false);
        CountrySelectionBTN.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opening one dropdown closes the other; tapping the button again closes its own.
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
        scrollPane_Country = addScrollPane(list_county,
                CountrySelectionBTN.getY() - GdxHeight * 0.4f, stage_buttons);
        scrollPane_Country.addListener(new ActorGestureListener() {

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // The selected text is copied to the button; the selected index is what
                // SearchCountries and ShowCitiesAfterSearch use.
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
                // The fifth option closes the panel so the player can pick an owner by tapping a
                // city.
                if (list_player.getSelectedIndex() == 4) {
                    SelectPlayerToSearch();
                }
            }
        });


    }

    /**
     * Needs the city actors, because some camera targets are read from city positions; render
     * calls it right after creating all cities.
     */
    private void LoadZoomLimits(){

        // each row holds the first and the end index into cities for one zoom area
        Countrieslimits = new int[24][2];
        // Row 0 spans every city, and the ranges follow each other; row 2 covers indices 13 to 28,
        // which are cities 14 to 29.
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
        // Row 0 centers the camera at zoom 1, showing the whole map; other rows use fractions of
        // the screen size.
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

        // For small countries the x target is a city's left edge instead of a screen fraction.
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

        Coutrieszoom[23][0] = cities[337].getX(Align.right);
        Coutrieszoom[23][1] = GdxHeight / 66.0F;
        Coutrieszoom[23][2] = 0.03F;
    }
    //time stuff

    private void MinusLives(){

        // During a paid timer attacking costs no life.
        if (!activated15 && !activated5) {
            Preferences prefs = Gdx.app.getPreferences("Timer");
            left_lives = prefs.getInteger("lives", max_lives);

            left_lives--;
            if (left_lives <= 0) {
                left_lives = 0;
            }
            // Losing the first life from full stores the current time as lastPlay, which
            // getSavedTimer later measures from, and starts a 29:59 countdown.
            if (timeractivated == false) {
                prefs.putLong("lastPlay", serverTime + serverTimeDifference);
                Min_Difference = 29;
                Sec_Difference = 59;
                timeractivated = true;
                LifeTimerTask.cancel();
                Timer.schedule(LifeTimerTask, 1, 1);
            }
            // Saved every time so a restart keeps the count.
            prefs.putInteger("lives", left_lives);
            prefs.flush();
        }

    }
    /**
     * Shows only the dark cover and routes input to it, which blocks other taps until the reply
     * hides it.
     */
    private void NetLoading(){
        NetDownBackIMG.setVisible(true);
        Gdx.input.setInputProcessor(stage_NetDown);
    }

    /**
     * The purchase and timer buttons are hidden either way; when closing, input goes back to the
     * city panel if it is open, otherwise to the top bar and map.
     */
    private void NoMoreCoinsSetVisible(boolean yes) {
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

    /**
     * When closing, input returns to the city panel, stays on the coins dialog if that is still
     * open, or goes to the top bar and map.
     */
    private void NoMoreLivesSetVisible(boolean yes) {

        MoreLivesBack.setVisible(yes);
        timeLeftLable.setVisible(yes);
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
        // Stopping the countdown first keeps a timeout from closing the screen during the blink.
        myTimerTask.cancel();
        propchoosed = index;
        BTNS[index].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btnyellowdark.png", Texture.class)));
        // blink the chosen button before showing the response
        BTNS[index].addAction(Actions.sequence(Actions.delay(0.5F), Actions.run(lightYellow), Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(lightYellow),
                Actions.delay(0.1F), Actions.run(DarkYellow), Actions.delay(0.1F), Actions.run(ShowResponse)));
    }


    /**
     * Fetches the current row of CurrentCity, updates the cache and the panel, and chooses which
     * action or scene to show. It also runs the pending win tests and updates coins.
     */
    private void RefreshCityClicked(){
        WaitingNet=true;
        NetRetry=2;
        NetLoading();
        // read city info on click
        try {
            Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if(httpResponse.getStatus().getStatusCode()==200){
                        String responseAsString = httpResponse.getResultAsString();

                        JsonReader jsonreader = new JsonReader();
                        JsonValue rootnode = jsonreader.parse(responseAsString);
                        JsonValue citynode = rootnode.get("Cities");
                        serverTime = Long.parseLong(citynode.get(0).getString("servertime"));
                        serverTimeDifference = 0;
                        ServerTimerTask.cancel();
                        Timer.schedule(ServerTimerTask,1,1);
                        // A different color only counts when the owner is unchanged and red, green
                        // or blue differ; the owner then recolored every city they hold.
                        boolean difffrentcolor;
                        if(Net_Cities_list[CurrentCity - 1][2].equals(citynode.get(0).getString("player"))){ // same player
                            if(!Net_Cities_list[CurrentCity - 1][7].equals(citynode.get(0).getString("r")) || !Net_Cities_list[CurrentCity - 1][8].equals(citynode.get(0).getString("g")) || !Net_Cities_list[CurrentCity - 1][9].equals(citynode.get(0).getString("b"))){difffrentcolor=true;}
                            else{difffrentcolor = false; }
                        } else {difffrentcolor = false;} // different player
                        // The row is overwritten only after the color comparison, which needs the
                        // old values.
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
                        // The new color tints the city, the panel, the map image and the close
                        // button below.
                        int color1 = Integer.parseInt(Net_Cities_list[CurrentCity - 1][7]);int color2 = Integer.parseInt(Net_Cities_list[CurrentCity - 1][8]);int color3 = Integer.parseInt(Net_Cities_list[CurrentCity - 1][9]);
                        Color colors = new Color(color1/255f,color2/255f,color3/255f,1f);

                        if(!Net_Cities_list[CurrentCity - 1][2].equals(mapquiz.My_Name)){removeLostCity(CurrentCity);} // lost the city

                        if(Net_Cities_list[CurrentCity - 1][2].equals("لا أحد")){Net_Cities_list[CurrentCity - 1][1] = "2";} // unowned city needs 2 steps
                        int requiredSteps = Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]);
                        // only if the question select screen is visible
                        if(QQboxWhite.isVisible()){
                            // getSavedSteps with the owner sets OtherPlayerWonCity, which the
                            // branch below reads, so this call must come first.
                            ShowSteps(requiredSteps,getSavedSteps(CurrentCity-1, Net_Cities_list[CurrentCity - 1][2]));
                            testCountryFlag=true;
                            // getLeftCities writes the count text; ThisIsMyCity rewrites it when
                            // the city is the player's.
                            getLeftCities();
                            if(Net_Cities_list[CurrentCity - 1][2].equals(mapquiz.My_Name)){ // it is my city
                                ThisIsMyCity();
                                ChangeColorBack.setVisible(true);
                                ChangeColorBTN.setColor(colors);
                                ChangeColorBTN.setVisible(true);

                            }else { // the city is not mine
                                ChangeColorBack.setVisible(false);
                                ChangeColorBTN.setVisible(false);
                                // Order matters: a city needing more than 5 steps first sends the
                                // player to its country's defenses, then another owner's win, then
                                // an unfinished wrong answer, then distance; only a neighboring
                                // city with none of these gets the attack button.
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

                        // Every city of that owner takes the new color.
                        if(difffrentcolor) { // the owner changed color, so update all of the owner's cities
                            for (int i = 0; i < cities.length; i++) {
                                if (Net_Cities_list[i][2].equals(citynode.get(0).getString("player"))) {
                                    cities[i].setColor(colors);
                                }
                            }
                        }
                        // The win test uses the fresh required steps from this reply, not the
                        // cached ones.
                        if(TestingWon){
                            TestWon(CurrentCity,requiredSteps,getSavedSteps(CurrentCity-1));
                        }else if(TestingCountryWon){
                            TestCountryWon(mapquiz.CountryRang[CurrentCity - 1],requiredSteps,getSavedCountrySteps(mapquiz.CountryRang[CurrentCity - 1]));
                        }
                        setNetDownVisible(false);

                        // The returned balance includes the reported spending, so the pending
                        // amount is cleared.
                        JsonValue coinsnode = rootnode.get("Coins");
                        coins = coinsnode.get(0).getInt("coins");
                        addCoinsBTN.setText("[#ad8b2b]"+coins);
                        ResetCoinsToSubtract();
                        WaitingNet=false;
                        if(timeRequestDelayed){
                            SendTimeRequest();
                        }
                    } else setNetDownVisible(true); // not OK, e.g. -1 when the connection broke: failed too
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
            // The refresh request carries the city number, the encoded player name and the pending
            // spending.
            String link = "http://mapquiz-server.example/mapquiz/refreshcity.php?pack="+mapquiz.pack+"&versioncode=3&city="+CurrentCity+"&playername="+URLEncoder.encode(mapquiz.My_Name, "UTF-8")+"&lostcoins="+coinsToSubtract;
            request.setUrl(link);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, responseListener);
        } catch (Exception e){

        }
    }

    /**
     * Clears both the in-memory pending spending and its saved copy.
     */
    private void ResetCoinsToSubtract(){
        coinsToSubtract=0;
        Preferences prefs = Gdx.app.getPreferences("Coins");
        prefs.putInteger("Coins",0);
        prefs.flush();
    }

    /**
     * Adds to the saved pending amount; a negative cost records coins the server still has to add.
     */
    private void SaveCoinsToSubtract(int cost){
        Preferences prefs = Gdx.app.getPreferences("Coins");
        prefs.putInteger("Coins",prefs.getInteger("Coins",0) + cost);
        prefs.flush();
    }

    /**
     * Keeps the chosen color in the "login" preferences after the server accepts it.
     */
    private void SaveColorData() {
        Preferences prefs = Gdx.app.getPreferences("login");
        prefs.putInteger("r",mapquiz.r);
        prefs.putInteger("g",mapquiz.g);
        prefs.putInteger("b",mapquiz.b);
        prefs.flush();
    }

    /**
     * Preferences are named "Country" plus the country row. A null value adds one step, so 2
     * stored becomes 3; any other value replaces it. The owner is saved with the steps so
     * getSavedCountrySteps can tell when it changed.
     */
    private void SaveCountryNewSteps(int rang, Integer newvalue, String player){
        Preferences prefs = Gdx.app.getPreferences("Country"+rang);
        int valtoset;
        if (newvalue == null) valtoset = prefs.getInteger("steps", 0)+1;
        else valtoset = newvalue;
        prefs.putInteger("steps",valtoset);
        prefs.putString("CountryOwner",player);
        prefs.flush();
    }

    private void SaveCountryWrongAnswer(int rang, boolean newvalue){
        Preferences prefs = Gdx.app.getPreferences("Country"+rang);
        prefs.putBoolean("CountryWrongAnswer",newvalue);
        prefs.flush();
    }

    /**
     * The preference file is named by the 0-based index alone, so city 5 uses "4". Null increments
     * the steps, any other value replaces them, and the owner is saved next to them.
     */
    private void SaveNewSteps(int city, Integer newvalue, String player){
        Preferences prefs = Gdx.app.getPreferences("" + city);
        int valtoset;
        if (newvalue == null) valtoset = prefs.getInteger("steps", 0)+1;
        else valtoset = newvalue;
        prefs.putInteger("steps",valtoset);
        prefs.putString("CityOwner",player);
        prefs.flush();
    }

    /**
     * Set when a question starts and cleared by a correct answer or by Restart or Keep.
     */
    private void SaveWrongAnswer(int city, boolean newvalue){
        Preferences prefs = Gdx.app.getPreferences("" + city);
        prefs.putBoolean("CityWrongAnswer",newvalue);
        prefs.flush();
    }

    /**
     * Closes the search panel, gives input back to the map and starts the camera move to the
     * chosen country; the city filter is applied when the move ends.
     */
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
        // Each step is one sixtieth of the distance, which StepCam subtracts once per frame; going
        // from x 960 to 300 moves 11 units per frame, and zoom 1 to 0.3 lowers zoom by about
        // 0.0117 per frame.
        stepping.x = (stage_Map.getCamera().position.x - WantedPos.x) / CamStepMax;
        stepping.y = (stage_Map.getCamera().position.y - WantedPos.y) / CamStepMax;
        stepping.z = (((OrthographicCamera) stage_Map.getCamera()).zoom - WantedPos.z) / CamStepMax;

        movingCam=true;

        // All cities are shown during the move, then ShowCitiesAfterSearch hides those the filters
        // exclude.
        for(CityButton button : cities){
            button.setVisible(true);
        }

    }

    /**
     * Closes the search panel and hands input to the map so the next city tap names the player to
     * filter by.
     */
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

    /**
     * Takes the owner of the tapped city as the filter and reopens the search panel.
     */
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

    /**
     * Asks the server to record the attack on CurrentCity. On success the panel shows the attack,
     * the question screen opens, a life is taken and the coin balance is updated; any other state
     * only removes the loading cover.
     */
    private void SendAttackRequest() {
        WaitingNet=true;
        NetRetry=3;
        NetLoading();
        try {
            Net.HttpResponseListener responseListener = new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if(httpResponse.getStatus().getStatusCode()==200){
                        String responseAsString = httpResponse.getResultAsString();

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
                                // Posted so the question screen is built on the render thread;
                                // both branches post it, the far branch also clears FarAttack.
                                Gdx.app.postRunnable(ShowQQScreen);
                            }else{Gdx.app.postRunnable(ShowQQScreen);}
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
                    } else setNetDownVisible(true); // not OK, e.g. -1 when the connection broke: failed too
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
            // If the request cannot be built, the attack button comes back so the player can try
            // again.
            attack_Btn.setVisible(true);
        }
    }


    /**
     * Tells the server about coins just bought. On id 1 the server added them. Otherwise they are
     * still added locally and saved as a negative pending amount, so with coins_to_add 50 the next
     * request reports lostcoins -50 and the server adds them then.
     */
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
                        // A non-200 reply takes the same local path as a refused one.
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
            String url = "http://quiz-backend.example/mapquiz/addcoins.php?pack=" + mapquiz.pack + "&name=" + URLEncoder.encode(mapquiz.My_Name, "UTF-8")
                    + "&pass=" + mapquiz.pass + "&add=" + mapquiz.coins_to_add;
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the color chosen in the picker, already stored in mapquiz.r, g and b. On id 1 the
     * color is saved and applied to every owned city and the panel; otherwise an error message is
     * shown.
     */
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
                            // My_cities exists by now, because the color button is only shown in a
                            // city panel that CityClicked opened.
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
                    } else setNetDownVisible(true); // not OK, e.g. -1 when the connection broke: failed too
                }
            };
            String url = "http://quiz-backend.example/mapquiz/changecolor.php?pack=" + mapquiz.pack + "&playername="
                    + URLEncoder.encode(mapquiz.My_Name, "UTF-8") + "&r=" + mapquiz.r + "&g=" + mapquiz.g + "&b=" + mapquiz.b;
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    /**
     * i is a Countrieslimits row, passed from TestCountryWon.
     */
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
                            // Locally the city now needs 5 steps, which render draws as the open
                            // flag: above 4 shows it, only above 5 closes it. The country's saved
                            // steps go back to 0.
                            Net_Cities_list[CurrentCity - 1][1] = "5";
                            testCountryFlag = true;
                            CancelCityClick();
                            SaveCountryNewSteps(mapquiz.CountryRang[CurrentCity - 1], 0, Net_Cities_list[CurrentCity - 1][2]);
                        }
                        setNetDownVisible(false);
                        WaitingNet = false;
                        if (timeRequestDelayed) SendTimeRequest();
                        RequestAds = true;
                    } else setNetDownVisible(true); // not OK, e.g. -1 when the connection broke: failed too
                }
            };
            // city range of the country
            int first = Countrieslimits[i][0] + 1;
            // A 0-based range becomes 1-based city numbers, both ends included: row 2 (13 to 29)
            // sends first 14 and last 29.
            int last = Countrieslimits[i][1];
            String url = "http://quiz-backend.example/mapquiz/countrywon.php?pack=" + mapquiz.pack + "&attacker="
                    + URLEncoder.encode(mapquiz.My_Name, "UTF-8") + "&steps=" + Net_Cities_list[CurrentCity - 1][1] + "&first=" + first + "&last=" + last;
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server to protect CurrentCity's country. The reply says whether the player still
     * owns every city and whether protection was applied; only then are the 10 coins taken.
     */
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
                        // The server sends 1 for true in both fields.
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
                            // lostcity -1 means none; otherwise the lost city is grayed and the
                            // panel is refreshed.
                            if (lostCity != -1) cities[lostCity - 1].setColor(Color.GRAY);
                            protect_Btn.setVisible(false);
                            RefreshCityClicked();
                        } else if (!protectState) {
                            mapquiz.msg = "\u062e\u0644\u0644 \u0641\u064a \u0627\u0644\u0633\u0631\u0641\u0631, \u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627";
                            mapquiz.adHandler.ShowMsg();
                        } else {
                            // Locally the city now needs 10 steps, so ThisIsMyCity no longer shows
                            // the protect button and render shows the closed flag.
                            Net_Cities_list[CurrentCity - 1][1] = "10";
                            CancelCityClick();
                            testCountryFlag = true;
                            // protection costs 10 coins
                            SaveCoinsToSubtract(10);
                            // The charge follows the same pending path as the other purchases.
                            coinsToSubtract = coinsToSubtract + 10;
                            coins = coins - 10;
                            addCoinsBTN.setText("[#ad8b2b]" + coins);
                        }
                        setNetDownVisible(false);
                        WaitingNet = false;
                        if (timeRequestDelayed) SendTimeRequest();
                    } else setNetDownVisible(true); // not OK, e.g. -1 when the connection broke: failed too
                }
            };
            int country = mapquiz.CountryRang[CurrentCity - 1];
            int first = Countrieslimits[country][0] + 1;
            // The same first and last range as the country win request.
            int last = Countrieslimits[country][1];
            String url = "http://quiz-backend.example/mapquiz/protectcountry.php?pack=" + mapquiz.pack + "&playername="
                    + URLEncoder.encode(mapquiz.My_Name, "UTF-8") + "&first=" + first + "&last=" + last;
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    private void SendTimeRequest() {
        // It waits rather than overlapping another request. It does not set WaitingNet itself, and
        // its reply runs getSavedTimer with the fresh time.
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
                        } else setNetDownVisible(true); // not OK, e.g. -1 when the connection broke: failed too
                    }
                };
                Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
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

    /**
     * Tells the server that the player won city i. On success the row and panel take the player's
     * own color, the city's saved steps go back to 0 for the new owner, and every step shows open.
     */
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
                            // The color columns are filled with the player's own color instead of
                            // being read from the reply.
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
                            ChangeColorBack.setVisible(true);
                            ChangeColorBTN.setColor(c);
                            ChangeColorBTN.setVisible(true);
                            SaveNewSteps(CurrentCity - 1, 0, Net_Cities_list[CurrentCity - 1][2]);
                            // Passing steps twice opens every marker, since the player now owns
                            // the city.
                            if (QQboxWhite.isVisible()) ShowSteps(steps, steps);
                        }
                        setNetDownVisible(false);
                        WaitingNet = false;
                        if (timeRequestDelayed) SendTimeRequest();
                        RequestAds = true;
                    } else setNetDownVisible(true); // not OK, e.g. -1 when the connection broke: failed too
                }
            };
            // city range of the country the city belongs to
            int first = Countrieslimits[mapquiz.CountryRang[i - 1]][0] + 1;
            // The range of the city's country, in 1-based numbers with both ends included.
            int last = Countrieslimits[mapquiz.CountryRang[i - 1]][1];
            String url = "http://quiz-backend.example/mapquiz/citywon.php?pack=" + mapquiz.pack + "&city=" + i + "&attacker="
                    + URLEncoder.encode(mapquiz.My_Name, "UTF-8") + "&steps=" + Net_Cities_list[CurrentCity - 1][1] + "&first=" + first + "&last=" + last;
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);
            request.setTimeOut(6000);
            Gdx.net.sendHttpRequest(request, listener);
        } catch (Exception e) {
        }
    }

    private void SetFarCityVisible(boolean visible) {
        FarCityIMG.setVisible(visible);
        attackFarCity_Btn.setVisible(visible);
    }

    /**
     * Keep costs the smaller of the steps the city needs and the steps saved; when attacking a
     * country the price is not changed here.
     */
    private void SetOtherPlayerVisible(boolean visible) {
        OtherPlayerIMG.setVisible(visible);
        RestartBTN.setVisible(visible);
        KeepBTN.setVisible(visible);

        // make sure that city steps is in my range
        int citySteps = Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]);
        int myCitySteps = getSavedSteps(CurrentCity - 1);
        int keep = citySteps;
        // With 4 steps needed and 6 saved, Keep costs 4.
        if (citySteps > myCitySteps) keep = myCitySteps;

        if (!CountryAttacking) coinsToKeep = keep;

        KeepBTN.setText("" + keep);
    }

		/**
		 * The Keep price is the smaller of the steps the city needs and the steps saved, using the
		 * country's saved steps when attacking a country. With 4 needed and 2 saved it costs 2
		 * coins.
		 */
		private void SetWrongAnswerSceneVisible(boolean visible) {
		WrongAnswerIMG.setVisible(visible);
		RestartBTN.setVisible(visible);
		KeepBTN.setVisible(visible);
		int citymoney = Integer
				.parseInt(Net_Cities_list[CurrentCity - 1][1]);
		int stepsnum = getSavedSteps(CurrentCity - 1);
		if (CountryAttacking) {
			stepsnum = getSavedCountrySteps(mapquiz.CountryRang[CurrentCity
					- 1]);
		}
		if (citymoney> stepsnum) {// Limited coins
			citymoney = stepsnum;
		}
		coinsToKeep = citymoney;
		KeepBTN.setText(citymoney + "");
	}

	/**
	 * Shows the cities that match the two filters. 0 shows all in the country range, 1 only the
	 * player's, 2 the player's plus their neighbors, 3 only those neighbors, and 4 those of the
	 * chosen player.
	 */
	private void ShowCitiesAfterSearch() {
		int Start = Countrieslimits[list_county.getSelectedIndex()][0];
		int End = Countrieslimits[list_county.getSelectedIndex()][1];
		if (list_player.getSelectedIndex() == 0) {// All
			for (int i = 0; i < cities.length; i++) {
				if (i >= Start && i < End) {
					cities[i].setVisible(true);
				} else {
					cities[i].setVisible(false);
				}
			}
		} else if (list_player.getSelectedIndex() == 1) {// My Cities
			for (int i = 0; i < cities.length; i++) {
				if (i >= Start
						&& i < End
						&& Net_Cities_list[i][2]
								.equals(mapquiz.My_Name)) {
					cities[i].setVisible(true);
				} else {
					cities[i].setVisible(false);
				}
			}
		} else if (list_player.getSelectedIndex() == 2) {// Neighbors with me
			int[] myCityIndexes = new int[0];
			for (int i = 0; i < cities.length; i++) {
				if (i >= Start
						&& i < End
						&& Net_Cities_list[i][2]
								.equals(mapquiz.My_Name)) {
					cities[i].setVisible(true);
					myCityIndexes = extendArray(myCityIndexes);
					myCityIndexes[myCityIndexes.length - 1] = i;
				} else {
					cities[i].setVisible(false);
				}
			}
			for (int i : myCityIndexes) {// Each my city
				// A neighbor row ends at its first 0; setting j to the row length leaves the loop.
				for (int j = 0; j < mapquiz.limits[i].length; j++) {
					if (mapquiz.limits[i][j] != 0) {// not the end
						cities[mapquiz.limits[i][j] - 1]
								.setVisible(true);
					} else {
						j = mapquiz.limits[i].length;
					}
				}
			}
		} else if (list_player.getSelectedIndex() == 3) {// Not Neighbors
															// with me
			int[] myCityIndexes = new int[0];
			// Option 3 hides everything first, shows the neighbors of the player's cities in
			// range, then hides those owned cities again.
			for (int i = 0; i < cities.length; i++) {
				if (i >= Start
						&& i < End
						&& Net_Cities_list[i][2]
								.equals(mapquiz.My_Name)) {
					myCityIndexes = extendArray(myCityIndexes);
					myCityIndexes[myCityIndexes.length - 1] = i;
				}
				cities[i].setVisible(false);
			}
			for (int i : myCityIndexes) {// Each my city
				for (int j = 0; j < mapquiz.limits[i].length; j++) {
					if (mapquiz.limits[i][j] != 0) {// not the end
						cities[mapquiz.limits[i][j] - 1]
								.setVisible(true);
					} else {
						j = mapquiz.limits[i].length;
					}
				}
			}
			for (int i : myCityIndexes) {// Each my city
				cities[i].setVisible(false);
			}
		} else if (list_player.getSelectedIndex() == 4) {// Search Player
			for (int i = 0; i < cities.length; i++) {
				if (i >= Start
						&& i < End
						&& Net_Cities_list[i][2]
								.equals(SearchingPlayer)) {
					cities[i].setVisible(true);
				} else {
					cities[i].setVisible(false);
				}
			}
		}
	}

	/**
	 * Up to 10 markers fit: tot - 1 come from the start of Steps, and Steps[9] always closes the
	 * row.
	 */
	private void ShowSteps(int tot, int st) {
		// Tot = The Total number of steps that will appear
		// St = Saved steps
		for (Image i : Steps) {
			i.setVisible(false);
		}
		// now is tot / 2 rounded up and ss is 1 for odd tot, which centers the row. For tot 5,
		// left edges run from 2.5 widths left of center to 1.5 widths right; for tot 2 they are
		// one width left of center and at the center.
		int ss = tot % 2;
		int now = tot / 2;
		if (ss == 1) {
			now = (tot + 1) / 2;
		}
		for (int i = 0; i < tot - 1; i++) {// Steps without last one
			Steps[i].setX(GdxWidth / 2f - (now - i - ss * 0.5f)
					* Steps[i].getWidth());
			Steps[i].setVisible(true);
			String state = "closed.png";
			String shape = "border";
			if (i != 0) {
				shape = "central";
			}
			// A marker opens when it is below the saved count or when the player owns the city.
			if (i < st || Net_Cities_list[CurrentCity - 1][2]
					.equals(mapquiz.My_Name)) {
				state = "open.png";
			}
			Steps[i].setDrawable(new TextureRegionDrawable(
					new TextureRegion(mapquiz.manager.get(shape
							+ state, Texture.class))));
		}// About all steps
		Steps[9].setX(GdxWidth / 2f
				- (now - (tot - 1) - ss * 0.5f) * Steps[9].getWidth());
		Steps[9].setVisible(true);
		String state = "closed.png";
		// The last marker opens only when the saved steps reach the total.
		if (st >= tot || Net_Cities_list[CurrentCity - 1][2]
				.equals(mapquiz.My_Name)) {
			state = "open.png";
		}
		Steps[9].setDrawable(new TextureRegionDrawable(new TextureRegion(
				mapquiz.manager.get("border" + state, Texture.class))));
	}

	/**
	 * Called once per frame while movingCam is set, so the move lasts 60 frames. The last frame
	 * sets the exact target, so rounding in the steps cannot leave the camera off target.
	 */
	private void StepCam() {
		// The Motion Steps
		stage_Map.getCamera().position.x -= stepping.x;
		stage_Map.getCamera().position.y -= stepping.y;
		((OrthographicCamera) stage_Map.getCamera()).zoom -= stepping.z;
		CamStepCount++;
		if (CamStepCount >= CamStepMax) {// Last step: snap to the wanted position
			movingCam = false;
			CamStepCount = 0;
			stage_Map.getCamera().position.x = WantedPos.x;
			stage_Map.getCamera().position.y = WantedPos.y;
			((OrthographicCamera) stage_Map.getCamera()).zoom = WantedPos.z;
			ShowCitiesAfterSearch();
		}
	}

	/**
	 * Compares the saved country steps with the steps required; a win hides the country buttons
	 * and asks the server.
	 */
	private void TestCountryWon(int Country, int Want, int have) {
		TestingCountryWon = false;
		if (have >= Want) {// It will win
			FarCityIMG.setVisible(false);
			FarCountryAttack.setVisible(false);
			CountryAttack.setVisible(false);
			SendCountryWonRequest(Country);
		}
	}

	/**
	 * The city joins My_cities before the server confirms; a later refresh removes it through
	 * removeLostCity if the server shows another owner.
	 */
	private void TestWon(int CityId, int Want, int have) {
		// Test if he won the city or not
		TestingWon = false;
		if (have >= Want) {// It will win
			My_cities = extendArray(My_cities);// Add it
			My_cities[My_cities.length - 1] = CityId;
			// He Attacked
			attack_Btn.setVisible(false);
			SetFarCityVisible(false);
			SendWonRequest(CityId);
		}
	}

	/**
	 * Shows how many cities of its country the player owns and offers protection. The protect
	 * button only appears while the city needs fewer than 10 steps, and it is enabled only when
	 * every city of the country is owned.
	 */
	private void ThisIsMyCity() {
		int citySteps = Integer
				.parseInt(Net_Cities_list[CurrentCity - 1][1]);
		String countryName = mapquiz.citiesname[CurrentCity - 1][1];
		int countmycities = getCitiesOwnedInCountry();
		String countend = ") مدن";
		// The same counting forms as in GetTimeDifference; 0 falls to the last branch.
		if (countmycities == 1) {
			countend = ") مدينة واحدة";
		} else if (countmycities == 2) {
			countend = ") مدينتان";
		} else if (countmycities < 11 && countmycities != 0) {
			countend = ") مدن";
		} else {
			countend = ") مدينة";
		}
		// A country's city count is end minus start of its range; row 2 gives 16.
		int countryCityCount = Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][1]
				- Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][0];
		String countend1 = ") مدن";
		if (countryCityCount == 1) {
			countend1 = ") مدينة واحدة";
		} else if (countryCityCount == 2) {
			countend1 = ") مدينتان";
		} else if (countryCityCount < 11 && countryCityCount != 0) {
			countend1 = ") مدن";
		} else {
			countend1 = ") مدينة";
		}
		countryleft.setText(getArab("لديك (" + countmycities + countend + " في "
				+ countryName + " من مجموع (" + countryCityCount + countend1, 100));
		countryleft.setVisible(true);
		if (citySteps < 10)
			protect_Btn.setVisible(true);
				// Only setVisible depends on citySteps < 10; the alpha and disabled state are set
				// every time.
				protect_Btn.getColor().a = (countmycities == countryCityCount) ? 1f : 0.8f;
				protect_Btn.setDisabled((countmycities == countryCityCount) ? false : true);
	}

	/**
	 * Counts from 15 to 0. At 0 the screen closes; the wrong mark set by setQQScreenVisible stays,
	 * so a timeout counts as a wrong answer.
	 */
	private void TickTimer() {
		time--;
		TimerBack.setText(time + "");
		if (time > -1 && time < 16) {
			TimerBack.getLabel().setColor(timerColors[time]);
			TimerBack.setColor(timerColors[time]);
		}
		if (time < 1) {// The End
			myTimerTask.cancel();
			BackFromQQ();
		}
	}

	/**
	 * Name is "5min" or "15min". The start time is saved under that key, so getSavedTimer can
	 * recompute the rest from 300 or 900 seconds after a restart.
	 */
	private void activate15or5min(String Name) {
		// Preferences
		Preferences prefs = Gdx.app.getPreferences("Timer");
		prefs.putLong(Name, serverTime + serverTimeDifference);
		prefs.flush();
		Sec_Difference = 59;
		SecZero = "";
		if (Name.equals("15min")) {
			MinZero = "";
			// The countdown starts at 14:59 or 4:59, and the first tick one second later shows the
			// next second.
			Min_Difference = 14;
			activated15 = true;
		} else {
			MinZero = "0";
			Min_Difference = 4;
			activated5 = true;
		}
		addLifeBTN.getStyle().up = new TextureRegionDrawable(
				new TextureRegion(mapquiz.manager.get(
						"addlife2.png",
						Texture.class)));
		addLifeBTN.setText("     [#ad8b2b]" + MinZero + Min_Difference
				+ ":" + SecZero + Sec_Difference);
		timeractivated = true;
		LifeTimerTask.cancel();
		Timer.schedule(LifeTimerTask, 1, 1);
	}

	/**
	 * The button is centered on (x, y) and added to the given stage.
	 */
	private ImprovedButton addImprovedButton(String path, float width,
			float height, float x, float y, Stage stage) {
		Button.ButtonStyle newstyle = new Button.ButtonStyle();
		newstyle.up = new TextureRegionDrawable(new TextureRegion(
				mapquiz.manager.get(path, Texture.class)));
		ImprovedButton button = new ImprovedButton(newstyle);
		button.setSize(width, height);
		button.setPosition(x, y, Align.center);
		stage.addActor(button);
		return button;
	}

	/**
	 * Selected rows use white text over ScrollPaneListOn.png, others black over
	 * ScrollPaneListOff.png.
	 */
	private ImprovedList<String> addImprovedList(String[] list) {
		ImprovedList.ListStyle liststyle = new ImprovedList.ListStyle();
		liststyle.font = mapquiz.fonts[6];
		liststyle.fontColorUnselected = Color.BLACK;
		liststyle.fontColorSelected = Color.WHITE;
		liststyle.selection = new TextureRegionDrawable(new TextureRegion(
				mapquiz.manager.get("ScrollPaneListOn.png",
						Texture.class)));
		liststyle.non_selection = new TextureRegionDrawable(new TextureRegion(
				mapquiz.manager.get("ScrollPaneListOff.png",
						Texture.class)));
		ImprovedList<String> improvedList = new ImprovedList<>(liststyle);
		improvedList.setItems(list);
		improvedList.setAlignment(Align.center);
		return improvedList;
	}

	/**
	 * The initial "test" text is replaced by every caller; the same texture is given to the style
	 * and to the button.
	 */
	private ImprovedTextButton addImprovedTextButton(String path, float width,
			float height, float x, float y, int align,
			BitmapFont font, Stage stage) {
		TextButton.TextButtonStyle newstyle = new TextButton.TextButtonStyle();
		newstyle.up = new TextureRegionDrawable(new TextureRegion(
				mapquiz.manager.get(path, Texture.class)));
		newstyle.font = font;
		ImprovedTextButton button = new ImprovedTextButton(
				"test", newstyle, mapquiz.manager.get(path,
						Texture.class));
		button.setSize(width, height);
		button.setPosition(x, y, align);
		stage.addActor(button);
		return button;
	}

	/**
	 * The pane is screen-wide, then scaled to half, so an x of W/2 minus a quarter width centers
	 * it: on a 1000 px screen it spans 250 to 750.
	 */
	private ScrollPane addScrollPane(ImprovedList<String> list, float y, Stage stage) {
		ScrollPane scrollPane = new ScrollPane(list);
		scrollPane.setBounds(0, 0, GdxWidth, GdxHeight * 0.8f);
		scrollPane.setSmoothScrolling(false);
		scrollPane.setPosition(GdxWidth / 2f - scrollPane.getWidth() / 4, y);
		scrollPane.setTransform(true);
		scrollPane.setScale(0.5f);
		scrollPane.setVisible(false);
		stage.addActor(scrollPane);
		return scrollPane;
	}

	/**
	 * ownedCities holds 1-based numbers and mapquiz.limits[a - 1] lists the neighbors of city a,
	 * so this asks whether city appears in the neighbor list of any owned city.
	 */
	private boolean containsNeighbor(int[] ownedCities, int city) {
		// Return true if it contains a neighbor
		if (ownedCities.length == 0) {
			// With nothing owned every city counts as reachable.
			return true;
		} else {
			for (int a : ownedCities) {
				for (int i = 0; i < mapquiz.limits[a - 1].length; i++) {
					if (mapquiz.limits[a - 1][i] == city) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns a copy without index place: [3, 7, 9] with place 1 gives [3, 9]. place must be a
	 * valid index.
	 */
	private int[] contractArray(int[] array, int place) {// Shrink the
																// array from
																// one place
		int[] temp = new int[array.length - 1];
		int now = 0;
		for (int i = 0; i < array.length; i++) {
			if (i != place) {
				temp[now] = array[i];
				now++;
			}
		}
		return temp;
	}

	/**
	 * The new last slot holds 0 until the caller fills it.
	 */
	private int[] extendArray(int[] array) {
		// Copy into an array one element longer
		int[] temp = new int[array.length + 1];
		System.arraycopy(array, 0, temp, 0, array.length);
		return temp;
	}

	/**
	 * Wraps the text into lines of at most MaxLengthLine characters at word boundaries, then
	 * reverses the word order of each line. With limit 4, "a bb ccc" gives "a bb" and "ccc": "a
	 * bb" fits, adding "ccc" makes 8, so "a bb" is stored and "ccc" starts the next line.
	 */
	private String getArab(String str, int MaxLengthLine) {
		String finalStr = "";
		// The expected number of lines is rounded up, so 250 chars with a 100-char limit gives 3.
		// Word wrapping can need more, up to one line per word. Unused slots stay null and are
		// skipped below.
		int MultiLength = str.length() / MaxLengthLine;
		if (str.length() % MaxLengthLine != 0) {// An extra length
			MultiLength = MultiLength + 1;
		}
		// One slot per character plus one is always enough, since each line holds at least one
		// word.
		String[] Multi = new String[str.length() + 1];// For each Multi
		// A counter to know which Line
		int MultiLine = 0;
		// The last line content that fitted
		String temp = "";
		// The comming string
		String[] Words = str.trim().split("\\s+");
		// The current line being built
		StringBuilder CurrentWord = new StringBuilder();
		// The current word position
		int i = 0;
		while (i < Words.length) {
			if (!CurrentWord.toString().equals("")) {
				CurrentWord.append(" ");
			}
			CurrentWord.append(Words[i]);
			String line = CurrentWord.toString();
			if (line.length() <= MaxLengthLine) {
				// A word that fits is kept in temp; continue skips the reset of temp at the end of
				// the loop.
				i++;
				if (i != Words.length) {
					temp = line;
					continue;
				}
				// Last word
				Multi[MultiLine] = line;
				CurrentWord = new StringBuilder();
				// After the last word MultiLine jumps to MultiLength; nothing is written after it.
				MultiLine = MultiLength;
			} else {
				// temp holds the line before the word that overflowed, so that word starts the
				// next line. If temp is empty, one word alone exceeds the limit and is kept whole.
				if (!temp.equals("")) {
					// The overflowing word starts the next line
					Multi[MultiLine] = temp;
				} else {
					Multi[MultiLine] = line;
					i++;// Next WOrd
				}
				CurrentWord = new StringBuilder();
				MultiLine++;
			}
			temp = "";
		}
		// Arabic Back
		for (int j = 0; j < Multi.length; j++) {
			// Lines are joined in order with newlines; empty slots are skipped.
			if (Multi[j] != null) {
				finalStr += getArabLine(Multi[j]);
				if (j < MultiLength - 1 || Multi[j + 1] != null) {
					finalStr += "\n";
				}
			}
		}
		return finalStr;
	}
	/**
	 * Reverses the word order and passes each word through arFont.getText: "A B C" becomes the
	 * results for C, B, A joined by spaces.
	 */
	private String getArabLine(String line) {
		line = line.trim();
		// TO BE RETURNED
		final StringBuilder Result = new StringBuilder();
		// How many words
		int wordnum = 0;
		// Checking space
		if (!line.isEmpty()) {
			// split on an empty string returns one empty word, so wordnum stays 0 and the result
			// is empty.
			wordnum = line.split("\\s+").length;
		}
		String[] OriginalArray = line.split("\\s+");
		for (int i = wordnum - 1; i >= 0; i--) {// The whole
			if (!Result.toString().equals("")) {// Space
				Result.append(" ");
			}
			// connecting it
			Result.append(arFont.getText(OriginalArray[i]));
		}
		return Result.toString();
	}

	/**
	 * My_cities holds 1-based numbers, so the test is start < n <= end: row 2 (13 to 29) counts
	 * cities 14 to 29.
	 */
	private int getCitiesOwnedInCountry() {
		int countmycities = 0;
		for (int my = 0; my < My_cities.length; my++) {
			if (My_cities[my] > Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][0]
					&& My_cities[my] <= Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][1]) {
				countmycities++;
			}
		}
		return countmycities;
	}

	/**
	 * false when nothing was saved for that country.
	 */
	private boolean getCountrySavedWrongAnswer(int country) {
		Preferences prefs = Gdx.app.getPreferences("Country" + country);
		return prefs.getBoolean("CountryWrongAnswer", false);
	}

	/**
	 * Both values are in seconds; 90000 s is 1 day.
	 */
	private int getDaysDifference(long startDate, long endDate) {
		// seconds
		long different = endDate - startDate;
		int days = (int) different / (24 * 3600);
		// 1 day = 86400 seconds
		return days;
	}

	/**
	 * Hours within the day: 90000 s leaves 3600 s, which is 1 hour.
	 */
	private int getHoursDifference(long startDate, long endDate) {
		// seconds
		long different = endDate - startDate;
		int hours = (int) different % (24 * 3600) / 3600;
		// 1 hour = 3600 seconds
		return hours;
	}

	private void getLeftCities() {
		String countryName = mapquiz.citiesname[CurrentCity - 1][1];
		int countmycities = getCitiesOwnedInCountry();
		String countend = ") مدن";
		if (countmycities == 1) {
			countend = ") مدينة واحدة";
		} else if (countmycities == 2) {
			countend = ") مدينتان";
		} else if (countmycities < 11 && countmycities != 0) {
			countend = ") مدن";
		} else {
			countend = ") مدينة";
		}
		int countryCityCount = Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][1]
				- Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][0];
		String countend1 = ") مدن";
		if (countryCityCount == 1) {
			countend1 = ") مدينة واحدة";
		} else if (countryCityCount == 2) {
			countend1 = ") مدينتان";
		} else if (countryCityCount < 11 && countryCityCount != 0) {
			countend1 = ") مدن";
		} else {
			countend1 = ") مدينة";
		}
		countryleft.setText(getArab("لديك (" + countmycities + countend + " في "
				+ countryName + " من مجموع (" + countryCityCount + countend1, 100));
		countryleft.setVisible(true);
	}

	/**
	 * Also refreshes left_lives; with nothing stored it is max_lives.
	 */
	private int getLives() {
		// Lives
		Preferences prefs = Gdx.app.getPreferences("Timer");
		// With nothing stored the player has max_lives lives.
		left_lives = prefs.getInteger("lives", max_lives);
		return left_lives;
	}

	/**
	 * A tall image takes 90% of the frame width as its height; a wide one is scaled by h / w, so
	 * 200 by 100 in a 100 px frame gets 45.
	 */
	private float getMapHeight(float w, float h) {
		if (h > w) {
			return QQboxMapcadre.getWidth() * 0.9f;
		} else {
			return QQboxMapcadre.getWidth() * 0.9f * (h / w);
		}
	}

	/**
	 * Minutes within the hour: 4700 s leaves 1100 s, which is 18 minutes.
	 */
	private int getMinutesDifference(long startDate, long endDate) {
		// seconds
		long different = endDate - startDate;
		int minutes = (int) different % 3600 / 60;
		// 1 hour = 3600 seconds
		return minutes;
	}

	private static int getRandomIntegerBetweenRange(int min, int max) {
		// Both ends are included: (0, 3) gives 0, 1, 2 or 3.
		int x = (int) (Math.random() * ((max - min) + 1)) + min;
		return x;
	}

	/**
	 * When the owner saved with the steps differs from OWNER, the stored steps are set back to 0.
	 * With nothing saved the default owner equals OWNER, so nothing is reset.
	 */
	private int getSavedCountrySteps(int country, String OWNER) {
		Preferences prefs = Gdx.app.getPreferences("Country" + country);
		String savedOwner = prefs.getString("CountryOwner", OWNER);
		int steps = prefs.getInteger("steps", 0);
		if (!savedOwner.equals(OWNER) && steps != 0) {
			steps = 0;
			prefs.putInteger("steps", steps);
			prefs.flush();
		}
		return steps;
	}

	/**
	 * Raw saved steps with no owner check.
	 */
	private int getSavedCountrySteps(int Country) {
		Preferences prefs = Gdx.app.getPreferences("Country" + Country);
		return prefs.getInteger("steps", 0);
	}

	/**
	 * Raw saved steps with no owner check; Keep and TestWon use it.
	 */
	private int getSavedSteps(int city) {
		Preferences prefs = Gdx.app.getPreferences("" + city);
		return prefs.getInteger("steps", 0);
	}


    // Reads the saved step count of a city and flags whether another player now owns it.
    private int getSavedSteps(int cityIndex, String owner) {
        OtherPlayerWonCity = false;
        Preferences preferences = Gdx.app.getPreferences("" + cityIndex);
        // With no saved owner the default equals owner, so the flag stays false. Unlike the
        // country version this one never resets the stored steps.
        String savedOwner = preferences.getString("CityOwner", owner);
        int steps = preferences.getInteger("steps", 0);
        if (!savedOwner.equals(owner) && steps != 0) {
            OtherPlayerWonCity = true;
        }
        return steps;
    }

    // Restores the life timers (15 min / 5 min bonus timers and the regular refill) from the saved preferences.
    private void getSavedTimer() {
        // The current time is the last server time plus the seconds counted since.
        long now = serverTime + serverTimeDifference;
        Preferences preferences = Gdx.app.getPreferences("Timer");
        long start15 = preferences.getLong("15min", 0L);
        long start5 = preferences.getLong("5min", 0L);
        long lastPlay = preferences.getLong("lastPlay", 0L);
        left_lives = preferences.getInteger("lives", max_lives);
        boolean bonusTimerRunning;
        if (start15 != 0L) {
            long elapsed = now - start15;
            // 900 s is the 15-minute timer; once over, its key is cleared and the regular refill
            // takes over.
            if (elapsed >= 900L) {
                preferences.putLong("15min", 0L);
                preferences.flush();
                bonusTimerRunning = false;
            } else {
                activated15 = true;
                // remainingStart lies the remaining time before now, so the minute and second
                // helpers return it: 300 s elapsed leaves 600 s, which shows 10:00.
                long remainingStart = now - (900L - elapsed);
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
        } else if (start5 == 0L) {
            bonusTimerRunning = false;
        } else {
            long elapsed = now - start5;
            // 300 s is the 5-minute timer, handled the same way.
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
        // With no countdown start and no paid timer, lives are full.
        if (lastPlay == 0L && !bonusTimerRunning) {
            timeractivated = false;
            addLifeBTN.setText("[#016dff]" + max_lives + "   [#ad8b2b]"
                    + getArab("\u0645\u0645\u062a\u0644\u0626", 30));
            left_lives = max_lives;
            preferences.putInteger("lives", left_lives);
            preferences.flush();
        } else if (!bonusTimerRunning) {
            // With max_lives / 2 equal to 4, the test passes while less than 4 h 30 min have
            // passed since lastPlay, the time nine 30-minute lives take; past that every life is
            // back.
            if (getDaysDifference(lastPlay, now) <= 0 && getHoursDifference(lastPlay, now) <= max_lives / 2
                    && (getHoursDifference(lastPlay, now) != max_lives / 2 || getMinutesDifference(lastPlay, now) < 30)) {
                int missingLives = max_lives - left_lives;
                long elapsed = now - lastPlay;
                // one life is regained every 30 minutes
                int regained = 0;
                // One life per 1800 s; elapsed keeps the remainder. With 2500 s, one life is
                // regained and 700 s remain.
                for (; elapsed >= 1800L; elapsed -= 1800L) {
                    regained++;
                }
                // With 3 lives missing and 700 s into the next one, remainingStart is 4700 s
                // before now and shows 18:20, the 1100 s left for that life.
                long remainingStart = now - (missingLives * 30 * 60 - (int) elapsed);
                Min_Difference = getMinutesDifference(remainingStart, now);
                // With four lives missing and 100 s elapsed the span is 7100 s, whose minutes
                // within the hour are 58; subtracting 30 gives 28, matching the 1700 s left.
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
                    // lastPlay moves forward by whole lives only, so the partial 700 s still
                    // counts toward the next one.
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
        // One schedule either way; the image shows whether a paid timer or the regular refill is
        // counting.
        if (timeractivated) {
            LifeTimerTask.cancel();
            Timer.schedule(LifeTimerTask, 1.0F, 1.0F);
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

    /**
     * Set when a question opens and cleared by a correct answer, Restart or Keep.
     */
    private boolean getSavedWrongAnswer(int cityIndex) {
        return Gdx.app.getPreferences("" + cityIndex).getBoolean("CityWrongAnswer", false);
    }

    /**
     * Seconds within the minute of the difference.
     */
    private int getSecondsDifference(long start, long end) {
        return (int) (end - start) % 3600 % 60;
    }

    /**
     * A wide image takes 90% of the frame width; a tall one is scaled by width / height.
     */
    private float getmapwidth(float width, float height) {
        if (width > height) {
            return QQboxMapcadre.getWidth() * 0.9F;
        }
        return QQboxMapcadre.getWidth() * 0.9F * (width / height);
    }

    /**
     * When hiding, input goes back to the coins or lives dialog if one is open, else to the city
     * panel if it is open, else to the top bar and map.
     */
    private void setNetDownVisible(boolean visible) {
        NetDownBackIMG.setVisible(visible);
        NetRetryBTN.setVisible(visible);
        NetDownIMG.setVisible(visible);
        if (visible) {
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
        // The question is marked wrong before the player answers; only a correct answer clears the
        // mark, so leaving by timeout or back counts as wrong.
        if (CountryAttacking) {
            SaveCountryWrongAnswer(mapquiz.CountryRang[CurrentCity - 1], true);
        }
        SaveWrongAnswer(CurrentCity - 1, true);
        for (ImprovedTextButton button : BTNS) {
            button.setDisabled(false);
        }
        ChangeBTN.setDisabled(false);
        DeleteBTN.setDisabled(false);
        // Incremented before use, so the row shown is the one after the previous CurrentQQ; after
        // the last row the list starts again from the first.
        CurrentQQ = (CurrentQQ + 1) % Net_QQ_list.length;
        QQback.setVisible(true);
        QQbox.setText(getArab(Net_QQ_list[CurrentQQ][1], 50));
        // Text longer than 150 characters is pushed down by a quarter of the box height.
        if (QQbox.getText().length() > 150) {
            QQbox.padTop(QQbox.getHeight() / 4.0F);
        } else {
            QQbox.padTop(0.0F);
        }
        QQbox.setVisible(true);
        for (int i = 0; i < BTNS.length; i++) {
            // Columns 2 to 5 hold the four answers.
            BTNS[i].setText(getArab(Net_QQ_list[CurrentQQ][i + 2], 30));
            BTNS[i].setVisible(true);
        }
        DeleteBTN.setVisible(true);
        ChangeBTN.setVisible(true);
        TimerBack.setVisible(true);
        startTimer();
    }

    private void startTimer() {
        // Every question starts at 15 seconds, with the color at entry 15.
        time = 15;
        TimerBack.setText("" + time);
        TimerBack.getLabel().setColor(timerColors[time]);
        TimerBack.setColor(timerColors[time]);
        Timer.schedule(myTimerTask, 1.0F, 1.0F);
    }

    // Removes the given city from the player's own cities, if present.
    private void removeLostCity(int city) {
        int index = 0;
        boolean found = false;
        // Finds the first entry equal to city; if there is none the array is left as is.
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

    /**
     * Frees the five stages built in the constructor.
     */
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

    /**
     * Stages are drawn in a fixed order, map first and the loading cover last, so later ones
     * appear on top; then the flags set by callbacks and other screens are acted on.
     */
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
        // One StepCam per frame, so the search move takes 60 frames.
        if (movingCam) {
            StepCam();
        }
        // The city actors are built here, on the render thread, after the cities reply. All 339
        // cities come first, then the zoom table that reads their positions, then the outlines
        // that need Countrieslimits; input then goes to the map and an ad is requested.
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
        // Back closes the top-most thing open: the question screen (after stopping its countdown),
        // then the lives dialog, then the coins dialog, otherwise the city and search panels.
        if (mapquiz.BackPressed) {
            mapquiz.BackPressed = false;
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
        // After a resume the time is fetched again so the lives countdown catches up; before the
        // cities exist there is nothing to update.
        if (mapquiz.Resuming) {
            mapquiz.Resuming = false;
            if (cities != null) {
                SendTimeRequest();
            }
        }
        // Recomputes CurrentCity's country flag from its step count: above 5 the closed flag,
        // above 4 visible.
        if (testCountryFlag) {
            testCountryFlag = false;
            int level = Integer.parseInt(Net_Cities_list[CurrentCity - 1][1]);
            String flagName = CountiesFlags[mapquiz.CountryRang[CurrentCity - 1] - 1] + "_flag";
            String textureName = level > 5 ? CountiesFlags[mapquiz.CountryRang[CurrentCity - 1] - 1] + "_flag_closed" : flagName;
            CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1]
                    .setDrawable(new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("countries/" + textureName
                    + ".png", Texture.class))));
            CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].setVisible(level > 4);
        }
        // Loads the country outline into the panel's map image at its own proportions, tinted with
        // the city color.
        if (getCountryMap) {
            getCountryMap = false;
            Color color = cities[CurrentCity - 1].getColor();
            String colorName = CountiesFlags[mapquiz.CountryRang[CurrentCity - 1] - 1] + "_color";
            QQboxMap.setSize(getmapwidth(CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].getWidth(),
                    CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].getHeight()),
                    getMapHeight(CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].getWidth(),
                    CountiesImage[mapquiz.CountryRang[CurrentCity - 1] - 1].getHeight()));
            QQboxMap.setPosition(QQboxMapcadre.getX(Align.center), QQboxMapcadre.getY(Align.center), Align.center);
            // Each new outline frees the previous one, since it was made with new Texture rather
            // than the asset manager.
            if (CountryMapTexture != null) CountryMapTexture.dispose();
            CountryMapTexture = new Texture("countries/" + colorName + ".png");
            QQboxMap.setDrawable(new TextureRegionDrawable(new TextureRegion(CountryMapTexture)));
            QQboxMap.setColor(color);
            QQboxMap.setVisible(true);
        }
        // The color picker finished: input returns to the city panel, the button shows the new
        // color and the server is asked to save it.
        if (mapquiz.colorchanged) {
            mapquiz.colorchanged = false;
            Gdx.input.setInputProcessor(stage_buttons);
            float red = mapquiz.r / 255.0F;
            float green = mapquiz.g / 255.0F;
            float blue = mapquiz.b / 255.0F;
            ChangeColorBTN.setColor(new Color(red, green, blue, 1.0F));
            SendChangeColorRequest();
        }
        // A purchase is sent only when this screen started it and the purchase has finished.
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

    /**
     * Only calls handleInput, which is empty; all per-frame work is in render.
     */
    @Override
    public void update(float dt) {
        handleInput();
    }
}
