/*
 * Shows an untitled screen with two tappable rows that copy data passed in the launching intent to
 * the system clipboard. Tapping the address row copies the "address" extra as it is. Tapping the
 * coordinates row first turns the "tolatlng" extra into a map link. Both rows then show a "Copied"
 * toast and close the activity, so each launch copies at most once.
 */
package landetix.livegpsnavigation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Copy extends AppCompatActivity {

    LinearLayout addressLayout,coordinatesLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because they can't be changed
        // once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_copy);

        addressLayout = (LinearLayout)findViewById(R.id.caddres);
        coordinatesLayout = (LinearLayout) findViewById(R.id.ccoordinates);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) Copy.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // A missing "address" extra throws here, and the catch below absorbs it,
                    // leaving the clipboard unchanged.
                    ClipData clip = ClipData.newPlainText("address", Copy.this.getIntent().getStringExtra("address").toString());
                    clipboard.setPrimaryClip(clip);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The toast and finish run whether or not the copy succeeded, returning the user
                // to the launching screen.
                Toast.makeText(Copy.this,"Copied",Toast.LENGTH_SHORT).show();
                Copy.this.finish();

            }
        });

        coordinatesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String toLatLng = Copy.this.getIntent().getStringExtra("tolatlng");
                    String link ="https://maps.google.com/?q="+toLatLng.split(",")[0].trim()+","+toLatLng.split(",")[1].trim();

                    ClipboardManager clipboard = (ClipboardManager) Copy.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("coordinates", link);
                    clipboard.setPrimaryClip(clip);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Toast.makeText(Copy.this,"Copied",Toast.LENGTH_SHORT).show();
                Copy.this.finish();
            }
        });


    }
}
