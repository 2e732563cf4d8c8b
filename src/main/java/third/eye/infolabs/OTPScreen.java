/*
 * Second login step: compares the code the user types with the "code" extra sent by Login_Screen.
 * On a match it stores the student record through SessionManager and opens MainScreen. All record
 * values come from the launching intent's extras and are read again on each tap, so this activity
 * must be started with them. A mismatch only shows a toast, and with no "code" extra a tap does
 * nothing beyond the first toast.
 */
package third.eye.infolabs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import third.eye.infolabs.StartingScreen.MainScreen;

/**
 * File: Checking OTP from user
 */
public class OTPScreen extends Activity {

	/* Variables Declaration */

	TextView resultView1, resultView2, resultView3, resultView4;
	TextView text, text3;
	String session_fycode;
	Button b1;
	int code;
	SessionManager session;
	InputStream is = null;
	String result = null;
	String line = null;
	String name;
	String welcome, id;
	private SharedPreferences prefs;
	private String prefName = "report";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otpscreen);

		final EditText verificationcode = (EditText) findViewById(R.id.editText3);
		b1 = (Button) findViewById(R.id.button2);
		session = new SessionManager(getApplicationContext());

		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Validating...",
						Toast.LENGTH_SHORT).show();

				// getExtras returns null for an intent that carries no extras, which would make
				// the reads below throw; Login_Screen supplies them.
				Bundle extras = getIntent().getExtras();
				String verifycode = extras.getString("code");
				String mobile = extras.getString("mobile");
				String studentcode = extras.getString("studentcode");
				String name = extras.getString("name");
				String classname = extras.getString("classname");
				String classcode = extras.getString("classcode");
				String sectionname = extras.getString("section");
				String companycode = extras.getString("companycode");
				String fycode = extras.getString("fycode");
				String fathername = extras.getString("fathername");
				String mothername = extras.getString("mothername");
				String fathermobile = extras.getString("fathermobile");
				String regno = extras.getString("regno");
				String dateofbirth = extras.getString("dateofbirth");
				String house = extras.getString("house");
				String email = extras.getString("emailid");
				String studentimage = extras.getString("studentimage");

				String verificationcode1 = verificationcode.getText()
						.toString();

				if (verifycode != null) {

					// The match is exact string equality, so a leading zero, a space or any extra
					// character makes the codes differ.
					if (verifycode.equals(verificationcode1)) {

						// The arguments are positional, so their order must follow
						// createLoginSession's parameter order.
						session.createLoginSession(mobile, name, studentcode,
								classname, classcode, sectionname,
								companycode, fycode, fathername, mothername,
								email, fathermobile, dateofbirth, house,
								studentimage, regno);
						Log.e("Session Created", mobile + studentcode);
						Intent intent = new Intent(getApplicationContext(),
								MainScreen.class);
						// MainScreen receives only the mobile number as an extra.
						intent.putExtra("SMSMobile", mobile);

						Toast.makeText(getBaseContext(), "Welcome",
								Toast.LENGTH_LONG).show();
						startActivity(intent);
					} else {

					
						Toast.makeText(getBaseContext(),
								"Login Failure\n\n Try Again Later", Toast.LENGTH_LONG)
								.show();
					}

				}
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen and returns to the previous activity in the task.
		finish();
	}

}
