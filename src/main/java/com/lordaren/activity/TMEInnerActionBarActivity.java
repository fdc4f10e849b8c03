package com.lordaren.activity;

import com.actionbarsherlock.view.MenuItem;

/**
 * An inner screen that keeps the action bar: its home item goes back like the back key.
 */
public abstract class TMEInnerActionBarActivity extends TMEInnerActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
