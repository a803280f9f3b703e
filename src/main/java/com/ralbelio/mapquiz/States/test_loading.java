/*
 * Shows a map screen of 312 tappable city shapes, colored from server data, with a top bar, a
 * city-info panel, a country search panel and a timed four-answer question screen. The constructor
 * builds every actor on three stages and sends an HTTP request for the city list; the reply fills
 * Net_Cities_list and raises LoadCities, and the next render creates the city buttons. Input goes
 * either to a multiplexer of the top bar and map stages, or to stage_buttons alone while a panel
 * or the question screen is open. Camera pan and zoom are clamped to the screen-sized world, and a
 * search moves the camera over 60 rendered frames. Questions are fetched on the first attack tap,
 * and each runs a 15-second countdown on a repeating one-second Timer task.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.net.HttpStatus;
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

/**
 * Screen state built on three stages that render draws in the order map, top bar, buttons, so
 * anything on stage_buttons covers the other two.
 */
public class test_loading extends State {

    /**
     * Converter that getArabLine applies to each word of a wrapped line.
     */
    private ArFont arFont = new ArFont();

    /**
     * Screen size, read once when the class is loaded. Every size and position below comes from
     * these two values, and they also set the world bounds that the camera clamps use.
     */
    private static final int GdxWidth = Gdx.graphics.getWidth();
    private static final int GdxHeight = Gdx.graphics.getHeight();

    private final float Size_factor = 1f;
    /**
     * Map box: 90% of the screen height, with the width from a fixed width-to-height ratio,
     * centered by addX and addY. On a 1920x1080 screen MapHeight is 972, MapWidth about 1263.4,
     * addX about 328.3 and addY 54.
     */
    private final float MapHeight = 0.90f * GdxHeight;
    private final float MapWidth = MapHeight * (1.2998047f);
    private final float addX = (GdxWidth - MapWidth) / 2;
    private final float addY = (GdxHeight - MapHeight) / 2;
    /**
     * Screen point where city 1 is placed and from which every other city is offset; in the
     * 1920x1080 example it is about (456.4, 510.6). Size_factor at 1 leaves city sizes unscaled.
     */
    private final float Origin_X = addX + 0.101427495f * MapWidth;
    private final float Origin_Y = addY + 0.46972656f * MapHeight;
    /**
     * Given 312 slots by the city-list reply; slot n-1 holds city n once render has run
     * Create_Cities.
     */
    private CityButton cities[];
    private Stage stage_Map, stage_TopBar, stage_buttons;
    /**
     * touches counts pointers down on the map, so that a drag pans only with one finger. CurrentQQ
     * is the row of Net_QQ_list on screen, propchoosed the 0-based answer button picked, and
     * CurrentCity the 1-based id last opened or refreshed.
     */
    private int touches = 0,
            CurrentQQ = 0,
            propchoosed = 0,
            CurrentCity = 1;
    /**
     * longpress, set by a pinch or a long press, stops the tap that follows from opening a city.
     * LoadCities is raised by the HTTP callback and consumed by render. Net_QQ_loaded tells the
     * attack button whether questions are already cached.
     */
    private boolean longpress = false,
            LoadCities = false,
            Net_QQ_loaded = false;

    private int citiestoload = 0;
    private Image cadre, QQback, QQboxColored, QQboxWhite, QQboxMap, QQboxMapcadre, TopBar, Steps[];
    private Label CityName, CountryName, PlayerMapName, LastAttackTime, LastAttacker;
    /**
     * Screen position of the previous drag event. It is null between gestures, so a new drag
     * starts from the finger instead of jumping.
     */
    private Vector3 prevDragPos;
    /**
     * City rows hold, by column: id, steps, player, last attack, server time, the elapsed time
     * formatted locally, last attacker, then red, green and blue from 0 to 255. Question rows hold
     * id, question, four answers and the 1-based number of the correct answer.
     */
    private String[][] Net_Cities_list, Net_QQ_list;
    private ImprovedButton SelectionBTN, RefreshBTN, attack_Btn, DeleteBTN, ChangeBTN;

    /**
     * Seconds left on the question countdown. It also indexes timerColors, so it is used for
     * colors only while it is 0 to 15.
     */
    private int time = 15;

    //camera step
    private float cam_x = 0;
    /**
     * True while StepCam moves the camera toward a searched country; pinch zoom and drag panning
     * check it and do nothing meanwhile.
     */
    private boolean movingCam = false;
    /**
     * Frames already stepped in the current animation, out of CamStepMax.
     */
    private int CamStepCount = 0;
    private final int CamStepMax = 60;
    /**
     * WantedPos holds the target camera x and y and, in z, the target zoom; stepping holds the
     * amount subtracted from each of them per frame.
     */
    private Vector3 WantedPos, stepping;

    /**
     * Ids of touched cities, appended on each touch-down; key N empties it and key P prints it.
     */
    private String limitesstring = "";

    /**
     * Builds all actors before any city exists. The call order sets draw order: the selection and
     * question actors go on stage_buttons after the city panel, so they draw over it, and
     * LoadCityinfo adds the full-screen cadre to stage_TopBar after the top bar, covering it until
     * the city list arrives.
     */
    test_loading(GameStateManager manager) {
        super(manager);
        stage_Map = new Stage();
        stage_TopBar = new Stage();
        stage_buttons = new Stage();
        LoadBackground();
        LoadTopBar();
        LoadCityinfo();
        LoadSelectionScene();
        LoadQQScreen();
        // Sends the city-list request last. Its reply comes later on a network thread, so the
        // constructor returns with cities still null.
        LoadCitiesFromServer();

        // Pinch zoom applies the distance change since the pinch began on every zoom event, so a
        // held spread keeps zooming. Spreading from 200 to 400 pixels lowers zoom by 0.02 per
        // event, which zooms in.
        stage_Map.addListener(new ActorGestureListener() {
            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                if (!movingCam) {
                    // Flags the gesture so that a city tap ending it is not taken as a selection.
                    longpress = true;
                    ((OrthographicCamera) stage_Map.getCamera()).zoom -= (distance - initialDistance) / 10000f;
                    // Zoom stays between 0.01, the closest view, and 1, where the whole world is
                    // visible.
                    if (((OrthographicCamera) stage_Map.getCamera()).zoom < 0.01f)
                        ((OrthographicCamera) stage_Map.getCamera()).zoom = 0.01f;
                    else if (((OrthographicCamera) stage_Map.getCamera()).zoom > 1f)
                        ((OrthographicCamera) stage_Map.getCamera()).zoom = 1f;

                    // At zoom z the view spans z times the screen, so the camera center must stay
                    // half that span from each edge. At zoom 0.5 on a 1920-wide screen MinX is 480
                    // and MaxX 1440; at zoom 1 both are 960 and the view cannot move.
                    float MinX = ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxWidth / 2;
                    float MaxX = GdxWidth - ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxWidth / 2;
                    float MinY = ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxHeight / 2;
                    float MaxY = GdxHeight - ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxHeight / 2;

                    if (stage_Map.getCamera().position.x < MinX) {
                        stage_Map.getCamera().position.x = MinX;
                    } else if (stage_Map.getCamera().position.x > MaxX) {
                        stage_Map.getCamera().position.x = MaxX;
                    }

                    if (stage_Map.getCamera().position.y < MinY) {
                        stage_Map.getCamera().position.y = MinY;
                    } else if (stage_Map.getCamera().position.y > MaxY) {
                        stage_Map.getCamera().position.y = MaxY;
                    }
                }
            }
        });

        stage_Map.addListener(new InputListener() {
            // Counts pointers down on the map. Returning true makes the stage send this pointer's
            // drag and up events back to this listener.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touches++;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Pans only with one pointer down and no search animation running.
                if (touches < 2 && !movingCam) {
                    // Raw screen coordinates are used because the event's x and y are in stage
                    // space, which shifts as this same code moves the camera.
                    float screenX = Gdx.input.getX(pointer);
                    float screenY = Gdx.input.getY(pointer);
                    if (prevDragPos == null)
                        prevDragPos = new Vector3(screenX, screenY, 0);
                    float zoom = ((OrthographicCamera) stage_Map.getCamera()).zoom;
                    // Moves the camera opposite to the finger, scaled by zoom so that the map
                    // follows it. Screen Y grows downward, hence the reversed difference. A
                    // 100-pixel move to the right at zoom 0.5 moves the camera 50 units left.
                    stage_Map.getCamera().position.add((prevDragPos.x - screenX) * zoom, (screenY - prevDragPos.y) * zoom, 0);
                    prevDragPos.set(screenX, screenY, 0);

                    // Same clamp as in the zoom handler, so panning never shows past the world
                    // edge.
                    float MinX = ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxWidth / 2;
                    float MaxX = GdxWidth - ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxWidth / 2;
                    float MinY = ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxHeight / 2;
                    float MaxY = GdxHeight - ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxHeight / 2;

                    if (stage_Map.getCamera().position.x < MinX) {
                        stage_Map.getCamera().position.x = MinX;
                    } else if (stage_Map.getCamera().position.x > MaxX) {
                        stage_Map.getCamera().position.x = MaxX;
                    }

                    if (stage_Map.getCamera().position.y < MinY) {
                        stage_Map.getCamera().position.y = MinY;
                    } else if (stage_Map.getCamera().position.y > MaxY) {
                        stage_Map.getCamera().position.y = MaxY;
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Clearing prevDragPos stops the next drag from measuring its first step from this
                // gesture's last point.
                touches--;
                prevDragPos = null;
            }
        });
    }

