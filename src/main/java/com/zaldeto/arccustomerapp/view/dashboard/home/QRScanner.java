/*
 * Camera screen that decodes a QR code, submits its text through FitnessCenterViewModel and then
 * acts on the reply. The CodeScanner is built in onCreate around the layout's scanner view. Its
 * preview starts once TedPermission reports the camera as granted, or on resume when the
 * permission is already given, and its resources are released on pause and on destroy. Replies
 * arrive as QrScanResult or ErrorEvent on the default EventBus, which this activity listens to
 * only between onStart and onStop. A QrScanResult updates shared check-in state in AppApplication
 * and, by its type, returns a result, opens another screen or shows a web page.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldeto.arccustomerapp.api.checkin.QrScanResult;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.general.ArcWebViewActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.UserSubscriptionsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.ExercisesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDetailsActivity;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QRScanner extends AppCompatActivity {


    private RelativeLayout topLayout;
    private CodeScannerView scannerView;

    private CodeScanner codeScanner;

    /**
     * Asks for CAMERA through TedPermission. On grant the preview starts at once, and on denial a
     * snackbar shows the rationale string. TedPermission's denial dialog also offers a button that
     * opens the system settings.
     */
    private void requestCameraPermission() {


        try {


            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    codeScanner.startPreview();

                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    ViewUtils.showSnackbar(topLayout, getString(R.string.permission_camera_rationale), Snackbar.LENGTH_LONG);
                }
            };

            TedPermission.Builder builder = TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject this permission,you will be unable to use this service" +
                            "\n\nPlease turn on permissions in Settings")
                    .setGotoSettingButtonText("Go To Settings")
                    .setPermissions(new String[]{Manifest.permission.CAMERA});

            builder.check();

        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);

        try {


            topLayout = findViewById(R.id.topLayout);

            scannerView = findViewById(R.id.scanner_view);

            // This must come after scannerView is found, because the scanner is bound to that
            // view.
            codeScanner = new CodeScanner(this, scannerView);

            // The scanner reports decodes through this callback, and runOnUiThread moves the
            // submit and the progress dialog onto the main thread. The text is trimmed first, so "
            // ABC \n" is sent as "ABC".
            codeScanner.setDecodeCallback(new DecodeCallback() {
                @Override
                public void onDecoded(final Result result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new FitnessCenterViewModel(QRScanner.this).submitCode(result.getText().trim());
                            ViewUtils.showProgress(QRScanner.this);
                        }
                    });


                }
            });


            // Tapping the scanner view restarts the camera preview.
            scannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    codeScanner.startPreview();
                }
            });

            // The permission is asked for last, after the decode callback is set, so a grant
            // starts a scanner that is already wired to submit codes.
            requestCameraPermission();

        } catch (Exception e) {

        }
    }

    // The camera is held only while the screen is in front, once the permission is given.
    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            codeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Releasing before super.onPause frees the camera as the screen leaves the front, and
        // onResume starts it again.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            codeScanner.releaseResources();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * Reacts to every ErrorEvent, whatever its tag, by closing the loader and showing a retry
     * hint. The scanner stays open.
     */
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {

        ViewUtils.hideLoader(this);
        ViewUtils.showSnackbar(topLayout, "Something went wrong!. Try again.", Snackbar.LENGTH_LONG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so a reply that arrives while the screen is
        // stopped reaches neither subscriber.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);


    }

    /**
     * currentCheckInId is set to the check-in id for every type, before the switch.
     */
    @Subscribe
    public void onSuccessEvent(QrScanResult result) {
        ViewUtils.hideLoader(this);

        AppApplication.currentCheckInId = result.getCheckInId();

        // The type is upper-cased before matching, so "checkin" and "CheckIn" both select the
        // CHECKIN branch. Any type not listed falls through to default.
        switch (result.getType().toUpperCase()) {

            case "CHECKIN": {

                // A check-in marks the app as checked in from this moment and returns to the
                // caller, which can read the check-in through AppApplication.
                AppApplication.checkedIn = true;
                AppApplication.checkInTime = new Date();
                setResult(0, new Intent());
                finish();
                break;
            }

            case "PERSONALIZE": {

                setResult(45, new Intent());
                finish();
                break;
            }

            case "SUBSCRIPTION": {


                // This branch and the next two open another screen and finish the scanner, so
                // pressing back skips the scanner and returns to whatever started it.
                Intent intent = new Intent(QRScanner.this, UserSubscriptionsActivity.class);
                startActivity(intent);
                finish();
                break;
            }

            case "EXERCISES": {


                // ExercisesActivity receives the item id, the check-in id and the title, with
                // makeSilentCall set to false.
                Intent intent = new Intent(QRScanner.this, ExercisesActivity.class);
                intent.putExtra("ids", result.getItemId());
                intent.putExtra("makeSilentCall", false);
                intent.putExtra("checkInID", result.getCheckInId());
                intent.putExtra("title", result.getTitle());
                startActivity(intent);
                finish();
                break;
            }

            case "SINGLE_EXERCISE": {


                Intent intent = new Intent(QRScanner.this, WorkoutDetailsActivity.class);
                intent.putExtra("excerciseId", result.getItemId());
                startActivity(intent);
                finish();
                break;
            }


            // Only this branch keeps the scanner open, so the scanner stays beneath the web view
            // that opens with the reply's url.
            default: {

                Intent intent = new Intent(QRScanner.this, ArcWebViewActivity.class);
                intent.putExtra("url", result.getUrl());
                startActivity(intent);
                break;

            }
        }

    }
}
