/*
 * Builds a tab strip and a ViewPager with one PhotoFramesFragment per category, opening on the tab
 * given by the launching intent. onCreate asks for storage permissions, reads the start position
 * and creates the PickerPagerAdapter, then setupTabs ties the tabs to the pager, fills the adapter
 * and gives each tab an inflated set_viewpager TextView. A tab listener swaps in a fresh TextView
 * with the same title whenever a tab is selected or unselected. startPosition must be read before
 * setupFragments, because setCurrentItem uses it.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets.PickerPagerAdapter;

/**
 * Tabbed picker with one fragment page per entry in AppPaths.folderNames. It opens on the tab
 * index given by the "getphotolab_pos" extra.
 */
public class Frames_getting_activity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Read from the "getphotolab_pos" extra in onCreate and applied once, in setupFragments.
     */
    int startPosition;
    PickerPagerAdapter pagerAdapter;
    Intent intent;
    private TextView selectedTabView;
    private TextView unselectedTabView;
    private TextView tabView;

    /**
     * Fills the adapter first and then hands it to the pager again, so the pager builds its pages
     * from the full list.
     */
    private void setupFragments() {
        // Each page gets its category name under "frames" and its index under
        // "photolab_categ_position". Page order matches array order, so the index is also the tab
        // position.
        for (int categoryPosition = 0; categoryPosition < AppPaths.folderNames.length; categoryPosition++)
        {
            PhotoFramesFragment photo3DFramesFragment = new PhotoFramesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("frames", AppPaths.folderNames[categoryPosition]);
            bundle.putInt("photolab_categ_position", categoryPosition);
            pagerAdapter.addFragment(photo3DFramesFragment, AppPaths.folderNames[categoryPosition]);
            photo3DFramesFragment.setArguments(bundle);
        }
        // The adapter was already attached while empty in onCreate; setting it again makes the
        // pager and the linked tabs rebuild with all categories.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        setupFragments();

        for (int i = 0; i < AppPaths.folderNames.length; i++) {
            // The set_viewpager layout must have a TextView as its root, or this cast throws.
            tabView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.set_viewpager, null);
            tabView.setText(AppPaths.folderNames[i]);
            // The custom view is cleared before the new one is set, so the tab drops its old view
            // first.
            tabLayout.getTabAt(i).setCustomView(null);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The ViewPagerOnTabSelectedListener superclass moves the pager to the tapped
                // tab's page.
                super.onTabSelected(tab);
                int position = tab.getPosition();
                selectedTabView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.set_viewpager, null);

                // Stops at the tab's own index and gives that tab a newly inflated view with the
                // same title.
                for (int i = 0; i <= AppPaths.folderNames.length; i++) {
                    if (position == i) {
                        selectedTabView.setText(AppPaths.folderNames[i]);
                        tabLayout.getTabAt(i).setCustomView(null);
                        tabLayout.getTabAt(i).setCustomView(selectedTabView);
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The superclass is called to keep its base tab handling before this tab's view is
                // replaced.
                super.onTabUnselected(tab);
                int position = tab.getPosition();
                unselectedTabView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.set_viewpager, null);

                for (int i = 0; i <= AppPaths.folderNames.length; i++) {
                    if (position == i) {
                        unselectedTabView.setText(AppPaths.folderNames[i]);
                        tabLayout.getTabAt(i).setCustomView(null);
                        tabLayout.getTabAt(i).setCustomView(unselectedTabView);
                        break;
                    }
                }
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Photo Lab Face Effects");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_categories);
        // The request is asynchronous and uses request code 0; onCreate goes on to set up the tabs
        // without waiting for the answer.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},0);

        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);

        intent = getIntent();
        setupToolbar();

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // getExtras() must not be null; if the extra is absent, getInt returns 0 and the first tab
        // opens.
        startPosition = intent.getExtras().getInt("getphotolab_pos");
        pagerAdapter = new PickerPagerAdapter(getSupportFragmentManager(), this);

        // Attached empty here; setupFragments fills it and sets it again.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        setupTabs();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
