/*
 * Carries the state of one checkout session, with Lombok generating accessors and both
 * constructors. Its field names use snake_case, and it reuses the payment mode enum from
 * PaymentRequest rather than defining its own.
 */
package net.miretec.thawanipayment;

import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckoutModel {
    private String session_id;
    private String client_reference_id;
    private List<Product> products;
    private Double total_amount;
    private String currency;
    private String success_url;
    private String cancel_url;
    private PaymentStatus payment_status;
    private PaymentRequest.PaymentMode mode;
    private String invoice;
    private Map<String,String> metadata;
    private Date created_at;
    private Date expire_at;

    /**
     * Constant names are lower-case, and a status outside these three has no constant.
     */
    public enum PaymentStatus{
        paid,
        unpaid,
        cancelled
    }
}
