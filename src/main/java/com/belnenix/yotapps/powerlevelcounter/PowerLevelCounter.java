package com.belnenix.yotapps.powerlevelcounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belnenix.yotapps.powerlevelcounter.fragments.BackScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.CalculatingScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.CharacterList;
import com.belnenix.yotapps.powerlevelcounter.fragments.ChestScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.InfoScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.LegsScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.MainMenu;
import com.belnenix.yotapps.powerlevelcounter.fragments.PersonalInfoScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.SaveScoreScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.SettingsScreen;
import com.belnenix.yotapps.powerlevelcounter.fragments.ShouldersScreen;

import java.util.ArrayList;

/**
 * Single activity hosting every screen as a fragment in plc_layout. Screens call respond() with
 * the tapped view id to move between them.
 */
public class PowerLevelCounter extends FragmentActivity implements Communicator {

	private MainMenu menuFragment;
	private CharacterList charListFragment;
	private InfoScreen infoFragment;
	private SettingsScreen settingsFragment;
	private PersonalInfoScreen personFragment;
	private ChestScreen chestFragment;
	private LegsScreen legsFragment;
	private BackScreen backFragment;
	private ShouldersScreen shouldersFragment;
	private CalculatingScreen calcFragment;
	private SaveScoreScreen saveScoreFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	public static Context context;
	private DatabaseAdapter baseHelper;
	private AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//the screens are this activity's own fields, so none is restored: it starts again from the menu
		super.onCreate(null);
		setContentView(R.layout.power_level_counter);
		// Kept static because Hero reads strings through it, so it must be set before any Hero is
		// built.
		context = getApplicationContext();
		baseHelper = new DatabaseAdapter (context);
		menuFragment= new MainMenu();
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.add(R.id.plc_layout, menuFragment);
		transaction.commit();

		//create the character list up front
		if (charListFragment == null) {
			charListFragment = 	new CharacterList();
		}
	
		// The flag is loaded before seeding and saved only afterwards, so the seeding check sees
		// the loaded value.
		Settings.loadFirstRunCheck(context);
		Settings.load(context);
		// Takes the activity to bind the volume keys to the music stream.
		Audio.loadSounds(this, context);
		
		if(Settings.firstRun) {			
			fillDatabase();
		}
		
		Settings.saveFirstRun(context);	
		// Runs after seeding so the first launch already lists the bundled heroes.
		populateList();
		
