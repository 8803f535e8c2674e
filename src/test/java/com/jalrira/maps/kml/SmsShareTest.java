/*
 * Tests sharing a POI as a binary SMS on port 16021. The picker test installs ContactsStandIn as
 * the contacts provider and fills it with contact(). The send test opens PoiSendActivity for a
 * freshly stored POI and reads what Robolectric's SmsManager shadow captured. The receive test
 * feeds that captured message back as an incoming PDU broadcast through SmsNetwork. The message
 * body is "N" + lat + "," + lng + "," + title + "N"; the receiver must store it as a new POI,
 * announce it with a MessabeBox and a toast, and ignore bodies that do not parse.
 */
package com.jalrira.maps.kml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrira.maps.MessabeBox;
import com.jalrira.mobileEbook.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.andnav.osm.util.GeoPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSmsManager.DataMessageParams;
import org.robolectric.shadows.ShadowToast;

import standin.ContactsStandIn;
import standin.SmsNetwork;

/** Sharing a POI by data SMS: the contact picker, sending, and receiving on port 16021. */
@RunWith(RobolectricTestRunner.class)
public class SmsShareTest {
	/**
	 * A non-ASCII title, so the POI's trip through the SMS payload bytes exercises UTF-8 encoding
	 * and decoding.
	 */
	private static final String TITLE = "\u062e\u0627\u0646\u0647";
	/**
	 * The announcement the receiver is expected to show, written in presentation-form code points.
	 */
	private static final String RECEIVED = "\ufee7\ufeb8\ufe8e\ufee7\ufeea \ufe8d\ufeaf \ufec3\ufeae\ufef3\ufed6 \ufb58\ufef4\ufe8e\ufee1 \ufe8d\ufebf\ufe8e\ufed3\ufeea \ufeb7\ufeaa";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void forgetLastSms() {
		// getDefault() is one static instance whose shadow outlives each test.
		shadowOf(SmsManager.getDefault()).clearLastSentDataMessageParams();
	}

