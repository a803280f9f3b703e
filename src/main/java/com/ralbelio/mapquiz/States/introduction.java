/*
 * Shows a full-screen splash while it builds the game's shared fonts and queues the first batch of
 * textures and sounds into the shared asset manager. The constructor generates every font before
 * the first frame, then only queues assets, which load bit by bit each time render calls
 * manager.update. When that call reports the queue finished, render pushes a loader state and
 * frees this state's own splash texture and stage. The font array, the Font_loaded flag, the
 * manager and the BackPressed flag are static fields on mapquiz that other states share.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ralbelio.mapquiz.mapquiz;
import com.ralbelio.mapquiz.support.ArUtils;

public class introduction extends State {
    /**
     * Read once when the state is built. Every font size below is scaled from it against a
     * 720-pixel reference width.
     */
    private int GdxWidth = Gdx.graphics.getWidth();
    private Stage stage = new Stage();
    private Texture splashTexture =  new Texture("splash.png");
    private Image SplashImg=new Image(splashTexture);
    public introduction(GameStateManager gsm) {
        super(gsm);
        // Stretches the splash to the full screen, ignoring the image's own aspect ratio.
        SplashImg.setSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        SplashImg.setPosition(0,0);
        stage.addActor(SplashImg);
        // Fonts are generated synchronously before any asset is queued, so the constructor blocks
        // until all of them exist.
        LoadFonts();
        LoadManager1();
    }
    /**
     * Actor.clear removes the image's actions and listeners only. The texture behind it is
     * released separately in dispose.
     */
    private void ClearActors() {
        SplashImg.clear();
    }
    private void LoadFonts(){
        System.out.println("Timer background "+System.currentTimeMillis());
        // Nine slots. Every index from 0 to 8 is assigned below, each with its own size, colour
        // and border settings.
        mapquiz.fonts = new BitmapFont[9];
    FreeTypeFontGenerator fontGenerator1 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/arabic.ttf"));
    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    // Glyphs not listed in characters are left out of the generated font, so the characters from
    // ArUtils.getAllChars are appended to the default set.
    parameter.characters += ArUtils.getAllChars().toString("");
    // Adds a few extra symbols, written as Unicode escapes, on top of the ArUtils set.
    parameter.characters += "\u221e : - \u0621 \u061f  \u064c \u064f \u064f \u064b \u064e";
    // Integer arithmetic truncates. On a 1080-pixel-wide screen, 1080*43/720 = 64.5 becomes 64.
    parameter.size = GdxWidth * 43 / 720;
    parameter.color = Color.WHITE;
    // Border, shadow and filter settings stay on parameter, so fonts[2] inherits them and differs
    // only in size.
    parameter.borderColor = Color.ROYAL;
    parameter.borderStraight = true;
    parameter.borderWidth = 1.5f;
    parameter.shadowColor = Color.LIGHT_GRAY;
    parameter.shadowOffsetX = 3;
    parameter.shadowOffsetY = 3;
    parameter.minFilter = Texture.TextureFilter.Linear;
    parameter.magFilter = Texture.TextureFilter.Linear;
    mapquiz.fonts[0] = fontGenerator1.generateFont(parameter);
    // On a 1080-pixel-wide screen, 1080*29/720 = 43.5 truncates to 43.
    parameter.size = GdxWidth * 29/720;
    mapquiz.fonts[2] = fontGenerator1.generateFont(parameter);

    // A fresh parameter object, so none of the shadow settings above carry over. Its character set
    // also adds the ASCII digits.
    FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter1.characters += ArUtils.getAllChars().toString("");
    parameter1.characters += "1 2 3 4 5 6 7 8 9 0 \u0621 \u221e : - \u061f  \u064c \u064f \u064f \u064b \u064e";
    // On a 1080-pixel-wide screen, 1080*23/720 = 34.5 truncates to 34.
    parameter1.size =  GdxWidth * 23/720 ;
    parameter1.color = Color.BLACK;
    parameter1.borderColor = Color.WHITE;
    parameter1.borderStraight = true;
    parameter1.borderWidth = 1.0f;
    mapquiz.fonts[3] = fontGenerator1.generateFont(parameter1);


    // fonts[8] reuses the size and glyphs of fonts[3] with text and border colours swapped. The
    // border lines repeat values that are already set.
    parameter1.color = Color.WHITE;
    parameter1.borderColor = Color.BLACK;
    parameter1.borderStraight = true;
    parameter1.borderWidth = 1.0f;
    mapquiz.fonts[8] = fontGenerator1.generateFont(parameter1);
    // Of the fonts built here, only fonts[8] has markup enabled, so strings drawn with it can
    // carry inline colour tags.
    mapquiz.fonts[8].getData().markupEnabled = true;


    // No border or shadow is set here, so fonts 4, 5 and 6 are plain glyphs.
    FreeTypeFontGenerator.FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter2.characters += ArUtils.getAllChars().toString("");
    parameter2.characters += "1 2 3 4 5 6 7 8 9 0 \u0621 \u221e : - \u061f  \u064c \u064f \u064f \u064b \u064e";
    // On a 1080-pixel-wide screen, 1080*22/720 = 33.
    parameter2.size = GdxWidth * 22/720 ;

    parameter2.color = Color.BLACK;
    mapquiz.fonts[4] =  fontGenerator1.generateFont(parameter2);
    parameter2.color = Color.WHITE;
    mapquiz.fonts[5] =  fontGenerator1.generateFont(parameter2);
    // fonts[6] matches fonts[0] in size but has no border or shadow.
    parameter2.size = GdxWidth * 43/720 ;
    mapquiz.fonts[6] =  fontGenerator1.generateFont(parameter2);

    // Second typeface. parameter3 never appends to characters, so fonts 1 and 7 carry only the
    // default character set.
    FreeTypeFontGenerator fontGenerator5 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/digital.ttf"));
    FreeTypeFontGenerator.FreeTypeFontParameter parameter3 = new FreeTypeFontGenerator.FreeTypeFontParameter();

    // On a 1080-pixel-wide screen, 1080*36/720 = 54.
    parameter3.size = GdxWidth * 36/720;
    parameter3.color = Color.WHITE;
    parameter3.borderColor = Color.BLACK;
    parameter3.borderStraight = true;
    parameter3.borderWidth = 1.0f;
    mapquiz.fonts[1] = fontGenerator5.generateFont(parameter3);
    parameter3.size = GdxWidth * 22/720;
    mapquiz.fonts[7] = fontGenerator5.generateFont(parameter3);

    // The generators are only needed while fonts are being created. The BitmapFonts already
    // produced keep their own glyph textures and stay usable.
    fontGenerator1.dispose();
    fontGenerator5.dispose();

    // Set only after every slot has been filled.
    mapquiz.Font_loaded=true;

}

    /**
     * manager.load only queues each file. Nothing is read until render calls manager.update, which
     * loads the queue a slice at a time.
     */
    private void LoadManager1(){
        mapquiz.manager.load("water.png", Texture.class);
        mapquiz.manager.load("qqback.jpg",Texture.class);
        mapquiz.manager.load("borderclosed.png", Texture.class);
        mapquiz.manager.load("centralclosed.png",Texture.class);
        mapquiz.manager.load("borderopen.png", Texture.class);
        mapquiz.manager.load("centralopen.png",Texture.class);
        mapquiz.manager.load("attack.png",Texture.class);
        mapquiz.manager.load("attack_long.png",Texture.class);
        mapquiz.manager.load("protect.png",Texture.class);
        mapquiz.manager.load("country attack.png",Texture.class);
        mapquiz.manager.load("far country attack.png",Texture.class);
        mapquiz.manager.load("globe.png",Texture.class);
        mapquiz.manager.load("addcoins.png", Texture.class);
        mapquiz.manager.load("addlife.png",Texture.class);
        mapquiz.manager.load("addlife2.png",Texture.class);
        mapquiz.manager.load("topbar.png",Texture.class);
        mapquiz.manager.load("scrollpan.png",Texture.class);
        mapquiz.manager.load("ScrollPaneListOn.png",Texture.class);
        mapquiz.manager.load("ScrollPaneListOff.png",Texture.class);
        mapquiz.manager.load("netDown.png",Texture.class);
        mapquiz.manager.load("netretry.png",Texture.class);
        mapquiz.manager.load("qqbox.png", Texture.class);
        mapquiz.manager.load("map_cadre.png", Texture.class);
        mapquiz.manager.load("cityinfoback.png", Texture.class);
        mapquiz.manager.load("dashed line.png", Texture.class);
        mapquiz.manager.load("qq.png", Texture.class);
        mapquiz.manager.load("btn.png", Texture.class);
        mapquiz.manager.load("btnyellowdark.png", Texture.class);
        mapquiz.manager.load("btnyellowlight2.png", Texture.class);
        mapquiz.manager.load("btngreen.png", Texture.class);
        mapquiz.manager.load("btnred.png", Texture.class);
        mapquiz.manager.load("green btn.png", Texture.class);
        mapquiz.manager.load("red button.png", Texture.class);
        mapquiz.manager.load("no more lives.png",Texture.class);
        mapquiz.manager.load("activate time.png",Texture.class);
        mapquiz.manager.load("no more coins.png",Texture.class);
        mapquiz.manager.load("no more coins msg.png",Texture.class);
        mapquiz.manager.load("close.png",Texture.class);
        mapquiz.manager.load("buy.png",Texture.class);
        mapquiz.manager.load("add5min.png",Texture.class);
        mapquiz.manager.load("add15min.png",Texture.class);
        mapquiz.manager.load("changebtn.png",Texture.class);
        mapquiz.manager.load("deletebtn.png",Texture.class);
        mapquiz.manager.load("timerback.png",Texture.class);
        mapquiz.manager.load("wronganswer.png",Texture.class);
        mapquiz.manager.load("otherplayer.png",Texture.class);
        mapquiz.manager.load("far city.png",Texture.class);
        mapquiz.manager.load("restart.png",Texture.class);
        mapquiz.manager.load("keep.png",Texture.class);
        // loading flags
        mapquiz.manager.load("countries/mr_flag.png",Texture.class);
        mapquiz.manager.load("countries/mr_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/mo_flag.png",Texture.class);
        mapquiz.manager.load("countries/mo_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/al_flag.png",Texture.class);
        mapquiz.manager.load("countries/al_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/tn_flag.png",Texture.class);
        mapquiz.manager.load("countries/tn_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/ly_flag.png",Texture.class);
        mapquiz.manager.load("countries/ly_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/eg_flag.png",Texture.class);
        mapquiz.manager.load("countries/eg_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/sd_flag.png",Texture.class);
        mapquiz.manager.load("countries/sd_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/ss_flag.png",Texture.class);
        mapquiz.manager.load("countries/ss_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/pl_flag.png",Texture.class);
        mapquiz.manager.load("countries/pl_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/lb_flag.png",Texture.class);
        mapquiz.manager.load("countries/lb_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/sy_flag.png",Texture.class);
        mapquiz.manager.load("countries/sy_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/jr_flag.png",Texture.class);
        mapquiz.manager.load("countries/jr_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/iq_flag.png",Texture.class);
        mapquiz.manager.load("countries/iq_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/kw_flag.png",Texture.class);
        mapquiz.manager.load("countries/kw_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/sa_flag.png",Texture.class);
        mapquiz.manager.load("countries/sa_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/qa_flag.png",Texture.class);
        mapquiz.manager.load("countries/qa_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/ae_flag.png",Texture.class);
        mapquiz.manager.load("countries/ae_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/bh_flag.png",Texture.class);
        mapquiz.manager.load("countries/bh_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/om_flag.png",Texture.class);
        mapquiz.manager.load("countries/om_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/ya_flag.png",Texture.class);
        mapquiz.manager.load("countries/ya_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/dj_flag.png",Texture.class);
        mapquiz.manager.load("countries/dj_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/so_flag.png",Texture.class);
        mapquiz.manager.load("countries/so_flag_closed.png",Texture.class);
        mapquiz.manager.load("countries/co_flag.png",Texture.class);
        mapquiz.manager.load("countries/co_flag_closed.png",Texture.class);
        //Sounds: all sounds in mp3 format
        mapquiz.manager.load("sounds/answer_correct.mp3", Sound.class);
        mapquiz.manager.load("sounds/answer_false.mp3",Sound.class);
        mapquiz.manager.load("sounds/btn_drop.mp3",Sound.class);
        mapquiz.manager.load("sounds/btn1.mp3",Sound.class);
        mapquiz.manager.load("sounds/btn2.mp3",Sound.class);
        mapquiz.manager.load("sounds/city_clicked.mp3",Sound.class);
    }

    @Override
    public void handleInput() {

    }

    @Override
    public void update(float dt) {
        // Does nothing beyond the empty handleInput. Loading progress is driven from render.
        handleInput();
    }

    @Override
    public void render(SpriteBatch sb) {
        handleInput();
        cam.update();
        sb.setProjectionMatrix(cam.combined);
        // This begin/end pair draws nothing. The splash is drawn by the stage below.
        sb.begin();

        sb.end();
        stage.act();
        stage.getBatch().begin();
        stage.getBatch().end();
        stage.draw();
        // Consumes any pending back press, so it is ignored while this screen is showing.
        if(mapquiz.BackPressed){
            mapquiz.BackPressed=false;
        }
        // update returns true once every queued asset has finished loading. dispose then frees
        // only this state's splash and stage, while the loaded assets stay in the shared manager.
        if (mapquiz.manager.update()){
            gsm.push(new loader(gsm));
            dispose();
        }
    }

    @Override
    public void dispose() {
        ClearActors();
        // The splash texture is owned by this state and not by the manager, so it must be freed
        // here.
        splashTexture.dispose();
        stage.dispose();
    }
}
