/*
 * Keeps the app's shared state in public static fields that activities and response parsers read
 * and write directly. initLabels fills the numbered label table; showProgress reads key 165 from
 * it, and reset clears the session fields and then reloads the table. trackActivity records
 * activities as weak references, so finishActivities can later finish each one still alive and
 * then empty the list. ActivityEventTask sends one GET, carrying userId, contentInfo and
 * activityName, to a fixed HTTPS host and keeps the body in responseText, which onPostExecute logs
 * and clears on the main thread. Class initialisation creates several Handlers, so AppState must
 * first be touched on a thread that has a Looper.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import unnamed.TextRecord;
import unnamed.MdfDocument;
import unnamed.AppConfig;
import unnamed.SasRecord;
import unnamed.SasDetail;
import unnamed.TeklifNote;
import unnamed.SatRecord;
import unnamed.TeklifGroup;
import unnamed.MdfRow;
import unnamed.ADayApplication;
import unnamed.SatDetail;
import unnamed.TeklifSummary;
import unnamed.TeklifItem;
import unnamed.TeklifUser;
import unnamed.CompetencyGroup;
import unnamed.ListHolder;
import unnamed.SyhtRow;
import unnamed.SyhtDetail;
import unnamed.EbaRow;
import unnamed.RequestStore;
import unnamed.CacheStore;
import unnamed.IzinRow;
import unnamed.FmOnOnayRow;
import unnamed.FmRow;
import unnamed.VekaletItem;
import unnamed.OrgHierarchy;
import unnamed.LeaveLists;
import unnamed.UserInfo;
import unnamed.LeaveInfo;
import unnamed.ProfileInfo;
import unnamed.PayrollInfo;
import unnamed.PifRow;

/**
 * AppState is a static class used for keeping track of application state in various activities.
 */
public class AppState {
	
	/**
	 * Every field is static, so each value exists once per process and outlives the activity that
	 * wrote it. A screen reading a field sees whatever the last writer left, which can include
	 * values from an earlier session unless reset or another writer replaced them.
	 */
	public static String lastServerMessage = "";
	public static String messageText = "";
	/**
	 * With no initializer this reads 0 until something assigns it. The same holds for
	 * statusCodeResult, androidForceUpdate, badgeCount and leftDays further down, and forceReturn
	 * reads false. The MSAL fields and progressDialog start as null.
	 */
	public static int stateCode;
	public static String appVersion = "v5.24";
	public static String versionText = "";
	public static int selectedTab = -1;
	public static String responseBody = "";
	
	public static int retryCount = 0;
	public static int retryLimit = 0;
	
	/**
	 * Both start empty and reset empties them again, together with userId, pernr, activeSatGroup
	 * and previousBadge.
	 */
	public static String sessionId = "";
	public static String securityKey = "";
	
	/**
	 * These six start at -1, and reset does not touch them. A new session can therefore begin with
	 * the selection values the previous one left behind.
	 */
	public static int menuId = -1;
	public static int subMenuId = -1;
	public static int pageId = -1;
	public static int itemId = -1;
	public static int rowId = -1;
	public static int groupId = -1;
	
	/**
	 * Holds the same text as platformName and as the DEVICE_TYPE value that ActivityEventTask puts
	 * into its URL. Changing only one of them makes them differ.
	 */
	public static String deviceId = "Android";
	/**
	 * Both MSAL references are null until code elsewhere assigns them. reset leaves them alone, so
	 * the signed-in MSAL account survives a reset unless it is cleared separately.
	 */
	public static ISingleAccountPublicClientApplication singleAccountApp;
	public static IAccount account;
	
	public static int loginStatus = -1;
	public static int loginAttempts = -1;
	public static String contentInfo = ""; 
	public static String activityName = ""; 
	
	public static ListHolder srmLists = new ListHolder();
	
	public static String userTitle = "";
	public static String departmentName = "";
	public static String positionName = "";
	public static String beginDate = "";
	public static String iseDonusTrh = "";
	public static String startTime = "";
	public static String endTime = "";
	public static String absenceReason = "";
	public static String description = "";
	public static String rejectReason = "";
	/** The comment typed with a travel approval (SeyahatDetay03Activity), sent on by SeyahatAracActivity. */
	public static String userText = "";
	/**
	 * A single shared instance. Every screen that edits it edits the same object, and reset does
	 * not replace it.
	 */
	public static LeaveInfo leaveType = new LeaveInfo();
	public static String location = "";
	public static String approvalText = "";
	
	public static String nameText = "";
	/**
	 * The query already carries lang=tr and device=android. camportPageUrl names a different host,
	 * so sameHost on the two returns false.
	 */
	public static String homeUrl = "https://portal-test.example/?lang=tr&device=android";
	public static int approvalIndex = -1;
	public static String statusText = "";
	
