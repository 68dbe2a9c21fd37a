/*
 * Android application object that sets up the app's shared services and holds helpers used across
 * screens. onCreate runs the setup in order: push and map SDKs, the image loader, the crash
 * handler when a resource flag is "1", the data directory, the server address, the DAO and
 * download managers, and the media folders. Screens register in an activity list used by
 * exitToMain and exit. Key/value helpers all share one private preferences file. One
 * XmlSerializer, locked per document, builds both request XML and the saved favourites file. An
 * overlay dialog is drawn through WindowManager.
 */
package com.eldero.stzx.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.android.pushservice.PushSettings;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.CollectItem;
import com.eldero.stzx.http.ImageCache;
import com.eldero.stzx.ui.mianactivity.Crashhandler;
import com.eldero.stzx.ui.mianactivity.IActivitySupport;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.BaseCode64;
import com.eldero.stzx.utils.GetTimeUtil;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.SystemSetting;
import com.eldero.stzx.utils.download.dao.Dao;
import com.eldero.stzx.utils.download.service.DownloaderManager;
import com.eldero.stzx.utils.sqlite.NotifyMsgSQLiteHelper;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 功能说明： 自定义的application
 * 
 */
public class MyApp extends FrontiaApplication {
	/**
	 * Name of the preferences file that every save/read helper below opens in private mode, so all
	 * keys share one namespace.
	 */
	static final String SHAREDNAME = "Configuration";
	// 用以保存app中所有的activity
	private LinkedList<Activity> activityList=new LinkedList<Activity>();
	// xml转换器
	private XmlSerializer serializer;
	// 当前地址
	private String mServerAddress;
	// 需要转换的外部地址
	private String add;
	//存放全局application变量
    private static MyApp instance;
    
	// 当前的activity
	public static IActivitySupport current_Activity;
	/**
	 * Created empty in onCreate; it stays null until then.
	 */
	public static Map<String, String> messageCache;
	/**
	 * Static, so the running flag is shared with any code that reads it through isRun or changes
	 * it through setRun; it starts as true.
	 */
	private static boolean isRun = true;

	/**
	 * Root for isExist, delete and readtofile: the external "stzx" folder when storage is mounted,
	 * otherwise the app's internal files directory.
	 */
	private String dataPath;

	/**上传文件根目录*/
    public static String FILE_ROOT_PATH = Environment
    					.getExternalStorageDirectory().getPath() + "/chat/file";
    /**语音录制根目录*/
	public static String RECORD_ROOT_PATH = Environment
						.getExternalStorageDirectory().getPath() + "/chat/record";
	/**图片根目录*/
	public static String RECORD_ROOT_IMAGE = Environment
						.getExternalStorageDirectory().getPath() + "/chat/image";
	/**相机根目录*/
	public static String RECORD_ROOT_CAMARA = Environment
						.getExternalStorageDirectory().getPath() + "/chat/camara";
	/**视频根目录*/
	public static String RECORD_ROOT_VEDIO = Environment.getExternalStorageDirectory().getPath() + "/chat/vedio";
	/**离线文件存放目录*/
    public static String Multi_FILE = Environment.getExternalStorageDirectory().getPath() + "/chat/offlinefile";
	/**图片缓存路径*/
	public static String UIL_PATH = Environment.getExternalStorageDirectory()
						.getPath() + "/wxt/uil/";
	//录制文件存放地址
	private String recordPath;
	//图片文件存放地址
	private String imagePath;
	//相机文件存放地址
	private String camaraPath;
	//上传文件存放地址
	private String filePath;
	//视频文件存放地址
	private String vedioPath;
	//离线文件存放地址
    private String multiFile;

    public static DbUtils xDb = null;

	public static BitmapUtils bitmapUtils = null;

	//百度云推送 Server key
	public static String baiduPushSK = "";	
	//百度云推送Api key
	public static String baiduPushAK = "";
	
	/**
	 * Overlay state for showdialog/dismisDialog; view is the inflated dialog, while wm and
	 * wmParams are cleared after every dismiss and rebuilt on the next show.
	 */
	private View view;
	private WindowManager wm;
	private WindowManager.LayoutParams wmParams;
    
