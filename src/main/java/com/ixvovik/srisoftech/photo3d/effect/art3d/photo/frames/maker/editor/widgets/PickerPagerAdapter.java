/*
 * Fragment pager adapter backed by two parallel lists, page fragments and tab titles, filled
 * through addFragment.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PickerPagerAdapter extends FragmentPagerAdapter {
    Context context;
    FragmentManager fragmentManager;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    public PickerPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Appends to both lists together, so one index gives both fragment and title. It does not call
     * notifyDataSetChanged; pages added after the pager has read the count need that call.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);

    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);

    }


}