	/** Robolectric 4.18.1 registers manifest receivers with actions only, dropping their data
	 * (sms://localhost:16021); this registers the resolved receiver with its manifest filter. */
	private void registerManifestSmsReceiver() throws Exception {
		Intent sms = new Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:16021"));
		// GET_RESOLVED_FILTER fills info.filter with the matching manifest filter; get(0) assumes
		// at least one receiver matches.
		ResolveInfo info = app.getPackageManager().queryBroadcastReceivers(sms, PackageManager.GET_RESOLVED_FILTER).get(0);
		// The receiver is created reflectively from its class name, which needs a public
		// no-argument constructor.
		app.registerReceiver((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance(), info.filter);
	}

	/**
	 * Numbers are optional; a contact given none, like Mina, gets has_phone_number false from the
	 * provider's computed column.
	 */
	private void contact(String name, String... numbers) {
		ContentResolver resolver = app.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Contacts.DISPLAY_NAME, name);
		// The provider's insert returns the content URI with the new row id appended, and parseId
		// reads that id back.
		long id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, values));
		for (String number : numbers) {
			values = new ContentValues();
			values.put(Phone.CONTACT_ID, id);
			values.put(Phone.NUMBER, number);
			resolver.insert(Phone.CONTENT_URI, values);
		}
	}

	private static String[] shown(ListView list) {
		String[] items = new String[list.getAdapter().getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.row_lblItem_TextView)).getText().toString();
		return items;
	}

	private PoiSendActivity sendScreen() {
		PoiPoint poi = new PoiPoint();
		poi.GeoPoint = new GeoPoint(35.7, 51.4);
		poi.Title = TITLE;
		poi.Descr = "";
		new PoiManager(app).updatePoi(poi);
		Intent intent = new Intent(app, PoiSendActivity.class).putExtra("pointid", poi.Id);
		return Robolectric.buildActivity(PoiSendActivity.class, intent).setup().get();
	}

	private static DataMessageParams send(PoiSendActivity send, String number) {
		((TextView) send.findViewById(R.id.poi_send_Number)).setText(number);
		send.findViewById(R.id.poi_send_SendButton).performClick();
		return shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
	}

	@Test
	public void pickerListsNamedNumbersSortedAndReturnsPickedNumber() {
		// Registers ContactsStandIn under the contacts authority, so the queries ContactList makes
		// reach it.
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		contact("Zahra", "0912111");
		contact("Mina");
		contact("Ali", "0912222", "0935333");
		contact("Babak", "0912444");
		ContactList picker = Robolectric.buildActivity(ContactList.class).setup().get();
		ListView list = picker.getListView();
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Mina has no number and is left out; the rest are sorted by name.
		assertArrayEquals(new String[] { "Ali", "Babak", "Zahra" }, shown(list));

		// Clicking Ali replaces the names with his two numbers; pressing back then returns to the
		// names instead of closing the picker.
		shadowOf(list).performItemClick(0);
		assertArrayEquals(new String[] { "0912222", "0935333" }, shown(list));
		picker.onBackPressed();
		assertArrayEquals(new String[] { "Ali", "Babak", "Zahra" }, shown(list));

		// Index 2 is Zahra, whose single number is the one picked.
		shadowOf(list).performItemClick(2);
		assertArrayEquals(new String[] { "0912111" }, shown(list));
		shadowOf(list).performItemClick(0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picked number comes back under the strPhoneNumber extra together with RESULT_OK.
		assertEquals("0912111", shadowOf(picker).getResultIntent().getStringExtra("strPhoneNumber"));
	}

	@Test
	public void sendScreenPicksContactAndSendsPoiAsDataSms() {
		PoiSendActivity send = sendScreen();
		send.findViewById(R.id.poi_send_ContactsButton).performClick();
		IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(ContactList.class.getName(), pick.intent.getComponent().getClassName());
		// Feeds the picker's answer back as if ContactList had returned it; the screen copies the
		// number into its field.
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("strPhoneNumber", "0912555"));
		assertEquals("0912555", ((TextView) send.findViewById(R.id.poi_send_Number)).getText().toString());

		// An empty number sends nothing, so the last parameters stay null after the @Before clear.
		assertNull(send(send, ""));
		DataMessageParams sms = send(send, "0912555");
		assertEquals("0912555", sms.getDestinationAddress());
		// The mask reads the 16-bit port as unsigned; 16021 is below 32768, so the mask does not
		// change it here.
		assertEquals(16021, sms.getDestinationPort() & 0xFFFF);
		// For latitude 35.7, longitude 51.4 and TITLE, the payload is "N35.7,51.4," + TITLE + "N".
		assertEquals("N35.7,51.4," + TITLE + "N", new String(sms.getData(), StandardCharsets.UTF_8));
		assertTrue(send.isFinishing());
	}

	@Test
	public void receivedPoiIsStoredAndAnnouncedButOtherTextIsNot() throws Exception {
		// The receiver must be registered before delivery, or the broadcast reaches nothing.
		registerManifestSmsReceiver();
		send(sendScreen(), "0912555");
		SmsNetwork.deliverLastSent(app, "+989121234567");
		List<PoiPoint> pois = new PoiManager(app).getPoiList();
		// The POI stored by sendScreen is at index 0 and the copy received by SMS is at index 1.
		assertEquals(2, pois.size());
		PoiPoint got = pois.get(1);
		assertEquals(35.7, got.GeoPoint.getLatitude(), 1e-9);
		assertEquals(51.4, got.GeoPoint.getLongitude(), 1e-9);
		assertEquals(TITLE, got.Title);
		Intent box = shadowOf(app).getNextStartedActivity();
		assertEquals(MessabeBox.class.getName(), box.getComponent().getClassName());
		assertEquals(RECEIVED, box.getStringExtra("title"));
		assertEquals(RECEIVED, ShadowToast.getTextOfLatestToast());

		// Clears the recorded toasts so the count below only sees toasts from these two
		// deliveries.
		ShadowToast.reset();
		SmsNetwork.deliver(app, "+989121234567", 16021, "hello".getBytes(StandardCharsets.UTF_8));
		// "hello" lacks the N…N form, and "Nab,cd,efN" has the form but its coordinates are not
		// numbers; both must leave no POI, start no box and show no toast.
		SmsNetwork.deliver(app, "+989121234567", 16021, "Nab,cd,efN".getBytes(StandardCharsets.UTF_8));
		assertEquals(2, new PoiManager(app).getPoiList().size());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
