/*
 * Stand-in for the payment client SDK, not the real one: a field of a payment product, validated
 * by its own rule (a format, plus a Luhn check or an expiry date check).
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct;

import com.alnolix.connect.gateway.sdk.client.android.sdk.model.PaymentRequest;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PaymentProductField {

    public enum Rule { FORMAT, LUHN, EXPIRY_DATE }

    private final String id;
    private final Pattern format;
    private final Rule rule;

    public PaymentProductField(String id, String format, Rule rule) {
        this.id = id;
        this.format = Pattern.compile(format);
        this.rule = rule;
    }

    public String getId() {
        return id;
    }

    /** Errors of this field's value in the request; empty when the value is valid. */
    public List<String> validateValue(PaymentRequest paymentRequest) {
        String value = paymentRequest.getValue(id);
        List<String> errors = new ArrayList<>();
        if (value == null || value.isEmpty()) {
            errors.add(id + ": required");
        } else if (!format.matcher(value).matches()) {
            errors.add(id + ": format");
        } else if (rule == Rule.LUHN && !passesLuhn(value)) {
            errors.add(id + ": luhn");
        } else if (rule == Rule.EXPIRY_DATE && !notYetExpired(value)) {
            errors.add(id + ": expired");
        }
        return errors;
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** An expiry date "MMyy" holds through the last day of its month. */
    private static boolean notYetExpired(String mmyy) {
        YearMonth expiry = YearMonth.of(2000 + Integer.parseInt(mmyy.substring(2)), Integer.parseInt(mmyy.substring(0, 2)));
        return !expiry.isBefore(YearMonth.now());
    }
}
