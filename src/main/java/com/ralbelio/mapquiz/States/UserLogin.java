/*
 * Login screen built on a scene2d Stage: a background, login and register buttons, a colour swatch
 * that opens a colour picker, name and password fields whose input is reshaped through ArFont, and
 * a privacy link. Stored name, password and colour are read from the "login" preferences at start.
 * Login and register send asynchronous HTTP GET requests; the listener stores the server's id in
 * msgid and raises connect. render polls connect and the shared mapquiz flags each frame, so
 * screen changes happen there: id 1 pushes GameScreen, ids 3 and 4 turn the register button into
 * an update button.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.ralbelio.mapquiz.mapquiz;
import com.ralbelio.mapquiz.support.ArFont;

import java.net.URLEncoder;

/**
 * 使用者登入、修改顏色狀態。
 */

public class UserLogin extends State {

    private Stage stage;
    private TextField textFieldLogin;
    private TextField textFieldPass;
    /**
     * Unshaped password text, kept equal to PassArFont.originalText after each typed key and sent
     * to the server.
     */
    private String pass;
    private String name;
    /**
     * Raised by a 200 response to either request and cleared by render, which then acts on msgid.
     */
    private boolean connect = false;
    private boolean next = false;
    /**
     * Last id from the server: 1 means success, 3 or 4 switch the register button to the store
     * update action; other values only show the message.
     */
    private int msgid;
    private Sound btn_click_sound;
    private ImprovedButton login;
    private ImprovedButton register;
    private Image ColorImg;
    /**
     * Each field has its own ArFont that accumulates every character typed into it, so its shaped
     * output always covers the whole text.
     */
    private ArFont NameArFont = new ArFont();
    private ArFont PassArFont = new ArFont();