	/**
	 * Created lazily by getImageCache and then reused for the life of the application.
	 */
	private ImageCache mImageCache;

	/**
	 * 取得全局的BitmapUtils实例，首次调用时创建
	 * 
	 * @return bitmapUtils
	 */
	public static BitmapUtils getXBitmapInstance() {
		// Lazily created on first call and reused afterwards. RGB_565 stores 2 bytes per pixel
		// instead of 4, at the cost of alpha.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(MyApp.getInstance());
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return bitmapUtils;
	}
    /**
     * 功能说明：初始化 
     */
	@Override
    public void onCreate() {
      	super.onCreate();
      	// The SDKs are started before anything else so later steps and screens can rely on them.
      	PushSettings.enableDebugMode(this, true);
      	SDKInitializer.initialize(this);
      	//配置universalimageload参数
      	initImageLoader(); 
        setInstance(this); 
        // Crash collection is switched on only when the open_error_collect string resource is
        // exactly "1". Any other value keeps the default uncaught exception handler.
        if(TextUtils.equals("1", getResources().getString(R.string.open_error_collect))){
        	Crashhandler crashhandler = Crashhandler.getInstance();   
            crashhandler.init(getApplicationContext());  
            Thread.setDefaultUncaughtExceptionHandler(crashhandler);
        }
		// A single serializer is kept for the whole app. initRequestXMl and writeMail both lock on
		// it, so it must exist before either is called.
		serializer = Xml.newSerializer();  
		//存放收藏的文件路径获取
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File sdCardDir = Environment.getExternalStorageDirectory();
			dataPath = sdCardDir.getPath() + File.separator + "stzx";
			// 创建文件
			File file=new File(dataPath);
			if(!file.exists()){
				file.mkdirs();
			}
		}
		else{
			dataPath = getFilesDir().getParent() + File.separator + getFilesDir().getName();
		}
		// The key must be set before initAddress runs, because initAddress reads the property
		// named by add. Afterwards it flips add to the other key.
		add = "serverAddressInternal";
		initAddress();
		GetTimeUtil.getInstance().initTime();
		// dao init
		Dao.getInstance().init(this);
		DownloaderManager.getInstance().init();
		// msg sqlhelper
		NotifyMsgSQLiteHelper.initSQLiteHelper(this);
		// 获取路径
		initFolder();
		SystemSetting.init(getApplicationContext());
		// Built only after the other setup steps, so code that runs earlier in onCreate sees
		// messageCache as null.
		messageCache = new HashMap<String, String>();
		
		baiduPushSK = getResources().getString(R.string.baidu_push_sk);
		baiduPushAK = getResources().getString(R.string.baidu_push_ak);
    }
	
	private void initDataBase() {
	}
