/*
 * Shows an information page in the app font with a single Back image. Tapping that image plays the
 * select sound and passes its view id to the host Communicator. The views are looked up in
 * onActivityCreated, which relies on onCreateView having already set infoView.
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

/**
 * Information screen
 *
 */
public class InfoScreen extends Fragment implements View.OnClickListener {

    private Communicator comm;

    private View infoView;
    private TextView infoText;
    private TextView infoTitle;
    private ImageView infoBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoView = inflater.inflate(R.layout.info, container, false);

        return infoView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        infoText = (TextView) infoView.findViewById(R.id.tvInfoText);
        infoTitle = (TextView) infoView.findViewById(R.id.tvInfoTitle);

        Typeface t = Typeface.createFromAsset(getActivity().getAssets(), "fonts/agency_fb.ttf");

        infoText.setTypeface(t);
        infoTitle.setTypeface(t);

        infoBack = (ImageView) infoView.findViewById(R.id.ivInfoScreenBack);

        infoBack.setOnClickListener(this);

        // Turns off the system click sound, since onClick plays its own through Audio.playSelect.
        infoBack.setSoundEffectsEnabled(false);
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
        // Only infoBack is given this listener, so the id passed on is always the Back image's.
        comm.respond(view.getId());
    }
}
