/*
 * Parses a product listing from its JSON text into fields at construction and keeps the raw JSON
 * for toString, while Inventory indexes these objects by the parsed product ID.
 */
package pl.galtaza.weiders6.ads.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String originalKey;
	String json;
	String productId;
	String type;
	String price;
	String title;
	String description;
	
	public SkuDetails(String originalKey, String json) throws JSONException {
		this.originalKey = originalKey;
		this.json = json;

		// optString yields an empty string for any absent key, so only malformed JSON makes this
		// constructor throw.
		JSONObject obj = new JSONObject(this.json);
		this.productId = obj.optString("productId");
		this.type = obj.optString("type");
		this.price = obj.optString("price");
		this.title = obj.optString("title");
		this.description = obj.optString("description");
	}

	/**
	 * Get the product  ID for this item.
	 */
	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
