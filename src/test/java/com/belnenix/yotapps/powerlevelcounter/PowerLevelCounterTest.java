/*
 * Drives the app under Robolectric the way a person would and checks what each job leaves behind.
 * Every test gets a fresh activity from Start.launch, which resets the Settings statics. Taps go
 * through Start.tap one view id at a time. The checks read three things: text that is on screen,
 * rows in the database through a separate DatabaseAdapter, and the statics the screens write, such
 * as personRatio, the exercise scores, playerLevel and HeroAdapter.heroList. The first group
 * follows the screens in order, and the second checks formatting, comparison, storage and settings
 * rules directly.
 */
package com.belnenix.yotapps.powerlevelcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenix.yotapps.powerlevelcounter.fragments.BackScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.CalculatingScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.ChestScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.LegsScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.PersonalInfoScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.ShouldersScreen;
import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The app's jobs, tapped through as a person does, then the rules they rest on.
 * Statics live on between tests: each test starts as a new process of the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerLevelCounterTest {
	/**
	 * Kept so that restart can take this same activity down through destroy before a new one is
	 * built.
	 */
	private ActivityController<PowerLevelCounter> controller;
	private PowerLevelCounter activity;
	/**
	 * Opened on the current activity to insert, count and read rows directly, without going
	 * through any screen.
	 */
	private DatabaseAdapter base;
	/**
	 * The description that marks the player's own rows, as opposed to the built-in heroes.
	 */
	private String you;
	/**
	 * The number of built-in heroes in resources, which is the row count a fresh database should
	 * have.
	 */
	private int heroes;

	@Before
	public void start() throws Exception {
		// Launch comes first because both lookups below need a live activity.
		launch();
		you = activity.getString(R.string.you_desc);
		heroes = activity.getResources().getStringArray(R.array.hero_names).length;
	}

	/**
	 * Replaces activity and base together, so that after a restart no helper still points at the
	 * destroyed activity.
	 */
	private void launch() throws Exception {
		controller = Start.launch();
		activity = controller.get();
		base = new DatabaseAdapter(activity);
	}

	/**
	 * Going all the way through destroy before launching means the new activity can only see what
	 * was already stored, which is how the tests prove that data persists.
	 */
	private void restart() throws Exception {
		controller.pause().stop().destroy();
		launch();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	/**
	 * findViewById returns null for ids whose screen is not in the layout, so null counts as not
	 * shown; isShown also needs every ancestor to be visible.
	 */
	private boolean shown(int id) {
		return view(id) != null && view(id).isShown();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((Checkable) view(id)).isChecked();
	}

	/**
	 * Each tap waits on the looper before the next id is looked up, so a later id may belong to
	 * the screen an earlier tap opened.
	 */
	private void tap(int... ids) throws Exception {
		for (int id : ids) Start.tap(view(id));
	}

	/** Holds a + or - button down until it has clicked the given number of times (two or more), then lets go. */
	private void hold(int id, int clicks) {
		View button = view(id);
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The wait counts the click on touch down, one at 400 ms, then one every 80 ms, plus 40 ms
		// of slack halfway to the next. For 3 clicks it idles 520 ms, which covers clicks at 0,
		// 400 and 480 ms but stops before the one at 560 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400 + 80 * (clicks - 2) + 40));
		// ACTION_UP removes the pending repeat, so no further clicks arrive after release.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private void toShoulders() throws Exception {
		// Each Next keeps that screen's current values, so the shoulders screen is reached with
		// every count at its start value.
		tap(R.id.tvStart, R.id.ivPersonalInfoNext, R.id.ivChestNext, R.id.ivLegsNext, R.id.ivBackNext);
	}

	private void answer(int button) {
		// Idling after the click lets the dialog's handler finish before the caller asserts
		// anything.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Start.idle();
	}

	// The jobs

	@Test
	public void startShowsTheMenuAndFillsTheHeroesOnce() throws Exception {
		for (int id : new int[] {R.id.tvStart, R.id.tvMenuList, R.id.tvMenuInfo, R.id.tvSettings}) assertTrue(shown(id));
		assertEquals(heroes, base.getRowCount());
		assertEquals(heroes, HeroAdapter.heroList.size());
		// The row count stays at heroes after a restart, so the heroes are inserted only on the
		// first run.
		restart();
		assertEquals(heroes, base.getRowCount());
		// recreated with saved state, as on rotation: one screen, the menu
		tap(R.id.tvMenuInfo);
		// Recreating with saved state while info is open must still leave a single child in
		// plc_layout, and that child is the menu.
		activity = controller.recreate().get();
		assertEquals(1, ((ViewGroup) view(R.id.plc_layout)).getChildCount());
		assertTrue(shown(R.id.tvStart));
	}

	@Test
	public void infoOpensAndGoesBack() throws Exception {
		tap(R.id.tvMenuInfo);
		assertTrue(shown(R.id.tvInfoText));
		tap(R.id.ivInfoScreenBack);
		assertTrue(shown(R.id.tvStart));
	}

	@Test
	public void listShowsHeroesByPowerWithYourScore() throws Exception {
		// Scores are stored in millions, so 5.0E-4 lists as 500, between Street Brawler at 120 and
		// Temple Monk at 1800.
		base.insertDataWithNameCheck("Kai", you, "5.0E-4");
		restart();
		tap(R.id.tvMenuList);
		ListView list = (ListView) view(R.id.lvHeroList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.tvListHeroName)).getText().toString();
			rows.add(name + " " + ((TextView) row.findViewById(R.id.tvListPowerLevel)).getText());
			// The player's row is picked out by name and must use selector_hero as its background,
			// while every other row uses list_selector.
			int background = name.equals("Kai") ? R.drawable.selector_hero : R.drawable.list_selector;
			assertEquals(background, shadowOf(row.getBackground()).getCreatedFromResId());
		}
		assertEquals(Arrays.asList("Village Farmer 5", "Street Brawler 120", "Kai 500", "Temple Monk 1800"), rows.subList(0, 4));
		// The tenth row shows that hero levels in the millions are written with "mln".
		assertEquals("Moon Breaker 350 mln", rows.get(9));
		tap(R.id.ivListBack);
		assertTrue(shown(R.id.tvStart));
	}

	@Test
	public void settingsAreSavedAndReadBackAfterARestart() throws Exception {
		tap(R.id.tvSettings);
		assertTrue(checked(R.id.cbSound));
		assertTrue(checked(R.id.rbMetric));
		// The sound box starts checked, so one tap turns sound off.
		tap(R.id.cbSound, R.id.rbImperial, R.id.ivSettingsBack);
		restart();
		tap(R.id.tvSettings);
		assertFalse(checked(R.id.cbSound));
		assertTrue(checked(R.id.rbImperial));
		tap(R.id.ivSettingsBack, R.id.tvStart);
		// In imperial the default height of 71 inches reads as 5' 11.0''.
		assertEquals(activity.getString(R.string.in_feet), text(R.id.tvPersonalHeightUnits));
		assertEquals("5' 11.0''", text(R.id.tvHeightValue));
		assertEquals(activity.getString(R.string.in_lbs), text(R.id.tvPersonalWeightUnits));
		assertEquals("170", text(R.id.tvWeightValue));
	}

	@Test
	public void resetDataAsksThenLeavesTheHeroesAlone() throws Exception {
		base.insertDataWithNameCheck("Kai", you, "5.0E-4");
		restart();
		tap(R.id.tvSettings, R.id.tvResetData);
		assertEquals(activity.getString(R.string.delete_question), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The negative answer leaves every row in place, including the player's.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(heroes + 1, base.getRowCount());
		tap(R.id.tvResetData);
		answer(AlertDialog.BUTTON_POSITIVE);
		// A new adapter reads the table afresh, so this count is what the reset actually left in
		// storage.
		assertEquals(heroes, new DatabaseAdapter(activity).getRowCount());
		assertEquals(heroes, HeroAdapter.heroList.size());
		for (Hero hero : HeroAdapter.heroList) assertFalse(hero.description.equals(you));
		assertTrue(shown(R.id.tvStart));
	}

	@Test
	public void personalInfoStepsRepeatWhileHeldAndStopAtTheBounds() throws Exception {
		// One tap each moves height from 180 to 181 and weight from 75 to 74.
		tap(R.id.tvStart, R.id.ivPersonalHeightAdd, R.id.ivPersonalWeightSub);
		assertEquals("181", text(R.id.tvHeightValue));
		assertEquals("74", text(R.id.tvWeightValue));
		hold(R.id.ivPersonalHeightAdd, 3);
		// Idling a second after release shows no repeat fires late: 181 plus 3 clicks gives 184.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("184", text(R.id.tvHeightValue));
		// A hundred clicks go past both bounds, and the values stop at 250 cm and 10 kg.
		hold(R.id.ivPersonalHeightAdd, 100);
		hold(R.id.ivPersonalWeightSub, 100);
		assertEquals("250", text(R.id.tvHeightValue));
		assertEquals("10", text(R.id.tvWeightValue));
		tap(R.id.ivPersonalInfoNext);
		// personRatio is (weight / height / .41428) raised to the power 1/8; here 10 / 250 = 0.04.
		assertEquals(Math.pow(10 / 250.0 / .41428, 1 / 8.0), PersonalInfoScreen.personRatio, 1e-12);
		assertTrue(shown(R.id.tvChestTitle));
	}

	@Test
	public void exerciseScreensCountMoveAndScore() throws Exception {
		// Subtracting at zero keeps push-ups at 0 rather than going negative.
		tap(R.id.tvStart, R.id.ivPersonalInfoNext, R.id.ivChestPushupsSub);
		assertEquals("0", text(R.id.tvChestPushupsValue));
		tap(R.id.ivChestPushupsAdd, R.id.ivChestPushupsAdd, R.id.ivChestNext);
		double ratio = PersonalInfoScreen.personRatio;
		// Two push-ups score (0.020 × 2^1.6 / 3)^1.15 × personRatio.
		assertEquals(Math.pow(0.020 * Math.pow(2, 1.6) / 3, 1.15) * ratio, ChestScreen.chestScore, 1e-12);
		tap(R.id.ivLegsRunningAdd, R.id.ivLegsRunningAdd, R.id.ivLegsRunningSub);
		// Running moves in steps of 0.5, so add, add, sub ends at 0.5.
		assertEquals("0.5", text(R.id.tvLegsRunningValue));
		// Going back shows chest's value kept at 2.
		tap(R.id.ivLegsBack);
		assertEquals("2", text(R.id.tvChestPushupsValue));
		tap(R.id.ivChestNext, R.id.ivLegsNext);
		assertEquals(Math.pow(0.090 * Math.pow(0.5, 1.6) / 3, 1.15) * ratio, LegsScreen.legsScore, 1e-12);
		tap(R.id.ivBackPullupsAdd, R.id.ivBackNext);
		// One pull-up gives 0.08 × 1^1.6, so the score is (0.08 / 3)^1.15 × personRatio.
		assertEquals(Math.pow(0.08 / 3, 1.15) * ratio, BackScreen.backScore, 1e-12);
		tap(R.id.ivShouldersBack);
		assertEquals("1", text(R.id.tvBackPullupsValue));
		tap(R.id.ivBackNext, R.id.ivShouldersHandstandAdd, R.id.ivShouldersNext);
		// After one tap on handstand add, the value entering the formula is 3.
		assertEquals(Math.pow(Math.pow(3, 1.6) / 20, 1.15) * ratio, ShouldersScreen.shouldersScore, 1e-12);
	}

	@Test
	public void calculatingEndsInAPowerLevelAboveAHeroOrBeyondMeasure() throws Exception {
		toShoulders();
		hold(R.id.ivShouldersHandstandAdd, 4);
		tap(R.id.ivShouldersNext);
		// This is false because Start.tap waits until the calculating layer is hidden.
		assertFalse(shown(R.id.rlCalculating));
		// A level of 326 falls between Street Brawler (120) and Temple Monk (1800), so Street
		// Brawler is the stronger hero shown.
		assertEquals("326", text(R.id.tvResultPower));
		assertEquals(activity.getString(R.string.more_power_than), text(R.id.tvResultMoreThan));
		assertEquals("Street Brawler", text(R.id.tvResultWeaker));
		// Index 1 is the second hero's description, matching Street Brawler.
		assertEquals(activity.getResources().getStringArray(R.array.hero_descriptions)[1], text(R.id.tvResultDescription));
		tap(R.id.ivResultBack);
		toShoulders();
		// Two hundred press clicks push the level past the top of the scale, and the weaker-hero
		// text becomes a single space.
		hold(R.id.ivShouldersPressAdd, 200);
		tap(R.id.ivShouldersNext);
		assertEquals(activity.getString(R.string.beyond_measure_long), text(R.id.tvResultMoreThan));
		assertEquals(" ", text(R.id.tvResultWeaker));
	}

	@Test
	public void saveScoreStoresYourLevelAndUpdatesItByName() throws Exception {
		toShoulders();
		// Cancel returns to the menu without writing a row.
		tap(R.id.ivShouldersHandstandAdd, R.id.ivShouldersNext, R.id.ivResultSave, R.id.tvSaveCancel);
		assertTrue(shown(R.id.tvStart));
		assertEquals(heroes, base.getRowCount());
		// Two rounds under the same name: the second save updates Kai instead of adding a row, so
		// both the count and the list hold one Kai.
		for (int level = 0; level < 2; level++) {
			toShoulders();
			tap(R.id.ivShouldersHandstandAdd, R.id.ivShouldersNext, R.id.ivResultSave);
			assertEquals(CalculatingScreen.valueTransfer, text(R.id.tvSaveValue));
			((EditText) view(R.id.etEnterName)).setText("Kai");
			tap(R.id.tvSaveSave);
			assertTrue(shown(R.id.tvStart));
			assertEquals(heroes + 1, base.getRowCount());
			// The player's row comes right after the heroes in the table.
			Hero saved = base.getData(heroes + 1);
			assertEquals("Kai", saved.name);
			assertEquals(you, saved.description);
			// The stored double must equal the calculated level exactly, with a tolerance of 0.
			assertEquals(CalculatingScreen.playerLevel, saved.powerDouble, 0);
			int listed = 0;
			for (Hero hero : HeroAdapter.heroList) if (hero.name.equals("Kai") && hero.powerDouble == saved.powerDouble) listed++;
			assertEquals(1, listed);
			CalculatingScreen.playerLevel = 5.0E-4;
			// Even with Kai saved, a level of 500 still compares as stronger than Street Brawler.
			ComprasionChart.comparePower(activity);
			assertEquals("Street Brawler", ComprasionChart.weakerGuy);
		}
	}

	@Test
	public void soundsPlayUnlessTurnedOff() throws Exception {
		// Start.launch has already marked both sounds as loaded, so plays are recorded.
		ShadowSoundPool sounds = Start.sounds();
		tap(R.id.tvMenuInfo);
		assertTrue(sounds.wasResourcePlayed(R.raw.scouter));
		tap(R.id.ivInfoScreenBack);
		toShoulders();
		tap(R.id.ivShouldersNext);
		assertTrue(sounds.wasResourcePlayed(R.raw.dit));
		tap(R.id.ivResultBack, R.id.tvSettings, R.id.cbSound);
		// Clearing here means the last check sees only plays that happened after sound was turned
		// off.
		sounds.clearPlayed();
		tap(R.id.ivSettingsBack, R.id.tvMenuInfo);
		assertFalse(sounds.wasResourcePlayed(R.raw.scouter));
	}

	@Test
	public void adBannerSitsAtTheBottom() {
		View ad = ((RelativeLayout) view(R.id.ad_layout)).getChildAt(0);
		assertTrue(ad instanceof AdView);
		int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
		// RelativeLayout stores TRUE in the ALIGN_PARENT_BOTTOM slot when that rule is set.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	// The rules

	@Test
	public void heroShowsLevels() {
		// your own scores, stored in millions
		assertEquals("3.42", new Hero("Kai", you, "3.4267671748635E-6").powerLevel);
		// Player levels are multiplied by a million and cut, not rounded, to two decimals:
		// 26.3746… gives 26.37.
		assertEquals("26.37", new Hero("Kai", you, "2.6374660034725707E-5").powerLevel);
		assertEquals("326", new Hero("Kai", you, "3.268069112721592E-4").powerLevel);
		// 862.04 million is at least a million, so it shows as "862 mln".
		assertEquals("862 mln", new Hero("Kai", you, "862.0393042359622").powerLevel);
		assertEquals(activity.getString(R.string.beyond_measure), new Hero("Kai", you, "9.368480923630656E7").powerLevel);
		// one or no decimal digit, and zero
		assertEquals("5.0", new Hero("Kai", you, "5.0E-6").powerLevel);
		assertEquals("0.0", new Hero("Kai", you, "0.0").powerLevel);
		assertEquals("15.0", new Hero("Kai", you, "1.5E-5").powerLevel);
		// the heroes' levels, whole numbers
		assertEquals("24000000", new Hero("Storm", "", "24000000").powerLevel);
		assertEquals("350 mln", new Hero("Moon", "", "350000000").powerLevel);
		// powerDouble divides a hero's level by a million: 42000 becomes 0.042.
		assertEquals(0.042, new Hero("Hermit", "", "42000").powerDouble, 1e-15);
		assertEquals(350, new Hero("Moon", "", "350000000").powerDouble, 1e-9);
	}

	@Test
	public void comparisonPicksTheStrongestWeakerHero() {
		CalculatingScreen.playerLevel = 5.0E-4;
		ComprasionChart.comparePower(activity);
		assertEquals("Street Brawler", ComprasionChart.weakerGuy);
		// 1.2E-4 is exactly Street Brawler's 120, so a tie does not count as weaker and Village
		// Farmer is picked.
		CalculatingScreen.playerLevel = 1.2E-4;
		ComprasionChart.comparePower(activity);
		assertEquals("Village Farmer", ComprasionChart.weakerGuy);
		// A level below every hero leaves both strings empty.
		CalculatingScreen.playerLevel = 1.0E-6;
		ComprasionChart.comparePower(activity);
		assertEquals("", ComprasionChart.weakerGuy);
		assertEquals("", ComprasionChart.weakerDescription);
	}

	@Test
	public void yourScoreNeverOverwritesAHeroOfTheSameName() {
		// Star Pirate is a hero's name, and the insert adds a separate row while hero 7 keeps
		// 1500000.
		base.insertDataWithNameCheck("Star Pirate", you, "3.0E-4");
		assertEquals(heroes + 1, base.getRowCount());
		assertEquals("1500000", base.getData(7).powerLevel);
	}

	@Test
	public void settingsWithoutTheirFilesOrWithABrokenOneKeepTheirValues() throws Exception {
		// With the FirstRun file gone, firstRun stays true; loading settings with no settings file
		// keeps imperial, and the fields read 71 and 170.
		activity.deleteFile("FirstRun.txt");
		Settings.firstRun = true;
		Settings.isMetricUnits = false;
		Settings.loadFirstRunCheck(activity);
		Settings.load(activity);
		assertTrue(Settings.firstRun);
		assertFalse(Settings.isMetricUnits);
		assertEquals(71f, PersonalInfoScreen.height, 0);
		assertEquals(170f, PersonalInfoScreen.weight, 0);
		// a save cut short
		FileOutputStream out = activity.openFileOutput("AppSettings.txt", 0);
		out.write("true".getBytes());
		out.close();
		Settings.load(activity);
		assertFalse(Settings.isMetricUnits);
	}

	@Test
	public void resultShowsDecimalsGroupedThousandsAndMillions() throws Exception {
		toShoulders();
		tap(R.id.ivShouldersNext);
		// Small levels show two decimals, and below Village Farmer no weaker hero is named.
		assertEquals("3.43", text(R.id.tvResultPower));
		assertEquals("", text(R.id.tvResultWeaker));
		tap(R.id.ivResultBack);
		toShoulders();
		hold(R.id.ivShouldersPressAdd, 100);
		tap(R.id.ivShouldersNext);
		// Whole levels group thousands with a comma.
		assertEquals("84,091", text(R.id.tvResultPower));
		tap(R.id.ivResultBack);
		toShoulders();
		hold(R.id.ivShouldersPressAdd, 50);
		tap(R.id.ivShouldersNext);
		assertEquals("862 mln", text(R.id.tvResultPower));
	}

	@Test
	public void imperialStepsAreHalfInchesAndPoundsWithTheirBounds() throws Exception {
		tap(R.id.tvSettings, R.id.rbImperial, R.id.ivSettingsBack, R.id.tvStart, R.id.ivPersonalHeightSub);
		// Imperial height moves in half inches: 71 minus 0.5 is 70.5, written 5' 10.5''.
		assertEquals("5' 10.5''", text(R.id.tvHeightValue));
		hold(R.id.ivPersonalHeightAdd, 200);
		// Height stops at 9' 2.0'' (110 inches) going up and at 1' 0.0'' going down, while weight
		// stays between 20 and 400 lb.
		assertEquals("9' 2.0''", text(R.id.tvHeightValue));
		hold(R.id.ivPersonalHeightSub, 300);
		hold(R.id.ivPersonalWeightSub, 300);
		assertEquals("1' 0.0''", text(R.id.tvHeightValue));
		assertEquals("20", text(R.id.tvWeightValue));
		hold(R.id.ivPersonalWeightAdd, 400);
		assertEquals("400", text(R.id.tvWeightValue));
		tap(R.id.ivPersonalInfoNext);
		// Imperial values are turned into kg (×.4535) and cm (×2.54) before the same power 1/8
		// formula.
		assertEquals(Math.pow(400 * .4535 / (12 * 2.54) / .41428, 1 / 8.0), PersonalInfoScreen.personRatio, 1e-12);
	}
}
