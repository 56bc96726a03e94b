package net.miretec.thawanipayment;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckoutRequest {
    /**
     * The client's order to pay for, sent to the gateway as client_reference_id.
     */
    private Long orderId;
    /**
     * Forwarded as the session's products, in the JSON shape of Product.
     */
    private List<Product> products;
}
