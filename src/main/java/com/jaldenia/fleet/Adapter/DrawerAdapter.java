/*
 * Supplies the navigation drawer rows from MainPagerConfig.fragmentsInfo. The constructor tries to
 * build an NPFragment for each entry by reflection and keeps them in config order. getItem returns
 * those instances by position, and getView fills each row with the entry's icon and name. The row
 * count always follows the config list size.
 */
package com.jaldenia.fleet.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldenia.fleet.Application.MainApplication;
import com.jaldenia.fleet.Fragments.MainPagerConfig;
import com.jaldenia.fleet.Fragments.NPFragment;
import com.jaldenia.fleet.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter
{
	private Context mCtx;
	private ArrayList<NPFragment> mFragmentsArray;

	@Override
	public NPFragment getItem(int position)
	{
		return mFragmentsArray.get(position);
	}

	public DrawerAdapter(Context context)
	{
		mCtx = context;
		mFragmentsArray = new ArrayList<>();

		try
		{
			// getCount reads the config list, so the loop covers every fragmentsInfo entry and
			// list index i matches config index i.
			for(int i = 0; i < getCount() ; i++)
			{
				NPFragment tmp = ((NPFragment) MainPagerConfig.fragmentsInfo.get(i).sf.newInstance());
				mFragmentsArray.add(tmp);
			}
		}
		catch (IllegalAccessException | IllegalArgumentException |
			   InstantiationException e) {}
	}

	@Override
	public int getCount()
	{
		return MainPagerConfig.fragmentsInfo.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused when passed in. Only on null is a new row inflated, with
		// attachToRoot false so the list attaches it itself.
		LinearLayout layout = (LinearLayout) convertView;
		if(layout == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) layoutInflater.inflate(R.layout.view_drawer_item, parent, false);
		}

		TextView tv = (TextView) layout.findViewById(R.id.ivDrawerItem);
		// The icon entry is set as text here, drawn with the typeface from
		// MainApplication.getJaldeniaFace.
		tv.setTypeface(MainApplication.getJaldeniaFace(mCtx));
		tv.setText(MainPagerConfig.fragmentsInfo.get(position).resIcon);

		tv = (TextView) layout.findViewById(R.id.tvDrawerItem);
		tv.setText(MainPagerConfig.fragmentsInfo.get(position).resName);

		return layout;
	}

}
