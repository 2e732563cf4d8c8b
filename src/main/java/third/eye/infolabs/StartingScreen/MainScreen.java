/*
 * Serves as the logged-in home screen: a navigation drawer whose header shows the current student,
 * a horizontal strip and a grid of shortcut tiles, and three tabbed fragments. onCreate reads the
 * stored session, fills the profile card and drawer header from it, and on the first creation in
 * the process starts DownloadWebPageTask, which fetches every student linked to the session's
 * mobile number. The task's background step parses the response into parallel lists and arrays
 * held as fields. Its main-thread step then sends per-student tags to OneSignal and, when more
 * than one student comes back, lets the user pick which one replaces the session. Opened push
 * notifications go to ExampleNotificationOpenedHandler, which sends the user to the notification,
 * chat or survey screens by payload type.
 */
package third.eye.infolabs.StartingScreen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.assignment.Check_Assignment_Dates;
import third.eye.app.attendance.Calender;
import third.eye.app.communication.Chat_ActivityMain;
import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.examresult.activity.ExamResultActivity;
import third.eye.app.gallery.Gallery_Tab;
import third.eye.app.newfees.activity.NewFeesActivity;
import third.eye.app.notificationew.activity.MainNotification;
import third.eye.app.scheduler.Scheduler;
import third.eye.app.survey.Current_Survey;
import third.eye.infolabs.CircularImage;
import third.eye.infolabs.CustomAdapter;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class MainScreen extends AppCompatActivity {
    /**
     * prgmNameList and prgmImages are parallel: entry i of each forms grid tile i in
     * CustomAdapter, so both must keep the same length (twelve now) and the same order when a tile
     * is added or moved.
     */
    public static String[] prgmNameList = {"Profile", "Notifications", "Chats", "Attendance", "Time table", "Assignments", "Results", "Calendar","Event Gallery","Fees","Survey Poll","Academics"};
    public static int[] prgmImages = {R.drawable.profile,R.drawable.pnote,R.drawable.communication,R.drawable.attendance,R.drawable.timetable,
            R.drawable.assignment,R.drawable.result,R.drawable.calendernew,R.drawable.gallery_new,R.drawable.fees,R.drawable.poll,R.drawable.academic};
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    SessionManager session;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public String person_id1,person_id2;
    String mobile1,session_mobile,session_studentcode,session_classname,session_classcode,session_sectionname,session_companycode,session_fycode;
    String session_studentname,session_fathername,session_mothername,session_email,session_fathermobile,session_dateofbirth,session_housename,session_studentimage,session_registrationno;
    /**
     * Static, so it lasts for the whole process rather than one activity instance. It is raised
     * after the first automatic download, which stops later onCreate calls, for example after the
     * activity is recreated, from fetching again. It also gates the manual refresh in
     * onOptionsItemSelected.
     */
    static int count=0;
    private String prefName = "report";
    private SharedPreferences prefs;
    private Toolbar toolbar;
    private LayoutInflater mInflater;
    SharedPreferences.Editor editor;
    String name, regno, section,classname,house,fathername,mothername,emailid,dateofbirth;
    TextView nav_name,nav_email;
    ImageView nav_imag;

    private ImageView imageView, tabBg;
    private CollapsingToolbarLayout collapsingToolbar;
    private ViewPager mViewPager;
    private TabPagerAdapter tabPagerAdapter;
    private TabLayout mTabLayout;
    /**
     * These lists are filled one entry per student, in response order, by doInBackground. Index i
     * in every list therefore refers to the same student, and the Data_ arrays below copy that
     * alignment.
     */
    ArrayList<String> array_name = new ArrayList<String>();
    ArrayList<String> array_studentcode = new ArrayList<String>();
    ArrayList<String> array_classname = new ArrayList<String>();
    ArrayList<String> array_classcode = new ArrayList<String>();
    ArrayList<String> array_sectionname = new ArrayList<String>();
    ArrayList<String> array_company_code = new ArrayList<String>();
    ArrayList<String> array_fycode = new ArrayList<String>();
    ArrayList<String> array_fathername = new ArrayList<String>();
    ArrayList<String> array_mothername = new ArrayList<String>();
    ArrayList<String> array_emailid = new ArrayList<String>();
    ArrayList<String> array_regno = new ArrayList<String>();
    ArrayList<String> array_fathermobile = new ArrayList<String>();
    ArrayList<String> array_dateofbirth = new ArrayList<String>();
    ArrayList<String> array_studentimage = new ArrayList<String>();
    ArrayList<String> array_housename = new ArrayList<String>();
    /**
     * Raw response body from the login URL. It keeps its previous value if the request throws, and
     * the parsing step then works on whatever it holds.
     */
    String result = "";
    /**
     * Arrays copied from the lists above and read by onPostExecute and the ward picker using one
     * shared index. Data_studentcode starts as a one-element array, not null, so reading its
     * length in onPostExecute never meets a null reference even when nothing was parsed.
     */
    String[] Data_studentcode=new String[] {""},Data_sectionname,Data_classname,Data_classcode,Data_name,Data_companycode,Data_fycode;
    String[] Data_housename,Data_studentimage,Data_registrationno,Data_email;
    String[] Data_fathername,Data_mohername,Data_dateofbirth,Data_fathermobile;
    private ProgressDialog progressBar;
    /**
     * Progress value read by the polling thread started in onPreExecute. That thread loops until
     * this reaches 100, which only onPostExecute sets.
     */
    private int progressBarStatus = 0;
    /**
     * Created with the activity on the main thread, so runnables posted to it from the polling
     * thread update the dialog on the UI thread.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    private HorizontalScrollView horizontalScrollView;
    private int[] mImgIds;
    private String[] mTextIds;
    private LinearLayout mGallery;
    Thread splashTread;
    static ArrayList<String> resultRow;
    Button change_person;
    TextView tv_name1,tv_regno,tv_classname;
    TextView tv_mobile1,tv_mobile2,tv_busno,tv_email,tv_father,tv_mother,tv_house,tv_dob,tv_section;
    String category, mobile2;
    NavigationView navigation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is locked to portrait before the layout is inflated, so the screen is never
        // first laid out in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_page_activity);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The same string serves as both the open and close description. addDrawerListener lets
        // the toggle icon follow the drawer as it slides, and syncState draws the icon for the
        // drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        setToolbar();
        navigation = (NavigationView) findViewById(R.id.navigation_view);
        // The name, class line and photo in the drawer live in the first header view of the
        // NavigationView, so they are looked up on that view; get_student_detail fills them later.
        View header = navigation.getHeaderView(0);
        nav_name = (TextView) header.findViewById(R.id.names);
        nav_email = (TextView) header.findViewById(R.id.emailss);
        nav_imag = (ImageView) header.findViewById(R.id.student_imag);
        navigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Only the two listed ids show a toast. Every item, matched or not, closes the
                // drawer, and returning true marks the tapped item as selected.
                int id = menuItem.getItemId();
                if(id == R.id.nav_menu1)
                {
                    Toast.makeText(MainScreen.this,"first",Toast.LENGTH_SHORT).show();
                }
                else if(id == R.id.nav_menu2)
                {
                    Toast.makeText(MainScreen.this,"Second",Toast.LENGTH_SHORT).show();
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // isInternetPresent is read once here and never refreshed, so onPostExecute judges
        // connectivity as it was when the activity was created.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        session = new SessionManager(getApplicationContext());
        // The details map is read before the login check. The keys used further down must match
        // the ones SessionManager used when it stored the session.
        HashMap<String, String> user = session.getUserDetails();
        //Check Session
        if (session.checkLogin()) {
            mInflater = LayoutInflater.from(this);
            //Images and Text In Horizontal ScrollView
            initData();
            initView();
            ((GridView) findViewById(R.id.menu_grid)).setAdapter(new CustomAdapter(this, prgmNameList, prgmImages));

            imageView = (ImageView) findViewById(R.id.backdrop);
            tabBg = (ImageView) findViewById(R.id.tabBg);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mTabLayout = (TabLayout) findViewById(R.id.detail_tabs);

            // mTabLayout must already be assigned here, because the adapter's getItem sets tab
            // text colours on it whenever the pager asks for a page.
            tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(tabPagerAdapter);

            // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab taps
            // and page swipes in step with each other.
            mTabLayout.setTabsFromPagerAdapter(tabPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // Reading data from session
            session_mobile = user.get("SMSMobile");
            // Each key reads one stored field. A key that is absent gives null from the map, and
            // get_student_detail writes that value into the views as it is.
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

            // Called only after all the session fields above are read, since it copies them
            // straight into the profile card and drawer header.
            get_student_detail();

            // The handler passed here is the one that decides which screen an opened notification
            // leads to.
            OneSignal.init(this, "YOUR_GOOGLE_PROJECT_NUMBER", "YOUR_ONESIGNAL_APP_ID", new ExampleNotificationOpenedHandler());
            OneSignal.startInit(this).init();
        }


        // Runs the download only on the first creation in this process and only for a logged-in
        // session. count is raised right after, so recreating the activity does not repeat the
        // fetch.
        if(count==0&& session.checkLogin()) {
            new DownloadWebPageTask().execute();
            count++;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing the new configuration on lets the drawer toggle reload its resources for it.
        drawerToggle.onConfigurationChanged(newConfig);
    }
    /**
     * Fills the main-screen profile card and the drawer header from the session fields read in
     * onCreate. Any exception, such as a missing view or font asset, shows the server-problem
     * dialog instead of ending the activity.
     */
    public void get_student_detail()
    {
        try {
            tv_name1 = (TextView) findViewById(R.id.student_name);
            tv_regno = (TextView) findViewById(R.id.student_id);
            tv_classname = (TextView) findViewById(R.id.student_class_section_name);
            ImageView studentimagepath = (ImageView) findViewById(R.id.profile_image);
            // The font is loaded from the app's assets folder and applied to the student name
            // only.
            final Typeface mytypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            tv_name1.setTypeface(mytypeface);
            tv_name1.setText(session_studentname);
            tv_regno.setText(session_registrationno);
            // Class and section are joined into one line; for class X and section A this gives
            // "Class: X | Section: A". The drawer header reuses the same text below.
            tv_classname.setText("Class: " + session_classname + " | Section: " + session_sectionname);
            nav_name.setText(session_studentname);
            nav_email.setText("Class: " + session_classname + " | Section: " + session_sectionname);
            // The same image path is loaded twice with identical options: once for the profile
            // card and once for the drawer header. Each copy is cached on disk, cropped to a
            // circle by CircularImage, and shows nullimage while loading or on error.
            Glide.with(MainScreen.this).load(session_studentimage).centerCrop().crossFade().thumbnail(0.1f).animate(R.anim.alpha).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.nullimage).placeholder(R.drawable.nullimage)
                    .transform(new CircularImage(MainScreen.this))
                    .into(studentimagepath);
            Glide.with(MainScreen.this).load(session_studentimage).centerCrop().crossFade().thumbnail(0.1f).animate(R.anim.alpha).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.nullimage).placeholder(R.drawable.nullimage)
                    .transform(new CircularImage(MainScreen.this))
                    .into(nav_imag);
        }
        catch (Exception e){
            // Showing Alert Message
            Alert_Dialog_Error.showAlertDialog(MainScreen.this, getString(R.string.server_title_problem),
                    getString(R.string.server_subject_problem), false, true);
        }

    }
    /**
     * mImgIds and mTextIds are parallel, nine entries each. Their order is the tile index that the
     * click switch in initView uses to choose a target screen.
     */
    private void initData() {
        mImgIds = new int[]{R.drawable.notification_new, R.drawable.chat_new, R.drawable.attendence_new, R.drawable.calendernew, R.drawable.fees_new,
                R.drawable.assignments_new, R.drawable.gallery_new,R.drawable.resultnew,R.drawable.surveypollnew};
        mTextIds = new String[]{"Notification", "Chats", "Attendence", "Calender", "Fees", "Assignments",
                "Gallery", "Result","Survey Poll"};
    }

    /**
     * Inflates one front_page_gallery item per image, fills its image and label from the same
     * index, and appends it to the horizontal strip. Passing false to inflate leaves attaching to
     * addView, so each item is added exactly once.
     */
    private void initView() {
        mGallery = (LinearLayout) findViewById(R.id.id_gallery);
        for (int i = 0; i < mImgIds.length; i++) {
            final View view = mInflater.inflate(R.layout.front_page_gallery, mGallery, false);
            final ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
            img.setImageResource(mImgIds[i]);
            final TextView txt = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
            txt.setText(mTextIds[i]);
            mGallery.addView(view);
            // The loop index is copied into a final local, so each click listener keeps its own
            // tile number.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener(){

                @SuppressLint("NewApi")
                @Override
                public void onClick(View view) {
                    // The cases follow the order of mImgIds, so reordering or adding a tile needs
                    // a matching case here; an index with no case does nothing. Tile 2, labelled
                    // Attendence, opens Calender, and tile 3, labelled Calender, opens Scheduler.
                    switch (finalI)
                    {
                        case 0:
                            startActivity(new Intent(MainScreen.this, MainNotification.class ));
                        break;
                        case 1:
                            startActivity(new Intent(MainScreen.this, Chat_ActivityMain.class ));
                        break;
                        case 2:
                            startActivity(new Intent(MainScreen.this, Calender.class ));
                        break;
                        case 3:
                            startActivity(new Intent(MainScreen.this, Scheduler.class ));
                        break;
                        case 4:
                            startActivity(new Intent(MainScreen.this, NewFeesActivity.class ));
                        break;
                        case 5:
                            startActivity(new Intent(MainScreen.this, Check_Assignment_Dates.class ));
                        break;
                        case 6:
                            startActivity(new Intent(MainScreen.this, Gallery_Tab.class ));
                        break;
                        case 7:
                            startActivity(new Intent(MainScreen.this, ExamResultActivity.class ));
                        break;
                        case 8:
                            startActivity(new Intent(MainScreen.this, Current_Survey.class ));
                        break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * The toolbar becomes the action bar only when the layout contains one. The home-as-up setting
     * shows the navigation icon that the drawer toggle draws and answers in onOptionsItemSelected.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Demo Public School");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                // make sure drawer toggle drawn as 'Up' caret
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void StartAnimations() {
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (waited < 3500) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // do nothing
                }
            }

        };
        splashTread.start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle sees the item first, so a tap on the home icon opens or closes the
        // drawer. Only items it does not claim reach the switch.
        boolean handled = true;
        // pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (!drawerToggle.onOptionsItemSelected(item)) {
            // handle your items here, or from fragments (recommended)
            switch (item.getItemId()) {
                case R.id.action_search:
                    // The refresh item fetches again only after the first automatic download has
                    // raised count, and only while logged in. It reports the item as handled
                    // either way.
                    if (count != 0 && session.checkLogin()) {
                        new DownloadWebPageTask().execute();
                    }
                    return true;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise the activity finishes through super, and the
        // home screen is then brought to the front with a new-task intent.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else
        {
            //Exit from Application
            super.onBackPressed();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

   @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // The inflated menu supplies the action_search item that onOptionsItemSelected answers.
        getMenuInflater().inflate(R.menu.activity_main_actions,menu);
       return super.onCreateOptionsMenu(menu);
    }
    /**
     * Supplies the three tab pages. FragmentStatePagerAdapter may drop off-screen fragments and
     * call getItem again later, so each call builds a fresh fragment.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each field holds the latest instance created for its position and is overwritten
         * whenever the pager asks for that page again.
         */
        Fragment fragment1, fragment2, fragment3;

        @Override
        public Fragment getItem(int position) {

            // Positions 0 to 2 give the Feeds, Profile and Class Mates fragments, and every case
            // resets the same greylight and white tab colours. getCount returns 3, so the pager
            // never asks for a position that reaches the null default.
            switch (position) {
                case 0:
                    mTabLayout.setTabTextColors(ContextCompat.getColor(MainScreen.this, R.color.greylight), ContextCompat.getColor(MainScreen.this, R.color.white));
                    fragment1 = new FeedFragment();
                    return fragment1;
                case 1:
                    mTabLayout.setTabTextColors(ContextCompat.getColor(MainScreen.this, R.color.greylight), ContextCompat.getColor(MainScreen.this, R.color.white));
                    fragment2 = new ProfileFragment();
                    return fragment2;
                case 2:
                    mTabLayout.setTabTextColors(ContextCompat.getColor(MainScreen.this, R.color.greylight), ContextCompat.getColor(MainScreen.this, R.color.white));
                    fragment3 = new ClassFragment();
                    return fragment3;
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles must stay aligned with getItem's positions. Any position outside 0 to 2
            // leaves the title null.
            String title = null;
            switch (position) {
                case 0:
                    title = "Feeds";
                    break;
                case 1:
                    title = "Profile";
                    break;
                case 2:
                    title = "Class Mates";
                    break;

            }
            return title;
        }
    }
    /**
     * Fetches all students linked to the session mobile number off the main thread. Back on the
     * main thread it tags the device and offers the ward picker. onPreExecute shows a spinner
     * whose polling thread this task's onPostExecute releases.
     */
    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {
        String selecteditem;

        @Override
        protected Void doInBackground(Void... voids) {
            // The only request parameter is the session's SMSMobile value.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("SMSMobile", session_mobile));
            // Clearing the name list matters because onPostExecute uses its size to decide whether
            // to show the ward picker.
            array_name.clear();
            array_studentcode.clear();
            // Making a request to url and getting response
            try {
                // A failed request leaves result unchanged. The no-internet dialog is shown
                // through runOnUiThread, because this method runs on a background thread.
                User_Authenticate ua = new User_Authenticate();
                result = ua.get_user_requested_data(common_url_constant.login_URL, nameValuePairs);
            } catch (Exception e) {
                // Showing Alert Message
                runOnUiThread(new Runnable() {
                    public void run() {
                        Alert_Dialog_Error.showAlertDialog(MainScreen.this, getString(R.string.no_internet_title_problem),
                                getString(R.string.no_internet_subject_problem), false, true);
                    }
                });
                e.printStackTrace();
            }


            try {

                // Expects an object with a StudentDataList array. getJSONArray and getString throw
                // JSONException when a key is absent; that stops parsing at the current student
                // and is only logged, so the lists keep the students read before it.
                JSONObject jsonObj = new JSONObject(result);
                // Getting JSON Array node
                JSONArray contacts = jsonObj.getJSONArray("StudentDataList");

                // looping through all students
                for (int i = 0; i < contacts.length(); i++) {
                    // Each field is read by name and appended to its list in the same pass, which
                    // keeps the lists index-aligned. With two students, index 1 in every list
                    // holds the second entry of the response.
                    JSONObject json_data = contacts.getJSONObject(i);
                    String name = json_data.getString("StudentName");
                    String studentcode = json_data.getString("StudentCode");
                    String classname = json_data.getString("ClassName");
                    String classcode = json_data.getString("ClassCode");
                    String sectionname = json_data.getString("ClassSection");
                    String companycode = json_data.getString("CompanyCode");
                    String fycode = json_data.getString("FYCode");
                    String fathername = json_data.getString("FatherName");
                    String mothername = json_data.getString("MotherName");
                    String emailid = json_data.getString("EmailId");
                    String fathersmobileno = json_data.getString("FatherMobile");
                    String registrationno = json_data.getString("RegistrationNo");
                    String dateofbirth = json_data.getString("DateOfBirth");
                    String studentimagepath = json_data.getString("StudentImagePath");
                    String housename = json_data.getString("HouseName");

                    array_name.add(name);
                    array_studentcode.add(studentcode);
                    array_classname.add(classname);
                    array_classcode.add(classcode);
                    array_sectionname.add(sectionname);
                    array_company_code.add(companycode);
                    array_fycode.add(fycode);
                    array_fathername.add(fathername);
                    array_mothername.add(mothername);
                    array_emailid.add(emailid);
                    array_regno.add(registrationno);

                    array_fathermobile.add(fathersmobileno);
                    array_dateofbirth.add(dateofbirth);
                    array_studentimage.add(studentimagepath);
                    array_housename.add(housename);

                    // The arrays are rebuilt from the lists after every student, so once the loop
                    // ends they hold every parsed entry. An empty StudentDataList leaves every
                    // array as it was before.
                    Data_name = new String[array_name.size()];
                    array_name.toArray(Data_name);
                    Data_studentcode = new String[array_studentcode.size()];
                    array_studentcode.toArray(Data_studentcode);
                    Data_classname = new String[array_classname.size()];
                    array_classname.toArray(Data_classname);
                    Data_classcode = new String[array_classcode.size()];
                    array_classcode.toArray(Data_classcode);
                    Data_sectionname = new String[array_sectionname.size()];
                    array_sectionname.toArray(Data_sectionname);
                    Data_companycode = new String[array_company_code.size()];
                    array_company_code.toArray(Data_companycode);
                    Data_fycode = new String[array_fycode.size()];
                    array_fycode.toArray(Data_fycode);
                    Data_fathername = new String[array_fathername.size()];
                    array_fathername.toArray(Data_fathername);
                    Data_mohername = new String[array_mothername.size()];
                    array_mothername.toArray(Data_mohername);

                    Data_fathermobile = new String[array_fathermobile.size()];
                    array_fathermobile.toArray(Data_fathermobile);
                    Data_email = new String[array_emailid.size()];
                    array_emailid.toArray(Data_email);
                    Data_dateofbirth = new String[array_dateofbirth.size()];
                    array_dateofbirth.toArray(Data_dateofbirth);
                    Data_housename = new String[array_housename.size()];
                    array_housename.toArray(Data_housename);
                    Data_studentimage = new String[array_studentimage.size()];
                    array_studentimage.toArray(Data_studentimage);
                    Data_registrationno = new String[array_regno.size()];
                    array_regno.toArray(Data_registrationno);
                }

            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog takes its context from the content view's root. Because it is cancelable,
            // the user can close it with back before the download finishes.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Initializing ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize = 0;
            // Every second this thread posts the current progressBarStatus to the dialog through
            // progressBarbHandler. Once onPostExecute has set the status to 100, it waits two more
            // seconds and dismisses the dialog.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }

                    if (progressBarStatus >= 100) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progressBar.dismiss();
                    }
                }

                public int downloadFile() {
                    while (fileSize <= 1000000) {
                        fileSize++;
                        if (fileSize == 100000) {
                            return 10;
                        } else if (fileSize == 900000) {
                            return 90;
                        }
                    }
                    return 100;

                }
            }).start();
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;
            // Any runtime exception while tagging or building the picker lands in the outer catch,
            // which shows the server-problem dialog.
            try {
                if (Data_studentcode.length > 0) {
                    // The dialog is dismissed here directly; the polling thread dismisses it again
                    // after its final wait.
                    progressBar.dismiss();
                    if(isInternetPresent)
                    {
                        if(session.checkLogin()) {
                            // Tags are keyed by student index. Two students give RegistrationNo0,
                            // ClassCode0, ClassSection0, RegistrationNo1, ClassCode1 and
                            // ClassSection1, and the RegistrationNo keys hold student codes.
                            // APKId, CompanyCode and FYCode are then added once from the session.
                            // A JSONException stops adding entries, but the tags built so far are
                            // still sent.
                            JSONObject tags = new JSONObject();
                            try {
                                for (int i = 0; i < Data_studentcode.length; i++) {
                                    tags.put("RegistrationNo" + i, Data_studentcode[i]);
                                    tags.put("ClassCode" + i, Data_classcode[i]);
                                    tags.put("ClassSection" + i, Data_sectionname[i]);
                                }
                                tags.put("APKId", new User_Authenticate().apkid);
                                tags.put("CompanyCode", session_companycode);
                                tags.put("FYCode", session_fycode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            OneSignal.sendTags(tags);
                        }
                        // With a single student nothing is asked. With two or more, a
                        // single-choice list of names lets the user choose which student becomes
                        // the session.
                        if (array_name.size() > 1) {
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainScreen.this);
                            builderSingle.setIcon(R.drawable.logo1);
                            builderSingle.setTitle("Select Your Ward:-");
                            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainScreen.this, android.R.layout.select_dialog_singlechoice);
                            for (int i = 0; i < array_name.size(); i++) {
                                arrayAdapter.add(Data_name[i]);
                            }

                            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int position) {
                                    String strName = arrayAdapter.getItem(position);
                                    AlertDialog.Builder builderInner = new AlertDialog.Builder(MainScreen.this);
                                    builderInner.setMessage(strName);
                                    //Creating new user session
                                    session.logoutUser();
                                    session.createLoginSession(session_mobile, Data_name[position], Data_studentcode[position], Data_classname[position], Data_classcode[position],
                                            Data_sectionname[position], Data_companycode[position], Data_fycode[position], Data_fathername[position],
                                            Data_mohername[position], Data_email[position], Data_fathermobile[position], Data_dateofbirth[position],
                                            Data_housename[position], Data_studentimage[position], Data_registrationno[position]);
                                }
                            });
                            builderSingle.show();
                        }
                    }
                    else
                    {
                        //Text Display if Internet is Not Connected
                        Alert_Dialog_Error.showAlertDialog(MainScreen.this, getString(R.string.no_internet_title_problem),
                                getString(R.string.no_internet_subject_problem), false, true);
                    }

                } else {
                    // Showing Alert Message
                    Alert_Dialog_Error.showAlertDialog(MainScreen.this, getString(R.string.server_title_problem),
                            getString(R.string.server_subject_problem), false, true);
                }
            } catch (Exception e) {
                // Showing Alert Message
                Alert_Dialog_Error.showAlertDialog(MainScreen.this, getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem), false, true);
            }
        }
    }
    /**
     * Routes opened notifications by the notificationtype value in the payload and by whether
     * isActive is set.
     */
    public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Callback to handle when a notification is opened from the Android status bar or
         * a new one comes in while the app is running.
         *
         */
        String messageTitle;
        AlertDialog.Builder builder = null;
        @Override
        public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
            // Without isActive, personal and common notifications open MainNotification and
            // surveys open Current_Survey directly. With isActive, they show a dialog whose OK
            // opens that same screen. commmessage opens Chat_ActivityMain in both states.
            String messageTitle = "", messageBody = message;

            if (additionalData != null) {
                try {

                    // getString throws JSONException when notificationtype is absent; that is
                    // caught below, so such a notification shows nothing. Each branch reads the
                    // same key again with getString.
                    if(additionalData.getString("notificationtype").equals("personalnotification") && !isActive)
                    {
                        Intent i=new Intent(MainScreen.this,MainNotification.class);
                        startActivity(i);
                        Log.e("Condition 1", "if condition app is not active");
                    }
                    else if(additionalData.getString("notificationtype").equals("commonnotification") && !isActive)
                    {
                        Log.e("Condition 2", "else if condition app is not active");
                        Intent i=new Intent(MainScreen.this,MainNotification.class);
                        startActivity(i);
                    }
                    else if(additionalData.getString("notificationtype").equals("commmessage") && !isActive)
                    {
                        Log.e("Condition 2", "else if condition app is not active");
                        Intent i=new Intent(MainScreen.this,Chat_ActivityMain.class);
                        startActivity(i);
                    }
                    else if(additionalData.getString("notificationtype").equals("commmessage") && isActive)
                    {
                        Log.e("Condition 2", "else if condition app is not active");
                        Intent i=new Intent(MainScreen.this,Chat_ActivityMain.class);
                        startActivity(i);
                    }
                    else if(additionalData.getString("notificationtype").equals("personalnotification") && isActive)
                    {
                        Log.e("Condition 3", "else if condition app is  active");
                        AlertDialog alertDialog = new AlertDialog.Builder(MainScreen.this).create();
                        alertDialog.setTitle("Notification");
                        alertDialog.setMessage("Personal Message Received: \n"+message);
                        alertDialog.setIcon(R.drawable.success);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i=new Intent(MainScreen.this,MainNotification.class);
                                startActivity(i);
                            }
                        });
                        alertDialog.show();
                    }
                    else if(additionalData.getString("notificationtype").equals("commonnotification") && isActive)
                    {
                        Log.e("Condition 4", "else if condition app is  active");
                        AlertDialog alertDialog = new AlertDialog.Builder(MainScreen.this).create();
                        alertDialog.setTitle("Notification");
                        alertDialog.setMessage("Common Message Received: \n"+message);
                        alertDialog.setIcon(R.drawable.success);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i=new Intent(MainScreen.this,MainNotification.class);
                                startActivity(i);
                            }
                        });
                        alertDialog.show();
                    }
                    else if(additionalData.getString("notificationtype").equals("survey") && isActive)
                    {
                        Log.e("Condition 5", "else if condition app is  active and survey");
                        AlertDialog alertDialog = new AlertDialog.Builder(MainScreen.this).create();
                        alertDialog.setTitle("Survey");
                        alertDialog.setMessage("New Survey posted : \n"+message);
                        alertDialog.setIcon(R.drawable.success);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i=new Intent(MainScreen.this,Current_Survey.class);
                                startActivity(i);
                            }
                        });
                        alertDialog.show();
                    }
                    else if(additionalData.getString("notificationtype").equals("survey") && !isActive)
                    {
                        Log.e("Condition 2", "else if condition app is not active and survey comes");
                        Intent i=new Intent(MainScreen.this,Current_Survey.class);
                        startActivity(i);
                    }
                    else
                    {

                        // Any type not matched above reaches this branch whether or not isActive
                        // is set, and its OK button only closes the dialog.
                        AlertDialog alertDialog = new AlertDialog.Builder(MainScreen.this).create();
                        alertDialog.setTitle("Notification");
                        alertDialog.setMessage("Message Received: \n"+message);
                        alertDialog.setIcon(R.drawable.success);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();
                        Log.e("Condition 3", "else condition app is active");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // When there is no additional data, a dialog appears only if isActive is set; it
                // shows the message body plus a fixed line. Otherwise the notification is ignored
                // here.
                if (isActive) {
                    new AlertDialog.Builder(MainScreen.this).setTitle(messageTitle).setMessage(messageBody + "\n\nYou Got a Personal Message").show();

                }
            }
        }
    }
}
