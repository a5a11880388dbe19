/*
 * Loads the member's profile through ProfileRepository, fills the header and the editable fields
 * from it, and sends edits and a newly picked picture back. Results never come back as return
 * values: they arrive as EventBus events, so they reach this screen only while it is registered
 * between onStart and onStop. The last CustomerProfile received is kept in profile and supplies
 * every field this screen does not edit when it saves. A save and a picture upload both end in a
 * fresh fetch, so the screen always redraws from what the server returns.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model2.CustomerProfile;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.general.ZoomImageActivity;
import com.zaldeto.arccustomerapp.viewModel.profile.data.ProfileRepository;
import com.yourdeadlift.creatorgymnasium.R;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The member's profile: shows it, saves the edited fields and uploads a new picture picked from
 * the gallery. Every profile that arrives also stores the name and picture that My Account shows.
 */
public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int PICK_IMAGE = 1;

    private LinearLayout mainContainer, contentLayout;
    private ImageView userImage;
    private TextView nameText, memberIdText, goalText, checkinsText;
    private EditText firstNameField, lastNameField, emailField, mobileField, genderField, dobField, cityField;
    private ProfileRepository profileRepository;
    /**
     * The last profile received, null until the first onProfileReceived; saveProfile reads its
     * unedited fields and the zoom click reads its picture address.
     */
    private CustomerProfile profile;

    /**
     * Trimmed text of a field, so leading and trailing spaces never reach the server; a field of
     * only spaces yields an empty string.
     */
    private String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Sends the seven edited fields, each trimmed, together with the address, emergency-contact
     * and status values stored in profile. Two positions are sent as empty strings rather than
     * taken from profile. Success comes back through onProfileSaved, which fetches the profile
     * again.
     */
    private void saveProfile() {
        ViewUtils.showProgress(this);
        // updateProfile's arguments fill ProfileInterface.updateWholeProfile's fields in order
        // (first name first); the fields not edited here go back as received.
        profileRepository.updateProfile(text(firstNameField), text(lastNameField), text(emailField),
                text(mobileField), text(genderField), text(dobField), profile.getStreetAddr1(),
                profile.getStreetAddr2(), profile.getLandmark(), text(cityField), profile.getState(),
                profile.getPincode(), profile.getCountry(), profile.getEmergencyFirstName(),
                profile.getEmergencyLastName(), profile.getEmergencyPhone(), profile.getEmergencyEmail(),
                profile.getEmergencyRelation(), "", profile.getEmploymentStatus(), "",
                profile.getMotivationStatus());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        mainContainer = findViewById(R.id.mainContainer);
        contentLayout = findViewById(R.id.dataLayout);
        userImage = findViewById(R.id.userImage);
        nameText = findViewById(R.id.txtUserName);
        memberIdText = findViewById(R.id.txtMemberId);
        goalText = findViewById(R.id.txtGoal);
        checkinsText = findViewById(R.id.checkIns);
        firstNameField = findViewById(R.id.etFirstName);
        lastNameField = findViewById(R.id.etLastName);
        emailField = findViewById(R.id.etEmail);
        mobileField = findViewById(R.id.etPhoneNumber);
        genderField = findViewById(R.id.etGender);
        dobField = findViewById(R.id.etDob);
        cityField = findViewById(R.id.etCity);
        // One listener serves all six buttons and onClick tells them apart by view id, so an id
        // added to this array also needs a case there.
        for (int id : new int[]{R.id.backBtn, R.id.userImage, R.id.btnChangePic, R.id.btnSubmit,
                R.id.btnMedicalHistory, R.id.btnStats}) {
            findViewById(id).setOnClickListener(this);
        }

        // The second argument is the tag the picture upload reports its errors with.
        profileRepository = new ProfileRepository(this, getClass().getName());
        // The progress stays up until onProfileReceived or an error carrying this class's tag
        // hides it.
        ViewUtils.showProgress(this);
        profileRepository.fetchProfile();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.userImage:
                // Shows the current picture full screen; ZoomImageActivity gets the picture
                // address under the "url" extra.
                Intent zoomIntent = new Intent(this, ZoomImageActivity.class);
                zoomIntent.putExtra("url", profile.getProfilePicture());
                startActivity(zoomIntent);
                break;
            case R.id.btnChangePic:
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, PICK_IMAGE);
                break;
            case R.id.btnSubmit:
                saveProfile();
                break;
            case R.id.btnMedicalHistory:
                startActivity(new Intent(this, MedicalHistoryActivity.class));
                break;
            case R.id.btnStats:
                startActivity(new Intent(this, ProfileStatisticsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing result Intent is ignored, and no
        // progress is shown.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                // The picked image is decoded in full from its content URI, then re-encoded as
                // JPEG at quality 80 into memory, and sent as a single Base64 string with no line
                // breaks.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                // Progress is shown only after compression has succeeded, so a failure while
                // opening, decoding or compressing leaves no progress on screen.
                ViewUtils.showProgress(this);
                // uploadPicture sends its first argument as ProfilePic and its second, less the
                // first character, as Extension ("jpg").
                profileRepository.uploadPicture(Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP), ".jpg");
            } catch (Exception e) {
                // The failure is only logged; the user sees no message.
                Logger.logError(e.getLocalizedMessage());
            }
        }
    }

    @Subscribe
    public void onProfileReceived(CustomerProfile customerProfile) {
        // Every profile received replaces profile and refills the header and the fields, which is
        // how the first load and each refetch after a save or an upload both end.
        ViewUtils.hideLoader(this);
        profile = customerProfile;
        // First and last name are joined by one space, e.g. "first" and "last" give "first last";
        // the same string is shown here and stored below.
        String name = profile.getFirstName() + " " + profile.getLastName();
        nameText.setText(name);
        memberIdText.setText("Member Id: " + profile.getMemberId());
        goalText.setText(profile.getGoal());
        checkinsText.setText("Total Check-ins: " + profile.getTotalCheckins());
        firstNameField.setText(profile.getFirstName());
        lastNameField.setText(profile.getLastName());
        emailField.setText(profile.getEmail());
        mobileField.setText(profile.getMobile());
        genderField.setText(profile.getGender());
        dobField.setText(profile.getDob());
        cityField.setText(profile.getCity());
        ViewUtils.loadImage(this, userImage, profile.getProfilePicture(), false);
        // My Account shows the name and picture stored under these keys.
        Preferences.getInstance().putString(Preferences.KEY_FULL_NAME, name);
        Preferences.getInstance().putString(Preferences.KEY_USER_IMAGE, profile.getProfilePicture());
        // The content layout becomes visible only once a profile has filled it.
        ViewUtils.show(contentLayout);
    }

    /**
     * updateProfile reports success with the String "OK"; the saved profile is fetched again.
     */
    @Subscribe
    public void onProfileSaved(String result) {
        // EventBus matches events by type, so any String posted while this screen is registered
        // triggers this refetch.
        profileRepository.fetchProfile();
    }

    /**
     * A successful picture upload; the profile is fetched again for the new picture's address.
     */
    @Subscribe
    public void onPictureUploaded(ApiResponse response) {
        // Any ApiResponse posted while this screen is registered triggers the same refetch.
        profileRepository.fetchProfile();
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Errors tagged for other screens are left alone; only this class's name, the tag given to
        // ProfileRepository, hides the progress and shows the message here.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(mainContainer, event.getMessage(), Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keep every registration paired;
        // results that arrive while the screen is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
