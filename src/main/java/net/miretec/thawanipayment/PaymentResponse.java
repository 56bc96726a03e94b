package net.miretec.thawanipayment;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaymentResponse {
    /**
     * The gateway's answer; data holds the checkout session.
     */
    private Boolean success;
    private Integer code;
    private String description;
    /**
     * Read from the gateway's snake_case session JSON and absent from its error bodies.
     */
    private CheckoutModel data;
}
