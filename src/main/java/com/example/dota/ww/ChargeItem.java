/*
 * Holds one purchasable charge entry read from a JSON object: a numeric sid, display name, image,
 * price text, gold amount, description and product id, exposed through getters.
 */
package com.example.dota.ww;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeItem {
	int sid;
	String name;
	String image;
	String price;
	int gold;
	String desc;
	String productID;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}

	public int getGold() {
		return gold;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Reads the keys in a fixed order. A missing or mistyped key throws a JSONException that stops
	 * the reads at that point, so earlier fields hold new values and later ones keep their old
	 * ones; the error is only printed. The product id comes from the "id" key.
	 */
	public void bytesRead(JSONObject jsonObject) {
		try {
			sid=jsonObject.getInt("sid");
			name=jsonObject.getString("name");
			image=jsonObject.getString("image");
			price=jsonObject.getString("price");
			gold=jsonObject.getInt("gold");
			desc=jsonObject.getString("desc");
			productID=jsonObject.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