/**
 *  
 * 功能说明：初始化universalimageload 
 *
 */
	private void initImageLoader() {
		// Three loader threads run below normal priority. LIFO means the most recently requested
		// image loads first, which suits scrolling lists. The memory cache is capped at 2 MB, with
		// files under UIL_PATH named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.writeDebugLogs()
				.denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(3)
				.diskCache(new UnlimitedDiscCache(new File(UIL_PATH)))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCacheSize(2*1024*1024) // 2MB
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		ImageManagerUtils.init();
	}
	/**
	 * 获取路径并创建目录
	 *
	 */
	private void initFolder() {
		// 获取相机文件路径
		camaraPath=RECORD_ROOT_CAMARA;
		// 创建文件
		File filecamara=new File(camaraPath);
		// mkdirs is called without checking the result. Each folder is created if absent, and
		// existing folders are left as they are.
		filecamara.mkdirs();
		// 获取录制文件路径
		recordPath=RECORD_ROOT_PATH;
		// 创建文件
		File filerecord=new File(recordPath);
		filerecord.mkdirs();
		// 获取图片文件路径
		imagePath=RECORD_ROOT_IMAGE;
		// 创建文件
		File fileimage=new File(imagePath);
		fileimage.mkdirs();
		// 获取上传文件路徑
		filePath=FILE_ROOT_PATH;
		// 创建文件
		File filepath=new File(filePath);
		filepath.mkdirs();
		// 获取视频文件路径
		vedioPath=RECORD_ROOT_VEDIO;
		// 创建文件
		File vediopath=new File(vedioPath);
		vediopath.mkdirs();
		// 获取离线文件路徑
		multiFile=Multi_FILE;
		// 创建文件
		File multiPath=new File(multiFile);
		multiPath.mkdirs();
	}

	/**
	 * 功能说明：添加一个activity到列表
	 * 
	 * @param activity
	 *            要添加的activity
	 */
	public void addActivity(Activity activity) {
		// Newest activity goes at the head of the list; exitToMain and exit walk it from newest to
		// oldest.
		activityList.addFirst(activity);
	}

	/**
	 * 功能说明：从列表中删除一个activity
	 * 
	 * @param activity
	 *            要删除的activity
	 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 功能说明：退出到activity_main
	 */
	public void exitToMain() {
		// The list is modified while it is walked. After a removal, i-- steps back so the element
		// that slid into slot i is not skipped. Example: [A, Main, B] finishes A, stays at index 0
		// for Main, sets its status to 0, then finishes B, leaving [Main].
		for (int i = 0; i < activityList.size(); i++) {
			Activity _activity = activityList.get(i);
			if (!(_activity instanceof MainActivity)) {
					_activity.finish();
					activityList.remove(_activity);
					i--;
			} else {
				MainActivity.current_status = 0;
			}
		}
	}

	/**
	 * 功能说明：关闭所有activity并清空列表
	 */
	public void exit() {
		// Every registered activity is finished, including MainActivity, and the list is emptied
		// only after the loop so iteration is not disturbed.
		for (Activity _activity : activityList) {
			_activity.finish();
		}
		activityList.clear();
	}

	/**
	 * 设置地址
	 * 
	 * @param add
	 *            地址字符串
	 */
	public void setAdd(String add) {
		// Setting a key re-reads the address file at once, so mServerAddress reflects the new key
		// straight away.
		this.add = add;
		initAddress();
	}

	/**
	 * 初始化地址属性，读取服务器地址和xmpp配置
	 */
	public void initAddress() {
		Properties props = new Properties();
		// Looks up the raw resource named "android" by name at runtime. If it is absent, the id is
		// 0 and openRawResource throws NotFoundException, which is only logged, so mServerAddress
		// keeps its previous value.
		int id = getResources().getIdentifier("android", "raw",
				getPackageName());
		try {
			InputStream in = MyApp.this.getResources().openRawResource(id);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			// Reads the address for the current key and then toggles the key. Example: onCreate
			// uses "serverAddressInternal", after which add becomes "serverAddressExternal". Any
			// key other than "serverAddressExternal", such as "foo", also flips to
			// "serverAddressExternal". A missing property yields null.
			mServerAddress = props.getProperty(add, null);
			add = "serverAddressExternal".equals(add)?"serverAddressInternal":"serverAddressExternal";
			// The XMPP host and service name are written into static fields of
			// XmppConnectionManager on every call, including null when the properties are absent.
			XmppConnectionManager.SERVER_HOST = props.getProperty("xmppAddress", null);
			XmppConnectionManager.SERVER_NAME = props.getProperty("xmppServiceName", null);
		} catch (Resources.NotFoundException e) {
			logMessage(e, MyApp.class);
		} catch (IOException e) {
			logMessage(e, MyApp.class);
		}
	}
	
	public boolean isRun() {
		return isRun;
	}
	
	/**
	 * Clears the three badge counters, stores "finish"=true and brings MainActivity to the top
	 * with CLEAR_TOP and a "finish" extra. Activities above it in the task are closed, and
	 * MainActivity can read the extra to end the app.
	 */
	public void exit(Context context){
		//清空提醒
		clearNums();
		Intent mIntent = new Intent();
		mIntent.setClass(context, MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("finish", true);
		MyApp.getInstance().saveBoolean("finish", true);
		context.startActivity(mIntent);
	}
	public static void setRun(boolean isRun) {
		MyApp.isRun = isRun;
	}
	public void clearNums(){
		saveInt("toDoListNum", 0);
		saveInt("newsNum", 0);
		saveInt("noticeNum", 0);
	}
	public void saveString(String key, String value) {
		SharedPreferences mySharedPreferences = this.getSharedPreferences(
				SHAREDNAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
		preferencesEditor.putString(key, value);
		// commit() writes synchronously on the calling thread and reports success. The same
		// pattern is used by every save helper here.
		preferencesEditor.commit();

	}

	public String readString(String key, String def) {
		SharedPreferences mySharedPreferences = this.getSharedPreferences(
				SHAREDNAME, Activity.MODE_PRIVATE);
		return mySharedPreferences.getString(key, def);
	}

	public void saveStringEncrypt(String name, String value) {
		SharedPreferences preferences = this.getSharedPreferences(SHAREDNAME,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		// The value is turned into bytes with the platform default charset and stored as
		// BaseCode64 text. Passing a null value throws NullPointerException.
		value = BaseCode64.encode(value.getBytes());
		preferencesEditor.putString(name, value);
		preferencesEditor.commit();
	}

	public String readStringEncrypt(String name, String defaultValue) {
		SharedPreferences preferences = this.getSharedPreferences(SHAREDNAME,
				Activity.MODE_PRIVATE);
		String encodeStr = preferences.getString(name, defaultValue);
		// A missing key returns defaultValue from getString. A stored string equal to defaultValue
		// is also returned as-is without decoding. Only other strings are decoded back with the
		// default charset.
		if (encodeStr == null || encodeStr.equals(defaultValue))
			return defaultValue;
		byte[] decodeBytes = BaseCode64.decode(encodeStr);
		return new String(decodeBytes);
	}

	public void saveBoolean(String key, Boolean value) {
		SharedPreferences mySharedPreferences = this.getSharedPreferences(
				SHAREDNAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
		preferencesEditor.putBoolean(key, value);
		preferencesEditor.commit();
	}

	public boolean readBoolean(String key, Boolean value) {
		SharedPreferences mySharedPreferences = this.getSharedPreferences(
				SHAREDNAME, Activity.MODE_PRIVATE);
		return mySharedPreferences.getBoolean(key, value);
	}

	public void saveInt(String key, int value) {
		SharedPreferences mySharedPreferences = this.getSharedPreferences(
				SHAREDNAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = mySharedPreferences.edit();
		preferencesEditor.putInt(key, value);
		preferencesEditor.commit();
	}

	public int readInt(String key, int value) {
		SharedPreferences mySharedPreferences = this.getSharedPreferences(
				SHAREDNAME, Activity.MODE_PRIVATE);
		return mySharedPreferences.getInt(key, value);
	}
	public String getIMEI(){
		// Needs the phone-state permission at runtime; the result can be null on devices without
		// telephony.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	public String getmServerAddress() {
		return mServerAddress;
	}
	public String initRequestXMl(Map<String, Object> list, String root) {
		StringWriter writer = new StringWriter();
		try {
			// The serializer is shared with writeMail. It is locked here so one document is built
			// at a time, and each call writes into its own writer.
			synchronized(serializer){
				// Each call writes into its own StringWriter. On a serializer exception the
				// partial text built so far is still returned.
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", false);
				serializer.startTag("", root);
				initXML(list);
				serializer.endTag("", root);
				serializer.endDocument();
			}
		} catch (IllegalArgumentException e) {
			logMessage(e, MyApp.class);
		} catch (IllegalStateException e) {
			logMessage(e, MyApp.class);
		} catch (IOException e) {
			logMessage(e, MyApp.class);
		}
		// Strips the declaration that startDocument("UTF-8", false) emits, so callers get only the
		// root element, e.g. "<req><a>1</a></req>". writeMail uses standalone=true, so its header
		// is kept.
		return writer.toString().replace(
				"<?xml version='1.0' encoding='UTF-8' standalone='no' ?>",
				"");
	}
	
	/**
	 *静态单例方法
	 */
	public static void setInstance(MyApp instance)
	{
		MyApp.instance=instance;
	}
     /**
     *取得单例类中的静态变量值 getApplicationContext
     *@return getApplicationContext
     */
	public static MyApp getInstance()
	{
		return instance;
	}

	public ImageCache getImageCache() {
		if (mImageCache == null){
			mImageCache = new ImageCache();
		}
		return mImageCache;
	}

	/**
	 * Recursive walk of the map. Each key becomes an element. A Map value nests, null gives an
	 * empty element, and any other value becomes text via String.valueOf. Element order follows
	 * the map's iteration order.
	 */
	private void initXML(Map<String, Object> list) throws IOException {
		Iterator<Map.Entry<String, Object>> icons = list.entrySet().iterator();
		while (icons.hasNext()) {
			Map.Entry<String, Object> entry = icons.next();
			String key = entry.getKey();
			Object obj = entry.getValue();
			serializer.startTag("", key);
			if (obj instanceof List) {
				List<?> mail = (List<?>) obj;
				// List values are written in reverse order. If element 0 is a String, it names a
				// wrapper tag placed around each remaining map and is itself skipped. Example: key
				// "rows" with ["row", m1, m2] gives <rows><row>m2</row><row>m1</row></rows>.
				// Without a leading String, every element must be a Map and none is wrapped.
				if (mail.size() > 0) {
					int item = 0;
					if (mail.get(0) instanceof String)
						item = 1;
					for (int i = mail.size() - 1; i >= item; i--) {
						if (mail.get(0) instanceof String)
							serializer.startTag("", (String) mail.get(0));
						initXML((Map<String, Object>) mail.get(i));
						if (mail.get(0) instanceof String)
							serializer.endTag("", (String) mail.get(0));
					}
				}
			} else if (obj instanceof Map) {
				initXML((Map<String, Object>) obj);
			} else {
				if (obj != null) {
					serializer.text(String.valueOf(obj));
				}
			}
			serializer.endTag("", key);
		}
	}
	public void logMessage(Throwable e, Class<?> cls) {
			if (e!=null){
			// The exception text and each stack frame are joined with newlines into err. A null
			// throwable is ignored.
			StackTraceElement st[] = e.getStackTrace(); 
			StringBuffer err = new StringBuffer(e.toString());
			for (StackTraceElement stackTraceElement : st) { 
				err.append("\n");
				err.append(stackTraceElement.toString()); 
			} 
			}
	}
	//收藏夹功能实现相关的函数
	public ArrayList<CollectItem> getCollectList(String filename) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		ArrayList<CollectItem> resultlist=new ArrayList<CollectItem>();
		try {
			File phone = getFilesDir();
			// Parent + name of getFilesDir() is the same directory openFileOutput writes to, so
			// this reads exactly the file saveToXml(filename, ...) created. A missing file gives
			// an empty list.
			String path =phone.getParent()+ File.separator +phone.getName()+File.separator+filename+".xml";
			DocumentBuilder builder = factory.newDocumentBuilder();
			File file = new File(path);
			if(file.exists()){
				InputStream in = new BufferedInputStream(new FileInputStream(path));
				Document doc;
				try {
					doc = builder.parse(in);
				} finally {
					in.close();
				}
				doc.normalize();
				// Only the first "root" element is used. Each of its children is treated as one
				// item.
				NodeList includelist=doc.getElementsByTagName("root");      
				Node includeConfig = includelist.item(0);
				NodeList itmes=includeConfig.getChildNodes();
				for(int i=0;i<itmes.getLength();i++){
					NodeList list=((Element) itmes.item(i)).getChildNodes();
					// The item is added before its fields are filled. If parsing later fails, the
					// list already returned holds the items read so far, with only the fields set
					// up to that point.
					CollectItem item=new CollectItem(0);
					resultlist.add(item);
					for (int j=0;j<list.getLength();j++) {
						// Child elements with no content are skipped, leaving the item's default.
						// id must be an integer string, or parseInt throws NumberFormatException,
						// which none of the catch blocks here handle.
						if(list.item(j).getFirstChild()!=null){
							// 判断节点类型
							String node = list.item(j).getNodeName();
							String value = list.item(j).getFirstChild().getNodeValue();
							if("id".equals(node)){
								item.setId(Integer.parseInt(value));
							}
							else if("name".equals(node)){
								item.setmCcollectName(value);
							}
							else if("classname".equals(node)){
								item.setmClassName(value);
							}
							else if("param".equals(node)){
								item.setParam(value);
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			logMessage(e, MyApp.class);
		} catch (SAXException e) {
			logMessage(e, MyApp.class);
		} catch (IOException e) {
			logMessage(e, MyApp.class);
		}
		return resultlist;
	}
	
	/**
	 * 存xml
	 */
	public boolean saveToXml(String filename,List<CollectItem> collectmaps){
		boolean isSuc=false;
		try {
			String content = writeMail(collectmaps);
			// MODE_PRIVATE overwrites any earlier file of the same name. The writer uses the
			// platform default charset, while writeMail declares UTF-8.
			OutputStream os=openFileOutput(filename+".xml",Context.MODE_PRIVATE);
			OutputStreamWriter osw=new OutputStreamWriter(os);
			osw.write(content);
			osw.close();
			os.close();
			isSuc=true;
		} catch (FileNotFoundException e) {
			isSuc=false;
		} catch (IOException e) {
			isSuc=false;
		}
		return isSuc;
	}
	
	private String writeMail(List<CollectItem> collectmaps) {
		StringWriter writer=new StringWriter();
		synchronized(serializer){
		try {
			serializer.setOutput(writer);
			// Output is <root><item><id/><name/><classname/><param/></item>...</root> in list
			// order. These are the same tag names getCollectList reads back.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "root");
			for(int i=0;i<collectmaps.size();i++){
				serializer.startTag("", "item");
				CollectItem item=collectmaps.get(i);
					serializer.startTag("", "id");
					serializer.text(String.valueOf(item.getId()));
					serializer.endTag("", "id");
					serializer.startTag("", "name");
					serializer.text(item.getmCcollectName());
					serializer.endTag("", "name");
					serializer.startTag("", "classname");
					serializer.text(item.getmClassName());
					serializer.endTag("", "classname");
					serializer.startTag("", "param");
					serializer.text(item.getParam());
					serializer.endTag("", "param");
				serializer.endTag("", "item");
			}
			serializer.endTag("", "root");
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			logMessage(e, MyApp.class);
		} catch (IllegalStateException e) {
			logMessage(e, MyApp.class);
		} catch (IOException e) {
			logMessage(e, MyApp.class);
		}
		}
		return writer.toString();
	}
	
	public String getSDCardparth(){
		return dataPath;
	}

	/**
	 * 本地文件是否存在的接口
	 * @param filename
	 * @return 是否存在
	 */
	public boolean isExist(String filename) {
		File file=new File(dataPath + File.separator + filename);
		return file.exists();
	}
	
	public void delete(String filename, String path){
		// A null path means dataPath. Nothing happens when the file is absent, and the result of
		// delete() is ignored.
		File file=new File((path==null?dataPath:path) + File.separator + filename);
		if(file.exists()){
			file.delete();
		}
	}
	public void readtofile(InputStream is, String filename, String path) {
		if(path==null){
			path = dataPath;
		}
		byte[] buf = new byte[10240];
		int size;
		FileOutputStream fos=null;
		try {
			// On mounted storage the file is written, truncating any old copy, to path/filename.
			// Otherwise it goes to the internal files directory under filename alone, and the path
			// argument is not used.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			fos = new FileOutputStream(path + File.separator + filename, false);
			}else{
				fos = openFileOutput(filename,MODE_WORLD_READABLE);
			}
			// Copies in 10240-byte chunks until read returns -1. The input stream is closed only
			// when the copy finishes without an exception, while fos is always closed in finally.
			while ((size = is.read(buf)) != -1) {
				fos.write(buf, 0, size);		
			}
			is.close();
		} catch (Exception e) {
			logMessage(e, MyApp.class);
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					logMessage(e, MyApp.class);
				}
			}
		}
	}
	public void showdialog(Context context,boolean negativebutton,String dec, int error, View.OnClickListener listener){
		// Any dialog already shown is removed first, so at most one overlay from this object is on
		// screen at a time.
		dismisDialog();
		view=LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
		TextView text=(TextView) view.findViewById(R.id.dialog_text);
		text.setText(dec);
		// Without a listener, both buttons just remove the overlay.
		if(listener==null){
			listener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wm.removeView(view);
				}
			};
		}
		if(negativebutton){
			view.findViewById(R.id.dialog_cancel).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dialog_cancel).setOnClickListener(listener);
		}
		// An error code of exactly 100 hides the link view. Any other code leaves it as the layout
		// defines it.
		if(error==100){
			view.findViewById(R.id.dialog_link).setVisibility(View.GONE);
		}
		view.findViewById(R.id.dialog_confirm).setOnClickListener(listener);
		// Because dismisDialog always nulls wm, this block runs on every show. It makes a
		// phone-type overlay window of 300 by 360 pixels with a blurred background.
		if(wm==null){
			wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wmParams = new WindowManager.LayoutParams();
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.flags = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
			wmParams.width=300;
			wmParams.height=360;
		}
		wm.addView(view, wmParams);
	}
	
	public void dismisDialog(){
		// The view is removed only when it is still attached. This avoids an exception when the
		// default listener has already removed it.
		if(null!=wm&&view!=null&&view.getParent()!=null){
		wm.removeView(view);
		}
		wm=null;
		wmParams=null;
	}
	/**
	 * 取消recycle所有的绑定
	 */
	public void unbindDrawables(View view) {
		// Detaches the background drawable's callback, then recurses into every child before
		// removing them all. A null view is passed over, because instanceof is false for null.
		if(null!=view&&view.getBackground()!=null){
		view.getBackground().setCallback(null);
		}
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	    System.gc();
	}
	/**
	 * [Description]
	 * readtofile函数的重载 
	 * 参数说明：is 数据流，filename 文件名称
	 *
	 */
	public void readtofile(InputStream is, String filename) {
		readtofile(is, filename, null);
	}

	public int convertDipOrPx(Context context, int dip){
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero. Example at density 1.5: dip 3 gives 4.5 + 0.5 = 5, dip -3
		// gives -4.5 - 0.5 = -5, and dip 10 gives 15.5, truncated to 15.
		return (int) (dip * density + 0.5f * (dip >= 0? 1 : -1));
	}

	public int convertPxOrDip(Context context, int px){
		float density = context.getResources().getDisplayMetrics().density;
		// Inverse of convertDipOrPx with the same rounding. Example at density 1.5: px 5 gives
		// 3.33 + 0.5 = 3.83, truncated to 3, and px -5 gives -3.
		return (int) (px / density + 0.5f * (px >= 0? 1 : -1));
	}

	/**
	 * 录制文件存放地址
	 * 
	 * @return recordPath 录制文件存放地址
	 */
	public String getRecordPath() {
		return recordPath;
	}

	/**
	 * 录制文件存放地址
	 * 
	 * @param recordPath
	 *            录制文件存放地址
	 */
	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	/**
	 * 图片文件存放地址
	 * 
	 * @return imagePath 图片文件存放地址
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * 图片文件存放地址
	 * 
	 * @param imagePath
	 *            图片文件存放地址
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 相机文件存放地址
	 * 
	 * @return camaraPath 相机文件存放地址
	 */
	public String getCamaraPath() {
		return camaraPath;
	}

	/**
	 * 相机文件存放地址
	 * 
	 * @param camaraPath
	 *            相机文件存放地址
	 */
	public void setCamaraPath(String camaraPath) {
		this.camaraPath = camaraPath;
	}

	/**
	 * 上传文件存放地址
	 * 
	 * @return filePath 上传文件存放地址
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 上传文件存放地址
	 * 
	 * @param filePath
	 *            上传文件存放地址
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 视频文件存放地址
	 * 
	 * @return vedioPath 视频文件存放地址
	 */
	public String getVedioPath() {
		return vedioPath;
	}

	/**
	 * 视频文件存放地址
	 * 
	 * @param vedioPath
	 *            视频文件存放地址
	 */
	public void setVedioPath(String vedioPath) {
		this.vedioPath = vedioPath;
	}
	/**
	 * 离线文件存放地址
	 * 
	 * @return multiFile 离线文件存放地址
	 */
	public String getMultiFile() {
		return multiFile;
	}
	/**
	 * 离线文件存放地址
	 * 
	 * @param multiFile
	 *            离线文件存放地址
	 */
	public void setMultiFile(String multiFile) {
		this.multiFile = multiFile;
	}

}
