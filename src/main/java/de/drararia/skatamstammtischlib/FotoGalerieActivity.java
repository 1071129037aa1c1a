/*
 * Lets the user choose a player picture from a camera thumbnail, a gallery image or a comic
 * selection, shows it in previewImage and lets them rotate it in 90 degree steps. Each picker is
 * started with its own request code, and onActivityResult uses that code to decide how to turn the
 * returned data into the preview. Saving encodes the preview bitmap as Base64 PNG into the
 * SharedPreferences named by the "SharedPreferencesName" extra, under currentFotoCodeKey, and
 * finishes with RESULT_OK, or with RESULT_CANCELED when there is no image. onCreate chooses a
 * landscape or portrait layout from the display size. It then shows the encoded image passed in
 * the "selectedSpielerImage" extra, or a default character picture when that extra is empty.
 */
package de.drararia.skatamstammtischlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import app.skat.AppLog;
import app.skat.SprecherImages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import skat.am.stammtisch.frei.R;

public class FotoGalerieActivity extends AppCompatActivity
{
	ImageView previewImage;
	
	/**
	 * Longest side in pixels for camera and gallery pictures, and the target for subsampling
	 * gallery images.
	 */
	int maxImageSize = 300;
	
	/**
	 * The three request codes must differ, because onActivityResult tells the pickers' results
	 * apart only by them.
	 */
	int requestCamera = 1234;
	int requestGallery = 2233;
	int requestComic = 791;

	/**
	 * Set in onCreate from an extra and read by saveBitmap; it selects which preferences file
	 * receives the image.
	 */
	private static String sharedPrefsName;
	
	/**
	 * Public so the caller can read the saved image from its preferences under the same key.
	 */
	public static String currentFotoCodeKey = "currentGallerieFotoCode";
	
	private static void logMessage(String message)
	{	
		AppLog.log(message);
	}

	
    //-----------------------------------------------------------------------------------------------------

    public static Bitmap rotateBitmap(Bitmap source, float angle)
    {	
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        
        // Returns a new bitmap sized to the rotated bounds, for example 300 x 200 turned by 90
        // becomes 200 x 300; filtering is on for smoother edges.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
	
	//-----------------------------------------------------------------------------------------------------

    private static String encodeBitmap(Bitmap bitmap)
    {	
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT is also used in decodeBitmap, so strings written here decode back with
        // the same flags.
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        
        logMessage("imageEncoded");
        
        return imageEncoded;
    }

    //-----------------------------------------------------------------------------------------------------

    private static Bitmap decodeBitmap(String encodedBitmap)
    {	
        byte[] decodedString = Base64.decode(encodedBitmap, Base64.DEFAULT);
        
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);
    }
	
	//-----------------------------------------------------------------------------------------------------

	private void saveBitmap(Bitmap bitmap, String key)
	{	
		SharedPreferences sharedPrefs = getSharedPreferences(sharedPrefsName, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString(key, encodeBitmap(bitmap));
        
        // commit writes synchronously, so the value is stored before onClickSave calls finish.
        edit.commit();	        
	}

	//-----------------------------------------------------------------------------------------------------

	private void showBitmap(Bitmap bitmap)
	{
		AppLog.log("setImage bitmap FotoGalerieActivity");
		
		// The preview holds the scaled copy, so a saved camera or gallery picture is at most
		// maxImageSize on its longest side.
		previewImage.setImageBitmap(scaleBitmap(bitmap, maxImageSize));
	}

	//-----------------------------------------------------------------------------------------------------

	public int getExifRotation(Context context, Uri photoUri, String photoPath)
	{
		// Stays 0 for normal orientation, a missing tag or any error, so the caller then rotates
		// by 0 degrees.
		int orientation = ExifInterface.ORIENTATION_NORMAL;
		int exifRotation = 0;
		
		try (InputStream in = context.getContentResolver().openInputStream(photoUri))
		{
			context.getContentResolver().notifyChange(photoUri, null);
			
			// The picture is read through the content resolver, since a content URI's path is no
			// file path.
			ExifInterface exif = new ExifInterface(in);
			
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					
			// Only the three plain rotations map to an angle; mirrored or other orientation values
			// leave 0.
			switch (orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifRotation = 90;
				break;
					
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifRotation = 180;
				break;
					
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifRotation = 270;
				break;
			}

			logMessage("Exif orientation: " + orientation);
			logMessage("Rotate value: " + exifRotation);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
			
		return exifRotation;
	}


	//-----------------------------------------------------------------------------------------------------

    public Bitmap scaleBitmap(Bitmap originalImage, int maxImageSize)
    {	
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        
        // For 4000 x 3000 the ratio is about 1.33, giving 300 x 225. For 3000 x 4000 it gives 225
        // x 300. A square goes to the else branch and becomes 300 x 300, and smaller pictures are
        // scaled up the same way.
        float ratio = (float) width / height;
        
        if (ratio > 1)
        {	
            width = maxImageSize;
            height = (int) (width / ratio);
            
            logMessage("format***quer");
        }
        else
        {	
        	logMessage("format***hoch");
        	
            height = maxImageSize;
            width = (int) (height * ratio);
        }
        
        return Bitmap.createScaledBitmap(originalImage, width, height, true);
    }

	//-----------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    
        AppLog.log("onActivityResult FotoGalerieActivity");
        
        Bitmap bitmap;

        logMessage("RESULT requestCode " + requestCode + " resultCode " + resultCode);

        // Each branch checks both the request code and RESULT_OK; a cancelled camera or gallery
        // leaves the preview as it was.
        if (requestCode == requestCamera && resultCode == RESULT_OK)
        {
            AppLog.log("Request Camera");
            
            // Without an output URI, the camera returns only a small thumbnail bitmap in the
            // "data" extra.
            bitmap = (Bitmap) data.getExtras().get("data");
            
            showBitmap(bitmap);
        }

        if (requestCode == requestGallery && resultCode == RESULT_OK)
        {
            Uri imageUri = data.getData();
            
            try
            {
                // The size is read first, so the picture is decoded only as large as maxImageSize
                // needs; the decoder rounds the sample size down to a power of two.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                // For 4000 x 3000, 4000 / 300 gives 13, which the decoder rounds down to 8, so it
                // decodes 500 x 375; showBitmap then scales that to 300 x 225.
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / maxImageSize);
                options.inJustDecodeBounds = false;
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                // The EXIF rotation is read from its own third stream and applied before
                // showBitmap, so the preview appears upright.
                int rotation = getExifRotation(this, imageUri, imageUri.getPath());
                logMessage("Rotation: " + rotation);
                bitmap = rotateBitmap(bitmap, rotation);


                showBitmap(bitmap);
            }
            catch (IOException e)
            {
                AppLog.logError("file not found " +e);
            }
        }

		// Here the result code itself is the comic number passed to getComicDrawable; negative
		// codes such as RESULT_OK (-1) are skipped.
		if (requestCode == requestComic && resultCode >= 0)
		{
			AppLog.log("resultCode " + resultCode);

			previewImage.setImageResource(Comic_AuswahlListeActivity.getComicDrawable(resultCode));
		}
    }
	
