/*
 * Maps radio-button ids to Fragments and, on each checked change relayed by
 * FragmentSwitchListener, shows the selected fragment in one container and hides the others. A
 * fragment is added to the container the first time it is selected and is only shown or hidden
 * after that. Fragments must be registered with addFragment before the listener fires; an id with
 * no fragment just hides all the added ones.
 */
package com.galsaza.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Type FragmentSwitcher
 * @desc 简单的Fragment切换工具
 */
public class FragmentSwitcher {

    private int containerId;
    private FragmentManager fragmentManager;
    private Map fragments;

    /**
     * 训示格式: new FragmentSwitcher(R.id.layout_container, getFragmentManager())
     * @param containerId 装载Fragment的视图Id
     * @param fragmentManager Activity已提供的FragmentManager
     */
    public FragmentSwitcher(int containerId, FragmentManager fragmentManager) {
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.fragments = new HashMap();
    }

    /**
     * @desc: 返回CheckedListener
     * @return OnCheckedChangeListener, 在设置OnCheckedChangeListener之前, 应先调用addFragment方法
     */
    public RadioGroup.OnCheckedChangeListener createCheckedListener() {
        return new FragmentSwitchListener(this);
    }

    /**
     * @desc: 显示checkedId对应的Fragment, 隐藏其他已添加的Fragment
     * @param checkedId
     */
    @SuppressWarnings("unchecked")
	public void showFragment(int checkedId) {

        fragmentManager.beginTransaction();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // HashMap order is unspecified, which doesn't matter because every show, add and hide goes
        // into one transaction.
        for (Iterator iterator = fragments.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry item = (Map.Entry) iterator.next();
            int fragmentId = (Integer) item.getKey();
            Fragment fragment = (Fragment) item.getValue();
            if (fragmentId == checkedId) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                }
                else {
                    // On first selection the fragment is added to containerId; later selections
                    // reuse it through show.
                    transaction.add(containerId, fragment);
                }
            }
            else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commit() schedules the transaction on the main thread instead of applying it
        // immediately.
        transaction.commit();
    }

    /**
     * @desc: 添加Fragment
     * @param checkId
     * @param fragment
     */
    public void addFragment(Integer checkId, Fragment fragment) {
        // Reusing an id replaces the earlier fragment in the map; if that earlier one was already
        // added, it stays in the container and later switches no longer hide it.
        fragments.put(checkId, fragment);
    }
}
