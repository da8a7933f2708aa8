/*
 * Hosts the voice search screen: the layout supplies a leanback search fragment, which the
 * activity finds by id and then drives from hardware keys. The search key focuses the fragment's
 * text editor, the first back key is consumed, and a system search request starts speech
 * recognition once result rows exist.
 */
package com.weldano.xo.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.weldano.xo.R;
import com.weldano.xo.ui.fragment.VoiceSearchFragment;

public class VoiceSearchActivity extends FragmentActivity {

    public VoiceSearchFragment searchFragment;
    public boolean backPending = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.autosearch_activity);
        this.searchFragment = (VoiceSearchFragment) getSupportFragmentManager().findFragmentById(R.id.lb_search_fragment);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 84 is KEYCODE_SEARCH. This relies on onCreate having found the fragment and on
        // its view already existing.
        if (i == 84 && !this.searchFragment.getView().findViewById(R.id.lb_search_text_editor).hasFocus()) {
            this.searchFragment.getView().findViewById(R.id.lb_search_text_editor).requestFocus();
        }
        // The first back press is swallowed once
        if (i != 4 || !this.backPending) {
            return super.onKeyDown(i, keyEvent);
        }
        this.backPending = false;
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        // Returns true whether or not recognition starts, so the request counts as handled either
        // way.
        if (this.searchFragment.searchRows.size() > 0) {
            this.searchFragment.startRecognition();
        }
        return true;
    }
}
