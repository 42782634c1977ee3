/*
 * Parses a purchase JSON once on construction, keeping the raw text for toString and reading
 * productId and developerPayload from it.
 */
package pl.galtaza.weiders6.ads.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it in JSON.
 */
public class Purchase {
	String type;
	String json;
	String productId;
	String developerPayload;

	public Purchase(String type, String json) throws JSONException {
		this.type = type;
		this.json = json;

		// Throws JSONException when the text is not a JSON object, so callers turn unreadable
		// store answers into failures.
		JSONObject obj = new JSONObject(this.json);
		// optString yields an empty string rather than null when a key is absent.
		this.productId = obj.optString("productId");
		this.developerPayload = obj.optString("developerPayload");
	}

	public String getProductId() {
		return productId;
	}

	public String getType() {
		return type;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase:" + json;
	}
}
