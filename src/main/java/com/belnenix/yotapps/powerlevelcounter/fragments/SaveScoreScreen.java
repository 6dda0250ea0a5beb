/*
 * Lets the user attach a name to a result before saving. It shows the value held in
 * CalculatingScreen.valueTransfer, takes a name in a text field, and forwards a Cancel or Save tap
 * to the host activity through Communicator. On Save the typed name is kept, so the host can read
 * it with getInsertedName.
 */
package com.belnenix.yotapps.powerlevelcounter.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnenix.yotapps.powerlevelcounter.Audio;
import com.belnenix.yotapps.powerlevelcounter.Communicator;
import com.belnenix.yotapps.powerlevelcounter.R;

public class SaveScoreScreen extends Fragment implements OnClickListener{
  
  private Communicator comm;
  
  View saveView;
  
  private TextView tvPowerLevel, tvValue, tvEnterNameText, tvCancel, tvSave;
  private EditText etName;
  
  private String insertedName;

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    
    saveView = inflater.inflate(R.layout.save_score, container, false);
    return saveView;
  }
  
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    // setTypeface also looks up every view, so it has to run before the listeners and text below
    // are set.
    setTypeface();
    tvCancel.setSoundEffectsEnabled(false); tvSave.setSoundEffectsEnabled(false);
    tvCancel.setOnClickListener(this); tvSave.setOnClickListener(this);
    
    // The text comes from a static field of CalculatingScreen, so it reflects whatever value that
    // field holds when this screen is created.
    tvValue.setText(CalculatingScreen.valueTransfer);
  }
  
  private void setTypeface(){
    
    tvPowerLevel = (TextView) saveView.findViewById(R.id.tvSavePower);
    tvValue = (TextView) saveView.findViewById(R.id.tvSaveValue);
    tvEnterNameText = (TextView) saveView.findViewById(R.id.tvSaveEnter);
    tvCancel = (TextView) saveView.findViewById(R.id.tvSaveCancel);
    tvSave = (TextView) saveView.findViewById(R.id.tvSaveSave);
    etName = (EditText) saveView.findViewById(R.id.etEnterName);
    
    Typeface agencyFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/agency_fb.ttf");
    
    tvPowerLevel.setTypeface(agencyFont);
    tvValue.setTypeface(agencyFont);
    tvEnterNameText.setTypeface(agencyFont);
    tvCancel.setTypeface(agencyFont);
    tvSave.setTypeface(agencyFont);
    etName.setTypeface(agencyFont);
    
    // OR-ing in the underline flag keeps the paint flags the TextView already has.
    tvCancel.setPaintFlags(tvCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    tvSave.setPaintFlags(tvSave.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    
    etName.setOnKeyListener(new OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter on key-down closes the soft keyboard and returns true, consuming the key. All
        // other keys return false, so the field handles them normally.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
          return true;
        }
        return false;
      }
    });
  }
  
  public void onAttach(Activity a)
  {
    super.onAttach(a);
    comm = (Communicator) a;
  }

  @Override
  public void onClick(View v) {
    
    // The name is read only on Save; either id is then forwarded to the host and the select sound
    // plays.
    if(v.getId() == R.id.tvSaveSave)
     insertedName = etName.getText().toString();
      
    comm.respond(v.getId());
    Audio.playSelect();
  }
  
  /**
   * Returns null until Save has been pressed on this instance; after a Cancel it still holds the
   * last saved name.
   */
  public String getInsertedName()
  {
    return insertedName;
  }
}
