/*
 * Lets the user write a community post with an optional picture and send it, either as a new post
 * or as an edit of an existing one, chosen by the "mode" extra of the launching intent. The
 * picture can come from the gallery, from the camera, or, in edit mode, from a download of the
 * post's current image URL. Each of these paths leaves a Base64 JPEG in imageBase64 and a
 * dot-prefixed extension in fileExtension. The submit button passes those fields, the trimmed
 * message and postId to CommunityService while a progress indicator shows. Results come back as
 * EventBus events, which reach the activity only between onStart and onStop: a returned post is
 * stored in AppApplication.savedPost before the screen closes, and an error tagged with this class
 * offers a retry.
 */
package com.zaldeto.arccustomerapp.view.dashboard.community;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.social.PostList;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.community.service.CommunityService;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.yourdeadlift.creatorgymnasium.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One click handler serves the back button, the picture view and the submit button, telling them
 * apart by view id in onClick.
 */
public class AddEditPostActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mainContainer;
    private ImageButton backButton;
    private ImageView userImageView;
    private TextView userNameView;
    private EditText messageInput;
    private ImageView postImageView;
    private Button addPostButton;
    Intent intent=null;
    String userImageUrl="";
    /**
     * Set to true only by the permission grant callback, so that later taps on the picture open
     * the source chooser without asking again.
     */
    boolean permissionGranted=false;
    /**
     * The request codes 1 and 2 are matched as literals in onActivityResult, so changing a value
     * here also means changing its case there.
     */
    private int galleryRequestCode=1;
    private int cameraRequestCode=2;
    String unusedValue="";
    /**
     * An empty string means no picture has been chosen, and the submit check in onClick relies on
     * this.
     */
    String imageBase64="";
    /**
     * Holds the extension with its leading dot: for example, a path ending in "/photos/a.png"
     * gives ".png".
     */
    String fileExtension="";
    /**
     * Stays empty in add mode and is set from the "postId" extra in edit mode.
     */
    String postId="";
    Uri imageUri;
    ArrayList<PostList.Post> postList;
    /**
     * Resolves a content Uri to a file path by reading the DATA column of the first row. Calling
     * loadInBackground directly runs the query synchronously on the calling thread, and the
     * finally block closes the cursor even if the column lookup throws.
     */
    private String getImagePath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }
    /**
     * Only shows the progress indicator and starts the request. The outcome arrives later as an
     * EventBus event, handled by onSuccessEvent or onErrorEvent, and both of those hide the
     * loader. An exception thrown here is only logged.
     */
    private void submitPost(String imageBase64,String fileExtension,String postMsg,String postId )
    {
        try {
            ViewUtils.showProgress(this,true);
            CommunityService communityService=new CommunityService(this);
            communityService.addEditPost(imageBase64,fileExtension,postMsg,postId);
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
    private void loadImageFromPath(final String imageUrl)
    {
        fileExtension=imageUrl.substring(imageUrl.lastIndexOf("."));
        // The download runs on its own thread; the result is stored on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // encodeUrlImage returns an empty string on any failure, so a failed download
                // leaves imageBase64 empty.
                final String encoded=encodeUrlImage(imageUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Until this runs, a submit sends whatever imageBase64 held before, which
                        // is the initial empty string in edit mode unless a new picture was
                        // picked.
                        imageBase64=encoded;
                    }
                });
            }
        }).start();
    }
    private void applyFonts() {
        ViewUtils.applyTextStyle(AddEditPostActivity.this,userNameView,addPostButton);

    }
    /**
     * Asks for storage and camera permissions in a single request. A grant records the flag and
     * opens the source chooser right away, while a denial shows a toast and closes the activity.
     */
    private void requestPermissions()
    {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                permissionGranted=true;
                showImageSourceDialog();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(AddEditPostActivity.this, "Permission Denied!!!", Toast.LENGTH_SHORT).show();
                finish();

            }
        };
        TedPermission.Builder permissionsObject=TedPermission.with(AddEditPostActivity.this)
                .setPermissionListener(permissionlistener)
                .setDeniedTitle("Permission denied")
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setGotoSettingButtonText("Permission")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
        // The request runs asynchronously, and the listener above is called once the user answers.
        permissionsObject.check();

    }
    private void showImageSourceDialog()
    {
        // The order of these items must match cases 0 and 1 in the click switch below.
        final CharSequence[] items={"Select Photo from Gallery","Capture Photo from Camera"};
        AlertDialog.Builder builder=new AlertDialog.Builder(AddEditPostActivity.this);
        builder.setTitle("Select Action");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickFromGallery();
                        break;
                    case 1:
                        captureFromCamera();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }
    private void captureFromCamera()
    {
        // No EXTRA_OUTPUT is given, so the camera app returns a small thumbnail bitmap in the
        // "data" extra, which case 2 of onActivityResult reads.
        Intent captureIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(captureIntent,cameraRequestCode);
    }
    // Downloads the image, shows it and returns it as Base64-encoded JPEG.
    public String encodeUrlImage(String imageUrl) {
        String encodedImage="";
        try {
            // The thread policy is relaxed so the URL read below may run on the calling thread. In
            // edit mode that is the download thread started by loadImageFromPath.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The connection is opened on the thread that called this method, which is why the
            // thread policy above is relaxed first.
            URL url = new URL(imageUrl);
            final Bitmap bmp;
            try (InputStream in = url.openConnection().getInputStream()) {
                bmp = BitmapFactory.decodeStream(in);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The image is re-encoded as a full-quality JPEG whatever format the URL served.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // The bitmap is handed to the view on the UI thread, because this method can run on a
            // background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postImageView.setImageBitmap(bmp);
                }
            });
            // Base64.DEFAULT inserts line breaks into the output, and the encoded string is sent
            // in this form.
            encodedImage=Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            Logger.debug("Data Load "+encodedImage);


        }
        catch (Exception ex)
        {
            // Any failure, such as a bad URL, a network error or an undecodable stream, is
            // printed, and the empty string is returned.
            ex.printStackTrace();
        }
        return encodedImage;

    }
    public void pickFromGallery(){
        // Opens the system picker for external images; the selection comes back to
        // onActivityResult under the gallery request code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,galleryRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery result: this branch is used only when the user confirmed a choice and data
            // is present.
            case 1:
                if(resultCode == RESULT_OK && data!=null) {
                    try {
                        imageUri=data.getData();
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        // The DATA column is read here only to find the original file name, from
                        // which fileExtension is taken further down.
                        Cursor c = getContentResolver().query(imageUri, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();
                        // The picture is read through its Uri, as a provider may give no file path.
                        Bitmap bitmap;
                        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // The image is always re-encoded as a full-quality JPEG, while the
                        // extension follows the source file name: picking "b.png" gives JPEG bytes
                        // together with ".png".
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        imageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        String selectedImagePath=getImagePath(imageUri);
                        File selectedFile = selectedImagePath == null ? null : new File(selectedImagePath);
                        // Without a path the extension is that of the JPEG sent.
                        fileExtension=picturePath == null ? ".jpg" : picturePath.substring(picturePath.lastIndexOf("."));
                        // The preview is set only after encoding has succeeded, so an exception
                        // leaves the earlier picture and fields in place.
                        postImageView.setImageBitmap(bitmap);

                        Logger.debug("Post Gallery "+imageBase64+" "+fileExtension);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                    }



                }
                break;
            // Camera result: every result except a cancel is accepted, provided data is non-null.
            case 2:
                if(resultCode != RESULT_CANCELED && data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        postImageView.setImageBitmap(bitmap);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        // Saves the thumbnail to the MediaStore and returns its content URI as a
                        // string, and the file path behind that URI supplies the extension below.
                        String imagePath=MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "PostImage", null);
                        imageUri=Uri.parse(imagePath);
                        imageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        File selectedFile = new File(getImagePath(imageUri));
                        String absolutePath=selectedFile.getAbsolutePath();
                        fileExtension=absolutePath.substring(absolutePath.lastIndexOf("."));
                        Logger.debug("Post Camera "+imageBase64+" "+fileExtension);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                    }


                }
                break;

        }
    }
    @Override
    public void onClick(View view) {
        // Dispatches on view id, so each view that registers this listener in onCreate needs a
        // matching case here.
        switch (view.getId())
        {
            case R.id.backBtn:
                finish();
                break;
            case R.id.postImage:
                // Permission is requested only until it has been granted once in this activity
                // instance.
                if(permissionGranted)
                    showImageSourceDialog();
                else
                    requestPermissions();

                break;
            case R.id.btnAddPost:
                // A post is sent when it has both image data and an extension, or a message that
                // is not empty once trimmed.
                if( (!imageBase64.equalsIgnoreCase("") && !fileExtension.equalsIgnoreCase("")) || !messageInput.getText().toString().trim().equalsIgnoreCase("")) {
                    // In add mode postId is the empty string, and in edit mode it holds the id of
                    // the post being edited.
                    submitPost(imageBase64, fileExtension, messageInput.getText().toString().trim(),postId);
                }
                else
                {
                    ViewUtils.showSnackbar(mainContainer,"Select Image or Enter Message",Snackbar.LENGTH_SHORT);
                }
                break;






        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_post);
        try
        {
            mainContainer=(RelativeLayout)findViewById(R.id.mainContainer);
            backButton=(ImageButton)findViewById(R.id.backBtn);
            userImageView=(ImageView)findViewById(R.id.userImage);
            userNameView=(TextView)findViewById(R.id.txtUserName);
            postImageView=(ImageView)findViewById(R.id.postImage);
            messageInput=(EditText)findViewById(R.id.postMsg);
            addPostButton=(Button)findViewById(R.id.btnAddPost);
            backButton.setOnClickListener(this);
            postImageView.setOnClickListener(this);
            addPostButton.setOnClickListener(this);
            // Clears any earlier value, so savedPost holds a post only after this screen's own
            // success handler sets it.
            AppApplication.savedPost=null;
            applyFonts();
            ViewUtils.initLayout(mainContainer);
            intent=getIntent();
            // The "mode" extra is expected to be "add" or "edit". Both modes label the button
            // "Submit", and only edit mode loads existing data.
            if(intent.getStringExtra("mode").equalsIgnoreCase("add"))
            {
                addPostButton.setText("Submit");
            }
            else if(intent.getStringExtra("mode").equalsIgnoreCase("edit"))
            {
                addPostButton.setText("Submit");
                postId=intent.getStringExtra("postId");
                // Reads the full post list passed by the caller, then scans it for the entry whose
                // id matches postId, ignoring case.
                postList= (ArrayList<PostList.Post>) intent.getSerializableExtra("postData");

                for (int x=0;x<postList.size();x++)
                {
                    if(postList.get(x).getPostId().equalsIgnoreCase(postId))
                    {
                        if(!postList.get(x).getPost().trim().equalsIgnoreCase("")) {
                            // This call only displays the image, while the call below fetches the
                            // bytes that a submit will send.
                            ViewUtils.loadImage(AddEditPostActivity.this,postImageView, postList.get(x).getPost(), false);
                            // This fills fileExtension, and imageBase64 once the download ends,
                            // so an image the user leaves unchanged is sent again on submit.
                            loadImageFromPath(postList.get(x).getPost());
                        }
                        // The message box is filled only when the stored text is not blank.
                        if(!postList.get(x).getPostText().trim().equalsIgnoreCase("")) {

                            messageInput.setText(postList.get(x).getPostText());
                        }
                    }
                }

            }
            // The header shows the saved full name and, if one is stored, the user's round profile
            // picture.
            userNameView.setText(Preferences.getInstance().getString(Preferences.KEY_FULL_NAME,""));
            userImageUrl=Preferences.getInstance().getString(Preferences.KEY_USER_IMAGE,"");
            if(!userImageUrl.equals(""))
            {

                ViewUtils.loadCircleImage(AddEditPostActivity.this,userImageView,userImageUrl,false);

            }
        }
        catch (Exception e)
        {
            Logger.logError(e.getLocalizedMessage());
        }






    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Hides the progress indicator so that it does not stay on screen after the activity is
        // destroyed.
        ViewUtils.hideLoader(AddEditPostActivity.this);

    }
    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent)
    {

        // Errors are matched on the tag equal to this class name, so errors raised for other
        // screens are ignored here.
        if(errorEvent.getTag().equals(this.getClass().getName())) {
            ViewUtils.hideLoader(AddEditPostActivity.this);
            ViewUtils.showSnackbar(mainContainer,"Unable to load data",Snackbar.LENGTH_LONG,"RETRY",new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The retry sends the current field values again, so any edits made after the
                    // first attempt are included.
                    submitPost(imageBase64, fileExtension, messageInput.getText().toString().trim(),postId);

                }
            });

        }

    }


    @Override
    protected void onResume() {

        super.onResume();

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregistering in onStop, so events posted while the activity
        // is stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }



    /**
     * This variant only hides the loader and leaves the screen open.
     */
    @Subscribe
    public void onSuccessEvent(List<Object> list)
    {
        ViewUtils.hideLoader(AddEditPostActivity.this);


    }


    @Subscribe
    public void onSuccessEvent(PostList.Post responseList)
    {
        ViewUtils.hideLoader(AddEditPostActivity.this);
        try
        {
            // The returned post is left in the shared field after the activity finishes, and it
            // stays there until the next onCreate clears it.
            AppApplication.savedPost=responseList;
            finish();
        }
        catch (Exception e)
        {
            Logger.logError(e.getLocalizedMessage());
        }

    }


}
