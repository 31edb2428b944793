/*
 * Builds a favourites screen made of a ViewPager and two text tabs above it. The nested adapter
 * supplies the pages, and onCreateView shares the pageCount field with it: onCreateView may lower
 * it to 1, and the adapter's getCount reads it, so it must be settled before the adapter is
 * attached. Swiping to a page calls onPageSelected, which restyles the tabs through updateTabs.
 * Tapping a tab restyles first and then moves the pager. Pages are created through
 * getChildFragmentManager, so they belong to this fragment's own fragment manager.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

public class FavouriteFragment extends Fragment {

    /**
     * Number of pages the adapter reports; it starts at 2 and only onCreateView lowers it.
     */
    private int pageCount = 2;
    /**
     * Assigned in onCreateView; updateTabs dereferences both, so it must not run before they are
     * found.
     */
    private TextView tabWall, tabGif;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);
        final LinearLayout tabs = (LinearLayout) rootView.findViewById(R.id.ll_fav);

        // With AppConfig.showGifs false, only the first page is offered and the tab row is
        // hidden, so neither tab can be tapped.
        if (!AppConfig.showGifs) {
            pageCount = 1;
            tabs.setVisibility(View.GONE);
        }

        // pageCount must be settled above before this adapter is built, because getCount() returns
        // that field.
        FavouritePagerAdapter mSectionsPagerAdapter = new FavouritePagerAdapter(getChildFragmentManager());
        final ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.container_fav);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Retains up to three pages on each side of the current one, which with at most two pages
        // keeps every page alive while swiping.
        mViewPager.setOffscreenPageLimit(3);

        //tabs
        tabWall = (TextView) rootView.findViewById(R.id.tv_tab_wall);
        tabGif = (TextView) rootView.findViewById(R.id.tv_tabs_gif);

        //keep tabs in sync with the pager
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the wall tab; any other position highlights the gif tab.
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles at once and then moves the pager, which can lead onPageSelected to
                // apply the same styling again.
                updateTabs(0);
                mViewPager.setCurrentItem(0);
            }
        });
        tabGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabs(1);
                mViewPager.setCurrentItem(1);
            }
        });

        return rootView;
    }

    /**
     * For pos 0 the wall tab gets accent text and the selected background while the gif tab gets
     * white text and the unselected one; any other value, e.g. 1, swaps them. The colours are
     * resolved through getActivity, so the fragment must be attached.
     */
    private void updateTabs(int pos) {
        if (pos == 0) {

            tabWall.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
            tabGif.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

            tabWall.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            tabGif.setBackgroundResource(R.drawable.bg_tab_fav_unselected);

        } else {

            tabGif.setTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
            tabWall.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

            tabGif.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            tabWall.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
        }
    }

    //Fav pageAdapter
    public class FavouritePagerAdapter extends FragmentPagerAdapter {

        /**
         * Hands the child fragment manager from onCreateView to the base pager adapter, which then
         * owns the page fragments.
         */
        FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives FavoritesFragment.newInstance(0) and 1 gives
            // WallpapersFragment.newInstance(1); the default branch is not reached while getCount
            // returns 1 or 2.
            switch (position) {
                case 0:
                    return FavoritesFragment.newInstance(position);
                case 1:
                    return WallpapersFragment.newInstance(position);
                default:
                    return FavoritesFragment.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            // Read on every query, so it reflects the value set in onCreateView.
            return pageCount;
        }
    }

}
