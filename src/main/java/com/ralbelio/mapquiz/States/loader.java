/*
 * Second loading screen: it shows a splash with a progress bar and reads limits.json into static
 * arrays on mapquiz. It also queues the city textures into the shared asset manager. Each frame,
 * render advances the manager and widens the bar to match its progress. When loading completes, it
 * pushes a UserLogin state and disposes its own textures and stage.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.ralbelio.mapquiz.mapquiz;

public class loader extends State {
    private Stage stage = new Stage();
    private Texture splashTexture =  new Texture("splash2.png");
    private Image SplashImg=new Image(splashTexture);
    private Texture BarTexture;
    private Image BarFixed,BarStatus;
    /**
     * Package-private, so it is reachable from introduction, which creates it.
     */
    loader(GameStateManager gsm) {
        super(gsm);
        int Hscreen = Gdx.graphics.getHeight();
        float Wscreen = Gdx.graphics.getWidth();
        SplashImg.setSize(Wscreen,Hscreen);
        SplashImg.setPosition(0,0);
        stage.addActor(SplashImg);

        BarTexture=new Texture("bar.png");
        BarFixed=new Image(BarTexture);
        // Track is 75% of the screen wide and 1% high, centred horizontally at 10% of the height.
        // For example, 1080x1920 gives 810 by 19.2 centred at (540, 192).
        BarFixed.setSize(Wscreen*0.75f,Hscreen*0.01f);
        BarFixed.setPosition(Wscreen*0.5f,Hscreen*0.1f, Align.center);
        // Partial alpha makes the track show dimmer than the filled bar drawn over it.
        BarFixed.getColor().a=0.6f;
        stage.addActor(BarFixed);

        BarStatus=new Image(BarTexture);
        // Starts at 10% of the track width and shares the track's bottom-left corner, so it fills
        // from the left.
        BarStatus.setSize(BarFixed.getWidth()*0.1f,BarFixed.getHeight());
        BarStatus.setPosition(BarFixed.getX(),BarFixed.getY());
        stage.addActor(BarStatus);

        LoadLimitsJson();
        LoadManager2();
    }
    private void ClearActors() {
        SplashImg.clear();
        BarFixed.clear();
        BarStatus.clear();
    }
    private void LoadLimitsJson(){
        JsonReader jsonReader=new JsonReader();
        JsonValue mapsJson=jsonReader.parse(Gdx.files.internal("limits.json")).get("maps");
        // Each map gets 15 limit slots. A limits array with more than 15 entries throws on index
        // 15, and a shorter one leaves the remaining slots at 0.
        mapquiz.limits = new int[mapsJson.size][15];
        mapquiz.citiesname = new String[mapsJson.size][2];
        mapquiz.CountryRang=new int[mapsJson.size];
        JsonValue diffJson;
        for(int j=0;j < mapsJson.size; j++) {
            // Column 0 holds the map's name and column 1 its country. The row index matches limits
            // and CountryRang.
            mapquiz.citiesname[j][0]=mapsJson.get(j).getString("name");
            mapquiz.citiesname[j][1]=mapsJson.get(j).getString("country");
            mapquiz.CountryRang[j]=mapsJson.get(j).getInt("rang");
            diffJson=mapsJson.get(j).get("limits");
            for (int i = 0;i < diffJson.size;i++) {
                mapquiz.limits[j][i]=diffJson.getInt(i);
            }
        }
    }
    private void LoadManager2(){
        // Queues cities/1.png through cities/339.png, which is 339 textures.
        for(int i=1;i<340;i++){
            mapquiz.manager.load("cities/"+i+".png",Texture.class);
        }
    }
    @Override
    public void handleInput() {

    }

    @Override
    public void update(float dt) {
        handleInput();
    }

    @Override
    public void render(SpriteBatch sb) {
        handleInput();
        cam.update();
        sb.setProjectionMatrix(cam.combined);
        sb.begin();

        sb.end();
        stage.act();
        stage.getBatch().begin();
        stage.getBatch().end();
        stage.draw();
        if (mapquiz.manager.update()){
            gsm.push(new UserLogin(gsm));
            dispose();
        }
        else {
            // The manager's progress runs from 0 to 1, so the bar width is the track width times
            // progress. For example, 0.5 on an 810-pixel track gives 405.
            BarStatus.setWidth(BarFixed.getWidth()*mapquiz.manager.getProgress());
        }
        // Consumes any pending back press, so back is ignored during loading.
        if(mapquiz.BackPressed){
            mapquiz.BackPressed=false;
        }
    }
    @Override
    public void dispose() {
        ClearActors();
        splashTexture.dispose();
        // The bar texture is shared by both bar images and created by this state, so it is freed
        // once here.
        BarTexture.dispose();
        stage.dispose();
    }
}
