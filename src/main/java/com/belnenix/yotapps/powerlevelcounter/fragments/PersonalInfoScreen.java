/*
 * Collects the user's height and weight for a later step and keeps them in static fields, which
 * SettingsScreen also overwrites when the unit system changes. The lifecycle callbacks inflate the
 * layout, bind the views and draw the values in the units chosen by Settings.isMetricUnits. Four
 * press-and-hold buttons then step the values within fixed bounds and redraw them. Imperial height
 * is kept in inches and shown as feet, inches and a half-inch digit. Pressing Next passes the view
 * id to the host through Communicator and derives personRatio from the current values.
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

public class PersonalInfoScreen extends Fragment implements OnClickListener{
  
  private Communicator comm;
  
  private TextView tvPersonalInfoTitle, tvEnterHeight, tvHeightUnits, tvHeightValue, 
    tvEnterWeight, tvWeightUnits, tvWeightValue;
  
  private ImageView ivPersonalBack, ivPersonalNext, ivHeightSub, ivHeightAdd, ivWeightSub, ivWeightAdd;
  
  /**
   * Shared across screens: height is centimetres in metric mode and inches in imperial mode, and
   * weight is kilograms or pounds. This class never converts them, so the stored number is read in
   * whichever units are current.
   */
  public static float height, weight;
  public static double personRatio;
  
  /**
   * Scratch values for the imperial height text, recomputed before each render.
   */
  private int feet, inches, halves;
  
  private View personalInfoView;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {
    
    personalInfoView = inflater.inflate(R.layout.personal_info, container, false);
    return personalInfoView;
  }
  
  /**
   * setTypeface must run before setValues because it looks up the TextViews that setValues writes
   * into; setImages binds the buttons and their listeners.
   */
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTypeface();
    setImages();
    setValues();
  }
  
  public void onAttach(Activity a)
  {
    super.onAttach(a);
    // The hosting activity must implement Communicator, or this cast throws ClassCastException.
    comm = (Communicator) a;
  }
  
  //Shows the current units and values.
  private void setValues(){
    
    if(Settings.isMetricUnits)
    {
      tvHeightUnits.setText(R.string.in_cm);
      tvWeightUnits.setText(R.string.in_kg);
    }
    else
    {
      tvHeightUnits.setText(R.string.in_feet);
      tvWeightUnits.setText(R.string.in_lbs);
    }
    
    if(Settings.isMetricUnits)
      tvHeightValue.setText(String.valueOf((int)height));
    else
    {
      // Example for height 71.5: feet = 5, inches = floor(71.5) % 12 = 11, and (11.5 % 2) * 10 =
      // 15, which % 10 gives 5, so the text is 5' 11.5''; for 71.0 the same steps give 5' 11.0''.
      feet = (int) (height / 12);
      inches = (int) (Math.floor(height) % 12);
      halves = ((int) ((height % 12) % 2 * 10)) % 10;
      
      // Because height moves in 0.5 steps, the digit is already 0 or 5; this snaps any other digit
      // to one of those two.
      if(halves < 5)
        halves = 0;
      else if (halves >= 5)
        halves = 5;
      
      tvHeightValue.setText(Integer.toString(feet) + "' "
          + Integer.toString(inches) + "." + Integer.toString(halves) + "''");
    }
    // The cast truncates, so a fractional weight is shown rounded down.
    tvWeightValue.setText(String.valueOf((int)weight));
  }
  
  private void setImages(){
    ivPersonalBack = (ImageView) personalInfoView.findViewById(R.id.ivPersonalInfoBack);
    ivPersonalNext = (ImageView) personalInfoView.findViewById(R.id.ivPersonalInfoNext);
    ivHeightSub = (ImageView) personalInfoView.findViewById(R.id.ivPersonalHeightSub);
    ivHeightAdd = (ImageView) personalInfoView.findViewById(R.id.ivPersonalHeightAdd);
    ivWeightSub = (ImageView) personalInfoView.findViewById(R.id.ivPersonalWeightSub);
    ivWeightAdd = (ImageView) personalInfoView.findViewById(R.id.ivPersonalWeightAdd);
    
    ivPersonalBack.setOnClickListener(this); ivPersonalNext.setOnClickListener(this);
    
    // The platform click sound is turned off because onClick plays Audio.playSelect itself.
    ivPersonalBack.setSoundEffectsEnabled(false); ivPersonalNext.setSoundEffectsEnabled(false);
    
    // Each stepper is attached as a touch listener through RepeatListener, which is given the
    // click handler to call. The bound is checked before the step, so height can reach exactly 10
    // cm or 12 in but not go below.
    ivHeightSub.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
        @Override
        public void onClick(View v) {
          
          if(Settings.isMetricUnits ? height > 10 : height > 12)
          {
            if(Settings.isMetricUnits)
            {
              height--;
              tvHeightValue.setText(String.valueOf((int)height));
            }
            else
            {
              height-=.5;
              feet = (int) (height / 12);
              inches = (int) (Math.floor(height) % 12);
              halves = ((int) ((height % 12) % 2 * 10)) % 10;
              
              if(halves < 5)
                halves = 0;
              else if (halves >= 5)
                halves = 5;
              
              tvHeightValue.setText(Integer.toString(feet) + "' "
                  + Integer.toString(inches) + "." + Integer.toString(halves) + "''");
            }
          }
        }
    }));
    
    ivHeightAdd.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
      @Override
        public void onClick(View v) {

          // Upper bounds are 250 cm or 110 in, which shows as 9' 2.0''. Imperial steps are half an
          // inch and metric steps a whole centimetre.
          if(Settings.isMetricUnits ? height < 250 : height < 110)
          {
            if(Settings.isMetricUnits)
            {
              height++;
              tvHeightValue.setText(String.valueOf((int)height));
            }
            else
            {
              height+=.5;
              feet = (int) (height / 12);
              inches = (int) (Math.floor(height) % 12);
              halves = ((int) ((height % 12) % 2 * 10)) % 10;
              
              if(halves < 5)
                halves = 0;
              else if (halves >= 5)
                halves = 5;
              
              tvHeightValue.setText(Integer.toString(feet) + "' "
                  + Integer.toString(inches) + "." + Integer.toString(halves) + "''");
            }
          }
        }
    }));
    
    ivWeightSub.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
      @Override
        public void onClick(View v) {
          
          // Weight steps by one unit in both systems and stops at 10 kg or 20 lbs; the add button
          // stops at 200 kg or 400 lbs.
          if(Settings.isMetricUnits ? weight > 10 : weight > 20)
          {
            weight--;
            tvWeightValue.setText(String.valueOf((int)weight));
          }
        }
    }));
    
    ivWeightAdd.setOnTouchListener(new RepeatListener(400, 80, new OnClickListener() {
      @Override
        public void onClick(View v) {
          
          if(Settings.isMetricUnits ? weight < 200 : weight < 400)
          {
            weight++;
            tvWeightValue.setText(String.valueOf((int)weight));
          }
        }
    }));
  }
  
  //Sets up the typeface for all items on the screen.
  private void setTypeface(){
    tvPersonalInfoTitle = (TextView) personalInfoView.findViewById(R.id.tvPersonalInfoTitle);
    tvEnterHeight = (TextView) personalInfoView.findViewById(R.id.tvPersonalHeight);
    tvHeightUnits = (TextView) personalInfoView.findViewById(R.id.tvPersonalHeightUnits);
    tvHeightValue = (TextView) personalInfoView.findViewById(R.id.tvHeightValue);
    tvEnterWeight = (TextView) personalInfoView.findViewById(R.id.tvPersonalWeight);
    tvWeightUnits = (TextView) personalInfoView.findViewById(R.id.tvPersonalWeightUnits);
    tvWeightValue = (TextView) personalInfoView.findViewById(R.id.tvWeightValue);
    
    Typeface agencyFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/agency_fb.ttf");
    
    tvPersonalInfoTitle.setTypeface(agencyFont); tvEnterHeight.setTypeface(agencyFont);
    tvHeightUnits.setTypeface(agencyFont); tvHeightValue.setTypeface(agencyFont);
    tvEnterWeight.setTypeface(agencyFont); tvWeightUnits.setTypeface(agencyFont);
    tvWeightValue.setTypeface(agencyFont);
  }

  @Override
  public void onClick(View v) {
    // Only the Back and Next ids are handled here; each is passed to the host first, and then the
    // select sound plays.
    if(v.getId() == R.id.ivPersonalInfoBack)
    {
      comm.respond(v.getId());
      Audio.playSelect();
    }
    
    if(v.getId() == R.id.ivPersonalInfoNext)
    {
      // personRatio is recomputed only after the host has been told. Imperial values are first
      // converted to kg and cm. Example: 75 kg and 180 cm give 0.4167 / 0.41428 ≈ 1.0058, whose
      // eighth root is about 1.0007; 170 lbs and 71 in become 77.1 kg and 180.3 cm, giving about
      // 1.0039.
      comm.respond(v.getId());
      Audio.playSelect();
      
      //Eighth root of the kg/cm ratio, relative to a reference ratio.
      personRatio = Math.sqrt(Math.sqrt(Math.sqrt((Settings.isMetricUnits ? weight :
        weight * .4535)/(Settings.isMetricUnits ? height : height * 2.54)/.41428)));
    }
    
  }

}
