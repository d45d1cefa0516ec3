/*
 * Shows a prompt with two choices: rate opens the app's store page and closes the screen after 300
 * ms, and not now closes it at once with result code 11.
 */
package landetix.livegpsnavigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class RateActivity extends AppCompatActivity {

    TextView rateButton, notNowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rate);
        rateButton = (TextView) findViewById(R.id.rate);
        notNowButton = (TextView) findViewById(R.id.notnow);
        // Touches outside the window do not close it, so the prompt ends through a button or Back.
        setFinishOnTouchOutside(false);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no app handles the market URI, the exception is logged and the screen
                    // still closes after the delay.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=landetix.livegpsnavigation")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // The rate path sets no result, so MoreActivity receives RESULT_CANCELED and shows
                // no fallback ad.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            }
        });

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(11);
                finish();
            }
        });
    }
}
