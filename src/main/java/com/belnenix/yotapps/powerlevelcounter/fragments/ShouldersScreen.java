/*
 * Collects two counters, handstand reps and barbell press, which the user changes with add and
 * subtract images, and turns them into the static shouldersScore when Next is tapped. onCreateView
 * inflates the layout, and onActivityCreated looks up the views, sets the font and wires the
 * listeners. onAttach keeps the host activity as a Communicator, which receives the ids of Back
 * and Next clicks. The score reads weight and personRatio from PersonalInfoScreen statics, so
 * those need their values before Next is tapped.
 */
package com.belnenix.yotapps.powerlevelcounter.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenix.yotapps.powerlevelcounter.Audio;
import com.belnenix.yotapps.powerlevelcounter.Communicator;
import com.belnenix.yotapps.powerlevelcounter.R;
import com.belnenix.yotapps.powerlevelcounter.RepeatListener;
import com.belnenix.yotapps.powerlevelcounter.Settings;

public class ShouldersScreen extends Fragment implements OnClickListener
{	
	/**
	 * Root view kept from onCreateView so that the findViewById lookups in the later lifecycle
	 * steps can run against it.
	 */
	private View ShouldersView;
	private Communicator comm;
	private TextView tvTitle, tvHandstandText, tvHandstandValue, tvHandstandDesc, tvBarbellText, tvBarbellValue, tvBarbellDesc;	
	private ImageView ivHandstandSub, ivHandstandAdd, ivBarbellSub, ivBarbellAdd, ivBack, ivNext;
	/**
	 * Both counters start at 0 for each fragment instance and change only through the four counter
	 * callbacks.
	 */
	private int handstand = 0, barbell = 0;
	/**
	 * Static so other screens can read the result; it keeps its last value until Next is tapped
	 * again.
	 */
	public static double shouldersScore;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ShouldersView = inflater.inflate(R.layout.shoulders, container, false);
		
		return ShouldersView;
	}
	 
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);    
        
        // setTypeFace assigns the TextView fields, so it must run before the setText calls below,
        // which would otherwise dereference null.
        setTypeFace();
        setImages();
        
        tvHandstandValue.setText(Integer.toString(handstand));
        tvBarbellValue.setText(Integer.toString(barbell));

		// Settings.isMetricUnits is read only here, so the barbell description's unit wording is
		// fixed when the screen is set up.
		tvHandstandDesc.setText(R.string.highest_reps_text);
		if (Settings.isMetricUnits)
			tvBarbellDesc.setText(R.string.highest_press_text_metric);
		else
			tvBarbellDesc.setText(R.string.highest_press_text_imperial);
    }

    private void setImages()
    {
        ivHandstandSub = (ImageView)ShouldersView.findViewById(R.id.ivShouldersHandstandSub);
    	ivHandstandAdd = (ImageView)ShouldersView.findViewById(R.id.ivShouldersHandstandAdd);
    	ivBarbellSub = (ImageView)ShouldersView.findViewById(R.id.ivShouldersPressSub);
    	ivBarbellAdd = (ImageView)ShouldersView.findViewById(R.id.ivShouldersPressAdd);
    	ivBack = (ImageView)ShouldersView.findViewById(R.id.ivShouldersBack);
    	ivNext = (ImageView)ShouldersView.findViewById(R.id.ivShouldersNext);

		// The system click sound is turned off because onClick plays its own sound through
		// Audio.playSelect.
		ivBack.setSoundEffectsEnabled(false);
	  	ivNext.setSoundEffectsEnabled(false);

    	ivBack.setOnClickListener(this);
    	ivNext.setOnClickListener(this);
    	// Each counter button's OnClickListener is wrapped in a RepeatListener and attached as a
    	// touch listener, not as a plain click listener.
    	ivHandstandSub.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard keeps the counter from going below zero, so at 0 a tap leaves the
				// value and its text unchanged.
				if (handstand > 0)
				{
					handstand--;
					tvHandstandValue.setText(Integer.toString(handstand));
				}
			}

    	}));
    	ivHandstandAdd.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
			@Override
			public void onClick(View v) {
				handstand++;
				tvHandstandValue.setText(Integer.toString(handstand));
			}

    	}));
    	ivBarbellSub.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (barbell > 0)
				{
					barbell--;
					tvBarbellValue.setText(Integer.toString(barbell));
				}
			}

    	}));
    	ivBarbellAdd.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
			@Override
			public void onClick(View v) {
				barbell++;
				tvBarbellValue.setText(Integer.toString(barbell));
			}

    	}));
    }
    
    private void setTypeFace()
    {
    	tvTitle = (TextView)ShouldersView.findViewById(R.id.tvShouldersTitle);
    	tvHandstandText = (TextView)ShouldersView.findViewById(R.id.tvShouldersHandstand);
    	tvHandstandValue = (TextView)ShouldersView.findViewById(R.id.tvShouldersPushupsValue);
    	tvHandstandDesc = (TextView)ShouldersView.findViewById(R.id.tvShouldersPushupsDescription);
    	tvBarbellText = (TextView)ShouldersView.findViewById(R.id.tvShouldersBarbell);
    	tvBarbellValue = (TextView)ShouldersView.findViewById(R.id.tvShouldersPressValue);
    	tvBarbellDesc = (TextView)ShouldersView.findViewById(R.id.tvShouldersPressDescription);

    	// One Typeface is loaded from the app assets and shared by all seven labels.
    	Typeface agencyFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/agency_fb.ttf");
    	
		tvTitle.setTypeface(agencyFont);
		tvHandstandText.setTypeface(agencyFont);
		tvHandstandValue.setTypeface(agencyFont);
		tvHandstandDesc.setTypeface(agencyFont);
		tvBarbellText.setTypeface(agencyFont);
		tvBarbellValue.setTypeface(agencyFont);
		tvBarbellDesc.setTypeface(agencyFont);
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity doesn't implement Communicator.
        comm = (Communicator) activity;
    }

	@Override
	public void onClick (View v) {
		Audio.playSelect();
		// Back only forwards its id and leaves shouldersScore unchanged.
		if (v.getId() == ivBack.getId())
			comm.respond(v.getId());
		if (v.getId() == ivNext.getId())
		{
			// respond runs before the score is computed, so anything reading shouldersScore during
			// respond still sees the previous value.
			comm.respond(v.getId());

			// The shoulders score is the better of the handstand and barbell press estimates
			double handstandCalc = Math.pow(Math.pow(3 * handstand, 1.6)/20, 1.15) * PersonalInfoScreen.personRatio;
			// Example for the handstand estimate above: 10 reps gives (30^1.6/20)^1.15 ≈
			// (230.9/20)^1.15 ≈ 16.7, multiplied by personRatio.
			double shoulderpressCalc = Math.pow(barbell/PersonalInfoScreen.weight + 1.3, 8.1)/200 * Math.pow(PersonalInfoScreen.personRatio, 29) * 1.8 - 0.09158;
			// Because Math.max takes the higher estimate, a zero in one counter costs nothing when
			// the other estimate is higher.
			shouldersScore = Math.max(handstandCalc, shoulderpressCalc);
		}
	}
}
