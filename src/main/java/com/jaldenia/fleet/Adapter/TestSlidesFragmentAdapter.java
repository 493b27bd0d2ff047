/*
 * Feeds a ViewPager from a list of NPTestSlideFragment classes, with ScenariosSlideFragment as
 * slide 0. getItem creates each fragment lazily by class name, passes its position in the
 * arguments, and caches it at that index in mFragments. addSlideFragment appends classes and
 * clearTestFragments trims back to the first. Both then refresh the pager, which calls
 * getItemPosition to keep cached fragments and drop the rest.
 */
package com.jaldenia.fleet.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaldenia.fleet.Fragments.NPTestSlideFragment;
import com.jaldenia.fleet.SlideFragments.ScenariosSlideFragment;

import java.util.ArrayList;

public class TestSlidesFragmentAdapter extends FragmentPagerAdapter
{
    private int mCount;
    private Context mContext;
    private FragmentManager mFm;
    private ArrayList<NPTestSlideFragment> mFragments;
    private ArrayList<Class <? extends NPTestSlideFragment>> mSlides;

    @Override
    public NPTestSlideFragment getItem(int position)
    {
        if(mFragments.size() <= position || mFragments.get(position) == null)
        {
            try
            {
                mSlides.get(position).getSimpleName();

                Bundle args = new Bundle();
                args.putInt("position", position);

                // Pads the cache with nulls so set() has a slot. For example, asking for position
                // 2 with a one-element cache adds nulls at 1 and 2, then fills index 2.
                while(mFragments.size() <= position)
                    mFragments.add(null);

                mFragments.set(position, (NPTestSlideFragment) Fragment.instantiate(mContext, mSlides.get(position).getName(), args));
            }
            catch (IllegalArgumentException e){
            }
        }

        return mFragments.get(position);
    }

    public TestSlidesFragmentAdapter(FragmentManager fm, Context context)
    {
        super(fm);

        mFm = fm;
        mContext = context;

        mFragments = new ArrayList<>();

        mSlides = new ArrayList<>();
        mSlides.add(ScenariosSlideFragment.class);

        mCount = mSlides.size();
    }

    public void addSlideFragment(Class<? extends NPTestSlideFragment> frag)
    {
        mSlides.add(frag);

        mCount = mSlides.size();
        notifyDataSetChanged();
    }

    public void clearTestFragments()
    {
        // Walks down from the last slide to index 1, so each removal leaves lower indexes
        // unshifted and slide 0 survives.
        for(int i = mCount -1 ; i > 0 ; i--)
        {
            mSlides.remove(i);

            if(i < mFragments.size())
                mFragments.remove(i);
        }

        mCount = mSlides.size();

        if(!mFragments.isEmpty())
            mFragments.get(0);

        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Besides the base detach, the fragment is removed from the FragmentManager so a dropped
        // slide is not reattached later.
        mFm.beginTransaction().remove((Fragment)object).commit();
    }

    @Override
    public int getCount()
    {
        return mCount;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {

        // A fragment still cached reports its current index. Any other fragment gets
        // POSITION_NONE, so after notifyDataSetChanged the pager destroys it through destroyItem.
        if(mFragments.contains(object))
            return mFragments.indexOf(object);
        else
            return POSITION_NONE;
    }
}
