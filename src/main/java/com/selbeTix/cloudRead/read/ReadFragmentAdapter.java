/*
 * Gives the read screen its own name for the category adapter's list handling. setFragmentList
 * only forwards to setFragments, so the same list is held, not copied.
 */
package com.selbeTix.cloudRead.read;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selbeTix.cloudRead.classify.adapter.ClassifyFragmentAdapter;

import java.util.List;

/**
 * 阅读页的ViewPager适配器：点读、点看两页，持有ReadActivity填好的同一个列表
 */
public class ReadFragmentAdapter extends ClassifyFragmentAdapter {

    public ReadFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        setFragments(fragmentList);
    }
}
