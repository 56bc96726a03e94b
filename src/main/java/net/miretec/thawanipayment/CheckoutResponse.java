/*
 * Groups a payment URL, a session id and a publishable key into one value, with Lombok accessors
 * and constructors.
 */
package net.miretec.thawanipayment;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckoutResponse {
    private String paymentUrl;
    private String sessionId;
    private String publishableKey;
}
