/*
 * Sets no layout; it places the password-update fragment straight into the window's content view,
 * and only on first creation, since on recreation the fragment manager restores it.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.ui.profile.UpdateParentalPasswordFragment;

/**
 * Parental control: the form that changes the parental password.
 */
public final class ParentalControlActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, UpdateParentalPasswordFragment.Companion.newInstance()).commit();
        }
    }
}