	public static boolean isLoggedIn = false;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that runs AppState's
	 * static initialiser, and it throws when that thread has none. All five Handlers in this class
	 * are created in that same initialiser, so the first access must happen on a Looper thread
	 * such as the main thread.
	 */
	public static Handler mainHandler = new Handler();
	public static CompetencyGroup selectedCompetencyGroup = new CompetencyGroup();
	public static int selectedMonth = -1;
	public static int selectedYear = -1;
	public static int selectedDay = -1;
	public static boolean isBusy = false;
	public static Handler uiHandler = new Handler();
	/**
	 * Because the element type is Integer, remove(3) removes the element at index 3, not the value
	 * 3. To drop a value, pass an Integer object, for example remove(Integer.valueOf(3)).
	 */
	public static ArrayList<Integer> selectedCheckItems = new ArrayList<Integer>();
	public static int selectedRow = -1;
	public static String personName = "";
	public static String personId = "";
	public static String userId = "";
	/**
	 * These switches are Strings that start as "1". Compare them with equals, because == tests
	 * object identity and can miss equal text that the server supplied.
	 */
	public static String izinOnayEnabled = "1";
	public static String seyahatOnayEnabled = "1";
	public static String fcOnayEnabled = "1";
	public static String fcOnOnayEnabled = "1";
	public static String pifOnayEnabled = "1";
	public static String adayOnayEnabled = "1";
	public static String vekaletEnabled = "1";
	public static String izinTalepEnabled = "1";
	public static String profilEnabled = "1";
	public static String mdfEnabled = "1";
	public static String pendingSummary = "";
	
	
	public static boolean isRefreshing = false;
	public static int refreshCount = 0;
	public static String refreshTag = "";
	public static int listPosition = 0;
	public static int scrollOffset = 0;
	public static int pageSize = 0;
	public static boolean openAllAppsOnStart = true;
	public static int tabCount = 0;
	public static int columnCount = 0;
	public static int rowCount = 0;
	public static int totalCount = 0;
	public static String filterText = "";
	public static String sortKey = "";
	/**
	 * The boxed Boolean fields in this block can hold null as well as true or false. Using one
	 * directly in an if or with ! unboxes it, and that throws NullPointerException when the value
	 * is null.
	 */
	public static Boolean isOnline = false;
	public static Handler backgroundHandler = new Handler();
	public static String titleText = "";
	public static String subtitleText = "";
	public static AppConfig appConfig = new AppConfig();
	public static CacheStore cacheStore = new CacheStore();
	public static RequestStore requestQueue = new RequestStore();
	public static String loadingText = "";
	public static int loadingCount = 0;
	public static int errorCount = 0;
	public static String errorMessage = "";
	public static String warningText = "";
	public static Boolean hasWarning = false;
	public static int warningCount = 0;
	public static Boolean hasPending = false;
	public static String pendingText = "";
	public static String approverText = "";
	public static String delegateText = "";
	public static String delegateName = "";
	public static String delegateId = "";
	public static String deputyText = "";
	public static String deputyId = "";
	public static Boolean isDeputy = false;
	public static int deputyCount = 0;
	public static Boolean isAdmin = false;
	public static String adminText = "";
	public static String companyText = "";
	public static String plantText = "";
	public static String unitText = "";
	public static String teamText = "";
	public static String shiftText = "";
	public static int shiftIndex = -1;
	public static String vacationText = "";
	public static String sickText = "";
	public static String travelText = "";
	public static Boolean hasVacation = false;
	public static Boolean hasSick = false;
	public static Boolean hasTravel = false;
	public static Boolean hasTraining = false;
	public static Boolean hasOvertime = false;
	public static Boolean hasExpense = false;
	public static Boolean hasAdvance = false;
	public static String advanceText = "";
	public static int advanceCount = 0;
	public static String expenseText = "";
	public static String trainingText = "";
	public static int trainingCount = 0;
	public static String overtimeText = "";
	public static String travelDetailText = "";
	/**
	 * reset swaps in a new UserInfo rather than clearing this one. Code that kept a reference to
	 * the old object keeps seeing the old session's data.
	 */
	public static UserInfo userInfo = new UserInfo();
	/**
	 * These lists are plain ArrayLists, and ArrayList is not synchronized. A background thread
	 * that fills a list while the main thread reads it needs its own ordering, for example filling
	 * first and handing over in onPostExecute. reset leaves every list here as it is.
	 */
	public static ArrayList<EbaRow> ebaRows = new ArrayList<EbaRow>();
	public static ArrayList<IzinRow> izinRows = new ArrayList<IzinRow>();
	public static ArrayList<SatRecord> satRecords = new ArrayList<SatRecord>();
	public static ArrayList<SatDetail> satDetails = new ArrayList<SatDetail>();
	public static int satCount = 0;
	public static ArrayList<SasRecord> sasRecords = new ArrayList<SasRecord>();
	public static ArrayList<SasDetail> sasDetails = new ArrayList<SasDetail>();
	public static int sasCount = 0;
	public static String sasText = "";
	public static String satText = "";
	public static ArrayList<TeklifGroup> teklifGroups = new ArrayList<TeklifGroup>();
	public static ArrayList<TeklifSummary> teklifSummaries = new ArrayList<TeklifSummary>();
	public static ArrayList<TeklifItem> teklifItems = new ArrayList<TeklifItem>();
	/**
	 * These hold plain Strings, so contains and indexOf match by equals on the text.
	 */
	public static ArrayList<String> notOfferedCompanies = new ArrayList<String>();
	public static ArrayList<String> notMatchedCompanies = new ArrayList<String>();
	public static ArrayList<TeklifNote> teklifNotes = new ArrayList<TeklifNote>();
	public static ArrayList<TeklifUser> teklifUsers = new ArrayList<TeklifUser>();
	public static int teklifCount = 0;
	public static int activeTeklifIndex = 0;
	public static ArrayList<SyhtRow> syhtRows = new ArrayList<SyhtRow>();
	public static ArrayList<SyhtDetail> syhtDetails = new ArrayList<SyhtDetail>();
	public static ArrayList<FmRow> fmRows = new ArrayList<FmRow>();
	public static ArrayList<FmOnOnayRow> fmOnOnayRows = new ArrayList<FmOnOnayRow>(); 
	public static ArrayList<TextRecord> textRecords = new ArrayList<TextRecord>();
	public static TextRecord textRecord = new TextRecord();
	public static ArrayList<ADayApplication> adayList = new ArrayList<ADayApplication>();
	public static ADayApplication adayApplication = new ADayApplication();
	public static ArrayList<VekaletItem> vekaletItems = new ArrayList<VekaletItem>();
	public static OrgHierarchy orgHierarchy = new OrgHierarchy();
	public static LeaveLists leaveLists = new LeaveLists();
	public static ArrayList<MdfRow> mdfRows = new ArrayList<MdfRow>();
	public static MdfDocument currentMdf = new MdfDocument();
	public static String mdfTitle = "";
	public static String mdfCode = "";
	public static String mdfStatus = "";
	public static String mdfNote = "";
	public static String mdfDate = "";
	public static String mdfOwner = "";
	public static String mdfGroup = "";
	public static String mdfType = "";
	public static int mdfCount = 0;
	/**
	 * Like every StringBuilder here, it is one shared, unsynchronized buffer. Appends accumulate
	 * across uses until someone calls setLength(0) or replaces the builder, and writers on two
	 * threads must not overlap.
	 */
	public static StringBuilder mdfBuilder = new StringBuilder();
	public static String mdfRaw = "";
	public static String mdfFormatted = "";
	public static int mdfIndex = 0;
	public static StringBuilder mdfBuilder2 = new StringBuilder();
	public static String reqStatus = "";
	public static String reqMessage = "";
	public static int reqCode = 0;
	public static StringBuilder reqBuilder = new StringBuilder();
	public static String reqUrl = "";
	public static String reqBody = "";
	public static int reqRetries = 0;
	public static StringBuilder reqResponseBuilder = new StringBuilder();
	public static String respRaw = "";
	public static String respText = "";
	public static String respStatus = "";
	public static String respMessage = "";
	public static String respCode = "";
	public static String respUser = "";
	public static String respDate = "";
	public static String respDetail = "";
	public static int respCount = 0;
	public static String respTitle = "";
	public static String respNote = "";
	public static String respOwner = "";
	public static String respGroup = "";
	public static String respType = "";
	public static String respUnit = "";
	public static int respIndex = 0;
	public static String respTag = "";
	public static String respLabel = "";
	public static String respValue = "";
	public static String respKey = "";
	public static String respExtra = "";
	public static String respFooter = "";
	public static int respPage = 0;
	public static String respCursor = "";
	public static String respToken = "";
	public static int respTotal = 0;
	public static StringBuilder respSummaryBuilder = new StringBuilder();
	public static String respSummary = "";
	public static String respDetailText = "";
	public static int respDetailCount = 0;
	public static StringBuilder respDetailBuilder = new StringBuilder();
	public static String respHeader = "";
	public static String respFooterText = "";
	public static int respVersion = 0;
	public static StringBuilder respVersionBuilder = new StringBuilder();
	public static String dataA = "";
	public static String dataB = "";
	public static String dataC = "";
	public static String dataD = "";
	public static String dataE = "";
	public static String dataF = "";
	public static String dataG = "";
	public static String dataH = "";
	public static String dataI = "";
	public static String dataJ = "";
	public static String dataK = "";
	public static String dataL = "";
	public static String dataM = "";
	public static String dataN = "";
	public static String dataO = "";
	public static String dataP = "";
	public static String dataQ = "";
	public static String dataR = "";
	public static String dataS = "";
	public static String dataT = "";
	public static String dataU = "";
	public static String dataV = "";
	public static String dataW = "";
	public static String dataX = "";
	public static String dataY = "";
	public static String dataZ = "";
	public static String dataAa = "";
	public static String dataAb = "";
	public static String dataAc = "";
	public static String dataAd = "";
	public static String dataAe = "";
	public static String dataAf = "";
	public static String dataAg = "";
	public static int dataCount = 0;
	public static String dataAh = "";
	public static String dataAi = "";
	public static String dataAj = "";
	public static String dataAk = "";
	public static String dataAl = "";
	public static String dataAm = "";
	public static String dataAn = "";
	public static String dataAo = "";
	public static String dataAp = "";
	public static String dataAq = "";
	public static String dataAr = "";
	public static String dataAs = "";
	public static String dataAt = "";
	public static String dataAu = "";
	public static String dataAv = "";
	public static String dataAw = "";
	public static int dataIndex = 0;
	public static String dataAx = "";
	public static String dataAy = "";
	public static String dataAz = "";
	public static int flagCountA = 0;
	public static int flagCountB = 0;
	public static int flagCountC = 0;
	public static int flagCountD = 0;
	public static int flagCountE = 0;
	public static int flagCountF = 0;
	public static int flagCountG = 0;
	public static int flagCountH = 0;
	public static int selectedIndex = 0;
	public static int flagCountI = 0;
	public static int flagCountJ = 0;
	/**
	 * The first two counters start as the text "0" and the third as empty text, so a check for
	 * empty text treats them differently before any update.
	 */
	public static String countTextA = "0";
	public static String countTextB = "0";
	public static String countTextC = "";
	public static boolean isEnabledA = true;
	public static String localHost = "127.0.0.1";
	public static String localHostB = "127.0.0.1";
	public static String localHostC = "127.0.0.1";
	public static boolean isEnabledB = true;
	public static boolean isEnabledC = true;
	public static boolean isEnabledD = true;
	public static boolean isEnabledE = true;
	public static String xscKey = "xsc";
	public static String keyText = "";
	public static String keyTextB = "";
	public static boolean isFlagA = false;
	public static boolean isFlagB = false;
	public static String flagText = "";
	public static int flagIndex = 0;
	public static String flagTextB = "";
	public static String flagTextC = "";
	public static int flagIndexB = 0;
	public static String osText = "";
	/**
	 * Same text as deviceId and as the DEVICE_TYPE value that ActivityEventTask sends.
	 */
	public static String platformName = "Android";
	public static boolean isAndroidReady = false;
	public static String platformText = "";
	public static String platformTextB = "";
	public static boolean isPlatformFlag = false;
	public static String platformTextC = "";
	public static int platformIndex = 0;
	public static boolean isPlatformReady = false;
	/**
	 * Declared through the List interface, so any List implementation can be assigned. It starts
	 * as an empty ArrayList.
	 */
	public static List<Boolean> boolList = new ArrayList<Boolean>();
	public static String extraA = "";
	public static String extraB = "";
	public static String extraC = "";
	public static String extraD = "";
	public static String extraE = "";
	public static String extraF = "";
	public static String extraG = "";
	public static String extraH = "";
	public static String extraI = "";
	public static String extraJ = "";
	public static String extraK = "";
	public static String extraL = "";
	public static boolean isExtraFlag = false;
	public static String extraM = "";
	/**
	 * Hashtable synchronizes each single call, but a get followed by a put is not atomic. It
	 * rejects null keys and values with NullPointerException, so a label can be cleared only by
	 * storing "". initLabels stores Integer keys, and get returns null for a key it never stored.
	 */
	public static Hashtable<Object, Object> labels = new Hashtable<Object, Object>();
	public static boolean isLabelsLoaded = false;
	public static boolean labelsReady = false;
	public static TeklifGroup activeTeklif = new TeklifGroup();
	public static String lastSection = "";
	/**
	 * Weak references let a finished activity be collected even while it is listed. Its entry
	 * stays in the list, with get() returning null, until finishActivities clears everything.
	 */
	public static ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	/**
	 * trackActivity and finishActivities do not change activityCount or activityIndex.
	 * activities.size() gives the number of tracked entries.
	 */
	public static int activityCount = 0;
	public static int activityIndex = 0;
	/**
	 * The single dialog shared by showProgress, dismissProgress and getProgressDialog. It is null
	 * until something assigns it, and dismissProgress does not set it back to null.
	 */
	public static ProgressDialog progressDialog;
	
	// Filled by the AppServerUtils parsers.
	public static String socketErrorMessage = "";
	public static String statusMessageResult = "";
	public static int statusCodeResult;
	/**
	 * reset empties this field, and it also empties activeSatGroup on the next line.
	 */
	public static String pernr = "";
	public static String activeSatGroup = "";
	public static String expLeftDays = "";
	public static String today = "";
	public static String androidVersion = "";
	public static boolean forceReturn;
	public static int androidForceUpdate;
	public static String wp8LabelsVersion = "";
	public static String labelsXml = "";
	/**
	 * reset clears previousBadge but leaves badgeCount and badgeCountText, so they keep their last
	 * values into the next session.
	 */
	public static int badgeCount;
	public static String badgeCountText = "";
	public static String previousBadge = "";
	public static int leftDays;
	public static String leftDaysText = "";
	public static String url = "";
	public static String requestType = "";
	public static String izinListeOnaysiz = "";
	/**
	 * Single shared instances. Like bordro and pifDetail, they are not replaced by reset.
	 */
	public static ProfileInfo profileInfo = new ProfileInfo();
	public static PayrollInfo bordro = new PayrollInfo();
	public static ArrayList<PifRow> pifRows = new ArrayList<PifRow>();
	public static PifRow pifDetail = new PifRow();
	// E_RETURN / E_SUBRC pairs of the write operations, one pair per parser.
	public static String returnMessage = "";
	public static String returnCode = "";
	public static String returnCodeTwo = "";
	public static String subrcTwo = "";
	public static String pifReturn = "";
	public static String pifSubrc = "";
	public static String sasReturn = "";
	public static String sasSubrc = "";
	public static String adayReturn = "";
	public static String adaySubrc = "";
	/**
	 * The numbered pairs run 4 to 9 and 11 to 14. Every value starts as empty text, so an empty
	 * value cannot be told apart from no reply yet.
	 */
	public static String codeSet4Return = "";
	public static String codeSet4Subrc = "";
	public static String codeSet5Return = "";
	public static String codeSet5Subrc = "";
	public static String codeSet6Return = "";
	public static String codeSet6Subrc = "";
	public static String codeSet7Return = "";
	public static String codeSet7Subrc = "";
	public static String codeSet8Return = "";
	public static String codeSet8Subrc = "";
	public static String codeSet9Return = "";
	public static String codeSet9Subrc = "";
	public static String codeSet11Return = "";
	public static String codeSet11Subrc = "";
	public static String codeSet12Return = "";
	public static String codeSet12Subrc = "";
	public static String codeSet13Return = "";
	public static String codeSet13Subrc = "";
	public static String codeSet14Return = "";
	public static String codeSet14Subrc = "";
	public static String changeReturn = "";
	public static String changeSubrc = "";
	public static String passwordReturn = "";
	public static String passwordSubrc = "";
	public static String authReturn = "";
	public static String authSubrc = "";
	public static String iseReturn = "";
	public static String iseSubrc = "";
	public static String statusCode = "";
	public static String statusErrMsg = "";
	public static String statusReturn = "";
	public static String statusSubrc = "";
	public static String opinionStatus = "";
	public static String opinionErrMsg = "";
	public static String opinionReturn = "";
	public static String opinionSubrc = "";
	
