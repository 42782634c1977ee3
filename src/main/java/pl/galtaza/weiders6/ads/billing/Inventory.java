package pl.galtaza.weiders6.ads.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds listing details and purchases, each keyed by product ID. Adding a second entry with the
 * same ID replaces the first.
 */
public class Inventory {
	Map<String, SkuDetails> skuDetailsById =  new HashMap<String, SkuDetails>();
	Map<String, Purchase> purchasesById = new HashMap<String, Purchase>();

	Inventory() {
	}

	/**
	 * Returns the listing details for an in-app product.
	 * @param sku The product ID.
     * @return The listing details for the product.
     */

	public SkuDetails getSkuDetails(String sku) {
		return skuDetailsById.get(sku);
	}
	
	void addPurchase(Purchase p) {
		// A later purchase with the same product ID overwrites the earlier one.
		purchasesById.put(p.getProductId(), p);
	}
	
	void addSkuDetails(SkuDetails d) {
		skuDetailsById.put(d.getProductId(), d);
	}
	
	/**
	 * Returns whether or not we have a purchase of the given SKU.
	 * @param sku The product ID.
	 * @return True if you have the given product purchased, false otherwise.
	 */
	public boolean hasPurchase(String sku) {
		return purchasesById.containsKey(sku);
	}

	/**
	 * Returns the product IDs of all purchases of the given type.
	 *
	 * @param type purchased type
	 * @return list of owned products ids
     */

	List<String> getIdsByType(String type) {
		List<String> skus = new ArrayList<String>();
		for (Purchase o : purchasesById.values()) {
			// The type match is exact and case-sensitive.
			if(o.getType().equals(type)) {
				skus.add(o.getProductId());
			}
		}
		return skus;
	}

}
