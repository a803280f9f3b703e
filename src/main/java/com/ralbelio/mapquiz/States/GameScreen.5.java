package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralbelio.mapquiz.mapquiz;

/**
 * This screen holds the city info panel and the attack, far attack, protect and country attack
 * buttons, all on stage_buttons and hidden until shown.
 */
public class GameScreen extends State {

	/**
	 * These are read once, when the class loads, so Gdx must already be initialised by then. They
	 * also keep the size from that moment, while some layout below reads Gdx.graphics directly.
	 */
	private static final int GdxWidth = Gdx.graphics.getWidth();
	private static final int GdxHeight = Gdx.graphics.getHeight();

	private int CurrentCity;
	private int left_lives;
	private boolean Net_QQ_loaded;

	private Stage stage_buttons;
	private Image QQboxWhite, QQboxColored, QQboxMapcadre, QQboxMap, ChangeColorBack, ChangeColorBTN;
	private Label CityName, CountryName, PlayerMapName, LastAttackTime, LastAttacker;
	private Label countryleft;
	private Image[] Steps;
	private String[] CountriesList;

	private int coins;
	private int coinsToSubtract;
	private ImprovedTextButton addCoinsBTN;

	// Sounds
	private Sound btn_click_sound;

	// buttons
	private Image FarCityIMG;
	private ImprovedButton attack_Btn, attackFarCity_Btn, protect_Btn, CountryAttack,
	FarCountryAttack, Close_CityInfo_BTN;
	
	
	private boolean activated15, activated5, FarAttack;


	private void LoadCityinfo() {

		QQboxWhite = AddImage("cityinfoback.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f,
				GdxHeight / 2f, Align.center, false, stage_buttons);
		QQboxColored = AddImage("dashed line.png", GdxWidth * 0.8f, GdxHeight * 0.8f, GdxWidth / 2f,
				GdxHeight / 2f, Align.center, false, stage_buttons);

		// Both sides come from the screen width, so the frame is square. For example, 1280 px wide
		// gives a 192 px square.
		QQboxMapcadre = AddImage("map_cadre.png", Gdx.graphics.getWidth() * 0.15f,
				Gdx.graphics.getWidth() * 0.15f, Gdx.graphics.getWidth() / 6f, Gdx.graphics.getHeight() / 1.8f,
				Align.bottomLeft, false, stage_buttons);

		// This has the same bounds as the frame, so the map image sits inside it.
		QQboxMap = AddImage(null, Gdx.graphics.getWidth() * 0.15f, Gdx.graphics.getWidth() * 0.15f,
				Gdx.graphics.getWidth() / 6f, Gdx.graphics.getHeight() / 1.8f,
				Align.bottomLeft, false, stage_buttons);


		// adding the change color button for the map
		ChangeColorBack = new Image(new Texture("ui/backcolorpick.png"));
		ChangeColorBack.setSize(QQboxMapcadre.getWidth() * 0.5f, QQboxMapcadre.getWidth() * 0.5f);
		// Top-aligning at the frame's bottom centre puts the back image just under the map frame.
		ChangeColorBack.setPosition(QQboxMapcadre.getX(Align.center), QQboxMapcadre.getY(), Align.top);
		ChangeColorBack.setVisible(false);
		stage_buttons.addActor(ChangeColorBack);

		ChangeColorBTN = new Image(new Texture("ui/choosedcolor.png"));
		ChangeColorBTN.setSize(ChangeColorBack.getWidth(), ChangeColorBack.getHeight());
		// This copies the back image's bottom-left corner and size, so the two overlap exactly. It
		// must run after the back image is positioned.
		ChangeColorBTN.setPosition(ChangeColorBack.getX(), ChangeColorBack.getY());
		ChangeColorBTN.setVisible(false);
		ChangeColorBTN.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btn_click_sound.play();

				// Clearing the input processor stops the stage from taking touches while the color
				// picker is open. Whatever handles the picker result has to set the processor
				// back, or the screen stays unresponsive.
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




		// load player lives

		Steps = new Image[10];

		// Ten life images are created, indices 0 to 9.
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

		attackFarCity_Btn = addImprovedButton("attack_long.png", GdxWidth / 4f, GdxHeight * 0.12f,
				GdxWidth / 2f, GdxHeight * 0.14f, stage_buttons);
		attackFarCity_Btn.setVisible(false);

		attackFarCity_Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				btn_click_sound.play();

				// Lives are checked before coins, so a player with neither sees only the lives
				// warning.
				if(left_lives > 0 || activated5 || activated15) {

					// take the money if the far city found
					if(coins >= 5) {

						// for saving data set in the game
						SaveCoinsToSubtract(5);
						// This collects every local deduction not yet settled. For example, a far
						// city attack (5) then a far country attack (7) gives 12.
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

					// Protection needs at least 10 coins. No coins are deducted in this handler.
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


		countryleft = AddLabel(mapquiz.fonts[2], "2/7",  Align.center, GdxWidth / 2f, GdxHeight * 0.06f, Align.center, false, stage_buttons);

		// close button
		Close_CityInfo_BTN = addImprovedButton("close.png", GdxWidth * 0.05f,
				GdxWidth * 0.05f, GdxWidth * 0.84f, GdxHeight * 0.815f, stage_buttons);
		// The int is packed RGBA8888, with alpha 0xff, so the colour is fully opaque.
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
		// Alpha 0 hides the bar but keeps it hit-testable. setVisible(false) would stop it from
		// receiving clicks.
		bar.getColor().a = 0;
		bar.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CancelCityClick();
			}
		});

	}


	private void LoadCountriesList() {
		// Index 0 is the entry for all countries, and indices 1 to 23 are single countries.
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


}