	/** Whether both URLs name the same host, compared without case; false when either names none. */
	public static boolean sameHost(String url, String otherUrl)
	{
		// String.valueOf turns a null argument into the text "null". That parses to a Uri without
		// a host, so getHost gives null and the method returns false instead of throwing.
		String host = Uri.parse(String.valueOf(url)).getHost();
		String otherHost = Uri.parse(String.valueOf(otherUrl)).getHost();
		return host != null && otherHost != null && host.equalsIgnoreCase(otherHost);
	}

	/**
	 * Appends with no duplicate check. Tracking the same activity twice leaves two entries, and
	 * finishActivities then calls finish() on it twice. Only finishActivities removes entries, and
	 * it removes all of them at once.
	 */
	public static void trackActivity(Activity activity)
	{
		WeakReference<Activity> ref = new WeakReference<Activity>(activity);
		activities.add(ref); 
	}
	
	/**
	 * Shows the shared dialog, non-cancelable, with label 165 as its message. Every failure is
	 * swallowed, so the caller is never told whether anything appeared. If labels has no key 165,
	 * get returns null, toString throws, and the outer catch ends the call with nothing shown.
	 */
	public static void showProgress()
	{
		try {
	            // Once a dialog exists, later calls reuse it and set its message and cancelable
	            // flag again each time.
	            if (progressDialog == null) {
	                try {
	                    progressDialog = new ProgressDialog(getProgressDialog().getContext());
	                }
	                catch (Exception ignored){
	                }
	            }
	            // If progressDialog is still null at this point, setMessage throws and the outer
	            // catch ends the call without showing anything.
	            progressDialog.setMessage(labels.get(165).toString());
	            // With cancelable false, the back key does not close the dialog. Only a dismiss
	            // call, such as dismissProgress, closes it.
	            progressDialog.setCancelable(false);
	            progressDialog.show();
	        }
	        catch (Exception ignored){
	        }
	}
	
