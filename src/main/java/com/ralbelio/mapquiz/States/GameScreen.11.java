package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.ralbelio.mapquiz.mapquiz;
import com.ralbelio.mapquiz.support.ArFont;

public class GameScreen extends State {
	// Attributes
	private static final int GdxWidth = Gdx.graphics.getWidth();
	/**
	 * These are read once when the class loads, so later resizes are not reflected.
	 */
	private static final int GdxHeight = Gdx.graphics.getHeight();
	// Arabic Font
	private ArFont arFont = new ArFont();
	// Current City
	private int CurrentCity;
	// Left Lives
	private int left_lives;
	// Cam Movement
	private boolean movingCam;
	// Timer Attributes
	private boolean TestingWon, TestingCountryWon, activated15, activated5,
			timeractivated, CountryAttacking;
	private int time, coinsToKeep, CamStepCount, Sec_Difference,
			Min_Difference;
	private Color[] timerColors;
	private long serverTime, serverTimeDifference;
	private String SearchingPlayer, MinZero, SecZero;
	// Cities
	private String[][] Net_Cities_list;
	// Limitations
	private int[][] Countrieslimits;
	private int[] My_cities;
	// Tasks
	private Timer.Task LifeTimerTask, myTimerTask;
	// Camera target and per-frame step
	private Vector3 WantedPos, stepping;
	// Buttons
	private ImprovedButton RestBTN, CountryAttack, FarCountryAttack,
			 attack_Btn, protect_Btn;
	private CityButton[] cities;
	private ImprovedTextButton KeepBTN, TimerBack, addLifeBTN;
	// Steps
	private Image[] Steps;
	private Image WrongAnswerIMG, FarCityIMG, QQboxMapcadre;
	// Labels
	private Label countryleft;
	// List
	private ImprovedList<String> list_county, list_player;
	private Stage stage_Map;
		private void SetWrongAnswerSceneVisible(boolean a) {
		WrongAnswerIMG.setVisible(a);
		RestBTN.setVisible(a);
		KeepBTN.setVisible(a);
		// CurrentCity is 1-based, and column 1 must be numeric or parseInt throws
		// NumberFormatException.
		int citymoney = Integer
				.parseInt(Net_Cities_list[CurrentCity - 1][1]);
		int stepsnum = getSavedSteps(CurrentCity - 1);
		if (CountryAttacking) {
			stepsnum = getSavedCountrySteps(mapquiz.CountryRang[CurrentCity
					- 1]);
		}
		// Coins to keep are capped by the saved steps. For example, city money 8 with 5 steps
		// gives 5.
		if (citymoney> stepsnum) {// Limited coins
			citymoney = stepsnum;
		}
		coinsToKeep = citymoney;
		KeepBTN.setText(citymoney + "");
	}

