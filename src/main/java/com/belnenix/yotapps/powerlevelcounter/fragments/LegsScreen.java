/*
 * Collects three leg exercise values, squat reps, a running distance and a barbell amount, through
 * press-and-hold plus and minus buttons, and turns them into legsScore when Next is tapped.
 * onAttach keeps the host as a Communicator and onCreateView inflates the layout.
 * onActivityCreated then looks up the views, applies the font, wires the listeners and shows the
 * current values with descriptions that depend on the unit setting. Back and Next pass their id to
 * the Communicator. Next also computes one level per exercise from PersonalInfoScreen values and
 * keeps the highest.
 */
package com.belnenix.yotapps.powerlevelcounter.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenix.yotapps.powerlevelcounter.Audio;
import com.belnenix.yotapps.powerlevelcounter.Communicator;
import com.belnenix.yotapps.powerlevelcounter.R;
import com.belnenix.yotapps.powerlevelcounter.RepeatListener;
import com.belnenix.yotapps.powerlevelcounter.Settings;

/**
 * Legs screen
 *
 */

public class LegsScreen extends Fragment implements View.OnClickListener {

    private Communicator comm;

    /**
     * Static, so other code can read it through the class name after this screen; it is set only
     * when Next is pressed and holds 0.0 before that.
     */
    public static double legsScore;

    // legs screen
    private View legsView;

    private TextView tvTitle;
    private TextView tvSquatsText;
    private TextView tvSquatsValue;
    private TextView tvSquatsDesc;
    private TextView tvRunningText;
    private TextView tvRunningValue;
    private TextView tvRunningDesc;
    private TextView tvBarbellText;
    private TextView tvBarbellValue;
    private TextView tvBarbellDesc;

    private ImageView ivSquatsSub;
    private ImageView ivSquatsAdd;
    private ImageView ivRunningSub;
    private ImageView ivRunningAdd;
    private ImageView ivBarbellSub;
    private ImageView ivBarbellAdd;
    private ImageView ivBack;
    private ImageView ivNext;

    // legs variables
    private int squats = 0;
    /**
     * Float stepped by 0.5 from a default of 0; 0.5 steps are exact in binary floating point, so
     * the minus guard stops at exactly 0.0 rather than at a small negative value.
     */
    private float running;
    private int barbell = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        legsView = inflater.inflate(R.layout.legs, container, false);
        return legsView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must precede the setText calls below, since this is where the TextViews are found.
        setTypeFace();

        // ImageView setup method
        setImages();

        tvSquatsValue.setText(Integer.toString(squats));
        // Float.toString shows half steps as "2.5" and whole values as "3.0".
        tvRunningValue.setText(Float.toString(running));
        tvBarbellValue.setText(Integer.toString(barbell));

