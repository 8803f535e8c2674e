/* Stand-in for the SMS network: builds GSM SMS-DELIVER PDUs (3GPP TS 23.040) and delivers data messages as the phone would. Test and start runs only; no part of the app. */
package standin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSmsManager;

public class SmsNetwork {
	public static byte[] pdu(String origin, int port, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no SMSC
		out.write(0x44); // SMS-DELIVER, no more messages, UDHI
		String digits = origin.startsWith("+") ? origin.substring(1) : origin;
		out.write(digits.length());
		out.write(origin.startsWith("+") ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2) {
			int low = digits.charAt(i) - '0';
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
			out.write(high << 4 | low);
		}
		out.write(0x00); // TP-PID
		out.write(0x04); // TP-DCS: 8-bit data
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int[] time = { now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), 0 };
		for (int t : time) {
			out.write(t % 10 << 4 | t / 10);
		}
		out.write(7 + data.length); // TP-UDL
		out.write(6); // UDHL
		out.write(0x05); // 16-bit application port addressing
		out.write(4);
		out.write(port >> 8 & 0xFF);
		out.write(port & 0xFF);
		out.write(port >> 8 & 0xFF);
		out.write(port & 0xFF);
		out.write(data, 0, data.length);
		return out.toByteArray();
	}

	public static void deliver(Context context, String origin, int port, byte[] data) {
		Intent intent = new Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:" + port));
		// Only the pdus extra is set; the platform's own broadcast also carries a format extra
		// (3gpp or 3gpp2), which Telephony.Sms.Intents.getMessagesFromIntent reads.
		intent.putExtra("pdus", new Object[] { pdu(origin, port, data) });
		context.sendBroadcast(intent);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public static void deliverLastSent(Context context, String origin) {
		ShadowSmsManager.DataMessageParams sent = Shadows.shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
		deliver(context, origin, sent.getDestinationPort() & 0xFFFF, sent.getData());
	}
}
