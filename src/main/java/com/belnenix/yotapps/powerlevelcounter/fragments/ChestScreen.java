/*
 * Collects two chest exercise values, push-up reps and a bench-press amount, through
 * press-and-hold plus and minus buttons, and turns them into a chest score when Next is tapped.
 * onAttach keeps the host as a Communicator and onCreateView inflates the layout.
 * onActivityCreated then looks up the views, sets the font, wires the listeners and shows the
 * current counts. Back and Next both pass their view id to the Communicator. Next also computes
 * chestScore from the counts, PersonalInfoScreen.weight and PersonalInfoScreen.personRatio,
 * keeping the larger of the two exercise levels.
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
 * Chest screen
 *
 */

public class ChestScreen extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onAttach; onClick relies on it being set before any button is tapped.
     */
    private Communicator comm;

    /**
     * Static, so the result outlives this fragment instance and is read through the class name; it
     * changes only when Next is pressed and holds 0.0 until then.
     */
    public static double chestScore;


    // Chest screen
    private View chestView;

    private TextView tvTitle;
    private TextView tvPushupsText;
    private TextView tvPushupsValue;
    private TextView tvPushupsDesc;
    private TextView tvBenchText;
    private TextView tvBenchValue;
    private TextView tvBenchDesc;

    private ImageView ivPushupsSub;
    private ImageView ivPushupsAdd;
    private ImageView ivBenchSub;
    private ImageView ivBenchAdd;
    private ImageView ivBack;
    private ImageView ivNext;

    // Chest variables
    private int pushups = 0;
    /**
     * Both counts start at 0, and the minus buttons never take them below 0; they live in the
     * instance, so onActivityCreated redisplays whatever they hold whenever the view is rebuilt.
     */
    private int benchpress = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        chestView = inflater.inflate(R.layout.chest, container, false);

        return chestView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setTypeFace must run before the setText calls below, because it is where the TextViews
        // are found; without it they would still be null.
        super.onActivityCreated(savedInstanceState);
        // Typeface method
        setTypeFace();

        // ImageView setup method
        setImages();

        tvPushupsValue.setText(Integer.toString(pushups));
        tvBenchValue.setText(Integer.toString(benchpress));

        tvPushupsDesc.setText(R.string.highest_reps_text);
        // Only the bench description depends on the unit setting; the push-up description is the
        // same in both.
        if (Settings.isMetricUnits) tvBenchDesc.setText(R.string.highest_press_text_metric);
        else tvBenchDesc.setText(R.string.highest_press_text_imperial);

    }

    private void setImages() {
        ivPushupsSub = (ImageView) chestView.findViewById(R.id.ivChestPushupsSub);

        ivPushupsAdd = (ImageView) chestView.findViewById(R.id.ivChestPushupsAdd);

        ivBenchSub = (ImageView) chestView.findViewById(R.id.ivChestBenchSub);

        ivBenchAdd = (ImageView) chestView.findViewById(R.id.ivChestBenchAdd);

        ivBack = (ImageView) chestView.findViewById(R.id.ivChestBack);

        ivNext = (ImageView) chestView.findViewById(R.id.ivChestNext);

        // The system click sound is off for Back and Next because onClick plays Audio.playSelect
        // itself.
        ivBack.setSoundEffectsEnabled(false);
        ivNext.setSoundEffectsEnabled(false);

        ivBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        //Repeating touch listeners made from the RepeatListener class
        ivPushupsSub.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard keeps the count at zero or above; holding minus at 0 leaves both the
                // count and the label unchanged.
                if (pushups > 0) {
                    pushups--;
                    tvPushupsValue.setText(Integer.toString(pushups));
                }
            }
        }));

        ivPushupsAdd.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushups++;
                tvPushupsValue.setText(Integer.toString(pushups));
            }
        }));

        ivBenchSub.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (benchpress > 0) {
                    benchpress--;
                    tvBenchValue.setText(Integer.toString(benchpress));
                }
            }
        }));

        ivBenchAdd.setOnTouchListener(new RepeatListener(400, 80, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                benchpress++;
                tvBenchValue.setText(Integer.toString(benchpress));
            }
        }));
    }

    private void setTypeFace() {
        tvTitle = (TextView) chestView.findViewById(R.id.tvChestTitle);

        tvPushupsText = (TextView) chestView.findViewById(R.id.tvChestPushupsText);
        tvPushupsValue = (TextView) chestView.findViewById(R.id.tvChestPushupsValue);
        tvPushupsDesc = (TextView) chestView.findViewById(R.id.tvChestPushupsDescription);

        tvBenchText = (TextView) chestView.findViewById(R.id.tvChestBenchText);
        tvBenchValue = (TextView) chestView.findViewById(R.id.tvChestBenchValue);
        tvBenchDesc = (TextView) chestView.findViewById(R.id.tvChestBenchDescription);

        Typeface t = Typeface.createFromAsset(getActivity().getAssets(), "fonts/agency_fb.ttf");

        tvTitle.setTypeface(t);

        tvPushupsText.setTypeface(t);
        tvPushupsValue.setTypeface(t);
        tvPushupsDesc.setTypeface(t);

        tvBenchText.setTypeface(t);
        tvBenchValue.setTypeface(t);
        tvBenchDesc.setTypeface(t);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Communicator, so every
        // activity that hosts this fragment must implement it.
        comm = (Communicator) activity;

    }

    @Override
    public void onClick(View view) {
        Audio.playSelect();
        // These are two separate ifs, but Back and Next have different ids, so at most one branch
        // runs per click.
        if (view.getId() == ivBack.getId()) {
            comm.respond(view.getId());
        }
        if (view.getId() == ivNext.getId()) {
            comm.respond(view.getId());

            //Equation to calculate the strength level for your chest.
            double pushupsLevel = Math.pow(0.020 * (Math.pow(pushups, 1.6) / 3), 1.15) * PersonalInfoScreen.personRatio;
            // Bench level raises (benchpress / PersonalInfoScreen.weight + 1.3) to 8.1, divides by
            // 320, scales by personRatio^29 and 1.8, then subtracts 0.057; with 0 lifted and
            // personRatio 1 that is 1.3^8.1 ≈ 8.37, /320 ≈ 0.0262, ×1.8 ≈ 0.0471, minus 0.057 ≈
            // -0.0099, just below zero.
            double benchpressLevel = ((Math.pow(((benchpress / PersonalInfoScreen.weight) + 1.3), 8.1) / 320) * Math.pow(PersonalInfoScreen.personRatio, 29)) * 1.8 - .057;
            // Only the stronger of the two exercises counts, so an empty bench entry never lowers
            // a non-negative push-up level.
            chestScore = Math.max(pushupsLevel, benchpressLevel);

        }

    }
}
