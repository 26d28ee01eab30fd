/*
 * Shows the splash layout, waits about three seconds on a separate thread, then opens
 * WelcomeActivity. onPause finishes the activity, so leaving early cancels the hand-off, and the
 * splash is dropped once the welcome screen covers it.
 */
package com.valvofen.valvofen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class splashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        Thread timerThread = new Thread(){

            public void run(){

                // The finally block runs even when the sleep is interrupted, so an interruption
                // only shortens the wait.
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally{
                    // A splash already left (finished on pause) opens nothing.
                    if (!isFinishing()) {
                        Intent intent = new Intent(splashScreen.this, WelcomeActivity.class);
                        startActivity(intent);
                    }

                }

            }


        };
        timerThread.start();
    }

    @Override
    protected void onPause(){
        super.onPause();
        finish();
    }
}
