/*
 * Displays a privacy policy read from a bundled text asset, under an action bar title set in a
 * custom font and an up button. onCreate binds the views and starts PolicyTask. The task shows a
 * modal progress dialog and reads the asset off the UI thread. It then splits the text into
 * sections, fills four text views, reveals the layout and dismisses the dialog. The dialog is kept
 * in a field because one task callback creates it and another dismisses it.
 */
package landetix.livegpsnavigation;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

public class DisplayPData extends AppCompatActivity {

    Charset charset = Charset.forName("UTF-8");
    private ActionBar actionBar;
    Typeface typeface;
    ProgressDialog progressDialog;

    LinearLayout policyLayout;
    TextView contentText,infoText,securityText,contactText;

    /**
     * Reads the asset line by line as UTF-8 through an 8 KB buffer and appends "\n" after every
     * line, the last one included. On an IO error it returns whatever was read so far, or "" if
     * the asset could not be opened.
     */
    public String readAsset(Context context, String filename) {
        BufferedReader reader = null;
        String text = "";

        try {
            InputStream is = context.getAssets().open(filename);
            reader = new BufferedReader(new InputStreamReader(is, charset), 8192);
            String line = "";

            while((line = reader.readLine()) != null) {
                text = text + line;
                text = text + "\n";
            }

            reader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and just closes this
        // screen.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy);

        actionBar = getSupportActionBar();
        typeface=Typeface.createFromAsset(getAssets(), "Oswald-Light.ttf");
        SpannableString s = new SpannableString("Privacy Policy");
        // The span covers the whole title, from 0 to its length, so every character uses the
        // loaded typeface.
        s.setSpan(new FontType("",typeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);

        policyLayout = (LinearLayout)findViewById(R.id.policy1);
        contentText = (TextView)findViewById(R.id.content);
        infoText = (TextView)findViewById(R.id.info1);
        securityText = (TextView)findViewById(R.id.security1);
        contactText = (TextView)findViewById(R.id.contact1);

        try {
            new PolicyTask().execute();
        }catch (Exception e){
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread, so the dialog and the views are only touched in those two.
     */
    class PolicyTask extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DisplayPData.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result =null;
            try {
                // readAsset already catches IO errors, so a failed read yields "" here rather than
                // null.
                result= readAsset(DisplayPData.this, "landetix.txt");
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            showPolicy(result);
        }

        /**
         * The text needs at least seven "&&"-separated sections, and only sections 0, 2, 4 and 6
         * are shown. Section 2 must split on "seperate" into at least five parts and section 6
         * into at least two, as in
         * "a&&x&&i1seperatei2seperatei3seperatei4seperatei5&&y&&s&&z&&c1seperatec2". Fewer parts
         * throw an index exception.
         */
        protected void showPolicy(String result){
            super.onPostExecute(result);

            if(result!=null) {

                    // Sections are separated by "&&"; multi-line sections use "seperate" between lines
                    String[] sections = result.split("&&");

                    String content = sections[0];
                    String[] info = sections[2].split("seperate");
                    String security = sections[4];
                    String[] contact = sections[6].split("seperate");

                    contentText.setText(content);
                    // Joins the first five info parts with the platform line separator, so any
                    // parts after the fifth are not shown.
                    infoText.setText(info[0] + System.getProperty("line.separator") + info[1] + System.getProperty("line.separator") + info[2] + System.getProperty("line.separator") + info[3] + System.getProperty("line.separator") + info[4]);
                    securityText.setText(security);
                    contactText.setText(contact[0] + System.getProperty("line.separator") + contact[1]);

            }
            // The layout is revealed only after the texts are set. It is shown even when result is
            // null.
            policyLayout.setVisibility(View.VISIBLE);
            try {
                // Any exception from dismissing is only logged, so it doesn't escape
                // onPostExecute.
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
