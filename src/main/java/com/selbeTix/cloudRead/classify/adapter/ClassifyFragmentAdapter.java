/*
 * Serves pager pages from a fragment list handed in through setFragments, so the page count and
 * page order are those of that list.
 */
package com.selbeTix.cloudRead.classify.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页的ViewPager适配器：每个分类标签一个ClassifyFragment
 */
public class ClassifyFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public ClassifyFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes show only after
     * notifyDataSetChanged, and a null list makes getCount throw.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the index is in range while the
        // list stays unchanged.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
