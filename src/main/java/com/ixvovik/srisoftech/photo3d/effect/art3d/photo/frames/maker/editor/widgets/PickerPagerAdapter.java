package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

import android.content.Context;

import androidx.fragment.app.d;
import androidx.fragment.app.j;
import androidx.fragment.app.o;

import java.util.ArrayList;

public class PickerPagerAdapter extends o {
    Context context;
    j fragmentManager;
    ArrayList<d> fragments = new ArrayList<>();
    /**
     * Parallel to fragments. addFragment keeps both lists the same length, so one position indexes
     * both.
     */
    ArrayList<String> titles = new ArrayList<>();

    public PickerPagerAdapter(j fm, Context context) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
    }

    @Override
    public d a(int position) {
        // position must be below the number of added fragments, or get throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    public void addFragment(d fragment, String title) {
        fragments.add(fragment);
        titles.add(title);

    }


    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence b(int position) {
        return titles.get(position);

    }


}
