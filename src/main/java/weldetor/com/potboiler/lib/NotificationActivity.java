/*
 * An activity that only runs the base AppCompatActivity creation and sets no content view.
 */
package weldetor.com.potboiler.lib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