	private void ShowCitiesAfterSearch() {
		// Countrieslimits[c] is a half-open range [start, end) of 0-based city indexes.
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
			int[] myNon = new int[0];
			for (int i = 0; i < cities.length; i++) {
				if (i >= Start
						&& i < End
						&& Net_Cities_list[i][2]
								.equals(mapquiz.My_Name)) {
					cities[i].setVisible(true);
					myNon = extendArray(myNon);
					myNon[myNon.length - 1] = i;
				} else {
					cities[i].setVisible(false);
				}
			}
			for (int i : myNon) {// Each my city
				// limits rows list 1-based neighbour ids ended by a 0, and setting j to the length
				// stops the scan. Neighbours are shown even outside the selected country range.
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
			int[] myNon = new int[0];
			for (int i = 0; i < cities.length; i++) {
				if (i >= Start
						&& i < End
						&& Net_Cities_list[i][2]
								.equals(mapquiz.My_Name)) {
					myNon = extendArray(myNon);
					myNon[myNon.length - 1] = i;
				}
				// Everything is hidden first. Neighbours of my cities are then shown, and my own
				// cities are hidden again last. Reordering these loops would leave my cities
				// visible.
				cities[i].setVisible(false);
			}
			for (int i : myNon) {// Each my city
				for (int j = 0; j < mapquiz.limits[i].length; j++) {
					if (mapquiz.limits[i][j] != 0) {// not the end
						cities[mapquiz.limits[i][j] - 1]
								.setVisible(true);
					} else {
						j = mapquiz.limits[i].length;
					}
				}
			}
			for (int i : myNon) {// Each my city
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

	private void ShowSteps(int tot, int st) {
		// Tot = The Total number of steps that will appear
		// St = Saved steps
		for (Image i : Steps) {
			i.setVisible(false);
		}
		// ss marks an odd total, and now is half the total rounded up.
		int ss = tot % 2;
		int now = tot / 2;
		if (ss == 1) {
			now = (tot + 1) / 2;
		}
		for (int i = 0; i < tot - 1; i++) {// Steps without last one
			// The steps are centred on the screen. With tot = 4 (ss = 0, now = 2) the slots start
			// at W/2 - 2w, W/2 - w, W/2 and W/2 + w. With tot = 3 (ss = 1, now = 2) they start at
			// W/2 - 1.5w, W/2 - 0.5w and W/2 + 0.5w, so the odd middle slot straddles the centre.
			Steps[i].setX(GdxWidth / 2f - (now - i - ss * 0.5f)
					* Steps[i].getWidth());
			Steps[i].setVisible(true);
			String ii = "closed.png";
			String iii = "border";
			if (i != 0) {
				iii = "central";
			}
			// The owner of the city sees every step open whatever the saved count.
			if (i < st || Net_Cities_list[CurrentCity - 1][2]
					.equals(mapquiz.My_Name)) {
				ii = "open.png";
			}
			Steps[i].setDrawable(new TextureRegionDrawable(
					new TextureRegion(mapquiz.manager.get(iii
							+ ii, Texture.class))));
		}// About all steps
		// The final slot is always Steps[9] with the border texture, so Steps needs at least 10
		// images and tot at most 10 to keep the loop below index 9.
		Steps[9].setX(GdxWidth / 2f
				- (now - (tot - 1) - ss * 0.5f) * Steps[9].getWidth());
		Steps[9].setVisible(true);
		String ii = "closed.png";
		if (st >= tot || Net_Cities_list[CurrentCity - 1][2]
				.equals(mapquiz.My_Name)) {
			ii = "open.png";
		}
		Steps[9].setDrawable(new TextureRegionDrawable(new TextureRegion(
				mapquiz.manager.get("border" + ii, Texture.class))));
	}

	private void StepCam() {
		// The Motion Steps
		stage_Map.getCamera().position.x -= stepping.x;
		stage_Map.getCamera().position.y -= stepping.y;
		((OrthographicCamera) stage_Map.getCamera()).zoom -= stepping.z;
		CamStepCount++;
		// After 60 frames the camera snaps to the target, dropping the drift from 60 float
		// subtractions. Cities are filtered again once it arrives.
		if (CamStepCount >= 60) {// Last step: snap to the wanted position
			movingCam = false;
			CamStepCount = 0;
			stage_Map.getCamera().position.x = WantedPos.x;
			stage_Map.getCamera().position.y = WantedPos.y;
			((OrthographicCamera) stage_Map.getCamera()).zoom = WantedPos.z;
			ShowCitiesAfterSearch();
		}
	}

	private void TestCountryWon(int Country, int Want, int have) {
		TestingCountryWon = false;
		// The pending flag is cleared whether or not the country is won.
		if (have >= Want) {// It will win
			FarCityIMG.setVisible(false);
			FarCountryAttack.setVisible(false);
			CountryAttack.setVisible(false);
			SendCountryWonRequest(Country);
		}
	}

	private void TestWon(int CityId, int Want, int have) {
		// Test if he won the city or not
		TestingWon = false;
		// The pending flag is cleared whether or not the city is won. A win records the id before
		// the request is sent.
		if (have >= Want) {// It will win
			My_cities = extendArray(My_cities);// Add it
			My_cities[My_cities.length - 1] = CityId;
			// He Attacked
			attack_Btn.setVisible(false);
			SetFarCityVisible(false);
			SendWonRequest(CityId);
		}
	}

	private void ThisIsMyCity() {
		int countcoins = Integer
				.parseInt(Net_Cities_list[CurrentCity - 1][1]);
		String CityName = mapquiz.citiesname[CurrentCity - 1][1];
		int countmycities = getCitiesOwnedInCountry();
		String countend = ") مدن";
		// The ending depends on the count: 1, 2, 3 to 10, and 0 or 11 and above each get their own
		// form.
		if (countmycities == 1) {
			countend = ") مدينة واحدة";
		} else if (countmycities == 2) {
			countend = ") مدينتان";
		} else if (countmycities < 11 && countmycities != 0) {
			countend = ") مدن";
		} else {
			countend = ") مدينة";
		}
		// The city count of a country is end minus start.
		int stestcount = Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][1]
				- Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][0];
		String countend1 = ") مدن";
		if (stestcount == 1) {
			countend1 = ") مدينة واحدة";
		} else if (stestcount == 2) {
			countend1 = ") مدينتان";
		} else if (stestcount < 11 && stestcount != 0) {
			countend1 = ") مدن";
		} else {
			countend1 = ") مدينة";
		}
		String coutry = "لديك (" + countmycities + countend + " في "
				+ CityName + " من مجموع (" + stestcount + countend1;
		countryleft.setText(getArab(coutry, 100));
		countryleft.setVisible(true);
		// Only setVisible depends on the if. The alpha and disabled state below are set on every
		// call, and the button is fully opaque and enabled only when every city in the country is
		// owned.
		if (countcoins < 10)
			protect_Btn.setVisible(true);
				protect_Btn.getColor().a = (countmycities == stestcount) ? 1f : 0.8f;
				protect_Btn.setDisabled((countmycities == stestcount) ? false : true);
	}

	private void TickTimer() {
		time--;
		TimerBack.setText(time + "");
		// timerColors is indexed by the remaining seconds, so it needs 16 entries for 0 to 15.
		if (time > -1 && time < 16) {
			TimerBack.getLabel().setColor(timerColors[time]);
			TimerBack.setColor(timerColors[time]);
		}
		// At zero the tick task is cancelled before leaving the question box.
		if (time < 1) {// The End
			myTimerTask.cancel();
			BackFromQQ();
		}
	}

	private void activate15or5min(String Name) {
		// Preferences
		long currentTimeInMilllis = serverTime + (serverTimeDifference);
		Preferences prefs = Gdx.app.getPreferences("Timer");
		prefs.putLong(Name, currentTimeInMilllis);
		prefs.flush();
		// The countdown starts at 14:59 or 04:59, and MinZero pads the single-digit minute.
		Sec_Difference = 59;
		SecZero = "";
		if (Name.equals("15min")) {
			MinZero = "";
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
		// The task is cancelled before rescheduling so it never ticks twice per second. The first
		// tick comes after 1 s and then repeats every 1 s.
		LifeTimerTask.cancel();
		Timer.schedule(LifeTimerTask, 1, 1);
	}

	private ImprovedButton addImprovedButton(String path, float scaleX,
			float scaleY, float scale, float HE, Stage stage) {// Path,
																// width,
																// height,
																// x, y
		Button.ButtonStyle newstyle = new Button.ButtonStyle();
		newstyle.up = new TextureRegionDrawable(new TextureRegion(
				mapquiz.manager.get(path, Texture.class)));
		ImprovedButton xx = new ImprovedButton(newstyle);
		xx.setSize(scaleX, scaleY);
		xx.setPosition(scale, HE, Align.center);
		stage.addActor(xx);
		return xx;
	}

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
		ImprovedList<String> I = new ImprovedList<>(liststyle);
		I.setItems(list);
		I.setAlignment(Align.center);
		return I;
	}

	private ImprovedTextButton addImprovedTextButton(String PATH, float SCALEX,
			float SNALEY, float RESPOSW, float RESPOSH, int Align,
			BitmapFont FONT, Stage SATGE) {
		// PATH = texture, SCALEX = width, SNALEY = height,
		// RESPOSW = x, RESPOSH = y, Align = alignment of the position
		TextButton.TextButtonStyle newstyle = new TextButton.TextButtonStyle();
		newstyle.up = new TextureRegionDrawable(new TextureRegion(
				mapquiz.manager.get(PATH, Texture.class)));
		newstyle.font = FONT;
		ImprovedTextButton xx = new ImprovedTextButton(
				"test", newstyle, mapquiz.manager.get(PATH,
						Texture.class));
		xx.setSize(SCALEX, SNALEY);
		xx.setPosition(RESPOSW, RESPOSH, Align);
		SATGE.addActor(xx);
		return xx;
	}

	private ScrollPane addScrollPane(ImprovedList<String> list, float ypo, Stage STAGE) {
		ScrollPane xx = new ScrollPane(list);
		xx.setBounds(0, 0, GdxWidth, GdxHeight * 0.8f);
		xx.setSmoothScrolling(false);
		// setTransform is required for setScale to apply. At scale 0.5 the pane is drawn W/2 wide
		// from x = W/4, so with W = 800 it covers 200 to 600.
		xx.setPosition(GdxWidth / 2f - xx.getWidth() / 4, ypo);
		xx.setTransform(true);
		xx.setScale(0.5f);
		xx.setVisible(false);
		STAGE.addActor(xx);
		return xx;
	}

	private boolean containsNeighbor(int[] SattelliteCities, int city) {
		// Return true if it contains a neighbor
		if (SattelliteCities.length == 0) {
			return true;
		} else {
			for (int a : SattelliteCities) {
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
	 * place must be a valid index: an empty array or an out-of-range place throws.
	 */
	private int[] contractArray(int[] testiddunze, int place) {// Shrink the
																// array from
																// one place
		int[] temp = new int[testiddunze.length - 1];
		int now = 0;
		for (int i = 0; i < testiddunze.length; i++) {
			if (i != place) {
				temp[now] = testiddunze[i];
				now++;
			}
		}
		return temp;
	}

	private int[] extendArray(int[] u) {
		// Copy into an array one element longer
		int[] temp = new int[u.length + 1];
		System.arraycopy(u, 0, temp, 0, u.length);
		return temp;
	}

	private String getArab(String str, int MaxLengthLine) {
		String finalStr = "";
		// The number of lines is rounded up, so 250 chars with a 100-char limit gives 3. Unused
		// slots stay null and are skipped below.
		int MultiLength = str.length() / MaxLengthLine;
		if (str.length() % MaxLengthLine != 0) {// An extra length
			MultiLength = MultiLength + 1;
		}
		String[] Multi = new String[MultiLength];// For each Multi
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
		while (MultiLine < MultiLength) {
			if (!CurrentWord.toString().equals("")) {
				CurrentWord.append(" ");
			}
			CurrentWord.append(Words[i]);
			String line = CurrentWord.toString();
			if (line.length() <= MaxLengthLine) {
				i++;
				if (i != Words.length) {
					temp = line;
					continue;
				}
				// Last word
				Multi[MultiLine] = line;
				CurrentWord = new StringBuilder();
				MultiLine = MultiLength;
			} else {
				// temp is the last text that fitted, so the overflowing word starts the next line.
				// A single word longer than the limit gets a line of its own.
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
			if (Multi[j] != null) {
				finalStr += getArab22(Multi[j]);
				if (j != Multi.length - 1) {
					finalStr += "\n";
				}
			}
		}
		return finalStr;
	}
	/**
	 * Word order is reversed and each word is shaped by arFont, so left-to-right drawing reads
	 * right-to-left. Empty input returns "".
	 */
	private String getArab22(String ori) {
		ori = ori.trim();
		// TO BE RETURNED
		final StringBuilder Result = new StringBuilder();
		// How many words
		int wordnum = 0;
		// Checking space
		if (!ori.isEmpty()) {
			final String[] Array = ori.split("\\s+");
			wordnum = Array.length;
		}
		String[] OriginalArray = ori.split("\\s+");
		int LoopCou = wordnum;
		for (int i = LoopCou - 1; i >= 0; i--) {// The whole
			if (!Result.toString().equals("")) {// Space
				Result.append(" ");
			}
			String gg = OriginalArray[i];
			String rr = "";
			// connecting it
			rr = arFont.getText(gg);
			Result.append(rr);
		}
		return Result.toString();
	}

	private int getCitiesOwnedInCountry() {
		int countmycities = 0;
		for (int my = 0; my < My_cities.length; my++) {
			// My_cities holds 1-based ids, so start < id <= end matches indexes start to end-1.
			if (My_cities[my] > Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][0]
					&& My_cities[my] <= Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][1]) {
				countmycities++;
			}
		}
		return countmycities;
	}

	private boolean getCountrySavedWrongAnswer(int city) {
		Preferences prefs = Gdx.app.getPreferences("Country" + city);
		return prefs.getBoolean("CountryWrongAnswer", false);
	}

	private int getDaysDifference(long startDate, long endDate) {
		// seconds
		long different = endDate - startDate;
		// Values are seconds, so 90000 gives 1 day.
		int days = (int) different / (24 * 3600);
		// 1 day = 86400 seconds
		return days;
	}

	private int getHoursDifference(long startDate, long endDate) {
		// seconds
		long different = endDate - startDate;
		// 90000 % 86400 = 3600, which gives 1 hour.
		int hours = (int) different % (24 * 3600) / 3600;
		// 1 hour = 3600 seconds
		return hours;
	}

	private void getLeftCities() {
		String CityName = mapquiz.citiesname[CurrentCity - 1][1];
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
		int stestcount = Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][1]
				- Countrieslimits[mapquiz.CountryRang[CurrentCity - 1]][0];
		String countend1 = ") مدن";
		if (stestcount == 1) {
			countend1 = ") مدينة واحدة";
		} else if (stestcount == 2) {
			countend1 = ") مدينتان";
		} else if (stestcount < 11 && stestcount != 0) {
			countend1 = ") مدن";
		} else {
			countend1 = ") مدينة";
		}
		String coutry = "لديك (" + countmycities + countend + " في "
				+ CityName + " من مجموع (" + stestcount + countend1;
		countryleft.setText(getArab(coutry, 100));
		countryleft.setVisible(true);
	}

	private int getLives() {
		// Lives
		Preferences prefs = Gdx.app.getPreferences("Timer");
		// With nothing stored the player has 9 lives.
		left_lives = prefs.getInteger("lives", 9);
		return left_lives;
	}

	/**
	 * A tall map fills 90% of the frame width in height. Otherwise height follows the aspect
	 * ratio: a frame 500 wide and a map of 400x200 give 450 * 0.5 = 225.
	 */
	private float getMapHeight(float w, float h) {
		if (h > w) {
			return QQboxMapcadre.getWidth() * 0.9f;
		} else {
			return QQboxMapcadre.getWidth() * 0.9f * (h / w);
		}
	}

	private int getMinutesDifference(long startDate, long endDate) {
		// seconds
		long different = endDate - startDate;
		// 3725 % 3600 = 125, which gives 2 minutes.
		int minutes = (int) different % 3600 / 60;
		// 1 hour = 3600 seconds
		return minutes;
	}

	private static int getRandomIntegerBetweenRange(int min, int max) {
		// Both ends are inclusive, so 1 and 6 yield 1 to 6.
		int x = (int) (Math.random() * ((max - min) + 1)) + min;
		return x;
	}

	private int getSavedCountrySteps(int city, String OWNER) {
		Preferences prefs = Gdx.app.getPreferences("Country" + city);
		// A missing owner defaults to OWNER, so there is no reset. A different stored owner zeroes
		// the steps and persists that.
		String t = prefs.getString("CountryOwner", OWNER);
		int i = prefs.getInteger("steps", 0);
		if (!t.equals(OWNER) && i != 0) {
			i = 0;
			prefs.putInteger("steps", i);
			prefs.flush();
		}
		return i;
	}

	private int getSavedCountrySteps(int Country) {
		Preferences prefs = Gdx.app.getPreferences("Country" + Country);
		return prefs.getInteger("steps", 0);
	}

	private int getSavedSteps(int city) {
		// City files are named by the bare index and country files carry the "Country" prefix, so
		// they never share a file.
		Preferences prefs = Gdx.app.getPreferences("" + city);
		return prefs.getInteger("steps", 0);
	}

}
