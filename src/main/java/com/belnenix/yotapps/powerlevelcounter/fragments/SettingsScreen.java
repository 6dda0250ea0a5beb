/*
 * Edits the shared app settings: the sound flag and the unit system in Settings, plus a reset
 * request that is forwarded to the host. The widgets are first set to match the current Settings
 * values. Every tap then goes through one onClick, which updates Settings directly. Switching
 * units also overwrites the static height and weight of PersonalInfoScreen with defaults in the
 * new units, because those fields are read in whichever units are current.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnenix.yotapps.powerlevelcounter.Audio;
import com.belnenix.yotapps.powerlevelcounter.Communicator;
import com.belnenix.yotapps.powerlevelcounter.R;
import com.belnenix.yotapps.powerlevelcounter.Settings;

public class SettingsScreen extends Fragment implements OnClickListener {
  
  private Communicator comm;
  private TextView tvUnitsType, tvSettingsTitle, tvResetData;
  private ImageView backArrow;
  private RadioButton rbMetric, rbImperial;
  private CheckBox cbSound;
  
  private View settingsView;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {
    
    settingsView = inflater.inflate(R.layout.settings, container, false);
    return settingsView;
  }
  
  public void onActivityCreated(Bundle savedInstanceState){
    super.onActivityCreated(savedInstanceState);
    
    // setTypeface binds the text views, radio buttons and checkbox used below, so it must come
    // first.
    setTypeface();
    backArrow = (ImageView) settingsView.findViewById(R.id.ivSettingsBack);
    backArrow.setOnClickListener(this);
    backArrow.setSoundEffectsEnabled(false);
    
    // The widgets mirror Settings when the screen opens. The checkbox handler relies on this,
    // because it flips the flag rather than reading the checkbox state.
    if(Settings.soundEnabled)
      cbSound.setChecked(true);
    else
      cbSound.setChecked(false);
      
    if(Settings.isMetricUnits)
      rbMetric.setChecked(true);
    else
      rbImperial.setChecked(true);
    
    cbSound.setOnClickListener(this); rbMetric.setOnClickListener(this); 
    rbImperial.setOnClickListener(this);
    // System click sounds are off for these controls; onClick plays Audio.playSelect instead.
    cbSound.setSoundEffectsEnabled(false); rbMetric.setSoundEffectsEnabled(false);
    rbImperial.setSoundEffectsEnabled(false);
    
    tvResetData.setOnClickListener(this); tvResetData.setSoundEffectsEnabled(false);
  }

  private void setTypeface(){

    tvSettingsTitle = (TextView) settingsView.findViewById(R.id.tvSettingsTitle);
    tvUnitsType = (TextView) settingsView.findViewById(R.id.tvUnitsType);
    tvResetData = (TextView) settingsView.findViewById(R.id.tvResetData);
    rbMetric = (RadioButton) settingsView.findViewById(R.id.rbMetric);
    rbImperial = (RadioButton) settingsView.findViewById(R.id.rbImperial);
    cbSound = (CheckBox) settingsView.findViewById(R.id.cbSound);
    
    Typeface agencyFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/agency_fb.ttf");
    
    tvSettingsTitle.setTypeface(agencyFont); tvUnitsType.setTypeface(agencyFont); 
    tvResetData.setTypeface(agencyFont); rbMetric.setTypeface(agencyFont);
    rbImperial.setTypeface(agencyFont); cbSound.setTypeface(agencyFont);
  }
  
  public void onAttach(Activity a)
  {
    super.onAttach(a);
    comm = (Communicator) a;
  }

  @Override
  public void onClick(View v) {
    if(v.getId() == R.id.ivSettingsBack)
    {
      comm.respond(v.getId());
      Audio.playSelect();
    }
    
    if(v.getId() == R.id.cbSound)
    {
      // Flipping keeps the flag matched to the checkbox only if both started equal. The select
      // sound is called only when sound has just been switched on.
      Settings.soundEnabled = !Settings.soundEnabled;
      
      if(Settings.soundEnabled)
        Audio.playSelect();
    }
    
    if(v.getId() == R.id.rbMetric)
    {
      Settings.isMetricUnits = true;
      Audio.playSelect();
      
      // Tapping Metric, even when it is already selected, replaces the stored values with 75 kg
      // and 180 cm.
      PersonalInfoScreen.weight = 75;
      PersonalInfoScreen.height = 180;
    }
    
    if(v.getId() == R.id.rbImperial)
    {
      Settings.isMetricUnits = false;
      Audio.playSelect();
      
      // The imperial defaults are 170 lbs and 71 in, which PersonalInfoScreen shows as 5' 11.0''.
      PersonalInfoScreen.weight = 170;
      PersonalInfoScreen.height = 71;
    }
    
    // Reset is not carried out here; only the id is passed to the host.
    if(v.getId() == R.id.tvResetData)
    {
      comm.respond(v.getId());
      Audio.playSelect();
    }
      
  }

}