    UserLogin(GameStateManager gsm) {
        super(gsm);
        stage = new Stage(); // Scene2d Top class
        // Without this the stage would receive no touches or key presses.
        Gdx.input.setInputProcessor(stage); // 給定所有輸入事件給Stage處理。
        btn_click_sound = mapquiz.manager.get("sounds/btn_drop.mp3", Sound.class); // 載入按鈕點選聲。

        Image img = new Image(new Texture("ui/UI_back.jpg")); // 主畫面背景
        img.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        img.setPosition(0,0);
        stage.addActor(img);

        Image loginback = new Image(new Texture("ui/loginback.png")); // Login 的背景
        loginback.setSize(Gdx.graphics.getWidth() * 0.6f, Gdx.graphics.getHeight() * 0.7f);
        // Align.center makes the given point the centre of the panel, not its bottom-left corner.
        loginback.setPosition(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.59f, Align.center);
        stage.addActor(loginback);
        // 當中製造出兩個按鈕
        // Login button
        login = addImprovedButton("ui/loginbtn.png", Gdx.graphics.getWidth() * 0.5f, loginback.getHeight() * 0.1017f
                ,Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.31f, stage); // loginbtn
        login.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // Both buttons stay disabled until the listener's response, failure or cancel
                // path, or the catch block, re-enables them, preventing duplicate requests.
                login.setDisabled(true);
                register.setDisabled(true);
                SendLoginRequest(); // 開始向Server  Request 登入。
            }
        });
        // Register Button
        register = addImprovedButton("ui/registerbtn.png", Gdx.graphics.getWidth() * 0.6f, loginback.getHeight() * 0.275f
                ,Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.12f, stage); // registerbtn
        register.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // After a 3 or 4 reply render has swapped this button's image to the update
                // graphic, so a click opens the store instead of registering.
                if(msgid == 3 || msgid == 4) {
                    Update(); // 導向更新程序
                }else {
                    login.setDisabled(true);
                    register.setDisabled(true);
                    SendRegisterRequest(); // 開始向Server  Request 註冊。
                }
            }
        });
        // 裝飾Img 1
        Image imp = new Image(new Texture("ui/backcolorpick.png"));
        imp.setWidth(Gdx.graphics.getWidth() * 0.1f);
        // Height follows width at a fixed ratio so the decoration keeps its shape whatever the
        // screen width.
        imp.setHeight(imp.getWidth()*1.098f);
        imp.setPosition(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.8f, Align.center);
        stage.addActor(imp);
        // 裝飾Img 2 使用者選擇顏色
        ColorImg= new Image(new Texture("ui/choosedcolor.png"));
        ColorImg.setSize(imp.getWidth(), imp.getHeight());
        // Placed on exactly the same bounds as imp so the tinted swatch lies over the frame.
        ColorImg.setPosition(imp.getX(), imp.getY());
        stage.addActor(ColorImg);
        // getColor also writes the restored or random colour into mapquiz.r, g and b, which the
        // register request later sends.
        ColorImg.setColor(getColor()); // 使用者儲存顏色給予
        ColorImg.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                // The picked colour arrives later through mapquiz.colorchanged, which render polls
                // to retint the swatch.
                mapquiz.adHandler.ShowColorPicker(); // 顯示顏色選擇
            }
        });

        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(); // 造出一個輸入使用者名稱的提示框
        textFieldStyle.font = mapquiz.fonts[5];
        textFieldStyle.fontColor = Color.GRAY;
        textFieldStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture("ui/usernametype.png")));
        // Right padding of 13% of the button width keeps right-aligned text off the edge of the
        // background image.
        textFieldStyle.background.setRightWidth(login.getWidth() * 0.13f);
        // 輸入符號樣式
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = mapquiz.fonts[5];
        Label cursor = new Label("|", labelStyle);
        // A solid bar as wide as the rendered "|" glyph and 70% of the button height; the same
        // pixmap also builds the password cursor below.
        Pixmap pixmap = new Pixmap((int) cursor.getWidth(),
                (int) (login.getHeight() * 0.7f), Pixmap.Format.RGB888);
        pixmap.setColor(Color.DARK_GRAY);
        pixmap.fill();
        textFieldStyle.cursor = new Image(new Texture(pixmap)).getDrawable();

        name = GetLoginData("name"); // 使用者儲存的名字拿出來
        // Replays the stored name through NameArFont so its buffer matches the restored text and
        // later keys append to it; an empty string from GetLoginData means no replay.
        for(int i=0;i<name.length();i++) NameArFont.typing(name.charAt(i));
        // Display uses a separate ArFont in getAR, so shaping the initial text does not add to
        // NameArFont again.
        textFieldLogin = new TextField(getAR(name), textFieldStyle); // 阿拉伯語支援
        textFieldLogin.setAlignment(Align.right); // 文字對齊
        textFieldLogin.setSize(login.getWidth(), login.getHeight());
        textFieldLogin.setPosition(login.getX(), login.getY() + login.getHeight() * 5);
        stage.addActor(textFieldLogin);
        textFieldLogin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                textFieldLogin.getStyle().fontColor = Color.DARK_GRAY;
                // Clears the field only when its displayed text equals the placeholder "name";
                // otherwise the first click just darkens the text.
                if(textFieldLogin.getText().equals("name"))textFieldLogin.setText("");
            }
        });
        textFieldLogin.setTextFieldListener(new TextField.TextFieldListener(){ // 監聽使用者是否輸入文字，有的話就記錄在TextField中。

            @Override
            public void keyTyped(TextField textField, char key) {
                if(key == 32 || key == 38){ // 如果輸入空白(space)或者'&'，則刪除最後的空白
                    // These keys never reach NameArFont, so name never gains them; for a space,
                    // the space the field has just inserted is stripped from the end.
                    textField.setText(DeleteLastC(textField.getText()));
                }
                else {
                    // 轉換成阿拉伯字形並顯示。
                    textField.setText(NameArFont.typing(key));
                    // The whole field is replaced with the shaped buffer, replacing whatever the
                    // field inserted itself, while name keeps the unshaped text for the request.
                    name = NameArFont.originalText;
                }
            }
        });

        // UI 和上面name同。
        TextField.TextFieldStyle textFieldStyle2 = new TextField.TextFieldStyle();
        textFieldStyle2.font = mapquiz.fonts[5];
        textFieldStyle2.fontColor = Color.GRAY;
        textFieldStyle2.background = new TextureRegionDrawable(new TextureRegion(new Texture("ui/loginpassword.png")));
        textFieldStyle2.background.setRightWidth(login.getWidth() * 0.13f);
        textFieldStyle2.cursor = new Image(new Texture(pixmap)).getDrawable();
        pixmap.dispose(); // both cursor textures hold their own copy

        pass = GetLoginData("pass"); // 密碼
        // Same replay as for the name, so PassArFont starts from the saved password.
        for(int i=0;i<pass.length();i++) PassArFont.typing(pass.charAt(i)); // 改編方向。
        textFieldPass = new TextField(getAR(pass), textFieldStyle2);
        textFieldPass.setAlignment(Align.right);
        textFieldPass.setSize(login.getWidth(), login.getHeight());
        textFieldPass.setPosition(login.getX(), login.getY() + login.getHeight() * 3);
        stage.addActor(textFieldPass);
        textFieldPass.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                textFieldPass.getStyle().fontColor = Color.DARK_GRAY;
                // Placeholder check for the password field compares against "PASS".
                if(textFieldPass.getText().equals("PASS"))textFieldPass.setText("");
            }
        });
        textFieldPass.setTextFieldListener(new TextField.TextFieldListener(){ // 同name.

            @Override
            public void keyTyped(TextField textField, char key) {
                if(key == 32 || key == 38){
                    textField.setText(DeleteLastC(textField.getText()));
                }
                else {
                    textField.setText(PassArFont.typing(key));
                    // pass mirrors the unshaped buffer, just as name does for the login field.
                    pass = PassArFont.originalText;
                }
            }
        });
        // 隱私權政策按鈕
        ImprovedButton Privacy = addImprovedButton("ui/Privacy.png", imp.getWidth() * 0.5f, imp.getWidth() * 0.5f,
                Gdx.graphics.getWidth() * 0.85f, Gdx.graphics.getHeight() * 0.75f, stage);
        Privacy.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                btn_click_sound.play();
                Gdx.net.openURI("http://mapquiz-server.example/mapquiz/Privacy.html"); //隱私權政策
            }
        });
    }

    private String DeleteLastC(String text){
        // Only one trailing space is removed, e.g. "abc " becomes "abc"; null, empty or text not
        // ending in a space is returned unchanged.
        if(text!=null&&text.length()>0&&text.charAt(text.length()-1)==' ')return text.substring(0,text.length()-1);
        return text;
    }

    private String GetLoginData(String text){ // 得到使用者儲存資料。
        Preferences prefs = Gdx.app.getPreferences("login");
        // Missing keys give an empty string, so a first start shows empty fields.
        return prefs.getString(text, "");
    }

    private void SaveLoginData(String n, String p){ // 儲存使用者資料
        Preferences prefs = Gdx.app.getPreferences("login");
        prefs.putString("name", n);
        prefs.putString("pass", p);
        // The colour is saved together with the credentials so getColor restores it next time.
        prefs.putInteger("r", mapquiz.r);
        prefs.putInteger("g", mapquiz.g);
        prefs.putInteger("b", mapquiz.b);
        // flush is needed to write the preferences to storage.
        prefs.flush();
    }

    private void SendLoginRequest(){ // 向Server要求登入事件。
        try {
            Net.HttpResponseListener listener = new Net.HttpResponseListener() { // 非同步監聽回應。

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    int statusCode = httpResponse.getStatus().getStatusCode(); // 回應的狀態碼。
                    // Only a 200 reply sets connect; any other status just re-enables the buttons,
                    // so render never acts on it.
                    if (statusCode == 200) { // 亦解碼json格式。
                        String result = httpResponse.getResultAsString(); // 讀取訊息
                        JsonReader jsonreader = new JsonReader(); // 創建一個Json解碼器
                        JsonValue base = jsonreader.parse(result); // 創建一個Json base
                        JsonValue arr = base.get("login"); // 獲取到對應login欄位值的部分。
                        // Expects a body shaped like
                        // {"login":[{"id":..,"msg":..,"r":..,"g":..,"b":..}]} and reads only the
                        // first entry.
                        JsonValue c = arr.get(0); // 獲取第一筆資料
                        msgid = c.getInt("id"); // 回應狀態值：1.登入成功
                        mapquiz.msg = c.getString("msg"); // 伺服器發來的話會回覆給玩家顯示。
                        mapquiz.adHandler.ShowMsg();
                        if (msgid == 1) { // 登入成功時
                            mapquiz.My_Name = name;
                            mapquiz.pass = pass;
                            // On success the colour stored on the server replaces the local one
                            // before it is saved.
                            mapquiz.r = c.getInt("r"); // 儲存登入確保的使用者顏色
                            mapquiz.g = c.getInt("g");
                            mapquiz.b = c.getInt("b");
                            SaveLoginData(name, pass); // 儲存使用者資料
                        }
                        // The screen change is left to render, which checks this flag every frame.
                        connect = true; // 在render()中處理
                    }
                    login.setDisabled(false);
                    register.setDisabled(false);
                }

                @Override
                public void failed(Throwable t) {
                    // Shown for any transport failure, including the 6000 ms timeout.
                    mapquiz.msg = "لا يوجد إتصال بالإنترنت"; // 向使用者回饋沒網路的訊息。
                    mapquiz.adHandler.ShowMsg();
                    login.setDisabled(false);
                    register.setDisabled(false);
                }

                @Override
                public void cancelled() {
                    login.setDisabled(false); // 請求取消時重新啟用按鈕
                    register.setDisabled(false);
                }

            };
            // name and pass are URL-encoded as UTF-8 so Arabic letters and symbols survive in the
            // query string.
            String url = "http://mapquiz-server.example/mapquiz/login.php?pack="+mapquiz.pack+"&versioncode=3&name=" + URLEncoder.encode(name, "UTF-8")
                    + "&pass=" + URLEncoder.encode(pass, "UTF-8"); // 登入網址。
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET); // 發送一個get請求
            httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            httpRequest.setUrl(url);
            httpRequest.setTimeOut(6000);
            Gdx.net.sendHttpRequest(httpRequest, listener);
        }catch (Exception e) {
            login.setDisabled(false);
            register.setDisabled(false);
        }
    }

    private void SendRegisterRequest(){ // 請求註冊
        try {
            Net.HttpResponseListener listener = new Net.HttpResponseListener() { // 非同步監聽回應。
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    int statusCode = httpResponse.getStatus().getStatusCode(); // 狀態碼
                    if (statusCode == 200) { // 解析json的style。
                        String result = httpResponse.getResultAsString();
                        JsonReader jsonreader = new JsonReader();
                        JsonValue base = jsonreader.parse(result);
                        // Same reply shape as login but under the "register" key; no colour is
                        // read back.
                        JsonValue arr = base.get("register");
                        JsonValue c = arr.get(0);
                        msgid = c.getInt("id");
                        mapquiz.msg = c.getString("msg");
                        mapquiz.adHandler.ShowMsg();
                        // A successful registration counts as logged in: the credentials are
                        // copied to mapquiz and saved, and render opens GameScreen.
                        if (msgid == 1) {
                            mapquiz.My_Name = name;
                            mapquiz.pass = pass;
                            SaveLoginData(name, pass);
                        }
                        connect = true;
                    }
                    login.setDisabled(false);
                    register.setDisabled(false);
                }

                @Override
                public void failed(Throwable t) {
                    mapquiz.msg = "لا يوجد إتصال بالإنترنت";
                    mapquiz.adHandler.ShowMsg();
                    login.setDisabled(false);
                    register.setDisabled(false);
                }

                @Override
                public void cancelled() {
                    login.setDisabled(false);
                    register.setDisabled(false);
                }

            };
            // Register also sends the current colour components so the server stores the player's
            // colour.
            String url = "http://mapquiz-server.example/mapquiz/register.php?pack="+mapquiz.pack+"&versioncode=3&name=" + URLEncoder.encode(name, "UTF-8")
                    + "&pass=" + URLEncoder.encode(pass, "UTF-8")
                    + "&r=" + mapquiz.r + "&g=" + mapquiz.g + "&b=" + mapquiz.b; // 註冊網址。
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            httpRequest.setUrl(url);
            httpRequest.setTimeOut(6000);
            Gdx.net.sendHttpRequest(httpRequest, listener);
        }catch (Exception e) {
            login.setDisabled(false);
            register.setDisabled(false);
        }
    }

    private void Update(){ // open url
        // Reached only from the register button after the server replied with id 3 or 4.
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.ralbelio.mapquiz");
    }

    /**
     * w and h set the size and (x, y) the centre; the button is added to the stage before it is
     * returned.
     */
    private ImprovedButton addImprovedButton(String path, float w, float h, float x, float y, Stage stage){
        TextureRegionDrawable img = new TextureRegionDrawable(new TextureRegion(new Texture(path)));
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = img;
        ImprovedButton button = new ImprovedButton(buttonStyle);
        button.setSize(w ,h);
        button.setPosition(x, y, Align.center);
        stage.addActor(button);
        return button;
    }

    private String getAR(String text){ // 阿拉伯語字形轉換
        // A fresh ArFont each call, so converting text for display does not alter the per-field
        // buffers.
        ArFont arFont = new ArFont();
        return arFont.getText(text);
    }

    private Color getColor(){ // 初始化顏色
        Preferences prefs = Gdx.app.getPreferences("login");
        // Each stored component falls back to a random 0–255 value when no colour has been saved
        // yet.
        mapquiz.r = prefs.getInteger("r", getRandomIntegerBetweenRange(0,255));
        mapquiz.g = prefs.getInteger("g", getRandomIntegerBetweenRange(0,255));
        mapquiz.b = prefs.getInteger("b", getRandomIntegerBetweenRange(0,255));
        // Scales 0–255 to the 0–1 range Color expects, e.g. 51 gives 0.2 and 255 gives 1.0.
        float r = (float)mapquiz.r/255;
        float g = (float)mapquiz.g/255;
        float b = (float)mapquiz.b/255;
        return new Color(r, g, b, 1);
    }

    private static int getRandomIntegerBetweenRange(int min, int max){ // 取得min到max之間的隨機整數
        // Math.random() is in [0,1), so with 0 and 255 the product is below 256 and the cast gives
        // 0..255, e.g. 0.999 gives 255.
        return (int)(Math.random()*((max-min)+1))+min;
    }

    @Override
    public void handleInput() {

    }

    @Override
    public void update(float dt) {
        handleInput();
    }

    @Override
    public void render(SpriteBatch sb) { // 所有畫面更新
        handleInput();
        //render image
        cam.update();
        // The camera's combined matrix makes the sprite batch draw in the 800x480 world set up by
        // State.
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.end();
        //render stage
        stage.act();
        stage.getBatch().begin();
        stage.getBatch().end();
        stage.draw();
        if(mapquiz.colorchanged){ // 使用者選完要的顏色
            // Cleared before retinting so each picker result is applied once.
            mapquiz.colorchanged = false;
            float r = (float)mapquiz.r/255;
            float g = (float)mapquiz.g/255;
            float b = (float)mapquiz.b/255;
            ColorImg.setColor(new Color(r, g, b, 1));
        }
        if(mapquiz.BackPressed){ // 倒退鍵
            // Back presses are consumed and ignored on this screen.
            mapquiz.BackPressed = false;
        }
        if(next){ // 接下來將要載入所有圖片
            next = false;
            gsm.push(new loader(gsm));
            dispose();
        }
        if(connect){ // 已收到伺服器回應
            connect = false;
            // After pushing the next screen this stage is disposed, so nothing below should touch
            // it.
            if(msgid == 1){ // 登入成功
                gsm.push(new GameScreen(gsm)); // 進入遊戲
                dispose();
            }else if(msgid == 3 || msgid == 4){ // 顯示更新按鈕
                // login is hidden and register's up image swapped, so its click handler now routes
                // to Update.
                login.setVisible(false);
                register.getStyle().up = new TextureRegionDrawable(new TextureRegion(new Texture("ui/updatebtn.png")));
            }
        }
    }

    @Override
    public void dispose() {
        // Releases the stage and its batch.
        stage.dispose();
    }
}
