/*
 * Shows SignalSampleModel entries as list rows. getView inflates layout_signal_sample_row only
 * when no recycled view is given, stores the looked-up child views in a SignalSampleViewHolder as
 * the view's tag, and then binds the model at that position into them. The item list is held by
 * reference: addItem appends to it and notifies the list. remove and setItems change the data
 * without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.jaldenia.fleet.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldenia.fleet.R;
import com.jaldenia.fleet.Utils.StringUtils;

import java.util.List;

public class SignalSampleArrayAdapter extends BaseAdapter {
    private final Context mCtx;
    private LayoutInflater mInflater;
    private List<SignalSampleModel> mItems;
    private SparseArray<View> mViews = new SparseArray<>();

    /**
     * The caller's list is kept, not copied, so addItem and remove change that same list object.
     */
    public SignalSampleArrayAdapter(Context mCtx, List<SignalSampleModel> mItems) {
        this.mItems = mItems;
        this.mCtx = mCtx;
        this.mInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(SignalSampleModel item) {
        // Null samples are ignored and trigger no refresh.
        if(item != null) {
            mItems.add(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder avoids repeated findViewById lookups: it is filled once per inflated row and
        // read back from the tag when a row is recycled.
        SignalSampleModel.SignalSampleViewHolder holder = null;
        View view = convertView;

        if (view == null) {
            view = mInflater.inflate(R.layout.layout_signal_sample_row, null);
            holder = new SignalSampleModel.SignalSampleViewHolder();
            holder.setIcnType((TextView) view.findViewById(R.id.icnType));
            holder.setType((TextView) view.findViewById(R.id.tvType));
            holder.setLevel((ImageView) view.findViewById(R.id.ivLevel));
            holder.setNoLevel((RelativeLayout) view.findViewById(R.id.noLevel));
            holder.setStrength((TextView) view.findViewById(R.id.tvStrength));
            holder.setStrengthUnit((TextView) view.findViewById(R.id.tvStrengthUnit));
            holder.setCoord((TextView) view.findViewById(R.id.tvCoord));
            view.setTag(holder);
        }
        else
            holder = (SignalSampleModel.SignalSampleViewHolder)view.getTag();

        // A null entry leaves the row showing whatever it was last bound to.
        SignalSampleModel item = mItems.get(position);

        // The type icon shows the close-circle glyph when either cellGen or level is 0, and the
        // cellular glyph otherwise. The coordinates line passes 5 as the decimal argument for both
        // latitude and longitude.
        if(item != null) {
            (holder.getIcnType()).setText((item.getCellGen() == 0 || item.getLevel() == 0) ? R.string.npicn_close_circle : R.string.npicn_cellular);

            (holder.getType()).setText(item.getNetworkModeString());

            // The level image and strength text are shown only when both level and cellGen are
            // positive. Zero or negative values show the no-level placeholder and hide the
            // strength and its unit.
            if (item.getLevel() > 0 && item.getCellGen() > 0) {
                // The level picks a drawable by name, capped at 4: level 2 gives ss_level2 and
                // level 7 gives ss_level4.
                int lvl = Math.min(4, item.getLevel());
                (holder.getNoLevel()).setVisibility(View.GONE);
                (holder.getLevel()).setVisibility(View.VISIBLE);
                (holder.getLevel()).setImageResource(mCtx.getResources().getIdentifier("ss_level" + lvl, "drawable", mCtx.getPackageName()));
                (holder.getStrength()).setText("" + item.getStrength());
                (holder.getStrength()).setVisibility(View.VISIBLE);
                (holder.getStrengthUnit()).setVisibility(View.VISIBLE);
            } else {
                (holder.getLevel()).setVisibility(View.GONE);
                (holder.getNoLevel()).setVisibility(View.VISIBLE);
                (holder.getStrength()).setVisibility(View.GONE);
                (holder.getStrengthUnit()).setVisibility(View.GONE);
            }

            (holder.getCoord()).setText(StringUtils.autoFormatDecimal(item.getLocationLat(), 5) + ", " + StringUtils.autoFormatDecimal(item.getLocationLng(), 5));

            view.setBackgroundColor((position % 2 == 0) ? mCtx.getResources().getColor(R.color.white) : Color.WHITE);
        }

        return view;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    /**
     * Uses List.remove(int), so a position outside the list throws; the list is not notified.
     */
    public void remove(int position) {
        mItems.remove(position);
    }

    /**
     * Swaps the backing list without notifying; later calls such as addItem work on the new list.
     */
    public void setItems(List<SignalSampleModel> mItems) {
        this.mItems = mItems;
    }
}
