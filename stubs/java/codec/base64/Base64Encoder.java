// Small replacement for codec.base64.Base64Encoder: standard Base64 without line breaks.
package codec.base64;

import android.util.Base64;

public class Base64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
