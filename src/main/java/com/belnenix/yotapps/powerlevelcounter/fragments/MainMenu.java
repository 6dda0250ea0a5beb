/*
 * Shows the four main menu text buttons (start, settings, list and info) in the app font and
 * forwards whichever is tapped to the host Communicator by view id. Each button has a click
 * listener, which plays the select sound and reports the id. Each also has a touch listener, which
 * greys the text while pressed and turns it black on release. The views are found in setTypeface,
 * so onActivityCreated must call it before wiring any listener.
 */
package com.belnenix.yotapps.powerlevelcounter.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenix.yotapps.powerlevelcounter.Audio;
import com.belnenix.yotapps.powerlevelcounter.Communicator;
import com.belnenix.yotapps.powerlevelcounter.R;

/**
 * The menu screen. Options to enter the PL counter, see info about the app, view saved scores, and change options.
 *
 *
 */

public class MainMenu extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private Communicator comm;

    private View menuView;

    private TextView tvList;
    private TextView tvInfo;
    private TextView tvSettings;
    private TextView tvStart;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuView = inflater.inflate(R.layout.main_menu, container, false);

        //Everything that is going to appear on this screen.
        return menuView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Assign listeners and typeface for 4 buttons on main menu
        setTypeface();
        tvSettings.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        tvList.setOnClickListener(this);
        // The system click sound is turned off for these buttons, since onClick plays
        // Audio.playSelect itself.
        tvSettings.setSoundEffectsEnabled(false);
        tvStart.setSoundEffectsEnabled(false);
        tvInfo.setOnClickListener(this);
        tvInfo.setSoundEffectsEnabled(false);
        // These touch listeners sit alongside the click listeners; both fire only because onTouch
        // returns false.
        tvStart.setOnTouchListener(this);
        tvSettings.setOnTouchListener(this);
        tvList.setOnTouchListener(this);
        tvInfo.setOnTouchListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Communicator.
        comm = (Communicator) activity;

    }

    private void setTypeface() {
        tvList = (TextView) menuView.findViewById(R.id.tvMenuList);

        tvInfo = (TextView) menuView.findViewById(R.id.tvMenuInfo);

        tvStart = (TextView) menuView.findViewById(R.id.tvStart);

        tvSettings = (TextView) menuView.findViewById(R.id.tvSettings);

        Typeface t = Typeface.createFromAsset(getActivity().getAssets(), "fonts/agency_fb.ttf");

        tvList.setTypeface(t);

        tvInfo.setTypeface(t);

        tvStart.setTypeface(t);

        tvSettings.setTypeface(t);

    }

    // When one of the buttons is clicked, its id is passed on to the communicator.
    @Override
    public void onClick(View view) {

        Audio.playSelect();
        // The id sent is the TextView's resource id (R.id.tvStart, tvSettings, tvMenuList or
        // tvMenuInfo), which is how the host tells the buttons apart.
        comm.respond(view.getId());
    }

    //Makes the buttons on this screen change appearance when you touch them.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each case reacts only to ACTION_DOWN and ACTION_UP; other actions, such as ACTION_MOVE,
        // leave the colour as it is.
        switch (view.getId()) {
            case R.id.tvStart:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvStart.setTextColor(Color.GRAY);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvStart.setTextColor(Color.BLACK);
                }
                break;

            case R.id.tvSettings:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvSettings.setTextColor(Color.GRAY);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvSettings.setTextColor(Color.BLACK);
                }
                break;

            case R.id.tvMenuList:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvList.setTextColor(Color.GRAY);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvList.setTextColor(Color.BLACK);
                }
                break;

            case R.id.tvMenuInfo:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvInfo.setTextColor(Color.GRAY);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvInfo.setTextColor(Color.BLACK);
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it and fires
        // onClick; returning true would stop clicks on all four buttons.
        return false;
    }
}
