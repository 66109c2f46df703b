/*
 * Asks whether to leave the app. Yes closes this screen and every screen below it in the task. No
 * reopens the home screen and closes this one. One listener serves both buttons.
 */
package fantasy.sevenwonder.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.sevenwonder.R;

/**
 * Exit screen that home's Back opens: it asks whether to leave the app.
 */
public class Back_Activity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        findViewById(R.id.btn_exit_yes).setOnClickListener(this);
        findViewById(R.id.btn_exit_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the Yes button counts as No. Only the two buttons are registered.
        if (v.getId() == R.id.btn_exit_yes) {
            finishAffinity();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
