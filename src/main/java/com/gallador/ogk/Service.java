package com.gallador.ogk;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of every service that ServicesManager drives. Each hook is called with the activity's
 * lifecycle call of the same name; the base does nothing, so a service overrides only what it needs.
 */
public abstract class Service {

    // Called once, when the service is added to ServicesManager.
    public void init() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
