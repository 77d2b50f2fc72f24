/*
 * Shows one of five tab fragments in R.id.fragment_container and tints the bottom buttons so only
 * the chosen tab uses the highlight colour. onCreate makes this activity the click listener of
 * every id in TAB_IDS, builds the close interstitial, then shows currentTab. onClick and
 * onNewIntent both go through showTab, which records the tab, builds a new fragment and replaces
 * whatever the container held. The interstitial is made in onCreate, shown on each back press and
 * destroyed in onDestroy, so the other two calls rely on onCreate having run first.
 */
package com.solrinex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.solrinex.ui.counsel.CounselFragment;
import com.solrinex.ui.home.HomeFragment;
import com.solrinex.ui.info.InfoFragment;
import com.solrinex.ui.star.StarFragment;
import com.solrinex.ui.unse.UnseFragment;
import com.solrinex.utils.Ad;

/**
 * Hosts the five tabs in one container, switched by the bottom bar; home is shown first.
 * Declared singleTask: a profile edit starts it again, and the kept instance reloads its tab.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * showTab walks this array to recolour buttons, so a tab id missing here gets neither a click
     * listener nor a colour change.
     */
    private static final int[] TAB_IDS = {R.id.navigation_home, R.id.navigation_unse, R.id.navigation_counsel, R.id.navigation_star, R.id.navigation_info};

    private AdPopcornSSPInterstitialAd interstitialCloseAd;
    /**
     * Starts at home, so the first showTab in onCreate shows HomeFragment, and so does an
     * onNewIntent that comes before any tap.
     */
    private int currentTab = R.id.navigation_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        interstitialCloseAd = new Ad().interstitialCloseAd(this);
        showTab(currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tabs read the saved profile when their views are made, so the shown tab is made anew.
        showTab(currentTab);
    }

    @Override
    public void onClick(View view) {
        showTab(view.getId());
    }

    /**
     * An id that matches none of the four named cases falls to the default and shows HomeFragment,
     * while currentTab still keeps that id.
     */
    private void showTab(int id) {
        currentTab = id;
        Fragment fragment;
        switch (id) {
            case R.id.navigation_unse:
                fragment = new UnseFragment();
                break;
            case R.id.navigation_counsel:
                fragment = new CounselFragment();
                break;
            case R.id.navigation_star:
                fragment = new StarFragment();
                break;
            case R.id.navigation_info:
                fragment = new InfoFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        // Each call builds a new instance, so going back to a tab rebuilds it from scratch rather
        // than restoring the earlier fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();

        // Each view behind TAB_IDS is cast to Button, so the layout must use Buttons there or this
        // loop throws ClassCastException.
        for (int tabId : TAB_IDS) {
            ((Button) findViewById(tabId)).setTextColor(ContextCompat.getColor(this, tabId == id ? R.color.color_5D31A7 : R.color.color_838383));
        }
    }

    @Override
    public void onBackPressed() {
        // showAd runs before the default back handling, which may finish the activity.
        interstitialCloseAd.showAd();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        interstitialCloseAd.destroy();
        super.onDestroy();
    }
}
