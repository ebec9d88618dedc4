/*
 * Base page: onCreateView stores the host activity as context, inflates the subclass layout
 * without attaching it, and then calls initView, so both context and find are usable inside
 * initView.
 */
package com.obnedor.hxg.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page: inflates getLayoutId() and hands the view to initView.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    private View contentView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        contentView = inflater.inflate(getLayoutId(), container, false);
        initView(contentView, savedInstanceState);
        return contentView;
    }

    /**
     * Looks only inside the inflated layout; before onCreateView has run, contentView is still
     * null.
     */
    protected View find(int id) {
        return contentView.findViewById(id);
    }
}