		//AD
				//make a new adView
				adView = new AdView(this);
				// Smart banner spans the screen width and is pinned to the bottom of ad_layout
				// below.
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(AD_UNIT_ID);	
				//add the adview into layout
				RelativeLayout plcLayout = (RelativeLayout) findViewById(R.id.ad_layout);
				RelativeLayout.LayoutParams lp = 
				        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);	
				//add it into bottom of the screen
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
			    adView.setLayoutParams(lp);
			    plcLayout.addView(adView);	
				//initiate Ad Request
				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
				.addTestDevice("TEST_DEVICE_ID_1")
				.addTestDevice("TEST_DEVICE_ID_2")
				.build();
				// Start loading the ad in the background.
				adView.loadAd(adRequest);
		
	}

	/**
	 * The three arrays are parallel: entry i of each forms one hero. Descriptions and powers need
	 * at least as many entries as names.
	 */
	private void fillDatabase() {
		Resources res = getResources();
	
		String heroNames[] = res.getStringArray(R.array.hero_names);
		String heroDescription[] = res.getStringArray(R.array.hero_descriptions);
		String power[] = res.getStringArray(R.array.power_levels);

		int len = heroNames.length;
		for (int i = 0; i < len ; i++) {
			baseHelper.insertData(heroNames[i], heroDescription[i], power[i]);
		} 
	}
	
	private void populateList() {
		if (HeroAdapter.heroList == null) {
			HeroAdapter.heroList = new ArrayList<Hero>();
		}
		// Reads ids 1 to count, which needs ids to run without gaps from 1.
		int len = baseHelper.getRowCount();
		// Cleared in place rather than replaced, since every reader goes through this one static
		// list.
		HeroAdapter.heroList.clear();
		for ( int i = 1; i < len+1; i++) {
			HeroAdapter.heroList.add(baseHelper.getData(i));
		}
		HeroAdapter.sortStuff();
	}
	
	@Override
	protected void onResume()
	{
	    super.onResume();
	    if (adView != null) {
	    	adView.resume();
	    }
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	if (adView != null) {
	    adView.pause();
	}
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy()
	{
		// Destroy the AdView.
		if (adView != null) {
		  adView.destroy();
		}
		if (menuFragment != null)
		  super.onDestroy();
	}

	
	@Override
	public void respond(int viewID) {
		// Each branch is a separate check, and view ids are distinct, so at most one branch acts
		// per call.
		if (viewID == R.id.tvMenuList) {
			if (charListFragment == null) {
				charListFragment = new CharacterList();
			}
			transaction = manager.beginTransaction();
			// No transaction is added to the back stack, so the system back key leaves the
			// activity instead of stepping back a screen.
			transaction.replace(R.id.plc_layout, charListFragment);
			transaction.commit();
		}
		//back from list 
		if (viewID == R.id.ivListBack) {
			transaction = manager.beginTransaction();
			transaction.replace(R.id.plc_layout, menuFragment);
			transaction.commit();			
		}
		//info from menu
		if (viewID == R.id.tvMenuInfo) {
			//need to create on info button
			if (infoFragment == null) {
				infoFragment = new InfoScreen();
			}
			transaction = manager.beginTransaction();
			transaction.replace(R.id.plc_layout, infoFragment);
			transaction.commit();
		}
		//Back from info
		if (viewID == R.id.ivInfoScreenBack) {
			transaction = manager.beginTransaction();
			transaction.replace(R.id.plc_layout, menuFragment);
			transaction.commit();			
		}	
		//settings from menu
		if (viewID == R.id.tvSettings) {
			//need to create on settings button
			if (settingsFragment == null) {
				settingsFragment = new SettingsScreen();
			}
			transaction = manager.beginTransaction();
			transaction.replace(R.id.plc_layout, settingsFragment);
			transaction.commit();
		}
		//Back from Settings
		if (viewID == R.id.ivSettingsBack) {
			transaction = manager.beginTransaction();
			transaction.replace(R.id.plc_layout, menuFragment);	
			transaction.commit();			
			// Settings are persisted only when leaving the settings screen through its back
			// button.
			Settings.save(getApplicationContext());
		}	
		
		//Start from Menu
				if (viewID == R.id.tvStart) {
					//need to create on start button
					if (personFragment == null) {
						personFragment = new PersonalInfoScreen();
					}
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, personFragment);
					transaction.commit();
				}
			//Back from PersonalinfoScreen
				if (viewID == R.id.ivPersonalInfoBack) {
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, menuFragment);
					transaction.commit();			
				}	
			//Next to Chest Screen	
				if (viewID == R.id.ivPersonalInfoNext) {
					//need to create on end of person button
					if (chestFragment == null) {
						chestFragment = new ChestScreen();
					}
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, chestFragment);
					transaction.commit();
				}	
			//Back to Personal sreen from chest screen
				if (viewID == R.id.ivChestBack) {
					transaction = manager.beginTransaction();
					// personFragment already exists here, because the chest screen is reached only
					// from it. The same holds for each back step below.
					transaction.replace(R.id.plc_layout, personFragment);
					transaction.commit();			
				}
			//Next from chest to legs
				if (viewID == R.id.ivChestNext) {
					//create on end of chest button - legs
					if (legsFragment == null) {
						legsFragment = new LegsScreen();
					}
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, legsFragment);
					transaction.commit();
				}
		//Back to chest from legs screen
				if (viewID == R.id.ivLegsBack) {
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, chestFragment);
					transaction.commit();			
				}
			//Next from legs to back	
				if (viewID == R.id.ivLegsNext) {
					//need to create on end of legs button
					if (backFragment == null) {
						backFragment = new BackScreen();
					}
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, backFragment);
					transaction.commit();
				}	
			//Back to legs from back screen
				if (viewID == R.id.ivBackBack) {
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, legsFragment);
					transaction.commit();			
				}
			//Next from back to shoulders	
				if (viewID == R.id.ivBackNext) {
					if (shouldersFragment == null) {
						shouldersFragment = new ShouldersScreen();
					}
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, shouldersFragment);
					transaction.commit();
				}	
			//Back to back from shoulders	
				if (viewID == R.id.ivShouldersBack) {
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, backFragment);
					transaction.commit();			
				}
			//Next from shoulders to calculating
				if (viewID == R.id.ivShouldersNext) {
					//need to create on end of shoulders button
					if (calcFragment == null) {
						calcFragment = new CalculatingScreen();
					}
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, calcFragment);
					transaction.commit();
				}
			//Back from ResultScreen to menu
				if (viewID == R.id.ivResultBack) {
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, menuFragment);
					transaction.commit();			
				}
			//Save score after calculating	
				if (viewID == R.id.ivResultSave) {
					//need to create on save button of the result screen
					if (saveScoreFragment == null) {
						saveScoreFragment = new SaveScoreScreen();
					}
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, saveScoreFragment);
					transaction.commit();
				}
		//Cancel from saveScore to menu
				if (viewID == R.id.tvSaveCancel) {
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, menuFragment);
					transaction.commit();	
				}
		//Save from saveScore to menu	
				if (viewID == R.id.tvSaveSave) {
					//write the name to database
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, menuFragment);
					transaction.commit();	
					
					//insert a new row or update the existing one with that name
					int lenBefore = baseHelper.getRowCount();
					
					// playerLevel is stored as Double.toString text in millions, which Hero parses
					// back for player rows.
					baseHelper.insertDataWithNameCheck(saveScoreFragment.getInsertedName(), context.getString(R.string.you_desc), Double.toString(CalculatingScreen.playerLevel));
					
					int len = baseHelper.getRowCount();
					if (len > lenBefore) {
						HeroAdapter.heroList.add(baseHelper.getData(len));
						HeroAdapter.sortStuff();
					} else {
						populateList();
					}
					
				}	
		
			//Reset Data after Menu
		if (viewID == R.id.tvResetData) {
			//a warning
			new AlertDialog.Builder(this)
			.setMessage(R.string.delete_question)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Audio.playSelect();					
					// Deleting the file and building a new adapter recreates the table with ids
					// from 1. Refilling then gives the bundled heroes only, and all saved player
					// scores are gone.
					baseHelper.dropTheBase();
					baseHelper = new DatabaseAdapter(context);
					fillDatabase();
					populateList();
					transaction = manager.beginTransaction();
					transaction.replace(R.id.plc_layout, menuFragment);			
					transaction.commit();	
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Audio.playSelect();	
				}
			})
			.show();		
		}	
	}


}
