/*
 * Shows a looping deck of flashcards, each pairing an English word with its Catalan word from two
 * string-array resources, plus an asset image and a raw sound named after the English word.
 * onCreate binds the views, resets the shared index and installs the click listeners. The previous
 * and next buttons move the index and reload the image and text. The two image views play the
 * sound for the current index. Each listener catches its own exceptions and prints them, so a
 * missing asset or sound never stops the activity.
 */
package catalan.flashcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public class FlashCards extends Activity {

	Button next_btn;
	Button prev_btn;
	TextView words_txt_vw;
	ImageView main_img_vw;
	ImageView audio_img_vw;
	String [] english_words;
	String [] catalan_words;
	/**
	 * The listeners read and write this index, and onCreate resets it to 0; being static, it is
	 * shared by every instance of the activity.
	 */
	public static int index_of_pic;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		prev_btn = (Button) findViewById(R.id.previous_btn);
		next_btn = (Button) findViewById(R.id.next_btn);
		words_txt_vw = (TextView) findViewById(R.id.words_textView);
		main_img_vw = (ImageView) findViewById(R.id.main_imageView);
		audio_img_vw = (ImageView)findViewById(R.id.audio_imageView);
		
		/*
		 * initialise the index
		 */
		index_of_pic = 0;
	
		/*
		 * Setting buttons to be clickable
		 */
		next_btn.setClickable(true);
		prev_btn.setClickable(true);
		
		/*
		 * Fetching words of Catalan from Resources
		 */
		Resources res = getResources();
		// Both arrays are indexed in parallel by index_of_pic, so the Catalan array must be at
		// least as long as the English one.
		catalan_words = res.getStringArray(R.array.french_string_array);
		english_words = res.getStringArray(R.array.english_string_array_name);
		// Only the text is set here; no asset image is loaded until a button is pressed.
		words_txt_vw.setText(english_words[0]+" - "+catalan_words[0]);
		prev_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			System.out.println("prev button clicked");
			try{
				// Java's remainder keeps the sign, so from index 0 with 5 words (0-1)%5 gives -1,
				// and the check below wraps it to 4.
				index_of_pic = (index_of_pic-1) % english_words.length;
				if(index_of_pic < 0)
				index_of_pic = english_words.length-1;	
				// Each English entry needs a matching "animal_pics/<word>.png" asset; if it is
				// missing, the exception is caught before the views change.
				Bitmap btm = getBitmapFromAsset("animal_pics/"+english_words[index_of_pic]+".png");
				main_img_vw.setImageBitmap(btm);
				words_txt_vw.setText(english_words[index_of_pic]+" - "+catalan_words[index_of_pic]);
			}
			catch(Exception e){
				System.out.println(e.getMessage());
			}
			}
		});// End setOnClickListener
		
		next_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			System.out.println("next button clicked");
			try{	
				// Wraps forward: with 5 words, index 4 becomes (4+1)%5 = 0.
				index_of_pic = (index_of_pic+1) % english_words.length;
				Bitmap btm = getBitmapFromAsset("animal_pics/"+english_words[index_of_pic]+".png");
				main_img_vw.setImageBitmap(btm);
				words_txt_vw.setText(english_words[index_of_pic]+" - "+catalan_words[index_of_pic]);
			}
			catch(Exception e){
				System.out.println(e.getMessage());
			}
			}
		});// End setOnClickListener
		
		main_img_vw.setClickable(true);
		main_img_vw.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			try{	
				
				// A new player is made on each tap, and the completion listener releases it once
				// playback ends.
				MediaPlayer mPlayer = new MediaPlayer();
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp) {
					mp.release();
					}
				});
				// The raw resource is located by the English word, so each English entry needs a
				// raw sound of the same name.
				String path = "android.resource://catalan.flashcard/raw/"+english_words[index_of_pic];
				System.out.println("------------------ Path: "+path);
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setDataSource(getApplicationContext(), Uri.parse(path));
				// prepare() blocks until the sound is ready, so start() can follow at once.
				mPlayer.prepare();
				mPlayer.start();
			}
			catch(Exception e){
				System.out.println(e.getMessage());
				e.printStackTrace();					
			}
			}
		});// End setOnClickListener
		
		
		audio_img_vw.setClickable(true);
		// Does the same as the main image listener, so tapping either image plays the current
		// word's sound.
		audio_img_vw.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			try{	
				
				MediaPlayer mPlayer = new MediaPlayer();
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp) {
					mp.release();
					}
				});
				String path = "android.resource://catalan.flashcard/raw/"+english_words[index_of_pic];
				System.out.println("------------------ Path: "+path);
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setDataSource(getApplicationContext(), Uri.parse(path));
				mPlayer.prepare();
				mPlayer.start();
			}
			catch(Exception e){
				System.out.println(e.getMessage());
				e.printStackTrace();					
			}
			}
		});// End setOnClickListener
	}	// End OnCreate
	
	/**
	 * This method : Loads the asset, decodes it into bitmap and returns the bitmap.
	 * @param strName  String containing the name of asset
	 * @throws Exception
	 */
	private Bitmap getBitmapFromAsset(String strName) throws Exception
    {
        // open() throws for a missing asset, and the caller catches it; decodeStream returns null
        // for data it cannot decode.
        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

	/**
	 * The public method with a single View parameter has the form Android needs for a layout
	 * onClick handler; it asks the system to open a fixed web page in a viewing app.
	 */
	public void openWebsite(View view) {
		 String url = "http://languages.example/catalan.php";
		 Intent i = new Intent(Intent.ACTION_VIEW);
		 i.setData(Uri.parse(url));
		 startActivity(i);
		}
	

@Override 
protected void onDestroy() {
  // Only calls the superclass; players are released by their completion listeners.
  super.onDestroy();
} 
} // End FlashCards Class
