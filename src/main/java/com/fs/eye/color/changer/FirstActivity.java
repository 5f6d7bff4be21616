/*
 * Runs a photo flow for placing eye masks on a face: it opens on a built-in sample face with a
 * result fragment, takes a new photo from gallery, camera, social or crop results, and shows a
 * face-detection screen. Next (f_next) builds two eye views from the detected centres. A second
 * Next (s_next) hands the eye masks and their absolute centres to a fresh ResultScreenFragment,
 * and earlier photos can be rebuilt from saved eye data. Which of fragmentsFrame,
 * faceDetectionFrame and eyesFrame is visible is the screen state, and onBackPressed walks it
 * backwards. Saved photo URIs live in shared preferences under URI_PATH, each followed by
 * FIRST_TOKEN, and per-photo eye data is read back from app-private files.
 */
package com.fs.eye.color.changer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class FirstActivity extends Wrapper {

    /**
     * Preference keys for the first-time help images: the value reads 0 until the matching dialog
     * has been shown once, then is committed as 1.
     */
    static String first_eye_view = "first_eye_view";
    static String first_detector_view = "first_dector_view";
    /**
     * Latest picture decoded from a fetched URI. It starts as the sample bitmap and is the bitmap
     * given to Image when the detection screen is built.
     */
    static Bitmap tempBit;
    /**
     * Request codes handled in activityResult. The activity's own requests stay below 65536, so
     * onActivityResult routes them here.
     */
    public static final int FETCH_FROM_GALLERY = 1;
    public static final int FETCH_FROM_CAMERA = 2;
    public static final int FETCH_FROM_SOCIAL = 3;
    public static final String RESULT_SCREEN_FRAGMENT_TAG="result_screen_fragment_tag";
    /**
     * Preference key whose value is every saved photo URI, each followed by FIRST_TOKEN, so "a!b!"
     * holds two entries.
     */
    public static final String URI_PATH="uri_path";
    public static final String FIRST_TOKEN="!";
    public static final String SECOND_TOKEN=":";
    /**
     * Photo the eye views in showEyeView are cut from. It is replaced by s_next and getSavedImage,
     * and recycled in onDestroy.
     */
    public Bitmap fetchedImage;
    Uri imageUri;
    FrameLayout faceDetectionFrame, eyesFrame, fragmentsFrame;
    RelativeLayout faceDetectionRelative;
    LinearLayout leftEyeLinear, rightEyeLinear;
    EyeView leftEyeView, rightEyeView;
    Button firstNext, secondNext;
    int width;
    int height;
    /**
     * URI of the picture being worked on. After a crop it is the crop output, and it is what
     * askForFutureSave stores and what a new result fragment gets as imageUri.
     */
    Uri tempUri;
    Dialog helpDialog;

    FaceDetectorView view;
    Image image;
    SharedPreferences sharedRead;
    SharedPreferences.Editor editor;
    ImageView imageView;
    /**
     * Eye centres in the image coordinates used by showEyeView and the result fragment. They start
     * at fixed values for the sample and are recomputed from saved data in getSavedImage.
     */
    float leftx,rightx,lefty,righty;
    ResultScreenFragment resultFragment;
    ImageButton help1,help2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature above has to come before this call, because Android rejects window
        // features requested after content is set.
        setContentView(R.layout.firstactivity_main);

        loadIconad(R.id.iconad);

        // Both objects work on the same private "setting" preferences. Writes through editor go
        // through commit, which is synchronous.
        sharedRead = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = getSharedPreferences("setting", Context.MODE_PRIVATE).edit();


        //get the size of screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen size in pixels. width caps the crop size and getPhoto's scaling, and height*0.8
        // is the height of the detection view.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        faceDetectionFrame = (FrameLayout) findViewById(R.id.face_detection);
        eyesFrame = (FrameLayout) findViewById(R.id.eyes_view_frame);

        faceDetectionRelative = (RelativeLayout) findViewById(R.id.face_detection_view);
        leftEyeLinear = (LinearLayout) findViewById(R.id.left_eye);
        rightEyeLinear = (LinearLayout) findViewById(R.id.right_eye);

        firstNext = (Button) findViewById(R.id.f_next);
        secondNext = (Button) findViewById(R.id.s_next);

        firstNext.setOnClickListener(clickListener);
        secondNext.setOnClickListener(clickListener);

        fragmentsFrame = (FrameLayout) findViewById(R.id.fragments_frame);
        fragmentsFrame.setVisibility(View.VISIBLE);

        Bitmap left_bit = BitmapFactory.decodeResource(getResources(), R.drawable.left_eye_mask);
        Bitmap right_bit = BitmapFactory.decodeResource(getResources(), R.drawable.right_eye_mask);

        // The sample eye masks are forced to fixed sizes of 27x23 and 27x22, with no filtering.
        left_bit=Bitmap.createScaledBitmap(left_bit,27,23, false);
        right_bit=Bitmap.createScaledBitmap(right_bit,27,22,false);

        fetchedImage = BitmapFactory.decodeResource(getResources(), R.drawable.sample);

        // The sample is scaled to 600x875, and the fixed centres below, for example (237,275) for
        // the left eye, are used as positions on this scaled bitmap.
        fetchedImage=Bitmap.createScaledBitmap(fetchedImage,600,875,false);

        // tempBit gets the sample so the detection path has a bitmap before any photo arrives.
        tempBit=fetchedImage;

        leftx = 237;
        rightx = 371;
        lefty = 275;
        righty = 273;

        // The fragment gets the screen size and both eye masks before it is added. Later screens
        // replace it rather than add another.
        resultFragment = ResultScreenFragment.newInstance(this,width,height);
        resultFragment.setLeftEye(left_bit, leftx, lefty);
        resultFragment.setRightEye(right_bit, rightx, righty);

        getSupportFragmentManager().beginTransaction().add(R.id.fragments_frame,resultFragment,RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null).commit();



        // One help dialog is built here and reused; only its image background switches between
        // help1 and help2.
        helpDialog=new Dialog(this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.help_dialog);
        imageView = (ImageView) helpDialog.findViewById(R.id.help_image);

        help1=(ImageButton)findViewById(R.id.help_button1);
        help2=(ImageButton)findViewById(R.id.help_button2);

        help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this,HelpScreen.class));
            }
        });

        help2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this,HelpScreen.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // The settings item is consumed with no action. Any other item goes to super.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    /**
     * Builds both eye views from fetchedImage at the stored centres. Each view is the screen width
     * by half of 80% of the screen height, for example 768 px for a 1920 px screen. Both get the
     * same eye distance: for the sample, 371-237 = 134.
     */
    void showEyeView() {
        faceDetectionFrame.setVisibility(View.GONE);
        eyesFrame.setVisibility(View.VISIBLE);

        Log.i("tag", "widh is " + width+fetchedImage);
        leftEyeView = new EyeView(this, width, (int) (height * 0.8f * 0.5f), fetchedImage);
        leftEyeView.setCx(leftx);
        leftEyeView.setCy(lefty);
        leftEyeView.setEyeDistance(rightx - leftx);
        // setBitmaps runs after centre and distance are set, so it works with these values.
        leftEyeView.setBitmaps();
        // The old view is cleared so each container holds a single eye view.
        if (leftEyeLinear.getChildCount() > 0) {
            leftEyeLinear.removeAllViews();
        }
        leftEyeLinear.addView(leftEyeView);

        rightEyeView = new EyeView(this, width, (int) (height * 0.8f * 0.5f), fetchedImage);
        rightEyeView.setCx(rightx);
        rightEyeView.setCy(righty);
        rightEyeView.setEyeDistance(rightx - leftx);
        rightEyeView.setBitmaps();
        if (rightEyeLinear.getChildCount() > 0) {
            rightEyeLinear.removeAllViews();
        }
        rightEyeLinear.addView(rightEyeView);
    }

    /**
     * Example: FETCH_FROM_GALLERY, 1, shifts to 0 and reaches activityResult, while a code of
     * 65537 shifts to 1 and is left to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("tag","onactivity  call from activity");
        super.onActivityResult(requestCode, resultCode, data);
        // A fragment's request (its index in the high 16 bits) was handed to it by super.
        if (requestCode >> 16 == 0)
            activityResult(requestCode,resultCode,data);

    }

    /**
     * Gallery and camera results only start a crop and return, and the detection screen comes when
     * UCrop.REQUEST_CROP arrives. Social, crop and unknown codes all fall through to the detection
     * screen. START_MY_PHOTO rebuilds a saved photo instead and skips it.
     */
    protected void activityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("test","image from gallery first requestCode "+requestCode+"resultCode "+resultCode);
        // A cancelled START_MY_PHOTO request is ignored quietly. Any other cancel falls to the
        // toast at the end.
        if(resultCode == RESULT_CANCELED && requestCode == ResultScreenFragment.START_MY_PHOTO)
        {
            //do nothing
        }

        else if(resultCode == RESULT_OK)
        {
            // imageUri is copied from the current fragment on every successful result, whichever
            // code it carries.
            imageUri=resultFragment.imageUri;

            switch (requestCode) {

                case FETCH_FROM_GALLERY:
                    // A gallery result with no data returns quietly: no crop, no toast.
                    if(data!=null)
                    {
                        // saving uri to check next time
                        tempUri=data.getData();

                        tempBit = getPhoto(data.getData());

                        // Crops to a fresh temp file. The crop result then takes tempUri's place, so
                        // askForFutureSave records the picture the eyes are marked on.
                        UCrop.of(tempUri, getTempUri())
                                .withMaxResultSize(width,height)
                                .start(this,UCrop.REQUEST_CROP);
                    }
                    // the detection screen is shown once the crop result arrives
                    return;

                case FETCH_FROM_CAMERA:

                    Log.d("test","image from camera"+resultFragment.imageUri);

                    // The camera case reads the picture from tempUri, not from data. A null
                    // tempUri ends the call without a message.
                    if(tempUri==null)
                    {
                        return;
                    }

                    tempBit = getPhoto(tempUri);

                    // The crop writes to a new name from getTempUri. Its result comes back as
                    // REQUEST_CROP, handled below.
                    UCrop.of(tempUri, getTempUri())
                            .withMaxResultSize(width,height)
                            .start(this,UCrop.REQUEST_CROP);

                    return;

                case FETCH_FROM_SOCIAL:
                    Log.d("test","image from gallery"+data);
                    // With null data, tempBit keeps its previous bitmap and the detection screen
                    // is still rebuilt from it below.
                    if(data!=null)
                    {
                        Uri uri = data.getData();

                        // saving uri to check next time
                        tempUri=data.getData();

                        if(uri==null)
                        {
                            return;
                        }
                        tempBit = getPhoto(uri);
                    }
                    break;

                case UCrop.REQUEST_CROP:
                    // The crop output replaces tempUri, so a later save records the cropped file.
                    tempUri = UCrop.getOutput(data);
                    tempBit = getPhoto(tempUri);

                    break;
                case ResultScreenFragment.START_MY_PHOTO:
                    // The "confirm_image" extra is used as an index into the saved URI list.
                    getSavedImage(data.getExtras().getInt("confirm_image"));

                    break;
                default:
                    break;
            }

            // Every other successful code, including social, crop and unknown ones, leads here.
            if(requestCode!=ResultScreenFragment.START_MY_PHOTO)
            {
                fragmentsFrame.setVisibility(View.INVISIBLE);
                faceDetectionFrame.setVisibility(View.VISIBLE);
                // The detection help image is shown only while the flag is 0, and the flag is
                // committed as 1 at once.
                if (sharedRead.getInt(first_detector_view, 0) == 0) {
                    helpDialog.show();
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.help1);
                    editor.putInt(first_detector_view, 1);
                    editor.commit();
                }

                // Image and detector view are both the screen width by 80% of the screen height,
                // for example 1080x1536 on a 1080x1920 screen. Any older detector view is removed
                // first.
                image = new Image(this, width, (int) (height * 0.8f), tempBit);

                view = new FaceDetectorView(this, width, (int) (height * 0.8f), image);
                if (faceDetectionRelative.getChildCount() > 0) {
                    faceDetectionRelative.removeAllViews();
                }
                faceDetectionRelative.addView(view);
                Log.i("image", "image received image is " + fetchedImage + "count " + faceDetectionRelative.getChildCount());
                // The save prompt appears each time a new detection screen is built.
                askForFutureSave();
            }
        }
        else
        {
            Toast.makeText(this, "Image not Received,try again", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The temp file is created only to get a unique name, then deleted so the crop writes the file
     * itself. Returns null if the file can't be created.
     */
    Uri getTempUri() {
        File file = null;
        try {
            file = createTemporaryFile("cropimage", ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "Can't create file to take picture!");
            return null;
        }

        Uri uri = Uri.fromFile(file);

        //Remove the created file
        file.delete();
        return uri;

    }
    private File createTemporaryFile (String part, String ext) throws Exception
    {
        // The ".temp" directory sits under the external storage root. If mkdir fails,
        // createTempFile throws and getTempUri returns null.
        File tempDir= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if(!tempDir.exists())
        {
            tempDir.mkdir();
        }
        return File.createTempFile(part, ext, tempDir);
    }
    /**
     * Yes appends the picture's URI to the saved list, which is what lets START_MY_PHOTO reopen it
     * later.
     */
    void askForFutureSave() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save Photo");
        builder.setMessage("Would you like to save image," + " to skip calibration step in future ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.i("null", " path " + tempUri.getPath() + "tostring " + tempUri.toString());
                // Appends rather than replaces: a stored "a!" becomes "a!b!". Saving the same URI
                // twice lists it twice. The URI string is also stored as its own boolean key, set
                // to true.
                editor.putString(URI_PATH, sharedRead.getString(URI_PATH, "") + tempUri.toString()+FIRST_TOKEN);
                editor.putBoolean(tempUri.toString(), true);
                editor.commit();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Decodes only the bounds first, with inJustDecodeBounds, so no pixels are loaded, then closes
     * that stream. The longer side is scaled to the screen width while keeping the aspect ratio.
     * Example with width 1080: 3000x4000 gives scale 0.27 and 810x1080, and 4000x3000 gives
     * 1080x810. A picture that already fits keeps its size. The target size goes to LoadImage,
     * which decodes again from the URI.
     */
    Bitmap getPhoto(Uri selectedImage) {

        Log.i("uriname","uri in firstacitivy "+selectedImage.toString());

        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(selectedImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // An unopenable URI gives null. getSavedImage checks for that, and the other callers
            // pass the result on as it is.
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        float scale = 1;

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        // For portrait pictures the height is compared with the screen width, not the screen
        // height, so both orientations end with the longer side at most width.
        if (imageWidth < imageHeight) {
            if (imageHeight > width * 1.0f) {
                scale = (width * 1.0f) / (imageHeight * 1.0f);
                Log.d("test"," if width "+width+" imageHeight "+imageHeight+" scale "+scale);
                imageWidth = (int) (imageWidth * scale);
                imageHeight = (int) (imageHeight * scale);
            }

        } else {
            if (imageWidth > width * 1.0f) {
                scale = (width * 1.0f) / (1.0f * imageWidth);
                imageWidth = (int) (imageWidth * scale);
                imageHeight = (int) (imageHeight * scale);
                Log.d("test"," else width "+width+" imageWidth "+imageWidth+" scale "+scale);

            }
        }


        Bitmap bitmap = LoadImage.decodeSampledBitmapFromResource(this, selectedImage, imageWidth, imageHeight);
        if (bitmap != null)
            Log.d("test"," return width "+bitmap.getWidth()+" height "+bitmap.getHeight());


        return bitmap;


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the photo's pixel memory when the activity is destroyed, unless it has already
        // been recycled.
        if (fetchedImage != null) {
            if (!fetchedImage.isRecycled()) {
                fetchedImage.recycle();
            }
        }
        System.gc();

    }

    /**
     * Shows the eye screen over the result screen. Eye views are rebuilt from fetchedImage only
     * when either container is empty, so existing adjustments are kept.
     */
    void adjustEyeView() {
        eyesFrame.setVisibility(View.VISIBLE);
        fragmentsFrame.setVisibility(View.GONE);

        if (leftEyeLinear.getChildCount() < 1 || rightEyeLinear.getChildCount() < 1) {
            showEyeView();
        }
    }

    /**
     * position indexes the "!"-split saved list. Both containers are cleared first, so the next
     * adjustEyeView rebuilds them from the loaded photo.
     */
    void getSavedImage(int position) {

        leftEyeLinear.removeAllViews();
        rightEyeLinear.removeAllViews();

        String savedPaths=sharedRead.getString(URI_PATH,"");

        // "!" has no special meaning in a regex, so it splits literally. "a!b!" gives ["a","b"]
        // because String.split drops trailing empty entries.
        String [] savedStringPaths=savedPaths.split(FIRST_TOKEN);

        SavedImageInfo lefteye_saved = null;
        // changing name of path so that it can be use as file save name
        String uri_path = (savedStringPaths[position]).replace(File.separator + "", "");
        String f_name = uri_path + "left.txt";
        // Any failure, such as a missing file or a class mismatch, is logged and leaves the object
        // null, which the check below turns into a toast.
        try (FileInputStream fis1 = openFileInput(f_name);
             ObjectInputStream ois = new ObjectInputStream(fis1)) {
            //read all the data
            lefteye_saved = (SavedImageInfo) ois.readObject();

            Log.i("tag", "lefteye " + lefteye_saved);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SavedImageInfo righteye_saved = null;
        String f_name1 = uri_path + "right.txt";
        try (FileInputStream fis1 = openFileInput(f_name1);
             ObjectInputStream ois = new ObjectInputStream(fis1)) {
            //read all the data
            righteye_saved = (SavedImageInfo) ois.readObject();

            Log.i("tag", "rightEye " + righteye_saved);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //decode the saved image

        Bitmap photo = getPhoto(Uri.parse(savedStringPaths[position]));
        // A photo that can't be read, or whose eyes were never shaped (no second Next), stays shut.
        if (photo == null || lefteye_saved == null || righteye_saved == null) {
            Toast.makeText(this, "Image not Received,try again", Toast.LENGTH_LONG).show();
            return;
        }
        fetchedImage = photo;

        // The absolute centre is the saved image offset plus the centre inside the eye view, the
        // same sum s_next passes on. Example: imageCx 200 and cX 37 give 237.
        leftx = lefteye_saved.imageCx + lefteye_saved.cX;
        rightx = righteye_saved.imageCx + righteye_saved.cX;
        lefty = lefteye_saved.imageCy + lefteye_saved.cY;
        righty = righteye_saved.imageCy + righteye_saved.cY;


        // A new fragment is built for the saved photo, with masks regenerated from the four saved
        // outline points and the saved bitmap size.
        resultFragment = ResultScreenFragment.newInstance(this,width,height);

        resultFragment.imageUri=Uri.parse(savedStringPaths[position]);
        Bitmap left_bit = getEyeMask(lefteye_saved.radius, lefteye_saved.getPointF1(), lefteye_saved.getPointF2(), lefteye_saved.getPointF3(), lefteye_saved.getPointF4(), lefteye_saved.bitmapWidth, lefteye_saved.bitmapHeight, lefteye_saved.cX, lefteye_saved.cY);

        resultFragment.setLeftEye(left_bit, leftx, lefty);

        Bitmap right_bit = getEyeMask(righteye_saved.radius, righteye_saved.getPointF1(), righteye_saved.getPointF2(), righteye_saved.getPointF3(), righteye_saved.getPointF4(), righteye_saved.bitmapWidth, righteye_saved.bitmapHeight, righteye_saved.cX, righteye_saved.cY);

        Log.i("saveimage", " left imageCx " + lefteye_saved.imageCx + " imageCy " + lefteye_saved.imageCy + " cx " + lefteye_saved.cX + " cy " + lefteye_saved.cY);
        Log.i("saveimage", " right imageCx " + righteye_saved.imageCx + " imageCy " + righteye_saved.imageCy + " cx " + righteye_saved.cX + " cy " + righteye_saved.cY);

        resultFragment.setRightEye(right_bit, rightx, righty);

        // replace swaps the fragment shown in fragmentsFrame and keeps the step on the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragments_frame,resultFragment,RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null).commit();


    }

    /**
     * Here width and height are the parameters (the saved bitmap size), not the screen size.
     * Returns a square of side 2*radius, holding only the eye shape inside a circle, centred on
     * (cx,cy).
     */
    Bitmap getEyeMask(float radius, CPointF p1, CPointF p2, CPointF p3, CPointF p4, int width, int height, float cx, float cy) {
        // The outline is drawn at full saved size, in the saved eye view's coordinates, and only a
        // circle around the centre is kept.
        Bitmap outlineBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outlineBitmap);

        // Twice radius, truncated. With radius 13.7 it is 27. A radius below 0.5 gives 0, which
        // Bitmap.createBitmap rejects.
        int side = (int) (radius * 2);
        Bitmap mask_bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask_bitmap);

        Paint outlinePen = new Paint();
        outlinePen.setColor(Color.BLACK);

        Paint circlePen = new Paint();
        circlePen.setColor(Color.GREEN);

        // The circle fills the square mask. Its green colour doesn't survive: SRC_IN below keeps
        // only the outline's black, and only where the circle is.
        maskCanvas.drawCircle(mask_bitmap.getWidth() * 0.5f, mask_bitmap.getHeight() * 0.5f, mask_bitmap.getWidth() * 0.5f, circlePen);


        Path outlinePath = new Path();

        // delta bows the curves by 24 px. The top curve from p1 to p2 has its control point 24
        // above their midpoint (p1.y = p2.y = 100 gives 76), and the bottom curve from p4 to p3
        // has its control point 24 below theirs.
        float delta = 24;
        outlinePath.moveTo(p1.x, p1.y);
        outlinePath.quadTo((p1.x + p2.x) / 2, (p1.y - delta + p2.y - delta) / 2, p2.x, p2.y);
        // The path runs p1 to p2 across the top, down to p4, back across the bottom to p3, and
        // closes at p1.
        outlinePath.lineTo(p4.x, p4.y);
        outlinePath.quadTo((p3.x + p4.x) / 2, (p3.y + delta + p4.y + delta) / 2, p3.x, p3.y);
        outlinePath.lineTo(p1.x, p1.y);

        canvas.drawPath(outlinePath, outlinePen);

        Paint maskPen = new Paint();
        maskPen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // keep only the eye shape inside the circle, centred on the eye
        maskCanvas.drawBitmap(outlineBitmap, (mask_bitmap.getWidth() * 0.5f) - cx, (mask_bitmap.getHeight() * 0.5f) - cy, maskPen);

        return mask_bitmap;


    }

    @Override
    public void onBackPressed() {

        if(faceDetectionFrame.getVisibility()==View.VISIBLE){

            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Adjust Markers").setMessage("Adjust Markers and press Next");
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("Go back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // "Go back" leaves detection for the result screen. "Ok" only closes the
                    // dialog.
                    fragmentsFrame.setVisibility(View.VISIBLE);
                    faceDetectionFrame.setVisibility(View.GONE);
                }
            });
            builder.show();

        }
        else if(eyesFrame.getVisibility()==View.VISIBLE){

            // When the fragment's lastitem is 1, back returns to the detection screen. Any other
            // value returns to the result screen.
            if(resultFragment.lastitem==1)
            {
                eyesFrame.setVisibility(View.GONE);
                faceDetectionFrame.setVisibility(View.VISIBLE);
            }
            else
            {
                eyesFrame.setVisibility(View.GONE);
                fragmentsFrame.setVisibility(View.VISIBLE);
            }
        }
        else if(resultFragment.relEyeLense!=null&&resultFragment.relEyeLense.getVisibility()==View.VISIBLE){

            // With the fragment's relEyeLense panel open, back goes to showEyeLencOption instead
            // of the exit prompt.
            resultFragment.showEyeLencOption();

        }
       else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert).setTitle("Exit").setMessage("Do You really want to exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.show();


        }
    }

    /**
     * f_next turns detected eye centres into two adjustable eye views. s_next turns the adjusted
     * views into a new result fragment and saves it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
              switch(v.getId()){
                  case R.id.f_next:

                      faceDetectionFrame.setVisibility(View.GONE);
                      eyesFrame.setVisibility(View.VISIBLE);
                      // The eye-screen help image appears only while its flag is 0. It is then
                      // committed as 1.
                      if (sharedRead.getInt(first_eye_view, 0) == 0) {
                          helpDialog.show();
                          imageView.setVisibility(View.VISIBLE);
                          imageView.setBackgroundResource(R.drawable.help2);
                          editor.putInt(first_eye_view, 1);
                          editor.commit();
                      }

                      Log.i("tag", "widh is " + width);
                      // The eye views are cut from the detector's original bitmap, not
                      // fetchedImage, so they show the photo just detected. Both views use element
                      // 0 of getEye_distance.
                      leftEyeView = new EyeView(FirstActivity.this, width, (int) (height * 0.8f * 0.5f), view.faceDetection.image.getOriginalBitmap());
                      leftEyeView.setCx(view.faceDetection.getLeftCx());
                      leftEyeView.setCy(view.faceDetection.getLeftCy());
                      leftEyeView.setEyeDistance(view.faceDetection.getEye_distance()[0]);
                      leftEyeView.setBitmaps();
                      Log.i("tag", "dis " + view.faceDetection.getEye_distance()[0]);
                      if (leftEyeLinear.getChildCount() > 0) {
                          leftEyeLinear.removeAllViews();
                      }
                      leftEyeLinear.addView(leftEyeView);

                      rightEyeView = new EyeView(FirstActivity.this, width, (int) (height * 0.8f * 0.5f), view.faceDetection.image.getOriginalBitmap());
                      rightEyeView.setCx(view.faceDetection.getRightCx());
                      rightEyeView.setCy(view.faceDetection.getRightCy());
                      rightEyeView.setEyeDistance(view.faceDetection.getEye_distance()[0]);
                      rightEyeView.setBitmaps();
                      Log.i("tag", "dis " + view.faceDetection.getEye_distance()[0]);
                      if (rightEyeLinear.getChildCount() > 0) {
                          rightEyeLinear.removeAllViews();
                      }
                      rightEyeLinear.addView(rightEyeView);

                      break;
                  case R.id.s_next:

                       // The photo is the one the eyes were cut from: a new picture, or fetchedImage.
                       fetchedImage=leftEyeView.image;
                    // imageUri follows tempUri, the picture the eyes were shaped on.
                    imageUri=tempUri;
                    System.gc();
                      // The old fragment is removed before a new one is built and put in with
                      // replace.
                      getSupportFragmentManager().beginTransaction().remove(resultFragment).commit();

                      resultFragment = ResultScreenFragment.newInstance(FirstActivity.this,width,height);

                      resultFragment.imageUri=tempUri;
                      eyesFrame.setVisibility(View.GONE);
                      fragmentsFrame.setVisibility(View.VISIBLE);

                      Log.i("next", "on click lcx " + (leftEyeView.imageCx + leftEyeView.getCx())
                                      + " lcy " + (leftEyeView.imageCy + leftEyeView.getCy())
                                      + "rcx " + (rightEyeView.imageCx + rightEyeView.getCx())
                                      + " rcy " + (rightEyeView.imageCy + rightEyeView.getCy())
                      );
                      // Each centre given to the fragment is the view's image offset plus its
                      // centre inside the view. getSavedImage rebuilds centres with the same sum.
                      resultFragment.setLeftEye(leftEyeView.getEyeMask(), leftEyeView.imageCx + leftEyeView.getCx(), leftEyeView.imageCy + leftEyeView.getCy());
                      resultFragment.setRightEye(rightEyeView.getEyeMask(), rightEyeView.imageCx + rightEyeView.getCx(), rightEyeView.imageCy + rightEyeView.getCy());

                      getSupportFragmentManager().beginTransaction().replace(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG)
                              .addToBackStack(null).commit();

                      // Runs on every second Next, once the new fragment holds both eye masks and
                      // centres.
                      resultFragment.saveObjects(FirstActivity.this);

                      // The detector's bitmaps are released once the eye masks have been taken, if
                      // a detector view exists.
                      if (view != null) {
                          if (view.faceDetection != null) {
                              view.faceDetection.removeBitmaps();
                            }
                      }
                      break;
              }
            }
        };
}