	/**
	 * isShowing makes a repeat call a no-op. An exception from dismiss, such as the one raised
	 * when the dialog's window is already gone, is swallowed. The field keeps the dialog, so the
	 * next showProgress reuses it.
	 */
	public static void dismissProgress(){
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception ignored){
        }
	}
	
	/**
	 * Returns the shared dialog, or null when none has been made yet. It is the same object
	 * showProgress and dismissProgress use, not the progressDialog field of ActivityEventTask.
	 */
	public static ProgressDialog getProgressDialog()
	{
		return progressDialog;
	}
	
	/**
	 * Starts a new session: forgets the signed-in person, the server's session keys and the badge
	 * last applied, and loads the built-in labels.
	 */
	public static void reset()
	{
		// Only the fields assigned below change. Data lists, selection indexes, the MSAL
		// references and every other field keep their values across a reset.
		sessionId = "";
		securityKey = "";
		userId = "";
		pernr = "";
		activeSatGroup = "";
		previousBadge = "";
		// uiInitialized is declared with the fields after ActivityEventTask. Setting it to 0
		// returns it to its starting value.
		uiInitialized = 0;
		userInfo = new UserInfo();
		// initLabels runs last and only calls put, so it rewrites keys 1 to 749 but removes
		// nothing. Any key outside that range that other code added survives the reset unchanged.
		initLabels();
	}
	  
	 /**
	  * Fills the label table by numeric key. Keys 1 to 46 are set one by one. The loop and the
	  * later block give keys 47 to 749 either text or "". Key 0 and keys of 750 or more are never
	  * stored, so get() returns null for them. Running this again rewrites the same values. It
	  * does not set isLabelsLoaded or labelsReady.
	  */
	 public static void initLabels() {
	        // Keys are autoboxed to Integer. A lookup must use an int or an Integer:
	        // labels.get(165L) or labels.get("165") finds nothing, because a Long or a String
	        // never equals an Integer.
	        labels.put(1, "Exit");
	        labels.put(2, "User Name");
	        labels.put(3, "Password");
	        labels.put(4, "Login");
	        labels.put(5, "Acme");
	        labels.put(6, "Men\u00fc");
	        labels.put(7, "Oturumu Kapat");
	        labels.put(8, "\u0130zin");
	        labels.put(9, "Seyahat");
	        labels.put(10, "E\u011fitim");
	        labels.put(11, "Fazla \u00e7al\u0131\u015fma");
	        labels.put(12, "Geri");
	        labels.put(13, "Ret Nedeni");
	        labels.put(14, "\u0130zin Detay\u0131");
	        labels.put(15, "Ad Soyad");
	        labels.put(16, "\u0130zin T\u00fcr\u00fc");
	        labels.put(17, "Ba\u015flang\u0131\u00e7 Tarihi");
	        labels.put(18, "Biti\u015f Tarihi");
	        labels.put(19, "Ba\u015flang\u0131\u00e7 Saati");
	        labels.put(20, "Biti\u015f Saati");
	        labels.put(21, "S\u00fcre");
	        labels.put(22, "A\u00e7\u0131klama");
	        labels.put(23, "Onayla");
	        labels.put(24, "Reddet");
	        // Keys 25, 32 and 36 are set to "" on purpose. get returns "" for them rather than
	        // null, so calling toString on the result does not throw.
	        labels.put(25, "");
	        labels.put(26, "Seyahat Detay\u0131");
	        labels.put(27, "Avans Limit");
	        labels.put(28, "Avans Talep");
	        labels.put(29, "G\u00fcn");
	        labels.put(30, "G\u00f6rev T\u00fcr\u00fc");
	        labels.put(31, "Gidilen Yer");
	        labels.put(32, "");
	        labels.put(33, "E\u011fitim Detay\u0131");
	        labels.put(34, "E\ufffditim Tan\ufffdm\ufffd");
	        labels.put(35, "E\ufffditim Yeri");
	        labels.put(36, "");
	        labels.put(37, "Beyaz Yaka");
	        labels.put(38, "Mavi Yaka");
	        labels.put(39, "Toplam");
	        labels.put(40, "\u0130zin Saati");
	        labels.put(41, "\u00dccret Saati");
	        labels.put(42, "Uyar\u0131");
	        labels.put(43, "Hata");
	        labels.put(44, "Talep Onaylanm\u0131\u015ft\u0131r.");
	        labels.put(45, "Talep Reddedilmi\u015ftir.");
	        labels.put(46, "Onay Talebi Bulunmamaktad\u0131r !");
	        // On each pass below 201 the loop stores "" for i and moves on. Keys 47 to 200, 154 in
	        // all, receive "" before the branch at 201 runs.
	        int i = 47;
	        do {
	            // The branch runs once, when i reaches 201, and writes 19 texts: keys 151 to 167,
	            // 172 and 173. They overwrite blanks the loop stored moments earlier. Placed
	            // before the loop, they would have been erased.
	            if (i >= 201) {
	                labels.put(151, "Login failed.");
	                labels.put(152, "Personel bilgileri al\u0131namad\u0131.");
	                labels.put(153, "\u0130K Uygulamalar\u0131");
	                labels.put(154, "\u0130zin bilgileri al\u0131namad\u0131.");
	                labels.put(155, "Seyahat bilgileri al\u0131namad\u0131.");
	                labels.put(156, "E\u011fitim bilgileri al\u0131namad\u0131.");
	                labels.put(157, "Fazla \u00e7al\u0131\u015fma bilgileri al\u0131namad\u0131.");
	                labels.put(158, "\u0130zin Talepleri");
	                labels.put(159, "g\u00fcn");
	                labels.put(160, "Onay / ret bilgisi al\u0131namad\u0131.");
	                labels.put(161, "L\u00fctfen ret nedeni giriniz.");
	                labels.put(162, "saat");
	                labels.put(163, "Fazla \u00c7al\u0131\u015fma Detay\u0131");
	                labels.put(164, "Program\u0131n yeni versiyonu mevcuttur,\nl\u00fctfen y\u00fckleyiniz.");
	                labels.put(165, "L\u00fctfen bekleyiniz...");
	                labels.put(166, "Y\u00fckle");
	                labels.put(167, "\u0130\u015flem bir dakika kadar s\u00fcrebilir, \u015fimdi y\u00fcklemek ister misiniz?\nAcme ikonu i\u015flem s\u0131ras\u0131nda bir miktar kararacak, daha sonra tekrar kendi rengini alacakt\ufffdr.");
	                // Keys 168 to 171 and 174 to 200 keep the "" the loop gave them.
	                labels.put(172, "Se\u00e7iniz...");
	                labels.put(173, "T\u00fcm di\ufffder organizasyon birimleri");
	                break;
	            }
	            labels.put(i, "");
	            i++;
	        } while (true);
	        // Blanks keys 201 to 749, 549 keys. Together with keys 1 to 200 the table then holds
	        // 749 entries, and a second run of initLabels keeps that count because put replaces
	        // existing values.
	        for (i = 201; i < 750; i++) {
	            labels.put(i, "");
	        }
	        // These puts must come after the blanking loop, since the loop writes "" over the same
	        // keys. Every put from here replaces one of those blanks.
	        labels.put(201, "\u00c7\u0131k\u0131\u015f");
	        labels.put(202, "Kullan\u0131c\u0131 Ad\u0131");
	        labels.put(203, "\u015eifre");
	        labels.put(204, "Giri\u015f");
	        labels.put(205, "Kur");
	        labels.put(206, "Bilgi");
	        labels.put(207, "Kay\u0131t bulunamad\u0131");
	        labels.put(208, "F\u00c7 \u00d6n Onay");
	        labels.put(209, "P\ufffdF Onay");
	        labels.put(210, "Aday Onay");
	        labels.put(211, "Vekalet");
	        labels.put(212, "\u0130zin Talep");
	        labels.put(213, "Vazge\u00e7");
	        labels.put(214, "Se\u00e7");
	        labels.put(215, "D\u00fczenle");
	        labels.put(216, "\u0130zin Detay\u0131");
	        labels.put(217, "A\u00e7\u0131klamal\u0131 Onay");
	        labels.put(218, "Bilgi Talebi");
	        labels.put(219, "Ad Soyad");
	        labels.put(220, "\u0130zin T\u00fcr\u00fc");
	        labels.put(221, "Ba\u015flang\u0131\u00e7 Tarihi");
	        labels.put(222, "Biti\u015f Tarihi");
	        labels.put(223, "S\u00fcre");
	        labels.put(224, "A\u00e7\u0131klama");
	        labels.put(225, "Bilgi Talebi");
	        labels.put(226, "Bilgi Talebi Cevab\ufffd");
	        labels.put(227, "A\u00e7\u0131klamal\u0131 Onay");
	        labels.put(228, "Bilgi Talebi");
	        labels.put(229, "Bilgi");
	        labels.put(230, "Ad Soyad");
	        labels.put(231, "G\u00f6rev T\u00fcr\u00fc");
	        labels.put(232, "Ba\u015flan\u0131\u00e7 Tarihi");
	        labels.put(233, "Biti\u015f Tarihi");
	        labels.put(234, "S\u00fcre");
	        labels.put(235, "Gidilen Yer");
	        labels.put(236, "Avans Limit");
	        labels.put(237, "Avans Talep");
	        labels.put(238, "Bilgi");
	        labels.put(239, "Bilgi Talebi");
	        labels.put(240, "Bilgi Talebi Cevab\ufffd");
	        labels.put(241, "Fazla \u00c7al\u0131\u015fma");
	        labels.put(242, "Ad Soyad");
	        labels.put(243, "Ba\u015flang\u0131\u00e7 Tarihi");
	        labels.put(244, "Biti\u015f Tarihi");
	        labels.put(245, "Toplam");
	        labels.put(246, "\u0130zin Saati");
	        labels.put(247, "\u00dccret Saati");
	        labels.put(248, "F\u00c7 \u00d6n Onay Listesi");
	        labels.put(249, "F\u00c7 Nedeni");
	        labels.put(250, "Tarih");
	        labels.put(251, "P\ufffdF Listesi");
	        labels.put(252, "Detay");
	        labels.put(253, "Revizyon");
	        labels.put(254, "\ufffdirket / Fabrika");
	        labels.put(255, "Organizasyon Birimi");
	        labels.put(256, "Pozisyon Tan\ufffdm\ufffd");
	        labels.put(257, "Pozisyon Durumu");
	        labels.put(258, "Yaratan Kullan\ufffdc\ufffd");
	        labels.put(259, "Yaratma Tarihi");
	        labels.put(260, "Tahmini \ufffd\ufffd Ba\ufffd\ufffd");
	        labels.put(261, "\ufffd\ufffdrenim D\ufffdzeyi");
	        labels.put(262, "E\ufffditim B\ufffdl\ufffdm\ufffd");
	        labels.put(263, "Yabanc\ufffd Dil");
	        labels.put(264, "Ya\ufffd Aral\ufffd\ufffd\ufffd");
	        labels.put(265, "Minumum \ufffd\ufffd Tecr\ufffdbesi(Y\ufffdl) ve Alan\ufffd");
	        labels.put(266, "Gerek\ufffde");
	        labels.put(267, "Kadro Tipi");
	        labels.put(268, "Cinsiyet");
	        labels.put(269, "Askerlik Bilgisi");
	        labels.put(270, "\ufffdal\ufffd\ufffdacak \ufffdl / Lokasyon");
	        labels.put(271, "Aday Listesi");
	        labels.put(272, "Aday");
	        labels.put(273, "CV");
	        labels.put(274, "P\ufffdF Bilgisi");
	        labels.put(275, "Ki\ufffdilik Env.");
	        labels.put(276, "\ufffdcret");
	        labels.put(277, "\ufffdng. S\ufffdnav");
	        labels.put(278, "MDF");
	        labels.put(279, "Grup");
	        labels.put(280, "\ufffdirket / Fabrika");
	        labels.put(281, "Ki\ufffdisel Bilgiler");
	        labels.put(282, "Ad\ufffdn\ufffdz");
	        labels.put(283, "Soyad\ufffdn\ufffdz");
	        labels.put(284, "Do\ufffdum Tarihi");
	        labels.put(285, "Cinsiyet");
	        labels.put(286, "Medeni Durumu");
	        labels.put(287, "Askerlik Durumu");
	        labels.put(288, "Tecil/Terhis Tarihi");
	        labels.put(289, "S\ufffdr\ufffdc\ufffd Belgesi");
	        labels.put(290, "Sigara Kullan\ufffdm\ufffd");
	        labels.put(291, "Seyahat Engeli");
	        labels.put(292, "E-Posta");
	        labels.put(293, "\ufffdleti\ufffdim Bilgileriniz");
	        labels.put(294, "Cep Tel");
	        labels.put(295, "Ev Adresi");
	        labels.put(296, "\ufffd\ufffdrenim Bilgileriniz");
	        labels.put(297, "\ufffd\ufffdrenim D\ufffdzeyi");
	        labels.put(298, "Lisans");
	        labels.put(299, "\ufffd\ufffd / Staj Deneyimi ");
	        labels.put(300, "Toplam \ufffd\ufffd / Staj Deneyim S\ufffdreniz");
	        labels.put(301, "Yol \ufffdzni");
	        labels.put(302, "Referanslar\ufffdn\ufffdz");
	        labels.put(303, "Di\ufffder Bilgiler");
	        labels.put(304, "\ufffd\ufffde Ba\ufffdl. Tarih");
	        labels.put(305, "Net Ayl\ufffdk \ufffdcret");
	        labels.put(306, "Di\ufffder Konular");
	        labels.put(307, "Tarih");
	        labels.put(308, "Tarih");
	        labels.put(309, "P\ufffdF Bilgisi");
	        labels.put(310, "Tahmini \ufffd\ufffd Ba\ufffd\ufffd");
	        labels.put(311, "\ufffd\ufffdrenim D\ufffdzeyi");
	        labels.put(312, "E\ufffditim B\ufffdl\ufffdm\ufffd");
	        labels.put(313, "Yabanc\ufffd Dil");
	        labels.put(314, "Ya\ufffd Aral\ufffd\ufffd\ufffd");
	        labels.put(315, "Minumum \ufffd\ufffd Tecr\ufffdbesi(Y\ufffdl) ve Alan\ufffd");
	        labels.put(316, "Gerek\ufffde");
	        labels.put(317, "Kadro Tipi");
	        labels.put(318, "Cinsiyet");
	        labels.put(319, "Askerlik Bilgisi");
	        labels.put(320, "\ufffdal\ufffd\ufffdacak \ufffdl / Lokasyon");
	        labels.put(321, "M\ufffdlakat De\ufffd. F.");
	        labels.put(322, "Organizasyon Birimi");
	        labels.put(323, "Kadro \ufffdste\ufffdi Yap\ufffdlan B\ufffdl\ufffdm / \ufffdnvan");
	        labels.put(324, "M\ufffdlakat Tarihleri");
	        labels.put(325, "Yabanc\ufffd Dil S\ufffdnav Sonucu");
	        labels.put(326, "Aday Hakk\ufffdndaki G\ufffdr\ufffd\ufffdler");
	        labels.put(327, "Ek Bilgi");
	        labels.put(328, "\ufffdcret Ve Yan Hk.");
	        labels.put(329, "\ufffdcret");
	        labels.put(330, "Para Birimi");
	        labels.put(331, "G\ufffdrev Tazminat\ufffd");
	        labels.put(332, "Test Sonu\ufffdlar\ufffd");
	        labels.put(333, "Test Sonu\ufffdlar\ufffd");
	        labels.put(334, "Test Tipi");
	        labels.put(335, "Yaz\ufffdl\ufffd Puan");
	        labels.put(336, "Y.Dil. Yeterlili\ufffdi");
	        labels.put(337, "Ki\ufffdilik Envanteri");
	        labels.put(338, "Vekalet");
	        labels.put(339, "Yeni Kay\ufffdt");
	        labels.put(340, "Vekalet Formu");
	        labels.put(341, "Kaydet");
	        labels.put(342, "Sil");
	        labels.put(343, "\ufffdptal");
	        labels.put(344, "Organizasyon Birimi");
	        labels.put(345, "S\ufffdre\ufffd");
	        labels.put(346, "Pozisyon");
	        labels.put(347, "\ufffdzin Talebi");
	        labels.put(348, "Y\ufffdll\ufffdk \ufffdzin Kota");
	        labels.put(349, "\ufffdcretli Mazeret \ufffdzni");
	        labels.put(350, "Personel Bilgileri");
	        labels.put(351, "Onayda Bekleyen Talepler");
	        labels.put(352, "G\ufffdnl\ufffdk \ufffdzin");
	        labels.put(353, "Saatlik \ufffdzin");
	        labels.put(354, "\ufffdzin T\ufffdr\ufffd");
	        labels.put(355, "Ba\ufffdlang\ufffd\ufffd Tarihi");
	        labels.put(356, "\ufffdzin G\ufffdn\ufffd");
	        labels.put(357, "\ufffdzin G\ufffdn\ufffd Hesapla");
	        labels.put(358, "\ufffd\ufffde D\ufffdn\ufffd\ufffd Tarihi");
	        labels.put(359, "A\ufffd\ufffdklama");
	        labels.put(360, "\ufffdzinde Bulunacak Adres");
	        labels.put(361, "Telefon");
	        labels.put(362, "Onaya G\ufffdnder");
	        labels.put(363, "Saatlik \ufffdzin");
	        labels.put(364, "\ufffdzin T\ufffdr\ufffd ");
	        labels.put(365, "Ba\ufffdlang\ufffd\ufffd Saati");
	        labels.put(366, "Biti\ufffd Saati");
	        labels.put(367, "A\ufffd\ufffdklama");
	        labels.put(368, "\ufffdzinde Bulunacak Adres");
	        labels.put(369, "Telefon");
	        labels.put(370, "Onaya G\ufffdnder");
	        labels.put(371, "L\ufffdtfen tekrar deneyin");
	        labels.put(372, "L\ufffdtfen izin t\ufffdr\ufffdn\ufffd se\ufffdiniz");
	        labels.put(373, "L\ufffdtfen ba\ufffdlang\ufffd\ufffd tarihini se\ufffdiniz ");
	        labels.put(374, "L\ufffdtfen izin g\ufffdn\ufffdn\ufffd giriniz");
	        labels.put(375, "L\ufffdtfen izin g\ufffdn\ufffd hesaplay\ufffdn\ufffdz");
	        labels.put(376, "L\ufffdtfen izin t\ufffdr\ufffdn\ufffd se\ufffdiniz");
	        labels.put(377, "L\ufffdtfen ba\ufffdlang\ufffd\ufffd tarihini se\ufffdiniz");
	        labels.put(378, "L\ufffdtfen ba\ufffdlang\ufffd\ufffd saatini giriniz");
	        labels.put(379, "L\ufffdtfen biti\ufffd saatini giriniz");
	        labels.put(380, "\ufffd\ufffdlem ba\ufffdar\ufffdl\ufffd");
	        labels.put(381, "\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
	        labels.put(382, "L\ufffdtfen a\ufffd\ufffdklama giriniz");
	        labels.put(383, "Aday bilgileri al\ufffdnamad\ufffd");
	        labels.put(384, "Pozisyon Tan\ufffdm\ufffd");
	        labels.put(385, "Poziyon Durumu");
	        labels.put(386, "P\ufffdF Onay Bilgileri Al\ufffdnamad\ufffd");
	        labels.put(387, "Aday Onay Bilgileri Al\ufffdnamad\ufffd");
	        labels.put(388, "Vekalet formu bilgileri al\ufffdnamad\ufffd");
	        labels.put(389, "\ufffdzin Talebi bilgileri al\ufffdnamad\ufffd");
	        labels.put(390, "Aday bilgileri al\ufffdnamad\ufffd");
	        labels.put(391, "Vekalet listesi al\ufffdnamad\ufffd");
	        labels.put(392, "F\ufffd \ufffdn Onay listesi al\ufffdnamad\ufffd");
	        labels.put(393, "F\ufffd \ufffdn Onay Formu");
	        labels.put(394, "P\ufffdF");
	        labels.put(395, "P\ufffdF Detay\ufffd");
	        labels.put(396, "\ufffd\ufffd Ba\ufffdvuru Formu");
	        labels.put(397, "L\ufffdtfen organizasyon birimi se\ufffdiniz");
	        labels.put(398, "L\ufffdtfen s\ufffdre\ufffd bilgisini se\ufffdiniz");
	        labels.put(399, "L\ufffdtfen ba\ufffdlang\ufffd\ufffd tarihini se\ufffdiniz");
	        labels.put(400, "L\ufffdtfen biti\ufffd tarihini se\ufffdiniz");
	        labels.put(401, "L\ufffdtfen pozisyon bilgisini se\ufffdiniz");
	        labels.put(402, "L\ufffdtfen bir say\ufffd giriniz");
	        labels.put(403, "\ufffdzin listesi al\ufffdn\ufffdrken hata olu\ufffdtu");
	        labels.put(404, "P\ufffdF listesi al\ufffdnamad\ufffd");
	        labels.put(405, "Aday listesi al\ufffdnamad\ufffd");
	        labels.put(406, "Aday\ufffdn envanter bilgisi bulunmamaktad\ufffdr");
	        labels.put(407, "Izin t\ufffdr\ufffd bilgileri al\ufffdnamad\ufffd");
	        labels.put(408, "Personel bilgileri al\ufffdnamad\ufffd.\nL\ufffdtfen ekran\ufffdn sa\ufffd \ufffdst k\ufffd\ufffdesindeki Yenile butonuna bas\ufffdn\ufffdz");
	        labels.put(409, "");
	        labels.put(410, "Kapat");
	        // Holds one string of seven quoted, comma-separated day names, not a list. Key 412 has
	        // the same shape with seven short forms, so any caller has to split and unquote the
	        // text.
	        labels.put(411, "\"Pazar\", \"Pazartesi\", \"Sal\ufffd\", \"\ufffdar\ufffdamba\", \"Per\ufffdembe\", \"Cuma\", \"Cumartesi\"");
	        labels.put(412, "\"Pz\", \"Pt\", \"Sa\", \"\ufffda\", \"Pe\", \"Cu\", \"Ct\"");
	        // Twelve quoted, comma-separated month names in one string. Key 414 follows with
	        // twelve short forms in the same shape.
	        labels.put(413, "\"Ocak\", \"\ufffdubat\", \"Mart\", \"Nisan\", \"May\ufffds\", \"Haziran\", \"Temmuz\", \"A\ufffdustos\", \"Eyl\ufffdl\", \"Ekim\", \"Kas\ufffdm\", \"Aral\ufffdk\"");
	        labels.put(414, "\"Oca\", \"\ufffdub\", \"Mar\", \"Nis\", \"May\", \"Haz\", \"Tem\", \"A\ufffdu\", \"Eyl\", \"Eki\", \"Kas\", \"Ara\"");
	        labels.put(415, "Program\ufffdn yeni versiyonu mevcuttur, Y\ufffdkle butonuna t\ufffdklayarak l\ufffdtfen kurulum yap\ufffdn\ufffdz.");
	        labels.put(416, "Bilgi giri\ufffdi i\ufffdin kay\ufffdt bulunamad\ufffd");
	        labels.put(417, "Fazla \ufffdal\ufffd\ufffdma T\ufffdr\ufffd");
	        labels.put(418, "Aday No");
	        labels.put(419, "Acme Toplulu\ufffdu \ufffd\ufffdinden Tan\ufffdd\ufffdklar\ufffdn\ufffdz Var m\ufffd");
	        labels.put(420, "Acme Toplulu\ufffdu \ufffd\ufffdinden Tan\ufffdd\ufffdklar\ufffdn\ufffdz");
	        labels.put(421, "\ufffdifre De\ufffdi\ufffdtir");
	        labels.put(422, "\ufffdifremi Unuttum");
	        labels.put(423, "Eski \ufffdifre");
	        labels.put(424, "Yeni \ufffdifre");
	        labels.put(425, "Yeni \ufffdifre Tekrar");
	        labels.put(426, "Sicil No");
	        labels.put(427, "TC Kimlik No");
	        labels.put(428, "Tamam");
	        // Breaks lines with HTML <br /> tags rather than \n. Key 516 does the same and also
	        // uses tabs and strong tags, so the text shows its markup wherever it is displayed as
	        // plain text.
	        labels.put(429, "\ufffdifreniz cep telefonunuza SMS ile g\ufffdnderilecektir. <br />Cep telefon numaran\ufffdz g\ufffdncel de\ufffdilse, l\ufffdtfen \ufffdK M\ufffdd\ufffdrl\ufffd\ufffd\ufffd ile ileti\ufffdime ge\ufffdiniz");
	        labels.put(430, "Sistemde kay\ufffdtl\ufffd herhangi bir cep telefon numaran\ufffdz bulunmamaktad\ufffdr. L\ufffdtfen \ufffdK M\ufffdd\ufffdrl\ufffd\ufffd\ufffd ile ileti\ufffdime ge\ufffdiniz");
	        labels.put(431, "L\ufffdtfen kullan\ufffdc\ufffd ad\ufffdn\ufffdz\ufffd giriniz");
	        labels.put(432, "L\ufffdtfen eski \ufffdifreyi giriniz");
	        labels.put(433, "L\ufffdtfen yeni \ufffdifreyi giriniz");
	        labels.put(434, "L\ufffdtfen yeni \ufffdifreyi tekrar giriniz");
	        labels.put(435, "Yeni \ufffdifre ve yeni \ufffdifre tekrar bilgileri birbirlerinden farkl\ufffd. L\ufffdtfen tekrar deneyiniz");
	        labels.put(436, "L\ufffdtfen sicil numaran\ufffdz\ufffd giriniz");
	        labels.put(437, "L\ufffdtfen TC kimlik numaran\ufffdz\ufffd giriniz");
	        labels.put(438, "L\ufffdtfen do\ufffdum tarihinizi giriniz");
	        labels.put(439, "L\ufffdtfen cep telefon numaran\ufffdz\ufffd giriniz");
	        labels.put(440, "Bilgiler do\ufffdrulanmad\ufffd");
	        labels.put(441, "Girmi\ufffd oldu\ufffdunuz telefon numaras\ufffd sistemde kay\ufffdtl\ufffd de\ufffdil");
	        // Keys 442, 502 and 503, like keys 1 to 4 and 151, hold English text among the Turkish
	        // labels. A language switch therefore has to replace these keys as well.
	        labels.put(442, "Manage Password");
	        labels.put(443, "\ufffdifre \ufffd\ufffdlemleri");
	        labels.put(444, "Sisteme giri\ufffdiniz yap\ufffdlamad\ufffd, \ufffdifreniz do\ufffdrulanmad\ufffd");
	        labels.put(445, "Kullan\ufffdc\ufffd \ufffd\ufffdlemleri");
	        labels.put(446, "Profilim");
	        labels.put(447, "Bordro");
	        labels.put(448, "\ufffdzin Bilgileri");
	        labels.put(449, "Profil");
	        labels.put(450, "Ad\ufffd Soyad\ufffd");
	        labels.put(451, "\ufffdirket");
	        labels.put(452, "\ufffdnvan\ufffd");
	        labels.put(453, "Topluluk \ufffd\ufffde Giri\ufffd Tarihi");
	        labels.put(454, "K\ufffddemi Te\ufffdvik Hakedi\ufffd Tarihi");
	        labels.put(455, "Emeklilik Hakedi\ufffd Tarihi");
	        labels.put(456, "Y\ufffdll\ufffdk \ufffdzin Hakedi\ufffd Tarihi");
	        labels.put(457, "Cep Telefonu");
	        labels.put(458, "Saat \u00dccreti");
	        labels.put(459, "D\u00f6nem");
	        labels.put(460, "Kazan\u00e7lar");
	        labels.put(461, "Br\u00fct \u00dccret");
	        labels.put(462, "\u0130kramiye");
	        labels.put(463, "G\u00f6rev Tazminat\u0131");
	        labels.put(464, "Sosyal Yard\u0131mlar");
	        labels.put(465, "Di\u011fer Yard\u0131mlar");
	        labels.put(466, "Di\u011fer Kazan\ufffdlar");
	        labels.put(467, "BES");
	        labels.put(468, "Sa\u011fl\u0131k Sigortas\u0131");
	        labels.put(469, "Kaza Sigortas\u0131");
	        labels.put(470, "Toplam Br\u00fct Kazan\u00e7");
	        labels.put(471, "Kesintiler");
	        labels.put(472, "Yasal Kesintiler");
	        labels.put(473, "AG\ufffd");
	        labels.put(474, "Yasal Kes.Snr.Net");
	        labels.put(475, "\u00d6zel Kesintiler");
	        labels.put(476, "\u00d6denen Net Tutar");
	        labels.put(477, "\u0130\u015fveren Paylar\ufffd");
	        labels.put(478, "\u0130\u015fveren Maliyet");
	        labels.put(479, "G\u00f6ster");
	        labels.put(480, "Ayl\u0131k");
	        labels.put(481, "Birikimli");
	        labels.put(482, "Y\u0131ll\u0131k \u00dccretli \u0130zin");
	        labels.put(483, "\u00dccretsiz Mazeret \u0130zin A\u015f\u0131m");
	        labels.put(484, "Serbest Zaman \u0130zni");
	        labels.put(485, "\u00dccretsiz \u0130zin");
	        labels.put(486, "\u0130stirahat - \u0130\u015fyeri Hekimi");
	        labels.put(487, "\u0130stirahat - SGK");
	        labels.put(488, "Sosyal \u0130zinler");
	        labels.put(489, "Sendikal E\u011fitim \u0130zni");
	        labels.put(490, "Sendikal \u0130zin");
	        labels.put(491, "Sendikal Genel Kurul \u0130zni");
	        labels.put(492, "Ta\u015f\u0131nma \u0130zni");
	        labels.put(493, "Bakiye");
	        labels.put(494, "Kota");
	        labels.put(495, "Y\u0131l \u0130\u00e7i Kul.");
	        labels.put(496, "Kalan");
	        labels.put(497, "Beyaz Yaka veya Mavi Yaka bilgisi eksik oldu\ufffdundan i\u015fleme devam edilemiyor");
	        labels.put(498, "Departman");
	        labels.put(499, "Malzeme");
	        labels.put(500, "Miktar");
	        labels.put(501, "Teslim Tarihi");
	        labels.put(502, "Change Password");
	        labels.put(503, "Forgot Password");
	        labels.put(504, "SAT");
	        // The text contains the literal token EXP_LEFT_DAYS. initLabels stores it unchanged,
	        // and no code in this class replaces the token.
	        labels.put(505, "\ufffdifreniz EXP_LEFT_DAYS g\ufffdn i\ufffdinde ge\ufffderlili\ufffdini yitirecektir. \ufffdifrenizi Kullan\ufffdc\ufffd \ufffd\ufffdlemleri Men\ufffds\ufffd\ufffdnden de\ufffdi\ufffdtirebilirsiniz");
	        labels.put(506, "Sisteme giri\ufffdiniz yap\ufffdlamad\ufffd, hesab\ufffdn\ufffdz ge\ufffdici olarak kilitlidir");
	        labels.put(507, "Sisteme giri\ufffdiniz yap\ufffdlamad\ufffd, kullan\ufffdc\ufffd veya \ufffdifre ge\ufffderli de\ufffdil");
	        labels.put(508, "\ufffdifreniz bug\ufffdn ge\ufffderlili\ufffdini yitirecektir. \ufffdifrenizi Kullan\ufffdc\ufffd \ufffd\ufffdlemleri Men\ufffds\ufffd\ufffdnden de\ufffdi\ufffdtirebilirsiniz");
	        labels.put(509, "Sat\ufffdnalma talepleri bilgisi al\ufffdnamad\ufffd");
	        labels.put(510, "SAT Listesi");
	        labels.put(511, "G\ufffdncel SAT listesi al\ufffdnamad\ufffd");
	        labels.put(512, "G\ufffdncel SAT detay listesi al\ufffdnamad\ufffd");
	        labels.put(513, "SAT detay listesi al\ufffdnamad\ufffd");
	        labels.put(514, "\ufffdifreniz yar\ufffdn sonlanacakt\ufffdr. \ufffdifrenizi Kullan\ufffdc\ufffd \ufffd\ufffdlemleri Men\ufffds\ufffd\ufffdnden de\ufffdi\ufffdtirebilirsiniz");
	        labels.put(515, "\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz, l\ufffdtfen bilgilerinizi kontrol ediniz. Minimum \ufffdifre uzunlu\ufffdu, \ufffdifre karma\ufffd\ufffdkl\ufffd\ufffd\ufffd ve daha \ufffdnce girmi\ufffd oldu\ufffdunuz \ufffdifrelerle farkl\ufffdl\ufffdklarla ilgili gereksinimlere dikkat ediniz.");
	        labels.put(516, "<strong>Yeni \ufffdifrenizde Dikkat Etmeniz Gerekenler:</strong><br /><br />1.\t\ufffdifreniz 8 karakterden az olmamal\ufffdd\ufffdr.<br />2.\tHarf, rakam ve !&#$%+ i\ufffdaretlerinden olu\ufffdmal\ufffdd\ufffdr. <br />3.\tT\ufffdrk\ufffde\ufffdye \ufffdzg\ufffd harfler kullan\ufffdlmamal\ufffdd\ufffdr. (\ufffd,\ufffd,\ufffd,\ufffd,\ufffd,\ufffd,\ufffd,\ufffd,\ufffd,\ufffd,\ufffd)<br />4.\tKullan\ufffdc\ufffd ad\ufffdn\ufffdz\ufffd i\ufffdermemelidir.<br />5.\tYeni \ufffdifreniz eski son 3 \ufffdifrenizden farkl\ufffd olmal\ufffdd\ufffdr.<br />");
	        labels.put(517, "Organizasyon Birim");
	        labels.put(518, "SAS Listesi");
	        labels.put(519, "Sat\ufffdc\ufffd");
	        labels.put(520, "Miktar");
	        labels.put(521, "Fiyat");
	        labels.put(522, "Tutar");
	        labels.put(523, "Malzeme");
	        labels.put(524, "Departman");
	        labels.put(525, "SAS Detay");
	        labels.put(526, "SAT Detay");
	        labels.put(527, "Teklif Listesi");
	        labels.put(528, "(ONAYLI)");
	        labels.put(529, "Teklif");
	        labels.put(530, "Detay");
	        labels.put(531, "SE\ufffd\ufffdLENLER");
	        labels.put(532, "Malzeme");
	        labels.put(533, "Firma");
	        labels.put(534, "Miktar");
	        labels.put(535, "Birim Fiyat");
	        labels.put(536, "Teslim Tarihi");
	        labels.put(537, "SE\ufffd\ufffdLENLER \ufffdZET");
	        labels.put(538, "Firma");
	        labels.put(539, "\ufffddeme S\ufffdresi");
	        labels.put(540, "Miktar");
	        labels.put(541, "Toplam Tutar");
	        labels.put(542, "DE\ufffdERLEND\ufffdRME");
	        labels.put(543, "Teklif Vermeyen Firmalar");
	        labels.put(544, "Teklifi Uygun Bulunmayan Firmalar");
	        labels.put(545, "NOTLAR");
	        labels.put(546, "Onayla");
	        labels.put(547, "Reddet");
	        labels.put(548, "Y\u00f6nlendir");
	        labels.put(549, "Detay");
	        labels.put(550, "Onay Y\u00f6nlendirme");
	        labels.put(551, "Onay\u0131 Geri Al");
	        labels.put(552, "\u0130\u015flem s\u0131ras\u0131nda hata olu\u015ftu. L\u00fctfen ba\u011flant\u0131n\u0131z\u0131 kontrol edip tekrar deneyiniz");
	        labels.put(553, "L\ufffdtfen se\ufffdiniz");
	        labels.put(554, "Sat\ufffdnalma Uygulamalar\ufffd");
	        labels.put(555, "Sat\ufffdnalma Talepleri");
	        labels.put(556, "Sat\ufffdnalma Sipari\ufffdleri");
	        labels.put(557, "Teklif");
	        labels.put(558, "Sat\ufffdnalma");
	        labels.put(559, "Sat\ufffdnalma sipari\ufffdleri bilgisi al\ufffdnamad\ufffd");
	        labels.put(560, "Kullan\ufffdc\ufffd \ufffd\ufffdlemleri");
	        labels.put(561, "Men\ufffd");
	        labels.put(562, "Teklif Detay");
	        labels.put(563, "Teklif bilgileri al\ufffdnamad\ufffd");
	        labels.put(564, "E-Posta");
	        labels.put(565, "Fazla \u00c7al\u0131\u015fma");
	        labels.put(566, "\u00dccretli Mazeret \u0130zni");
	        labels.put(567, "Yol \u0130zni");
	        labels.put(568, "g\u00fcn");
	        labels.put(569, "saat");
	        labels.put(570, "Kullan\ufffdc\ufffd Ad\ufffd");
	        labels.put(571, "Kullan\ufffdc\ufffd Ad\ufffd");
	        labels.put(572, "Cep Tel");
	        labels.put(573, "\ufffdK Uygulamalar\ufffd");
	        labels.put(574, "Ge\ufffdersiz Kullan\ufffdc\ufffd");
	        labels.put(575, "\ufffdK Uygulamalar\ufffd");
	        labels.put(576, "Bilgi al\u0131namad\u0131");
	        labels.put(577, "Denkle\u015ftirme izni");
	        labels.put(578, "F\u00c7 Se\ufffdim");
	        labels.put(579, "\u00dccret");
	        labels.put(580, "Serbest Zaman");
	        labels.put(581, "Denkle\u015ftirme");
	        labels.put(582, "Denkle\u015ftirme Saati");
		    // The longest label. It separates paragraphs with \n\n, so it assumes a view that
		    // keeps line breaks.
		    labels.put(583, "Sat\ufffdnalma Talepleri: Acme t\ufffdm gruplar sat\ufffdnalma talep onaylar\ufffdn\ufffd kapsamaktad\ufffdr.\n\nTeklif Talepleri: Alfa MM-SRM, Kimyasallar Soda SRM, Beta MM-SRM, Delta MM-SRM teklif talep onaylar\ufffdn\ufffd kapsamaktad\ufffdr.\n\nSat\ufffdnalma Siparisleri: Gamma Ve Omega \ufffdirketler Grubu sat\ufffdnalma sipari\ufffd onaylar\ufffdn\ufffd kapsamaktad\ufffdr.");
	        labels.put(584, "FM Mesaj\ufffd...");
	        // Keys 585 to 592 are set to "" explicitly. Without these lines they would still hold
	        // the "" from the blanking loop.
	        labels.put(585, "");
	        labels.put(586, "");
	        labels.put(587, "");
	        labels.put(588, "");
	        labels.put(589, "");
	        labels.put(590, "");
	        labels.put(591, "");
	        labels.put(592, "");
	        // This value begins with @ and is not a caption like its neighbours, so code that
	        // shows labels as text should not treat this key as one.
	        labels.put(593, "@corp.example");
	        labels.put(594, "De\ufffderlendirme");
	        labels.put(595, "Notlar");
	        // Keys 596 to 600 get no put, so they keep the "" from the blanking loop.
	        labels.put(601, "MDF Listesi");
	        labels.put(602, "MDF");
	        labels.put(603, "Kaydet");
	        labels.put(604, "Tamamla");
	        labels.put(605, "Form ba\ufffdar\ufffdyla kaydedilmi\ufffdtir.\n\nFormu sonland\ufffdrmak i\ufffdin t\ufffdm bilgileri doldurup 'Tamamla' butonuna t\ufffdklay\ufffdn\ufffdz.");
	        labels.put(606, "Kay\u0131t s\u0131ras\u0131nda hata olu\u015ftu.");
	        labels.put(607, "Form ba\ufffdar\ufffdyla tamamlanm\ufffd\ufffdt\ufffdr.");
	        labels.put(608, "De\ufffderleme Fiyat\ufffd");
	        labels.put(609, "Alfa Sat\ufffdnalma Uygulamalar\ufffd");
	        labels.put(610, "Beta Sat\ufffdnalma Uygulamalar\ufffd");
	        labels.put(611, "Kimyasallar Sat\ufffdnalma Uygulamalar\ufffd");
	        labels.put(612, "Delta Sat\ufffdnalma Uygulamalar\ufffd");
	        labels.put(613, "Merkez Sat\ufffdnalma Uygulamalar\ufffd");
	        labels.put(614, "A\ufffd\ufffdklama");
	        labels.put(615, "\ufffdretim Yeri");
	        labels.put(616, "\ufffdlgili Ki\ufffdi");
	        // Keys 617 to 620 keep "" from the blanking loop.
	        labels.put(621, "Referanslar");
	        labels.put(622, "Referans");
	        labels.put(623, "Referanslar");
	        labels.put(624, "Ad Soyad");
	        labels.put(625, "Pozisyon");
	        labels.put(626, "\ufffdal\ufffd\ufffdt\ufffd\ufffd\ufffd \ufffdirket");
	        labels.put(627, "Tan\ufffdma Nedeni");
	        labels.put(628, "Tan\ufffdma S\ufffdresi");
	        // Keys 629 and 630 keep "" from the blanking loop.
	        labels.put(631, "Projeler");
	        labels.put(632, "Faaliyet T\ufffdrleri");
	        labels.put(633, "L\ufffdtfen faaliyet t\ufffdr\ufffdn\ufffd se\ufffdiniz");
	        labels.put(634, "Proje Ad\ufffd");
	        labels.put(635, "Faaliyet T\ufffdr\ufffd");
	        labels.put(636, "Dosyalar");
	        labels.put(637, "Toplam");
	        labels.put(638, "Kalem Toplam\ufffd");
	        labels.put(639, "Kalem Not");
	        labels.put(640, "Dosya");
	        labels.put(641, "Ara\ufffd Kiralama");
	        labels.put(642, "Ara\ufffd Kiralama Talebi");
	        labels.put(643, "Y\ufffdnetici De\ufffderlendirmeleri");
	        labels.put(644, "Ara\ufffd kiralama talebi var");
	        labels.put(645, "\u0130\u015fleminiz ger\u00e7ekle\u015ftirilemedi! L\u00fctfen ana sayfay\u0131 yeniden \u00e7a\u011f\u0131r\u0131p tekrar deneyiniz.");
	        labels.put(646, "Acme G\ufffdncel");
	        labels.put(647, "CAMPORT WEB");
	        labels.put(648, "\ufffdLET\ufffd\ufffd\ufffdM MERKEZ\ufffd");
	        labels.put(649, "T\ufffdM UYGULAMALAR");
	        labels.put(650, "HROne \u0130leti\u015fim Merkezi");
	        labels.put(651, "\u00c7al\u0131\u015fan Veri Merkezi");
	        labels.put(652, "Performans Geli\u015fim Sistemi");
	        labels.put(653, "D\ufffdJ\ufffdTAL \ufffd\ufffd B\ufffdRL\ufffd\ufffd\ufffd UYGULAMALARI");
	        labels.put(654, "\u0130\u015f Ak\u0131\u015f Y\u00f6netimi (eBA)");
	        labels.put(655, "L\u00fctfen cihaz\u0131n\u0131za SuccessFactors uygulamas\u0131n\u0131 kurunuz.");
	        labels.put(656, "L\u00fctfen cihaz\u0131n\u0131za Fiori uygulamas\u0131n\u0131 kurunuz.");
	        labels.put(657, "L\u00fctfen cihaz\u0131n\u0131za Teams uygulamas\u0131n\u0131 kurunuz.");
	        labels.put(658, "L\u00fctfen cihaz\u0131n\u0131za BlueJeans uygulamas\u0131n\u0131 kurunuz.");
	        labels.put(659, "L\u00fctfen cihaz\u0131n\u0131za Google Authenticator uygulamas\u0131n\u0131 kurunuz."); 
	        labels.put(660, "L\u00fctfen cihaz\u0131n\u0131za Microsoft Authenticator uygulamas\u0131n\u0131 kurunuz.");
	        labels.put(661, "L\u00fctfen cihaz\u0131n\u0131za Intune uygulamas\u0131n\u0131 kurunuz.");
	        labels.put(662, "L\u00fctfen cihaz\u0131n\u0131za eBA Mobile uygulamas\u0131n\u0131 kurunuz.");
	        labels.put(663, "HROne \ufffdleti\ufffdim Merkezi'ne ba\ufffdlan\ufffdrken hata olu\ufffdtu. L\ufffdtfen daha sonra tekrar deneyiniz.");
	        labels.put(664, "\u00c7\u0131k\u0131\u015f");
	        labels.put(665, "KULLANICI \ufffd\ufffdLEMLER\ufffd");
	        labels.put(666, "SATINALMA H\ufffdZMETLER\ufffd");
	        labels.put(667, "Sat\u0131nalma Talepleri");
	        labels.put(668, "Sat\u0131nalma Teklifleri");
	        labels.put(669, "Sat\u0131nalma Sipari\u015fleri");
	        labels.put(670, "\ufffdK H\ufffdZMETLER\ufffd");
	        labels.put(671, "\u0130zin Giri\u015fi");
	        labels.put(672, "\u0130zin Onaylar\u0131");
	        labels.put(673, "Ger\u00e7ekle\u015fen Fazla \u00c7al\u0131\u015fma Onay\u0131");
	        labels.put(674, "Fazla \u00c7al\u0131\u015fma Plan Onay\u0131");
	        labels.put(675, "Vekalet");
	        labels.put(676, "\ufffd\ufffd Talebi Onay\ufffd");
	        labels.put(677, "M\ufffdlakat De\ufffderlendirme Formu");
	        labels.put(678, "Teklif Onay Formu");
	        labels.put(679, "T\u00fcm Uygulamalar");
	        labels.put(680, "Camport");
	        labels.put(681, "Seyahat Onaylar\u0131");
	        labels.put(682, "Elektronik Fatura");
	        labels.put(683, "E-Ar\ufffdiv Fatura");
	        labels.put(684, "E-Defter");
	        labels.put(685, "G\u00fcnl\u00fck Yemek Men\u00fcs\u00fc");
	        labels.put(686, "Servis G\u00fczergahlar\u0131");
	        labels.put(687, "DESTEK H\u0130ZMETLER\u0130");
	        labels.put(688, "BT Yard\u0131m Masas\u0131");
	        labels.put(689, "Foto\u011fraf Galerisi");
	        labels.put(690, "Video Galerisi");
	        labels.put(691, "TR-EN Terimler S\u00f6zl\u00fc\u011f\u00fc");
	        labels.put(692, "Alfa Ma\u011f. Kul\u00fcp Kart");
	        labels.put(693, "SRM");
	        labels.put(694, "Al\u0131m Onay");
	        labels.put(695, "Bilgi Notu");
	        labels.put(696, "Giri\u015f");
	        labels.put(697, "Izin Bakiyesi");
	        labels.put(698, "\u00c7al\u0131\u015fan Destek Hatt\u0131n\u0131 Ara");
	        labels.put(699, "L\ufffdtfen cihaz\ufffdn\ufffdza Avita uygulamas\ufffdn\ufffd kurunuz.");
	        labels.put(700, "Arama s\ufffdras\ufffdnda hata olu\ufffdtu.");
	        labels.put(701, "L\u00fctfen uygulamaya \u00e7a\u011fr\u0131 yapma izni veriniz.");
	        labels.put(702, "H\u0131zl\u0131 Arama");
	        labels.put(703, "Bekleyen Onaylar"); 
	        labels.put(704, "E-POSTA");
	        labels.put(705, "NAR-\u00d6neri Geli\u015ftirme Sistemi");
	        labels.put(706, "Ger\u00e7ekle\u015fen Fazla \u00c7al\u0131\u015fma Giri\u015fi");
	        labels.put(707, "Fazla \u00c7al\u0131\u015fma Plan Giri\u015fi");
	        // The last key with text. Keys 709 to 749 stay "", and every key of 750 or more stays
	        // absent.
	        labels.put(708, "Sat\u0131nalma Talepleri ve Sipari\u015fleri");
	    }

		/**
		 * Finishes each tracked activity whose reference is still set, in tracking order, then
		 * empties the list. Activities tracked afterwards start a new list.
		 */
		public static void finishActivities(Activity activity)
		{
			for (WeakReference<Activity> activity2 : activities)
			{
				// trackActivity never adds null. The list is public, though, so the check covers
				// entries other code might have added.
				if (activity2 != null)
				{
					if (activity2.get() != null)
					{
						(activity2.get()).finish();
					}
				}
			}
			
			// The list is cleared only after the loop ends. Removing entries inside the for-each
			// would throw ConcurrentModificationException.
			activities.clear();
		}
		
	    /**
	     * Used in this order: the caller sets progressDialog, then calls execute() once, since an
	     * AsyncTask instance cannot be executed a second time. The body read in doInBackground
	     * reaches onPostExecute through responseText, and AsyncTask makes that background write
	     * visible on the main thread.
	     */
	    public static class ActivityEventTask extends AsyncTask<Void, Void, Void>
	    {
	    	// default verifier captured when the class was initialised
	    	private static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	    	
	    	/**
	    	 * The task's own dialog, separate from AppState.progressDialog. onPostExecute
	    	 * dismisses only this one.
	    	 */
	    	public ProgressDialog progressDialog;
	    	public String responseText = "";
	    	
	        @Override
	        public Void doInBackground(Void... voids)
	        {
	        	HttpsURLConnection connection = null;
	            SSLContext ctx = null;
	            HostnameVerifier hostnameVerifier = defaultHostnameVerifier;
	            // https stuff...
	            try {
	                // Passing null for key managers, trust managers and random source makes init
	                // use the platform defaults. Certificates are therefore checked against the
	                // platform trust store.
	                ctx = SSLContext.getInstance("SSL");
	                ctx.init(null, null, null);
	                // The verifier below is applied to this task's connection only, not to other
	                // HttpsURLConnections in the process. The wrapped verifier was captured once,
	                // when the class was initialised, so running the task many times builds a
	                // fresh wrapper around the same platform verifier instead of nesting wrappers.
	                hostnameVerifier = new HostnameVerifier() {
	                    @Override
	                    public boolean verify(String host, SSLSession session) {
	                        // The host check runs first and short-circuits. "MobileAppSrv.example"
	                        // passes it and is then verified by the platform verifier, while
	                        // "portal.example" returns false without reaching the platform
	                        // verifier.
	                        return host.equalsIgnoreCase("mobileappsrv.example") && defaultHostnameVerifier.verify(host, session);
	                    }
	                };
	            }
	            catch (Exception e) {e.printStackTrace();}
	            // The three AppState fields are read when doInBackground runs on the worker
	            // thread, not when execute() is called. rnd takes a fresh Random int, possibly
	            // negative, so no two requests are likely to share a URL.
	            String urlStr = "https://mobileappsrv.example/CM/DBHandler.aspx?rnd=" + Integer.toString(new Random().nextInt()) + "&USER_ID=" + AppState.userId + "&CONTENT_INFO=" + AppState.contentInfo + "&ACTIVITY=" + AppState.activityName + "&DEVICE_TYPE=Android";
	            Log.d("zuzu","zuzu urlStr: " + urlStr);
	            try
	            {
	                URL url = new URL(urlStr);
	                connection = (HttpsURLConnection) url.openConnection();
	                // Like the hostname verifier, the socket factory is set on this connection
	                // only. If the block above threw before ctx was assigned, ctx is still null
	                // here. The call then throws inside this try, no request is sent, and
	                // responseText keeps its previous value.
	                connection.setSSLSocketFactory(ctx.getSocketFactory());
	                connection.setHostnameVerifier(hostnameVerifier);
	                // 60000 ms gives the connection 60 seconds to open before it fails with an
	                // exception, which the catch below logs.
	                connection.setConnectTimeout(60000);
	                connection.setRequestMethod("GET");
	                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	                // setUseCaches(false) means the platform response cache is not consulted, so
	                // each run asks the server again.
	                connection.setUseCaches(false);
	                connection.setDoOutput(true);
	                // getResponseCode sends the request and waits for the status line. The code is
	                // only logged, and execution continues to the body read whatever the status.
	                Log.d("ALOOO", "CONN GET RESPO CODE: " + connection.getResponseCode());
	                int ch;
	                StringBuilder sb = new StringBuilder();

	                // For a status of 400 or more, HttpURLConnection's getInputStream throws, so
	                // the catch logs and responseText keeps its earlier value. The body is decoded
	                // as UTF-8 whatever the response headers say.
	                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
	                
	                // read returns -1 at end of stream and otherwise a value from 0 to 65535, so
	                // the cast to char loses nothing. Reading stops only at end of stream.
	                while((ch = reader.read()) >= 0) {
	                    sb.append((char) ch);
	                }

	                // responseText is assigned only after the whole body has been read. A failure
	                // during the read leaves the previous text in place, not a partial body.
	                responseText = sb.toString();
	                reader.close();
	            }
	            catch (Exception e)
	            {
	            	 Log.d("ALOOO", "EXCEPTION IN CONN: " + e.getMessage());
	            }
	            finally
	            {
	            	// Runs on success and on every caught exception. connection is null only when
	            	// building the URL or opening the connection failed.
	            	if (connection != null)
	            	{
	                    connection.disconnect();
	                }
	            }
	        	
				// The Void result carries nothing. The outcome travels in responseText instead.
				return null;
	        }
	        
	        @Override
	        public void onPreExecute() {
	            super.onPreExecute();
	        }
	        
	        @Override
	        public void onPostExecute(Void voids) {
	        	super.onPostExecute(voids);
	        	try {
	        		// If the caller did not set progressDialog, this throws NullPointerException.
	        		// The catch below logs it, and the clearing of responseText is skipped, so the
	        		// body stays on the task.
	        		progressDialog.dismiss();
	        		Log.d("KONTROL_","Response is : " + responseText);
	        		if (responseText.contains("<!--starting--><GNS><STATUS>0</STATUS><ERRMSG></ERRMSG></GNS>"))
	        		{
	        		} 
	        		// After logging, the body is cleared so the task no longer holds it.
	        		responseText = ""; 
	        	} 
	        	catch (Exception e) {
	        		Log.d("KONTROL_","at the end of the postExecute: " + e.getMessage());
	        	}
	        	
	        }
	    }
	    
	    
	/**
	 * Although declared after the nested class, these are still static fields of AppState. Java
	 * initialises static fields in textual order, so secimHandler and yetkinlikHandler are built
	 * in the same class initialisation as the Handlers above and need the same Looper thread.
	 */
	public static int seviyeSelectedRowId = -1;
	public static String selectedObjId = "";
	public static boolean yetkinlikReasonReady = false;
	public static String orgId = "";
	public static String prcId = "";
	public static String plans = "";
	public static boolean waiting = false;
	public static int selectedReferenceIndex = 0;
	public static String selectedFile = "";
	public static int selectedPifIndex = 0;
	public static int yetkinlikTipi = 0;
	public static int yetkinlikRowId = 0;
	public static int selectedCompetencyGroupIndex = -1;
	public static boolean secimFormRequested = false;
	public static Handler secimHandler = new Handler();
	public static Handler yetkinlikHandler = new Handler();
	public static int completeRequested = 0;
	public static String lastRequest = "";
	public static String lastResponse = "";
	public static String sessionMarker = "";
	public static String pendingAction = "";
	/**
	 * Starts at 0, and reset sets it back to 0.
	 */
	public static int uiInitialized = 0;
	public static int accountState = 0;
	public static String liveMode = "";
	public static String serverUrl = "";
	public static boolean sessionFlag = false;
	public static int counter = 0;
	public static String mainModule = "";
	public static String returnModule = "";
	public static int notificationFlag = 0;
	public static int notificationColor = 0;
	public static String favString = "";
	public static int profileRequested = 0;
	public static int bordroRequested = 0;
	public static int izinBakiyesiRequested = 0;
	public static int skipUpdate = 0;
	public static String pushToken = "";
	public static String fazlaMesaiFilter = "";
	public static boolean labelsPending = false;
	public static String managerFlag = "";
	public static int menuFlag0 = 0;
	public static int menuFlag1 = 0;
	public static int menuFlag2 = 0;
	public static int loginState = 0;
	public static String cachedUserId = "";
	public static int savedUserMode = -1;
	public static int pageThreeStatus = 0;
	public static int pageFourStatus = 0;
	public static String httpUser = "";
	public static String httpPassword = "";
	public static String fmOrigin = "";
	public static int approvedFlag = 0;
	public static int selectedSatIndex = 0;
	public static int activeSatIndex = 0;
	public static int selectedSasIndex = 0;
	public static int activeSasIndex = 0;
	public static int screenHeight = 0;
	public static String onayRetRows = "";
	/**
	 * Both lists hold Strings compared by equals. Neither is cleared by reset, so their entries
	 * carry over into the next session.
	 */
	public static ArrayList<String> satIdList = new ArrayList<String>();
	public static ArrayList<String> idList = new ArrayList<String>();
	public static int selectedEwfIndex = 0;
	public static int socketShutDown = 0;
	public static String subtype = "";
	public static String endDate = "";
	public static String address = "";
	public static String phone = "";
	public static String carPlate = "";
	public static String projectCode = "";
	public static String activityCode = "";
	public static boolean requestPending = false;
	public static boolean sendPending = false;
	public static String begHour = "";
	public static String begMinute = "";
	public static String endHour = "";
	public static String endMinute = "";
	public static int pendingCode = 0;
	public static boolean returnToListFlag = false;
	public static String lastItype = "";
	public static String lastUname = "";
	public static String lastLangu = "";
	public static int approveClicked = 0;
	public static String selectedUguids = "";
	public static int actionType = 0;
	public static String begUz = "";
	public static String endUz = "";
	public static String secim = "";
	public static int actionStarted = 0;
	public static String resultDetail = "";
	public static String returnScreen = "";
	public static int formValid = 0;
	public static String startPageId = "";
	public static int userOpsCaller = 0;
	public static String currentTitle = "";
	public static int flowMode = 0;
	public static int selectedDetail = 0;
	public static String valueLimit = "";
	public static String valueAdvance = "";
	public static int activeTeklifYonlendirilenUserIndex = 0;
	public static String srmFilter = "";
	public static String fmOnOnayOrigin = "";
	public static String username = "";
	public static String oldPassword = "";
	public static String newPassword = "";
	public static String newPasswordRepeat = "";
	public static boolean passwordSubmitted = false;
	public static boolean validationPassed = false;
	public static int validationFlag = 0;
	public static int rootActivityState = 0;
	public static int alesStatus = 0;
	public static String resetUserId = "";
	public static String resetPersonnelNo = "";
	public static String resetTcNo = "";
	public static String resetBirthDate = "";
	public static String resetPhone = "";
	public static boolean validationRequested = false;
	public static String labelVersion = "";
	public static boolean updateRequired = false;
	public static boolean labelsLoading = false;
	/**
	 * Host portal.example differs from homeUrl's portal-test.example, so sameHost(homeUrl,
	 * camportPageUrl) returns false.
	 */
	public static String camportPageUrl = "https://portal.example/tr/Sayfalar/default.aspx";
	public static String bannerUrl = "";
	public static int screenWidth = 0;
	public static String password = "";
	public static String talepXml = "";
	public static String itemType = "";
	/**
	 * Upper-case "TR", while homeUrl carries lang=tr in lower case. Code that compares the two
	 * must ignore case.
	 */
	public static String language = "TR";
	public static String sourceScreen = "";
	public static String selectedIndexes = "";
	public static String kullaniciOrigin = "";
	public static String izinOrigin = "";
	public static String seyahatOrigin = "";
	public static int satRootLevel = 0;
	public static int teklifRootLevel = 0;
	public static int logoutFlag = 0;
	public static int pageState = 0;
	public static String appType = "";
	public static boolean pendingLoad = false;
	/**
	 * Starts as empty text. Passing it to sameHost in that state gives a Uri with no host, so the
	 * result is false.
	 */
	public static String externalUrl = "";
}
