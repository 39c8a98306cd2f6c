/*
 * Inflates the dashboard, keeps the menu panel in a field, and toggles it: btnMenu sets it VISIBLE
 * and closeMenu sets it GONE, so a closed panel takes no layout space.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.profile.ProfileFragment;

import com.smart.sollutions.xtream.R;

/** The launcher: its menu panel shows the profile tab; the menu button reopens the panel. */
public final class DashboardActivity extends FragmentActivity {

    private View menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        menu = findViewById(R.id.menu);
        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.setVisibility(View.VISIBLE);
            }
        });
        // On recreation the fragment manager restores the panel's fragment from saved state, so it
        // is placed only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu, ProfileFragment.Companion.getOrCreateInstance()).commit();
        }
    }

    public void closeMenu() { menu.setVisibility(View.GONE); }
}
