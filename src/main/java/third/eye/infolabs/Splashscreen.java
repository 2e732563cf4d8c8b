/*
 * Launch screen that decides, each time it is created, whether to move on. When the connection
 * check passes it waits two seconds and opens MainScreen. Otherwise it hides the progress bar and
 * shows an error panel whose two buttons either finish the activity or start a fresh copy of it to
 * run the check again.
 */
package third.eye.infolabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import third.eye.infolabs.StartingScreen.MainScreen;

public class Splashscreen extends Activity {

    /**
     * The default of true is replaced in onCreate before it is read, so the initial value never
     * decides the branch.
     */
    Boolean isInternetPresent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        Log.e("isinternetpresent", "" + isInternetPresent);

        if (isInternetPresent) {
            Log.e("isinternetpresent", "" + isInternetPresent);
            runn();
        } else {
            ProgressBar progressBar_main = (ProgressBar) findViewById(R.id.progressBarSplash);
            progressBar_main.setVisibility(View.GONE);

            TextView errorText = (TextView)findViewById(R.id.error_txt);
            TextView openSplash = (TextView)findViewById(R.id.open_splash);
            TextView closeSplash = (TextView)findViewById(R.id.close_splash);
            LinearLayout errorLayout = (LinearLayout)findViewById(R.id.error_layout);
            errorText.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);

            closeSplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Toast.makeText(Splashscreen.this,"Gud bye",Toast.LENGTH_SHORT).show();
                }
            });
            // Retry starts a new Splashscreen and finishes this one, so onCreate and the
            // connection check run again from the start.
            openSplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent refresh = new Intent(Splashscreen.this, Splashscreen.class);
                    startActivity(refresh);
                    finish();
                }
            });
        }
    }

    public void runn() {
        //Splash Time
        int SPLASH_TIME_OUT = 2000;

        // The Handler is created on the main thread, so the Runnable runs there after the delay.
        // Finishing after startActivity takes the splash off the back stack, so pressing Back from
        // MainScreen does not return here.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(Splashscreen.this, MainScreen.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
