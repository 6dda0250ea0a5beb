/*
 * Shows a list filled by HeroAdapter and a back button. A tap on the button passes its view id to
 * the host activity through Communicator and plays the select sound.
 */
package com.belnenix.yotapps.powerlevelcounter.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnenix.yotapps.powerlevelcounter.Audio;
import com.belnenix.yotapps.powerlevelcounter.Communicator;
import com.belnenix.yotapps.powerlevelcounter.HeroAdapter;
import com.belnenix.yotapps.powerlevelcounter.R;

public class CharacterList extends Fragment implements OnClickListener {
	private View charView;
	private Communicator comm;
	private ImageView ivBack;
	private ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			charView = inflater.inflate(R.layout.hero_list, container, false);
			return charView;	
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ivBack = (ImageView) charView.findViewById(R.id.ivListBack);
        list = (ListView) charView.findViewById(R.id.lvHeroList);
        // The adapter is given the application context rather than the activity.
        list.setAdapter(new HeroAdapter(this.getActivity().getApplicationContext()));
        ivBack.setOnClickListener(this);
        // The system click sound is turned off because onClick plays Audio.playSelect itself.
        ivBack.setSoundEffectsEnabled(false);
    }
	
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        comm = (Communicator) activity;
	    }

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so every click here is forwarded.
		comm.respond(v.getId());
		Audio.playSelect();
	}
	
	@Override
	public void onResume(){
		// The override only calls the superclass.
		super.onResume();
	}

}