        // Depending on if the user is using imperial or metric units, the TextViews tvRunningDesc and tvBarbellDesc change.
        if (Settings.isMetricUnits) {
            tvRunningDesc.setText(R.string.highest_distance_text_metric);
            tvBarbellDesc.setText(R.string.highest_press_text_metric);
        } else {
            tvRunningDesc.setText(R.string.highest_distance_text_imperial);
            tvBarbellDesc.setText(R.string.highest_press_text_imperial);
        }
    }

    private void setImages() {

        ivSquatsSub = (ImageView) legsView.findViewById(R.id.ivLegsSquatsSub);
        ivSquatsAdd = (ImageView) legsView.findViewById(R.id.ivLegsSquatsAdd);
        ivRunningSub = (ImageView) legsView.findViewById(R.id.ivLegsRunningSub);
        ivRunningAdd = (ImageView) legsView.findViewById(R.id.ivLegsRunningAdd);
        ivBarbellSub = (ImageView) legsView.findViewById(R.id.ivLegsBarbellSub);
        ivBarbellAdd = (ImageView) legsView.findViewById(R.id.ivLegsBarbellAdd);
        ivBack = (ImageView) legsView.findViewById(R.id.ivLegsBack);
        ivNext = (ImageView) legsView.findViewById(R.id.ivLegsNext);

        // The system click sound is off for Back and Next because onClick plays Audio.playSelect
        // itself.
        ivBack.setSoundEffectsEnabled(false);
        ivNext.setSoundEffectsEnabled(false);

        ivBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        //Repeating touch listeners made from the RepeatListener class
        ivSquatsSub.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard keeps the count at zero or above, so holding minus at 0 changes
                // nothing.
                if (squats > 0) {
                    squats--;
                    tvSquatsValue.setText(Integer.toString(squats));
                }
            }
        }));

        ivSquatsAdd.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                squats++;
                tvSquatsValue.setText(Integer.toString(squats));
            }
        }));

        ivRunningSub.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard runs before the subtraction, so starting from 0.5 one step reaches 0.0
                // and further presses do nothing.
                if (running > 0) {
                    running -= 0.5;
                    tvRunningValue.setText(Float.toString(running));
                }
            }
        }));

        ivRunningAdd.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                running += 0.5;
                tvRunningValue.setText(Float.toString(running));
            }
        }));

        ivBarbellSub.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (barbell > 0) {
                    barbell--;
                    tvBarbellValue.setText(Integer.toString(barbell));
                }
            }
        }));

        ivBarbellAdd.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                barbell++;
                tvBarbellValue.setText(Integer.toString(barbell));
            }
        }));
    }

    private void setTypeFace() {
        tvTitle = (TextView) legsView.findViewById(R.id.tvLegsTitle);

        tvSquatsText = (TextView) legsView.findViewById(R.id.tvLegsSquatsText);
        tvSquatsValue = (TextView) legsView.findViewById(R.id.tvLegsSquatsValue);
        tvSquatsDesc = (TextView) legsView.findViewById(R.id.tvLegsSquatsDescription);

        tvRunningText = (TextView) legsView.findViewById(R.id.tvLegsRunningText);
        tvRunningValue = (TextView) legsView.findViewById(R.id.tvLegsRunningValue);
        tvRunningDesc = (TextView) legsView.findViewById(R.id.tvLegsRunningDescription);

        tvBarbellText = (TextView) legsView.findViewById(R.id.tvLegsBarbellText);
        tvBarbellValue = (TextView) legsView.findViewById(R.id.tvLegsBarbellValue);
        tvBarbellDesc = (TextView) legsView.findViewById(R.id.tvLegsBarbellDescription);

        Typeface t = Typeface.createFromAsset(getActivity().getAssets(), "fonts/agency_fb.ttf");

        tvTitle.setTypeface(t);

        tvSquatsText.setTypeface(t);
        tvSquatsValue.setTypeface(t);
        tvSquatsDesc.setTypeface(t);

        tvRunningText.setTypeface(t);
        tvRunningValue.setTypeface(t);
        tvRunningDesc.setTypeface(t);

        tvBarbellText.setTypeface(t);
        tvBarbellValue.setTypeface(t);
        tvBarbellDesc.setTypeface(t);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Communicator.
        comm = (Communicator) activity;

    }

    @Override
    public void onClick(View view) {
        Audio.playSelect();
        // These are separate ifs, but the two ids differ, so at most one branch runs per click.
        if (view.getId() == ivBack.getId()) {
            comm.respond(view.getId());
        }
        if (view.getId() == ivNext.getId()) {
            comm.respond(view.getId());

            //Equation to calculate the strength level for your legs.
            double squatsLevel = Math.pow(0.008 * (Math.pow(squats, 1.6) / 3), 1.15) * PersonalInfoScreen.personRatio;

            double runningLevel;
            // A metric distance is used as entered; 5 gives 5^1.6 ≈ 13.1, /3 ≈ 4.38, ×0.090 ≈
            // 0.394, ^1.15 ≈ 0.343, then scaled by personRatio.
            if (Settings.isMetricUnits) {
                runningLevel = Math.pow(0.090 * (Math.pow(running, 1.6) / 3), 1.15) * PersonalInfoScreen.personRatio;
            } else {
                // An imperial value is multiplied by 1.6 first, so 5 is treated as 8; 8^1.6 ≈
                // 27.9, /3 ≈ 9.29, ×0.090 ≈ 0.836, ^1.15 ≈ 0.814, then scaled by personRatio.
                runningLevel = Math.pow(0.090 * (Math.pow(running * 1.6f, 1.6) / 3), 1.15) * PersonalInfoScreen.personRatio;
            }

            // Barbell level raises (barbell / PersonalInfoScreen.weight + 1.3) to 8.65, divides by
            // 640, scales by personRatio^29 and subtracts 0.01837; with 0 lifted and ratio 1 that
            // is 1.3^8.65 ≈ 9.67, /640 ≈ 0.0151, minus 0.0184 ≈ -0.0033, just below zero.
            double barbellLevel = (((Math.pow(((barbell / PersonalInfoScreen.weight) + 1.3), 8.65) / 640) * Math.pow(PersonalInfoScreen.personRatio, 29)) - 0.01837);
            // The nested max keeps only the highest of the three levels, so an empty entry never
            // lowers a non-negative level from another exercise.
            legsScore = Math.max(Math.max(squatsLevel, runningLevel), barbellLevel);
        }

    }


}
