/*
 * Request body for creating a payment, with snake_case field names and metadata values of any
 * type.
 */
package net.miretec.thawanipayment;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaymentRequest {
    /**
     * This field is a Long here, while CheckoutModel holds the same-named field as a String.
     */
    private Long client_reference_id;
    private PaymentMode mode;
    private List<Product> products;
    private String success_url;
    private String cancel_url;
    private Map<String,Object> metadata;

    /**
     * Only one mode, payment, is defined.
     */
    public enum PaymentMode{
        payment
    }
}