	//-----------------------------------------------------------------------------------------------------

	public void onClickFotoMachen(View view)
	{
		AppLog.log("onClickFotoMachen");
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // The picture comes back in onActivityResult under requestCamera.
	    startActivityForResult(intent, requestCamera);
	}
	
	//-----------------------------------------------------------------------------------------------------
	
	public void onClickGalerie(View view)
	{
		// Picks from the external images collection; the chosen URI comes back as the result's
		// data.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    startActivityForResult(intent, requestGallery);
	}

	//-----------------------------------------------------------------------------------------------------

	public void onClickComic(View view)
	{
	    startActivityForResult(new Intent(this, Comic_AuswahlListeActivity.class), requestComic);
	}

	//-----------------------------------------------------------------------------------------------------

	public void onClickRotate(View view)
	{
		Bitmap temp;
		
		// Each click turns the shown bitmap by -90 degrees, so four clicks restore the original
		// orientation.
		if (previewImage.getDrawable() != null)
		{
			temp = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
			temp = rotateBitmap(temp, -90);
			
			previewImage.setImageBitmap(temp);
		}
	}

	//-----------------------------------------------------------------------------------------------------

	public void onClickSave(View view)
	{
		AppLog.log("onClickSave FotoGalerieActivity");
		
		// Without an image, nothing is written to the preferences.
		if (previewImage.getDrawable() == null)
		{
			setResult(RESULT_CANCELED);
		}
		else
		{
			saveBitmap(((BitmapDrawable) previewImage.getDrawable()).getBitmap(), currentFotoCodeKey);
			
			setResult(RESULT_OK);
		}
		
		finish();
	}

	//-----------------------------------------------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);

		AppLog.log("onCreate FotoGalerieActivity");
		
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();

		// The layout is chosen once at creation: a display wider than it is tall gets
		// fotogalerie_quer, and everything else gets fotogalerie.
		int width = display.getWidth();
		int height = display.getHeight();

		if (width > height)
		{
			setContentView(R.layout.fotogalerie_quer);
		}
		else
		{
			setContentView(R.layout.fotogalerie);		
		}

		sharedPrefsName     = getIntent().getStringExtra("SharedPreferencesName");
        final String selectedSpielerImage = getIntent().getStringExtra("selectedSpielerImage");

        previewImage = (ImageView) findViewById(R.id.targetimage);

        // A non-empty extra is a Base64 image as written by encodeBitmap and is shown without
        // scaling; an empty one shows character picture 1 from SprecherImages.
        if( !selectedSpielerImage.equalsIgnoreCase("")) {

		    Bitmap bitmap = decodeBitmap(selectedSpielerImage);
            previewImage.setImageBitmap(bitmap);

        }
        else {
            SprecherImages.setSprecherCharFoto( previewImage, 1);
        }

	}
	
	//-----------------------------------------------------------------------------------------------------

    
}