    /**
     * Creates the button for city n (1-based): texture cities/n.png from mapquiz.manager, size and
     * place from the four numbers in Create_Cities, and color from the RGB columns of the city
     * row. It needs Net_Cities_list and the cities array, so it runs only after the city list has
     * arrived.
     */
    private void AddCity2(int n, float width, float height, float x, float y) {

        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("cities/" + n + ".png", Texture.class)));
        final CityButton city = new CityButton(buttonStyle, mapquiz.manager.get("cities/" + n + ".png", Texture.class));
        // Size is a share of the map box: in the 1920x1080 example city 1 (494 by 1052) becomes
        // about 59.8 by 151.9. In the setPosition below, the city's own width cancels out, leaving
        // an x offset of (135 - x) times about 0.949 on that screen, so x grows rightward; y grows
        // downward at about 0.875 per unit. City 2 (x 102.8, y 483.8) thus gets its bottom-left
        // corner near (425.8, 508.1).
        city.setSize(MapWidth * Size_factor * (width / 10436.73f), MapHeight * Size_factor * (height / 6732.8f));
        // offsets are relative to city 1, which sits at (135, 481)
        city.setPosition(Origin_X - ((135 - x) / (width / 7.84127f)) * (city.getWidth()), Origin_Y + ((481 - y) / (height / 6.0575f)) * (city.getHeight()));
        // Each channel is parsed from text and divided by 255, so the server must send whole
        // numbers from 0 to 255; other text throws NumberFormatException here.
        int r = Integer.parseInt(Net_Cities_list[n - 1][7]),
                g = Integer.parseInt(Net_Cities_list[n - 1][8]),
                b = Integer.parseInt(Net_Cities_list[n - 1][9]);

        city.setColor(new Color(r / 255f, g / 255f, b / 255f, 1));
        stage_Map.addActor(city);

        // Handles tap, long press and raw events for this city. The handlers share longpress and
        // cam_x with the map listeners to decide whether a touch was a selection.
        city.addListener(new ActorGestureListener() {
            @Override
            public boolean handle(Event e) {
                System.out.println("handle " + e.toString());
                // Runs for every event that reaches this city, before the gesture detection in
                // super.handle.
                city.GetTransparent();

                return super.handle(e);
            }

            @Override
            public boolean longPress(Actor actor, float x, float y) {
                // Marks the touch so that the tap ending it does not open the city.
                longpress = true;
                return super.longPress(actor, x, y);
            }


            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each new touch starts unflagged and records the camera x, which tap compares to
                // tell a tap from a drag.
                longpress = false;
                cam_x = stage_Map.getCamera().position.x;
                System.out.println("touchDown " + n);
                limitesstring += (n + ", ");
                super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // Opens the city only when nothing flagged the touch and the camera x is exactly
                // unchanged. Any horizontal pan between down and up cancels the selection; a
                // purely vertical pan does not.
                if (!longpress && stage_Map.getCamera().position.x==cam_x)
                    CityClicked(n);
                super.tap(event, x, y, count, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("touchUp " + n);
            }


        });

        // Stored at n-1, so the array index matches the Net_Cities_list row of the same city.
        cities[n - 1] = city;
    }

    /**
     * Adds an image to the given stage. It is sized first because setPosition with an align reads
     * the size to put that point of the image at (posx, posy). A null texture gives an empty Image
     * whose drawable is set later, as for QQboxMap.
     */
    private Image AddImage(String texture, float Sizex, float Sizey, float posx, float posy, int align, boolean visible, Stage stage) {

        Image image = new Image();
        if (texture != null)
            image = new Image(mapquiz.manager.get(texture, Texture.class));

        image.setSize(Sizex, Sizey);
        image.setPosition(posx, posy, align);
        image.setVisible(visible);
        stage.addActor(image);
        return image;
    }

    /**
     * Adds a label whose size comes from its initial text. textAlign places the text inside the
     * label, while align chooses which point of the label lands on (posx, posy).
     */
    private Label AddLabel(BitmapFont font, String text, int textAlign, float posx, float posy, int align, boolean visible, Stage stage) {

        Label.LabelStyle labelstyle = new Label.LabelStyle();
        labelstyle.font = font;
        Label label = new Label(text, labelstyle);
        label.setAlignment(textAlign);
        label.setPosition(posx, posy, align);
        label.setVisible(visible);
        stage.addActor(label);
        return label;
    }

    /**
     * Closes the question screen, leaving the city panel underneath and stage_buttons as the input
     * target. The answer buttons get btn.png back because PropSelected and ShowResponse replaced
     * their up drawable. Callers cancel myTimerTask first, or TickTimer calls this after
     * cancelling it.
     */
    private void BackFromQQ() {
        QQback.setVisible(false);
        QQbox.setVisible(false);
        for (ImprovedTextButton b : BTNS) {
            b.getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btn.png", Texture.class)));
            b.setVisible(false);
        }
        DeleteBTN.setVisible(false);
        ChangeBTN.setVisible(false);
        TimerBack.setVisible(false);
    }

    /**
     * Added first to the map stage, so it is drawn beneath every city; it fills exactly the world
     * area that the camera clamps allow.
     */
    private void LoadBackground() {
        Image image = new Image(mapquiz.manager.get("water.png", Texture.class));
        image.setSize(GdxWidth, GdxHeight);
        image.setPosition(0, 0);
        stage_Map.addActor(image);
    }

    /**
     * Closes whichever panel is open, city info or search, by hiding both sets of actors, and
     * gives input back to the top bar and the map.
     */
    private void CancelCityClick() {

        // The top bar comes first, so its button is offered each touch before the map can start a
        // pan.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage_TopBar);
        inputMultiplexer.addProcessor(stage_Map);
        Gdx.input.setInputProcessor(inputMultiplexer);
        QQboxColored.setVisible(false);
        QQboxWhite.setVisible(false);
        QQboxMapcadre.setVisible(false);
        QQboxMap.setVisible(false);
        CityName.setVisible(false);
        CountryName.setVisible(false);
        PlayerMapName.setVisible(false);
        LastAttackTime.setVisible(false);
        LastAttacker.setVisible(false);
        // Hides all ten step pieces, since ShowSteps only shows the ones it needs and never hides
        // any.
        for (Image step : Steps)
            step.setVisible(false);
        attack_Btn.setVisible(false);
        RefreshBTN.setVisible(false);

        CountrySelectionBTN.setVisible(false);
        PlayerSelectionBTN.setVisible(false);
        scrollPane_Country.setVisible(false);
        scrollPane_Player.setVisible(false);

        SelectionCountries.setVisible(false);
        SelectionPlayer.setVisible(false);
        ChercherBTN.setVisible(false);
    }

    /**
     * Opens the panel for city id (1-based). Input moves to stage_buttons alone, so the map cannot
     * pan under the panel until CancelCityClick. The frame, the thumbnail and the name take the
     * city's current color.
     */
    private void CityClicked(int id) {
        CurrentCity = id;
        System.out.println("CityClicked: " + id);
        Color color = cities[id - 1].getColor();
        Gdx.input.setInputProcessor(stage_buttons);
        QQboxColored.setColor(color);
        QQboxColored.setVisible(true);
        QQboxWhite.setVisible(true);
        QQboxMapcadre.setVisible(true);
        // Sizes the thumbnail to fit the frame while keeping the city's proportions, then centers
        // it on the frame's center before it shows the city's own up drawable.
        QQboxMap.setSize(getmapwidth(id - 1), getMapHeight(id - 1));
        QQboxMap.setPosition(QQboxMapcadre.getX(Align.center), QQboxMapcadre.getY(Align.center), Align.center);
        QQboxMap.setDrawable(cities[id - 1].getStyle().up);
        QQboxMap.setColor(color);
        QQboxMap.setVisible(true);
        // The name is wrapped at 30 characters. Measured after conversion and wrapping, text
        // shorter than 15 characters uses fonts[0], longer text fonts[2]. A new LabelStyle is made
        // each time, so the fontColor set next belongs to this label only.
        String c = getArab(mapquiz.citiesname[id - 1][0], 30);
        CityName.setText(c);
        if (c.length() < 15) {
            Label.LabelStyle labelstyle = new Label.LabelStyle();
            labelstyle.font = mapquiz.fonts[0];
            CityName.setStyle(labelstyle);
        } else {
            Label.LabelStyle labelstyle = new Label.LabelStyle();
            labelstyle.font = mapquiz.fonts[2];
            CityName.setStyle(labelstyle);
        }
        CityName.getStyle().fontColor = color;
        CityName.setVisible(true);
        CountryName.setText(getArab(mapquiz.citiesname[id - 1][1], 30));
        CountryName.setVisible(true);
        // Server values are joined to their fixed prefixes before wrapping; the two longer lines
        // wrap at 50 characters.
        PlayerMapName.setText(getArab("اللاعب: " + Net_Cities_list[id - 1][2], 30));
        PlayerMapName.setVisible(true);
        LastAttackTime.setText(getArab("توقيت آخر هجوم: " + Net_Cities_list[id - 1][5], 50));
        LastAttackTime.setVisible(true);
        LastAttacker.setText(getArab("آخر مهاجم: " + Net_Cities_list[id - 1][6], 50));
        // The last-attacker line is shown only when column 6 differs from a fixed text; otherwise
        // it stays hidden, as CancelCityClick left it.
        if (!Net_Cities_list[id - 1][6].equals("لا أحد"))
            LastAttacker.setVisible(true);

        // Column 1 gives the number of step pieces to draw; see ShowSteps.
        ShowSteps(Integer.parseInt(Net_Cities_list[id - 1][1]));
        attack_Btn.setVisible(true);
        RefreshBTN.setVisible(true);
    }

    @Override
    public void dispose() {
        stage_Map.dispose();
        stage_TopBar.dispose();
        stage_buttons.dispose();
    }

    @Override
    public void handleInput() {
        // Polled every frame, so a held key repeats its action each frame. Key code 131 does what
        // mapquiz.BackPressed does in render: on the question screen it cancels the countdown and
        // closes the screen, otherwise it closes any panel.
        if (Gdx.input.isKeyPressed(131)) {
            if (QQback.isVisible()) {
                myTimerTask.cancel();
                BackFromQQ();
            } else
                CancelCityClick();
        }
        if (Gdx.input.isKeyPressed(Keys.N)) {
            limitesstring = "";
        }
        if (Gdx.input.isKeyPressed(Keys.P)) {
            System.out.println(limitesstring);
        }
        // Arrow keys pan by 1 plus zoom units per frame and stop at the same half-view limit as
        // dragging; once the camera is past that limit it snaps onto it. At zoom 0.5 on a
        // 1920-wide screen, panning left stops at x 480.
        if (Gdx.input.isKeyPressed(Keys.DPAD_LEFT)) {
            float x = GdxWidth * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2;
            if (stage_Map.getCamera().position.x > x) {
                stage_Map.getCamera().translate(-1 - ((OrthographicCamera) stage_Map.getCamera()).zoom, 0, 0);
                System.out.println("left: " + stage_Map.getCamera().position.x);
            } else
                stage_Map.getCamera().position.x = x;
        }
        if (Gdx.input.isKeyPressed(Keys.DPAD_RIGHT)) {
            float x = GdxWidth - GdxWidth * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2;
            if (stage_Map.getCamera().position.x < x) {
                stage_Map.getCamera().translate(1 + ((OrthographicCamera) stage_Map.getCamera()).zoom, 0, 0);
                System.out.println("Right: " + stage_Map.getCamera().position.x);
            } else
                stage_Map.getCamera().position.x = x;
        }
        if (Gdx.input.isKeyPressed(Keys.DPAD_DOWN)) {
            float y = GdxHeight * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2;
            if (stage_Map.getCamera().position.y > y) {
                stage_Map.getCamera().translate(0, -1 - ((OrthographicCamera) stage_Map.getCamera()).zoom, 0);
                System.out.println("Down: " + stage_Map.getCamera().position.y);
            } else
                stage_Map.getCamera().position.y = y;
        }
        if (Gdx.input.isKeyPressed(Keys.DPAD_UP)) {
            float y = GdxHeight - GdxHeight * ((OrthographicCamera) stage_Map.getCamera()).zoom / 2;
            if (stage_Map.getCamera().position.y < y) {
                stage_Map.getCamera().translate(0, 1 + ((OrthographicCamera) stage_Map.getCamera()).zoom, 0);
                System.out.println("UP: " + stage_Map.getCamera().position.y);
            } else
                stage_Map.getCamera().position.y = y;
        }

        // Z zooms in by 0.01 per frame while zoom is above 0.01. No clamp follows, since a smaller
        // view fits wherever the larger one did.
        if (Gdx.input.isKeyPressed(Keys.Z)) {
            if (((OrthographicCamera) stage_Map.getCamera()).zoom > 0.01f) {
                ((OrthographicCamera) stage_Map.getCamera()).zoom -= 0.01f;
                System.out.println("zoom: " + ((OrthographicCamera) stage_Map.getCamera()).zoom);
            }
        }

        // A zooms out by 0.01 per frame up to 1, then clamps the center again because the wider
        // view may now cross an edge.
        if (Gdx.input.isKeyPressed(Keys.A)) {
            if (((OrthographicCamera) stage_Map.getCamera()).zoom < 1f) {
                ((OrthographicCamera) stage_Map.getCamera()).zoom += 0.01f;
                System.out.println("zoom: " + ((OrthographicCamera) stage_Map.getCamera()).zoom);

                float MinX = ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxWidth / 2;
                float MaxX = GdxWidth - ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxWidth / 2;
                float MinY = ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxHeight / 2;
                float MaxY = GdxHeight - ((OrthographicCamera) stage_Map.getCamera()).zoom * GdxHeight / 2;

                if (stage_Map.getCamera().position.x < MinX) {
                    stage_Map.getCamera().position.x = MinX;
                } else if (stage_Map.getCamera().position.x > MaxX) {
                    stage_Map.getCamera().position.x = MaxX;
                }

                if (stage_Map.getCamera().position.y < MinY) {
                    stage_Map.getCamera().position.y = MinY;
                } else if (stage_Map.getCamera().position.y > MaxY) {
                    stage_Map.getCamera().position.y = MaxY;
                }
            }
        }
    }

    private void ClearActors() {
    }

    @Override
    public void render(SpriteBatch spriteBatch) {

        // Each frame runs the keys and the inherited cam's matrix, then updates and draws the
        // three stages in the order map, top bar, buttons. The deferred work comes after that: one
        // animation step, city creation, back handling.
        handleInput();
        cam.update();
        spriteBatch.setProjectionMatrix(cam.combined);
        spriteBatch.begin();
        spriteBatch.end();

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

        // One step per rendered frame, so a search animation lasts 60 frames whatever the frame
        // rate.
        if (movingCam)
            StepCam();
        // The flag is raised from the HTTP callback. Creating the actors here keeps scene2d
        // changes on the render thread, and clearing the flag first makes creation happen once per
        // successful reply.
        if (LoadCities) {
            LoadCities = false;
            // Cities 1 to 312, matching the 312 slots and the cases of Create_Cities. Each call
            // reads row c-1 of Net_Cities_list, so the reply must hold at least 312 rows.
            for (int c = 1; c < 313; c++) {
                Create_Cities(c);
            }

            // QQboxColored started as a visible strip of zero width. Here it is hidden and resized
            // to the centered 80% panel, with QQboxWhite at 95% of that inside it.
            QQboxColored.setVisible(false);

            QQboxColored.setSize(GdxWidth * 0.8f, GdxHeight * 0.8f);
            QQboxColored.setPosition(GdxWidth / 2f, GdxHeight / 2f, Align.center);

            QQboxWhite.setSize(QQboxColored.getWidth() * 0.95f, QQboxColored.getHeight() * 0.95f);
            QQboxWhite.setPosition(GdxWidth / 2f, GdxHeight / 2f, Align.center);

            // Hides the full-screen cadre that covered the top bar while loading.
            cadre.setVisible(false);

            // Map input is enabled only now, once every city exists.
            InputMultiplexer inputMultiplexer = new InputMultiplexer();
            inputMultiplexer.addProcessor(stage_TopBar);
            inputMultiplexer.addProcessor(stage_Map);
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
        // This class only clears mapquiz.BackPressed. When the flag is found set, it is consumed
        // once and acts like key 131 in handleInput.
        if (mapquiz.BackPressed) {
            mapquiz.BackPressed = false;
            if (QQback.isVisible()) {
                myTimerTask.cancel();
                BackFromQQ();
            } else
                CancelCityClick();
        }
    }

    @Override
    public void update(float dt) {

        handleInput();
    }

    /**
     * Table of city shapes: for city c it gives the width and height and the x, y placement in the
     * units that AddCity2 converts, with case 1's (135, 481) as the reference point. Ids outside 1
     * to 312 add nothing. Case order does not matter, as 273 before 272 shows.
     */
    private void Create_Cities(int c) {
        switch (c) {
            // City 1 passes exactly the reference coordinates, so both offsets are zero and it
            // sits at Origin_X, Origin_Y.
            case 1:
                AddCity2(c, 494, 1052, 135, 481);
                break;
            case 2:
                AddCity2(c, 365, 321, 102.8f, 483.8f);
                break;
            case 3:
                AddCity2(c, 294, 436, 73.8f, 489.6f);
                break;
            case 4:
                AddCity2(c, 163, 179, 75.3f, 497.8f);
                break;
            case 5:
                AddCity2(c, 224, 235, 59.1f, 489.1f);
                break;
            case 6:
                AddCity2(c, 344, 333, 38.8f, 467.1f);
                break;
            case 7:
                AddCity2(c, 504, 436, 12.5f, 474);
                break;
            case 8:
                AddCity2(c, 38, 71, 20.4f, 427.5f);
                break;
            case 9:
                AddCity2(c, 379, 268, 3.5f, 392.9f);
                break;
            case 10:
                AddCity2(c, 311, 299, 12.6f, 402.3f);
                break;
            case 11:
                AddCity2(c, 609, 363, 76.6f, 445.4f);
                break;
            case 12:
                AddCity2(c, 1030, 799, 49.7f, 412.2f);
                break;
            case 13:
                AddCity2(c, 1084, 847, 68.5f, 348.5f);
                break;
            case 14:
                AddCity2(c, 664, 536, 3.1f, 361.8f);
                break;
            case 15:
                AddCity2(c, 459, 553, 37.9f, 278.1f);
                break;
            case 16:
                AddCity2(c, 806, 649, 78f, 240.3f);
                break;
            case 17:
                AddCity2(c, 692, 452, 113.3f, 167.6f);
                break;
            case 18:
                AddCity2(c, 374, 307, 123.2f, 123.9f);
                break;
            case 19:
                AddCity2(c, 198, 273, 129.9f, 101.9f);
                break;
            case 20:
                AddCity2(c, 278, 231, 151.5f, 85.4f);
                break;
            case 21:
                AddCity2(c, 74, 66, 155.3f, 60.9f);
                break;
            case 22:
                AddCity2(c, 232, 217, 165.7f, 110.4f);
                break;
            case 23:
                AddCity2(c, 412, 652, 180, 143.8f);
                break;
            case 24:
                AddCity2(c, 182, 165, 168f, 65.5f);
                break;
            case 25:
                AddCity2(c, 206, 143, 175, 41);
                break;
            case 26:
                AddCity2(c, 236, 194, 182.6f, 25);
                break;
            case 27:
                AddCity2(c, 333, 268, 195, 54.6f);
                break;
            case 28:
                AddCity2(c, 322, 266, 195.9f, 78.6f);
                break;
            case 29:
                AddCity2(c, 399, 580, 218.8f, 101.7f);
                break;
            case 30:
                AddCity2(c, 733, 590, 142.5f, 251);
                break;
            case 31:
                AddCity2(c, 821, 613, 186f, 187.2f);
                break;
            case 32:
                AddCity2(c, 237, 340, 255.5f, 92f);
                break;
            case 33:
                AddCity2(c, 190, 194, 247.7f, 41.9f);
                break;
            case 34:
                AddCity2(c, 96, 87, 261.8f, 16.2f);
                break;
            case 35:
                AddCity2(c, 130, 99, 266f, 10.8f);
                break;
            case 36:
                AddCity2(c, 139, 192, 265.7f, 38.7f);
                break;
            case 37:
                AddCity2(c, 185, 123, 275.1f, 18f);
                break;
            case 38:
                AddCity2(c, 176, 196, 275.8f, 46.4f);
                break;
            case 39:
                AddCity2(c, 275, 256, 292, 42.6f);
                break;
            case 40:
                AddCity2(c, 154, 123, 287.7f, 7.4f);
                break;
            case 41:
                AddCity2(c, 112, 106, 282.2f, 0.8f);
                break;
            // A negative y puts a city above city 1: here (481 + 3.1) times about 0.875 puts it
            // some 424 pixels higher in the 1920x1080 example.
            case 42:
                AddCity2(c, 133, 115, 295.5f, -3.1f);
                break;
            case 43:
                AddCity2(c, 139, 75, 304.3f, 4.6f);
                break;
            case 44:
                AddCity2(c, 144, 95, 309.3f, -3.6f);
                break;
            case 45:
                AddCity2(c, 180, 74, 310.8f, -16.9f);
                break;
            case 46:
                AddCity2(c, 135, 60, 324.4f, -16.5f);
                break;
            case 47:
                AddCity2(c, 191, 169, 319.2f, 7.4f);
                break;
            case 48:
                AddCity2(c, 146, 135, 337.6f, -3.7f);
                break;
            case 49:
                AddCity2(c, 37, 29, 332.4f, -24.4f);
                break;
            case 50:
                AddCity2(c, 114, 54, 335.8f, -22.9f);
                break;
            case 51:
                AddCity2(c, 120, 74, 345f, -19.5f);
                break;
            case 52:
                AddCity2(c, 146, 110, 355.2f, -13.1f);
                break;
            case 53:
                AddCity2(c, 152, 105, 350.8f, -1.5f);
                break;
            case 54:
                AddCity2(c, 156, 155, 362.2f, 2.4f);
                break;
            case 55:
                AddCity2(c, 137, 68, 372.7f, -21f);
                break;
            case 56:
                AddCity2(c, 103, 119, 377.8f, -4.4f);
                break;
            case 57:
                AddCity2(c, 96, 82, 387.3f, -10f);
                break;
            case 58:
                AddCity2(c, 148, 108, 386.2f, -18.7f);
                break;
            case 59:
                AddCity2(c, 71, 78, 402.9f, -23.5f);
                break;
            case 60:
                AddCity2(c, 130, 91, 409.2f, -18f);
                break;
            case 61:
                AddCity2(c, 137, 111, 397.6f, -8.5f);
                break;
            case 62:
                AddCity2(c, 135, 107, 403.9f, -3f);
                break;
            case 63:
                AddCity2(c, 222, 120, 384.6f, 7.1f);
                break;
            case 64:
                AddCity2(c, 174, 299, 400.5f, 41.7f);
                break;
            case 65:
                AddCity2(c, 135, 240, 390.5f, 40.4f);
                break;
            case 66:
                AddCity2(c, 260, 183, 362.1f, 24.8f);
                break;
            case 67:
                AddCity2(c, 258, 284, 339.2f, 38.5f);
                break;
            case 68:
                AddCity2(c, 331, 269, 352.4f, 55.4f);
                break;
            case 69:
                AddCity2(c, 365, 462, 321.3f, 73.7f);
                break;
            case 70:
                AddCity2(c, 366, 310, 305.7f, 77.5f);
                break;
            case 71:
                AddCity2(c, 354, 569, 277.4f, 126.5f);
                break;
            case 72:
                AddCity2(c, 1211, 1803, 191.9f, 400.1f);
                break;
            case 73:
                AddCity2(c, 391, 599, 315.8f, 167.5f);
                break;
            case 74:
                AddCity2(c, 530, 385, 365.8f, 95f);
                break;
            case 75:
                AddCity2(c, 838, 746, 332.7f, 181.5f);
                break;
            case 76:
                AddCity2(c, 756, 868, 379, 286.5f);
                break;
            case 77:
                AddCity2(c, 1427, 1415, 297.6f, 398.4f);
                break;
            case 78:
                AddCity2(c, 117, 107, 417.9f, -16.8f);
                break;
            case 79:
                AddCity2(c, 123, 130, 429.7f, -16.9f);
                break;
            case 80:
                AddCity2(c, 154, 100, 432.5f, -26.5f);
                break;
            case 81:
                AddCity2(c, 101, 90, 440.3f, -22.4f);
                break;
            case 82:
                AddCity2(c, 46, 34, 447.5f, -25.5f);
                break;
            case 83:
                AddCity2(c, 57, 59, 447.2f, -19.3f);
                break;
            case 84:
                AddCity2(c, 101, 116, 453f, -16.9f);
                break;
            case 85:
                AddCity2(c, 101, 101, 440.7f, -8.2f);
                break;
            case 86:
                AddCity2(c, 107, 152, 430.1f, 5.3f);
                break;
            case 87:
                AddCity2(c, 118.5f, 128, 419f, 1.8f);
                break;
            case 88:
                AddCity2(c, 137.5f, 177, 419.3f, 26.5f);
                break;
            case 89:
                AddCity2(c, 130, 173, 435.9f, 17f);
                break;
            case 90:
                AddCity2(c, 68, 149, 450f, 6.9f);
                break;
            case 91:
                AddCity2(c, 73, 53, 455.1f, 6f);
                break;
            case 92:
                AddCity2(c, 125, 75, 450.2f, 15f);
                break;
            case 93:
                AddCity2(c, 200, 171, 442.9f, 38.4f);
                break;
            case 94:
                AddCity2(c, 158, 193, 428.4f, 36.5f);
                break;
            case 95:
                AddCity2(c, 193, 101, 416f, 40f);
                break;
            case 96:
                AddCity2(c, 150, 171, 407.2f, 56.9f);
                break;
            case 97:
                AddCity2(c, 286, 252, 410.9f, 78.6f);
                break;
            case 98:
                AddCity2(c, 151, 152, 435.6f, 59.8f);
                break;
            case 99:
                AddCity2(c, 229, 245, 443.2f, 85f);
                break;
            case 100:
                AddCity2(c, 389, 476, 420.9f, 138.8f);
                break;
            case 101:
                AddCity2(c, 146, 135, 470.4f, 84.3f);
                break;
            case 102:
                AddCity2(c, 162, 100, 477.2f, 86.2f);
                break;
            case 103:
                AddCity2(c, 57, 72, 493f, 85.5f);
                break;
            case 104:
                AddCity2(c, 114, 91, 497.2f, 83.5f);
                break;
            case 105:
                AddCity2(c, 197, 125, 499.8f, 93.2f);
                break;
            case 106:
                AddCity2(c, 403, 460, 502.5f, 156.3f);
                break;
            case 107:
                AddCity2(c, 344, 411, 546.9f, 177.8f);
                break;
            case 108:
                AddCity2(c, 831, 625, 585.8f, 213.2f);
                break;
            case 109:
                AddCity2(c, 181, 236, 608.8f, 116.6f);
                break;
            case 110:
                AddCity2(c, 182, 266, 615.2f, 116f);
                break;
            case 111:
                AddCity2(c, 102, 286, 631.9f, 115.2f);
                break;
            case 112:
                AddCity2(c, 173, 327, 641.5f, 122f);
                break;
            case 113:
                AddCity2(c, 283, 613, 658.55f, 187.2f);
                break;
            case 114:
                AddCity2(c, 745, 1055, 596.75f, 386.1f);
                break;
            case 115:
                AddCity2(c, 1006, 735, 468.85f, 332.6f);
                break;
            case 116:
                AddCity2(c, 611, 561, 519f, 236.9f);
                break;
            case 117:
                AddCity2(c, 302, 217, 511.2f, 231.3f);
                break;
            case 118:
                AddCity2(c, 365, 251, 468.3f, 247.6f);
                break;
            case 119:
                AddCity2(c, 784, 487, 443.4f, 231.9f);
                break;
            case 120:
                AddCity2(c, 271, 500, 436.9f, 276.1f);
                break;
            case 121:
                AddCity2(c, 344, 579, 435.5f, 176.9f);
                break;
            case 122:
                AddCity2(c, 436, 579, 473.1f, 179.4f);
                break;
            case 123:
                AddCity2(c, 724, 590, 686.8f, 197.6f);
                break;

            case 124:
                AddCity2(c, 66, 150, 767f, 133f);
                break;
            case 125:
                AddCity2(c, 162, 240, 767.5f, 143.7f);
                break;
            case 126:
                AddCity2(c, 129, 95, 779.3f, 117.1f);
                break;
            case 127:
                AddCity2(c, 72, 86, 785.9f, 127.3f);
                break;
            case 128:
                AddCity2(c, 61, 83, 786.6f, 137.1f);
                break;
            case 129:
                AddCity2(c, 70, 73, 790.8f, 138.6f);
                break;
            case 130:
                AddCity2(c, 135, 145, 793.3f, 127.3f);
                break;
            case 131:
                AddCity2(c, 77, 57, 798f, 112.6f);
                break;
            case 132:
                AddCity2(c, 132, 147, 794.3f, 136.6f);
                break;
            case 133:
                AddCity2(c, 93, 87, 793.5f, 147.1f);
                break;
            case 134:
                AddCity2(c, 46, 49, 810.4f, 117.4f);
                break;
            case 135:
                AddCity2(c, 134, 138, 802.3f, 136.3f);
                break;
            case 136:
                AddCity2(c, 127, 197, 804.1f, 167f);
                break;
            case 137:
                AddCity2(c, 294, 272, 815.9f, 153.6f);
                break;
            case 138:
                AddCity2(c, 287, 332, 816.9f, 197.6f);
                break;
            case 139:
                AddCity2(c, 778, 1038, 786.9f, 329.7f);
                break;
            case 140:
                AddCity2(c, 590, 393, 730f, 197.6f);
                break;
            case 141:
                AddCity2(c, 166, 113, 770.5f, 166.3f);
                break;
            case 142:
                AddCity2(c, 194, 102, 769.5f, 172.6f);
                break;
            case 143:
                AddCity2(c, 296, 171, 751.65f, 199f);
                break;
            case 144:
                AddCity2(c, 123, 117, 784.4f, 217.5f);
                break;
            case 145:
                AddCity2(c, 130, 117, 794.75f, 234f);
                break;
            case 146:
                AddCity2(c, 127, 160, 805.4f, 257.1f);
                break;
            case 147:
                AddCity2(c, 10, 12, 816.1f, 244.8f);
                break;
            case 148:
                AddCity2(c, 271, 458, 793.6f, 329.7f);
                break;
            case 149:
                AddCity2(c, 1018, 801, 691.75f, 329.6f);
                break;
            case 150:
                AddCity2(c, 990, 776, 691.6f, 452.1f);
                break;
            case 151:
                AddCity2(c, 492, 828, 803.9f, 465.95f);
                break;
            case 152:
                AddCity2(c, 700, 684, 825.4f, 442.2f);
                break;
            case 153:
                AddCity2(c, 362, 346, 842.3f, 494.9f);
                break;
            case 154:
                AddCity2(c, 356, 201, 799.8f, 482.2f);
                break;
            case 155:
                AddCity2(c, 384, 405, 831.6f, 537.2f);
                break;
            case 156:
                AddCity2(c, 237, 255, 813.3f, 518.4f);
                break;
            case 157:
                AddCity2(c, 373, 295, 819.6f, 554.2f);
                break;
            case 158:
                AddCity2(c, 267, 431, 824.2f, 606.3f);
                break;
            case 159:
                AddCity2(c, 219, 426, 798.5f, 551.5f);
                break;
            case 160:
                AddCity2(c, 693, 708, 723.3f, 565.65f);
                break;
            case 161:
                AddCity2(c, 670, 448, 728.3f, 609f);
                break;
            case 162:
                AddCity2(c, 350, 472, 694.9f, 605.8f);
                break;
            case 163:
                AddCity2(c, 366, 579, 659.3f, 622.7f);
                break;
            case 164:
                AddCity2(c, 269, 380, 651.6f, 579.6f);
                break;
            case 165:
                AddCity2(c, 303, 493, 639.6f, 550.6f);
                break;
            case 166:
                AddCity2(c, 519, 1094, 667.2f, 555f);
                break;
            case 167:
                AddCity2(c, 409, 558, 789.1f, 638.55f);
                break;
            case 168:
                AddCity2(c, 614, 489, 776.9f, 684.9f);
                break;
            case 169:
                AddCity2(c, 530, 323, 803.4f, 733f);
                break;
            case 170:
                AddCity2(c, 329, 349, 770.4f, 733.3f);
                break;
            case 171:
                AddCity2(c, 603, 329, 713.1f, 716.8f);
                break;
            case 172:
                AddCity2(c, 394, 275, 751.2f, 686.5f);
                break;
            case 173:
                AddCity2(c, 273, 415, 754.7f, 657f);
                break;
            case 174:
                AddCity2(c, 258, 314, 736.3f, 666.6f);
                break;
            case 175:
                AddCity2(c, 377, 285, 709.6f, 641.5f);
                break;
            case 176:
                AddCity2(c, 582, 493, 677.6f, 666.6f);
                break;
            case 177:
                AddCity2(c, 46, 62, 859.8f, 71.6f);
                break;
            case 178:
                AddCity2(c, 47, 48, 855.6f, 73.8f);
                break;
            case 179:
                AddCity2(c, 38, 44, 860.4f, 77.8f);
                break;
            case 180:
                AddCity2(c, 37, 41, 859.9f, 83.5f);
                break;
            case 181:
                AddCity2(c, 37, 41, 856.8f, 78.8f);
                break;
            case 182:
                AddCity2(c, 44, 77, 852.65f, 83f);
                break;
            case 183:
                AddCity2(c, 51, 46, 855.6f, 85.5f);
                break;
            case 184:
                AddCity2(c, 45, 55, 851.5f, 90.1f);
                break;
            case 185:
                AddCity2(c, 83, 68, 854f, 93.5f);
                break;
            case 186:
                AddCity2(c, 51, 34, 854.7f, 96.4f);
                break;
            case 187:
                AddCity2(c, 29, 41, 850.1f, 93.7f);
                break;
            case 188:
                AddCity2(c, 53, 56, 849.15f, 98.95f);
                break;
            case 189:
                AddCity2(c, 76, 89, 842f, 110.1f);
                break;
            case 190:
                AddCity2(c, 84, 80, 852.65f, 105.55f);
                break;
            case 191:
                AddCity2(c, 78, 79, 850.8f, 110.5f);
                break;
            case 192:
                AddCity2(c, 165, 305, 842.5f, 152.2f);
                break;

            // Cities 193 to 198 are indices 192 to 197, the range of Countrieslimits row 10.
            case 193:
                AddCity2(c, 71, 83, 856.4f, 66.6f);
                break;
            case 194:
                AddCity2(c, 74, 71, 859.4f, 67.5f);
                break;
            case 195:
                AddCity2(c, 131, 173, 864.8f, 58.2f);
                break;
            case 196:
                AddCity2(c, 84, 113, 861f, 55.7f);
                break;
            case 197:
                AddCity2(c, 10, 8, 862.65f, 46.5f);
                break;
            case 198:
                AddCity2(c, 105, 86, 865.4f, 39f);
                break;
            case 199:
                AddCity2(c, 60, 103, 869.1f, 26.6f);
                break;
            case 200:
                AddCity2(c, 76, 116, 866.7f, 11f);
                break;
            case 201:
                AddCity2(c, 286, 148, 873.5f, 20.7f);
                break;
            case 202:
                AddCity2(c, 142, 166, 873.7f, 8.5f);
                break;
            case 203:
                AddCity2(c, 283, 242, 880.1f, 5.3f);
                break;
            case 204:
                AddCity2(c, 236, 244, 905f, 10.1f);
                break;
            case 205:
                AddCity2(c, 388, 291, 928.9f, 2f);
                break;
            case 206:
                AddCity2(c, 274, 386, 925.5f, 41.1f);
                break;
            case 207:
                AddCity2(c, 535, 361, 873.1f, 65.7f);
                break;
            case 208:
                AddCity2(c, 328, 244, 868.4f, 77f);
                break;
            case 209:
                AddCity2(c, 24, 18, 874.3f, 57f);
                break;
            case 210:
                AddCity2(c, 107, 148, 867.4f, 85.6f);
                break;
            case 211:
                AddCity2(c, 154, 144, 876.9f, 86.6f);
                break;
            case 212:
                AddCity2(c, 60, 126, 863.45f, 78.5f);
                break;
            case 213:
                AddCity2(c, 442, 263, 870.4f, 102.5f);
                break;
            case 214:
                AddCity2(c, 73, 89, 863.7f, 89.9f);
                break;
            case 215:
                AddCity2(c, 39, 39, 864.9f, 90.6f);
                break;
            case 216:
                AddCity2(c, 44, 41, 866.2f, 92.1f);
                break;
            case 217:
                AddCity2(c, 56, 80, 863.3f, 102.75f);
                break;
            case 218:
                AddCity2(c, 247, 109, 869.5f, 107.5f);
                break;
            case 219:
                AddCity2(c, 207, 125, 865.6f, 114f);
                break;
            case 220:
                AddCity2(c, 45, 61, 863.8f, 110f);
                break;
            case 221:
                AddCity2(c, 112, 104, 860.4f, 126.3f);
                break;
            case 222:
                AddCity2(c, 101, 62, 859f, 130.5f);
                break;
            case 223:
                AddCity2(c, 105, 227, 853.7f, 164.8f);
                break;
            case 224:
                AddCity2(c, 355, 315, 859.5f, 165.8f);
                break;

            // From here, cities 225 to 242 form Countrieslimits row 13 (indices 224 to 241).
            case 225:
                AddCity2(c, 230, 114, 977.8f, -28.7f);
                break;
            case 226:
                AddCity2(c, 409, 344, 958.4f, 17.8f);
                break;
            case 227:
                AddCity2(c, 229, 309, 993.9f, 5.2f);
                break;
            case 228:
                AddCity2(c, 203, 196, 993.2f, 24.5f);
                break;
            case 229:
                AddCity2(c, 236, 325, 1014.3f, 29.3f);
                break;
            case 230:
                AddCity2(c, 227, 336, 1009.5f, 68.6f);
                break;
            case 231:
                AddCity2(c, 326, 366, 980.2f, 57.4f);
                break;
            case 232:
                AddCity2(c, 729, 726, 917.6f, 131.7f);
                break;
            case 233:
                AddCity2(c, 45, 43, 1009.1f, 64.2f);
                break;
            case 234:
                AddCity2(c, 183, 171, 1002.5f, 91.5f);
                break;
            case 235:
                AddCity2(c, 147, 105, 992.3f, 90.4f);
                break;
            case 236:
                AddCity2(c, 257, 389, 985.2f, 149.8f);
                break;
            case 237:
                AddCity2(c, 180, 177, 1012.8f, 113.3f);
                break;
            case 238:
                AddCity2(c, 384, 410, 1002.7f, 168.9f);
                break;
            case 239:
                AddCity2(c, 264, 329, 1048.4f, 166.9f);
                break;
            case 240:
                AddCity2(c, 189, 232, 1034.1f, 132.5f);
                break;
            case 241:
                AddCity2(c, 202, 264, 1044.25f, 116.7f);
                break;
            case 242:
                AddCity2(c, 274, 247, 1014.35f, 96.1f);
                break;

            // Cities 243 to 248 form Countrieslimits row 14.
            case 243:
                AddCity2(c, 240, 174, 1047.7f, 170.8f);
                break;
            case 244:
                AddCity2(c, 137, 118, 1063.2f, 181.9f);
                break;
            case 245:
                AddCity2(c, 27, 24, 1069.7f, 164.8f);
                break;
            case 246:
                AddCity2(c, 15, 17, 1072.4f, 164f);
                break;
            case 247:
                AddCity2(c, 18, 13, 1072f, 161.9f);
                break;
            case 248:
                AddCity2(c, 71, 26, 1069.9f, 161.5f);
                break;

            // From city 249, indices 248 to 260 form Countrieslimits row 15, through city 261.
            case 249:
                AddCity2(c, 937, 554, 851.5f, 192.2f);
                break;
            case 250:
                AddCity2(c, 1133, 713, 902.7f, 208.8f);
                break;
            case 251:
                AddCity2(c, 1415, 1731, 1021.9f, 453.5f);
                break;
            case 252:
                AddCity2(c, 838, 1196, 971.9f, 403.8f);
                break;
            case 253:
                AddCity2(c, 545, 363, 999.9f, 457.1f);
                break;
            case 254:
                AddCity2(c, 233, 273, 965.3f, 470.1f);
                break;
            case 255:
                AddCity2(c, 416, 498, 961.8f, 445.7f);
                break;
            case 256:
                AddCity2(c, 165, 199, 951.9f, 401.4f);
                break;
            case 257:
                AddCity2(c, 666, 831, 915.7f, 430.1f);
                break;
            case 258:
                AddCity2(c, 456, 402, 962.4f, 277.6f);
                break;
            case 259:
                AddCity2(c, 768, 531, 921.8f, 260.7f);
                break;
            case 260:
                AddCity2(c, 705, 717, 884.3f, 328.2f);
                break;
            case 261:
                AddCity2(c, 741, 661, 847.3f, 279.2f);
                break;
            case 262:
                AddCity2(c, 104, 180, 1119.9f, 278.9f);
                break;
            case 263:
                AddCity2(c, 53, 97, 1127.6f, 278.7f);
                break;

            case 264:
                AddCity2(c, 25, 34, 1131.1f, 264.9f);
                break;
            case 265:
                AddCity2(c, 22, 31, 1128.7f, 260f);
                break;
            case 266:
                AddCity2(c, 19, 44, 1130.6f, 260f);
                break;
            case 267:
                AddCity2(c, 85, 59, 1123.2f, 255.6f);
                break;
            case 268:
                AddCity2(c, 62, 50, 1123.2f, 249.2f);
                break;
            case 269:
                AddCity2(c, 53, 89, 1114.5f, 254.6f);
                break;
            case 270:
                AddCity2(c, 21, 17, 1115.4f, 241f);
                break;
            case 271:
                AddCity2(c, 26, 32, 1113f, 242.3f);
                break;
            case 273:
                AddCity2(c, 13, 15, 1117f, 238.3f);
                break;
            case 272:
                AddCity2(c, 16, 9, 1115.3f, 238.5f);
                break;
            case 274:
                AddCity2(c, 588, 383, 1133.5f, 325.2f);
                break;
            case 275:
                AddCity2(c, 164, 107, 1190.5f, 278.2f);
                break;
            case 276:
                AddCity2(c, 143, 123, 1196.8f, 275.9f);
                break;
            case 277:
                AddCity2(c, 80, 29, 1198.4f, 261.5f);
                break;
            case 278:
                AddCity2(c, 58, 59, 1200f, 261.7f);
                break;
            case 279:
                AddCity2(c, 73, 186, 1204f, 272.7f);
                break;
            case 280:
                AddCity2(c, 58, 118, 1207.7f, 271.5f);
                break;
            case 281:
                AddCity2(c, 60, 175, 1209.6f, 263.1f);
                break;
            case 282:
                AddCity2(c, 117, 211, 1198.9f, 303.4f);
                break;
            case 283:
                AddCity2(c, 226, 329, 1194.5f, 343f);
                break;
            case 284:
                AddCity2(c, 195, 218, 1209.6f, 304.4f);
                break;
            case 285:
                AddCity2(c, 129, 93, 1228.1f, 311.3f);
                break;
            case 286:
                AddCity2(c, 301, 346, 1213.9f, 360.8f);
                break;
            case 287:
                AddCity2(c, 156, 134, 1243.7f, 320.8f);
                break;
            case 288:
                AddCity2(c, 220, 190, 1239.3f, 346.5f);
                break;
            case 289:
                AddCity2(c, 235, 350, 1243.6f, 382.5f);
                break;
            case 290:
                AddCity2(c, 405, 436, 1197.35f, 411f);
                break;
            case 291:
                AddCity2(c, 725, 624, 1140.35f, 463.6f);
                break;
            case 292:
                AddCity2(c, 248, 129, 990.8f, 464.7f);
                break;
            case 293:
                AddCity2(c, 378, 230, 1009f, 483.4f);
                break;
            case 294:
                AddCity2(c, 1080, 943, 1045f, 565.4f);
                break;
            case 295:
                AddCity2(c, 392, 537, 1109.3f, 498.4f);
                break;
            case 296:
                AddCity2(c, 416, 281, 1031.5f, 531.5f);
                break;
            case 297:
                AddCity2(c, 290, 228, 1016.5f, 512.3f);
                break;
            case 298:
                AddCity2(c, 188, 137, 1016.5f, 527.3f);
                break;
            case 299:
                AddCity2(c, 295, 188, 1024.5f, 547.1f);
                break;
            case 300:
                AddCity2(c, 250, 196, 998.1f, 554.4f);
                break;
            case 301:
                AddCity2(c, 92, 37, 1013f, 552.7f);
                break;
            case 302:
                AddCity2(c, 174, 176, 993f, 553.6f);
                break;
            case 303:
                AddCity2(c, 105, 98, 1012.6f, 534f);
                break;
            case 304:
                AddCity2(c, 139, 103, 1000.6f, 529.6f);
                break;
            case 305:
                AddCity2(c, 178, 132, 998.1f, 521.3f);
                break;
            case 306:
                AddCity2(c, 62, 79, 998.1f, 514.5f);
                break;
            case 307:
                AddCity2(c, 212, 180, 998.6f, 506.4f);
                break;
            case 308:
                AddCity2(c, 40, 47, 1007.9f, 494.4f);
                break;
            case 309:
                AddCity2(c, 112, 163, 998.9f, 489.5f);
                break;
            case 310:
                AddCity2(c, 138, 164, 985.4f, 489.5f);
                break;
            case 311:
                AddCity2(c, 91, 74, 994.2f, 499.9f);
                break;
            case 312:
                AddCity2(c, 168, 308, 981.5f, 530.5f);
                break;

        }
    }

    /**
     * Hides and disables two wrong answers. right is the 1-based correct number, so right - 1 is
     * its button. r1 is drawn again until it differs from that button, and r2 until it differs
     * from both; this always ends, since two of the four choices stay open. With correct answer 3,
     * r1 and r2 come from buttons 0, 1 and 3. The delete button is then disabled for this
     * question; setQQScreenVisible enables and shows everything again.
     */
    private void DeleteProp() {
        int right = Integer.parseInt(Net_QQ_list[CurrentQQ][6]);
        int r1 = getRandomIntegerBetweenRange(0, 3);
        while (r1 == right - 1)
            r1 = getRandomIntegerBetweenRange(0, 3);
        int r2 = getRandomIntegerBetweenRange(0, 3);

        while (r2 == right - 1 || r2 == r1)
            r2 = getRandomIntegerBetweenRange(0, 3);

        BTNS[r1].setVisible(false);
        BTNS[r1].setDisabled(true);

        BTNS[r2].setVisible(false);
        BTNS[r2].setDisabled(true);
        DeleteBTN.setDisabled(true);
    }

    /**
     * Formats the seconds between two whole-number times as at most two adjacent units: days and
     * hours, hours and minutes, or minutes and seconds. A difference of 90061 is 1 day, 1 hour, 1
     * minute and 1 second, so it prints the day and the hour. 86460 prints the day alone, since
     * its minute is not adjacent. The difference is cast to int, so it must fit in one.
     */
    private String GetTimeDifference(String lastattack, String servertime) {
        long oldtime = Long.parseLong(lastattack), newtime = Long.parseLong(servertime);
        int difference = (int) (newtime - oldtime),
                days = difference / (3600 * 24),
                hours = (difference % (3600 * 24)) / 3600,
                minutes = (difference % 3600) / 60,
                seconds = difference % 60;
        String sday, shours, sminutes, sseconds;
        // Counts of 1 and 2 get fixed texts with no digit, 0 and 3 to 10 take one suffix, and 11
        // or more keep the default suffix. Hours, minutes and seconds below follow the same rule.
        sday = days + " يوم";
        if (days == 1)
            sday = "يوم";
        else if (days == 2)
            sday = "يومين";
        else if (days < 11)
            sday = days + " أيام";

        shours = hours + " ساعة";
        if (hours == 1)
            shours = "ساعة";
        else if (hours == 2)
            shours = "ساعتين";
        else if (hours < 11)
            shours = hours + " ساعات";

        sminutes = minutes + " دقيقة";
        if (minutes == 1)
            sminutes = "دقيقة";
        else if (minutes == 2)
            sminutes = "دقيقتين";
        else if (minutes < 11)
            sminutes = minutes + " دقائق";

        sseconds = seconds + " ثانية";
        if (seconds == 1)
            sseconds = "ثانية";
        else if (seconds == 2)
            sseconds = "ثانيتين";
        else if (seconds < 11)
            sseconds = seconds + " ثوان";

        // When minutes are also 0, seconds are shown alone; a zero difference lands here too.
        String answer = "";
        if (days > 0) {
            answer = sday;
            if (hours > 0)
                answer = sday + " و " + shours;
        } else if (hours > 0) {
            answer = shours;
            if (minutes > 0)
                answer = shours + " و " + sminutes;
        } else if (minutes > 0) {
            answer = sminutes;
            if (seconds > 0)
                answer = sminutes + " و " + sseconds;
        } else
            answer = sseconds;

        // One fixed lastattack value replaces the whole result with a fixed text; any other value
        // gets a prefix in front.
        if (lastattack.equals("1501840800"))
            answer = "لم تهاجم من قبل";
        else
            answer = "منذ " + answer;

        return answer;
    }

    /**
     * Fetches the question list. On status 200 the Questions array becomes Net_QQ_list, the local
     * and shared flags go up, and ShowQQScreen is posted to the render thread, because this
     * handler runs on a network thread. Any other status, a failure, a cancel or a thrown
     * exception only lowers both flags, so the next attack tap tries again.
     */
    private void Get_internet_QQ() {

        try {
            Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                    HttpStatus status = httpResponse.getStatus();
                    if (status.getStatusCode() == 200) {

                        String result = httpResponse.getResultAsString();
                        JsonReader jsonReader = new JsonReader();
                        // The reply must be a JSON object with a Questions array whose items carry
                        // all seven fields.
                        JsonValue jArray = jsonReader.parse(result).get("Questions");
                        Net_QQ_list = new String[jArray.size][7];

                        for (int i = 0; i < jArray.size; i++) {
                            Net_QQ_list[i][0] = jArray.get(i).getString("id");
                            Net_QQ_list[i][1] = jArray.get(i).getString("ques");
                            Net_QQ_list[i][2] = jArray.get(i).getString("prop1");
                            Net_QQ_list[i][3] = jArray.get(i).getString("prop2");
                            Net_QQ_list[i][4] = jArray.get(i).getString("prop3");
                            Net_QQ_list[i][5] = jArray.get(i).getString("prop4");
                            Net_QQ_list[i][6] = jArray.get(i).getString("correct");
                        }
                        Net_QQ_loaded = true;
                        mapquiz.Net_QQ_loaded = true;
                        System.out.println("NetQQloaded");
                        // -1 makes the increment in setQQScreenVisible start at row 0.
                        CurrentQQ = -1;
                        Gdx.app.postRunnable(ShowQQScreen);

                    } else {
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
            // The request names mapquiz.pack and a fixed versioncode.
            String url = "http://mapgame.example/mapquiz/getqq.php?pack=" + mapquiz.pack + "&versioncode=3";
            System.out.println(url);

            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);

            Gdx.net.sendHttpRequest(request, httpResponseListener);

        } catch (Exception e) {
            Net_QQ_loaded = false;
            mapquiz.Net_QQ_loaded = false;
        }
    }

    /**
     * Fetches all cities once, from the constructor. On status 200 the Cities array becomes
     * Net_Cities_list, cities gets 312 slots and LoadCities is raised for render. Other statuses,
     * failures and cancels only print, which leaves the loading cadre up and no city created.
     */
    private void LoadCitiesFromServer() {
        try {
            Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                    System.out.println("list received");
                    HttpStatus status = httpResponse.getStatus();
                    if (status.getStatusCode() == 200) {
                        System.out.println("list received OK");
                        String result = httpResponse.getResultAsString();
                        JsonReader jsonReader = new JsonReader();
                        JsonValue jArray = jsonReader.parse(result).get("Cities");
                        // The reply must be a JSON object with a Cities array whose items carry
                        // every field read below.
                        Net_Cities_list = new String[jArray.size][10];
                        for (int i = 0; i < jArray.size; i++) {
                            Net_Cities_list[i][0] = jArray.get(i).getString("id");
                            Net_Cities_list[i][1] = jArray.get(i).getString("steps");
                            Net_Cities_list[i][2] = jArray.get(i).getString("player");
                            Net_Cities_list[i][3] = jArray.get(i).getString("lastattack");
                            Net_Cities_list[i][4] = jArray.get(i).getString("servertime");
                            // Column 5 is computed here from the last-attack and server times
                            // rather than read, so every display reads ready-made text.
                            Net_Cities_list[i][5] = GetTimeDifference(Net_Cities_list[i][3], Net_Cities_list[i][4]);//Last Attack
                            Net_Cities_list[i][6] = jArray.get(i).getString("lastattacker");
                            Net_Cities_list[i][7] = jArray.get(i).getString("r");
                            Net_Cities_list[i][8] = jArray.get(i).getString("g");
                            Net_Cities_list[i][9] = jArray.get(i).getString("b");
                        }
                        // Allocated before the flag goes up, so render always finds the array when
                        // it creates the cities.
                        cities = new CityButton[312];

                        LoadCities = true;
                    } else
                        System.out.println("list received NOt OK");
                }

                @Override
                public void failed(Throwable t) {
                    System.out.println("list failed");
                }

                @Override
                public void cancelled() {
                    System.out.println("list Cancelled");
                }
            };
            String url = "http://mapgame.example/mapquiz/getcities.php?pack=" + mapquiz.pack + "&versioncode=3";
            System.out.println(url);

            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);

            Gdx.net.sendHttpRequest(request, httpResponseListener);

        } catch (Exception e) {
            System.out.println("list failed Exception" + e);
        }
    }

    /**
     * Builds the hidden city-info panel and its buttons on stage_buttons, plus the loading cadre
     * on stage_TopBar. The labels are right-aligned at 82% of the width and stacked from 78% down
     * to 44% of the height; the thumbnail frame is a square 15% of the width wide.
     */
    private void LoadCityinfo() {

        cadre = AddImage("cadre.png", GdxWidth, GdxHeight, 0, 0, Align.bottomLeft, true, stage_TopBar);
        // Starts at zero width but visible. render resizes and hides it once the cities load, and
        // CityClicked and the globe button reuse it as the colored edge of the panel.
        QQboxColored = AddImage("qqbox.png", 0, GdxHeight / 10f, 0, GdxHeight / 10f, Align.bottomLeft, true, stage_buttons);
        QQboxWhite = AddImage("qqboxwhite.png", Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getHeight() * 0.75f, Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f, Align.center, false, stage_buttons);
        QQboxMapcadre = AddImage("map_cadre.png", Gdx.graphics.getWidth() * 0.15f, Gdx.graphics.getWidth() * 0.15f, Gdx.graphics.getWidth() / 6f, Gdx.graphics.getHeight() / 1.8f, Align.bottomLeft, false, stage_buttons);
        QQboxMap = AddImage(null, Gdx.graphics.getWidth() * 0.15f, Gdx.graphics.getWidth() * 0.15f, Gdx.graphics.getWidth() / 6f, Gdx.graphics.getHeight() / 1.8f, Align.bottomLeft, false, stage_buttons);
        CityName = AddLabel(mapquiz.fonts[0], "test", Align.right, Gdx.graphics.getWidth() * 0.82f, Gdx.graphics.getHeight() * 0.78f, Align.right, false, stage_buttons);
        CountryName = AddLabel(mapquiz.fonts[3], "test", Align.right, Gdx.graphics.getWidth() * 0.82f, Gdx.graphics.getHeight() * 0.68f, Align.right, false, stage_buttons);
        PlayerMapName = AddLabel(mapquiz.fonts[3], "test", Align.right, Gdx.graphics.getWidth() * 0.82f, Gdx.graphics.getHeight() * 0.6f, Align.right, false, stage_buttons);
        LastAttackTime = AddLabel(mapquiz.fonts[3], "test", Align.right, Gdx.graphics.getWidth() * 0.82f, Gdx.graphics.getHeight() * 0.52f, Align.right, false, stage_buttons);
        LastAttacker = AddLabel(mapquiz.fonts[3], "test", Align.right, Gdx.graphics.getWidth() * 0.82f, Gdx.graphics.getHeight() * 0.44f, Align.right, false, stage_buttons);

        // Ten step pieces, placed by ShowSteps when a city opens.
        Steps = new Image[10];
        for (int i = 0; i < Steps.length; i++)
            LoadSteps(i);

        // The first tap fetches questions and shows one when they arrive; later taps reuse the
        // cached list and show the next question.
        attack_Btn = addImprovedButton("attack.png", GdxWidth / 8f, GdxWidth / 8f, GdxWidth / 2f, GdxHeight * 0.2f, stage_buttons);
        attack_Btn.setVisible(false);
        attack_Btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Net_QQ_loaded) {
                    System.out.println("NetQQloaded  déja");
                    setQQScreenVisible();
                } else
                    Get_internet_QQ();
            }
        });

        // Refresh hides the action buttons and cuts the server-driven texts back to their
        // prefixes. The reply handler in RefreshCityClicked fills and shows them again; on failure
        // they stay hidden.
        RefreshBTN = addImprovedButton("refresh.png", GdxWidth / 20f, GdxWidth / 20f, GdxWidth * 0.85f, GdxHeight * 0.6f, stage_buttons);
        RefreshBTN.setVisible(false);
        RefreshBTN.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                attack_Btn.setVisible(false);
                RefreshBTN.setVisible(false);
                PlayerMapName.setText(getArab("اللاعب: ", 30));
                LastAttackTime.setText(getArab("توقيت آخر هجوم: ", 50));
                LastAttacker.setText(getArab("آخر مهاجم: ", 50));

                RefreshCityClicked();
            }
        });
    }

    /**
     * Fills three tables indexed by a country's position in the country list, where 0 means all
     * countries. CountriesList holds the converted names shown in the list, Countrieslimits a
     * half-open range of 0-based city indices for ShowCitiesAfterSearch, and Coutrieszoom the
     * camera x, y and zoom for SearchCountries.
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
        CountriesList[21] = getArab("الصومال", 30);
        CountriesList[22] = getArab("جيبوتي", 30);
        CountriesList[23] = getArab("جزر القمر", 30);

        // Ranges are [first, last): row 1, 0 to 13, shows cities 1 to 13, and each row starts
        // where the one before it ends.
        Countrieslimits = new int[24][2];
        Countrieslimits[0][0] = 0;
        Countrieslimits[0][1] = 312;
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
        // Rows 21 to 23 are the empty range 312 to 312, so a search for any of them hides every
        // city.
        Countrieslimits[21][0] = 312;
        Countrieslimits[21][1] = 312;
        Countrieslimits[22][0] = 312;
        Countrieslimits[22][1] = 312;
        Countrieslimits[23][0] = 312;
        Countrieslimits[23][1] = 312;

        // Row 0 centers the camera at zoom 1, which shows the whole world; the other rows pick a
        // screen fraction and a closer zoom.
        Coutrieszoom = new float[24][3];

        // GdxWidth and GdxHeight are ints, so these halves use integer division and drop half a
        // pixel on odd sizes.
        Coutrieszoom[0][0] = GdxWidth / 2;
        Coutrieszoom[0][1] = GdxHeight / 2;
        Coutrieszoom[0][2] = 1f;

        // On a 1920x1080 screen, row 1 targets about (395.9, 631.6) at zoom 0.3.
        Coutrieszoom[1][0] = GdxWidth / 4.85f;
        Coutrieszoom[1][1] = GdxHeight / 1.71f;
        Coutrieszoom[1][2] = 0.3f;

        Coutrieszoom[2][0] = GdxWidth / 4.85f;
        Coutrieszoom[2][1] = GdxHeight / 1.37f;
        Coutrieszoom[2][2] = 0.34f;

        Coutrieszoom[3][0] = GdxWidth / 3.2f;
        Coutrieszoom[3][1] = GdxHeight / 1.37f;
        Coutrieszoom[3][2] = 0.42f;

        Coutrieszoom[4][0] = GdxWidth / 2.63f;
        Coutrieszoom[4][1] = GdxHeight / 1.20f;
        Coutrieszoom[4][2] = 0.18f;

        Coutrieszoom[5][0] = GdxWidth / 2.15f;
        Coutrieszoom[5][1] = GdxHeight / 1.45f;
        Coutrieszoom[5][2] = 0.32f;

        Coutrieszoom[6][0] = GdxWidth / 1.76f;
        Coutrieszoom[6][1] = GdxHeight / 1.44f;
        Coutrieszoom[6][2] = 0.22f;

        Coutrieszoom[7][0] = GdxWidth / 1.81f;
        Coutrieszoom[7][1] = GdxHeight / 2.04f;
        Coutrieszoom[7][2] = 0.3f;

        Coutrieszoom[8][0] = GdxWidth / 1.79f;
        Coutrieszoom[8][1] = GdxHeight / 2.87f;
        Coutrieszoom[8][2] = 0.24f;

        Coutrieszoom[9][0] = GdxWidth / 1.66f;
        Coutrieszoom[9][1] = GdxHeight / 1.2834f;
        Coutrieszoom[9][2] = 0.085f;

        Coutrieszoom[10][0] = GdxWidth / 1.647f;
        Coutrieszoom[10][1] = GdxHeight / 1.209f;
        Coutrieszoom[10][2] = 0.04f;

        Coutrieszoom[11][0] = GdxWidth / 1.6f;
        Coutrieszoom[11][1] = GdxHeight / 1.176f;
        Coutrieszoom[11][2] = 0.13f;

        Coutrieszoom[12][0] = GdxWidth / 1.62f;
        Coutrieszoom[12][1] = GdxHeight / 1.290f;
        Coutrieszoom[12][2] = 0.11f;

        Coutrieszoom[13][0] = GdxWidth / 1.478f;
        Coutrieszoom[13][1] = GdxHeight / 1.218f;
        Coutrieszoom[13][2] = 0.2f;

        Coutrieszoom[14][0] = GdxWidth / 1.406f;
        Coutrieszoom[14][1] = GdxHeight / 1.367f;
        Coutrieszoom[14][2] = 0.05f;

        Coutrieszoom[15][0] = GdxWidth / 1.466f;
        Coutrieszoom[15][1] = GdxHeight / 1.538f;
        Coutrieszoom[15][2] = 0.36f;

        Coutrieszoom[16][0] = GdxWidth / 1.344f;
        Coutrieszoom[16][1] = GdxHeight / 1.533f;
        Coutrieszoom[16][2] = 0.04f;

        Coutrieszoom[17][0] = GdxWidth / 1.3559f;
        Coutrieszoom[17][1] = GdxHeight / 1.506f;
        Coutrieszoom[17][2] = 0.02f;

        Coutrieszoom[18][0] = GdxWidth / 1.3f;
        Coutrieszoom[18][1] = GdxHeight / 1.575f;
        Coutrieszoom[18][2] = 0.09f;

        Coutrieszoom[19][0] = GdxWidth / 1.273f;
        Coutrieszoom[19][1] = GdxHeight / 1.714f;
        Coutrieszoom[19][2] = 0.22f;

        Coutrieszoom[20][0] = GdxWidth / 1.423f;
        Coutrieszoom[20][1] = GdxHeight / 2.089f;
        Coutrieszoom[20][2] = 0.18f;

        // No city of the last three countries is on this screen's map: their search shows it whole.
        for (int i = 21; i < 24; i++)
            Coutrieszoom[i] = Coutrieszoom[0];
    }

    /**
     * Builds the hidden question screen on stage_buttons: a full-screen back image, a disabled
     * text button that only displays the question, four answer buttons, the delete and change
     * buttons, and the countdown display.
     */
    private void LoadQQScreen() {

        QQback = AddImage("qqback.jpg", GdxWidth, GdxHeight, 0, 0, Align.bottomLeft, false, stage_buttons);
        QQbox = addImprovedTextButton("qq.png", GdxWidth * 0.7f, GdxHeight * 0.4f, GdxWidth * 0.5f, GdxHeight * 0.6f, mapquiz.fonts[5], stage_buttons);
        QQbox.setVisible(false);
        QQbox.setDisabled(true);

        BTNS = new ImprovedTextButton[4];

        // The answers form a 2x2 grid: even indices right of center, odd ones left of it, 0 and 1
        // at 25% of the height and 2 and 3 at 13%.
        BTNS[0] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f + GdxWidth / 4.8f, GdxHeight * 0.25f, mapquiz.fonts[4], stage_buttons);
        BTNS[1] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f - GdxWidth / 4.8f, GdxHeight * 0.25f, mapquiz.fonts[4], stage_buttons);
        BTNS[2] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f + GdxWidth / 4.8f, GdxHeight * 0.13f, mapquiz.fonts[4], stage_buttons);
        BTNS[3] = addImprovedTextButton("btn.png", GdxWidth / 2.5f, GdxHeight * 0.1f, GdxWidth / 2f - GdxWidth / 4.8f, GdxHeight * 0.13f, mapquiz.fonts[4], stage_buttons);

        for (int i = 0; i < BTNS.length; i++) {
            BTNS[i].setVisible(false);
            final int finalI = i;
            // The isDisabled check is needed because this extra ClickListener still fires on a
            // disabled button. After one pick, every answer and both helper buttons are disabled,
            // so only one answer counts per question.
            BTNS[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (!BTNS[finalI].isDisabled()) {

                        for (ImprovedTextButton b : BTNS)
                            b.setDisabled(true);
                        ChangeBTN.setDisabled(true);
                        DeleteBTN.setDisabled(true);

                        PropSelected(finalI);
                    }
                }
            });
        }

        // Delete sits right of center and change left of it, both at 35% of the height.
        DeleteBTN = addImprovedButton("deletebtn.png", GdxWidth / 5f, GdxHeight * 0.08f, GdxWidth / 2f + GdxWidth / 9f, GdxHeight * 0.35f, stage_buttons);
        DeleteBTN.setVisible(false);
        DeleteBTN.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabled after one use by DeleteProp, and after an answer by the answer
                // listener.
                if (!DeleteBTN.isDisabled())
                    DeleteProp();
            }
        });

        ChangeBTN = addImprovedButton("changebtn.png", GdxWidth / 5f, GdxHeight * 0.08f, GdxWidth / 2f - GdxWidth / 9f, GdxHeight * 0.35f, stage_buttons);
        ChangeBTN.setVisible(false);
        ChangeBTN.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!ChangeBTN.isDisabled()) {
                    // The countdown is cancelled before setQQScreenVisible schedules the same task
                    // again, which Timer does not accept while the task is still scheduled.
                    myTimerTask.cancel();
                    setQQScreenVisible();
                }
            }
        });

        // timerColors must exist before TimerBack is colored below.
        CreateTimerColors();

        // A disabled text button that only shows the remaining seconds, tinted from timerColors;
        // the range check keeps the index inside the 16 colors.
        TimerBack = addImprovedTextButton("timerback.png", GdxWidth * 0.08f, GdxWidth * 0.08f, GdxWidth * 0.1f, GdxHeight * 0.78f, mapquiz.fonts[1], stage_buttons);
        TimerBack.setText("" + time);
        if (time > -1 && time < 16) {
            TimerBack.getLabel().setColor(timerColors[time]);
            TimerBack.setColor(timerColors[time]);
        }
        TimerBack.setVisible(false);
        TimerBack.setDisabled(true);
    }

    /**
     * Builds the hidden search panel. LoadCountriesList runs first because the country list is
     * built from CountriesList. Each selector button sits just under its title; tapping one opens
     * its scroll pane and closes the other, or closes its own if already open.
     */
    private void LoadSelectionScene() {
        LoadCountriesList();

        SelectionCountries = AddLabel(mapquiz.fonts[4], getArab("الدولة", 30), Align.center, GdxWidth * 0.5f, GdxHeight * 0.75f, Align.bottom, false, stage_buttons);
        SelectionPlayer = AddLabel(mapquiz.fonts[4], getArab("اللاعب", 30), Align.center, GdxWidth * 0.5f, GdxHeight * 0.5f, Align.bottom, false, stage_buttons);

        // y puts the button's center 0.7 title heights below the bottom edge of the title.
        CountrySelectionBTN = addImprovedTextButton("scrollpan.png", GdxWidth * 0.5f, GdxHeight * 0.1f, GdxWidth * 0.5f, SelectionCountries.getY(Align.bottom) - 0.7f * (SelectionCountries.getHeight()), mapquiz.fonts[2], stage_buttons);
        CountrySelectionBTN.setText(getArab("كل الدول", 30));
        CountrySelectionBTN.align(Align.center);
        CountrySelectionBTN.setVisible(false);
        CountrySelectionBTN.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!scrollPane_Country.isVisible()) {
                    scrollPane_Country.setVisible(true);
                    scrollPane_Player.setVisible(false);
                } else
                    scrollPane_Country.setVisible(false);
            }
        });

        PlayerSelectionBTN = addImprovedTextButton("scrollpan.png", GdxWidth * 0.5f, GdxHeight * 0.1f, GdxWidth * 0.5f, SelectionPlayer.getY(Align.bottom) - 0.7f * (SelectionPlayer.getHeight()), mapquiz.fonts[2], stage_buttons);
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

        ChercherBTN = addImprovedTextButton("btngreen.png", GdxWidth * 0.3f, GdxHeight * 0.08f, GdxWidth * 0.5f, GdxHeight * 0.2f, mapquiz.fonts[3], stage_buttons);
        ChercherBTN.setText(getArab("بحث", 30));
        ChercherBTN.setVisible(false);
        ChercherBTN.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SearchCountries();
            }
        });

        list_county = addImprovedList(CountriesList);
        // Each scroll pane is placed 40% of the screen height below the bottom edge of its
        // selector.
        scrollPane_Country = addScrollPane(list_county, CountrySelectionBTN.getY() - 0.4f * GdxHeight, false, stage_buttons);
        scrollPane_Country.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // A tap copies the selected entry onto the selector and closes the pane;
                // SearchCountries later reads the selected index, not this text.
                CountrySelectionBTN.setText(list_county.getSelected());
                scrollPane_Country.setVisible(false);
            }
        });

        // Players list
        list_player = addImprovedList(new String[]{getArab("كل اللاعبين", 30), getArab("أنا فقط", 30), getArab("أنا والمجاورين لي", 30), getArab("المجاورين لي", 30), getArab("إختر لاعب معين", 30)});

        scrollPane_Player = addScrollPane(list_player, PlayerSelectionBTN.getY() - 0.4f * GdxHeight, false, stage_buttons);
        scrollPane_Player.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {

                PlayerSelectionBTN.setText(list_player.getSelected());
                scrollPane_Player.setVisible(false);
            }
        });
    }

    /**
     * Creates step piece i. Pieces 0 and 9 use the border texture, and piece 9 turns 180 degrees
     * so that it mirrors piece 0; the others use the middle texture. Ten pieces, each 7% of the
     * width, span 70% of it. The x set here is replaced by ShowSteps.
     */
    private void LoadSteps(int i) {
        System.out.println("i: " + i);
        String texture = (i == 0 || i == 9) ? ("borderclosed.png") : ("centralclosed.png");
        Steps[i] = new Image(mapquiz.manager.get(texture, Texture.class));
        Steps[i].setSize((GdxWidth * 0.7f) / 10, (GdxHeight * 0.05f));
        Steps[i].setPosition(GdxWidth * 0.19f + ((i) * Steps[i].getWidth()), GdxHeight * 0.38f, Align.center);
        // The origin at the center makes the rotation below turn the piece in place.
        Steps[i].setOrigin(Steps[i].getWidth() / 2, Steps[i].getHeight() / 2);
        if (i == 9)
            Steps[i].setRotation(180f);
        Steps[i].setVisible(false);
        stage_buttons.addActor(Steps[i]);
    }

    /**
     * Builds the always-visible top bar: a strip of height width/19 pinned to the top-left corner,
     * tinted and made 90% opaque, with a globe button whose top edge sits at 99.5% of the height.
     * The globe opens the search panel on a blue frame and gives input to stage_buttons alone.
     */
    private void LoadTopBar() {

        TopBar = AddImage("topbar.png", GdxWidth, GdxWidth / 19f, 0, GdxHeight, Align.topLeft, true, stage_TopBar);
        TopBar.setColor(new Color(0x11033fff));
        TopBar.getColor().a = 0.9f;
        SelectionBTN = addImprovedButton("globe.png", GdxWidth / 20f, GdxWidth / 20f, GdxWidth * 0.85f, GdxHeight * 0.955f, stage_TopBar);
        // Places the button again by its top edge, replacing the centered y given to
        // addImprovedButton.
        SelectionBTN.setY(GdxHeight * 0.995f, Align.top);
        SelectionBTN.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Gdx.input.setInputProcessor(stage_buttons);
                QQboxColored.setColor(Color.BLUE);
                QQboxColored.setVisible(true);
                QQboxWhite.setVisible(true);

                CountrySelectionBTN.setVisible(true);
                PlayerSelectionBTN.setVisible(true);
                SelectionCountries.setVisible(true);
                SelectionPlayer.setVisible(true);
                ChercherBTN.setVisible(true);
            }

        });
    }

    /**
     * Stops the countdown as soon as an answer is picked and marks the button dark yellow. After
     * 0.5 s it flashes the button light and dark six times in 0.1 s steps, then runs ShowResponse
     * at 1.7 s. The runnables read propchoosed when they run, and it stays fixed because every
     * answer button is now disabled.
     */
    private void PropSelected(int i) {
        myTimerTask.cancel();

        System.out.println("Prop: " + i + " Clicked");
        propchoosed = i;
        BTNS[i].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btnyellowdark.png", Texture.class)));
        BTNS[i].addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(lightYellow), Actions.delay(0.1f), Actions.run(DarkYellow), Actions.delay(0.1f), Actions.run(lightYellow), Actions.delay(0.1f), Actions.run(DarkYellow), Actions.delay(0.1f), Actions.run(lightYellow), Actions.delay(0.1f), Actions.run(DarkYellow), Actions.delay(0.1f), Actions.run(lightYellow), Actions.delay(0.1f), Actions.run(DarkYellow), Actions.delay(0.1f), Actions.run(lightYellow), Actions.delay(0.1f), Actions.run(DarkYellow), Actions.delay(0.1f), Actions.run(lightYellow), Actions.delay(0.1f), Actions.run(DarkYellow), Actions.delay(0.1f), Actions.run(ShowResponse)));
    }

    /**
     * Swaps the up drawable of the picked button; like ShowResponse, these read propchoosed at run
     * time.
     */
    private Runnable lightYellow = new Runnable() {
        public void run() {

            BTNS[propchoosed].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btnyellowlight2.png", Texture.class)));
        }
    };
    private Runnable DarkYellow = new Runnable() {
        public void run() {
            BTNS[propchoosed].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btnyellowdark.png", Texture.class)));
        }
    };
    /**
     * Posted from the question reply, so the screen is built on the render thread.
     */
    private Runnable ShowQQScreen = new Runnable() {
        public void run() {
            setQQScreenVisible();
        }
    };
    /**
     * Column 6 holds the 1-based correct answer, so the pick is right when it equals propchoosed +
     * 1. Answer n's text is in column n + 1: for n 3 the debug line prints column 4. A right pick
     * turns green; a wrong one turns red and the correct button n - 1 turns green.
     */
    private Runnable ShowResponse = new Runnable() {
        public void run() {
            int n = Integer.parseInt(Net_QQ_list[CurrentQQ][6]);
            boolean correct = n == (propchoosed + 1);
            System.out.println("Currect answer N" + n + " Currect " + Net_QQ_list[CurrentQQ][n + 1]);

            BTNS[propchoosed].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get((correct) ? ("btngreen.png") : ("btnred.png"), Texture.class)));
            if (!correct)
                BTNS[n - 1].getStyle().up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("btngreen.png", Texture.class)));
        }
    };

    /**
     * Fetches the open city again and overwrites its row from the first element of the reply. It
     * recolors the city's map button, the panel frame and the thumbnail, and brings back the
     * action buttons and texts that the refresh tap hid. Failures and other statuses only print.
     */
    private void RefreshCityClicked() {
        try {
            Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                    System.out.println("list received");
                    HttpStatus status = httpResponse.getStatus();
                    if (status.getStatusCode() == 200) {
                        System.out.println("list received OK");
                        String result = httpResponse.getResultAsString();
                        JsonReader jsonReader = new JsonReader();
                        JsonValue jArray = jsonReader.parse(result).get("Cities");
                        Net_Cities_list[CurrentCity - 1][0] = jArray.get(0).getString("id");
                        Net_Cities_list[CurrentCity - 1][1] = jArray.get(0).getString("steps");
                        Net_Cities_list[CurrentCity - 1][2] = jArray.get(0).getString("player");
                        Net_Cities_list[CurrentCity - 1][3] = jArray.get(0).getString("lastattack");
                        Net_Cities_list[CurrentCity - 1][4] = jArray.get(0).getString("servertime");
                        Net_Cities_list[CurrentCity - 1][5] = GetTimeDifference(Net_Cities_list[CurrentCity - 1][3], Net_Cities_list[CurrentCity - 1][4]);//Last Attack
                        Net_Cities_list[CurrentCity - 1][6] = jArray.get(0).getString("lastattacker");
                        Net_Cities_list[CurrentCity - 1][7] = jArray.get(0).getString("r");
                        Net_Cities_list[CurrentCity - 1][8] = jArray.get(0).getString("g");
                        Net_Cities_list[CurrentCity - 1][9] = jArray.get(0).getString("b");


                        attack_Btn.setVisible(true);
                        RefreshBTN.setVisible(true);
                        PlayerMapName.setText(getArab("اللاعب: " + Net_Cities_list[CurrentCity - 1][2], 30));
                        LastAttackTime.setText(getArab("توقيت آخر هجوم: " + Net_Cities_list[CurrentCity - 1][5], 50));
                        LastAttackTime.setVisible(true);
                        LastAttacker.setText(getArab("آخر مهاجم: " + Net_Cities_list[CurrentCity - 1][6], 50));

                        if (!Net_Cities_list[CurrentCity - 1][6].equals("لا أحد"))
                            LastAttacker.setVisible(true);

                        int r = Integer.parseInt(Net_Cities_list[CurrentCity - 1][7]),
                                g = Integer.parseInt(Net_Cities_list[CurrentCity - 1][8]),
                                b = Integer.parseInt(Net_Cities_list[CurrentCity - 1][9]);

                        // The map button's color is the source that the panel copies on the next
                        // line and on the next CityClicked.
                        cities[CurrentCity - 1].setColor(new Color(r / 255f, g / 255f, b / 255f, 1));

                        Color color = cities[CurrentCity - 1].getColor();

                        QQboxColored.setColor(color);
                        QQboxMap.setColor(color);

                    } else
                        System.out.println("list received NOt OK");
                }

                @Override
                public void failed(Throwable t) {
                    System.out.println("list failed");
                }

                @Override
                public void cancelled() {
                    System.out.println("list Cancelled");
                }
            };
            // The request carries CurrentCity as it is when the tap happens.
            String url = "http://mapgame.example/mapquiz/refreshcity.php?pack=" + mapquiz.pack + "&versioncode=3&city=" + CurrentCity;
            System.out.println(url);

            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            request.setUrl(url);

            Gdx.net.sendHttpRequest(request, httpResponseListener);

        } catch (Exception e) {
            System.out.println("list failed Exception" + e);
        }
    }

    /**
     * Starts the search: hides the panel, gives input back to the top bar and the map, sets the
     * target from the selected country's Coutrieszoom row and shows every city during the flight.
     * ShowCitiesAfterSearch filters them when StepCam ends.
     */
    private void SearchCountries() {
        scrollPane_Country.setVisible(false);
        scrollPane_Player.setVisible(false);
        CountrySelectionBTN.setVisible(false);
        PlayerSelectionBTN.setVisible(false);
        SelectionCountries.setVisible(false);
        SelectionPlayer.setVisible(false);
        ChercherBTN.setVisible(false);
        QQboxColored.setVisible(false);
        QQboxWhite.setVisible(false);

        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage_TopBar);
        inputMultiplexer.addProcessor(stage_Map);
        Gdx.input.setInputProcessor(inputMultiplexer);

        WantedPos = new Vector3();
        WantedPos.x = Coutrieszoom[list_county.getSelectedIndex()][0];
        WantedPos.y = Coutrieszoom[list_county.getSelectedIndex()][1];
        WantedPos.z = Coutrieszoom[list_county.getSelectedIndex()][2];

        // Each step is one 60th of the gap between the current value and the target, so
        // subtracting it 60 times lands on the target. From x 960 to x 480, stepping.x is 8.
        stepping = new Vector3();
        stepping.x = (stage_Map.getCamera().position.x - WantedPos.x) / CamStepMax;
        stepping.y = (stage_Map.getCamera().position.y - WantedPos.y) / CamStepMax;
        stepping.z = (((OrthographicCamera) stage_Map.getCamera()).zoom - WantedPos.z) / CamStepMax;

        // movingCam blocks pan and pinch zoom until StepCam finishes.
        movingCam = true;
        for (CityButton cb : cities)
            cb.setVisible(true);
    }

    /**
     * Shows only the cities whose 0-based index lies in the selected country's [first, last)
     * range. Row 2, 13 to 29, shows cities 14 to 29, and row 0 shows all 312.
     */
    private void ShowCitiesAfterSearch() {
        int first = Countrieslimits[list_county.getSelectedIndex()][0];
        int last = Countrieslimits[list_county.getSelectedIndex()][1];
        System.out.println("first: "+first+" last: "+last+" cities.length: "+cities.length);
        for (int i = 0; i < cities.length; i++) {
            if (i >= first && i < last)
                cities[i].setVisible(true);
            else
                cities[i].setVisible(false);
        }
    }

    /**
     * Shows c step pieces centered on the screen: pieces 0 to c-2, then piece 9 as the closing
     * end, so c must be 1 to 10. s is c/2 rounded up, and r marks an odd c, which shifts the row
     * by half a piece. Pieces left over from an earlier city are hidden by CancelCityClick, not
     * here.
     */
    private void ShowSteps(int c) {

        int r = c % 2;
        int s = c / 2;
        if (r == 1)
            s = ((c + 1) / 2);

        // For c 4 (s 2, r 0) the left edges are center-2w, center-w and center, with piece 9 at
        // center+w. For c 3 (s 2, r 1) they are center-1.5w and center-0.5w, with piece 9 at
        // center+0.5w.
        for (int i = 0; i < c - 1; i++) {
            Steps[i].setX((GdxWidth / 2f) - ((s - i - (r * 0.5f)) * (Steps[i].getWidth())));
            Steps[i].setVisible(true);
        }
        Steps[9].setX((GdxWidth / 2f) - ((s - (c - 1) - (r * 0.5f)) * (Steps[9].getWidth())));
        Steps[9].setVisible(true);
    }

    /**
     * Moves the search animation one frame. After CamStepMax steps it sets the exact target to
     * drop accumulated float error, resets the counter for the next search and applies the country
     * filter.
     */
    private void StepCam() {
        stage_Map.getCamera().position.x -= stepping.x;
        stage_Map.getCamera().position.y -= stepping.y;
        ((OrthographicCamera) stage_Map.getCamera()).zoom -= stepping.z;

        CamStepCount++;
        if (CamStepCount >= CamStepMax) {
            //Finish
            movingCam = false;
            CamStepCount = 0;
            stage_Map.getCamera().position.x = WantedPos.x;
            stage_Map.getCamera().position.y = WantedPos.y;
            ((OrthographicCamera) stage_Map.getCamera()).zoom = WantedPos.z;

            ShowCitiesAfterSearch();
        }
    }

    /**
     * Run by myTimerTask once a second. The displayed number and its color follow time; at 0 the
     * task is cancelled and the question screen closes, 15 ticks after startTimer.
     */
    private void TickTimer() {
        time--;
        System.out.println("time: " + time);
        TimerBack.setText("" + time);
        if (time > -1 && time < 16) {
            TimerBack.getLabel().setColor(timerColors[time]);
            TimerBack.setColor(timerColors[time]);
        }
        if (time < 1) {
            myTimerTask.cancel();
            BackFromQQ();
        }
    }

    /**
     * Button with a single up drawable, centered on (posx, posy) after sizing.
     */
    private ImprovedButton addImprovedButton(String texture, float SizeX, float Sizey, float posx, float posy, Stage stage) {
        Button.ButtonStyle buttonstyle = new Button.ButtonStyle();
        buttonstyle.up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get(texture, Texture.class)));
        ImprovedButton button = new ImprovedButton(buttonstyle);
        button.setSize(SizeX, Sizey);
        button.setPosition(posx, posy, Align.center);
        stage.addActor(button);
        return button;
    }

    /**
     * List using fonts[6], black unselected and white selected text and the two row backgrounds,
     * with items centered.
     */
    private ImprovedList<String> addImprovedList(String[] items) {
        ImprovedList.ListStyle liststyle = new ImprovedList.ListStyle();
        liststyle.font = mapquiz.fonts[6];
        liststyle.fontColorUnselected = Color.BLACK;
        liststyle.fontColorSelected = Color.WHITE;
        liststyle.selection = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("ScrollPaneListOn.png", Texture.class)));
        liststyle.non_selection = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get("ScrollPaneListOff.png", Texture.class)));
        ImprovedList<String> list = new ImprovedList<String>(liststyle);
        list.setItems(items);
        list.setAlignment(Align.center);
        return list;
    }

    /**
     * Text button whose placeholder text callers replace with setText; it is centered on (posx,
     * posy) after sizing.
     */
    private ImprovedTextButton addImprovedTextButton(String texture, float sizex, float sizey, float posx, float posy, BitmapFont font, Stage stage) {
        TextButton.TextButtonStyle buttonstyle = new TextButton.TextButtonStyle();
        buttonstyle.up = new TextureRegionDrawable(new TextureRegion(mapquiz.manager.get(texture, Texture.class)));
        buttonstyle.font = font;
        final ImprovedTextButton button = new ImprovedTextButton("test", buttonstyle, mapquiz.manager.get(texture, Texture.class));
        button.setSize(sizex, sizey);
        button.setPosition(posx, posy, Align.center);
        stage.addActor(button);
        return button;
    }

    /**
     * The pane is laid out full width and 80% high, then drawn at half scale; transform must be on
     * for the scale to apply. x is half the screen width minus a quarter of the pane width, which
     * centers the half-size pane: on a 1920-wide screen it spans 480 to 1440.
     */
    private ScrollPane addScrollPane(ImprovedList<String> list, float posy, boolean visible, Stage stage) {
        ScrollPane scrollPane = new ScrollPane(list);
        scrollPane.setBounds(0, 0, GdxWidth, GdxHeight * 0.8f);
        scrollPane.setSmoothScrolling(false);
        scrollPane.setPosition(GdxWidth / 2f - scrollPane.getWidth() / 4, posy);
        scrollPane.setTransform(true);
        scrollPane.setScale(0.5f);
        scrollPane.setVisible(visible);
        stage.addActor(scrollPane);
        return scrollPane;
    }

    /**
     * Wraps text to at most limit characters per line, converts each line with getArabLine and
     * joins the lines with newlines. nombre_lignes is the length divided by limit, rounded up.
     * Words are added greedily: proposition keeps the longest prefix that fit, and when the next
     * word overflows, that prefix becomes the line and the word starts the next one. A single word
     * longer than limit becomes a line by itself. With limit 5, the text aa bb cc gives the lines
     * aa bb and cc.
     */
    private String getArab(String text, int limit) {
        int nombre_lignes = text.length() / limit;
        if (text.length() % limit != 0)
            nombre_lignes++;
        String[] lignes = new String[text.length() + 1]; // word breaks can need more than nombre_lignes
        String[] separé = text.trim().split("\\s+");
        StringBuilder ligne_actuelle = new StringBuilder();
        int mot_actuel = 0, ligne = 0;
        // last candidate line that still fit within the limit
        String proposition = "";
        while (mot_actuel < separé.length) {
            if (!ligne_actuelle.toString().equals(""))
                ligne_actuelle.append(" ");
            ligne_actuelle.append(separé[mot_actuel]);
            String essai = ligne_actuelle.toString();
            if (essai.length() <= limit) {
                mot_actuel++;
                // Not the last word yet, so this fitting prefix is kept and adding goes on;
                // continue skips the reset at the end of the loop.
                if (mot_actuel != separé.length) {
                    proposition = essai;
                    continue;
                }
                lignes[ligne] = essai;
                ligne_actuelle = new StringBuilder();
                ligne = nombre_lignes;
            } else {
                // Leaving mot_actuel as it is makes the overflowing word start the next line.
                if (!proposition.equals(""))
                    lignes[ligne] = proposition;
                else {
                    lignes[ligne] = essai;
                    mot_actuel++;
                }
                ligne_actuelle = new StringBuilder();
                ligne++;
            }
            proposition = "";
        }
        // The builder is reused for the joined output.
        ligne_actuelle = new StringBuilder();
        for (int i = 0; i < lignes.length; i++) {
            if (lignes[i] != null) {
                ligne_actuelle.append(getArabLine(lignes[i]));
                // A newline follows each line that is not the last: either more lines were
                // expected or the next slot is filled.
                if (i < nombre_lignes - 1 || lignes[i + 1] != null)
                    ligne_actuelle.append("\n");
            }
        }
        return ligne_actuelle.toString();
    }

    /**
     * Trims the line and emits its words in reverse order, each passed through arFont.getText and
     * separated by single spaces: a b c yields c, then b, then a. Runs of spaces collapse, and an
     * empty line gives an empty result.
     */
    private String getArabLine(String text) {
        text = text.trim();
        String[] list;
        StringBuilder production = new StringBuilder();
        int i = text.isEmpty() ? 0 : text.split("\\s+").length;
        list = text.split("\\s+");
        i--;
        while (i >= 0) {
            if (!production.toString().equals(""))
                production.append(" ");
            production.append(arFont.getText(list[i]));
            i--;
        }
        return production.toString();
    }

    /**
     * Height of the thumbnail: a tall city gets 90% of the frame width, a wide one that amount
     * times its height-to-width ratio. Together with getmapwidth, city 1 in the 1920x1080 example
     * (about 59.8 by 151.9, in a frame 288 wide) becomes about 102 by 259.2.
     */
    private float getMapHeight(int i) {
        float w = cities[i].getWidth();
        float h = cities[i].getHeight();
        float height;
        if (h > w)
            height = QQboxMapcadre.getWidth() * 0.9f;
        else
            height = QQboxMapcadre.getWidth() * 0.9f * (h / w);
        return height;
    }

    /**
     * Uniform integer in [min, max], both ends included. Math.random stays below 1, so the result
     * falls into max - min + 1 equal slices; 0 to 3 gives one of four values.
     */
    private static int getRandomIntegerBetweenRange(int min, int max) {
        return (int) (Math.random() * ((max - min) + 1)) + min;
    }

    /**
     * Mirror of getMapHeight: a wide city gets 90% of the frame width, a tall one that amount
     * times its width-to-height ratio, and a square one 90% on both sides.
     */
    private float getmapwidth(int i) {
        float w = cities[i].getWidth();
        float h = cities[i].getHeight();
        float width;
        if (w > h)
            width = QQboxMapcadre.getWidth() * 0.9f;
        else
            width = QQboxMapcadre.getWidth() * 0.9f * (w / h);
        return width;
    }


    //QQScreenClass\\
    private ImprovedTextButton[] BTNS;
    /**
     * Disabled text button that only shows the question.
     */
    private ImprovedTextButton QQbox;
    private ImprovedTextButton TimerBack;

    /**
     * One task instance reused for every question; it must be cancelled before startTimer
     * schedules it again.
     */
    private Timer.Task myTimerTask = new Timer.Task() {
        public void run() {
            TickTimer();

        }
    };

    //SelectionScene\\\\
    private Label SelectionCountries, SelectionPlayer;
    private ImprovedTextButton CountrySelectionBTN;
    private ImprovedTextButton PlayerSelectionBTN;
    private ImprovedList<String> list_player, list_county;
    private ScrollPane scrollPane_Player, scrollPane_Country;
    private ImprovedTextButton ChercherBTN;
    private String[] CountriesList;

    private Color[] timerColors;

    private int[][] Countrieslimits;
    private float[][] Coutrieszoom;

    /**
     * One color per second of countdown, indexed by time, so startTimer's 15 uses the last entry
     * and the final tick the first.
     */
    private void CreateTimerColors() {
        timerColors = new Color[16];
        timerColors[0] = new Color(0xff0000ff);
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

    /**
     * Shows the next question, wrapping round the list: with five rows, CurrentQQ 4 goes to 0. It
     * enables every answer and helper button again, wraps the question at 50 characters and the
     * answers at 30, shows the screen and restarts the countdown. Buttons hidden by DeleteProp are
     * shown again.
     */
    private void setQQScreenVisible() {
        for (ImprovedTextButton b : BTNS)
            b.setDisabled(false);
        ChangeBTN.setDisabled(false);
        DeleteBTN.setDisabled(false);
        CurrentQQ = (CurrentQQ + 1) % Net_QQ_list.length;
        QQback.setVisible(true);
        QQbox.setText(getArab(Net_QQ_list[CurrentQQ][1], 50));
        // Converted text longer than 150 characters gets a top pad of a quarter of the box height;
        // shorter text gets none.
        QQbox.padTop(QQbox.getText().length() > 150 ? QQbox.getHeight() / 4 : 0);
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

    /**
     * Resets the countdown to 15 with its color, then schedules the task to run after one second
     * and every second after that, until TickTimer or an answer cancels it.
     */
    private void startTimer() {
        time = 15;
        TimerBack.setText("" + time);
        TimerBack.getLabel().setColor(timerColors[time]);
        TimerBack.setColor(timerColors[time]);
        Timer.schedule(myTimerTask, 1, 1);
    }

}
