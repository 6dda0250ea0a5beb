/*
 * Feeds the shared static hero list to a list view, one row per Hero, and keeps it sorted
 * ascending by power. PowerLevelCounter builds and refills that list and must create it before
 * this constructor runs, since the constructor sorts it. Rows are recycled through a holder kept
 * in each view's tag.
 */
package com.belnenix.yotapps.powerlevelcounter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class HeroAdapter extends BaseAdapter {
	int len;
	public static int i;
	/**
	 * Each new adapter overwrites this, and getView and the holder read it.
	 */
	public static Context context;
	public static ArrayList<Hero> heroList;
	
	public HeroAdapter(Context c) {
		context = c;
		sortStuff();
	}
	
	public static void sortStuff() {
		// Sorts with Hero.compareTo; the sort is stable, so equal powers keep their order.
		Collections.sort(heroList);
	}
	
	@Override
	public int getCount() {
		return heroList.size();
	}

	@Override
	public Object getItem(int position) {
		return heroList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is re-sorted.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup vgroup) {
		ViewHolderHarHar holder = null;
		if (view == null) { 
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_row, vgroup, false);
			holder = new ViewHolderHarHar(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolderHarHar) view.getTag();
		}
	
		Hero tempHero = heroList.get(i);
		
		holder.name.setText(tempHero.name);
		holder.description.setText(tempHero.description);
		holder.powerLevel.setText(tempHero.powerLevel);
		
		// Both branches set a background because a recycled row keeps its previous one.
		if(tempHero.description.equals(context.getString(R.string.you_desc))){
			holder.rl.setBackgroundResource(R.drawable.selector_hero);
		}else {
			holder.rl.setBackgroundResource(R.drawable.list_selector);
		}
		return view;
	}
	
	
	class ViewHolderHarHar{
		TextView name, description, powerLevel;
		RelativeLayout rl;
		public ViewHolderHarHar (View v) {
			name = (TextView) v.findViewById(R.id.tvListHeroName);
			description = (TextView) v.findViewById(R.id.tvListDescription);
			powerLevel = (TextView) v.findViewById(R.id.tvListPowerLevel);
			rl = (RelativeLayout) v.findViewById(R.id.rlListRow);
			//setFonts
			Typeface agencyFont = Typeface.createFromAsset(context.getAssets(), "fonts/agency_fb.ttf");
			name.setTypeface(agencyFont);
			description.setTypeface(agencyFont);
			powerLevel.setTypeface(agencyFont);
		}
	}
}
