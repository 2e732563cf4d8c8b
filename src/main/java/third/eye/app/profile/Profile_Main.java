/*
 * Shows the signed-in student's profile details and photo. When the view is created with a
 * connection, it reads the student's codes from the session and starts two background tasks. The
 * first task posts the student's details to the server and writes the fields from the reply into
 * text views. The second task fetches the photo as base64 only when no JPEG for this student code
 * is on external storage yet, saves it there, then scales it and shows it as an oval drawable.
 * Both tasks find their views through the activity, not the returned root view.
 */
package third.eye.app.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.OvalImage;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Profile_Main extends Fragment {
	
	//Connection detector
	ConnectionDetector cd; 
		
	/**
	 * Set once in onCreateView; when false, no session is read and neither task is started.
	 */
	Boolean isInternetPresent = false; 
	
	//Session Manager Class
	SessionManager session;
	
	// Values read from the user session
    String session_mobile,session_classcode,session_classname,session_studentcode,session_companycode,session_fycode,session_sectionname;
	
	private ImageLoader imageLoader;
	
	/**
	 * Never cleared, so across runs of DownloadImage on this instance, index 0 stays the first
	 * image ever received.
	 */
	ArrayList<String> studentimagearray = new ArrayList<String>();
	/**
	 * Starts as one empty string so index 0 exists even when the reply has no rows; it decodes to
	 * zero bytes, a null bitmap, and SaveImage writes nothing.
	 */
	String[] studentimagedata = new String[] { "" };
	
	ImageView imageView1;
	 TextView tv_name1,tv_regno,tv_dob,tv_classname,tv_section,tv_house,tv_father,tv_mother,tv_email,tv_mobile1,tv_mobile2,tv_busno;
	/**
	 * result holds the last raw server reply and is written by the background step of both tasks;
	 * the other fields are filled by get_student_details and read in its onPostExecute.
	 */
	String result = "",name,regno,section,fathername,mothername,classname,house,mobile1,mobile2,emailid,dateofbirth;
	
	
	/**
	 * Created in DownloadImage.onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog progressBar;
	OvalImage OvalImage;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

			imageLoader = ImageLoader.getInstance(); // Get singleton instance
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			
			cd = new ConnectionDetector(getActivity());
		     
		    // Check if Internet present
		    isInternetPresent = cd.isConnectingToInternet();
		    
			// Without a connection only the alert is shown; the layout is still inflated and
			// returned, with nothing filled in.
			if (isInternetPresent) {
		    
		    // Session class instance
		    session = new SessionManager(getActivity());
	    	
	    	// Runs before the user details are read.
	    	session.checkLogin();
	    	  
			// Get User Details
			
			HashMap<String, String> user = session.getUserDetails();
			
			session_mobile = user.get("SMSMobile");
			
			session_studentcode = user.get("StudentCode");
			session_classname = user.get("ClassName");
			session_classcode = user.get("ClassCode");
			session_sectionname = user.get("ClassSection");
			session_companycode = user.get("CompanyCode");
			session_fycode = user.get("FYCode");
	    	
	    	
	    	
	    	 // calling async task to get student details
			new get_student_details().execute();
			
			// execute() calls onPreExecute right away on the UI thread, so the progress dialog is
			// shown before the layout below is inflated.
			new DownloadImage().execute();
	    	
			}else{
				// Internet Connection is not present
		         Alert_Dialog_Error.showAlertDialog(getActivity(),
		         getString(R.string.no_internet_title_problem),getString(R.string.no_internet_subject_problem),false,true);
			}
		 				
	        // The tasks' onPostExecute methods look views up through getActivity(), so they rely
	        // on this layout being attached by then.
	        View rootView = inflater.inflate(R.layout.new_latest, container, false);
	         
	      return rootView;
	 }
	 
	 public Uri getImageUri(Context inContext, Bitmap inImage) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			// Inserts the bitmap into the media store with the title "Title" and parses the
			// returned content URI string.
			String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
			return Uri.parse(path);
		}
		
		public void displayimage(String imagename){
			// Base64 DEFAULT decoding of the string, then bitmap decoding of the bytes; the
			// decoded bitmap is neither returned nor stored.
			byte[] bitmapdata = Base64.decode(imagename, Base64.DEFAULT);
			
			BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
		}
		
		 public DisplayImageOptions ImageCaching() {
				DisplayImageOptions options;

				// Shows the loading drawable until the image arrives and caches it in memory and
				// on disc.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.loading).cacheInMemory(true)
						.cacheOnDisc(true)
						.build();

				return options;
			}
		 
		 

			/**
			 * Replaces FastUp-Data/<studentcode>.jpg at JPEG quality 90. Without a bitmap (no image
			 * from the server) no file is written, so a later visit asks the server again. Other
			 * failures are only printed.
			 */
			private void SaveImage(Bitmap finalBitmap) {

				 String root = Environment.getExternalStorageDirectory().toString();
			        File myDir = new File(root + "/FastUp-Data");    
			        myDir.mkdirs();
			        Random generator = new Random();
			        int n = 10000;
			        generator.nextInt(n);
			        // The name depends only on the student code, matching the path that
			        // DownloadImage checks and showimagefromdir reads.
			        String fname = session_studentcode+".jpg";
			        File file = new File (myDir, fname);
			        if (file.exists ()) file.delete (); 
			        if (finalBitmap == null) return;
			        try {
			            FileOutputStream out = new FileOutputStream(file);
			            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			            out.flush();
			            out.close();

			        } catch (Exception e) {
			            e.printStackTrace();
			        }
			       
			    }
		 
		 
		
		 /**
		  * Scales the saved photo to fit a 200 by 200 box, keeping its aspect ratio, and sets it
		  * as the profile view's oval background.
		  */
		 public void showimagefromdir(String imagename){
				try {
				    File imgFile1 = new File(Environment.getExternalStorageDirectory(),"/FastUp-Data/"+imagename+".jpg");

				// A missing file only shows a toast; a file BitmapFactory cannot decode yields
				// null, and the NullPointerException it causes is caught and logged below.
				if(imgFile1.exists()) {
				    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile1.getAbsolutePath());
				      // The smaller ratio wins so both sides fit: 400x300 gives min(0.5, 0.667) =
				      // 0.5, so 200x150; a 100x50 image is enlarged by min(2, 4) = 2 to 200x100.
				      float ratio = Math.min(200f / myBitmap.getWidth(), 200f / myBitmap.getHeight());
			            int width = Math.round(ratio * myBitmap.getWidth());
			            int height = Math.round(ratio * myBitmap.getHeight());

			            Bitmap newBitmap = Bitmap.createScaledBitmap(myBitmap, width,
			                    height, true);
				      imageView1 = (ImageView) getActivity().findViewById(R.id.image_profile);
				      OvalImage = new OvalImage(newBitmap);
				      imageView1.setBackgroundDrawable(OvalImage);
				      
				}else{
				Toast.makeText(getActivity(), "Image Not Found", Toast.LENGTH_LONG).show();
			}

				} catch (Exception e) {
				Log.e("Error", e.toString());
				}
				}
		 
		 
		 //async task to get image
			private class DownloadImage extends AsyncTask<Void, Void, Void> {
				
				File imgFile;
				@Override
				protected Void doInBackground(Void... params) {
					
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

					nameValuePairs.add(new BasicNameValuePair("studentcode",session_studentcode));
					try{
						
						// Same path that SaveImage writes.
						imgFile = new  File(Environment.getExternalStorageDirectory() + "/FastUp-Data/"+session_studentcode+".jpg");
					    }catch(Exception e)
					     {
					      Log.e("Error", e.toString());
					       }

						// An existing file is shown without contacting the server, so the photo is
						// fetched only once per student code.
						if(!imgFile.exists()){
						
						try {
							
							User_Authenticate User_Authenticate = new User_Authenticate();
							
							// If this throws, result keeps its previous value, "" at first, and
							// the JSON parse below fails and is logged.
							result = User_Authenticate.get_user_requested_data(common_url_constant.get_profile_image_URL, nameValuePairs);
						
								
						} catch (Exception e) {
							e.printStackTrace();
						}

						JSONArray jArray;
						try {
							
							jArray = new JSONArray(result);
							
							for (int i = 0; i < jArray.length(); i++) {

								JSONObject json_data = jArray.getJSONObject(i);
								
								String studentimage = json_data.getString("studentimage");
								
								studentimagearray.add(studentimage);
								
								// The array is rebuilt after each row, but only index 0 is read
								// below.
								studentimagedata = new String[studentimagearray.size()];
								
								studentimagearray.toArray(studentimagedata);
								
								
							}

						} catch (JSONException e1) {
							Log.e("log_tag3", "Error Parsing data" + e1.toString());
							e1.printStackTrace();
						}
						
						// Example: an empty reply leaves studentimagedata as {""}, so zero bytes
						// are decoded, decodeByteArray returns null, and no file is written.
						byte[] bitmapdata = Base64.decode(studentimagedata[0], Base64.DEFAULT);
						
						Bitmap displayimage = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
						
						SaveImage(displayimage);

					  
					}
					return null;
				}
			  
				@Override
				protected void onPreExecute() {
					// The dialog takes its context from the activity's content root view.
					progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
					// Cancelling only closes the dialog; the task keeps running and onPostExecute
					// still calls dismiss.
					progressBar.setCancelable(true);
					progressBar.setMessage("Getting Image ...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.setProgress(0);
					progressBar.setMax(100);
					progressBar.show();
				}

				@Override
				protected void onPostExecute(Void s) {
					 // Runs whether or not the download succeeded; with no saved file it ends in
					 // the "Image Not Found" toast.
					 showimagefromdir(session_studentcode);
				   progressBar.dismiss();					   }
			
			}
		 
		 //function to write data on device memory for future refrence
			public void generateNoteOnSD(Context context, String sFileName,
					String sBody) {
				try {
					// Same folder as the photo; FileWriter replaces any existing file of that
					// name, and the "Saved" toast appears only after a successful write.
					File root = new File(Environment.getExternalStorageDirectory(),
							"FastUp-Data");
					if (!root.exists()) {
						root.mkdirs();
					}
					File gpxfile = new File(root, sFileName);
					FileWriter writer = new FileWriter(gpxfile);
					writer.append(sBody);
					writer.flush();
					writer.close();
					Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}  
	    
	
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	           
	            // The home button is consumed here with no action, so the superclass never sees
	            // it.
	            case android.R.id.home:
	              return true;
	               
	        }

	        return super.onOptionsItemSelected(item);
	    }
	
	
	//async task to display student details
	    private class get_student_details extends AsyncTask<Void, Void, Void> {
			
			@Override
			protected Void doInBackground(Void... params) {
				
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				// The student code is sent as "id", together with the company code.
				nameValuePairs.add(new BasicNameValuePair("id", session_studentcode));
				nameValuePairs.add(new BasicNameValuePair("companycode",session_companycode));
				try {
					
					User_Authenticate User_Authenticate = new User_Authenticate();
					
					result = User_Authenticate.get_user_requested_data(common_url_constant.show_URL, nameValuePairs);
				
						
				} catch (Exception e) {
					e.printStackTrace();
				}

				JSONArray jArray;
				try {
					
					jArray = new JSONArray(result);
					
					// Each row overwrites the same fields, so the last row wins; a row missing any
					// key throws and ends the loop, leaving fields from earlier rows or partly
					// set.
					for (int i = 0; i < jArray.length(); i++) {

						JSONObject json_data = jArray.getJSONObject(i);
						
						regno = json_data.getString("regno");
						name = json_data.getString("name");
						dateofbirth = json_data.getString("dateofbirth");
						classname = json_data.getString("classname");
						section = json_data.getString("section");
						house = json_data.getString("house");
						fathername = json_data.getString("fathername");
						mothername = json_data.getString("mothername");
						emailid = json_data.getString("emailid");
						mobile1 = json_data.getString("mobile1");
						mobile2 = json_data.getString("mobile2");
						
					}

				} catch (JSONException e1) {
					Log.e("log_tag3", "Error Parsing data" + e1.toString());
					e1.printStackTrace();
				}

			    return null;
			}
		  
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void s) {
				
				try{

					// Looked up through the activity each time results arrive; a missing view or
					// detached fragment throws into the catch below.
					tv_name1=(TextView) getActivity().findViewById(R.id.tv_name1);
					tv_regno =(TextView) getActivity().findViewById(R.id.tv_regno);
					tv_dob =(TextView) getActivity().findViewById(R.id.tv_dob);
					tv_classname =(TextView) getActivity().findViewById(R.id.tv_classname);
					tv_section =(TextView) getActivity().findViewById(R.id.tv_section);
					tv_house =(TextView) getActivity().findViewById(R.id.tv_house);
					tv_father =(TextView) getActivity().findViewById(R.id.tv_father);
					tv_mother =(TextView) getActivity().findViewById(R.id.tv_mother);
					tv_email =(TextView) getActivity().findViewById(R.id.tv_email);
					tv_mobile1 =(TextView) getActivity().findViewById(R.id.tv_mobile1);
					tv_mobile2 =(TextView) getActivity().findViewById(R.id.tv_mobile2);
					tv_busno =(TextView) getActivity().findViewById(R.id.tv_busno);
			 
					// The font is loaded from assets on each call and applied only to the name and
					// registration number.
					Typeface mytypeface = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
					tv_name1.setTypeface(mytypeface);
					tv_name1.setText(name);
					tv_regno.setTypeface(mytypeface);
					tv_regno.setText(regno);
					tv_dob.setText(dateofbirth);
					tv_classname.setText(classname);
					tv_section.setText(section);
					tv_house.setText(house);
					tv_father.setText(fathername);
					tv_mother.setText(mothername);
					tv_email.setText(emailid);
					tv_mobile1.setText(mobile1);
					tv_mobile2.setText(mobile2);
					// The bus number is always blank because the reply supplies no value for it.
					tv_busno.setText("");
				}catch(Exception e){
     	  			// Show error Message, unless the user has left and the fragment is detached
     	  				if (isAdded())
     	  				Alert_Dialog_Error.showAlertDialog(getActivity(),
     	  						getString(R.string.server_title_problem),getString(R.string.server_subject_problem),false,true);
     	  				
				}

			}
		}

}
