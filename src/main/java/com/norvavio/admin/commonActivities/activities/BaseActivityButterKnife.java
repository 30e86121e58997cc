package com.norvavio.admin.commonActivities.activities;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvavio.admin.commonActivities.Interface.BaseView;

/**
 * Base Activity which binds views in any activity to butter knife and presenter instance to the activity for the View
 */
public abstract class BaseActivityButterKnife extends LocalizationActivity implements BaseView {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The presenter is set before the layout is inflated and bound, so it already exists when
        // views are attached.
        setPresenter();

        // A subclass returns 0 from getLayout to skip setContentView here.
        if (getLayout() != 0) {
            setContentView(getLayout());
        }

        // Binding must follow setContentView, because the views to bind only exist after
        // inflation.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    protected abstract int getLayout();

    protected abstract void setPresenter();
}
