/*
 * Sets its layout and then finishes in the same onCreate call, so the screen closes as soon as it
 * is created.
 */
package evvator.apps.testyourmobile.com.tym;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DetailsPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_page);
        finish();
    }
}
