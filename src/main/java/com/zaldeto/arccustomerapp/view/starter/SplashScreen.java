/*
 * Picks the first real screen and closes itself. A user with the logged-in flag set goes to the
 * home page; anyone else goes to the sign-in screen that matches the gym's login type.
 */
package com.zaldeto.arccustomerapp.view.starter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.signin.MemberIdSignInActivity;
import com.zaldeto.arccustomerapp.view.signin.SlidersSignInActivity;
import com.yourdeadlift.creatorgymnasium.R;

/**
 * Launcher. A signed-in user goes to the home page; anyone else goes to the sign-in screen that
 * the gym's login type names. GymListAdapter restarts the app here after a branch is picked.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Intent intent;
        // ArcSignIn.onDataRecieved writes this flag as true once a profile is stored.
        if (Preferences.getInstance().getBoolean(Preferences.KEY_IS_LOGGED_IN, false)) {
            intent = new Intent(this, AppHomePageActitvity.class);
        } else {
            String loginType = SessionManager.getInstance().getLoginType();
            // Calling equals on the constant copes with a null login type, which falls through to
            // the last branch.
            if ("SLIDER_MEMBER_ID_LOGIN".equals(loginType)) {
                intent = new Intent(this, SlidersSignInActivity.class);
                intent.putExtra("Type", "SLIDER_MEMBER_ID_LOGIN");
            } else if ("MEMBER_ID_LOGIN".equals(loginType)) {
                intent = new Intent(this, MemberIdSignInActivity.class);
            } else {
                // Without "Type" the slider screen runs the phone number flow.
                intent = new Intent(this, SlidersSignInActivity.class);
            }
        }
        startActivity(intent);
        // finish() after startActivity takes the splash off the back stack, so Back does not
        // return here.
        finish();
    }
}
