/** Stand-in for Amplitude's Revenue: one purchase's fields. */
package com.amplitude.api;

import org.json.JSONObject;

public class Revenue {
    public String productId;
    public int quantity;
    public Double price;
    public String revenueType;
    public JSONObject properties;
}
