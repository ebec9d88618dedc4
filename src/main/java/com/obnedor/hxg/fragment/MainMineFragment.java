/*
 * Fragment that only inflates the mine_head_layout layout through BaseFragment; initView binds no
 * views and sets no listeners.
 */
package com.obnedor.hxg.fragment;

import android.os.Bundle;
import android.view.View;

import com.jhbadddjs.R;

public class MainMineFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.mine_head_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }
}
