/*
 * Shows the logged-in student's profile from values already stored in the session, with no network
 * request. onCreateView checks connectivity and opens Splashscreen when offline; otherwise intl
 * binds eight TextViews, copies the session map into fields for a logged-in user, and calls
 * getStudentProfile to write those fields into the views.
 */
package third.eye.infolabs.StartingScreen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.Splashscreen;

/**
 * Profile Page for Student Details
 *
 */
public class ProfileFragment extends Fragment{


SessionManager session;
    //Progress Dialog on the Screen
    private ProgressDialog progressBar;
    //To Initialize Progress
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    //Size of File
    private long fileSize = 0;
    //Variable for Connection Detection
    ConnectionDetector cd;
    /**
     * Overwritten in onCreateView before it is read.
     */
    Boolean isInternetPresent = false;
    //Variable for Session Values
    String session_mobile;
    String session_studentcode;
    String session_classname;
    String session_classcode;
    String session_sectionname;
    String session_companycode;
    String session_fycode;
    String session_studentname;
    String session_fathername;
    String session_fathermobile;
    String session_mothername;
    String session_email;
    String session_dateofbirth;
    String session_housename;
    String session_studentimage;
    String session_registrationno;

    //Response string from Server
    String result ="";
    //Variable for Student Details
    TextView tv_dob;
    TextView tv_house;
    TextView tv_father;
    TextView tv_mother;
    TextView tv_email;
    TextView tv_mobile1;
    TextView tv_mobile2;
    TextView tv_busno;
    TextView tv_name1;
    TextView tv_regno;
    TextView tv_section;
    TextView tv_classname;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates profile_fragment_main_new; every findViewById in intl looks inside this view.
        View rootView = inflater.inflate(R.layout.profile_fragment_main_new, container, false);
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        //Checking Internet Connectivity
        if (isInternetPresent) {
            intl(rootView);
        } else {
            // intl is skipped, so the returned view shows only its layout text.
            startActivity(new Intent(getActivity(), Splashscreen.class));
        }
        return rootView;
    }

    public void intl(View view) {
        // getUserDetails is read before the login check, so the map exists even when checkLogin is
        // false.
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        tv_dob = (TextView) view.findViewById(R.id.profile_dob);
        tv_house = (TextView) view.findViewById(R.id.profile_house);
        tv_father = (TextView) view.findViewById(R.id.profile_father);
        tv_mother = (TextView) view.findViewById(R.id.profile_mother);
        tv_email = (TextView) view.findViewById(R.id.profile_email);
        tv_mobile1 = (TextView) view.findViewById(R.id.profile_mobile1);
        tv_mobile2 = (TextView) view.findViewById(R.id.profile_mobile2);
        tv_busno = (TextView) view.findViewById(R.id.profile_busno);

        // When this is false, getStudentProfile is not called and the TextViews keep their layout
        // text.
        if(session.checkLogin()){
            // Get values from session
            session_mobile = user.get("SMSMobile");
            // HashMap.get gives null for a key not present in the map.
            session_studentcode = user.get("StudentCode");
            session_classname = user.get("ClassName");
            session_classcode = user.get("ClassCode");
            session_sectionname = user.get("ClassSection");
            session_companycode = user.get("CompanyCode");
            session_fycode = user.get("FYCode");
            session_studentname = user.get("StudentName");
            session_fathername = user.get("FatherName");
            session_fathermobile = user.get("FatherMobile");
            session_mothername = user.get("MotherName");
            session_email = user.get("EmailId");
            session_dateofbirth = user.get("DateOfBirth");
            session_housename = user.get("HouseName");
            session_studentimage = user.get("StudentImagePath");
            session_registrationno = user.get("RegistrationNo");
            // Must follow the session reads, because getStudentProfile writes these fields into
            // the views.
            getStudentProfile();//Showing Student Profile
        }
    }

    /**
     * Needs intl to have bound the TextViews first, and it only runs from there.
     */
    public void getStudentProfile() {
        try {
            Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            tv_dob.setText(session_dateofbirth);
            tv_house.setText(session_housename);
            tv_father.setText(session_fathername);
            tv_mother.setText(session_mothername);
            tv_email.setText(session_email);
            // The first mobile line shows SMSMobile and the second shows FatherMobile.
            tv_mobile1.setText(session_mobile);
            tv_mobile2.setText(session_fathermobile);
            tv_busno.setText("121");

        } catch (Exception e) {
            // Any exception while filling the views is replaced by the generic server-problem
            // alert, so nothing propagates to onCreateView.
            Alert_Dialog_Error.showAlertDialog(getActivity(),
                    getString(R.string.server_title_problem),
                    getString(R.string.server_subject_problem), false, true);
        }
    }
}
