package third.eye.app.gallery.Play_Video;

/**
 * Fixed values for video playback, read as compile-time constants.
 */
public class Config {
	
	// YouTube Developer Key
	public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";
	
	// YouTube video id
	public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";
	
}
