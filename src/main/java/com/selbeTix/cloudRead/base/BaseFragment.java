package com.selbeTix.cloudRead.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.common.DeviceTypeConstant;

/**
 * Fragment设计是用来展示具体的页面的，主要作用就是用来改变视图页面。
 * 一个Activity可以控制多个Fragment。
 * 很多时候，对用户来说并不是 多个Activity间的切换方式好，
 * 而是多个Fragment间的切换，更有利用用户体验的发挥。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected BaseActivity mActivity;

    /**
     * onAttach
     * 当Fragment第一次与Activity产生关联时被调用。
     * 在这个回调函数中，只要第一次获得了Activity的引用，
     * 就可以实现对Activity的初始化操作了，使得Fragment可以和Activity进行一些交互。
     *
     * @param context 与Fragment关联的Context对象
     */
    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host activity does not extend BaseActivity.
        super.onAttach(context);
        // 保存当前的Activity
        mActivity = (BaseActivity) context;
    }

    /**
     * 按设备类型加载布局，然后依次初始化控件、事件和数据
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * 当生成视图后，实例化一个view 并且初始化
         */
        View view;
        // Uses the same device-type rule as BaseActivity, where 1 means phone and anything else
        // means pad.
        if (CommonConstant.CURRENT_DEVICE_TYPE == DeviceTypeConstant.DEVICE_TYPE_PHONE) {
            //phone
            view = inflater.inflate(bindPhoneLayout(), container, false);
        } else {
            //pad
            view = inflater.inflate(bindPadLayout(), container, false);
        }
        // The order matters: views are bound first, then events, and data comes last. getArguments
        // may be null.
        initView(view);
        initEvent();
        initData(getArguments());
        return view;
    }



    /**
     * 初始化控件
     *
     * @param view 视图
     */
    protected abstract void initView(View view);

    /**
     * 初始化事件
     */
    protected abstract void initEvent();

    /**
     * 初始化数据
     *
     * @param bundle 数据
     */
    protected abstract void initData(Bundle bundle);

    /**
     * 加载布局
     * PAD
     *
     * @return 布局页面
     */
    protected abstract int bindPadLayout();

    /**
     * 加载布局
     * Phone
     *
     * @return 布局页面
     */
    protected abstract int bindPhoneLayout();
}
