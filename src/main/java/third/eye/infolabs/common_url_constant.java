/*
 * Holds the base addresses of two servers and the full endpoint URLs built from them. Each base is
 * read from a system property and falls back to a default when the property is unset. Every URL
 * field is joined onto one of the two bases when the class is first initialized. The fields are
 * public, static and not final, so any code can replace them at runtime.
 */
package third.eye.infolabs;

public class common_url_constant {


    // The system properties "hostname" and "newhostname" point the app at another server.
    public static String hostname = System.getProperty("hostname", "http://app-server.example:54321");
    /**
     * The second base uses a different port and serves the /api routes below. For example, with no
     * property set, login_URL becomes the default of this base followed by
     * /api/StudentDataAPI/GetStudentLogin.
     */
    public static String newhostname = System.getProperty("newhostname", "http://app-server.example:54333");

    /**
     * Static initializers run in textual order, so hostname is already set when these strings are
     * built. Each URL keeps the value hostname had at that moment. Assigning hostname later leaves
     * these URLs unchanged, so each one would have to be reassigned as well to follow a new host.
     */
    public static String academic_dates_current_URL = hostname + "/admin/academic/academic_dates_current.php";
    public static String academic_periods_URL = hostname + "/admin/academic/academic_get_periods.php";
    public static String academic_links_URL = hostname + "/admin/academic/academic_get_links.php";
    public static String communication_URL = hostname + "/client/communication/communication.php";
    public static String get_assignment_file_URL = hostname + "/client/assignment/get_assignment_file.php";
    public static String get_period_subject_teacher_name_URL = hostname + "/client/timetable/get_period_subject_teacher.php";
    public static String get_profile_image_URL = hostname + "/client/profile/get_profile_image.php";
    public static String get_student_name_URL = hostname + "/client/fees/get_student_name.php";
    public static String noofstudents_URL = hostname + "/client/login/noofstudents.php";
    public static String photosingle_URL = hostname + "/client/gallery/photosingle.php";
    public static String select_class_URL = hostname + "/admin/academic/select_class.php";
    public static String show_exam_name_URL = hostname + "/client/results/get_exam_name.php";
    public static String show_URL = hostname + "/client/profile/show.php";


    /**
     * Every endpoint from here on is built on newhostname and follows the pattern api, then a
     * controller name, then an action name. The PHP paths above use hostname instead.
     */
    public static String get_Server_Address_URL = newhostname + "/api/ApkAuthenticationAPI/AuthenticateApkId";

    /**
     * If a field were declared above the base it uses, it would read that base while it is still
     * null. Java string concatenation renders a null reference as the text null, so the URL would
     * start with that text.
     */
    public static String login_URL = newhostname + "/api/StudentDataAPI/GetStudentLogin";
    public static String show_class_members_URL = newhostname + "/api/StudentDataAPI/StudentClassMembers";
    public static String fees_URL = newhostname + "/api/FeeDataAPI/GetStudentFeeDetails";
    public static String get_exam_data_URL = newhostname + "/api/ExamDataAPI/GetExamDetailsDataList";
    public static String album_URL = newhostname + "/api/AppGalleryAPI/GetAppGalleryMasterDataList";
    public static String photo_URL = newhostname + "/api/AppGalleryAPI/GetAppGalleryDetailsDataList";
    public static String get_personal_notifi_msg_URL = newhostname + "/api/AppNotificationAPI/GetStudentPersonalNotificationDetailsDataList";
    public static String get_common_notifi_msg_URL = newhostname + "/api/AppNotificationAPI/GetStudentCommonNotificationDetailsDataList";
    public static String get_circular_notifi_msg_URL = newhostname + "/api/AppNotificationAPI/GetStudentCircularDetailsDataList";
    public static String insert_survey_poll_URL = newhostname + "/api/AppSurveyAPI/AddAppSurveyAnswerData";
    public static String active_survey_URL = newhostname + "/api/AppSurveyAPI/GetActiveAppSurvey";
    public static String event_video_URL = newhostname + "/api/AppGalleryAPI/GetAppVideoDataList";
    public static String authority_with_count_URL = newhostname + "/api/AppCommunicationAPI/GetAppAuthUnreadDetailsDataList";
    public static String communication_logs_URL = newhostname + "/api/AppCommunicationAPI/GetAppCommunicationDetailsDataList";
    public static String attendance_URL = newhostname + "/api/AttendanceDetailsAPI/GetAttendanceDataList";
    public static String checkassignment_URL = newhostname + "/api/AssignmentAPI/GetAppAssignmentSummaryDataList";
    public static String get_assignment_data_URL = newhostname + "/api/AssignmentAPI/GetAppAssignmentDataList";
    public static String insert_comm_msg_URL = newhostname + "/api/AppCommunicationAPI/AddAppCommunicationDetailsDataList";
    public static String scheduler_URL = newhostname + "/api/EventSchedulerAPI/GetEventSchedulerDetailsDataList";
    public static String get_exam_barchart_URL = newhostname + "/api/ExamDataAPI/GetExamDetailsDataByExamNameList";
    public static String dashboard_feed_URL = newhostname + "/api/AppNotificationAPI/GetStudentDashBoardNotificationDetailsDataList";
}
