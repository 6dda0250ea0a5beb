/*
 * Collects two non-negative counts with press-and-hold plus and minus buttons and turns them into
 * a single backScore for the final calculation. onAttach stores the host activity as a
 * Communicator, onCreateView inflates the layout, and onActivityCreated binds the views and shows
 * the counts. The back and next buttons pass the clicked view's id to the host. The next button
 * also computes backScore from the counts and from PersonalInfoScreen.weight and personRatio.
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

public class BackScreen extends Fragment implements OnClickListener{
	private View backView;
	private Communicator comm;
	private TextView tvTitle, tvPullupsText, tvPullupsValue, tvPullupsDesc, tvDeadliftText,
	tvDeadliftValue, tvDeadliftDesc;
	private ImageView ivPullupsSub, ivPullupsAdd, ivDeadliftSub, ivDeadliftAdd, ivBack, ivNext;
	/**
	 * The counters are instance fields, so they keep their values when the view is re-created for
	 * the same fragment; onActivityCreated shows them again.
	 */
	private int pullups = 0;
	private int deadlift = 0;
	/**
	 * backScore is static so that CalculatingScreen can add it to the other part scores.
	 */
	public static double backScore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		backView = inflater.inflate(R.layout.back, container, false);
		return backView;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setTypeFace assigns the TextView fields used just below; calling it later would leave
        // them null.
        setTypeFace();
        setImages();
        tvPullupsValue.setText(Integer.toString(pullups));
        tvDeadliftValue.setText(Integer.toString(deadlift));
        tvPullupsDesc.setText(R.string.highest_reps_text);
        // The description text follows the unit setting loaded by Settings.
        if (Settings.isMetricUnits == true)
            tvDeadliftDesc.setText(R.string.highest_press_text_metric);
        else tvDeadliftDesc.setText(R.string.highest_press_text_imperial);
    }
	
	
	private void setImages(){
		ivPullupsSub = (ImageView) backView.findViewById(R.id.ivBackPullupsSub);
        ivPullupsAdd = (ImageView) backView.findViewById(R.id.ivBackPullupsAdd);
        ivDeadliftSub = (ImageView) backView.findViewById(R.id.ivBackDeadliftSub);
        ivDeadliftAdd = (ImageView) backView.findViewById(R.id.ivBackDeadliftAdd);
		ivBack = (ImageView) backView.findViewById(R.id.ivBackBack);
		ivNext = (ImageView) backView.findViewById(R.id.ivBackNext);
		// The system click sound is turned off because onClick plays Audio.playSelect itself.
		ivBack.setSoundEffectsEnabled(false);
		ivNext.setSoundEffectsEnabled(false);
		ivBack.setOnClickListener(this);
		ivNext.setOnClickListener(this);
		ivPullupsSub.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
			@Override
			public void onClick(View v) {	 
				// The minus handlers stop at zero, so the counts never go negative; the plus
				// handlers have no upper limit.
				if (pullups > 0) {
					pullups--;
					tvPullupsValue.setText(Integer.toString(pullups));
				}
			}
		}));
		ivPullupsAdd.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
			@Override
			public void onClick(View v) {	 
				pullups++;
				tvPullupsValue.setText(Integer.toString(pullups));
			}
		}));
		ivDeadliftSub.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
			@Override
			public void onClick(View v) {	 
				if (deadlift > 0) {
					deadlift--;
					tvDeadliftValue.setText(Integer.toString(deadlift));
				}
			}
		}));
		ivDeadliftAdd.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
			@Override
			public void onClick(View v) {	 
				deadlift++;
				tvDeadliftValue.setText(Integer.toString(deadlift));
			}
		}));
		
		
	}

	private void setTypeFace(){
		tvTitle = (TextView) backView.findViewById(R.id.tvBackTitle);
		tvPullupsText = (TextView) backView.findViewById(R.id.tvBackPullupsText);
		tvPullupsValue = (TextView) backView.findViewById(R.id.tvBackPullupsValue);
		tvPullupsDesc = (TextView) backView.findViewById(R.id.tvBackPullupsDescription);
		tvDeadliftText = (TextView) backView.findViewById(R.id.tvBackDeadliftText);
		tvDeadliftValue = (TextView) backView.findViewById(R.id.tvBackDeadliftValue);
		tvDeadliftDesc = (TextView) backView.findViewById(R.id.tvBackDeadliftDescription);
		// The font is loaded from the app assets each time the view is created.
		Typeface agencyFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/agency_fb.ttf");
		tvTitle.setTypeface(agencyFont);
		tvPullupsText.setTypeface(agencyFont);
		tvPullupsValue.setTypeface(agencyFont);
		tvPullupsDesc.setTypeface(agencyFont);
		tvDeadliftText.setTypeface(agencyFont);
		tvDeadliftValue.setTypeface(agencyFont);
		tvDeadliftDesc.setTypeface(agencyFont);
	}
	
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        // The cast throws ClassCastException if the host activity does not implement
	        // Communicator.
	        comm = (Communicator) activity;
	    }

	@Override
	public void onClick(View v) {
		Audio.playSelect();
		if (v.getId() == ivBack.getId()) comm.respond(v.getId());
		if (v.getId() == ivNext.getId()) {
			comm.respond(v.getId());
			// With zero pullups the result is 0. For 10 pullups: 10^1.63 ≈ 42.66, divided by 3 ≈
			// 14.22, times 0.08 ≈ 1.138, raised to 1.15 ≈ 1.16, then multiplied by personRatio.
			double pullupsCalc = (Math.pow(0.08*((Math.pow(pullups, 1.63))/3), 1.15))*PersonalInfoScreen.personRatio;
			// The deadlift count is divided by a floating-point weight. With 0 and personRatio 1:
			// 1.3^8.4 ≈ 9.06, divided by 1280 ≈ 0.00708, minus 0.0086 ≈ -0.0015. The power of 29
			// makes this term very sensitive to personRatio.
			double deadliftCalc = (Math.pow(((deadlift/PersonalInfoScreen.weight)+1.3), 8.4))/1280*(Math.pow(PersonalInfoScreen.personRatio, 29))-0.0086;
			// Only the larger of the two estimates counts; in the zero example above, that is the
			// pullups value 0.
			backScore = Math.max(pullupsCalc, deadliftCalc);
			
		}
		
		
	}
}
