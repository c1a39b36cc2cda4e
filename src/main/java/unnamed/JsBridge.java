package unnamed;

import android.webkit.JavascriptInterface;

import com.elsaza.sisecamcamport.mobile.AppState;

import java.util.ArrayList;

/**
 * The "Android" object of the form pages that hand their values back to the activity. Each
 * method only stores the page's values in AppState; the activity's pollers (or its wait loop)
 * read them on the main thread.
 */
public class JsBridge {

	public JsBridge() {
	}

	/**
	 * MDF level page (mdf_secim.html): the chosen level (0-based, as [!PROfC_ROW_NUM!]) and the
	 * chosen check items of that level (comma-separated [!TEXT_ROW_NUM!] values). MDFActivity's
	 * yetkinlikPoller then runs showYetkinlikReason.
	 */
	@JavascriptInterface
	public void SHOW_MDF_YETKINLIK_NEDEN(String seviyeRowId, String checkItems) {
		ArrayList<Integer> items = new ArrayList<Integer>();
		if (checkItems != null) {
			for (String item : checkItems.split(",")) {
				if (item.trim().length() > 0) {
					items.add(Integer.parseInt(item.trim()));
				}
			}
		}
		int row = -1;
		if (seviyeRowId != null && seviyeRowId.trim().length() > 0) {
			row = Integer.parseInt(seviyeRowId.trim());
		}
		AppState.selectedCheckItems = items;
		AppState.seviyeSelectedRowId = row;
		AppState.yetkinlikReasonReady = true;
	}

	/**
	 * Proxy form (vekalet_form.html): the form values VekaletDetay01Activity's Kaydet waits for.
	 * Clearing AppState.waiting ends that wait; the activity checks the values itself.
	 */
	@JavascriptInterface
	public void Ales(String orgId, String prcId, String begda, String endda, String plans) {
		AppState.orgId = orgId == null ? "" : orgId;
		AppState.prcId = prcId == null ? "" : prcId;
		AppState.beginDate = begda == null ? "" : begda;
		AppState.endDate = endda == null ? "" : endda;
		AppState.plans = plans == null ? "" : plans;
		AppState.waiting = false;
	}

	/**
	 * Daily leave form (izin_talep_gunluk.html) of IzinTalepDetay01Activity and
	 * IzinTalepCalisanDetay01Activity: the form values their send button waits for. The option
	 * values carry a leading space, so every value is trimmed. With a project chosen, the leave
	 * type is the R&D one and the activity type is kept; without one, no activity type is sent.
	 * Clearing AppState.sendPending ends the activity's wait.
	 */
	@JavascriptInterface
	public void Ales(String subty, String begda, String abwtg, String endda, String acklm, String adres,
			String telef, String yoliz, String aufnr, String subtyArge, String falyt) {
		AppState.projectCode = trim(aufnr);
		AppState.subtype = AppState.projectCode.equals("") ? trim(subty) : trim(subtyArge);
		AppState.activityCode = AppState.projectCode.equals("") ? "" : trim(falyt);
		AppState.beginDate = trim(begda);
		AppState.absenceReason = trim(abwtg);
		AppState.endDate = trim(endda);
		AppState.description = trim(acklm);
		AppState.address = trim(adres);
		AppState.phone = trim(telef);
		AppState.carPlate = trim(yoliz);
		AppState.sendPending = false;
	}

	/**
	 * Daily leave form's day-count button: the leave type, start date and day count that the
	 * activity's poller sends as an IZIN_TALEP ISLEM H request for the return date.
	 */
	@JavascriptInterface
	public void ISE_DONUS_TARIHI_HESAPLA(String subty, String begda, String abwtg) {
		AppState.subtype = trim(subty);
		AppState.beginDate = trim(begda);
		AppState.absenceReason = trim(abwtg);
		AppState.requestPending = true;
	}

	private static String trim(String value) {
		return value == null ? "" : value.trim();
	}
}
