package com.Telsalor.neonbutterflies;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the gallery screens: sets the subclass's layout, makes its toolbar the action bar with
 * Up to the parent screen, and calls onDelayedAdLoad once, shortly after create.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    private static final long AD_LOAD_DELAY_MS = 1000;

    /**
     * Called from onCreate, and must set the layout that holds R.id.toolbar.
     */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the toolbar lookup, which searches the content just set.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            // The Up arrow shows only when a parent screen class loads.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // Posted to the main looper, so onDelayedAdLoad runs on the UI thread; nothing cancels it,
        // even if the screen finishes first.
        new Handler(Looper.getMainLooper()).postDelayed(this::onDelayedAdLoad, AD_LOAD_DELAY_MS);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Empty by default; subclasses override it to load their ads.
     */
    public void onDelayedAdLoad() {
    }

    /** Up opens the first parent screen that the app holds. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, or Up with no loadable parent, goes to super.
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
        if (parent == null) {
            return super.onOptionsItemSelected(item);
        }
        // CLEAR_TOP returns to a parent already in the back stack rather than stacking a new one.
        startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }
}
