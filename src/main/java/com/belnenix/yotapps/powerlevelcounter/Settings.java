/*
 * Keeps the app's sound and unit preferences, and a first-run flag, in public static fields that
 * other screens read directly, and persists them as plain text in two private app files. save
 * writes both preferences as one line, such as "true false". load reads that line back, then
 * resets the default body weight and height on PersonalInfoScreen to suit the chosen units.
 * saveFirstRun and loadFirstRunCheck handle the first-run flag in its own file. Every I/O failure
 * is swallowed, so a failed load leaves the fields at their current values.
 */
package com.belnenix.yotapps.powerlevelcounter;

import android.content.Context;

import com.belnenix.yotapps.powerlevelcounter.fragments.PersonalInfoScreen;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Settings {
	private final static String FILE_SETTINGS = "AppSettings.txt";
	private final static String FIRST_RUN = "FirstRun.txt";
	public static boolean soundEnabled = true;
	public static boolean isMetricUnits = true;
	public static boolean firstRun = true;

	public static void save(Context context){
		FileOutputStream outputStream = null;
		try {
			outputStream = context.getApplicationContext().openFileOutput(FILE_SETTINGS,Context.MODE_PRIVATE);
			// The order is sound, then a space, then units; load depends on this layout when it
			// splits on the first space.
			outputStream.write(Boolean.toString(soundEnabled).getBytes());
			outputStream.write(" ".getBytes());
			outputStream.write(Boolean.toString(isMetricUnits).getBytes());
		} catch (FileNotFoundException e) {}
		
		catch (IOException e) {}
		
		finally{
			if (outputStream != null){
				try {
				outputStream.close();
				} catch (IOException e){}
			}
		}
	}	
	
	public static void load(Context context){
		FileInputStream inputStream = null;
		try {
			inputStream = context.getApplicationContext().openFileInput(FILE_SETTINGS);
			StringBuffer content = new StringBuffer();
			int s;
			while((s = inputStream.read()) != -1){
				content.append((char)s);
			}
			// If the text has no space, indexOf returns -1 and substring throws; the catch below
			// then leaves both fields unchanged. Boolean.valueOf yields true only for "true" in
			// any letter case, and false for anything else.
			soundEnabled = Boolean.valueOf(content.substring(0, content.indexOf(" ")));
			isMetricUnits = Boolean.valueOf(content.substring(content.indexOf(" ")+1));
	
		} catch (FileNotFoundException e) {} catch (IOException e) {} catch (StringIndexOutOfBoundsException e) {}
		
		finally{
			if (inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
		}
		// This runs after the try even when the file was missing. On a first launch it therefore
		// applies the metric defaults (75, 180), because isMetricUnits starts as true.
		if (isMetricUnits){
			PersonalInfoScreen.weight = 75f;
			PersonalInfoScreen.height = 180f;
		}
		else{
			PersonalInfoScreen.weight = 170f;
			PersonalInfoScreen.height = 71f;
		}
	}
	
	public static void saveFirstRun(Context context){
		FileOutputStream outputStream = null;
		// The flag is cleared in memory before the write, so this session sees false even if the
		// file cannot be written.
		firstRun = false;
		try {
			outputStream = context.getApplicationContext().openFileOutput(FIRST_RUN,Context.MODE_PRIVATE);
			outputStream.write(Boolean.toString(firstRun).getBytes());
		} catch (FileNotFoundException e) {}
		
		catch (IOException e) {}
		
		finally{
			if (outputStream != null){
				try {
				outputStream.close();
				} catch (IOException e){}
			}
		}
	}
	
	public static void loadFirstRunCheck(Context context){
		FileInputStream inputStream = null;
		try {
			inputStream = context.getApplicationContext().openFileInput(FIRST_RUN);
			StringBuffer content = new StringBuffer();
			int s;
			while((s = inputStream.read()) != -1){
				content.append((char)s);
			}
			// The whole file content is parsed; a missing file leaves firstRun at its initial
			// true.
			firstRun = Boolean.valueOf(content.substring(0));
			
		} catch (FileNotFoundException e) {} catch (IOException e) {}
		
		finally{
			if (inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
		}
	}
}
