package third.eye.infolabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import third.eye.infolabs.StartingScreen.MainScreen;

public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "USER SESSION";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Keys for the stored user details (public to access from outside)
    public static final String KEY_MOBILE = "SMSMobile";

    public static final String KEY_STUDENTNAME = "StudentName";

    public static final String KEY_STUDENTCODE = "StudentCode";

    public static final String KEY_CLASSNAME = "ClassName";

    public static final String KEY_CLASSCODE = "ClassCode";

    public static final String KEY_SECTIONNAME = "ClassSection";

    public static final String KEY_COMPANYCODE = "CompanyCode";

    public static final String KEY_FYCODE = "FYCode";

    public static final String KEY_FATHERNAME = "FatherName";

    public static final String KEY_MOTHERNAME = "MotherName";

    public static final String KEY_EMAILID = "EmailId";

    public static final String KEY_FATHERMOBILE = "FatherMobile";

    public static final String KEY_DATEOFBIRTH = "DateOfBirth";

    public static final String KEY_HOUSENAME = "HouseName";

    public static final String KEY_STUDENTIMAGEPATH = "StudentImagePath";

    public static final String KEY_REGISTRATIONNO = "RegistrationNo";


    boolean flag = false;
    // Constructor
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //Create login session
    public void createLoginSession(String SMSMobile , String StudentName , String StudentCode , String ClassName,String ClassCode,String ClassSection,String CompanyCode,String FYCode,String FatherName,String MotherName,
                                   String EmailId,String FatherMobile, String DateOfBirth, String HouseName, String StudentImagePath, String RegistrationNo){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing mobile in pref
        editor.putString(KEY_MOBILE, SMSMobile);

        // Storing name in pref
        editor.putString(KEY_STUDENTNAME, StudentName);

        editor.putString(KEY_STUDENTCODE,StudentCode);

        editor.putString(KEY_CLASSNAME,ClassName);

        editor.putString(KEY_CLASSCODE,ClassCode);

        editor.putString(KEY_SECTIONNAME, ClassSection);

        editor.putString(KEY_COMPANYCODE, CompanyCode);

        editor.putString(KEY_FYCODE, FYCode);

        editor.putString(KEY_FATHERNAME, FatherName);

        editor.putString(KEY_MOTHERNAME, MotherName);

        editor.putString(KEY_EMAILID, EmailId);

        editor.putString(KEY_FATHERMOBILE, FatherMobile);

        editor.putString(KEY_DATEOFBIRTH, DateOfBirth);

        editor.putString(KEY_HOUSENAME, HouseName);

        editor.putString(KEY_STUDENTIMAGEPATH, StudentImagePath);

        editor.putString(KEY_REGISTRATIONNO, RegistrationNo);

        editor.commit();

    }

    public boolean checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, Login_Screen.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Staring Login Activity
            _context.startActivity(i);
            flag = false;
        }
        else{
            flag = true;
        }
        return flag;
    }

    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // mobile
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));

        // user name
        user.put(KEY_STUDENTNAME, pref.getString(KEY_STUDENTNAME, null));

        //student code
        user.put(KEY_STUDENTCODE, pref.getString(KEY_STUDENTCODE, null));

        //class code
        user.put(KEY_CLASSCODE, pref.getString(KEY_CLASSCODE, null));

        //class name
        user.put(KEY_CLASSNAME, pref.getString(KEY_CLASSNAME, null));

        //section name
        user.put(KEY_SECTIONNAME, pref.getString(KEY_SECTIONNAME, null));

        //company code
        user.put(KEY_COMPANYCODE, pref.getString(KEY_COMPANYCODE, null));

        //Financial Year Code
        user.put(KEY_FYCODE, pref.getString(KEY_FYCODE, null));

        //Father Name
        user.put(KEY_FATHERNAME, pref.getString(KEY_FATHERNAME, null));

        //Mother Name
        user.put(KEY_MOTHERNAME, pref.getString(KEY_MOTHERNAME, null));

        //Father Mobile
        user.put(KEY_FATHERMOBILE, pref.getString(KEY_FATHERMOBILE, null));

        //House Name
        user.put(KEY_HOUSENAME, pref.getString(KEY_HOUSENAME, null));

        //Student Image Path
        user.put(KEY_STUDENTIMAGEPATH, pref.getString(KEY_STUDENTIMAGEPATH, null));

        //Email Id
        user.put(KEY_EMAILID, pref.getString(KEY_EMAILID, null));

        //Date of Birth
        user.put(KEY_DATEOFBIRTH, pref.getString(KEY_DATEOFBIRTH, null));

        //Registration No
        user.put(KEY_REGISTRATIONNO, pref.getString(KEY_REGISTRATIONNO, null));

        // return user
        return user;
    }

    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // After logout redirect user to the main screen
        Intent i = new Intent(_context, MainScreen.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting main screen
        _context.startActivity(i);
    }

    // Check for login
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }
}
