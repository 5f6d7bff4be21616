/*
 * Shows the picked photo with lens overlays on a ResultView and lets the user pick a lens category
 * and style, set opacity, choose which eyes get lenses, compare, clear, pick a new photo or adjust
 * the eyes. Eye bitmaps and centers can arrive before or after the view exists: the setters store
 * them and forward them once resultView is built in onCreateView. Done copies the image to
 * FirstActivity.tempBit and hands this fragment to ResultScreen, whose save and share paths write
 * one PNG per picture to the app folder on external storage and request a media scan. Every
 * activity result is forwarded to the hosting FirstActivity, and the rate prompt keeps its answer
 * in the "rate" preferences.
 */
package com.fs.eye.color.changer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResultScreenFragment extends Fragment{
	/**
	 * Created only in onCreateView, so it is null until then; setLeftEye and setRightEye check for
	 * that before forwarding.
	 */
	ResultView resultView;
	/**
	 * Its progress is the lens opacity; only values up to 255 are passed to resultView.
	 */
	VerticalSeekBar opacityBar;
	RelativeLayout relativEditView;

	/**
	 * Set on Done and shared by saveBitmapToSDCard, share and the media scan, so all three refer
	 * to the same file.
	 */
	String file_name;

	ImageButton newPhoto,adjustEyes,mode,clear,done,collage;
	ToggleButton compare;

	Uri imageUri;

	int width,height;

	Context context;

	/**
	 * One params object used for every thumbnail added to the category strip and the lens row.
	 */
	LinearLayout.LayoutParams layout;

	LinearLayout  compareLinear,eyeLenc,bottomLinear,eyeLensLinear,eyeLencOption;
	HorizontalScrollView horieyeLencOption;

	RelativeLayout relEyeLense;

	PagerFragmentAdapter pagerAdapter;

	/**
	 * The eye bitmaps last given to the setters, kept so that a view built later can receive them.
	 */
	Bitmap leftEye,rightEye; 

	SharedPreferences sharedRead; 
	SharedPreferences.Editor editor;

	/**
	 * True once the current file_name has been written; Done clears it.
	 */
	boolean saved;
	/**
	 * Request code used when MyPhotos is started from the picker dialog.
	 */
	public static final int START_MY_PHOTO = 6;

	Dialog photoPickerDialog, collageDialog;
	GridView collageGrid;

	/**
	 * Used when the system re-creates the fragment; context and preferences are then filled in by
	 * onAttach.
	 */
	public ResultScreenFragment() {}
	/**
	 * ctx must be a FirstActivity, since it is cast to one in the click handlers. Both preference
	 * handles read the private "setting" file.
	 */
	public ResultScreenFragment(Context ctx,int w,int h) {		
		takeContext(ctx);

		width=w;height=h;
	}
	/**
	 * Both construction paths go through here, so context, the two preference handles and the
	 * shared layout params are always set together.
	 */
	private void takeContext(Context ctx) {
		context=ctx;
		sharedRead=ctx.getSharedPreferences("setting",Context.MODE_PRIVATE);
		editor=ctx.getSharedPreferences("setting",Context.MODE_PRIVATE).edit();

		layout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gives each thumbnail 2 px left and right and 4 px above and below.
		layout.setMargins(2, 4, 2, 4);

	}
	static ResultScreenFragment newInstance(Context ctx,int w,int h) {
		return new ResultScreenFragment(ctx,w,h);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Restored by the system with the no-argument constructor, it takes what the other one sets.
		if(context==null)
			takeContext(activity);
	}
	/**
	 * Stores the eye so onCreateView can apply it later, and forwards it at once if the view
	 * already exists, so these calls may come before or after the view is built.
	 */
	void setLeftEye(Bitmap bit, float lefteyeX, float lefteyeY ) {		
		leftEye = bit; 
		leftCenterX =lefteyeX;
		leftCenterY = lefteyeY; 
		if(resultView!=null)
			resultView.setLeftEye(leftEye, leftCenterX, leftCenterY);
	}
	void setRightEye(Bitmap bit, float righteyeX, float righteyeY) {		
		rightEye = bit ;
		rightCenterX = righteyeX;
		rightCenterY = righteyeY; 
		if(resultView!=null)
			resultView.setRightEye(rightEye,rightCenterX,rightCenterY);
	}
	/**
	 * Eye centers as given to the setters, passed unchanged to ResultView.
	 */
	float leftCenterX;
	float leftCenterY;
	float rightCenterX; 
	float rightCenterY;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{		
		Log.i("result","result screen oncreateview");		
		View view=inflater.inflate(R.layout.result_screen_fragment,container,false);
		// Replaces the field's default with the app folder, ending in a slash so that file_name
		// can be appended directly, giving external root, then app name, then eye_ followed by a
		// timestamp and .png.
		local_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getResources().getString(R.string.app_name)+"/";

			
		bottomLinear=(LinearLayout)view.findViewById(R.id.bottom_view);
		eyeLensLinear=(LinearLayout)view.findViewById(R.id.eye_lenc_linear);
		
		DisplayMetrics displayMetrics=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		
		int w=displayMetrics.widthPixels;
		int h=displayMetrics.heightPixels;

		opacityBar=(VerticalSeekBar)view.findViewById(R.id.opacity_bar); 
		ViewGroup.LayoutParams layoutVert=opacityBar.getLayoutParams();
		// The opacity bar takes 40% of the screen height, for example 768 px on a 1920 px screen.
		layoutVert.height=(int)(h*0.4f);
		opacityBar.setThumbOffset(-1);

		relativEditView=(RelativeLayout)view.findViewById(R.id.edit_view);

		// A restored fragment has no eyes of its own, so it shows those of the activity's result.
		if(leftEye==null) {
			ResultScreenFragment shown=((FirstActivity)getActivity()).resultFragment;
			setLeftEye(shown.leftEye, shown.leftCenterX, shown.leftCenterY);
			setRightEye(shown.rightEye, shown.rightCenterX, shown.rightCenterY);
		}
		// The view is as wide as the screen and 80% as tall, for example 1080 by 1536 on a 1080 by
		// 1920 display, and draws the activity's fetchedImage.
		resultView=new ResultView(context, w, (int)(h*0.8f), ((FirstActivity)getActivity()).fetchedImage);
		// Starts the view at the bar's current progress so bar and overlay agree before the first
		// drag.
		resultView.setOpacity(opacityBar.getProgress());		 		
		resultView.setLeftEye(leftEye, leftCenterX, leftCenterY);
		resultView.setRightEye(rightEye, rightCenterX, rightCenterY);
		// When the container holds more than one child, all of them are removed before the new
		// view is added.
		if(relativEditView.getChildCount()>1)
			relativEditView.removeAllViews();
		relativEditView.addView(resultView);

		newPhoto=(ImageButton)view.findViewById(R.id.new_photo);
		adjustEyes=(ImageButton)view.findViewById(R.id.adjust_eyes);
		mode=(ImageButton)view.findViewById(R.id.mode);
		compare=(ToggleButton)view.findViewById(R.id.compare);
		compareLinear=(LinearLayout)view.findViewById(R.id.compare_linear);
		clear=(ImageButton)view.findViewById(R.id.clear);
		done=(ImageButton)view.findViewById(R.id.done);

		// All six buttons share clickListener, which dispatches on the view id.
		newPhoto.setOnClickListener(clickListener);
		adjustEyes.setOnClickListener(clickListener);
		mode.setOnClickListener(clickListener);
		compareLinear.setOnClickListener(clickListener);
		clear.setOnClickListener(clickListener);
		done.setOnClickListener(clickListener);
		String path=sharedRead.getString(FirstActivity.URI_PATH, "");
		String[] paths=path.split(FirstActivity.FIRST_TOKEN);

		eyeLenc=(LinearLayout)view.findViewById(R.id.eyes_lenc);
		eyeLencOption=(LinearLayout)view.findViewById(R.id.eyes_lenc_option);
		relEyeLense=(RelativeLayout)view.findViewById(R.id.rel_eye_lenc);
		horieyeLencOption=(HorizontalScrollView)view.findViewById(R.id.horizontal_eye_option);
		
		// Starts on the category strip; the lens row appears only after a category is tapped.
		relEyeLense.setVisibility(View.GONE);

		ImageButton back=(ImageButton)view.findViewById(R.id.back);
		// Back hides the lens row and shows the category strip again, the same as
		// showEyeLencOption.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relEyeLense.setVisibility(View.GONE);
				horieyeLencOption.setVisibility(View.VISIBLE);
			}
		});

		// Each new view gets the whole category strip.
		for(int i=0;i<lensTypeThumb.length;i++){	
			// The tag is the category's row index in both lensTypeThumb and lensType, and the
			// first thumbnail of that row is used as the category icon.
			ImageView option=new ImageView(getActivity());
			option.setBackgroundDrawable(getResources().getDrawable(lensTypeThumb[i][0]));			
			option.setTag(i); 			
			eyeLencOption.addView(option,layout);
	
			option.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					horieyeLencOption.setVisibility(View.GONE);
					// Clears the lens row so that each tapped category shows only its own lenses.
					if(eyeLenc.getChildCount()>0)
						eyeLenc.removeAllViews();
					relEyeLense.setVisibility(View.VISIBLE);					
					// Kept final so that each lens listener below still knows its category.
					final int num=(Integer)v.getTag();

					for(int j=0;j<lensTypeThumb[num].length;j++){
						ImageView lense=new ImageView(getActivity());
						lense.setBackgroundDrawable(getResources().getDrawable(lensTypeThumb[num][j]));
						lense.setTag(j);					
						eyeLenc.addView(lense,layout);							
						lense.setOnClickListener(new View.OnClickListener() {							
							@Override
							public void onClick(View v) {										
								int newnum=(Integer)v.getTag();								
								// Thumbnail and full lens share an index, so category 1, item 2
								// selects cat_3.
								resultView.setSelectedLens(lensType[num][newnum]);
								// Unchecking makes the compare listener reset setClear and redraw,
								// so the new lens is visible right away.
								if(compare.isChecked()){
									compare.setChecked(false);									
								}
							}
						});
					}
				}
			});

		}	

		opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}		
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.i("prog",progress+"");
				// Only values from 0 to 255 reach the view; a larger progress leaves the last
				// opacity in place.
				if(progress<=255)
					resultView.setOpacity(progress);
			}
		});

		compare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {				
				// Checked calls setClearLens; unchecked resets setClear and redraws the view.
				if(isChecked)
					resultView.setClearLens();
				else{
					resultView.setClear=false;
					resultView.invalidate();
				}
			}
		});

		return view;
	}	
	/**
	 * Asks a camera app to write its picture to a fresh temporary path kept in
	 * FirstActivity.tempUri; if the file cannot be made, it logs and returns without starting the
	 * camera.
	 */
	void pickImageFromCamera() {
		Intent cameraIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);						

		File file=null;
		try{
			file=createTemporaryFile("picture",".jpg");
		}catch(Exception e){
			e.printStackTrace();
			Log.e("test","Can't create file to take picture!");
			return;
		}
		((FirstActivity)getActivity()).tempUri=Uri.fromFile(file);
		// Only the unique name is needed; the file itself is removed, and the camera is told to
		// write to that path.
		file.delete();

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ((FirstActivity)getActivity()).tempUri);
		// Request codes FETCH_FROM_GALLERY, FETCH_FROM_CAMERA and START_MY_PHOTO are all forwarded
		// to FirstActivity.activityResult, so they must match the codes handled there.
		startActivityForResult(cameraIntent, FirstActivity.FETCH_FROM_CAMERA);
		
	}
	/**
	 * Makes the .temp folder under external storage, one level only, then lets File.createTempFile
	 * put a random part between prefix and suffix; a failure is thrown to the caller.
	 */
	private File createTemporaryFile(String part,String ext) throws Exception{
		File newdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.temp/");
		if(!newdir.exists()){
			newdir.mkdir();
		}

		return File.createTempFile(part, ext, newdir);
	}
	/**
	 * Also serves the camera, gallery and my_photo buttons inside the picker dialog, which
	 * register this same listener, so one switch handles both the screen and the dialog.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.new_photo:
				// Records the last action: 1 for new photo, 2 for adjust eyes.
				lastitem=1;
				// A new dialog is built on every tap; the field holds the latest one so that its
				// buttons can dismiss it.
				photoPickerDialog = new Dialog(context);
				photoPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				photoPickerDialog.setContentView(R.layout.photo_picker_dialog);
				ImageButton camera = (ImageButton) photoPickerDialog.findViewById(R.id.camera);
				camera.setOnClickListener(this);


				ImageButton gallery = (ImageButton) photoPickerDialog.findViewById(R.id.gallery);
				gallery.setOnClickListener(this);

				ImageButton my_photo = (ImageButton) photoPickerDialog.findViewById(R.id.my_photo);

				my_photo.setOnClickListener(this);
				photoPickerDialog.show();


				break;
			case R.id.adjust_eyes:
				lastitem=2;
				((FirstActivity)context).adjustEyeView();
				break;
			case R.id.mode:
				// The list position maps to eye mode: 0 (Left Eye) gives 1, 1 (Right Eye) gives 2,
				// 2 (Both Eyes) gives 3.
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {

						case 0: 

							resultView.setEyeMode(1);
							dialog.dismiss();
							break;
						case 1:

							resultView.setEyeMode(2);
							dialog.dismiss();
							break;
						case 2: 

							resultView.setEyeMode(3);
							dialog.dismiss();
							break;
						}
					}
				});
				builder.setTitle("Apply Eye Mode");
				builder.show();
				break;
			case R.id.compare_linear:
				// The row toggles the button, so the button's own listener does the actual change.
				compare.setChecked(!compare.isChecked());
				break;
			case R.id.clear:
				resultView.setClearLens();
				break;
			case R.id.done:

				// Passes the edited image to the next screen through a static field.
				FirstActivity.tempBit=resultView.image;				
				// Each finished picture is saved under a name of its own.
				file_name="eye_"+System.currentTimeMillis()+".png";
				// Clearing saved makes the next save or share write the new file instead of
				// reusing the last one.
				saved=false;
				// ResultScreen receives this fragment through its static field before it starts.
				ResultScreen.resultFragment=ResultScreenFragment.this;
				getActivity().startActivity(new Intent(context,ResultScreen.class));
				break;

			case R.id.my_photo:
				String path = sharedRead.getString(FirstActivity.URI_PATH, "");
				// An empty stored path means there are no saved photos; the user is told so and
				// the dialog stays open.
				if (path.equals("")) {
					Toast.makeText(getActivity(), "Photos are not Saved", Toast.LENGTH_LONG).show();
				}else {
					// Started from the fragment, so the result comes back to onActivityResult
					// here.
					startActivityForResult(new Intent(context,MyPhotos.class), START_MY_PHOTO);
					photoPickerDialog.dismiss();
				}
				break;
			case R.id.camera:   
				pickImageFromCamera();
				photoPickerDialog.dismiss();
				break;

			case R.id.gallery:
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
				// The picked image comes back under FETCH_FROM_GALLERY and is handled by the
				// activity.
				startActivityForResult(photoPickerIntent, FirstActivity.FETCH_FROM_GALLERY);
				photoPickerDialog.dismiss();
				break;		
			}
		} 
	};
	/**
	 * Every request code, whatever its result, goes to FirstActivity.activityResult.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tag","onActivityResult from fragment");
		((FirstActivity)context).activityResult(requestCode, resultCode, data);
	}
	int lastitem=1;
	/**
	 * The parameter hides the field: the casts use the argument, while SavedImageInfo gets
	 * this.context.
	 */
	void saveObjects(Context context) {
		
		Log.i("null ", "in result "+imageUri);

		// Writes eye data only for an image whose URI string is stored as true in the "setting"
		// preferences. The activity's leftEyeView and rightEyeView and their eyeBitmaps must be
		// set by then. Output files are named by the URI plus "left.txt" or "right.txt".
		if (imageUri!=null && sharedRead.getBoolean(imageUri.toString(), false)) {
			EyeView lefteye = ((FirstActivity) context).leftEyeView;
			EyeView righteye = ((FirstActivity) context).rightEyeView;

			// Each eye record holds radius, image center, bitmap height and width, cX and cY, then
			// four points set below.
			SavedImageInfo leftEyeInfo = new SavedImageInfo(this.context, 
					lefteye.eyeRadius, lefteye.imageCx, lefteye.imageCy,
					lefteye.eyeBitmap.getHeight(), lefteye.eyeBitmap.getWidth(), 
					lefteye.cX, lefteye.cY);
			leftEyeInfo.setPointF1(lefteye.getPoint(lefteye.point1));
			leftEyeInfo.setPointF2(lefteye.getPoint(lefteye.point2));
			leftEyeInfo.setPointF3(lefteye.getPoint(lefteye.point3));
			leftEyeInfo.setPointF4(lefteye.getPoint(lefteye.point4));
			leftEyeInfo.saveObject(this.imageUri.toString()+"left.txt");
			
			SavedImageInfo rightEyeInfo = new SavedImageInfo(this.context,
					righteye.eyeRadius, righteye.imageCx, righteye.imageCy,
					righteye.eyeBitmap.getHeight(),	righteye.eyeBitmap.getWidth(),
					righteye.cX, righteye.cY);
			rightEyeInfo.setPointF1(righteye.getPoint(righteye.point1));
			rightEyeInfo.setPointF2(righteye.getPoint(righteye.point2));
			rightEyeInfo.setPointF3(righteye.getPoint(righteye.point3));
			rightEyeInfo.setPointF4(righteye.getPoint(righteye.point4));
			rightEyeInfo.saveObject(this.imageUri.toString()+"right.txt");
		}		
	}
	/**
	 * Default of the external storage root; onCreateView replaces it with the app folder.
	 */
	String local_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	/**
	 * A successful write sets saved, and Done clears it with each new picture. Later save or share
	 * calls reuse the file already written, but the media scan runs again each time.
	 */
	void save() {		
		if(!saved)
			saved = saveBitmapToSDCard(resultView.image);
		if (saved) {			
			// The scan runs only after a successful write, so the gallery sees the file.
			scanNewImageAdded();
			Toast.makeText(context, "Image Saved to SD Card in "+getResources().getString(R.string.app_name), Toast.LENGTH_LONG).show();

			Log.d("check", "image saved");
		}else {
			Log.d("check", "image not saved");
		}
	}
	/**
	 * Returns true only when the PNG is fully written; an unmounted card shows a toast, and any
	 * exception is logged and gives false.
	 */
	boolean saveBitmapToSDCard(Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File directory = new File(local_path);

			boolean created=false;
			// The mkdirs result is only logged; a folder that cannot be made makes the stream
			// below fail, which gives false.
			if(!directory.exists())
				created=directory.mkdirs();

			Log.i("save","directory.exists() "+directory.exists()+" "+created+"path "+local_path);

			try {
				FileOutputStream fops=new FileOutputStream(local_path+file_name);
				// PNG is lossless, so the quality value of 100 has no effect here.
				boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fops);

				fops.flush();
				fops.close();

				return compressed;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else 
			Toast.makeText(context, "Please insert SD Card", Toast.LENGTH_LONG).show();	
		return false;	
	}
	/**
	 * Uses the same write-once rule as save, then sends the file through a chooser; with no file
	 * it toasts and returns.
	 */
	void share() {
		if(!saved)
			saved = saveBitmapToSDCard(resultView.image);
		if (!saved) {	
			Toast.makeText(context, "Could not save to temporary location...\nPlease insert SD card", Toast.LENGTH_SHORT).show();	
			return;
		}

		scanNewImageAdded();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");		
		// The stream points at the same path the bitmap was written to.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(local_path,file_name)));
		shareIntent.putExtra(Intent.EXTRA_TEXT, "");

		startActivity(Intent.createChooser(shareIntent, "Choose"));
	}
	/**
	 * An anonymous client that connects on creation, scans the file once connected and disconnects
	 * when the scan completes.
	 */
	private void scanNewImageAdded() {


		new MediaScannerConnection.MediaScannerConnectionClient() {

			// The initializer block runs when the client is built, so connecting needs no other
			// call.
			MediaScannerConnection con = new MediaScannerConnection(context.getApplicationContext(), this);{
				con.connect();
			}

			@Override
			public void onMediaScannerConnected() {
				// The path matches the one written by saveBitmapToSDCard.
				con.scanFile(local_path+file_name,"image/png");
			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				con.disconnect();
			}
		};
	}
	/**
	 * Reads key "rate" from the "rate" preferences, false when never set.
	 */
	boolean isRated() {
		return context.getSharedPreferences("rate", Context.MODE_PRIVATE).getBoolean("rate", false);
	}
	void rated(boolean val) {
		// commit writes synchronously, so isRated sees the value at once.
		SharedPreferences.Editor rated=context.getSharedPreferences("rate", Context.MODE_PRIVATE).edit();
		rated.putBoolean("rate", val);
		rated.commit();
	}
	/**
	 * The dialog cannot be dismissed by back or outside touch; Rate 5 Star and Need Work both mark
	 * the app as rated, while Cancel leaves the flag unchanged.
	 */
	void showRateOption() {
		Log.d("check","ShowRateOption");
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("Rate This App");
		builder.setMessage("If you like the application please rate us 5 Star in the market")
		.setCancelable(false)
		.setNegativeButton("Rate 5 Star",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Without an app for the market scheme the user is told so.
				Uri uri = Uri.parse(String.format("market://details?id=%s",context.getPackageName()));				
				// Opens the store page for this package.
				Intent intent =  new Intent(Intent.ACTION_VIEW).setData(uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "No app store found", Toast.LENGTH_SHORT).show();
				}
				dialog.cancel();
				rated(true);
			}
		})
		.setNeutralButton("Need Work", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.cancel(); 
				Toast.makeText(context, "Thanks for your Feedback", Toast.LENGTH_SHORT).show();
				rated(true);
			}

		}) 
		.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	/**
	 * Shows the category strip and hides the lens row, as the back button does.
	 */
	void showEyeLencOption() {
		relEyeLense.setVisibility(View.GONE);
		horieyeLencOption.setVisibility(View.VISIBLE);
	}

	/**
	 * Order sets the mode mapping in the mode dialog.
	 */
	String[] items={"Left Eye","Right Eye","Both Eyes"};
	
	/**
	 * Each lens array and its thumb array are read with the same index, so the thumbnail at j
	 * selects the lens at j.
	 */
	int[] big_lenc={R.drawable.big_1,R.drawable.big_2,R.drawable.big_3,R.drawable.big_4};   
	int[] big_lencthumb={R.drawable.big_1t,R.drawable.big_2t,R.drawable.big_3t,R.drawable.big_4t};
	
	int[] cat_lenc={R.drawable.cat_1,R.drawable.cat_2,R.drawable.cat_3,R.drawable.cat_4,R.drawable.cat_5,R.drawable.cat_6};   
	int[] cat_lencthumb={R.drawable.cat_1t,R.drawable.cat_2t,R.drawable.cat_3t,R.drawable.cat_4t,R.drawable.cat_5t,R.drawable.cat_6t};
	
	int[] checks={R.drawable.checks_1,R.drawable.checks_2,R.drawable.checks_3,R.drawable.checks_4,R.drawable.checks_5,R.drawable.checks_6,R.drawable.checks_7,R.drawable.checks_8};   
	int[] checksthumb={R.drawable.checks_1t,R.drawable.checks_2t,R.drawable.checks_3t,R.drawable.checks_4t,R.drawable.checks_5t,R.drawable.checks_6t,R.drawable.checks_7t,R.drawable.checks_8t};
	
	int[] circle_lenc={R.drawable.circle_1,R.drawable.circle_2,R.drawable.circle_3,R.drawable.circle_4,R.drawable.circle_5};   
	int[] circle_lencthumb={R.drawable.circle_1t,R.drawable.circle_2t,R.drawable.circle_3t,R.drawable.circle_4t,R.drawable.circle_5t};
	
	int[] design={R.drawable.design_1,R.drawable.design_2,R.drawable.design_3,R.drawable.design_4,R.drawable.design_5,R.drawable.design_6,R.drawable.design_7,R.drawable.design_8};
	int[] designthumb={R.drawable.design_1t,R.drawable.design_2t,R.drawable.design_3t,R.drawable.design_4t,R.drawable.design_5t,R.drawable.design_6t,R.drawable.design_7t,R.drawable.design_8t};
	
	int[] fireworks={R.drawable.fireworks_1,R.drawable.fireworks_2,R.drawable.fireworks_3,R.drawable.fireworks_4,R.drawable.fireworks_5,R.drawable.fireworks_6,R.drawable.fireworks_7,R.drawable.fireworks_8,R.drawable.fireworks_9,R.drawable.fireworks_10};   
	int[] fireworksthumb={R.drawable.fireworks_1t,R.drawable.fireworks_2t,R.drawable.fireworks_3t,R.drawable.fireworks_4t,R.drawable.fireworks_5t,R.drawable.fireworks_6t,R.drawable.fireworks_7t,R.drawable.fireworks_8t,R.drawable.fireworks_9t,R.drawable.fireworks_10t};
	
	int[] flag={R.drawable.flag_1,R.drawable.flag_2,R.drawable.flag_3,R.drawable.flag_4,R.drawable.flag_5,R.drawable.flag_6,R.drawable.flag_7,R.drawable.flag_8,R.drawable.flag_9,R.drawable.flag_10,R.drawable.flag_11,R.drawable.flag_12,R.drawable.flag_13,R.drawable.flag_14,R.drawable.flag_15,R.drawable.flag_16,R.drawable.flag_17,R.drawable.flag_18};
	int[] flagthumb={R.drawable.flag_1t,R.drawable.flag_2t,R.drawable.flag_3t,R.drawable.flag_4t,R.drawable.flag_5t,R.drawable.flag_6t,R.drawable.flag_7t,R.drawable.flag_8t,R.drawable.flag_9t,R.drawable.flag_10t,R.drawable.flag_11t,R.drawable.flag_12t,R.drawable.flag_13t,R.drawable.flag_14t,R.drawable.flag_15t,R.drawable.flag_16t,R.drawable.flag_17t,R.drawable.flag_18t};
	
	int[] glow_lenc={R.drawable.glow_1,R.drawable.glow_2,R.drawable.glow_3,R.drawable.glow_4};   
	int[] glow_lencthumb={R.drawable.glow_1t,R.drawable.glow_2t,R.drawable.glow_3t,R.drawable.glow_4t};
	
	int[] ball_lenc={R.drawable.ball_1,R.drawable.ball_2,R.drawable.ball_3,R.drawable.ball_4,R.drawable.ball_5,R.drawable.ball_6,R.drawable.ball_7,R.drawable.ball_8};   
	int[] ball_lencthumb={R.drawable.ball_1t,R.drawable.ball_2t,R.drawable.ball_3t,R.drawable.ball_4t,R.drawable.ball_5t,R.drawable.ball_6t,R.drawable.ball_7t,R.drawable.ball_8t};
	
	int[] skin_lenc={R.drawable.skin_1,R.drawable.skin_2,R.drawable.skin_3,R.drawable.skin_4};   
	int[] skin_lencthumb={R.drawable.skin_1t,R.drawable.skin_2t,R.drawable.skin_3t,R.drawable.skin_4t};
	
	int[] spiral_lenc={R.drawable.spiral_1,R.drawable.spiral_2,R.drawable.spiral_3,R.drawable.spiral_4,R.drawable.spiral_5,R.drawable.spiral_6,R.drawable.spiral_7};   
	int[] spiral_lencthumb={R.drawable.spiral_1t,R.drawable.spiral_2t,R.drawable.spiral_3t,R.drawable.spiral_4t,R.drawable.spiral_5t,R.drawable.spiral_6t,R.drawable.spiral_7t};
	
	int[] sun_lenc={R.drawable.sun_1,R.drawable.sun_2,R.drawable.sun_3,R.drawable.sun_4,R.drawable.sun_5,R.drawable.sun_6,R.drawable.sun_7};   
	int[] sun_lencthumb={R.drawable.sun_1t,R.drawable.sun_2t,R.drawable.sun_3t,R.drawable.sun_4t,R.drawable.sun_5t,R.drawable.sun_6t,R.drawable.sun_7t};
	
	int[] sunray_lenc={R.drawable.sunray_1,R.drawable.sunray_2,R.drawable.sunray_3,R.drawable.sunray_4,R.drawable.sunray_5,R.drawable.sunray_6,R.drawable.sunray_7,R.drawable.sunray_8,R.drawable.sunray_9,R.drawable.sunray_10};   
	int[] sunray_lencthumb={R.drawable.sunray_1t,R.drawable.sunray_2t,R.drawable.sunray_3t,R.drawable.sunray_4t,R.drawable.sunray_5t,R.drawable.sunray_6t,R.drawable.sunray_7t,R.drawable.sunray_8t,R.drawable.sunray_9t,R.drawable.sunray_10t};
	
	int[] thunder_lenc={R.drawable.thunder_1,R.drawable.thunder_2,R.drawable.thunder_3,R.drawable.thunder_4,R.drawable.thunder_5,R.drawable.thunder_6,R.drawable.thunder_7};   
	int[] thunder_lencthumb={R.drawable.thunder_1t,R.drawable.thunder_2t,R.drawable.thunder_3t,R.drawable.thunder_4t,R.drawable.thunder_5t,R.drawable.thunder_6t,R.drawable.thunder_7t};
	
	int[] cartoon_lenc={R.drawable.cartoon_1,R.drawable.cartoon_2,R.drawable.cartoon_3,R.drawable.cartoon_4,R.drawable.cartoon_5,R.drawable.cartoon_6,R.drawable.cartoon_7,R.drawable.cartoon_7};   
	int[] cartoon_lencthumb={R.drawable.cartoon_1t,R.drawable.cartoon_2t,R.drawable.cartoon_3t,R.drawable.cartoon_4t,R.drawable.cartoon_5t,R.drawable.cartoon_6t,R.drawable.cartoon_7t,R.drawable.cartoon_7t};
	
	int[] disco_lenc={R.drawable.disco_1,R.drawable.disco_2,R.drawable.disco_3,R.drawable.disco_4,R.drawable.disco_5,R.drawable.disco_6};   
	int[] disco_lencthumb={R.drawable.disco_1t,R.drawable.disco_2t,R.drawable.disco_3t,R.drawable.disco_4t,R.drawable.disco_5t,R.drawable.disco_6t};
	
	int[] dream_lenc={R.drawable.dream_1,R.drawable.dream_2,R.drawable.dream_3,R.drawable.dream_4,R.drawable.dream_5,R.drawable.dream_6};   
	int[] dream_lencthumb={R.drawable.dream_1t,R.drawable.dream_2t,R.drawable.dream_3t,R.drawable.dream_4t,R.drawable.dream_5t,R.drawable.dream_6t};
	
	int[] flower={R.drawable.flower_1,R.drawable.flower_2,R.drawable.flower_3,R.drawable.flower_4,R.drawable.flower_5,R.drawable.flower_6,R.drawable.flower_7,R.drawable.flower_8,R.drawable.flower_9,R.drawable.flower_10};   
	int[] flowerthumb={R.drawable.flower_1t,R.drawable.flower_2t,R.drawable.flower_3t,R.drawable.flower_4t,R.drawable.flower_5t,R.drawable.flower_6t,R.drawable.flower_7t,R.drawable.flower_8t,R.drawable.flower_9t,R.drawable.flower_10t};
	
	int[] flower2_lenc={R.drawable.flower2_1,R.drawable.flower2_2,R.drawable.flower2_3,R.drawable.flower2_4,R.drawable.flower2_5,R.drawable.flower2_6};   
	int[] flower2_lencthumb={R.drawable.flower2_1t,R.drawable.flower2_2t,R.drawable.flower2_3t,R.drawable.flower2_4t,R.drawable.flower2_5t,R.drawable.flower2_6t};
	
	int[] furr_lenc={R.drawable.furr_1,R.drawable.furr_2,R.drawable.furr_3,R.drawable.furr_4,R.drawable.furr_5,R.drawable.furr_6,R.drawable.furr_5,R.drawable.furr_6};   
	int[] furr_lencthumb={R.drawable.furr_1t,R.drawable.furr_2t,R.drawable.furr_3t,R.drawable.furr_4t,R.drawable.furr_5t,R.drawable.furr_6t,R.drawable.furr_5t,R.drawable.furr_6t};
	
	int[] lizard_lenc={R.drawable.lizard_1,R.drawable.lizard_2,R.drawable.lizard_3};   
	int[] lizard_lencthumb={R.drawable.lizard_1t,R.drawable.lizard_2t,R.drawable.lizard_3t};
	
	int[] mist_lenc={R.drawable.mist_1,R.drawable.mist_2,R.drawable.mist_3,R.drawable.mist_4,R.drawable.mist_5,R.drawable.mist_6,R.drawable.mist_7};   
	int[] mist_lencthumb={R.drawable.mist_1t,R.drawable.mist_2t,R.drawable.mist_3t,R.drawable.mist_4t,R.drawable.mist_5t,R.drawable.mist_6t,R.drawable.mist_7t};
	
	int[] spikes_lenc={R.drawable.spikes_1,R.drawable.spikes_2,R.drawable.spikes_3,R.drawable.spikes_4,R.drawable.spikes_5,R.drawable.spikes_6,R.drawable.spikes_7,R.drawable.spikes_8};   
	int[] spikes_lencthumb={R.drawable.spikes_1t,R.drawable.spikes_2t,R.drawable.spikes_3t,R.drawable.spikes_4t,R.drawable.spikes_5t,R.drawable.spikes_6t,R.drawable.spikes_7t,R.drawable.spikes_8t};
	
	int[] smooth_lenc={R.drawable.smooth_1,R.drawable.smooth_2,R.drawable.smooth_3,R.drawable.smooth_4,R.drawable.smooth_5,R.drawable.smooth_6,R.drawable.smooth_7,R.drawable.smooth_8,R.drawable.smooth_9,R.drawable.smooth_10,R.drawable.smooth_11};   
	int[] smooth_lencthumb={R.drawable.smooth_1t,R.drawable.smooth_2t,R.drawable.smooth_3t,R.drawable.smooth_4t,R.drawable.smooth_5t,R.drawable.smooth_6t,R.drawable.smooth_7t,R.drawable.smooth_8t,R.drawable.smooth_9,R.drawable.smooth_10,R.drawable.smooth_11};
	
	int[] storm_lenc={R.drawable.storm_1,R.drawable.storm_2,R.drawable.storm_3,R.drawable.storm_4,R.drawable.storm_5,R.drawable.storm_6,R.drawable.storm_7};   
	int[] storm_lencthumb={R.drawable.storm_1t,R.drawable.storm_2t,R.drawable.storm_3t,R.drawable.storm_4t,R.drawable.storm_5t,R.drawable.storm_6t,R.drawable.storm_7t};
	

	/**
	 * Parallel to lensType, with 25 categories in the same order; a row index from a category tag
	 * picks the matching row in both.
	 */
	int[][] lensTypeThumb={big_lencthumb,cat_lencthumb,checksthumb,circle_lencthumb,designthumb,fireworksthumb,flagthumb,glow_lencthumb,
			ball_lencthumb,skin_lencthumb,spiral_lencthumb,sun_lencthumb,sunray_lencthumb,thunder_lencthumb,cartoon_lencthumb,disco_lencthumb,
			dream_lencthumb,flowerthumb,flower2_lencthumb,furr_lencthumb,lizard_lencthumb,mist_lencthumb,spikes_lencthumb,smooth_lencthumb,storm_lencthumb};
	/**
	 * Rows of full lens drawables, passed to resultView.setSelectedLens.
	 */
	int[][] lensType={big_lenc,cat_lenc,checks,circle_lenc,design,fireworks,flag,glow_lenc,
			ball_lenc,skin_lenc,spiral_lenc,sun_lenc,sunray_lenc,thunder_lenc,cartoon_lenc,disco_lenc,
			dream_lenc,flower,flower2_lenc,furr_lenc,lizard_lenc,mist_lenc,spikes_lenc,smooth_lenc,storm_lenc};
}
