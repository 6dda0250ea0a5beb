/*
 * Adds the four part scores into one power level, runs a short "calculating" dot animation, and
 * then shows the result. powerCount computes the static results first. A worker thread then posts
 * a message to a Handler every 300 ms, and each message moves the counter i one step in update_i
 * on the handler's thread. The ninth step swaps the layouts and calls resultsDisplay, which fills
 * in the level and a comparison from ComprasionChart. The back and save buttons pass their view id
 * to the host Communicator.
 */
package com.belnenix.yotapps.powerlevelcounter.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenix.yotapps.powerlevelcounter.Audio;
import com.belnenix.yotapps.powerlevelcounter.Communicator;
import com.belnenix.yotapps.powerlevelcounter.ComprasionChart;
import com.belnenix.yotapps.powerlevelcounter.R;

import java.text.NumberFormat;

public class CalculatingScreen extends Fragment implements OnClickListener{
	/**
	 * The worker thread reads i to decide when to stop, and update_i increments it.
	 */
	private int i = 0;
	private View calcView;
	private Communicator comm;
	private TextView tvCalc, tvDots, tvPowerLevel, tvMoreThan, tvEquals, tvWeakerGuy, tvWeakerDesc;
	private ImageView ivBack, ivSave;
	private RelativeLayout rlCalculating, rlResult;
	private Thread myThread;
	private double sum;
	/**
	 * These static results are read outside this fragment after the calculation.
	 */
	public static double powerLevel = 0;
	public static double playerLevel = 0;
	public static double sumTransformed;
	public static String valueTransfer;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg)
	    {
	        update_i();
	    }
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		calcView = inflater.inflate(R.layout.calculating, container, false);
		return calcView;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rlCalculating = (RelativeLayout) calcView.findViewById(R.id.rlCalculating);
        rlResult = (RelativeLayout) calcView.findViewById(R.id.rlResult);
        setTypeface();
        rlCalculating.setVisibility(View.VISIBLE);
		ivBack = (ImageView) calcView.findViewById(R.id.ivResultBack);
		ivSave = (ImageView) calcView.findViewById(R.id.ivResultSave);
		ivSave.setSoundEffectsEnabled(false);
		ivSave.setOnClickListener(this);
		ivBack.setSoundEffectsEnabled(false);
		ivBack.setOnClickListener(this);
		// The results must be computed before the animation starts, because its last step displays
		// them.
		powerCount();
		threadCalculation();
    }
	
	private void setTypeface(){
		tvCalc = (TextView) calcView.findViewById(R.id.tvCalculating);
		tvDots = (TextView) calcView.findViewById(R.id.tvCalculatingDots);
		tvPowerLevel = (TextView) calcView.findViewById(R.id.tvResultPower);
		tvMoreThan = (TextView) calcView.findViewById(R.id.tvResultMoreThan);
		tvEquals = (TextView) calcView.findViewById(R.id.tvResultEquals);
		tvWeakerGuy = (TextView) calcView.findViewById(R.id.tvResultWeaker);
		tvWeakerDesc = (TextView) calcView.findViewById(R.id.tvResultDescription);
		Typeface agencyFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/agency_fb.ttf");
		tvWeakerDesc.setTypeface(agencyFont);
		tvCalc.setTypeface(agencyFont);
		tvDots.setTypeface(agencyFont);
		tvPowerLevel.setTypeface(agencyFont);
		tvMoreThan.setTypeface(agencyFont);
		tvEquals.setTypeface(agencyFont);
		tvWeakerGuy.setTypeface(agencyFont);
	}
	
	private void powerCount(){
		// With all four part scores at 0, sum is 2.
		sum = ChestScreen.chestScore + LegsScreen.legsScore + BackScreen.backScore + ShouldersScreen.shouldersScore + 2;
		
		// Example, continuing from sum 2: log2(3) ≈ 1.585, raised to 2.2 ≈ 2.755, plus 2 ≈ 4.755.
		// If sum+1 were below 1, the log would be negative and Math.pow would return NaN.
		sumTransformed = (Math.pow(logb((sum+1), 2) , 2.2)) + 2;
		// Below this threshold powerLevel holds the raw value; for sum 2 that is
		// e^(4.755*0.1959)*155.01 - 280 - 110 ≈ 3.43. Above it, powerLevel is stored in millions,
		// which matches the " mln" suffix added in resultsDisplay.
		if (sumTransformed < 69.4255108) {
			powerLevel = (Math.exp(sumTransformed * 0.1959)) * 155.01 - sum * 140 - 110;
		}
		else powerLevel = ((Math.exp(sumTransformed * 0.1959)) * 155.01 - sum * 140 - 110) / 1000000;
		// playerLevel is always in millions, whichever branch was taken above.
		playerLevel = ((Math.exp(sumTransformed * 0.1959)) * 155.01 - sum * 140 - 110) / 1000000;
		
	}
	
	
	 private void threadCalculation(){
		// The counter is reset so that each run restarts the animation from the first dot.
		i = 0;
		myThread = new Thread(new Runnable()
		 {
		     public void run()
		     {
		         while(i < 9)
		         {
		             try
		             {
		                    // The message carries no data; any message simply advances one step.
		                    handler.sendMessage(handler.obtainMessage());
		                     Thread.sleep(300);
		             }
		             catch(Throwable t)
		             {
		             }
		         }
		     }
		 });
		 myThread.start();

	}
	
	private void update_i(){
		// Steps 0 to 8 cycle the dots three times. Step 0 also starts the calculating sound, and
		// step 8 reveals the result layout.
		switch(i){
		case 0:
			Audio.playCalculating();
			i++;
			tvDots.setText(".");
			break;
		case 1:
			i++;
			tvDots.setText("..");
			break;
		case 2:
			i++;
			tvDots.setText("...");
			break;
		case 3:
			i++;
			tvDots.setText(".");
			break;
		case 4:
			i++;
			tvDots.setText("..");
			break;
		case 5:
			i++;
			tvDots.setText("...");
			break;
		case 6:
			i++;
			tvDots.setText(".");
			break;
		case 7:
			i++;
			tvDots.setText("..");
			break;
		case 8:
			i++;
			tvDots.setText("...");
			rlCalculating.setVisibility(View.GONE);
			rlResult.setVisibility(View.VISIBLE);
			resultsDisplay();
			break;
		// Messages that arrive after i reaches 9 fall through here and change nothing.
		default: break;
		}
	}
	
	private void resultsDisplay(){
		// At 126 or more no number is shown, only the "beyond measure" text.
		if (sumTransformed < 126) {
			tvMoreThan.setText(R.string.more_power_than);
			ComprasionChart.comparePower(this.getActivity().getApplicationContext());
			tvWeakerGuy.setText(ComprasionChart.weakerGuy);
			tvWeakerDesc.setText(ComprasionChart.weakerDescription);
			// The value is rounded to two decimals: 3.4321 becomes 343.21, which rounds to 343,
			// giving 3.43.
			if (sumTransformed < 7.95) tvPowerLevel.setText(Double.toString((Math.round(powerLevel * 100.0)) / 100.0));
			else if (sumTransformed >= 7.95 && sumTransformed < 69.4255108) {
				// The cast drops the fraction, and the integer formatter adds the locale's
				// grouping, for example 12345 becomes "12,345" in an English locale.
				int output = (int) powerLevel;
				String outputString = NumberFormat.getIntegerInstance().format(output);
				tvPowerLevel.setText(outputString);
			}
			else {
				// powerLevel is already in millions in this range.
				int output = (int) powerLevel;
				String outputString = NumberFormat.getIntegerInstance().format(output);
				outputString += " mln";
				tvPowerLevel.setText(outputString);
			}
		}
		else {
			tvMoreThan.setText(this.getActivity().getApplicationContext().getString(R.string.beyond_measure_long));
			tvPowerLevel.setText(" ");
			tvWeakerGuy.setText(" ");
		}
		// The shown text, including the blank used for the beyond-measure case, is kept for use
		// outside this fragment.
		valueTransfer = (String) tvPowerLevel.getText();
	}
	
	private double logb(double a, double b){
		// Change of base: log of a to base b is ln a / ln b.
		return (Math.log(a)) / (Math.log(b));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        comm = (Communicator) activity;
	}

	@Override
	public void onClick(View v) {
		// Only the back and save buttons are registered here; each plays the select sound before
		// handing its id to the host.
		if ((v.getId() == ivBack.getId()) || (v.getId() == ivSave.getId())) {
				Audio.playSelect();
				comm.respond(v.getId());
		}
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// The sound is paused when the fragment leaves the foreground.
		Audio.pauseSound();
	}


}
